package com.mimevex.xiangkucun.view.recommend.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper

/**
 * The recommend page's function row. RecommendAdapter hands it no entries, so the row stays empty.
 */
class RecommendFuncsAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    private val funcs = listOf<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_header_category_item)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {}

    override fun getItemCount(): Int = funcs.size
}
