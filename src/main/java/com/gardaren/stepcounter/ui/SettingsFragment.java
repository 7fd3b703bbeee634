/*
 * Drives the settings screen: it binds the rows and buttons, sends their clicks through one
 * onClick switch, and keeps the step goal and the daily reminder in step with SettingsStore. The
 * reminder path runs from the switch to a time picker. The picker's onTimeSet stores a "yyyy-MM-dd
 * HH:mm:ss" string, redraws the label and schedules the alarm through AppUtils. The goal path
 * either writes the default of 10000 or opens an input dialog, and onResume redraws both goal
 * buttons from the stored value. An interstitial ad is requested when the view is created and is
 * shown, if ready, before three of the row actions open another screen.
 */
package com.gardaren.stepcounter.ui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gardaren.stepcounter.activity.CloseApp_RateApp;
import com.gardaren.stepcounter.activity.RequireInforActivity;
import com.gardaren.stepcounter.discovery.DiscoveryActivity;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.NativeAdLoader;
import com.gardaren.stepcounter.util.SettingsStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.hitekteam.stepcounter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingsFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    /**
     * Hour and minute last read from the stored reminder time. They seed the time picker, and they
     * keep their previous values (17:00 at first) when the stored string cannot be parsed.
     */
    private int reminderHour = 17;
    private int reminderMinute = 0;

    LinearLayout feedbackLayout, rateUsLayout, privacyPolicyLayout, moreGameLayout, changeInfoLayout, shareAppLayout;
    Button defaultGoalButton, customGoalButton;
    SwitchCompat reminderSwitch;
    TextView reminderTimeView;

    /**
     * Created in onCreateView through initAds. It stays null if that setup throws, which
     * showInterstitialAd checks for.
     */
    PublisherInterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Ad setup has its own try block, so a failure there still lets the views be bound and the
        // view be returned.
        try {
            initAds();
            LinearLayout nativeAdContainer = (LinearLayout) view.findViewById(R.id.lnNative);
            NativeAdLoader.loadAd(
                "YOUR_NATIVE_AD_UNIT_ID",
                nativeAdContainer,
                getActivity(),
                "YOUR_PLACEMENT_ID",
                R.layout.native_fb_large,
                true
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews(view);
        return view;
    }


    private void bindViews(View view) {
        feedbackLayout = (LinearLayout) view.findViewById(R.id.lnFeedbackSetting);
        rateUsLayout = (LinearLayout) view.findViewById(R.id.lnRateUsSetting);
        privacyPolicyLayout = (LinearLayout) view.findViewById(R.id.lnPrivacyPolicySetting);
        moreGameLayout = (LinearLayout) view.findViewById(R.id.lnMoreGameSetting);
        changeInfoLayout = (LinearLayout) view.findViewById(R.id.lnChangeInforSetting);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.lnShareAppSetting);
        customGoalButton = (Button) view.findViewById(R.id.btGoalCustomtSetting);
        defaultGoalButton = (Button) view.findViewById(R.id.btGoalDefaultSetting);
        reminderSwitch = (SwitchCompat) view.findViewById(R.id.swReminderSetting);
        reminderTimeView = (TextView) view.findViewById(R.id.tvTimeReminderSetting);

        feedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        moreGameLayout.setOnClickListener(this);
        changeInfoLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        defaultGoalButton.setOnClickListener(this);
        customGoalButton.setOnClickListener(this);

        // Runs before the listener is attached, so setting the switch from the stored flag here
        // does not fire onCheckedChanged or open the time picker. It also reschedules or cancels
        // the alarm to match the stored state.
        toggleReminder(false, false);
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleReminder(true, isChecked); // True means user clicked the switch
            }
        });

        // Loads the stored reminder time into reminderHour and reminderMinute, so a picker opened
        // later starts at that time.
        updateReminderText(SettingsStore.getReminderTime(getActivity()));
    }


    /**
     * Parses the stored string twice with the full pattern, once to take the hour and once to take
     * the minute. Each parse failure is only logged and leaves that field at its previous value.
     */
    private void updateReminderText(String mReminderTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMinute = new SimpleDateFormat("mm");
        try {
            reminderHour = Integer.parseInt(sdfHour.format(sdf.parse(mReminderTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            reminderMinute = Integer.parseInt(sdfMinute.format(sdf.parse(mReminderTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The minute is padded to two digits and the hour is not. For example, a stored time of
        // 09:05:00 gives hour 9 and minute 5, shown as "9:05".
        reminderTimeView.setText(reminderHour + ":" + (reminderMinute < 10 ? "0" : "") + reminderMinute);
    }


    /**
     * Serves two callers. With isClicked false it restores the switch and the alarm from
     * SettingsStore. With isClicked true it stores the user's new switch state, then asks for a
     * time or cancels the alarm.
     */
    private void toggleReminder(boolean isClicked, boolean isChecked) {
        if (!isClicked) {
            reminderSwitch.setChecked(SettingsStore.isReminderEnabled(getActivity()));
            // Cancels any existing reminder before scheduling from the stored date and time, so
            // one alarm replaces the other. A string that fails to parse skips both calls and
            // leaves the alarm as it was.
            if (SettingsStore.isReminderEnabled(getActivity())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    Log.d("jdoe", SettingsStore.getReminderTime(getActivity()));
                    date = sdf.parse(SettingsStore.getReminderTime(getActivity()));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Cancel old reminder if exists
                    AppUtils.cancelReminder(getActivity());
                    // Set up new reminder
                    AppUtils.scheduleReminder(getActivity(), calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.cancelReminder(getActivity());
            }
        } else {
            // Store reminder state
            SettingsStore.setReminderEnabled(getActivity(), isChecked);
            // The picker opens at the hour and minute last read, in 24-hour mode, and the chosen
            // time arrives in onTimeSet.
            if (isChecked) {
                // Open dialog to change time
                new TimePickerDialog(getActivity(), this, reminderHour, reminderMinute, true).show();
            } else {
                // Cancel alarm
                AppUtils.cancelReminder(getActivity());
            }
        }
    }


    // 1: default goal, 2: custom goal dialog, otherwise refresh buttons from the stored goal
    private void updateGoalButtons(int isClicked) {
        // Writes the default goal of 10000 and marks the default button as selected with the edit
        // frame and pink text. The custom button goes back to its plain frame and label.
        if (isClicked == 1) {
            SettingsStore.setGoal(getActivity(), 10000);
            defaultGoalButton.setBackgroundResource(R.drawable.ic_frame_edit);
            defaultGoalButton.setTextColor(getResources().getColor(R.color.pink));
            customGoalButton.setBackgroundResource(R.drawable.ic_info_frame);
            customGoalButton.setTextColor(getResources().getColor(R.color.text_1));
            customGoalButton.setText(R.string.setting_step_goal_custom);
        } else if (isClicked == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_custom_goal_settings, null);
            final EditText goalInput = (EditText) dialogView.findViewById(R.id.edtCustomGoalDialog);
            builder.setTitle(R.string.setting_step_goal_set_custom);
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // value stays 0 when the text is empty or not a number. That path dismisses
                    // the dialog and then, because 0 is below 500, also shows the goal-required
                    // toast.
                    int value = 0;
                    try {
                        value = Integer.parseInt(goalInput.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                    // Goals under 500 are refused with a toast and nothing is stored. For example,
                    // 499 is refused, while 500 is saved and shown on the custom button as "500".
                    if (value < 500) {
                        Toast.makeText(getActivity(), R.string.me_goal_required, Toast.LENGTH_SHORT).show();
                    } else {
                        SettingsStore.setGoal(getActivity(), value);
                        defaultGoalButton.setBackgroundResource(R.drawable.ic_info_frame);
                        defaultGoalButton.setTextColor(getResources().getColor(R.color.text_1));
                        customGoalButton.setBackgroundResource(R.drawable.ic_frame_edit);
                        customGoalButton.setTextColor(getResources().getColor(R.color.pink));
                        // The label reads the goal back from SettingsStore instead of using value,
                        // so it shows what was stored.
                        customGoalButton.setText(SettingsStore.getGoal(getActivity()) + "");
                        dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            // Only a stored goal of exactly 10000 is drawn as the default. A custom entry of 10000
            // is therefore shown as the default button on the next refresh.
            if (SettingsStore.getGoal(getActivity()) == 10000) {
                defaultGoalButton.setBackgroundResource(R.drawable.ic_frame_edit);
                defaultGoalButton.setTextColor(getResources().getColor(R.color.pink));
                customGoalButton.setBackgroundResource(R.drawable.ic_info_frame);
                customGoalButton.setTextColor(getResources().getColor(R.color.text_1));
                customGoalButton.setText(R.string.setting_step_goal_custom);
            } else {
                defaultGoalButton.setBackgroundResource(R.drawable.ic_info_frame);
                defaultGoalButton.setTextColor(getResources().getColor(R.color.text_1));
                customGoalButton.setBackgroundResource(R.drawable.ic_frame_edit);
                customGoalButton.setTextColor(getResources().getColor(R.color.pink));
                customGoalButton.setText(SettingsStore.getGoal(getActivity()) + "");
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row or button id maps to one action. Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.lnFeedbackSetting:
                AppUtils.sendFeedback(getActivity());
                break;
            case R.id.lnRateUsSetting:
                intent = new Intent(getActivity(), CloseApp_RateApp.class);
                // Passes the value 2 under the "close_app" extra.
                intent.putExtra("close_app", 2);
                startActivity(intent);
                break;
            case R.id.lnPrivacyPolicySetting:
                // The ad appears only if one has already loaded, and the browser is started
                // straight after in either case.
                showInterstitialAd();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/privacy-policy/"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.lnShareAppSetting:
                AppUtils.shareApp(getActivity());
                break;
            case R.id.lnMoreGameSetting:
                showInterstitialAd();
                intent = new Intent(getActivity(), DiscoveryActivity.class);
                startActivity(intent);
                break;
            case R.id.lnChangeInforSetting:
                showInterstitialAd();
                intent = new Intent(getActivity(), RequireInforActivity.class);
                // Opens the profile input screen with the "setting_infor" extra set to true.
                intent.putExtra("setting_infor", true);
                startActivity(intent);
                break;
            case R.id.btGoalDefaultSetting:
                updateGoalButtons(1);
                break;
            case R.id.btGoalCustomtSetting:
                updateGoalButtons(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the goal buttons from the stored goal each time the screen comes back. Passing 0
        // selects the refresh branch.
        updateGoalButtons(0);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        try {
            // Builds today's date with the chosen hour and minute and the seconds zeroed; for
            // example, 7 and 30 give today at 07:30:00. The formatted string is stored and read
            // back to refresh the label and picker fields, and the same Calendar is handed to
            // scheduleReminder.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(calendar.getTime());
            SettingsStore.setReminderTime(getActivity(), time);
            updateReminderText(SettingsStore.getReminderTime(getActivity()));
            AppUtils.scheduleReminder(getActivity(), calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps interstitial setup so an exception from the ad library is logged here.
     */
    private void initAds() {
        try {
            setupInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupInterstitialAd() {
        interstitialAd = new PublisherInterstitialAd(getActivity());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Requests a fresh ad after each one is closed, so a later tap can show another. The first
        // request is made right after the listener is set.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();
            }
        });
        loadAdRequest();
    }

    private void loadAdRequest() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        // Skips showing when setup failed or no ad has finished loading, so the calling action
        // never waits for an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
