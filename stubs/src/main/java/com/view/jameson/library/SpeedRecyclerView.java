/* Stand-in for com.view.jameson.library.SpeedRecyclerView (RecyclerViewCardGallery), which no registry here serves: a RecyclerView whose flings are slowed to half speed, so the card gallery moves about a card at a time. */
package com.view.jameson.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX / 2, velocityY / 2);
    }
}
