package com.gardaren.stepcounter.discovery;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.t;

/**
 * Maps pager positions 0, 1, 2 to the featured, games and apps fragments.
 */
public class DiscoveryPagerAdapter extends t{
    public DiscoveryPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public int b() {
        // Must stay equal to the cases below; a larger count would return a null fragment.
        return 3;
    }

    @Override
    public i a(int position) {
        i fragment=null;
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
