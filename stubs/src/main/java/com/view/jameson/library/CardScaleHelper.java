/*
 * Stand-in for com.view.jameson.library.CardScaleHelper (RecyclerViewCardGallery), which no
 * registry here serves. Snaps a gallery laid out by CardAdapterHelper one card at a time, scales
 * each card down by its distance from the middle, and on every scroll tells the callback the cards
 * before, at and after the middle with how far (0 to 0.5 of a card) the middle one is off centre.
 */
package com.view.jameson.library;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardScaleHelper {
    private static final float SIDE_SCALE = 0.85f;
    private RecyclerView recyclerView;
    private Callback callback;

    public interface Callback {
        void onScroll(View oldView, View newView, View nextView, float next);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
    }

    /** Distance in px between the middles of two neighbouring cards (0 before attaching). */
    public int getOnePageWidth() {
        if (recyclerView == null) return 0;
        return recyclerView.getWidth() - 2 * CardAdapterHelper.px(recyclerView, CardAdapterHelper.SIDE_DP)
                + CardAdapterHelper.px(recyclerView, CardAdapterHelper.GAP_DP) / 2 * 2;
    }

    private void update() {
        int page = getOnePageWidth();
        if (page <= 0) return;
        float middle = recyclerView.getWidth() / 2f;
        View center = null;
        float offset = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float d = ((child.getLeft() + child.getRight()) / 2f - middle) / page;
            float scale = 1 - (1 - SIDE_SCALE) * Math.min(1, Math.abs(d));
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (center == null || Math.abs(d) < Math.abs(offset)) {
                center = child;
                offset = d;
            }
        }
        if (center == null || callback == null) return;
        int position = recyclerView.getChildAdapterPosition(center);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        callback.onScroll(lm.findViewByPosition(position - 1), center, lm.findViewByPosition(position + 1), Math.abs(offset));
    }
}
