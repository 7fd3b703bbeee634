/*
 * Counts steps in a sticky foreground service and keeps today's totals in the database. onCreate
 * picks the hardware step counter when AppUtils reports one and the accelerometer otherwise, shows
 * an ongoing notification, registers a receiver for the step-change broadcast, and loads or
 * inserts today's StepRecord. Each detected step updates the shared todayRecord, writes it through
 * StepDatabaseHelper and broadcasts a step change. The service's own receiver catches that
 * broadcast, rereads the row and refreshes the notification. When the app's task is removed, an
 * alarm restarts the service about a second later.
 */
package com.gardaren.stepcounter.controller;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.AccelerationSample;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepCounterService extends Service implements SensorEventListener {
    /**
     * Static so other classes can check whether an instance exists without binding. It is true
     * from onCreate until onDestroy.
     */
    public static boolean running = false;
    /**
     * Set once in onCreate; a later day rollover does not update it.
     */
    public static boolean hasTodayRecord = false;
    SensorManager sensorManager;
    Sensor accelerometer;
    StepDatabaseHelper dbHelper;
    /**
     * In-memory copy of today's row. Every step changes it, and updateRecord writes the whole
     * object back.
     */
    StepRecord todayRecord;

    Sensor stepSensor;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * createTodayRecord stores dates in this form, and the rollover check compares them with
     * AppUtils.getToday. Both must yield the same string, or every step would look like a new day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    BroadcastReceiver stepReceiver;
    /**
     * Start of the current active-minute window. It is reset whenever a minute is credited or the
     * gap exceeds two minutes.
     */
    long lastUpdateTime = 0; //used to count active minutes
    float lastStepTotal = -1; // the step counter's last total since boot; -1 until its first event

    /**
     * Filter state carried from one accelerometer event to the next. Because it starts at zero,
     * the smoothed magnitude needs several readings to climb toward gravity.
     */
    private float[] smoothedValues = {0, 0, 0};
    @Override
   public void onCreate() {
        super.onCreate();
        Log.d("step_counter", "onCreate Step Counter Service");
        running = true;
        try {
            dbHelper = new StepDatabaseHelper(this);
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Only one sensor is registered, so onSensorChanged sees events of a single type per
            // service instance.
            if (AppUtils.hasStepSensor(this)) {
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }

            showForegroundNotification();
            registerStepReceiver();
            // When no row exists for today, it is inserted first and then read back, so
            // todayRecord is the database's copy rather than the object createTodayRecord built.
            hasTodayRecord = AppUtils.hasRecordToday(this);
            if (!hasTodayRecord) {
                createTodayRecord();
                todayRecord = dbHelper.getRecord(AppUtils.getToday(this));
            } else {
                todayRecord = dbHelper.getRecord(AppUtils.getToday(this));
            }
            lastUpdateTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After midnight, moves todayRecord to the new day's row, creating it when missing.
     */
    private void reloadTodayRecordOnNewDay() {
        // Called before each step is added, so the first step after midnight lands in the new
        // day's row instead of yesterday's.
        if (!AppUtils.getToday(this).equals(todayRecord.getDate())) {
            // Checks the database rather than hasTodayRecord, which only reflects the state at
            // onCreate.
            if (!AppUtils.hasRecordToday(this)) {
                createTodayRecord();
            }
            todayRecord = dbHelper.getRecord(AppUtils.getToday(this));
        }
    }

    private void createTodayRecord() {
        try {
            Date date = new Date();
            String stringDate = dateFormat.format(date);
            // Argument order is date, start time, steps, calories, active minutes, distance, and
            // every counter starts at zero. If the insert throws, todayRecord keeps this unsaved
            // object.
            todayRecord = new StepRecord(stringDate, date.getTime(), 0, 0f, 0,0f);
            dbHelper.insertRecord(todayRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            // Channels exist only from API 26. Creating one again with an existing id on a later
            // onCreate does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "channel_id";
                String channelName = "My Notifications";
                String channelDescription = "Channel description";
                int importance = NotificationManager.IMPORTANCE_MAX;

                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        channelName, importance);
                channel.setDescription(channelDescription);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setVibrationPattern(
                        new long[] { 0, 1000, 500, 1000 });
                channel.enableVibration(true);

                notificationManager.createNotificationChannel(channel);
            }
        }catch (Exception e){e.printStackTrace();}


        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept as a field because the step receiver reuses it to change the texts and repost the
        // notification.
        notificationBuilder = new NotificationCompat.Builder(this,"channel_id");
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.drawable.ic_noti_mini)
                .setContentTitle(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setColor(Color.YELLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        try {
            notificationBuilder.setContentText(getString(R.string.noti_step_today, "0"));
        } catch (Exception e) {
            notificationBuilder.setContentText("Today: 0 steps");
            e.printStackTrace();
        }
        try {
            notificationBuilder.setSubText(getString(R.string.noti_calo_km_today, "0.0","0.0"));
        }catch (Exception e){
            notificationBuilder.setSubText("0.0 Calo ----- 0.0 Km");
            e.printStackTrace();
        }

        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Notification id 22221 is shared with the refresh in the receiver and the cancel in
        // onDestroy.
        startForeground(22221, notificationBuilder.build());
    }

    private void registerStepReceiver() {
        // Rereads today's row from the database on each broadcast, including the ones this service
        // sends, so the notification shows stored values. Any failure is logged and the previous
        // text stays.
        stepReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    StepRecord today = dbHelper.getRecord(AppUtils.getToday(StepCounterService.this));
                    try {
                        notificationBuilder.setContentText(getString(R.string.noti_step_today, "" + today.getSteps()));
                    } catch (Exception e) {
                        notificationBuilder.setContentText("Today: " + today.getSteps() + " steps");
                        e.printStackTrace();
                    }
                    try {
                        notificationBuilder.setSubText(getString(R.string.noti_calo_km_today, "" + today.getCalories(), "" + today.getDistance()));
                    }catch (Exception e) {
                        notificationBuilder.setSubText(today.getCalories() + " Calo ----- " + today.getDistance() + " Km");
                        e.printStackTrace();
                    }
                    // Calling startForeground again with the same id replaces the content of the
                    // visible notification.
                    startForeground(22221, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // This is the same action string StepChangeBroadcaster sends, so every recorded step
        // refreshes the notification.
        IntentFilter intentFilter = new IntentFilter("com.ddh.smb.changestep");
        registerReceiver(stepReceiver, intentFilter);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("step_counter","onStartCommand Step Counter Service");
        // START_STICKY asks the system to recreate the service after killing it. The intent, which
        // may then be null, is never read.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        Log.d("step_counter","onTaskRemoved Step Counter Service");
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart fires one second after removal
        // or once the device is next awake.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("step_counter","onDestroy Step Counter Service");
        try {
            running = false;
            sensorManager.unregisterListener(this);
            notificationManager.cancel(22221);
            if (stepReceiver != null) {
                unregisterReceiver(stepReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple method to "smooth" the data in a float array, this implements an IIR LPF
     */
    private float[] lowPassFilter(float[] input, float[] output) {
        // Each component moves 10% of the way toward the new reading. Output 0 and input 9.8 give
        // 0.98, then 1.862, and a steady input converges to itself. The output array is changed in
        // place and returned.
        if (null == input || null == output) return null;

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + 0.1f * (input[i] - output[i]);
        }
        return output;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            try {
                // The sensor reports a running total: its first event only sets the base, and each
                // later one adds the steps taken since the previous event.
                long newSteps = lastStepTotal < 0 ? 0 : (long) (event.values[0] - lastStepTotal);
                lastStepTotal = event.values[0];
                // Covers the first event, repeated totals, and a total lower than the last one;
                // none of these add steps. Example: totals 5000 then 5003 first set the base, then
                // add 3.
                if (newSteps <= 0) {
                    return;
                }
                reloadTodayRecordOnNewDay();
                todayRecord.setSteps(todayRecord.getSteps() + newSteps);
                // Calories and distance are recomputed from the day's total rather than
                // incremented.
                todayRecord.setCalories(AppUtils.stepsToCalories(todayRecord.getSteps()));
                todayRecord.setDistance(AppUtils.stepsToKilometers(todayRecord.getSteps()));
                // The goal is read from settings on each step, so a changed goal takes effect at
                // the next step and can clear the flag.
                if (todayRecord.getSteps() >= SettingsStore.getGoal(this)) {
                    todayRecord.setGoalReached(1);
                } else {
                    todayRecord.setGoalReached(0);
                }
                // A step 60 to 120 seconds after lastUpdateTime credits one active minute and
                // restarts the window. Earlier steps leave the window running, and later ones
                // restart it without credit. Example: steps at 30 s add nothing, at 90 s add a
                // minute, at 150 s only reset.
                if (System.currentTimeMillis() - lastUpdateTime >= 60 * 1000 && System.currentTimeMillis() - lastUpdateTime <= 60 * 1000 * 2) {
                    todayRecord.setActiveMinutes(todayRecord.getActiveMinutes() + 1);
                    lastUpdateTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - lastUpdateTime >= 120 * 1000) {
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
                dbHelper.updateRecord(todayRecord);
                // The broadcast goes out after the write, so the receiver's reread sees the new
                // totals.
                StepChangeBroadcaster.broadcastStepChange(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            try {
                //smooth the accelerometer values to reduce noise
                smoothedValues = lowPassFilter(event.values, smoothedValues);
                AccelerationSample sample = new AccelerationSample(smoothedValues);
                // A step is counted only when the smoothed magnitude crosses from below 10 to
                // above it. Staying above adds nothing, and a value of exactly 10 changes neither
                // state.
                if (sample.magnitude > 10) {
                    stepState = 1;
                    if (lastStepState != stepState) {
                        currentStepTime = System.currentTimeMillis();
                        // ignore peaks that come within 250 ms of the previous one
                        if (currentStepTime - lastStepTime <= 250f) {
                            // A rejected peak still moves lastStepTime, so a burst of close peaks
                            // keeps being rejected until one comes at least 250 ms after the
                            // previous.
                            lastStepTime = System.currentTimeMillis();
                            return;
                        }
                        lastStepTime = currentStepTime;
                        reloadTodayRecordOnNewDay();
                        todayRecord.setSteps(todayRecord.getSteps() + 1);
                        todayRecord.setCalories(AppUtils.stepsToCalories(todayRecord.getSteps()));
                        todayRecord.setDistance(AppUtils.stepsToKilometers(todayRecord.getSteps()));
                        if (todayRecord.getSteps() >= SettingsStore.getGoal(this)) {
                            todayRecord.setGoalReached(1);
                        } else {
                            todayRecord.setGoalReached(0);
                        }
                        if (System.currentTimeMillis() - lastUpdateTime >= 60 * 1000 && System.currentTimeMillis() - lastUpdateTime <= 60 * 1000 * 2) {
                            todayRecord.setActiveMinutes(todayRecord.getActiveMinutes() + 1);
                            lastUpdateTime = System.currentTimeMillis();
                        } else {
                            if (System.currentTimeMillis() - lastUpdateTime >= 120 * 1000) {
                                lastUpdateTime = System.currentTimeMillis();
                            }
                        }
                        dbHelper.updateRecord(todayRecord);
                        StepChangeBroadcaster.broadcastStepChange(this);
                    }
                    lastStepState = stepState;
                } else if (sample.magnitude < 10) {
                    stepState = 0;
                    lastStepState = stepState;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * stepState and lastStepState are static, so every instance in the process shares them and
     * they survive a service restart within it. The two times below belong to each instance and
     * start at 0.
     */
    private static int stepState = 0; //0 for low, 1 for high
    private long currentStepTime;
    private long lastStepTime;
    private static int lastStepState = 0;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

}
