/*
 * Holds one three-axis reading and its Euclidean length, computed once in the constructor from the
 * first three array elements. The service compares that length with its step threshold.
 */
package com.gardaren.stepcounter.model;

/**
 * Represents the data returned from the accelerometer
 */
public class AccelerationSample {
    public float accelX;
    public float accelY;
    public float accelZ;
    public double magnitude;

    public AccelerationSample(float[] event){
        accelX = event[0];
        accelY = event[1];
        accelZ = event[2];
        magnitude = Math.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);
    }
}
