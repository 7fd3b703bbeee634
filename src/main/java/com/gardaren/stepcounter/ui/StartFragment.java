/*
 * Shows today's step totals on the start screen and lets the user start or stop StepCounterService
 * from one state button. onCreateView loads today's StepRecord from StepDatabaseHelper before
 * binding the views. This order matters because bindViews fills the texts and goal colors from
 * that record and inserts an empty row for today when AppUtils reports none. Later updates arrive
 * as broadcasts, and the receiver re-reads today's row from the database and redraws the numbers
 * and colors. The receiver and the pulsing animation are set up with the view and released in
 * onDestroyView.
 */
package com.gardaren.stepcounter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaren.stepcounter.controller.StepCounterService;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartFragment extends Fragment implements SensorEventListener, View.OnClickListener {
    LinearLayout stateLayout;
    TextView stateTextView, timeView, goalView, nameView, stepsView, caloriesView, distanceView,goalLabelView;
    ImageView ovalOutImage, successImage, stateImage;
    Animation scaleAnimation;
    /**
     * Opened once for each view creation and reused by the receiver on every re-read.
     */
    StepDatabaseHelper stepDatabase;
    /**
     * Today's row as read in onCreateView. It is used only for the first draw, while each
     * broadcast reads a fresh record.
     */
    StepRecord todayRecord;
    BroadcastReceiver stepReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        stepDatabase = new StepDatabaseHelper(getActivity());
        // Must run before bindViews, which reads this record.
        todayRecord = stepDatabase.getRecord(AppUtils.getToday(getActivity()));
        bindViews(view);
        registerStepReceiver();
        return view;
    }


    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tvNameStart);
        stepsView = (TextView) view.findViewById(R.id.tvNumberStepStart);
        goalView = (TextView) view.findViewById(R.id.tvGoalStart);
        goalLabelView = (TextView) view.findViewById(R.id.tvtextGoalStart);
        caloriesView = (TextView) view.findViewById(R.id.tvCaloStart);
        timeView = (TextView) view.findViewById(R.id.tvTimeStart);
        distanceView = (TextView) view.findViewById(R.id.tvKmStart);
        stateTextView = (TextView) view.findViewById(R.id.tvStateStart);
        ovalOutImage = (ImageView) view.findViewById(R.id.imgOvalOutStart);
        successImage = (ImageView) view.findViewById(R.id.imgSuccessStart);
        stateImage = (ImageView) view.findViewById(R.id.imgStateStart);
        stateLayout = (LinearLayout) view.findViewById(R.id.lnStateStart);
        scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        stateLayout.setOnClickListener(this);

        // All initial drawing shares one try block, so an exception in any step skips every step
        // after it.
        try {
            nameView.setText(SettingsStore.getName(getActivity()) + "");
            goalView.setText(SettingsStore.getGoal(getActivity()) + "");
            stepsView.setText(todayRecord.getSteps() + "");
            caloriesView.setText(todayRecord.getCalories() + "");
            distanceView.setText(todayRecord.getDistance() + "");
            // Active time is held in minutes and converted to milliseconds for formatDuration; for
            // example, 25 minutes becomes 1,500,000 ms.
            timeView.setText(AppUtils.formatDuration(todayRecord.getActiveMinutes() * 60 * 1000));
            // The button shows the paused (play) state whenever the service's running flag is
            // false.
            updateStateButton(!StepCounterService.running);
            updateStepColors();

            // Inserts a zeroed row for today only when AppUtils reports no record for today yet.
            if (!AppUtils.hasRecordToday(getActivity())) {
                saveTodayRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveTodayRecord() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            // The row id is the local date as yyyy-MM-dd. The timestamp is the current time, and
            // every other value starts at zero.
            String recordID = sdf.format(currentDate);

            StepRecord record = new StepRecord(recordID, currentDate.getTime(), 0L, 0f, 0, 0f);
            stepDatabase.insertRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Goal reached (1) shows the success image and white text, otherwise (0) the normal colors
    private void updateStepColors() {

        try {
            // Only the flag values 1 and 0 change anything. Any other value leaves the current
            // image and colors as they are.
            if (todayRecord.getGoalReached() == 1) {
                successImage.setVisibility(View.VISIBLE);
                stepsView.setTextColor(getResources().getColor(R.color.white));
                goalView.setTextColor(getResources().getColor(R.color.white));
                goalLabelView.setTextColor(getResources().getColor(R.color.white));
            } else if (todayRecord.getGoalReached() == 0) {
                successImage.setVisibility(View.GONE);
                stepsView.setTextColor(getResources().getColor(R.color.pink));
                goalView.setTextColor(getResources().getColor(R.color.text_1));
                goalLabelView.setTextColor(getResources().getColor(R.color.text_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerStepReceiver() {
        stepReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Reads today's row again on every broadcast and ignores the intent's
                    // contents, so the screen shows what the database holds.
                    StepRecord record = stepDatabase.getRecord(AppUtils.getToday(getActivity()));

                    stepsView.setText(record.getSteps() + "");
                    caloriesView.setText(record.getCalories() + "");
                    distanceView.setText(record.getDistance() + "");
                    timeView.setText(AppUtils.formatDuration(record.getActiveMinutes() * 60 * 1000));

                    // Applies the same color rules as updateStepColors to the freshly read record.
                    if (record.getGoalReached() == 1) {
                        successImage.setVisibility(View.VISIBLE);
                        stepsView.setTextColor(getResources().getColor(R.color.white));
                        goalView.setTextColor(getResources().getColor(R.color.white));
                        goalLabelView.setTextColor(getResources().getColor(R.color.white));
                    } else if (record.getGoalReached() == 0) {
                        successImage.setVisibility(View.GONE);
                        stepsView.setTextColor(getResources().getColor(R.color.pink));
                        goalView.setTextColor(getResources().getColor(R.color.text_1));
                        goalLabelView.setTextColor(getResources().getColor(R.color.text_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter changeStepIntent = new IntentFilter("com.ddh.smb.changestep");
        // Registered once for each view creation and unregistered in onDestroyView; the callback uses views
        // and getActivity(), which stay valid only while the receiver is registered.
        getActivity().registerReceiver(stepReceiver, changeStepIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnStateStart) {
            try {
                Intent service;
                // Decides from the service's static running flag and flips the button at once,
                // without waiting for the service to start or stop.
                if (StepCounterService.running) {
                    service = new Intent(getActivity(), StepCounterService.class);
                    getActivity().stopService(service);
                    updateStateButton(true);
                } else {
                    service = new Intent(getActivity(), StepCounterService.class);
                    getActivity().startService(service);
                    updateStateButton(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * When isPaused is true it shows the play icon and start label and stops the pulse. When false
     * it shows the pause icon and label and starts the scale animation on the outer oval.
     */
    private void updateStateButton(boolean isPaused) {
        if (isPaused) {
            stateImage.setImageResource(R.drawable.ic_play_white);
            stateTextView.setText(R.string.start_start);
            ovalOutImage.clearAnimation();
        } else {
            stateImage.setImageResource(R.drawable.ic_pause_white);
            stateTextView.setText(R.string.start_pause);
            ovalOutImage.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only step-counter events are drawn, and the float value is shown as is; for example,
        // 1234 steps appear as "1234.0".
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            stepsView.setText("" + event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pulse so the animation does not keep running on a view that is being torn
        // down.
        ovalOutImage.clearAnimation();
        if (stepReceiver != null) {
            getActivity().unregisterReceiver(stepReceiver);
        }
    }
}
