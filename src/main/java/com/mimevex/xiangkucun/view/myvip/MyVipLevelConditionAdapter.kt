/*
 * Binds each inner list of conditions as one titled group, with the first group labelled LV2. Each
 * group gets a nested list driven by a cached MyVipLevelConditionDetailAdapter. The activity
 * assigns conditions and notifies, and there is one row per group.
 */
package com.mimevex.xiangkucun.view.myvip

import android.view.ViewGroup
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.level.LevelConditionModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import kotlinx.android.synthetic.main.item_member_level_condition.view.*

class MyVipLevelConditionAdapter() : RecyclerViewLoadMoreAdapter() {

    // The outer index is the group position: position 0 maps to LV2, 1 to LV3, and so on.
    var conditions = listOf<List<LevelConditionModel>>()
    val adapterMap = hashMapOf<String, MyVipLevelConditionDetailAdapter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper =
        ViewHolderHelper.createViewHolder(parent, R.layout.item_member_level_condition)

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.run {
            // Condition groups start at level 2
            tvTitle.text = "LV${position + 2}"

            var adapter: MyVipLevelConditionDetailAdapter? = null
            // The cache key is the title text, so position 1 keys on "LV3" and each group keeps
            // its own detail adapter across binds.
            val key = "${tvTitle.text ?: ""}"
            if (adapterMap[key] == null) {
                adapter = MyVipLevelConditionDetailAdapter()
                adapterMap[key] = adapter
            } else {
                adapter = adapterMap[key]
            }
            adapter?.let {
                // The inner adapter is attached whenever the view holds another one, as a
                // recycled view may have shown another level.
                if (recyclerViewLevelConditionDetail.adapter != it) {
                    recyclerViewLevelConditionDetail.adapter = it
                }
                // The group's list is handed over on every bind and then refreshed, so the detail
                // rows match the current position.
                it.conditions = conditions[position]
                it.notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = conditions.size
}
