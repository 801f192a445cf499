/*
 * Gives each item the same offset on all four sides; with space 10, neighbours end up 20 apart
 * because each contributes 10.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item之间的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    //是否从第一个item开始留间距
    private final boolean fromFirst;

    public SpacesItemDecoration(int space) {
        this(space, false);
    }

    public SpacesItemDecoration(int space, boolean fromFirst) {
        this.space = space;
        this.fromFirst = fromFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item at adapter position 0 keeps zero offsets unless fromFirst is set, and the
        // one-argument constructor leaves it off.
        if (fromFirst || parent.getChildAdapterPosition(view) != 0) {
            outRect.set(space, space, space, space);
        }
    }
}
