/*
 * Shows the pickup stores as a single-choice list. Each row shows name, address and STORE_NO. The
 * row at selectIndex gets the visible check icon and red outline, and every other row is gray.
 * Tapping a row stores its position, notifies the listener and rebinds all rows so that only one
 * is highlighted. Replacing models rebinds the list but leaves selectIndex unchanged.
 */
package com.mimevex.xiangkucun.view.order.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TakeoutBookModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class TakeoutSelfGetStoreAdapter :
    RecyclerView.Adapter<ViewHolderHelper>() {
    var models: List<TakeoutBookModel.TakeoutStoreModel> = emptyList()
        set(value) {
            field = value
            // Every row is rebound because the whole list is replaced at once.
            notifyDataSetChanged()
        }

    /**
     * Starts at 0, so the first store counts as selected before any tap, and the fragment reads it
     * to find the store ID.
     */
    var selectIndex: Int = 0

    /**
     * selectIndex is updated before the listener runs, so the listener already sees the new
     * selection. The full rebind then moves the highlight off the old row.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        selectIndex = v.tag as Int
        listener?.onSelected(v.tag as Int)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_self_get_store)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView

        val model = models[position]
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvAddress = itemView.findViewById<TextView>(R.id.tvAddress)
        val tvJuli = itemView.findViewById<TextView>(R.id.tvJuli)
        tvName.text = model.NAME
        tvAddress.text = model.ADDRESS
        tvJuli.text = model.STORE_NO

        if (selectIndex == position) {
            itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
            itemView.findViewById<CardView>(R.id.layout)
                .setBackgroundResource(R.drawable.bg_red2_stroke_radius4)
        } else {
            itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
            itemView.findViewById<CardView>(R.id.layout)
                .setBackgroundResource(R.drawable.bg_gray2_stroke_radius4)
        }

        // Rewritten on every bind because recycled views move between positions, and the click
        // handler reads the tag when the tap happens.
        itemView.tag = position
        // Each bind replaces the row's previous listener instead of adding another.
        itemView.setOnSingleClickListener { mOnClickListener.onClick(it) }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    interface OnListInteractionListener {
        fun onSelected(index: Int)
    }

    /**
     * When it is null, a tap only changes the highlighted row.
     */
    var listener: OnListInteractionListener? = null
}
