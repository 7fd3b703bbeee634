/*
 * Stores the user's profile and app settings in one private SharedPreferences file named
 * "settingss", with a static getter and setter for each key and no cached fields, so every call
 * fetches the file by name. Getters return defaults for keys never written: reminder on at 17:30
 * today, step goal 10000, first open true, sex true, empty name and avatar, and zero for age,
 * height, weight and rate. Setters write with commit, which is synchronous; some return its
 * success flag and others discard it.
 */
package com.gardaren.stepcounter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsStore {

    /**
     * isReminderEnabled reads an unset key as enabled, so reminders count as on until this is
     * first called with false.
     */
    public static void setReminderEnabled(Context ctx, boolean enable) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putBoolean("key_reminder", enable);
        editor1.commit();
    }

    public static boolean isReminderEnabled(Context ctx) {
        boolean mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getBoolean("key_reminder", true);
        return mRet;
    }

    /**
     * The fallback is rebuilt on each call from the current date with the time set to 17:30:00, so
     * an unset preference gives today's date followed by "17:30:00", and the result changes from
     * day to day. A stored value is returned exactly as saved.
     */
    public static String getReminderTime(Context ctx) {
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);

        String mRet = fm.format(cal.getTime());
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getString("key_reminder_time", mRet);
        return mRet;
    }

    /**
     * sDate is stored as given, without checking it against the yyyy-MM-dd HH:mm:ss pattern that
     * getReminderTime produces, and the result is whether commit wrote it.
     */
    public static boolean setReminderTime(Context ctx, String sDate) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putString("key_reminder_time", sDate);
        boolean ret = mEdit.commit();
        return ret;
    }

    public static String getAvatar(Context ctx) {
        String mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getString("key_avatar", "");
        return mRet;
    }

    public static boolean setAvatar(Context ctx, String sAvatar) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putString("key_avatar", sAvatar);
        boolean ret = mEdit.commit();
        return ret;
    }

    /**
     * Only a boolean is stored and getSex defaults to true, so the meaning of true and false rests
     * with the callers.
     */
    public static void setSex(Context ctx, boolean sex) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putBoolean("key_sex", sex);
        editor1.commit();
    }

    public static boolean getSex(Context ctx) {
        boolean mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getBoolean("key_sex", true);
        return mRet;
    }


    public static void setName(Context ctx, String name) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putString("key_name", name);
        editor1.commit();
    }

    public static String getName(Context ctx) {
        String mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getString("key_name", "");
        return mRet;
    }


    /**
     * 0 comes back both for an unset key and for a stored 0, so callers cannot tell the two apart;
     * height and weight below behave the same way.
     */
    public static int getAge(Context ctx) {
        int mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getInt("key_age", 0);
        return mRet;
    }

    public static boolean setAge(Context ctx, int age) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putInt("key_age", age);
        boolean ret = mEdit.commit();
        return ret;
    }

    public static int getHeight(Context ctx) {
        int mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getInt("key_height", 0);
        return mRet;
    }

    public static boolean setHeight(Context ctx, int height) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putInt("key_height", height);
        boolean ret = mEdit.commit();
        return ret;
    }

    public static int getWeight(Context ctx) {
        int mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getInt("key_weight", 0);
        return mRet;
    }

    public static boolean setWeight(Context ctx, int weight) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putInt("key_weight", weight);
        boolean ret = mEdit.commit();
        return ret;
    }


    /**
     * An unset goal reads as 10000. A stored 0 or negative value is returned unchanged, since
     * setGoal does no range check.
     */
    public static int getGoal(Context ctx) {
        int mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getInt("key_goal", 10000);
        return mRet;
    }

    public static boolean setGoal(Context ctx, int goal) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putInt("key_goal", goal);
        boolean ret = mEdit.commit();
        return ret;
    }



    /**
     * The key is spelled "fisrt_open" and must stay so in both methods. Renaming it would make
     * isFirstOpen fall back to true for users who already stored false.
     */
    public static void setFirstOpen(Context ctx, boolean enable) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putBoolean("fisrt_open", enable);
        editor1.commit();
    }

    public static boolean isFirstOpen(Context ctx) {
        boolean mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getBoolean("fisrt_open", true);
        return mRet;
    }

    /**
     * An unset value reads as 0, and setRateApp stores any int without bounds.
     */
    public static int getRateApp(Context ctx) {
        int mRet;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        mRet = sharedPreferences.getInt("rate_app", 0);
        return mRet;
    }

    public static boolean setRateApp(Context ctx, int rate) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("settingss", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = sharedPreferences.edit();
        mEdit.putInt("rate_app", rate);
        boolean ret = mEdit.commit();
        return ret;
    }

}
