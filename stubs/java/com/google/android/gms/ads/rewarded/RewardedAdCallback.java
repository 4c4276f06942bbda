// Stand-in for the Google Mobile Ads SDK (AdMob) rewarded-ad show callback. As in the SDK, the
// AdError form hands its code on to the older int form.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onRewardedAdFailedToShow(AdError error) {
        onRewardedAdFailedToShow(error.getCode());
    }
}
