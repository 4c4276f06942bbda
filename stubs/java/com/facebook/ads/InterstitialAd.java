// Stand-in for the Facebook Audience Network SDK interstitial (never loaded, never shown here).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }
}
