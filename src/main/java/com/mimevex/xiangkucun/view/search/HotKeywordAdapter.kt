/*
 * Shows a list of keyword strings in a RecyclerView and reports the tapped one to the listener
 * given at construction. Each bound row stores its position in the view's tag, and the shared
 * click listener reads that tag back to look up the keyword in the current list.
 */
package com.mimevex.xiangkucun.view.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class HotKeywordAdapter(private val listener: OnListInteractionListener) : RecyclerView.Adapter<ViewHolderHelper>() {

    /**
     * Assigning a list redraws every row, but a list changed in place shows no change until it is
     * assigned again.
     */
    var keywords: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()

        }

    private val mOnClickListener = View.OnClickListener {
        val tag = it.tag as Int
        listener.onSelected(keywords[tag])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_keyword)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.textView).text = keywords[position]
        holder.itemView.tag = position
        holder.itemView.setOnSingleClickListener { mOnClickListener.onClick(it) }
    }

    override fun getItemCount(): Int {
        return keywords.size
    }

    interface OnListInteractionListener {
        fun onSelected(keyword: String)
    }

}
