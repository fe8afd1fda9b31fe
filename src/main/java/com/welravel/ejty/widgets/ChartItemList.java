package com.welravel.ejty.widgets;

import java.util.ArrayList;

/**
 * Data of one bar chart: the bars, and the labels spread under them.
 */
public class ChartItemList {
    private ArrayList<ColumnarItem> columnarList = new ArrayList<>();
    private ArrayList<LabelItem> labelList = new ArrayList<>();

    public ArrayList<ColumnarItem> getColumnarList() {
        return columnarList;
    }

    public void setColumnarList(ArrayList<ColumnarItem> columnarList) {
        this.columnarList = columnarList;
    }

    public ArrayList<LabelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelItem> labelList) {
        this.labelList = labelList;
    }
}
