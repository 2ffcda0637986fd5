/*
 * Carries one verification code as a string named vCode.
 */
package com.mimevex.xiangkucun.bean

data class VerifyCodeModel(val vCode: String)
