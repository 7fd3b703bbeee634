/*
 * Fills a LinearLayout with an ad view once the ad SDK reports through its listener, leaving the
 * container's current children in place until then. loadAd is the entry point and delegates to
 * loadNativeAd. Each step is wrapped in try/catch, so failures are only printed or logged and
 * never reach the caller.
 */
package com.gardaren.stepcounter.util;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class NativeAdLoader {

	// only the first ad unit id is used, the remaining arguments are ignored
	public static void loadAd(String idNative, LinearLayout containerNative, Activity activity, String idNativeAdx, int ctNative, boolean is2Layout) {
		try {
			loadNativeAd(idNative, containerNative, activity);
		} catch (Exception e) {
			e.printStackTrace();
            Log.d("xxxx", "error");
		}

	}

	/**
	 * Creates the view with the Activity as context, assigns the unit id, and starts loading with
	 * a request built with no options. It then attaches a listener whose override moves the view
	 * into the container.
	 */
	private static void loadNativeAd(String adUnitId, LinearLayout containerNative, Activity activity) {
		try {
			PublisherAdView adView = new PublisherAdView(activity);
			adView.setAdSizes(AdSize.h);
			adView.setAdUnitId(adUnitId);
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void d() {
					try {
						super.d();
                        Log.d("xxxx", "native ADX");
						// replace the container's content with the ad view
						containerNative.removeAllViews();
						containerNative.addView(adView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
