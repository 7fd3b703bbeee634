/*
 * Supplies the three discovery pages: position 0 is FeaturedFragment, 1 is GameFragment and 2 is
 * AppsFragment. A new fragment is created on each getItem call.
 */
package com.gardaren.stepcounter.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DiscoveryPagerAdapter extends FragmentStatePagerAdapter{
    public DiscoveryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0–2 returns null. getCount returning 3 keeps the pager within the
        // handled range.
        Fragment fragment=null;
        switch (position){
            case 0: fragment=new FeaturedFragment();
                break;
            case 1: fragment=new GameFragment();
                break;
            case 2: fragment=new AppsFragment();
                break;
        }
        return fragment;
    }
}
