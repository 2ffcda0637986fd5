/*
 * Holds a city's ID and name, with the JSON key Name mapped to name.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class CityModel(val ID: Int, @SerializedName("Name") val name: String)
