/*
 * Supplies banner pages as BookBannerView instances and fills each page by passing the banner's
 * ProductModel data item to setProductModel.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.content.Context
import android.view.View

import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.view.weight.BookBannerView
import com.youth.banner.loader.ImageLoaderInterface

class HomeTodayBookLoaderInterface : ImageLoaderInterface<View> {
    override fun createImageView(context: Context?): View {

        return BookBannerView(context!!)
    }

    override fun displayImage(context: Context?, path: Any?, imageView: View?) {
        // A data item that is not a ProductModel, or a view that is not a BookBannerView, leaves
        // the page unchanged.
        imageView?.run {
            (path as? ProductModel)?.run {
                (imageView as? BookBannerView)?.setProductModel(this)
            }
        }
    }


}
