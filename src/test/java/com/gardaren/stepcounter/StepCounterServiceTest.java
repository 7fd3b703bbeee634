/*
 * Drives StepCounterService under Robolectric with shadow sensors, then reads what it stored
 * through StepDatabaseHelper for today's date. Each test adds one fake sensor before building and
 * creating the service, so that sensor is the only one the service can find. The feed and
 * sendTotal helpers push events straight to whatever listeners are registered on the shadow sensor
 * manager. The checks cover steps counted from accelerometer rises with a minimum gap, steps
 * counted from step-counter totals, the derived calories, distance and goal flag, the broadcast,
 * the foreground notification, and rollover to a new day's row.
 */
package com.gardaren.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.gardaren.stepcounter.controller.StepCounterService;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class StepCounterServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    private ServiceController<StepCounterService> controller;

    /**
     * The sensor is added before create() so it is already present when the service starts; the
     * controller is kept so destroyService can tear the service down.
     */
    private StepCounterService startWith(int sensorType) {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(sensorType));
        controller = Robolectric.buildService(StepCounterService.class).create();
        return controller.get();
    }

    /** The service's running flag is static: clear it for the tests after this one. */
    @After
    public void destroyService() {
        controller.destroy();
    }

    /** Sends the registered listener `times` events of (0, 0, z). */
    private void feed(int type, float z, int times) {
        for (int i = 0; i < times; i++) {
            // getDefaultSensor(type) should match the type added in startWith, since the event is
            // built for that sensor.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), new float[]{0, 0, z}).build());
        }
    }

    /** Sends the step counter one event with its total since boot. */
    private void sendTotal(float total) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), new float[]{total}).build());
    }

    private StepRecord today() {
        // A new helper reads the row for AppUtils.getToday, so each assertion sees what the
        // service has written so far.
        return new StepDatabaseHelper(context).getRecord(AppUtils.getToday(context));
    }

    @Test
    public void accelerometerRisesCountAsStepsButNotWithin250ms() throws Exception {
        // With a goal of 2, the second counted step is what sets goalReached to 1 by the end of
        // this test.
        SettingsStore.setGoal(context, 2);
        StepCounterService service = startWith(Sensor.TYPE_ACCELEROMETER);
        assertEquals(0, today().getSteps());

        // The low-pass filter moves 10% a sample: five samples of 30 climb above 10, ten of 0 fall
        // below it.
        feed(Sensor.TYPE_ACCELEROMETER, 30, 5);
        // Five samples of 30 starting from 0 reach 30 × (1 − 0.9^5) ≈ 12.3, above 10; ten samples
        // of 0 then bring that to about 12.3 × 0.9^10 ≈ 4.3.
        assertEquals(1, today().getSteps());
        feed(Sensor.TYPE_ACCELEROMETER, 0, 10);
        feed(Sensor.TYPE_ACCELEROMETER, 30, 5);
        // The second rise comes well within 250 ms of the first, so the count stays at 1.
        assertEquals(1, today().getSteps());
        feed(Sensor.TYPE_ACCELEROMETER, 0, 10);
        // Sleeping past 250 ms lets the third rise count as a step.
        Thread.sleep(300);
        feed(Sensor.TYPE_ACCELEROMETER, 30, 5);

        StepRecord record = today();
        assertEquals(2, record.getSteps());
        // Calories and distance must equal what AppUtils gives for 2 steps, with zero tolerance.
        assertEquals(AppUtils.stepsToCalories(2), record.getCalories(), 0);
        assertEquals(AppUtils.stepsToKilometers(2), record.getDistance(), 0);
        assertEquals(1, record.getGoalReached());
        assertEquals("com.ddh.smb.changestep",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Runs queued main-looper tasks before the foreground notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Today: 2 steps", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("0.0 Calo ----- 0.0 Km", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
    }

    @Test
    public void stepCounterEventsAddTheStepsSinceThePreviousTotal() {
        startWith(Sensor.TYPE_STEP_COUNTER);
        // The first event only gives the total since boot; a later one may carry several steps.
        sendTotal(500);
        // The first total of 500 only sets the baseline, so nothing is added yet.
        assertEquals(0, today().getSteps());
        sendTotal(503);
        sendTotal(504);
        // 503 adds 3 and 504 adds 1, which gives 4.
        assertEquals(4, today().getSteps());
        // 4 steps stay under the goal in effect here, so goalReached remains 0.
        assertEquals(0, today().getGoalReached());
    }

    @Test
    public void afterMidnightStepsGoToTheNewDaysRow() throws Exception {
        StepCounterService service = startWith(Sensor.TYPE_STEP_COUNTER);
        // As if the service had been running since the day before, on that day's row.
        StepDatabaseHelper database = new StepDatabaseHelper(context);
        // A past day's row with 7 steps stands in for the day the service started on.
        database.insertRecord(new StepRecord("2000-01-31", 0L, 7, 0f, 0, 0f));
        // todayRecord is private, so reflection replaces the service's current record with that
        // old row.
        Field record = StepCounterService.class.getDeclaredField("todayRecord");
        record.setAccessible(true);
        record.set(service, database.getRecord("2000-01-31"));

        sendTotal(500);
        sendTotal(502);
        // The 2 steps from 500 to 502 leave the old row at 7 and land on today's row instead.
        assertEquals(7, database.getRecord("2000-01-31").getSteps());
        assertEquals(2, today().getSteps());
    }
}
