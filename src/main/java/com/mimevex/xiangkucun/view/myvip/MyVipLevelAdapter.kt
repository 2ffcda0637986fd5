/*
 * Binds one page per entry of the model's qy list in a horizontal strip. Each page shows its level
 * label, plus connector and badge styling that depend on whether the level is the user's, below it
 * or above it. Below that sits a nested four-column grid of that level's qyxx benefits. Inner
 * adapters are cached by level string in qyAdapterMap, so each level reuses one adapter across
 * binds. The activity sets qyInfoModel and then notifies.
 */
package com.mimevex.xiangkucun.view.myvip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.level.LevelQYInfoModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.view.all_product.adapter.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.item_member_level_qy.view.*

class MyVipLevelAdapter() : RecyclerViewLoadMoreAdapter() {

    // Both the item count and each row's current, passed or unreached state are read from this
    // model.
    var qyInfoModel: LevelQYInfoModel? = null
    val qyAdapterMap = hashMapOf<String, MyVipLevelQYAdapter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper =
        ViewHolderHelper.createViewHolder(parent, R.layout.item_member_level_qy)

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.run {
            // Nothing is bound while the model or its qy list is null.
            qyInfoModel?.qy?.get(position)?.let { levelQyModel ->
                tvCurrent.visibility = View.VISIBLE
                tvLevel.text = "LV${levelQyModel.level}"
                tvLevelBottom.text = tvLevel.text
                viewRight.setBackgroundColor(context.resources.getColor(R.color.ysf_black))

                // The current level is found by exact string equality. It gets the highlighted
                // badge and a white left connector, while the right connector stays black.
                if (levelQyModel.level == qyInfoModel?.level) {
                    tvCurrent.text = "当前等级"
                    viewCurrent.setBackgroundResource(R.drawable.bg_level_current_sel)
                    viewLeft.setBackgroundColor(context.resources.getColor(R.color.white))
                } else {
                    when {
                        // Levels are strings, so they are compared as numbers. Passed levels
                        // show white connectors on both sides and no label.
                        (levelQyModel.level.toIntOrNull() ?: 0) < (qyInfoModel?.level?.toIntOrNull() ?: 0) -> {
                            tvCurrent.visibility = View.INVISIBLE
                            viewCurrent.setBackgroundResource(R.drawable.bg_level_current_sel)
                            viewRight.setBackgroundColor(context.resources.getColor(R.color.white))
                            viewLeft.setBackgroundColor(context.resources.getColor(R.color.white))
                        }
                        else -> {
                            // Levels above the user's get the unreached text and black badge and
                            // connectors.
                            tvCurrent.text = "未达到"
                            viewCurrent.setBackgroundResource(R.color.ysf_black)
                            viewLeft.setBackgroundColor(context.resources.getColor(R.color.ysf_black))
                        }
                    }
                }
                // Only the row whose level string is exactly "1" hides its left connector; every
                // other row shows it.
                if (levelQyModel.level == "1") {
                    viewLeft.visibility = View.INVISIBLE
                } else {
                    viewLeft.visibility = View.VISIBLE
                }

                var levelQYAdapter: MyVipLevelQYAdapter? = null
                // There is one inner adapter per level string. For example, the second bind of
                // level "3" gets the adapter created on the first bind, and its qyList is then
                // replaced with the current qyxx.
                if (qyAdapterMap[levelQyModel.level] == null) {
                    levelQYAdapter = MyVipLevelQYAdapter()
                    qyAdapterMap[levelQyModel.level] = levelQYAdapter
                } else {
                    levelQYAdapter = qyAdapterMap[levelQyModel.level]
                }
                levelQYAdapter?.let {
                    // The layout manager and decoration are set once per view; adding the
                    // decoration on every bind would stack its spacing. The adapter is set on
                    // every bind, since a recycled view may have shown another level.
                    if (recyclerViewLevelQY.adapter == null) {
                        recyclerViewLevelQY.layoutManager = GridLayoutManager(context, 4)
                        recyclerViewLevelQY.addItemDecoration(
                            GridSpacingItemDecoration(
                                4,
                                0,
                                false
                            )
                        )
                    }
                    recyclerViewLevelQY.adapter = it
                    it.qyList = levelQyModel.qyxx
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    // This count is zero while qyInfoModel or its qy list is null, so the strip stays empty until
    // the activity sets the model.
    override fun getItemCount(): Int = qyInfoModel?.qy?.size ?: 0
}
