/*
 * Builds the game tab, a grid of seven game entries shown through AppListAdapter. onCreateView
 * inflates fragment_game, fills the grid from createGameApps, and then tries NativeAdLoader in a
 * separate try block, so an ad failure leaves the grid intact.
 */
package com.gardaren.stepcounter.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gardaren.stepcounter.util.NativeAdLoader;
import com.hitekteam.stepcounter.R;

import java.util.ArrayList;

public class GameFragment extends Fragment {
    AppListAdapter adapter;
    ArrayList<AppInfo> apps;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        gridView = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        // The list is rebuilt whenever the view is recreated.
        apps = createGameApps();
        adapter = new AppListAdapter(getActivity(), apps);
        gridView.setAdapter(adapter);
        // Exceptions from ad loading are printed and do not prevent the view from being returned.
        try {
            NativeAdLoader.loadAd("YOUR_AD_UNIT_ID", (LinearLayout) view.findViewById(R.id.lnNative), getActivity(), "YOUR_AD_UNIT_ID", R.layout.native_fb_large, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * These seven entries are also in the featured list, as separate objects. All urls are "", so
     * taps on uninstalled games go to the store.
     */
    private ArrayList<AppInfo> createGameApps() {
        ArrayList<AppInfo> Apps = new ArrayList<>();
        AppInfo rollBall = new AppInfo("Roll Ball", "com.darksoul.rollinginthedark", R.drawable.ic_game_rolling, "");
        AppInfo godLine = new AppInfo("God Line", "com.darksoul.godline.onestroke", R.drawable.ic_game_god_line, "");
        AppInfo dragonGoku = new AppInfo("Dragon Goku", "com.successlight.dragonboy", R.drawable.ic_game_goku, "");
        AppInfo shootEgg = new AppInfo("Shoot Egg", "com.eggshoot.bubbleshoot", R.drawable.ic_game_shootegg, "");
        AppInfo pipeLines = new AppInfo("Pipe Lines", "com.ghostrider.pipelines", R.drawable.ic_game_pipe, "");
        AppInfo belikeABoss = new AppInfo("Belike a Boss", "com.ghostrider.flowfree.belikeaboss", R.drawable.ic_game_belike_boss, "");
        AppInfo cyberGunfu = new AppInfo("Cyber Gunfu", "com.juralab.cybergunfu", R.drawable.ic_game_cyber, "");
        // Display order follows these adds. For example, pipeLines is at position 0 even though
        // rollBall is declared first.
        Apps.add(pipeLines);
        Apps.add(belikeABoss);
        Apps.add(cyberGunfu);
        Apps.add(godLine);
        Apps.add(dragonGoku);
        Apps.add(rollBall);
        Apps.add(shootEgg);

        return Apps;
    }

}
