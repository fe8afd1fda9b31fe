package com.welravel.ejty.widgets;

/**
 * One bar of a VerticalColumnarGraphView: ratio is its share of the chart height (1 = full),
 * label the text shown for it (e.g. "3000 步") and value its extra info (the date).
 */
public class ColumnarItem {
    private float ratio;
    private int color;
    private boolean isToday;
    private String label = "";
    private String value = "";

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
