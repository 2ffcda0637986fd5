/*
 * Inflates view_book_banner into itself once, at construction, so setProductModel can look up its
 * child views by id on any later call. Each call overwrites the picture, the texts and the
 * timeFormat line from the given model.
 */
package com.mimevex.xiangkucun.view.weight

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.utils.extension.loadFitXY
import com.mimevex.xiangkucun.utils.extension.toMoney

/**
 * One page of the home page's today-booking carousel: picture, name, price and old price, heat and
 * when the sale begins.
 */
class BookBannerView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_banner, this, true)
    }

    fun setProductModel(model: ProductModel) {
        findViewById<ImageView>(R.id.iv).loadFitXY(model.img, 8)
        findViewById<TextView>(R.id.tvName).text = model.name
        findViewById<TextView>(R.id.tvPrice).text = "¥${model.price.toMoney()}"
        findViewById<TextView>(R.id.tvOldPrice).text = "¥${model.marketPrice.toMoney()}"
        // The strike flag is ORed in, so a second call on the same page keeps the flag and adds
        // nothing.
        findViewById<TextView>(R.id.tvOldPrice).paint.flags = findViewById<TextView>(R.id.tvOldPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tvPV).text = "热度${model.PV}"
        findViewById<TextView>(R.id.tvBookCountDown).text = model.timeFormat
    }
}
