/*
 * Lists the questions of one Q&A category, and tapping a row opens QAActivity for its question.
 * The isExtend flag, toggled by the owning SXYQAAdapter, decides whether getItemCount reports all
 * questions or caps them at three. The divider rule reads that same count.
 */
package com.mimevex.xiangkucun.view.shangxueyuan.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.SchoolQuestionModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.shangxueyuan.QAActivity

class SXYQuestionAdapter: RecyclerViewLoadMoreAdapter() {
    var questionModels: Array<SchoolQuestionModel> = emptyArray()
    var isExtend = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper = when (viewType) {
        1 -> ViewHolderHelper.createViewHolder(parent, R.layout.layout_school_question)
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView
        when (holder.itemViewType) {
            1 -> {
                val questionModel = questionModels[position]
                itemView.findViewById<TextView>(R.id.tvQuestion).text = questionModel.question
                // itemCount is the shown count, so when collapsed the third row hides its divider
                // even if more questions exist.
                itemView.findViewById<View>(R.id.viewLine).visibility = if (position == itemCount -1) View.GONE else View.VISIBLE

                itemView.setOnSingleClickListener {
                    QAActivity.newInstance(itemView.context, questionModel)
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        // Five questions give 3 rows when collapsed and 5 when expanded, while 2 questions give 2
        // rows either way.
        return if (isExtend) questionModels.size else (if (questionModels.size >= 4) 3 else questionModels.size)
    }

    override fun getItemViewType(position: Int): Int = 1
}
