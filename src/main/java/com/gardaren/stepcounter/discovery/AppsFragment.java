/*
 * Builds the third discovery tab, a grid of nineteen AppInfo entries that are hard-coded in
 * createAppList and shown through AppListAdapter. onCreateView inflates fragment_app, fills the
 * grid, and then asks NativeAdLoader to place an ad in the lnNative container. The ad step runs
 * after the grid is set up and is guarded by its own try, so the grid is shown even when ad
 * loading throws.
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

public class AppsFragment extends Fragment {
    AppListAdapter adapter;
    ArrayList<AppInfo> apps;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        // The grid id is the same in the layouts of all three discovery fragments.
        gridView = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        // The list is rebuilt on every view creation, so it is not kept across view recreation.
        apps = createAppList();
        adapter = new AppListAdapter(getActivity(), apps);
        gridView.setAdapter(adapter);
        // Any exception from ad loading is only printed. The view is still returned with its grid
        // already filled.
        try {
            NativeAdLoader.loadAd("YOUR_AD_UNIT_ID", (LinearLayout) view.findViewById(R.id.lnNative), getActivity(), "YOUR_AD_UNIT_ID", R.layout.native_fb_large, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each entry takes a display name, a package id, an icon resource and a url. Every url here is
     * "", so AppListAdapter sends taps on uninstalled apps to the store. Display order comes from
     * the add calls, not from the order of declaration. For example, drumRock is declared
     * fifteenth but added first, so it appears at grid position 0.
     */
    private ArrayList<AppInfo> createAppList() {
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
        // Each declared entry is added exactly once, giving nineteen cells.
        Apps.add(drumRock);
        Apps.add(callRecorder);
        Apps.add(cpuControl);
        Apps.add(inote);
        Apps.add(translator);
        Apps.add(fileTransfer);
        Apps.add(eyesCare);
        Apps.add(browser);
        Apps.add(pdfReader);
        Apps.add(phoneCooler);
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
