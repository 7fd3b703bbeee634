/*
 * Covers the Settings tab of MainActivity, which the @Before method opens on a freshly started
 * activity. The goal test drives the default button and the custom-goal dialog. The reminder test
 * toggles the switch, fills in the time picker and reads the scheduled alarm. The last test taps
 * each row and checks the intent it starts.
 */
package com.gardaren.stepcounter;

import static com.gardaren.stepcounter.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.gardaren.stepcounter.activity.CloseApp_RateApp;
import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.activity.RequireInforActivity;
import com.gardaren.stepcounter.discovery.DiscoveryActivity;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;

    /**
     * Page 3 is the Settings tab; idling lets its fragment create the views that the tests look
     * up.
     */
    @Before
    public void openSettingsTab() {
        activity = MainScreenTest.startMain();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the custom-goal dialog, types the goal, presses OK and idles so any toast or label
     * update has run.
     */
    private void setCustomGoal(String goal) {
        activity.findViewById(R.id.btGoalCustomtSetting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCustomGoalDialog)).setText(goal);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goalButtonsStoreTheDefaultOrACustomGoalOf500AndMore() {
        // The goal is set to 7000 first so that the default button's effect shows as a change back
        // to 10000.
        SettingsStore.setGoal(activity, 7000);
        activity.findViewById(R.id.btGoalDefaultSetting).performClick();
        assertEquals(10000, SettingsStore.getGoal(activity));

        // 400 is refused with a toast and the goal stays at 10000; 600 is then stored and shown on
        // the custom button.
        setCustomGoal("400");
        assertEquals(activity.getString(R.string.me_goal_required), ShadowToast.getTextOfLatestToast());
        assertEquals(10000, SettingsStore.getGoal(activity));

        setCustomGoal("600");
        assertEquals(600, SettingsStore.getGoal(activity));
        assertEquals("600", text(activity, R.id.btGoalCustomtSetting));
    }

    @Test
    public void reminderSwitchCancelsOrPicksATimeAndSchedulesIt() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // With no stored time, the label shows the default 17:30.
        assertEquals("17:30", text(activity, R.id.tvTimeReminderSetting));
        SwitchCompat reminder = activity.findViewById(R.id.swReminderSetting);
        assertTrue(reminder.isChecked());

        // Unchecking leaves no alarm scheduled and stores the reminder as off.
        reminder.setChecked(false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(false, SettingsStore.isReminderEnabled(activity));

        // Checking the switch again opens a time picker instead of scheduling right away.
        reminder.setChecked(true);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored time pads the hour ("08:05:00") while the label does not ("8:05"), and the
        // alarm repeats every day.
        assertTrue(SettingsStore.getReminderTime(activity).endsWith(" 08:05:00"));
        assertEquals("8:05", text(activity, R.id.tvTimeReminderSetting));
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    /**
     * Taps the row and returns the intent that Robolectric recorded for it, or null if nothing was
     * started.
     */
    private Intent clickRow(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Feedback opens a chooser that wraps an email intent.
        Intent feedback = clickRow(R.id.lnFeedbackSetting);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent rate = clickRow(R.id.lnRateUsSetting);
        assertEquals(CloseApp_RateApp.class.getName(), rate.getComponent().getClassName());
        // Rate opens the prompt in mode 2, its rate layout.
        assertEquals(2, rate.getIntExtra("close_app", -1));

        assertEquals("https://sites.example/privacy-policy/", clickRow(R.id.lnPrivacyPolicySetting).getDataString());

        // Share opens a chooser that wraps a text intent with subject and link.
        Intent share = clickRow(R.id.lnShareAppSetting);
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Step Counter", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.hitekteam.stepcounter"));

        assertEquals(DiscoveryActivity.class.getName(),
                clickRow(R.id.lnMoreGameSetting).getComponent().getClassName());

        Intent info = clickRow(R.id.lnChangeInforSetting);
        assertEquals(RequireInforActivity.class.getName(), info.getComponent().getClassName());
        // The extra makes RequireInforActivity show its form even after the first open, and return
        // with finish after saving.
        assertTrue(info.getBooleanExtra("setting_infor", false));
    }
}
