package com.mimevex.xiangkucun.view.login.fragment

/**
 * Argument key names, visible only inside this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
