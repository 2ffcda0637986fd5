/*
 * Lists time slots, shows an extra label on unavailable ones and ignores taps on them. A tap on an
 * available slot records its position and hands the slot's time string to a listener. As in the
 * date list, each row's position travels in its view tag from binding to the click handler.
 */
package com.mimevex.xiangkucun.view.dialog.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TakeoutTimeModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class TakeoutTimeAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    var models: List<TakeoutTimeModel> = listOf()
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
            findViewById<TextView>(R.id.textView).text = item.time
            // The label is hidden for slots whose isOk is true and shown otherwise; both branches
            // are needed because views are recycled.
            if (item.isOk) {
                findViewById<TextView>(R.id.textViewOK).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.textViewOK).visibility = View.VISIBLE
            }
            this.isClickable = item.isOk
            this.tag = position
            this.setOnSingleClickListener { mOnClickListener.onClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    var selectIndex = 0

    private val mOnClickListener = View.OnClickListener { v ->
        onItemClick(v)
    }

    private fun onItemClick(view: View) {
        // Taps on slots whose isOk is false stop here, so selectIndex and the listener only ever
        // see available slots.
        if (!models[view.tag as Int].isOk) {
            return
        }
        // selectIndex changes without a rebind, since rows in this list get no selected styling.
        selectIndex = view.tag as Int
        listener?.apply {
            onSelected(models[view.tag as Int].time)
        }
    }

    interface OnListInteractionListener {
        fun onSelected(time: String)
    }
}
