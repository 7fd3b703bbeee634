/*
 * Gathers static helpers for a step counter's screens: a daily repeating alarm aimed at
 * ReminderReceiver, conversions from steps and milliseconds to display values, a check for a
 * database record dated today, device and package queries, and intents for sharing, feedback and
 * opening other apps. No state is kept between calls, and each method builds what it needs from
 * the Context it is given. scheduleReminder and cancelReminder must build matching PendingIntents
 * so that a cancel finds the alarm a schedule set. openApp chains isPackageInstalled, launchApp
 * and openUrlOrStore, and buildFeedbackIntent relies on getDeviceName, which relies on capitalize.
 */
package com.gardaren.stepcounter.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.gardaren.stepcounter.controller.ReminderReceiver;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.discovery.AppEntry;
import com.hitekteam.stepcounter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppUtils {
    /**
     * Registers an RTC_WAKEUP alarm that first fires at cal's time and then repeats every
     * AlarmManager.INTERVAL_DAY. A new call replaces the earlier alarm because the system sees it
     * as the same PendingIntent. Any failure is printed and swallowed, so callers get no signal.
     */
    public static void scheduleReminder(Context context, Calendar cal) {
        try {
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class), 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the PendingIntent with the same request code 0 and the same ReminderReceiver intent
     * as scheduleReminder. The system matches alarms on these, so changing either method alone
     * would leave the alarm running.
     */
    public static void cancelReminder(Context context) {
        try {
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class), 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(sender);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String formatDuration(long duration) {
        // Takes whole hours from the milliseconds, then the leftover whole minutes: 5,025,000 ms
        // gives 1 hour and 23 minutes.
        int mHours = (int) (duration / (1000 * 60 * 60));
        int mMinutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));

        int mSec = (int) ((duration % (1000 * 60)) / 1000);
        String str = "";
        if (mSec < 10) {
            str = "0" + mSec;
        } else {
            str = "" + mSec;
        }
        String min = "";
        if (mMinutes < 10) {
            min = "0" + mMinutes;
        } else {
            min = "" + mMinutes;
        }
        String hour = "";
        if (mHours < 10) {
            hour = "0" + mHours;
        } else {
            hour = "" + mHours;
        }
        // Hours and minutes are each padded to two digits, so the 5,025,000 ms example reads
        // "01:23". Hours are not wrapped at 24, so 90,000,000 ms reads "25:00".
        return hour + ":" + min;
    }

    /**
     * Uses the yyyy-MM-dd pattern in the device's default time zone, the same text hasRecordToday
     * compares record dates against.
     */
    public static String getToday(Context ctx) {
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = fm.format(new Date());
        return dateString;
    }

    /**
     * Loads every record through StepDatabaseHelper and scans them in order, returning true at the
     * first record whose trimmed date text equals today's yyyy-MM-dd string. An empty table gives
     * false. Matching is by exact text, so a record stored in another date format never counts.
     */
    public static boolean hasRecordToday(Context ctx) {
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = fm.format(new Date());
        StepDatabaseHelper databaseHelper = new StepDatabaseHelper(ctx);
        ArrayList<StepRecord> stepsRecords = databaseHelper.getAllRecords();
        for (int i = 0; i < stepsRecords.size(); i++) {
            StepRecord step = stepsRecords.get(i);
            String date = step.getDate();
            if (date.trim().equals(dateString)) {
                return true;
            }
        }

        return false;
    }


    /**
     * step / 3 is long division done before the multiply, so only whole groups of three count. For
     * example, 1000 steps give 333 * 0.1 = 33.3, while 2 steps give 0. The result is then rounded
     * to one decimal.
     */
    public static float stepsToCalories(long step) {
        float mRet = 0;
        mRet = roundTo((float) ((step / 3) * 0.1), 1);
        Log.d("gggg", "step: " + step + " - calo: " + mRet);
        return mRet;
    }

    /**
     * Divides by 1.7 and then by 1000. For example, 5000 steps give about 2941.18, then about
     * 2.94118, which rounds to two decimals as 2.94.
     */
    public static float stepsToKilometers(long step) {
        float mRet = 0;
        mRet = roundTo((float) (step / 1.7) / 1000, 2);
        return mRet;
    }

    // return true if has sensor
    public static boolean hasStepSensor(Context mContext) {
        // Any exception while getting the SensorManager or the TYPE_STEP_COUNTER sensor is printed
        // and reported as false, the same answer as for a device with no such sensor.
        try {
            SensorManager sManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor mySensor = sManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (mySensor == null)
                return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    //roundTo(39.3744,1)
    // type == number of digits after dot (.)
    public static float roundTo(float value, int type) {
        // Scales by 10 to the power type, rounds half up with Math.round and scales back:
        // roundTo(39.3744f, 1) gives round(393.744) = 394, which becomes 39.4. Any other type,
        // including negatives, returns value unchanged.
        if (type == 0) {
            return (float) (Math.round(value * 1.0) / 1.0);
        } else if (type == 1) {
            return (float) (Math.round(value * 10.0) / 10.0);
        } else if (type == 2) {
            return (float) (Math.round(value * 100.0) / 100.0);
        }

        return value;
    }

    /**
     * Picks uniformly among ten color resource ids with a new Random on each call. The result is a
     * resource id rather than a resolved color, so callers must resolve it, as setStatusBarColor
     * does with ContextCompat.getColor.
     */
    public static int randomNativeColor(Context ctx) {
        int[] nativeColors = {R.color.blue_native, R.color.purple_native,
                R.color.green_native, R.color.orange_native,
                R.color.red_native, R.color.darkblue_native,
                R.color.darkpurple_native, R.color.darkgreen_native,
                R.color.darkorange_native, R.color.darkred_native,};
        Random random = new Random();
        int random_color = nativeColors[random.nextInt(nativeColors.length)];
        return random_color;
    }

    /**
     * Uses the app's label resource as the subject and a Play Store page link built from this
     * package name as the text. The intent is wrapped in a chooser so the user picks the target
     * app.
     */
    public static void shareApp(Context context) {

        int id = context.getApplicationInfo().labelRes;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(id));
        String sAux = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, " " + sAux);
        context.startActivity(Intent.createChooser(sendIntent, "Share Appp"));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices return with the
        // window untouched. The flag for drawing system bar backgrounds must be added and
        // translucent status cleared before the color shows, and color is a resource id resolved
        // through ContextCompat.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Returns a fixed list of seven entries. Each is built from a display name, an empty string, a
     * package name, a drawable resource and a final string that only the first entry fills.
     */
    public static ArrayList<AppEntry> getRecommendedApps(Context ctx) {
        ArrayList<AppEntry> mReturn = new ArrayList<>();
        mReturn.add(new AppEntry("Dragon Goku", "", "com.successlight.dragonboy", R.drawable.exit_dragonball, "Action"));
        mReturn.add(new AppEntry("Egg Shooting", "", "com.eggshoot.bubbleshoot", R.drawable.exit_egg_shooting, ""));
        mReturn.add(new AppEntry("Antivirus", "", "com.ibear.antivirus", R.drawable.exit_antivirus, ""));
        mReturn.add(new AppEntry("Music Player", "", "com.ibear.musicplayer.equalizer", R.drawable.exit_music_player, ""));
        mReturn.add(new AppEntry("Wifi hotspot", "", "com.ibear.wifihotspot", R.drawable.exit_wifi_hotspot, ""));
        mReturn.add(new AppEntry("Volume Booster", "", "com.ibear.volume.booster.sound.equalizer", R.drawable.exit_volume_booster, ""));
        mReturn.add(new AppEntry("Phone Cooler", "", "com.ibear.phonecooler.smartcooler", R.drawable.exit_phone_cooler_2, ""));
        return mReturn;
    }

    public static void sendFeedback(Context context) {
        context.startActivity(buildFeedbackIntent(context));
    }

    /**
     * Builds a text block with the device name, API level, Android release and this app's
     * versionName. It first tries a mailto ACTION_SENDTO intent, and when nothing handles that it
     * falls back to a chooser over a plain-text ACTION_SEND with the same recipient, subject and
     * body. Either branch returns an intent for the caller to start.
     */
    public static Intent buildFeedbackIntent(Context context) {
        String content = "";
        String rel = android.os.Build.VERSION.RELEASE;
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        String phoneName = getDeviceName();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        content += "--------------------\n"
                + "App information:\n\n"
                + "Phone name :" + phoneName + "\n"
                + "API Level: " + SDK_INT + "\n"
                + "Version: " + rel + "\n"
                + "App version: " + info.versionName + "" + "\n"
                + "Username: " + "customer" + "\n"
                + "--------------------\n" + "\n"
                + "Content : ";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode escapes the body's newlines, spaces and colons, which keeps the mailto query
        // one valid URI that mail apps can split into subject and body.
        String uriText = "mailto:"
                + Uri.encode("contact@mail.example")
                + "?subject="
                + Uri.encode("FeedBack from Android")
                + "&body="
                + Uri.encode(content);

        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);
        // An empty handler list means starting the mailto intent would throw
        // ActivityNotFoundException, which is why the send-and-chooser fallback is used instead.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(emailIntent, 0);
        if (!resolveInfos.isEmpty())
            return emailIntent;
        else {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack from Android");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);

            return Intent.createChooser(sendIntent, "send gmail for developer");
        }
    }

    /**
     * Avoids repeating the maker when the model already begins with it. Manufacturer "acme" with
     * model "acme X1" gives "Acme X1", and "acme" with "X1" also gives "Acme X1". The prefix test
     * is case sensitive, so "ACME" with "acme X1" gives "ACME acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Null or empty input gives an empty string. Otherwise only the first char is uppercased and
     * the rest is kept, so "x1 pro" becomes "X1 pro", and a string already starting uppercase
     * comes back as is.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * A full https link is not a package PackageManager knows, so it also reaches openUrlOrStore,
     * which opens it as a link.
     */
    public static void openApp(Context ctx, String app) {
        //check app install ?
        if (isPackageInstalled(ctx, app)) {
            //yes
            launchApp(ctx, app);
        } else {
            //no
            //open url or store page
            openUrlOrStore(ctx, app);
        }

    }

    /**
     * NameNotFoundException is the only outcome treated as not installed, and any other answer
     * from getPackageInfo counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launchable activity, which is
     * reported as false. Any exception while starting is also caught as false, so true means
     * startActivity returned normally.
     */
    public static boolean launchApp(Context context,
                                    String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openUrlOrStore(Context context, String packageName) {
        if (packageName.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packageName)));
            }
        }
    }
}
