/*
 * Pins down the plain rules under the screens: AppUtils' unit conversions, rounding and
 * formatting; StepDatabaseHelper's handling of one row per date; and SettingsStore's values when
 * nothing has been stored. Each test uses only the Robolectric application context and reads
 * values back directly, with no activity.
 */
package com.gardaren.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the jobs rest on: AppUtils' figures, the database and SettingsStore's defaults. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void figuresAndFormats() {
        // Calories move in steps of three.
        assertEquals(0.0f, AppUtils.stepsToCalories(2), 0);
        assertEquals(0.1f, AppUtils.stepsToCalories(5), 0);
        assertEquals(0.2f, AppUtils.stepsToCalories(6), 0);
        // 1700 steps come to exactly 1.0 km.
        assertEquals(1.0f, AppUtils.stepsToKilometers(1700), 0);
        // Rounds to the given places: 39.3744 gives 39.4 at one place, 39.37 at two and 39.0 at
        // zero, while at three places the value comes back unchanged.
        assertEquals(39.4f, AppUtils.roundTo(39.3744f, 1), 0);
        assertEquals(39.37f, AppUtils.roundTo(39.3744f, 2), 0);
        assertEquals(39.0f, AppUtils.roundTo(39.3744f, 0), 0);
        assertEquals(39.3744f, AppUtils.roundTo(39.3744f, 3), 0);
        // 3725000 ms is 1 h 2 min 5 s, shown as "01:02" with seconds dropped; 90000000 ms is 25
        // hours, and the hour count is not wrapped at 24.
        assertEquals("01:02", AppUtils.formatDuration(3725000));
        assertEquals("25:00", AppUtils.formatDuration(90000000));
        // null gives an empty string; only the first letter is raised, so "ABC" stays as it is.
        assertEquals("", AppUtils.capitalize(null));
        assertEquals("Pixel", AppUtils.capitalize("pixel"));
        assertEquals("ABC", AppUtils.capitalize("ABC"));
    }

    @Test
    public void databaseKeepsOneRowADay() {
        StepDatabaseHelper db = new StepDatabaseHelper(context);
        // An empty database gives 0 for the maxima and no record for today.
        assertEquals(0, db.getMaxSteps(context));
        assertEquals(0f, db.getMaxCalories(context), 0);
        assertFalse(AppUtils.hasRecordToday(context));
        // A missing date gives an empty record with a null date and 0 steps, not null.
        StepRecord missing = db.getRecord("2000-01-01");
        assertNull(missing.getDate());
        assertEquals(0, missing.getSteps());

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        db.insertRecord(new StepRecord("2000-01-01", 5L, 300, 10f, 3, 0.2f));
        db.insertRecord(new StepRecord(today, 7L, 0, 0f, 0, 0f));
        assertTrue(AppUtils.hasRecordToday(context));

        // The update is matched by date; its start time of 0 is not written, since the stored row
        // keeps 7.
        StepRecord update = new StepRecord(today, 0L, 12000, 400f, 95, 7.06f);
        update.setGoalReached(1);
        db.updateRecord(update);
        StepRecord stored = db.getRecord(today);
        assertEquals(7L, stored.getStartTime());
        assertEquals(12000, stored.getSteps());
        assertEquals(400f, stored.getCalories(), 0);
        assertEquals(95, stored.getActiveMinutes());
        // Distance is a float, so it is compared within 0.001.
        assertEquals(7.06f, stored.getDistance(), 0.001);
        assertEquals(1, stored.getGoalReached());
        // The other date's row is untouched by the update.
        assertEquals(300, db.getRecord("2000-01-01").getSteps());
        // getAllRecords returns the newest date first.
        assertEquals(today, db.getAllRecords().get(0).getDate());
        assertEquals(12000, db.getMaxSteps(context));
    }

    @Test
    public void settingsDefaults() {
        // Defaults on empty settings: a goal of 10000, reminder on, first open true, sex true
        // (male), age and rating 0, and no avatar.
        assertEquals(10000, SettingsStore.getGoal(context));
        assertTrue(SettingsStore.isReminderEnabled(context));
        assertTrue(SettingsStore.isFirstOpen(context));
        assertTrue(SettingsStore.getSex(context));
        assertEquals(0, SettingsStore.getAge(context));
        assertEquals(0, SettingsStore.getRateApp(context));
        assertEquals("", SettingsStore.getAvatar(context));
        // The reminder time is stored with a date part in front, so only the time suffix is
        // checked.
        assertTrue(SettingsStore.getReminderTime(context).endsWith(" 17:30:00"));
    }
}
