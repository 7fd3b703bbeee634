/*
 * Builds the featured tab, which works the same way as the apps tab but uses fragment_featured and
 * a mixed list. onCreateView inflates the layout, fills the shared-id grid with createFeaturedApps
 * through AppListAdapter, and then calls NativeAdLoader inside its own try. The list holds
 * twenty-seven entries: the nineteen apps from AppsFragment plus eight games. One of those games,
 * One Line, is not in GameFragment's list.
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

public class FeaturedFragment extends Fragment {
    AppListAdapter adapter;
    ArrayList<AppInfo> apps;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        gridView = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        // A new list is built each time the view is created.
        apps = createFeaturedApps();
        adapter = new AppListAdapter(getActivity(), apps);
        gridView.setAdapter(adapter);
        // An ad failure is printed only, and the filled grid is still returned.
        try {
            NativeAdLoader.loadAd("YOUR_AD_UNIT_ID", (LinearLayout) view.findViewById(R.id.lnNative), getActivity(), "YOUR_AD_UNIT_ID", R.layout.native_fb_large, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Every entry is its own AppInfo object, separate from the matching entries in AppsFragment
     * and GameFragment. Changing a package id here does not change the other tabs, and each copy
     * has to be edited on its own. Every url is "", so taps on uninstalled entries go to the
     * store.
     */
    private ArrayList<AppInfo> createFeaturedApps() {
        ArrayList<AppInfo> Apps = new ArrayList<>();
        AppInfo volumeBooster = new AppInfo("Volume Booster", "com.ibear.volume.booster.sound.equalizer", R.drawable.ic_app_volume_booster, "");
        AppInfo phoneCooler = new AppInfo("Phone Cooler", "com.ibear.phonecooler.smartcooler", R.drawable.ic_app_phone_cooler, "");
        AppInfo antivirus = new AppInfo("Antivirus", "com.ibear.antivirus", R.drawable.ic_app_virus, "");
        AppInfo mp3Player = new AppInfo("Mp3 Player", "com.ibear.musicplayer.equalizer", R.drawable.ic_app_mp3_player, "");
        AppInfo wifiHotspot = new AppInfo("Wifi Hotspot", "com.ibear.wifihotspot", R.drawable.ic_app_wifi_hotspot, "");
        AppInfo batterySaver = new AppInfo("Battery Saver", "com.ibear.batterysaver", R.drawable.ic_app_battery, "");
        AppInfo compass = new AppInfo("Compass", "com.ibear.smartcompass", R.drawable.ic_app_compass, "");
        AppInfo qrCode = new AppInfo("QR Code", "com.ibear.qrcode", R.drawable.ic_app_qrcode, "");
        AppInfo photoDownloader = new AppInfo("Photo Downloader", "com.ibear.photodownloader", R.drawable.ic_app_photodownloader, "");
        AppInfo pdfReader = new AppInfo("Pdf Reader", "com.ibear.pdfreader.pro", R.drawable.ic_app_pdf_reader, "");
        AppInfo eyesCare = new AppInfo("Eyes Care", "com.ibear.eyescare.eyesprotector", R.drawable.ic_app_eye, "");
        AppInfo browser = new AppInfo("iBear Browser", "com.luckystar.browsermaster", R.drawable.ic_app_browser, "");
        AppInfo imusicPlayer = new AppInfo("iMuzic Player", "com.luckystar.imuzicplayer", R.drawable.ic_app_imusic, "");
        AppInfo fileTransfer = new AppInfo("File Transfer", "com.luckystar.filetransfer", R.drawable.ic_app_file_transfer, "");
        AppInfo drumRock = new AppInfo("iDrum Rock", "com.hitekteam.idrumrock", R.drawable.ic_app_drum, "");
        AppInfo callRecorder = new AppInfo("Call Recoder", "com.gardaren.callrecorder", R.drawable.ic_app_recoder, "");
        AppInfo cpuControl = new AppInfo("CPU Control", "com.gardaren.cpuz", R.drawable.ic_app_cpuz, "");
        AppInfo inote = new AppInfo("iNote", "com.gardaren.inotes", R.drawable.ic_app_note, "");
        AppInfo translator = new AppInfo("iTranslator", "com.hitekteam.translator", R.drawable.ic_app_translator, "");
        // These eight game entries sit in the same list as the apps. AppListAdapter treats them
        // identically.
        AppInfo pipeLines = new AppInfo("Pipe Lines", "com.ghostrider.pipelines", R.drawable.ic_game_pipe, "");
        AppInfo belikeABoss = new AppInfo("Belike a Boss", "com.ghostrider.flowfree.belikeaboss", R.drawable.ic_game_belike_boss, "");
        AppInfo cyberGunfu = new AppInfo("Cyber Gunfu", "com.juralab.cybergunfu", R.drawable.ic_game_cyber, "");
        AppInfo rollBall = new AppInfo("Roll Ball", "com.darksoul.rollinginthedark", R.drawable.ic_game_rolling, "");
        AppInfo godLine = new AppInfo("God Line", "com.darksoul.godline.onestroke", R.drawable.ic_game_god_line, "");
        AppInfo dragonGoku = new AppInfo("Dragon Goku", "com.successlight.dragonboy", R.drawable.ic_game_goku, "");
        AppInfo shootEgg = new AppInfo("Shoot Egg", "com.eggshoot.bubbleshoot", R.drawable.ic_game_shootegg, "");
        // This entry appears only in the featured list.
        AppInfo oneLine = new AppInfo("One Line", "com.bloodyhell.weavethelines", R.drawable.ic_game_wave_line, "");


        // The add order mixes apps and games. For example, translator takes position 0, drumRock 1
        // and pipeLines 2. This order alone decides placement in the grid.
        Apps.add(translator);
        Apps.add(drumRock);
        Apps.add(pipeLines);
        Apps.add(belikeABoss);
        Apps.add(callRecorder);
        Apps.add(cyberGunfu);
        Apps.add(oneLine);
        Apps.add(rollBall);
        Apps.add(inote);
        Apps.add(fileTransfer);
        Apps.add(eyesCare);
        Apps.add(godLine);
        Apps.add(browser);
        Apps.add(cpuControl);
        Apps.add(dragonGoku);
        Apps.add(pdfReader);
        Apps.add(phoneCooler);
        Apps.add(shootEgg);
        Apps.add(imusicPlayer);
        Apps.add(wifiHotspot);
        Apps.add(compass);
        Apps.add(photoDownloader);
        Apps.add(qrCode);
        Apps.add(antivirus);
        Apps.add(mp3Player);
        Apps.add(volumeBooster);
        Apps.add(batterySaver);

        return Apps;
    }

}
