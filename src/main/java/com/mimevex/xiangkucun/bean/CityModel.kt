package com.mimevex.xiangkucun.bean

/**
 * Plain value holder; data class equality compares both ID and Name.
 */
data class CityModel(val ID: Int, val Name: String)
