/*
 * Shows the user's achievements: a line chart of steps for the last seven calendar days, plus two
 * rows of badge icons lit by the all-time maximum steps and calories from StepDatabaseHelper.
 * onResume and a broadcast receiver both call updateBadges and setupChart to refresh the screen.
 * setupChart fills the shared records list so that index i matches day i of getLast7DayDates. The
 * selection callback a then reads that list through the chart entry's x value to fill the four
 * text views. The receiver is registered against the host activity when the view is built and
 * unregistered in onDestroyView.
 */
package com.gardaren.stepcounter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.g.b.e;
import com.gardaren.stepcounter.activity.ListAchievementActivity;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.NativeAdLoader;
import com.hitekteam.stepcounter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AchievementFragment extends Fragment implements com.github.mikephil.charting.h.d{
    LineChart chart;
    TextView stepsText;
    TextView caloriesText;
    TextView timeText;
    TextView distanceText;
    ImageView listIcon;
    /**
     * Index k of badgeIcons gets its image once the maximum steps reach the k-th step tier in
     * updateBadges; secondBadgeIcons works the same way with the calorie tiers.
     */
    ImageView[] badgeIcons = new ImageView[6];
    ImageView[] secondBadgeIcons = new ImageView[6];
    ImageView completeIcon;

    BroadcastReceiver updateReceiver;

    /**
     * After setupChart this holds exactly seven entries, oldest day first, and empty StepRecord
     * objects stand for days with no data.
     */
    ArrayList<StepRecord>records;

    StepDatabaseHelper dbHelper;


    /**
     * Shared by getLast7DayDates and formatDayLabels; a stored record's date must be in this exact
     * text form to be matched to a chart day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archievement, container, false);
        // Created before initViews because the receiver built there queries it.
        dbHelper = new StepDatabaseHelper(getActivity());
        initViews(view);
        Log.d("StepCounterLog",dbHelper.getMaxCalories(getActivity())+" - "+dbHelper.getMaxSteps(getActivity()));

        // The ad call sits in its own try block so a failure there still lets the inflated view be
        // returned.
        try {
            NativeAdLoader.loadAd("YOUR_AD_UNIT_ID",
                    (LinearLayout)view.findViewById(R.id.lnNative), getActivity() ,
                    "YOUR_PLACEMENT_ID", R.layout.native_fb_large, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initViews(View parentView) {
        chart = (LineChart)parentView.findViewById(R.id.lineChartArchievement);
        stepsText =(TextView)parentView.findViewById(R.id.tvNumberStepArchievement);
        caloriesText =(TextView)parentView.findViewById(R.id.tvCaloArchievement) ;
        distanceText =(TextView)parentView.findViewById(R.id.tvKmArchievement);
        timeText =(TextView)parentView.findViewById(R.id.tvTimeArchievement);
        listIcon=(ImageView)parentView.findViewById(R.id.imgListArchievement);
        completeIcon=(ImageView)parentView.findViewById(R.id.imgCompleteArchievement);
        badgeIcons[0]=(ImageView)parentView.findViewById(R.id.lnBadge1);
        badgeIcons[1]=(ImageView)parentView.findViewById(R.id.lnBadge2);
        badgeIcons[2]=(ImageView)parentView.findViewById(R.id.lnBadge3);
        badgeIcons[3]=(ImageView)parentView.findViewById(R.id.lnBadge4);
        badgeIcons[4]=(ImageView)parentView.findViewById(R.id.lnBadge5);
        badgeIcons[5]=(ImageView)parentView.findViewById(R.id.lnBadge6);

        secondBadgeIcons[0]=(ImageView)parentView.findViewById(R.id.lnBadge11);
        secondBadgeIcons[1]=(ImageView)parentView.findViewById(R.id.lnBadge22);
        secondBadgeIcons[2]=(ImageView)parentView.findViewById(R.id.lnBadge33);
        secondBadgeIcons[3]=(ImageView)parentView.findViewById(R.id.lnBadge44);
        secondBadgeIcons[4]=(ImageView)parentView.findViewById(R.id.lnBadge55);
        secondBadgeIcons[5]=(ImageView)parentView.findViewById(R.id.lnBadge66);
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ListAchievementActivity.class));
            }
        });
        // A broadcast refreshes the same state as onResume, so data saved while the screen is
        // visible shows without leaving it.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateBadges(dbHelper.getMaxSteps(getActivity()),
                        dbHelper.getMaxCalories(getActivity()));
                setupChart();
            }
        };
        IntentFilter filter = new IntentFilter("com.ddh.smb.changestep");
        // Each call to onCreateView registers one receiver on the activity, and onDestroyView
        // removes it.
        getActivity().registerReceiver(updateReceiver, filter);
    }

    private void setupChart() {
        chart.setOnChartValueSelectedListener(this);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // Rows come newest id first, so keeping indexes 0 to 6 keeps the seven most recently
        // inserted rows.
        records = dbHelper.getAllRecords();

        if (records.size()>1)
            for (int i = records.size() - 1; i >= 0; i--) {
                if (i>=7)
                    records.remove(i);

            }

        String[] daysLabel = formatDayLabels(getLast7DayDates());
        String[] daysDateText = getLast7DayDates();

        // Reversing puts the oldest of the kept rows first, matching the oldest-first order of the
        // date arrays.
        Collections.reverse(records);
        int sizeOld = records.size();
        // Padding at the front brings the list to seven entries so that records.set(i) below stays
        // in range; for example, three stored rows get four empty records in front.
        if (records.size()<7){
            for (int i =0;i<7-sizeOld;i++){
                records.add(0,new StepRecord());
            }
        }
        // put each record at the index of its day among the last 7 days, an empty one where none matches
        ArrayList<StepRecord> sourceRecords = new ArrayList<>(records);
        // The scan reads a copy, so placing a row never hides it from a later day's search. If
        // only today and two days ago have rows, indexes 6 and 4 get them and the other five
        // become empty records.
        for (int i = daysDateText.length-1;i>=0;i--){
            boolean matched=false;
            for (int j = sourceRecords.size()-1;j>=0;j--){
                if (daysDateText[i].equals(sourceRecords.get(j).getDate())){
                    matched=true;
                    records.set(i,sourceRecords.get(j));
                    break;
                }
            }
            if (matched==false)
                records.set(i,new StepRecord());
        }

        ArrayList<com.github.mikephil.charting.d.i> values = new ArrayList<>();
        // The x value is the day index 0 to 6, and the y value is the step count cast to int.
        for (int i = 0 ;i<records.size();i++)
            values.add(new com.github.mikephil.charting.d.i(i,(int)records.get(i).getSteps()));

        // create a dataset and give it a type
        k set1 = new k(values,getString(R.string.archi_step));
        set1.b(getResources().getColor(R.color.blue));

        set1.g(getResources().getColor(R.color.yellow_2));

        set1.c(getResources().getColor(R.color.green));
        set1.b(0f);
        set1.d(2f);
        set1.a(0f);
        set1.h(100);

        ArrayList<e> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // create a data object with the datasets
        com.github.mikephil.charting.d.j data = new com.github.mikephil.charting.d.j(dataSets);

        // set data
        chart.setData(data);

        chart.getAxisLeft().b(getResources().getColor(R.color.text_1));
        chart.getAxisRight().b(getResources().getColor(R.color.text_1));
        chart.getDescription().a(true);
        chart.getDescription().b(getResources().getColor(R.color.text_1));
        chart.getDescription().a(getResources().getString(R.string.archi_step));
        chart.getLegend().b(getResources().getColor(R.color.text_1));
        h xAxis = chart.getXAxis();

        // The formatter turns each x index into the weekday name of the matching day.
        xAxis.a(new DayLabelFormatter(daysLabel));
        xAxis.b(getResources().getColor(R.color.text_1));
        xAxis.a(h.a.BOTTOM);
    }

    @Override
    public void a(com.github.mikephil.charting.d.i entry, com.github.mikephil.charting.f.c highlight) {
        try {
            StepRecord record = records.get((int) entry.i());
            // Padding and unmatched days are empty records, which show dashes instead of values.
            if (record.getDate() != null && !record.getDate().equals("")) {
                stepsText.setText(record.getSteps() + "");
                caloriesText.setText(record.getCalories() + "");
                // Active minutes are multiplied by 60000 before formatting; for example, 25
                // becomes 1500000.
                timeText.setText(AppUtils.formatDuration(record.getActiveMinutes() * 60 * 1000));
                distanceText.setText(record.getDistance() + "");
                // Goal state 0 gets the same dimming filter as empty days and 1 gets the plain
                // filter; any other value leaves the icon's current filter in place.
                if (record.getGoalReached()==0)
                    completeIcon.setColorFilter(Color.parseColor("#3dffffff"));
                else
                if (record.getGoalReached()==1)
                        completeIcon.setColorFilter(Color.parseColor("#ffffff"));
            } else {
                stepsText.setText("--");
                caloriesText.setText("--");
                timeText.setText("--");
                distanceText.setText("--");
                completeIcon.setColorFilter(Color.parseColor("#3dffffff"));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void c_() {
        // Only logs; the text views keep the last selected day's values.
        Log.d("StepCounterLog","onNothingSelected");
    }
    /**
     * Maps an axis value to the day label at that index; the label array comes from
     * formatDayLabels in oldest-first order.
     */
    public class DayLabelFormatter implements com.github.mikephil.charting.e.d {
        private String[] labels;

        public DayLabelFormatter(String[] labels){
            this.labels = labels;
        }

        @Override
        public String a(float value, com.github.mikephil.charting.c.a axis) {
            // The value is truncated to an int index, so it must fall within 0 to 6 for the
            // seven-label array.
            return labels[(int) value];
        }
    }

    /**
     * Returns yyyy-MM-dd strings for the six days before today plus today, oldest first.
     */
    private String[] getLast7DayDates() {
        String[] label = new String[7];
        Calendar[] cals = new Calendar[7];
        for (int i=0 ;i<cals.length;i++) {
            cals[i] = Calendar.getInstance();
            // Each slot starts from a new Calendar set to now, moves back six days and then
            // forward i days: i = 0 gives six days ago, i = 2 gives four days ago, and i = 6 gives
            // today.
            cals[i].add(Calendar.DATE, -6);
            cals[i].add(Calendar.DATE, i);
            label[i] = dateFormat.format(cals[i].getTime());
        }
        return label;
    }

    private String[] formatDayLabels(String[] labels) {
        String[] labelsArr = new String[labels.length];
        // "EE" gives the short weekday name in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("EE");
        for (int i = 0;i<labelsArr.length;i++){
            try {
                labelsArr[i]=format.format(dateFormat.parse(labels[i]));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return labelsArr;
    }

    /**
     * Lights badges by tier. The step tiers start at 5000, 10000, 15000, 50000, 80000 and 120000
     * and light one to six icons; for example, a maximum of 60000 steps lights the first four. No
     * icon is ever reset, so a later, lower maximum leaves earlier images in place.
     */
    private void updateBadges(int step,float calories) {
        if (step>=5000){
            if (step>=120000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                badgeIcons[1].setImageResource(R.drawable.badge_2);
                badgeIcons[2].setImageResource(R.drawable.badge_3);
                badgeIcons[3].setImageResource(R.drawable.badge_4);
                badgeIcons[4].setImageResource(R.drawable.badge_5);
                badgeIcons[5].setImageResource(R.drawable.badge_6);
            }
            else if (step>=80000&&step<120000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                badgeIcons[1].setImageResource(R.drawable.badge_2);
                badgeIcons[2].setImageResource(R.drawable.badge_3);
                badgeIcons[3].setImageResource(R.drawable.badge_4);
                badgeIcons[4].setImageResource(R.drawable.badge_5);
            }
            else if (step>=50000&&step<80000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                badgeIcons[1].setImageResource(R.drawable.badge_2);
                badgeIcons[2].setImageResource(R.drawable.badge_3);
                badgeIcons[3].setImageResource(R.drawable.badge_4);
            }
            else if (step>=15000&&step<50000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                badgeIcons[1].setImageResource(R.drawable.badge_2);
                badgeIcons[2].setImageResource(R.drawable.badge_3);
                }
            else if (step>=10000&&step<15000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                badgeIcons[1].setImageResource(R.drawable.badge_2);
                }
            else if (step>=5000&&step<10000){
                badgeIcons[0].setImageResource(R.drawable.badge_1);
                }
        }

        // The calorie tiers start at 250, 500, 1000, 2000, 3500 and 5000; for example, 1200
        // calories lights the first three icons of the second row.
        if (calories>=250){
            if (calories>=5000){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
                secondBadgeIcons[1].setImageResource(R.drawable.badge_22);
                secondBadgeIcons[2].setImageResource(R.drawable.badge_33);
                secondBadgeIcons[3].setImageResource(R.drawable.badge_44);
                secondBadgeIcons[4].setImageResource(R.drawable.badge_55);
                secondBadgeIcons[5].setImageResource(R.drawable.badge_66);
            }
            else if (calories>=3500&&calories<5000){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
                secondBadgeIcons[1].setImageResource(R.drawable.badge_22);
                secondBadgeIcons[2].setImageResource(R.drawable.badge_33);
                secondBadgeIcons[3].setImageResource(R.drawable.badge_44);
                secondBadgeIcons[4].setImageResource(R.drawable.badge_55);
            }
            else if (calories>=2000&&calories<3500){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
                secondBadgeIcons[1].setImageResource(R.drawable.badge_22);
                secondBadgeIcons[2].setImageResource(R.drawable.badge_33);
                secondBadgeIcons[3].setImageResource(R.drawable.badge_44);
            }
            else if (calories>=1000&&calories<2000){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
                secondBadgeIcons[1].setImageResource(R.drawable.badge_22);
                secondBadgeIcons[2].setImageResource(R.drawable.badge_33);
            }
            else if (calories>=500&&calories<1000){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
                secondBadgeIcons[1].setImageResource(R.drawable.badge_22);
            }
            else if (calories>=250&&calories<500){
                secondBadgeIcons[0].setImageResource(R.drawable.badge_11);
            }
        }
    }
    @Override
    public void onResume() {
        // This is the first place the chart and badges get filled after the view is built; errors
        // are caught so a database or chart failure does not stop the resume.
        super.onResume();
        try {
            updateBadges(dbHelper.getMaxSteps(getActivity()),
                    dbHelper.getMaxCalories(getActivity()));
            setupChart();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews so the activity does not keep a receiver for a
        // destroyed view.
        super.onDestroyView();
        if (updateReceiver != null)
            getActivity().unregisterReceiver(updateReceiver);
    }

}
