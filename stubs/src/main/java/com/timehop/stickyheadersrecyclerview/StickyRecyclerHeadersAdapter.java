/*
 * Stand-in for the sticky-headers library's adapter interface (com.timehop.stickyheadersrecyclerview).
 * The served 0.4.3 AAR is built against the old support library's RecyclerView, which an AndroidX
 * adapter can't implement; the app only implements this interface.
 */
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
