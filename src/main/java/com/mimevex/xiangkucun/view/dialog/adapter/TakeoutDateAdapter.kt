/*
 * Shows a list of date strings as rows, highlights one selected row and reports each newly chosen
 * date to a listener. Binding stores every row's position in its view tag. The click handler reads
 * that tag back to update selectIndex, call the listener and rebind all rows, so only the selected
 * row keeps the gray background.
 */
package com.mimevex.xiangkucun.view.dialog.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class TakeoutDateAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    /**
     * Replacing the list rebinds every row but keeps selectIndex, so the same position stays
     * highlighted in the new list.
     */
    var models: List<String> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnListInteractionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_datetime)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        with(holder.itemView) {
            val item = models[position]
            findViewById<TextView>(R.id.textView).text = item
            // Both branches set a colour because a recycled view would otherwise keep the
            // background of the row it showed before.
            if (selectIndex == position) {
                findViewById<LinearLayout>(R.id.layout).setBackgroundColor(context.resources.getColor(R.color.gray1))
            } else {
                findViewById<LinearLayout>(R.id.layout).setBackgroundColor(context.resources.getColor(R.color.white))
            }
            this.tag = position
            this.setOnSingleClickListener { mOnClickListener.onClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    var selectIndex = 0

    private val mOnClickListener = View.OnClickListener { v ->
        onItemClick(v)
    }

    private fun onItemClick(view: View) {
        // A tap on the row that is already selected returns here, so the listener only hears about
        // changes.
        if (selectIndex == view.tag) {
            return
        }
        selectIndex = view.tag as Int
        listener?.apply {
            onSelected(models[view.tag as Int])
        }
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onSelected(date: String)
    }
}
