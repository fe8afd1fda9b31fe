package com.welravel.ejty.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Bar chart: one bar per ColumnarItem, as high as its ratio of the bar area (clamped to 0..1),
 * in its colour (today's bar is white). The labels go under the bars: one per bar when the
 * counts match, otherwise spread evenly. With the title on, the top strip shows the label of
 * today's bar (or of the last bar with a value), and with the title info also its value.
 */
public class VerticalColumnarGraphView extends View {
    /** Top strip (title) and bottom strip (labels) in dp; ChartTitleView uses the same. */
    public static final int TOP_DP = 40;
    public static final int BOTTOM_DP = 24;
    static final int BACKGROUND = 0xFF2F3B52;
    static final int TEXT_COLOR = 0xFFB8C2D3;

    private ChartItemList items = new ChartItemList();
    private boolean showTitle;
    private boolean showTitleInfo;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public VerticalColumnarGraphView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        invalidate();
    }

    public void setShowTitleInfo(boolean showTitleInfo) {
        this.showTitleInfo = showTitleInfo;
        invalidate();
    }

    public ChartItemList getItems() {
        return items;
    }

    public void setItems(ChartItemList items) {
        this.items = items;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (200 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        int w = getWidth();
        int h = getHeight();
        float top = TOP_DP * density;
        float bottom = h - BOTTOM_DP * density;
        if (bottom <= top) {
            return;
        }
        ArrayList<ColumnarItem> bars = items.getColumnarList();
        ArrayList<LabelItem> labels = items.getLabelList();
        int n = bars.size();
        float slot = n > 0 ? (float) w / n : w;
        ColumnarItem marked = null;
        for (int i = 0; i < n; i++) {
            ColumnarItem bar = bars.get(i);
            float ratio = Math.max(0f, Math.min(1f, bar.getRatio()));
            float left = slot * i + slot / 4;
            barPaint.setColor(bar.getColor());
            canvas.drawRect(left, bottom - ratio * (bottom - top), Math.max(left + 1, left + slot / 2), bottom, barPaint);
            if (bar.isToday() || (marked == null || !marked.isToday()) && bar.getRatio() > 0) {
                marked = bar;
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        int m = labels.size();
        float textY = bottom + (BOTTOM_DP * density + textPaint.getTextSize()) / 2;
        for (int j = 0; j < m; j++) {
            LabelItem label = labels.get(j);
            float x = m == n ? slot * (j + 0.5f) : (float) w * (j + 1) / (m + 1);
            float half = textPaint.measureText(label.getLabel()) / 2;
            x = Math.max(half, Math.min(w - half, x));
            canvas.drawText(label.getLabel(), x, textY, textPaint);
        }
        if (showTitle && marked != null) {
            float titleY = (top + textPaint.getTextSize()) / 2;
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(marked.getLabel(), 8 * density, titleY, textPaint);
            if (showTitleInfo) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(marked.getValue(), w - 8 * density, titleY, textPaint);
            }
        }
    }
}
