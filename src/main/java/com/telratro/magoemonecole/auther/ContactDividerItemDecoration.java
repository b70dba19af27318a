/*
 * Draws the theme's list divider after each visible child of a RecyclerView and reserves room for
 * it. The constructor reads android:listDivider and converts the dp margin to pixels once.
 * getItemOffsets leaves a gap below each item (vertical) or to its right (otherwise), sized to the
 * divider. onDraw paints the drawable into that gap, inset from the start edge by the margin. When
 * the theme supplies no divider, both methods do nothing.
 */
package com.telratro.magoemonecole.auther;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Trait de séparation entre les lignes d'une liste (celui du thème, android:listDivider), décalé
 * de la marge donnée en dp du côté du début, pour laisser la place à l'image de la ligne.
 */
public class ContactDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    /**
     * Any value other than LinearLayoutManager.VERTICAL is handled as horizontal.
     */
    private final int mOrientation;
    private final int mMargin;

    public ContactDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        // For example, a margin of 72 on a density-2.0 screen gives 144 pixels; the cast drops any
        // fraction.
        mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider begins just past the child's bottom margin, so it falls inside the
                // gap that getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + mMargin,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so the last item also gets a gap, matching the
            // divider drawn after it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
