package com.welravel.ejty.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * One row per day: date as yyyyMMdd and info, the JSON list of that day's hourly StepsBean.
 * date is unique and Sugar saves with "insert or replace", so saving a new StepsInfo for a date
 * that has a row replaces that row.
 */
public class StepsInfo extends SugarRecord {
    @Unique
    private int date;
    private String info;

    public StepsInfo() {
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
