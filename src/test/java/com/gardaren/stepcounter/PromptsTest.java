/*
 * Exercises three screens that lie outside the main tabs. ReminderReceiver is invoked directly and
 * its notification is checked for the goal text and a content intent to MainActivity.
 * CloseApp_RateApp is built through prompt with the "close_app" extra, where 0 gives the close
 * layout and 2 gives the rate layout. DiscoveryActivity's three fragments are checked for grid
 * sizes, and a tap on the first game cell must open a store page.
 */
package com.gardaren.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.gardaren.stepcounter.activity.CloseApp_RateApp;
import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.controller.ReminderReceiver;
import com.gardaren.stepcounter.discovery.DiscoveryActivity;
import com.gardaren.stepcounter.discovery.FeaturedFragment;
import com.gardaren.stepcounter.discovery.GameFragment;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reminder, the close and rate prompts, and the discovery screen. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reminderPostsTodaysGoalOpeningMain() {
        SettingsStore.setGoal(context, 7500);
        // The receiver gets an empty intent and still posts; the notification is found under the
        // id it posts with.
        new ReminderReceiver().onReceive(context, new Intent());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(111111);
        assertEquals("Goal of Today: 7500 Steps", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * setup runs the prompt through create, start and resume, so its views and listeners are
     * ready.
     */
    private static CloseApp_RateApp prompt(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseApp_RateApp.class).putExtra("close_app", mode);
        return Robolectric.buildActivity(CloseApp_RateApp.class, intent).setup().get();
    }

    @Test
    public void closePromptFinishesThePromptOrTheApp() {
        CloseApp_RateApp no = prompt(0);
        // Close mode hides the rate layout.
        assertEquals(View.GONE, no.findViewById(R.id.lnDialogRateApp).getVisibility());
        no.findViewById(R.id.lnRandomGame).performClick();
        // Only the prefix is checked because the listing depends on which app the prompt picks.
        assertTrue(shadowOf(no).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        no.findViewById(R.id.btNoCloseApp).performClick();
        // Both buttons are checked only through isFinishing, so this test does not tell what No
        // and Yes do apart from finishing the prompt.
        assertTrue(no.isFinishing());

        CloseApp_RateApp yes = prompt(0);
        yes.findViewById(R.id.btYesCloseApp).performClick();
        assertTrue(yes.isFinishing());
    }

    private static int star(CloseApp_RateApp activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ratePromptShowsSavedStarsAndSendsLowOnesToFeedbackHighOnesToTheStore() {
        // A saved rating of 3 shows stars 1 to 3 as selected and star 4 as unselected.
        SettingsStore.setRateApp(context, 3);
        CloseApp_RateApp low = prompt(2);
        assertEquals(View.GONE, low.findViewById(R.id.lnDialogCloseApp).getVisibility());
        assertEquals(R.drawable.ic_star_selected, star(low, R.id.imgStar3Rate));
        assertEquals(R.drawable.ic_star_un_selected, star(low, R.id.imgStar4Rate));
        // Star 2 saves 2, opens a chooser and finishes the prompt, while star 5 saves 5 and opens
        // the store page; stars 3 and 4 are not clicked here.
        low.findViewById(R.id.imgStar2Rate).performClick();
        assertEquals(2, SettingsStore.getRateApp(context));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(low).getNextStartedActivity().getAction());
        assertTrue(low.isFinishing());

        CloseApp_RateApp high = prompt(2);
        high.findViewById(R.id.imgStar5Rate).performClick();
        assertEquals(5, SettingsStore.getRateApp(context));
        assertEquals("market://details?id=com.hitekteam.stepcounter",
                shadowOf(high).getNextStartedActivity().getDataString());
    }

    @Test
    public void discoveryHasThreeTabsAndOpensTheStoreForAMissingApp() {
        // Idling lets the pager attach its fragments before they are listed.
        DiscoveryActivity activity = Robolectric.setupActivity(DiscoveryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabDiscovery);
        assertEquals("Featured", tabs.getTabAt(0).getText().toString());
        assertEquals("Apps", tabs.getTabAt(2).getText().toString());
        GridView games = null;
        // All three fragments use the same grid id; Featured expects 27 items, Game expects 7, and
        // any other fragment expects 19.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            GridView grid = fragment.getView().findViewById(R.id.grReaturedDiscovery);
            int expected = fragment instanceof FeaturedFragment ? 27 : fragment instanceof GameFragment ? 7 : 19;
            assertEquals(expected, grid.getAdapter().getCount());
            if (fragment instanceof GameFragment) games = grid;
        }
        // Exactly three fragments must be attached, and the Game grid must have been among them,
        // or games is still null below.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        // The cell is built directly from the adapter. Under Robolectric the app is not installed,
        // so the click falls through to its store listing.
        View cell = games.getAdapter().getView(0, null, games);
        cell.findViewById(R.id.lnItemDiscovery).performClick();
        assertEquals("market://details?id=com.ghostrider.pipelines",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
