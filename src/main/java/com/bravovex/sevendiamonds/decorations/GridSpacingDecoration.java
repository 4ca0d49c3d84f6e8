/*
 * Gives grid items spacing based on their row and column, with eight times the spacing on the
 * outer side of the first and last rows and columns.
 */
package com.bravovex.sevendiamonds.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration
        extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int spanCount;

    /**
     * spanCount is the column count and must be above zero.
     */
    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int count = parent.getAdapter().getItemCount();
        int line = position / spanCount;
        int lines = (count + spanCount - 1) / spanCount;

        // Outer rows and columns get eight times the spacing
        if (line == 0) {
            outRect.top = verticalSpacing * 8;
        } else if (line == lines - 1) {
            outRect.bottom = verticalSpacing * 8;
        } else {
            outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
        }

        // Columns use the same order: with spanCount 1 every item is column 0 and gets only the
        // left margin.
        if (column == 0) {
            outRect.left = horizontalSpacing * 8;
        } else if (column == spanCount - 1) {
            outRect.right = horizontalSpacing * 8;
        } else {
            outRect.right = horizontalSpacing;
            outRect.left = horizontalSpacing;
        }
    }
}
