/*
 * Adds vertical spacing between RecyclerView items. Subclasses override its hooks to add space
 * above the first row, after the last item, or per item. By default each item except the last gets
 * mVerticalSpaceHeight pixels below it, and nothing goes above the first row.
 */
package com.prilarix.vers2.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;
    private boolean lastItemDraw = false;

    public VerticalSpaceItemDecoration(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // count is the index of the last item, e.g. 5 items give 4.
        int count = parent.getAdapter().getItemCount() - 1;

        if (isNeedFirstDivider()) {
            // With getColumnsCount c, positions 0 to c−1 form the first row and get top space when
            // that hook allows it.
            if (itemPosition < getColumnsCount()) {
                outRect.top = mVerticalSpaceHeight;
            }
        }

        // The last item takes the isNeedLastDivider path instead of isNeedOther, so by default it
        // gets no bottom space.
        if (itemPosition != count && isNeedOther(itemPosition)) {
            outRect.bottom = mVerticalSpaceHeight;

        } else if (itemPosition == count && isNeedLastDivider()) {
            outRect.bottom = mVerticalSpaceHeight;
        }

    }

    /**
     * Per-position hook; by default it ignores the position and defers to isNeedOther().
     */
    protected boolean isNeedOther(int itemPosition) {
        return isNeedOther();
    }

    protected int getColumnsCount() {
        return 1;
    }

    protected boolean isNeedFirstDivider() {
        return false;
    }

    protected boolean isNeedLastDivider() {
        return false;
    }

    protected boolean isNeedOther() {
        return true;
    }
}
