/*
 * Adapter for the poster carousel, with one card per image URL in seaImgs. Each card view is
 * passed to CardAdapterHelper when it is created and again when it is bound with its position and
 * the item count. Card clicks go through one shared listener. It reads the position from the
 * view's tag and reports it to OnListInteractionListener.
 */
package com.mimevex.xiangkucun.view.invite

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.view.jameson.library.CardAdapterHelper

class PlacardAdapter(private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<ViewHolderHelper>() {
    private val mCardAdapterHelper = CardAdapterHelper()
    private var seaImgs: List<String> = listOf()
    /**
     * Replaces the whole list and redraws every card.
     */
    fun setSeaImgs(imgs:List<String>) {
        this.seaImgs = imgs
        notifyDataSetChanged()
    }
    fun getSeaImgs(): List<String>{
        return seaImgs
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        val holder = ViewHolderHelper.createViewHolder(parent, R.layout.view_placard_item)
        mCardAdapterHelper.onCreateViewHolder(parent, holder.itemView)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, itemCount)
        val itemView = holder.itemView
        // Clears a fully opaque mask on the first card so it shows uncovered; other cards keep the
        // alpha already on their mask.
        if (position == 0 && itemView.findViewById<View>(R.id.viewMask).alpha == 1f) {
            itemView.findViewById<View>(R.id.viewMask).alpha = 0f
        }
        // Rewritten on each bind, so a recycled view always carries its current position for the
        // click listener.
        itemView.tag = position
        itemView.setOnSingleClickListener(mOnClickListener)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        // The position is within bounds because getItemCount returns the size of this same list.
        imageView.load(this.seaImgs[position], ImageView.ScaleType.FIT_XY)
    }

    override fun getItemCount(): Int {
        return this.seaImgs.size
    }

    /**
     * Shared by all cards; a view without an imageView child reports nothing.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val imageView = v.findViewById<ImageView>(R.id.imageView)?:return@OnClickListener
        val index = v.tag as Int
        mListener?.onSelected(imageView, index)
    }

    interface OnListInteractionListener {
        fun onSelected(view: ImageView, position: Int)
    }
}
