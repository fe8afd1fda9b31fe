package com.welravel.ejty.bean;

/**
 * One entry of the old version's "pedometer" table JSON, read by DBUtils and turned into a
 * StepsBean. Only the fields DBUtils reads are kept; Gson skips the other keys.
 */
public class PedometerBean {
    private int steps;
    private long cost_ms;
    private float calories;
    private float distance;
    private int hour;
    private boolean isLastCostZero;
    private float speed;

    public int getSteps() {
        return steps;
    }

    public long getCost_ms() {
        return cost_ms;
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public int getHour() {
        return hour;
    }

    public boolean isLastCostZero() {
        return isLastCostZero;
    }

    public float getSpeed() {
        return speed;
    }
}
