/*
 * Draws a doughnut centred in the view's padded area: a full background ring and, from the top and
 * clockwise, an arc whose sweep is the current percent times 3.6 degrees. The two colours come
 * from XML attributes with fallbacks. animateSetPercent moves percent over one second, and each
 * animation frame stores the new value and invalidates, so onDraw repaints with it.
 */
package com.telratro.magoemonecole.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telratro.magoemonecole.R;

/**
 * Doughnut chart of the progress screens: a ring in fdColorSecondary with, from the top and
 * clockwise, an arc in fdColorPrimary for the share (0 to 100 percent) set by animateSetPercent.
 */
public class FitDoughnut extends View {

    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** The share drawn now, 0 to 100. */
    private float percent = 0f;

    public FitDoughnut(Context context) {
        this(context, null);
    }

    public FitDoughnut(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fallback colours apply when the layout leaves an attribute unset; the TypedArray is
        // recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FitDoughnut);
        primaryPaint.setColor(a.getColor(R.styleable.FitDoughnut_fdColorPrimary, Color.parseColor("#009688")));
        secondaryPaint.setColor(a.getColor(R.styleable.FitDoughnut_fdColorSecondary, Color.parseColor("#CFD8DC")));
        a.recycle();
        primaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        // Only the primary arc gets round ends; stroke widths are left for onDraw because they
        // depend on the view's size.
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Moves the arc from its current share to percent (0 to 100) in a short animation.
     */
    public void animateSetPercent(float percent) {
        // Starts from the share being drawn, so a new call made mid-animation carries on from
        // where the arc is instead of jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(this.percent, percent);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            this.percent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side of the padded area keeps the ring round; the stroke is an eighth of it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 8f;
        primaryPaint.setStrokeWidth(stroke);
        secondaryPaint.setStrokeWidth(stroke);

        // Strokes are centred on the path, so the oval is inset by half the stroke. Example:
        // 200x300 view, no padding: size 200, stroke 25, left 12.5, top 50 + 12.5 = 62.5, oval
        // 12.5..187.5 by 62.5..237.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        canvas.drawArc(oval, 0f, 360f, false, secondaryPaint);
        if (percent > 0f) {
            // -90 degrees is the top of the ring; 50 percent sweeps 180 degrees.
            canvas.drawArc(oval, -90f, percent * 3.6f, false, primaryPaint);
        }
    }
}
