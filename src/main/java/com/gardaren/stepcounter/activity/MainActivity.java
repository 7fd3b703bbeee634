/*
 * Hosts the app's four tabbed screens in a ViewPager and handles leaving the app. onCreate starts
 * loading an interstitial ad, then builds the tabs, tinting the selected tab's icon one color and
 * the others another, and swapping tints as tabs change. Pressing back closes the navigation
 * drawer if it is open. Otherwise it launches CloseApp_RateApp in exit or rating mode, chosen from
 * the stored rating, and shows the interstitial if one has finished loading. After the ad is
 * closed, a new one is requested for the next back press.
 */
package com.gardaren.stepcounter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.gardaren.stepcounter.adapter.TabPagerAdapter;
import com.gardaren.stepcounter.ui.AchievementFragment;
import com.gardaren.stepcounter.ui.ProfileFragment;
import com.gardaren.stepcounter.ui.SettingsFragment;
import com.gardaren.stepcounter.ui.StartFragment;
import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.hitekteam.stepcounter.R;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private int[] tabIcons = {
            R.drawable.ic_menu_start,
            R.drawable.ic_menu_archievement,
            R.drawable.ic_menu_me,
            R.drawable.ic_menu_settings
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.setStatusBarColor(this,R.color.background_3);
        initAds();
        setupTabs();
    }

    /**
     * Setup Tab layout
     * We have 4 tabs
     */
    private void setupTabs(){
        tabLayout  = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Fragments are added in tab order: the index of each addFragment call is the tab position
        // whose icon is set below.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new StartFragment(), getString(R.string.main_1));
        pagerAdapter.addFragment(new AchievementFragment(), getString(R.string.main_2));
        pagerAdapter.addFragment(new ProfileFragment(), getString(R.string.main_3));
        pagerAdapter.addFragment(new SettingsFragment(), getString(R.string.main_4));
        viewPager.setAdapter(pagerAdapter);
        // cache viewPage
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPage
        tabLayout.setupWithViewPager(viewPager);
        // setupTabIcons
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

        // Tab 0 starts selected, so it alone gets the selected tint; the listener below keeps the
        // tints in sync after that.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#3dffffff"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.parseColor("#3dffffff"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(Color.parseColor("#3dffffff"), PorterDuff.Mode.SRC_IN);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#3dffffff"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // super.onBackPressed is not called, so back does not finish MainActivity here. The
            // exit screen is started first, then the ad is shown if one is ready.
            chooseExitScreen(SettingsStore.getRateApp(this));
            showInterstitial(); // Show ad
        }
    }

    /**
     * To choose screen to exit application
     * @param rateApp
     */
    private void chooseExitScreen(int rateApp) {

        // While no rating is stored (0), each back press picks the rate or exit screen with equal
        // odds through nextInt(2). Once a rating exists, only the exit prompt appears.
        if (rateApp==0){
            int random = new Random().nextInt(2);
            if(random==0){
                openCloseScreen();
            } else {
                openRateScreen();
            }
        }else {
            openCloseScreen();
        }
    }

    /**
     * Open rate screen
     */
    void openRateScreen()
    {
        Intent intent = new Intent(MainActivity.this,CloseApp_RateApp.class);
        // Extra 1 makes CloseApp_RateApp show the rating panel, whose star taps then call
        // finishAffinity.
        intent.putExtra("close_app",1);
        startActivity(intent);
    }

    /**
     * Open close screen
     */
    void openCloseScreen()
    {
        Intent intent = new Intent(MainActivity.this,CloseApp_RateApp.class);
        // Extra 0 selects the exit panel.
        intent.putExtra("close_app",0);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    PublisherInterstitialAd interstitialAd;

    private void initAds(){
        // Errors during ad setup are logged, so the tabs are still built afterwards.
        try {

            loadInterstitial();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    // Create the interstitial ad and load it again whenever the listener is notified
    private void loadInterstitial() {
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading a fresh ad each time one is closed, so the next back press can
                // show it.
                loadAdRequest();
            }
        });
        loadAdRequest();
    }

    private void loadAdRequest() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Does nothing if the ad is missing or not yet loaded; the back press has already opened
        // the exit screen.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
