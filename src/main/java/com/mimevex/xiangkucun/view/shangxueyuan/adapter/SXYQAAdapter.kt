/*
 * Shows one row per Q&A category, each holding a nested RecyclerView of its questions that is
 * driven by an SXYQuestionAdapter. The adapters list keeps one nested adapter per row position.
 * Because isExtend lives on that nested adapter, a row's expanded or collapsed state survives view
 * recycling. The expand control appears only for categories with more than three questions.
 * Tapping it flips the nested adapter's isExtend and rebinds the row, so the nested list shows
 * either all questions or only the first three.
 */
package com.mimevex.xiangkucun.view.shangxueyuan.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.SchoolQAModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener

class SXYQAAdapter: RecyclerViewLoadMoreAdapter() {
    var qaModels: Array<SchoolQAModel> = emptyArray()
    /**
     * The list is indexed by row position, not by category, and only grows. An entry, with its
     * isExtend state, is reused for whatever category sits at that position on later binds.
     */
    var adapters: ArrayList<SXYQuestionAdapter> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper = when (viewType) {
        1 -> ViewHolderHelper.createViewHolder(parent, R.layout.layout_school_qa)
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val itemView = holder.itemView
        when (holder.itemViewType) {
            1 -> {
                val qaModel = qaModels[position]
                itemView.findViewById<TextView>(R.id.tvTitle).text = qaModel.category
                // The row's adapter is reused from adapters at this position. The list is filled up
                // to the position the first time it is bound, whatever order rows are bound in.
                while (adapters.size <= position) adapters.add(SXYQuestionAdapter())
                val adapter = adapters[position]
                val qa = qaModel.schoolQAs
                // This threshold matches the collapsed limit of three in SXYQuestionAdapter. With
                // 4 questions the control shows, and with 3 all of them fit, so it is hidden.
                if (qa.size > 3) {
                    itemView.findViewById<View>(R.id.viewExtend).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.viewExtend).visibility = View.GONE
                }
                // The label and arrow are set from the stored state on every bind, so a recycled
                // row shows this position's state. The arrow is turned 180 degrees while expanded.
                itemView.findViewById<TextView>(R.id.tvExtend).text = if (adapter.isExtend) "折叠收起" else "展开更多"
                itemView.findViewById<ImageView>(R.id.ivExtend).rotation = if (adapter.isExtend) 180f else 0f

                // Both containers copy the visibility of viewExtend, so the whole control appears
                // and hides as one.
                itemView.findViewById<LinearLayout>(R.id.layoutExtendParent).visibility = itemView.findViewById<View>(R.id.viewExtend).visibility
                itemView.findViewById<LinearLayout>(R.id.layoutExtend).apply {
                    visibility =
                        itemView.findViewById<View>(R.id.viewExtend).visibility
                    setOnSingleClickListener {
                        // The label and arrow change at once. Then notifyItemChanged rebinds this
                        // row, which hands the nested adapter its questions again under the new
                        // count.
                        adapter.isExtend = !adapter.isExtend
                        itemView.findViewById<TextView>(R.id.tvExtend).text = if (adapter.isExtend) "折叠收起" else "展开更多"
                        itemView.findViewById<ImageView>(R.id.ivExtend).rotation = if (adapter.isExtend) 180f else 0f
                        notifyItemChanged(position)
                    }
                }

                // The questions are assigned before the adapter is attached, so the nested list
                // reads the current data and count.
                adapter.questionModels = qaModel.schoolQAs.toTypedArray()
                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int = qaModels.size

    override fun getItemViewType(position: Int): Int = 1
}
