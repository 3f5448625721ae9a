/*
 * Adds a fixed gap after every RecyclerView item except the last: to the right for horizontal
 * lists and below for vertical ones.
 */
package com.galdano.sdk.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    private int space;
    private int orientation;

    public SpacesItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reads the adapter's count on each call, so the last item stays unpadded as items are
        // added or removed.
        int itemCount = parent.getAdapter().getItemCount();

        if (orientation == ORIENTATION_HORIZONTAL) {
            // For 4 items, positions 0 to 2 get the gap and position 3 gets none. Any other
            // orientation value adds no space.
            if (parent.getChildAdapterPosition(view) < itemCount-1) {
                outRect.right = space;
            }
        } else if (orientation == ORIENTATION_VERTICAL) {
            if (parent.getChildAdapterPosition(view) < itemCount-1) {
                outRect.bottom = space;
            }
        }
    }
}
