package com.EvvaVan.HindiSongsLyrics.CustomClass;

import android.app.Activity;

import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.adclass.InterstitialHelper;

/** The screen's app-open ad: kept loading while the screen is resumed, shown when it starts when one is due. */
public class AdManager {
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        MyApplication.getInstance().getInterstitialHelper().showInterstitial(activity, new InterstitialHelper.AdCloseCallback() {
            @Override
            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        MyApplication.getInstance().getInterstitialHelper();
    }
}
