package com.telratro.magoemonecole.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose span count is the number of columns of columnWidth pixels that fit in
 * the RecyclerView's width (at least one); it is worked out again whenever the width changes.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    private int columnWidth;
    /**
     * -1 makes the first positive measure always set the span count.
     */
    private int lastTotalSpace = -1;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        // One span until the first layout gives the real width.
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int totalSpace;
        // Vertical grids fit columns across the width, horizontal ones across the height.
        if (getOrientation() == VERTICAL) {
            totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
        } else {
            totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
        }
        // Recomputed only when the space changes; a columnWidth of 0 or less keeps one span.
        if (columnWidth > 0 && totalSpace > 0 && totalSpace != lastTotalSpace) {
            // 1080 px with columnWidth 300 gives 3 spans; 250 px gives max(1, 0) = 1.
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            lastTotalSpace = totalSpace;
        }
        super.onLayoutChildren(recycler, state);
    }
}
