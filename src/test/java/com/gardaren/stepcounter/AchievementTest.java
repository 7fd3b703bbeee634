/*
 * Checks the achievement tab of MainActivity and the achievement list screen against three stored
 * days: ten days ago, two days ago and today. The @Before method writes those rows through
 * StepDatabaseHelper, and both tests read them back only through the UI. The chart test taps each
 * of the seven chart points and reads the detail text views, then compares badge images by the
 * drawable resource they were created from. The list test binds the first row by hand and checks
 * the averages shown above the list.
 */
package com.gardaren.stepcounter;

import static com.gardaren.stepcounter.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.gardaren.stepcounter.activity.ListAchievementActivity;
import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.github.mikephil.charting.charts.LineChart;
import com.hitekteam.stepcounter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats the date in yyyy-MM-dd, the same form the rows are stored and looked up under, so
     * daysAgo(0) is today's key.
     */
    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * Every row gets start time 0 and distance 1.5, so the list's distance average is 1.5 whatever
     * the other figures are; the goal flag is set after construction because the constructor does
     * not take it.
     */
    private void store(int daysAgo, long steps, float calories, int minutes, int goalReached) {
        StepRecord record = new StepRecord(daysAgo(daysAgo), 0L, steps, calories, minutes, 1.5f);
        record.setGoalReached(goalReached);
        new StepDatabaseHelper(context).insertRecord(record);
    }

    @Before
    public void storeDays() {
        // Ten days ago falls outside the seven-day chart, but this row still sets the maximum
        // steps (90000) for the badges and counts in the list.
        store(10, 90000, 100f, 5, 1);
        store(2, 12000, 300f, 45, 1);
        store(0, 6000, 20f, 30, 0);
    }

    /**
     * Taps the centre of the x-th of seven equal slices of the chart: on a 700-pixel chart x = 4
     * gives (4.5 / 7) * 700 = 450. A DOWN followed by an UP at the same point and time reaches the
     * chart as a tap.
     */
    private static void tap(LineChart chart, int x) {
        float px = (x + 0.5f) / 7 * chart.getWidth();
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, 10, 0));
    }

    @Test
    public void chartBadgesAndDayFiguresFollowTheDatabase() {
        MainActivity activity = MainScreenTest.startMain();
        LineChart chart = activity.findViewById(R.id.lineChartArchievement);
        // With zero width every tap would land at pixel 0, so each one would select the first
        // point.
        assertTrue(chart.getWidth() > 0);
        // Seven days, oldest first: a tap on each shows that day's steps, "--" where no row is.
        String[] steps = {"--", "--", "--", "--", "12000", "--", "6000"};
        // Index x is 6 - x days ago, so index 4 is the row from two days ago and index 6 is
        // today's row.
        for (int x = 0; x < 7; x++) {
            tap(chart, x);
            assertEquals(steps[x], text(activity, R.id.tvNumberStepArchievement));
        }
        // The row from two days ago shows its calories as "300.0" and its 45 minutes as "00:45".
        tap(chart, 4);
        assertEquals("300.0", text(activity, R.id.tvCaloArchievement));
        assertEquals("00:45", text(activity, R.id.tvTimeArchievement));
        // Index 5 is yesterday, which has no row, so distance shows "--" as well.
        tap(chart, 5);
        assertEquals("--", text(activity, R.id.tvKmArchievement));

        // Max steps 90000 earns five step badges; max calories 300 earns the first calorie badge.
        assertEquals(R.drawable.badge_5, badge(activity, R.id.lnBadge5));
        assertEquals(0, badge(activity, R.id.lnBadge6));
        assertEquals(R.drawable.badge_11, badge(activity, R.id.lnBadge11));
        assertEquals(0, badge(activity, R.id.lnBadge22));

        // Robolectric only records the started intent, so the test checks the target class rather
        // than a running list screen.
        activity.findViewById(R.id.imgListArchievement).performClick();
        assertEquals(ListAchievementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the resource id the image was inflated from, or 0 when the view has no drawable,
     * meaning the badge is not earned.
     */
    private static int badge(MainActivity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEveryDayNewestFirstUnderTheAverages() {
        ListAchievementActivity activity = Robolectric.setupActivity(ListAchievementActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvListArchievement);
        // All three rows are listed, including the one older than the chart's week.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 is created and bound directly to read the first row's date.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        // Today's row comes first, so the list is newest first.
        assertEquals(daysAgo(0), ((android.widget.TextView) first.itemView.findViewById(R.id.tvDateItemListArchievement)).getText().toString());
        // Averages over the three rows: steps (90000 + 12000 + 6000) / 3 = 36000, calories (100 +
        // 300 + 20) / 3 = 140.0, and minutes (5 + 45 + 30) / 3 = 26.67, shown as "00:26" with the
        // fraction dropped.
        assertEquals("36000", text(activity, R.id.tvstepListArchievement));
        assertEquals("140.0", text(activity, R.id.tvCaloListArchievement));
        assertEquals("00:26", text(activity, R.id.tvTimeListArchievement));
        assertEquals("1.5", text(activity, R.id.tvKmListArchievement));
    }
}
