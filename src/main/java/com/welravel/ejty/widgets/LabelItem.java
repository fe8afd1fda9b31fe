package com.welravel.ejty.widgets;

/**
 * One text under the bars of a VerticalColumnarGraphView.
 */
public class LabelItem {
    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
