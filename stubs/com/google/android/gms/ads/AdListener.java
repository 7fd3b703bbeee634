// Stand-in for the ad SDK (not served by any registry): the callbacks of an ad. No ad ever
// arrives here, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad was loaded into a view. */
    public void d() {
    }

    public void onAdClosed() {
    }
}
