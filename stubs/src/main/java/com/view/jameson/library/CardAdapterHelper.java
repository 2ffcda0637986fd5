/*
 * Stand-in for com.view.jameson.library.CardAdapterHelper (RecyclerViewCardGallery), which no
 * registry here serves. Makes each card of a horizontal gallery as wide as the list less a strip
 * on each side where the neighbouring cards show, with a gap between cards; the first and last
 * cards get side margins that let them stop in the middle.
 */
package com.view.jameson.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardAdapterHelper {
    /** Width in dp of the strip on each side of the middle card: a side card's visible part and a gap. */
    static final int SIDE_DP = 40;
    static final int GAP_DP = 10;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        int width = ((RecyclerView) parent).getLayoutManager().getWidth() - 2 * px(parent, SIDE_DP);
        if (width <= 0) return;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = width;
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int side = px(itemView, SIDE_DP), halfGap = px(itemView, GAP_DP) / 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.leftMargin = position == 0 ? side : halfGap;
        lp.rightMargin = position == itemCount - 1 ? side : halfGap;
        itemView.setLayoutParams(lp);
    }

    static int px(View view, int dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
