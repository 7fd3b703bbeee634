/*
 * Shows one of two dialog panels, chosen by the integer extra "close_app": 0 shows an exit prompt
 * featuring one randomly picked recommended app, and any other value shows a five-star rating
 * panel. onCreate reads the mode once. showDialogLayout then makes one panel visible, and
 * setupDialogContent wires that panel's views; both look up views in the same inflated layout. The
 * rating panel draws the rating stored in SettingsStore. Each star tap saves a new rating, sends
 * ratings 1–3 to feedback and ratings 4–5 to this app's store page, then may close the screen.
 */
package com.gardaren.stepcounter.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardaren.stepcounter.discovery.AppEntry;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import java.util.ArrayList;
import java.util.Random;

public class CloseApp_RateApp extends AppCompatActivity {

    LinearLayout dialogCloseApp,dialogRateApp;
    /**
     * Read from the intent extra, and 0 (the exit prompt) when the extra is absent.
     */
    int closeAppMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_app__rate_app);
        AppUtils.setStatusBarColor(this,R.color.translucent_3);

        // Any exception while wiring either panel is caught here and only logged, so the screen
        // still opens with whatever listeners were set before the failure.
        try {
            closeAppMode = getIntent().getIntExtra("close_app",0);
            showDialogLayout(closeAppMode);
            setupDialogContent(closeAppMode);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @param mode 0 - Close Application , 1 - Rate Application
     */
    private void setupDialogContent(final int mode) {

        // Only 0 selects the exit prompt; every other value, including 2, falls into the rating
        // branch.
        if(mode==0){
            /**
             * Set up Close cApplication Section
             */

            final ArrayList<AppEntry> apps = AppUtils.getRecommendedApps(this);
            Button btYesCloseApp = (Button) findViewById(R.id.btYesCloseApp);
            Button btNoCloseApp = (Button) findViewById(R.id.btNoCloseApp);
            ImageView imgIcon = (ImageView) findViewById(R.id.imgIconRandomGame);
            LinearLayout lnGame = (LinearLayout) findViewById(R.id.lnRandomGame);

            /**
             * Get a random app
             */
            final int randomIndex = new Random().nextInt(apps.size());

            // randomIndex ranges from 0 to apps.size()-1, so with 3 apps it is 0, 1 or 2. An empty
            // list makes nextInt throw IllegalArgumentException just above this line; onCreate
            // catches it, and none of the buttons below get listeners.
            imgIcon.setImageResource(apps.get(randomIndex).getIconRes());
            lnGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the index chosen above, so the app opened is the one whose icon is
                    // shown.
                    AppUtils.openApp(CloseApp_RateApp.this,apps.get(randomIndex).getPackageName());
                }
            });

            btYesCloseApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this screen and every activity below it in the task.
                    ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                }
            });

            btNoCloseApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only this dialog activity and returns to the screen that launched it.
                    finish();
                }
            });


        } else {
            /**
             * Set up Rate Application Section
             */

            ImageView imgStar1Rate = (ImageView) findViewById(R.id.imgStar1Rate);
            ImageView imgStar2Rate = (ImageView) findViewById(R.id.imgStar2Rate);
            ImageView imgStar3Rate = (ImageView) findViewById(R.id.imgStar3Rate);
            ImageView imgStar4Rate = (ImageView) findViewById(R.id.imgStar4Rate);
            ImageView imgStar5Rate = (ImageView) findViewById(R.id.imgStar5Rate);

            // The stored rating sets how many leading stars are drawn selected; for example, 3
            // selects stars 1–3 and clears 4–5. A value outside 0–5 matches no branch and leaves
            // the layout's own images.
            if (SettingsStore.getRateApp(this)==0){
                imgStar1Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_un_selected);
            } else if (SettingsStore.getRateApp(this)==1){
                imgStar1Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_un_selected);
            } else if (SettingsStore.getRateApp(this)==2){
                imgStar1Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_un_selected);
            } else if (SettingsStore.getRateApp(this)==3){
                imgStar1Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_un_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_un_selected);
            } else if (SettingsStore.getRateApp(this)==4){
                imgStar1Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_un_selected);
            } else if (SettingsStore.getRateApp(this)==5){
                imgStar1Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar2Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar3Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar4Rate.setImageResource(R.drawable.ic_star_selected);
                imgStar5Rate.setImageResource(R.drawable.ic_star_selected);
            }


            imgStar1Rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stars 1–3 share this shape: save the rating, open feedback, then close. In
                    // mode 1, finishAffinity closes this activity and those beneath it in the
                    // task. In mode 2, only this screen closes. Any other rating-mode value leaves
                    // the screen open.
                    SettingsStore.setRateApp(CloseApp_RateApp.this,1);
                    AppUtils.sendFeedback(CloseApp_RateApp.this);
                    if (mode==1)
                        ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                    else if (mode==2)
                        finish();
                }
            });

            imgStar2Rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRateApp(CloseApp_RateApp.this,2);
                    AppUtils.sendFeedback(CloseApp_RateApp.this);
                    if (mode==1)
                        ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                    else if (mode==2)
                        finish();
                }
            });

            imgStar3Rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRateApp(CloseApp_RateApp.this,3);
                    AppUtils.sendFeedback(CloseApp_RateApp.this);
                    if (mode==1)
                        ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                    else if (mode==2)
                        finish();
                }
            });

            imgStar4Rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRateApp(CloseApp_RateApp.this,4);
                    // Ratings 4 and 5 open this app's own package page through openUrlOrStore
                    // instead of sending feedback.
                    AppUtils.openUrlOrStore(CloseApp_RateApp.this,getPackageName());
                    if (mode==1)
                        ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                    else if (mode==2)
                        finish();
                }
            });

            imgStar5Rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRateApp(CloseApp_RateApp.this,5);
                    // Same as star 4 except that the stored rating is 5.
                    AppUtils.openUrlOrStore(CloseApp_RateApp.this,getPackageName());
                    if (mode==1)
                        ActivityCompat.finishAffinity(CloseApp_RateApp.this);
                    else if (mode==2)
                        finish();
                }
            });

        }
    }

    /**
     * Show And hide Layout
     * @param mode 0 - Close Application , 1 - Rate Application
     */
    private void showDialogLayout(int mode) {

        // Both panels are looked up and stored in fields, and exactly one of them is made visible.
        dialogCloseApp = (LinearLayout) findViewById(R.id.lnDialogCloseApp);
        dialogRateApp = (LinearLayout) findViewById(R.id.lnDialogRateApp);

        // Uses the same test as setupDialogContent: 0 shows the exit panel, and any other value
        // shows the rating panel.
        if(mode==0){
            dialogRateApp.setVisibility(View.GONE);
            dialogCloseApp.setVisibility(View.VISIBLE);
        } else {
            dialogCloseApp.setVisibility(View.GONE);
            dialogRateApp.setVisibility(View.VISIBLE);
        }
    }
}
