// Stand-in for the ad SDK (not served by any registry): the size of a banner ad.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize h = new AdSize();
}
