/*
 * Binds a list of filter labels as rows and highlights the row at selectedIndex in red with its
 * image shown. Taps on other rows are reported to the listener by position. The adapter never
 * changes selectedIndex itself, so the highlight moves only after the caller updates it and
 * rebinds.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.item_all_category.view.*

class FilterAdapter(private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<ViewHolderHelper>() {

    var filters = listOf<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Setting this does not notify the adapter, so the caller must refresh the rows after changing
    // it.
    var selectedIndex = 0

    private val mOnClickListener = View.OnClickListener { v ->
        val position = v.tag as Int
        if (position == selectedIndex) return@OnClickListener
        mListener?.onSelected(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_all_category)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) = with(holder.itemView) {
        textView.text = filters[position]
        if (position == selectedIndex) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.red11))
            imageView.visibility = View.VISIBLE
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text10))
            // INVISIBLE keeps the image's space, so labels stay aligned with the selected row.
            imageView.visibility = View.INVISIBLE
        }

        tag = position
        setOnSingleClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return filters.count()
    }

    interface OnListInteractionListener {
        fun onSelected(position: Int)
    }

}
