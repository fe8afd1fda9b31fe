package com.welravel.ejty.bean;

import java.util.ArrayList;

/**
 * Sums and averages of one report period. For weeks and months, time is the period key from
 * TimeUtils and dayList holds one day sum per stored day (null for a day whose JSON was empty);
 * for a single day, time is its yyyyMMdd date and hourList holds its hourly entries.
 */
public class ReportBean {
    private int sum_steps;
    private int ave_steps;
    private float sum_calories;
    private float ave_calories;
    private long sum_cost_ms;
    private long ave_cost_ms;
    private float sum_distance;
    private float ave_distance;
    private String time;
    private String type_title;
    private final ArrayList<StepsBean> dayList = new ArrayList<>();
    private ArrayList<StepsBean> hourList = new ArrayList<>();

    public int getSum_steps() {
        return sum_steps;
    }

    public void setSum_steps(int sum_steps) {
        this.sum_steps = sum_steps;
    }

    public int getAve_steps() {
        return ave_steps;
    }

    public void setAve_steps(int ave_steps) {
        this.ave_steps = ave_steps;
    }

    public float getSum_calories() {
        return sum_calories;
    }

    public void setSum_calories(float sum_calories) {
        this.sum_calories = sum_calories;
    }

    public float getAve_calories() {
        return ave_calories;
    }

    public void setAve_calories(float ave_calories) {
        this.ave_calories = ave_calories;
    }

    public long getSum_cost_ms() {
        return sum_cost_ms;
    }

    public void setSum_cost_ms(long sum_cost_ms) {
        this.sum_cost_ms = sum_cost_ms;
    }

    public long getAve_cost_ms() {
        return ave_cost_ms;
    }

    public void setAve_cost_ms(long ave_cost_ms) {
        this.ave_cost_ms = ave_cost_ms;
    }

    public float getSum_distance() {
        return sum_distance;
    }

    public void setSum_distance(float sum_distance) {
        this.sum_distance = sum_distance;
    }

    public float getAve_distance() {
        return ave_distance;
    }

    public void setAve_distance(float ave_distance) {
        this.ave_distance = ave_distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public ArrayList<StepsBean> getDayList() {
        return dayList;
    }

    public ArrayList<StepsBean> getHourList() {
        return hourList;
    }

    public void setHourList(ArrayList<StepsBean> hourList) {
        this.hourList = hourList;
    }
}
