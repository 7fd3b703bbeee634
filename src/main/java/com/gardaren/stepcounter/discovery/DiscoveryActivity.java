/*
 * Hosts the discovery screen, a ViewPager with three tabs backed by DiscoveryPagerAdapter.
 * onCreate sets the layout, the initial red_2 status bar and portrait orientation before wiring
 * the pager and tabs. Each time a tab is selected, the status bar and the lnBackground container
 * are recolored with a color picked by AppUtils.randomNativeColor.
 */
package com.gardaren.stepcounter.discovery;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.gardaren.stepcounter.util.AppUtils;
import com.hitekteam.stepcounter.R;

public class DiscoveryActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discovery);
        AppUtils.setStatusBarColor(this, R.color.red_2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupViews();
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPagerDiscovery);
        tabLayout = (TabLayout) findViewById(R.id.tabDiscovery);

        DiscoveryPagerAdapter adapter = new DiscoveryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive. Switching tabs then does not
        // rebuild a fragment's grid or reload its ad.
        viewPager.setOffscreenPageLimit(2);
        // The tabs are created from the adapter's count. The adapter supplies no titles, so the
        // texts are set by hand afterwards, and getTabAt(0..2) only works because the count is 3.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.discovery_featured);
        tabLayout.getTabAt(1).setText(R.string.discovery_game);
        tabLayout.getTabAt(2).setText(R.string.discovery_app);
        // Recolor the status bar and background whenever a tab is selected
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A failure in color lookup or the background view is printed and the tab switch
                // still goes ahead.
                try {
                    // The same color is passed to setStatusBarColor and to ContextCompat.getColor, the same pair of
                    // calls onCreate uses with a color resource.
                    int color = AppUtils.randomNativeColor(DiscoveryActivity.this);
                    AppUtils.setStatusBarColor(DiscoveryActivity.this, color);
                    // The container is looked up again on every selection rather than cached.
                    LinearLayout lnBackground = (LinearLayout) findViewById(R.id.lnBackground);
                    lnBackground.setBackgroundColor(ContextCompat.getColor(DiscoveryActivity.this, color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


}
