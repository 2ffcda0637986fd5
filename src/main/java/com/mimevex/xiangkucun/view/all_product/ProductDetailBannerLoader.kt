/*
 * Adapts the banner library's loader so each banner page loads through the app's load extension; a
 * non-String path or null ImageView leaves the view untouched.
 */
package com.mimevex.xiangkucun.view.all_product

import android.content.Context
import android.widget.ImageView
import com.mimevex.xiangkucun.utils.extension.load
import com.youth.banner.loader.ImageLoader

class ProductDetailBannerLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        (path as? String)?.let {
            imageView?.load(it)
        }
    }
}
