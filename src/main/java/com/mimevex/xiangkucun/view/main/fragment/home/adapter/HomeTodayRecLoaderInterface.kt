/*
 * Supplies banner pages inflated from item_home_today_rec_item and fills each one from the
 * ProductModel passed as the banner's data item. A page shows the image, name, brand, distance in
 * km, current and struck-through market price, PV and paid count.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.loadFitXY
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.item_home_today_rec_item.view.*

class HomeTodayRecLoaderInterface : ImageLoaderInterface<View> {

    override fun createImageView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.item_home_today_rec_item, null)
    }

    override fun displayImage(context: Context?, path: Any?, imageView: View?) {
        // Inside the nested run blocks, the synthetic view references resolve against this page
        // view and the bare property names resolve against the ProductModel. A data item of any
        // other type leaves the page as it was.
        imageView?.run {
            (path as? ProductModel)?.run {
                iv.loadFitXY(img, 8)
                tvName.text = name
                tvBrandName.text = brandName
                tvJuli.text = distance.toMoney() + " km"
                tvPrice.text = "¥${price.toMoney()}"
                tvOldPrice.text = "¥${marketPrice.toMoney()}"
                tvPV.text = "热度${PV}"
                // Strike-through is added to the paint's other flags.
                tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                tvYiShou.text = "已售：${payCount}件"
                // Logged-in users see the commission as a 返…元 label; otherwise the same view shows
                // 立即购买.
                if (UserHelper.isLogin()) {
                    tvZhuanPrice.text = "返${commission.toMoney()}元"
                } else {
                    tvZhuanPrice.text = "立即购买"
                }
            }
        }
    }
}
