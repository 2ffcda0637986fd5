/*
 * Shows discovery entries as a list. Position 0 uses a larger top layout with topImg, and every
 * later position uses a compact child layout with BOOKIMG. Tapping any row opens the product
 * detail screen for that entry's ID. Assigning discovers is the only way to change the content.
 */
package com.mimevex.xiangkucun.view.discover

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.DiscoveryModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.discover.dummy.DummyContent

/**
 * [RecyclerView.Adapter] that displays [DiscoveryModel] entries, the first one as the top item.
 */
class DiscoverChildRecyclerViewAdapter(): RecyclerView.Adapter<ViewHolderHelper>() {

    /**
     * Assigning a new list calls notifyDataSetChanged, so every visible row is rebound; an empty
     * list shows no rows and no top item.
     */
    var discovers = emptyList<DiscoveryModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as DummyContent.DummyItem
        }
    }

    /**
     * viewType comes from getItemViewType, so TOP_DISCOVER only arrives for position 0 and every
     * other row is inflated from item_discover_child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return when(viewType){
            TOP_DISCOVER ->{
                ViewHolderHelper.createViewHolder(parent, R.layout.item_discover_main)
            }else ->{
                ViewHolderHelper.createViewHolder(parent, R.layout.item_discover_child)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.run {
            // Both layouts expose the same iv and tv ids; only the image field differs, topImg for
            // the top row and BOOKIMG for the others.
            if (holder.itemViewType == TOP_DISCOVER){
                findViewById<ImageView>(R.id.iv).load(discovers[position].topImg)
                findViewById<TextView>(R.id.tv).text = discovers[position].NAME
            }else{
                findViewById<ImageView>(R.id.iv).load(discovers[position].BOOKIMG)
                findViewById<TextView>(R.id.tv).text = discovers[position].NAME
            }
            setOnSingleClickListener {
                ProductDetailActivity.newInstance(context, discovers[position].ID)
            }
        }
    }

    override fun getItemCount(): Int = discovers.size

    /**
     * For a list of three entries, positions 0, 1 and 2 map to view types 2, 1 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TOP_DISCOVER else CHILD_DISCOVER
    }

    companion object {
        const val TOP_DISCOVER = 2
        const val CHILD_DISCOVER = 1
    }
}
