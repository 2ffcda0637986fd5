package com.mimevex.xiangkucun.view.all_product.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.utils.extension.toPx

/**
 * Equal gaps of spacing dp between the cells of a grid of spanCount columns; with includeEdge the
 * outer edges get the same gap.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        val gap = spacing.toPx()
        if (includeEdge) {
            outRect.left = gap - column * gap / spanCount
            outRect.right = (column + 1) * gap / spanCount
            if (position < spanCount) outRect.top = gap
            outRect.bottom = gap
        } else {
            outRect.left = column * gap / spanCount
            outRect.right = gap - (column + 1) * gap / spanCount
            if (position >= spanCount) outRect.top = gap
        }
    }
}
