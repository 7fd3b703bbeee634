/*
 * Drives MainActivity's four tabs and its Start tab. The first test checks tab titles, swaps the
 * icon tints by selecting another tab, and checks that back opens CloseApp_RateApp in close mode.
 * The second test seeds a name, a goal and today's row, starts StepCounterService from the tab,
 * feeds step-counter sensor events to a separately built service, sees the new count on the tab,
 * and then stops the service. startMain and text are shared helpers that the other test classes in
 * this package call.
 */
package com.gardaren.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.gardaren.stepcounter.activity.CloseApp_RateApp;
import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.controller.StepCounterService;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Idles the main looper after setup so that work posted during start-up, such as fragment
     * creation and data loads, runs before callers look up views.
     */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the filter the tabs are expected to carry; the assertions compare filters by colour
     * and mode.
     */
    private static PorterDuffColorFilter tint(String color) {
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void fourTabsTintTheSelectedIconAndBackOpensThePrompt() {
        MainActivity activity = startMain();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Start", "Achievement", "Me", "Settings"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // The selected tab's icon is tinted opaque white, and an unselected one is tinted white
        // with a low alpha.
        assertEquals(tint("#ffffff"), tabs.getTabAt(0).getIcon().getColorFilter());
        assertEquals(tint("#3dffffff"), tabs.getTabAt(2).getIcon().getColorFilter());

        // Selecting tab 2 moves the opaque tint to it and dims tab 0.
        tabs.getTabAt(2).select();
        assertEquals(tint("#ffffff"), tabs.getTabAt(2).getIcon().getColorFilter());
        assertEquals(tint("#3dffffff"), tabs.getTabAt(0).getIcon().getColorFilter());

        // With a rating saved, back always shows the close prompt.
        SettingsStore.setRateApp(activity, 4);
        // Back starts the prompt activity instead of closing; mode 0 is the close prompt, the one
        // that PromptsTest shows with the rate layout hidden.
        activity.onBackPressed();
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseApp_RateApp.class.getName(), prompt.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, instead of passing as 0.
        assertEquals(0, prompt.getIntExtra("close_app", -1));
    }

    @Test
    public void startTabShowsTodayAndStartsAndStopsTheService() {
        // Name and goal are stored before the activity starts so the Start tab reads them when it
        // is created.
        SettingsStore.setName(RuntimeEnvironment.getApplication(), "Ann");
        SettingsStore.setGoal(RuntimeEnvironment.getApplication(), 8000);
        // The date comes from AppUtils.getToday so it matches the key the tab looks up for today.
        StepRecord today = new StepRecord(AppUtils.getToday(null), 0L, 1234, 41.1f, 30, 0.73f);
        new StepDatabaseHelper(RuntimeEnvironment.getApplication()).insertRecord(today);

        MainActivity activity = startMain();
        assertEquals("Ann", text(activity, R.id.tvNameStart));
        assertEquals("8000", text(activity, R.id.tvGoalStart));
        assertEquals("1234", text(activity, R.id.tvNumberStepStart));
        assertEquals("41.1", text(activity, R.id.tvCaloStart));
        assertEquals("0.73", text(activity, R.id.tvKmStart));
        assertEquals("00:30", text(activity, R.id.tvTimeStart));
        // "Start" shows that the service is not running yet.
        assertEquals("Start", text(activity, R.id.tvStateStart));

        // Robolectric records the service start instead of running it; the label still flips to
        // "Pause".
        activity.findViewById(R.id.lnStateStart).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(StepCounterService.class.getName(), started.getComponent().getClassName());
        assertEquals("Pause", text(activity, R.id.tvStateStart));

        // A counted step goes into today's row and comes back out on the tab.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The step-counter sensor must exist before the service is created, so the service can
        // find the default sensor and register a listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The service is built and created here because the recorded start in the previous step
        // does not run it.
        ServiceController<StepCounterService> service = Robolectric.buildService(StepCounterService.class).create();
        // The sensor reports running totals. The two totals differ by one and today's count grows
        // by one, 1234 to 1235, so the first total is not counted as steps.
        for (float total : new float[]{100, 101}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{total}).build());
        }
        // Idles the looper so the tab's update of the count runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1235", text(activity, R.id.tvNumberStepStart));

        activity.findViewById(R.id.lnStateStart).performClick();
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertEquals(StepCounterService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("Start", text(activity, R.id.tvStateStart));
        // Destroys the service built above so its sensor listener is released.
        service.destroy();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
