/* Plain stand-in for com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor (Tencent map SDK), which no registry here serves: a marker's icon, never drawn. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
}
