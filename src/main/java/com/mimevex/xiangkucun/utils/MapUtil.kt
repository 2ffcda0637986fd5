package com.mimevex.xiangkucun.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object MapUtil {
    /**
     * 导航: hands the place to an installed map app, or else to the web map in a browser.
     */
    fun daoHang(context: Activity, lat: String, lng: String, name: String?, address: String?) {
        val label = Uri.encode(name ?: address ?: "")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng($label)"))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://uri.amap.com/marker?position=$lng,$lat&name=$label")))
        }
    }
}
