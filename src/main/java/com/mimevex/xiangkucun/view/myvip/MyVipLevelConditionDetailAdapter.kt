/*
 * Binds each condition as a row with its image, title, min and max labels, a status text, and a
 * progress bar whose width follows jd as a percentage. The parent group adapter replaces
 * conditions and then notifies.
 */
package com.mimevex.xiangkucun.view.myvip

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.level.LevelConditionModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import kotlinx.android.synthetic.main.item_member_level_condition_detail.view.*

class MyVipLevelConditionDetailAdapter() : RecyclerViewLoadMoreAdapter() {

    var conditions = listOf<LevelConditionModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderHelper = ViewHolderHelper.createViewHolder(
        parent,
        R.layout.item_member_level_condition_detail
    )

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        holder.itemView.run {
            conditions[position].also {
                iv.load(it.img)
                tvTitle.text = it.title
                tvMin.text = it.min
                tvMax.text = it.max
                // A jd of 100 or more shows the met text. Below that, now is shown only when it
                // contains the character 人; otherwise the not-met text is shown.
                if (it.jd >= 100) {
                    tvCurrent.text = "已达标"
                } else {
                    if (it.now.contains("人")) {
                        tvCurrent.text = it.now
                    } else {
                        tvCurrent.text = "未达标"
                    }
                }

                // If the window service is not a WindowManager, the bar keeps whatever width its
                // layout params already had.
                val jdPara = viewJd.layoutParams
                (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { manager ->
                    val density = context.resources.displayMetrics.density
                    // Progress bar width is jd percent of the screen width minus the horizontal margins
                    val barWidth = ((manager.defaultDisplay?.width ?: 0) - 44 * density - 32 * density) * it.jd / 100
                    // For example, on a 1080-pixel-wide screen at density 3, 1080 − 132 − 96 = 852
                    // pixels, so a jd of 50 gives a bar 426 pixels wide.
                    jdPara.width = barWidth.toInt()
                    Log.e("123", "jdPara.width: ${jdPara.width}, jdPara.height: ${jdPara.height}")
                    // The params are assigned back so that the view takes up the changed width on
                    // its next layout.
                    viewJd.layoutParams = jdPara
                }
            }
        }
    }

    override fun getItemCount(): Int = conditions.size
}
