package com.gardaren.stepcounter.discovery;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.a_2;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;
import android.widget.LinearLayout;

import com.gardaren.stepcounter.util.AppUtils;
import com.hitekteam.stepcounter.R;

/**
 * Hosts the three discovery tabs (featured, games, apps) in a ViewPager; the screen is locked to
 * portrait.
 */
public class DiscoveryActivity extends c {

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

        DiscoveryPagerAdapter adapter = new DiscoveryPagerAdapter(f());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created and their ad loads run once.
        viewPager.setOffscreenPageLimit(2);
        // Tab titles are set after setupWithViewPager, which rebuilds the tabs from the adapter
        // and would drop titles set earlier.
        tabLayout.setupWithViewPager(viewPager);
        // Indexes 0 to 2 must match the positions used in DiscoveryPagerAdapter.
        tabLayout.a(0).d(R.string.discovery_featured);
        tabLayout.a(1).d(R.string.discovery_game);
        tabLayout.a(2).d(R.string.discovery_app);
        // Recolor the status bar and background whenever a tab is selected
        tabLayout.a(new TabLayout.b() {
            @Override
            public void a(TabLayout.e eVar) {
                try {
                    // The same color is passed to setStatusBarColor and to a_2.c, the same pair of
                    // calls onCreate uses with a color resource.
                    int color = AppUtils.randomNativeColor(DiscoveryActivity.this);
                    AppUtils.setStatusBarColor(DiscoveryActivity.this, color);
                    LinearLayout lnBackground = (LinearLayout) findViewById(R.id.lnBackground);
                    lnBackground.setBackgroundColor(a_2.c(DiscoveryActivity.this, color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void b(TabLayout.e eVar) {
            }

            @Override
            public void c(TabLayout.e eVar) {
            }
        });
    }


}
