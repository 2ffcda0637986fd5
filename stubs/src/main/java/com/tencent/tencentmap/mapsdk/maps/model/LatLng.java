/* Plain stand-in for com.tencent.tencentmap.mapsdk.maps.model.LatLng (Tencent map SDK), which no registry here serves: a point by latitude and longitude. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
