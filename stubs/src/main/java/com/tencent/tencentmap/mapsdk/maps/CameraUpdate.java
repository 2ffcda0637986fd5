/* Plain stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdate (Tencent map SDK), which no registry here serves: a move of the camera to a position. */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
