/* Plain stand-in for com.tencent.tencentmap.mapsdk.maps.model.Marker (Tencent map SDK), which no registry here serves: a marker added to the map, with its options and whether its info window is shown. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
