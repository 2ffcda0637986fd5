/*
 * Shows a takeout order's delivery progress as a vertical timeline of rows in a RecyclerView.
 * Assigning model rebuilds an ordered list of steps from whichever delivery timestamps are
 * present, then refreshes the whole list. getItemViewType turns each step into its enum value, and
 * onBindViewHolder switches on that value to fill in the label and time. It also colours the
 * connector lines above and below each row so the timeline starts at the first step and ends at
 * the last.
 */
package com.mimevex.xiangkucun.view.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ShowTakeoutModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper

class ProcessAdapter: RecyclerView.Adapter<ViewHolderHelper>() {

    /**
     * Each typeValue doubles as the RecyclerView view type that onBindViewHolder matches on, so
     * the values must stay distinct.
     */
    private enum class ItemType(val typeValue: Int){
        Create(1),
        PaiDan(2),
        JieDan(3),
        DaoDian(4),
        QuHuo(5),
        WaitSongDa(6),
        Finished(7),
        Cancel(8)
    }

    /**
     * The setter rebuilds the steps in timeline order. For example, a delivery with only
     * CREATE_TIME and ACCEPT_TIME gives [Create, PaiDan, JieDan], which is three rows. A null
     * model gives an empty list and no rows, while a non-null model with a null delivery still
     * shows the Create row.
     */
    var model: ShowTakeoutModel? = null
        set(value){
            field = value
            types.clear()

            if (value != null) types.add(ItemType.Create)
            if (value?.delivery?.CREATE_TIME != null) types.add(ItemType.PaiDan)
            if (value?.delivery?.ACCEPT_TIME != null) types.add(ItemType.JieDan)
            if (value?.delivery?.ARRIVAL_TIME != null) types.add(ItemType.DaoDian)
            // One timestamp adds two rows here: the pickup step and a waiting step that has no
            // time of its own.
            if (value?.delivery?.FETCH_TIME != null){
                types.add(ItemType.QuHuo)
                types.add(ItemType.WaitSongDa)
            }

            if (value?.delivery?.FINISH_TIME != null) types.add(ItemType.Finished)

            // Cancel is checked on its own, so it is appended after whichever earlier steps are
            // present.
            if (value?.delivery?.CANCEL_TIME != null) types.add(ItemType.Cancel)

            // A full refresh is used because rows can appear or disappear anywhere in the list.
            notifyDataSetChanged()
        }

    /**
     * Holds the steps in display order; its size is the item count, and only the model setter
     * changes it.
     */
    private val types = ArrayList<ItemType>()

    /**
     * The view type is ignored because every step shares one layout and differs only in bound text
     * and line colours.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_process)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView
        // The top line is reset to red because holders are recycled; the Create row then clears it
        // so nothing sits above the first step.
        itemView.findViewById<View>(R.id.lineTop).setBackgroundColor(itemView.context.resources.getColor(R.color.red1))

        model?.let {
            when(holder.itemViewType){
                ItemType.Create.typeValue -> {
                    itemView.findViewById<View>(R.id.lineTop).setBackgroundColor(itemView.context.resources.getColor(R.color.ysf_transparent))
                    itemView.findViewById<TextView>(R.id.tvName).text = "订单创建成功"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.paytime
                }
                ItemType.PaiDan.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "开始派单"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.CREATE_TIME
                }
                ItemType.JieDan.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "骑士已接单"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.ACCEPT_TIME
                }
                ItemType.DaoDian.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "骑士已到店"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.ARRIVAL_TIME
                }
                ItemType.QuHuo.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "骑士已取货"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.FETCH_TIME
                }
                ItemType.WaitSongDa.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "等待送达"
                    // The time is blanked explicitly so a recycled holder does not keep an earlier
                    // step's time.
                    itemView.findViewById<TextView>(R.id.tvTime).text = ""
                }
                ItemType.Finished.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "已经送达"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.FINISH_TIME
                }
                ItemType.Cancel.typeValue -> {
                    itemView.findViewById<TextView>(R.id.tvName).text = "已取消"
                    itemView.findViewById<TextView>(R.id.tvTime).text = it.delivery?.CANCEL_TIME
                }
            }
        }

        // The last row hides its bottom connector so the timeline ends at the latest step; any
        // other row gets it back in red, as a recycled holder may have been the last row.
        if (position == itemCount - 1){
            itemView.findViewById<View>(R.id.lineBottom).setBackgroundColor(itemView.context.resources.getColor(R.color.ysf_transparent))
        } else {
            itemView.findViewById<View>(R.id.lineBottom).setBackgroundColor(itemView.context.resources.getColor(R.color.red1))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to the default view type, which matches no branch in
        // onBindViewHolder, so no text is set.
        return types.getOrNull(position)?.typeValue?: super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return types.size
    }

    interface OnListInteractionListener {
        fun onSelected(time: String)
    }

}
