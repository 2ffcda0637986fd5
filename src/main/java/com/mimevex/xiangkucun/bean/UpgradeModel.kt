/*
 * Pairs a Boolean force flag with a version held as a Double.
 */
package com.mimevex.xiangkucun.bean

data class UpgradeModel(
    val AppForce: Boolean, //下载模式强制下载
    val AppVer: Double   //要更新的版本号
)
