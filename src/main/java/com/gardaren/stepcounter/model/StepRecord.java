/*
 * Plain holder for one day's step statistics, which the service updates and StepDatabaseHelper
 * stores. It keeps a date string, start time, step total, calories, distance, active minutes and a
 * goal flag, plus an id and sensor type that have setters but no getters here. Both constructors
 * set goalReached to 0.
 */
package com.gardaren.stepcounter.model;

/**
 * Step statistics for a single day.
 */
public class StepRecord {
    /**
     * The service creates rows with a yyyy-MM-dd date and compares this field with
     * AppUtils.getToday to detect a new day.
     */
    private String date;
    private int sensorType;
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getGoalReached() {
        return goalReached;
    }

    public void setGoalReached(int goalReached) {
        this.goalReached = goalReached;
    }

    /**
     * Used as a flag: the service sets 1 when steps reach the goal and 0 otherwise.
     */
    private int goalReached;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    private float distance = 0;

    public StepRecord(){
        goalReached = 0;
    }
    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    private float calories = 0;


    public int getActiveMinutes() {
        return activeMinutes;
    }

    public void setActiveMinutes(int activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    private int activeMinutes = 0;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    private long startTime;
    private long steps;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    /**
     * Calories and distance are both float but sit apart, with activeMinutes between them, so
     * callers must keep this argument order.
     */
    public StepRecord(String date, long startTime, long steps,float calories, int activeMinutes,float distance) {
        this.date = date;
        this.startTime = startTime;
        this.steps = steps;
        this.calories = calories;
        this.activeMinutes = activeMinutes;
        this.distance = distance;
        goalReached = 0;
    }
}
