package com.welravel.ejty.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Y axis of a VerticalColumnarGraphView: the values, top to bottom, spread evenly over the same
 * bar area (same top and bottom strips, same default height).
 */
public class ChartTitleView extends View {
    private int[] values = new int[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ChartTitleView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(VerticalColumnarGraphView.TEXT_COLOR);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /** Values from the top of the bar area down to its bottom, e.g. {max, max / 2, 0}. */
    public void setYTitleValues(int[] values) {
        this.values = values;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(VerticalColumnarGraphView.BACKGROUND);
        if (values == null || values.length == 0) {
            return;
        }
        float top = VerticalColumnarGraphView.TOP_DP * density;
        float bottom = getHeight() - VerticalColumnarGraphView.BOTTOM_DP * density;
        float step = values.length > 1 ? (bottom - top) / (values.length - 1) : 0;
        float half = textPaint.getTextSize() / 3;
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(String.valueOf(values[i]), getWidth() - 4 * density, top + step * i + half, textPaint);
        }
    }
}
