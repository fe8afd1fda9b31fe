package com.welravel.ejty.bean;

/**
 * Steps of one hour (as stored in StepsInfo.info) or the sum of one day. Stored as JSON with Gson,
 * so the JSON keys are the field names. date is a yyyyMMdd string, set only on day sums.
 */
public class StepsBean {
    private int steps;
    private long cost_ms;
    private float calories;
    private float distance;
    private int hour;
    private String date;
    private int gloalStep;
    private boolean isLastCostZero;
    private int speed;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public long getCost_ms() {
        return cost_ms;
    }

    public void setCost_ms(long cost_ms) {
        this.cost_ms = cost_ms;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGloalStep() {
        return gloalStep;
    }

    public void setGloalStep(int gloalStep) {
        this.gloalStep = gloalStep;
    }

    public boolean isLastCostZero() {
        return isLastCostZero;
    }

    public void setLastCostZero(boolean lastCostZero) {
        isLastCostZero = lastCostZero;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
