/*
 * Models an address reply as nested data classes: a status string plus a result that holds the
 * address parts, a business string, a numeric city code, a formatted address and a
 * latitude/longitude pair.
 */
package com.mimevex.xiangkucun.bean

data class BaiduAddressResponse(
    val result: Result,
    val status: String
) {
    data class Result(
        val addressComponent: AddressComponent,
        val business: String,
        val cityCode: Int,
        val formatted_address: String,
        val location: Location
    )

    data class AddressComponent(
        val city: String,
        val direction: String,
        val distance: String,
        val district: String,
        val province: String,
        val street: String,
        val street_number: String
    )

    data class Location(
        val lat: Double,
        val lng: Double
    )
}
