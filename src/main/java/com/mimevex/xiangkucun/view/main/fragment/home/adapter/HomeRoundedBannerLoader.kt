/*
 * Loader for the rounded banner that casts each item to TopBannerModel and loads its img with
 * loadFitXY and 4. Items of another type or a missing image view are skipped without loading
 * anything.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.content.Context
import android.widget.ImageView

import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.utils.extension.loadFitXY
import com.youth.banner.loader.ImageLoader

class HomeRoundedBannerLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        val bannerModel = (path as? TopBannerModel)
        imageView?.run {
            bannerModel?.let {
                loadFitXY(it.img, 4)
            }
        }


    }
}
