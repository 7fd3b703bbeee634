/*
 * Lists every stored step record in a RecyclerView and shows the per-record averages of steps,
 * calories, active time and distance above the list. onCreate first loads a native ad into the
 * lnNative container. setupViews then builds the toolbar, reads all records from
 * StepDatabaseHelper once and hands that list to AchievementAdapter. Last, it calls showSummary,
 * which needs records to be loaded first. The toolbar's home button finishes the activity.
 */
package com.gardaren.stepcounter.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaren.stepcounter.adapter.AchievementAdapter;
import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.database.StepDatabaseHelper;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.NativeAdLoader;
import com.hitekteam.stepcounter.R;

import java.util.ArrayList;

public class ListAchievementActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView stepsText, caloriesText, timeText,distanceText;
    StepDatabaseHelper achievementStore;
    ArrayList<StepRecord> records;
    AchievementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_achievement);
        AppUtils.setStatusBarColor(this,R.color.status_bar);

        try {
            // Ad loading failures are caught and logged, so the list is still built.
            NativeAdLoader.loadAd("YOUR_NATIVE_AD_UNIT_ID",(LinearLayout) findViewById(R.id.lnNative), ListAchievementActivity.this,"YOUR_PLACEMENT_ID",
                    R.layout.native_fb_large,true);
        } catch (Exception e){
            e.printStackTrace();
        }

        setupViews();
    }

    /**
     * Setup views
     */
    private void setupViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.archi_list);

        stepsText = (TextView) findViewById(R.id.tvstepListArchievement);
        caloriesText = (TextView) findViewById(R.id.tvCaloListArchievement);
        timeText = (TextView) findViewById(R.id.tvTimeListArchievement);
        distanceText = (TextView) findViewById(R.id.tvKmListArchievement);

        recyclerView = (RecyclerView) findViewById(R.id.rvListArchievement);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Turns off nested scrolling, so the list does not pass its scrolling to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        achievementStore = new StepDatabaseHelper(this);
        // The list is read once here; the adapter and showSummary both use this same list object.
        records = achievementStore.getAllRecords();

        adapter = new AchievementAdapter(records,this);
        recyclerView.setAdapter(adapter);

        showSummary();

    }

    /**
     * Show the averages over all records
     */
    private void showSummary() {

        // Steps and minutes are summed as ints; calories and distance are summed as floats.
        int steps = 0, time = 0;
        float calo = 0, distance = 0;

        try {
            for (int i=0;i<records.size();i++){
                // The running sum is cast back to int on each iteration.
                steps = (int) (steps + records.get(i).getSteps());
                calo = calo + records.get(i).getCalories();
                time = time + records.get(i).getActiveMinutes();
                distance = distance + records.get(i).getDistance();
            }

            // Integer division drops the remainder: 25 steps over 2 records gives 12. With no
            // records this throws ArithmeticException, which is caught below, so the summary views
            // keep their layout text.
            int averageSteps = steps/records.size();
            float averageCalo = calo/records.size();
            int averageTime = time/records.size();
            float averageDistance = distance/records.size();

            stepsText.setText("" + averageSteps);
            caloriesText.setText("" + AppUtils.roundTo(averageCalo,2));
            // Average minutes are converted to milliseconds for formatDuration: 30 minutes becomes
            // 1,800,000 ms.
            timeText.setText(""+AppUtils.formatDuration(averageTime*60*1000));
            distanceText.setText("" + AppUtils.roundTo(averageDistance,2));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_archievement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just finishes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
