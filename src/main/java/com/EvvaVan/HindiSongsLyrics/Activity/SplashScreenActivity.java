/*
 * Runs the launch screen: it installs a crash handler, starts both ad SDKs, background services
 * and a daily alarm, may start an app update check, then loads an ad configuration and leaves for
 * the next screen. Control goes onCreate → initViews → startServicesAndAlarms →
 * checkInternetAndFetch, and each branch of fetchAdConfig ends in either showGoogleInterstitial or
 * goToNextActivity. Fetched ad ids and flags are written into AdPrefs, and the interstitial
 * decision reads them back from there. goToNextActivity waits 1.5 seconds and then picks the
 * destination from the select_app string resource.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Service.BackGroundUpdateService;
import com.EvvaVan.HindiSongsLyrics.Service.DailyAlarmReceiver;
import com.EvvaVan.HindiSongsLyrics.Service.NotificationService;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.CrashHandler;
import com.EvvaVan.HindiSongsLyrics.Utility.NetworkUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import f.b.b.e_2;
import f.b.b.a.j_2;
import f.b.f.g_2;

import java.util.Calendar;

import app.lyrics.core.data.AdPrefs;
import app.lyrics.core.callback.RetryCallback;
import app.lyrics.core.fragment.HomeFragment;
import app.lyrics.core.task.AppUpdateTask;
import app.lyrics.core.task.ConfigFetchTask;
import app.lyrics.core.task.CrashLogTask;
import app.lyrics.core.task.ErrorLogTask;

import org.json.JSONObject;

import player.Activitys.MainActivity;

/**
 * Implements RetryCallback so the ConfigFetchTask started in checkInternetAndFetch can call back
 * into onRetry, which restarts fetchAdConfig.
 */
public class SplashScreenActivity extends BaseActivity implements RetryCallback {

  private Animation waveAnimation;

  MyApplication application;

  AppUtils prefsHelper;

  TextView splashTextView;

  Context context;
  /**
   * Kept in a field so the AdListener made in showGoogleInterstitial can call show on the same
   * instance once it has loaded.
   */
  private InterstitialAd interstitialAd;

  String logTag = "_*_splash_*_";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first so that an uncaught exception on any thread without its own handler, including one
    // thrown while inflating the layout below, goes to CrashHandler; the default handler is
    // process-wide, not tied to this activity.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    setContentView(R.layout.activity_splash_screen);

    context = this;

    MobileAds.initialize(this);
    AudienceNetworkAds.initialize(this);

    // initViews must run before the next two calls: it sets application, splashTextView,
    // waveAnimation and prefsHelper, which both later steps read without null checks.
    initViews();
    startServicesAndAlarms();
    checkInternetAndFetch();
  }

  private void checkInternetAndFetch() {
    // When ThemeUtils.isOnline returns false, the fetch goes through ConfigFetchTask with this
    // activity as its retryCallback, and fetchAdConfig runs only if that task calls onRetry; when
    // it returns true, fetchAdConfig runs directly.
    if (!ThemeUtils.isOnline(this)) {
      ConfigFetchTask configFetchTask = new ConfigFetchTask(this);
      configFetchTask.retryCallback = this;
      configFetchTask.execute();
    } else {
      fetchAdConfig();
    }
  }

  private void initViews() {
    application = (MyApplication) getApplication();
    splashTextView = findViewById(R.id.tv_splash);
    ImageView splashImageView = findViewById(R.id.iv_splash);
    RelativeLayout splashRelativeLayout = findViewById(R.id.rl_splash);

    waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);

    prefsHelper = new AppUtils(this);
    AdPrefs.initPrefs(context);

    // One try covers the whole block, so any exception here, for example errorMessage being null
    // when is_error arrives without an error string, is caught below and also skips the analytics
    // event.
    try {
      if (getIntent().getBooleanExtra("is_error", false)) {
        String errorMessage = getIntent().getStringExtra("error");
        FirebaseCrashlytics.getInstance().c(errorMessage);
        if (prefsHelper.isAdEnabled()) {
          // Both log tasks are built only when ads are enabled and the message is non-empty; their
          // tag carries 26 plus the package name, the same 26 that startServicesAndAlarms stores
          // as the version.
          if (errorMessage.length() > 0) {
            new ErrorLogTask(
                application.getBaseUrl(),
                "E",
                "26 " + getPackageName(),
                context.getClass().toString(),
                errorMessage.toString(),
                "",
                "",
                "",
                ""
            );

            new CrashLogTask(
                Constant.CRASH_LOG_PREFIX + "26 " + getPackageName(),
                prefsHelper.buildErrorReport(this, errorMessage.toString()).toString()
            );
          }
        }
      }

      // Logs a fixed Firebase_testing_em event with a constant user_id on every launch that
      // reaches this line.
      Bundle bundle = new Bundle();
      bundle.putString("user_id", "Demo_emulator_testing");
      FirebaseAnalytics.getInstance(this).logEvent("Firebase_testing_em", bundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Goes straight to goToNextActivity when ads are disabled; otherwise it builds a request from
   * the ad_config string resource and gives the JSON result to the anonymous handler below.
   */
  private void fetchAdConfig() {
    if (!prefsHelper.isAdEnabled()) {
      goToNextActivity();
      return;
    }

    j_2 request = f.b.a.a(
        getResources().getString(R.string.ad_config)
    );
    request.q(e_2.HIGH);
    request.p().p(new g_2() {
      @Override
      public void b(JSONObject response) {
        Log.d(logTag, "onResponse: ");
        try {
          if (response.has("admob_banner")) {
            AdPrefs.setAdmobBanner(context, response.getString("admob_banner"));
          }
          if (response.has("admob_inter")) {
            AdPrefs.setAdmobInterstitial(context, response.getString("admob_inter"));
          }
          if (response.has("admob_reward")) {
            AdPrefs.setAdmobReward(context, response.getString("admob_reward"));
          }
          if (response.has("admob_app_open")) {
            AdPrefs.setAdmobAppOpen(context, response.getString("admob_app_open"));
          }
          if (response.has("admob_native")) {
            AdPrefs.setAdmobNative(context, response.getString("admob_native"));
          }
          if (response.has("admob_native_template_id")) {
            AdPrefs.setAdmobNativeTemplate(context, response.getString("admob_native_template_id"));
          }
          if (response.has("facebook_banner")) {
            AdPrefs.setFacebookBanner(context, response.getString("facebook_banner"));
          }
          if (response.has("facebook_rectangle")) {
            AdPrefs.setFacebookRectangle(context, response.getString("facebook_rectangle"));
          }
          if (response.has("facebook_inter")) {
            AdPrefs.setFacebookInterstitial(context, response.getString("facebook_inter"));
          }
          if (response.has("facebook_native")) {
            AdPrefs.setFacebookNative(context, response.getString("facebook_native"));
          }
          // The key spelling ad_show_sequance must match the response exactly as written here, or
          // the value is never read.
          if (response.has("ad_show_sequance")) {
            AdPrefs.setAdShowSequence(context, response.getString("ad_show_sequance"));
          }
          if (response.has("is_add_show")) {
            AdPrefs.setIsAddShow(context, response.getString("is_add_show"));
          }
          if (response.has("is_livemode")) {
            AdPrefs.setLiveMode(context, response.getString("is_livemode"));
          }
          if (response.has("is_splash_ad_show")) {
            AdPrefs.setSplashAdShow(context, response.getString("is_splash_ad_show"));
          }

          // Each interstitial condition is parsed as an int inside its own try, so a non-numeric
          // value such as "abc" throws NumberFormatException, is logged and skipped, and the later
          // keys are still handled.
          if (response.has("movie_list_interstitial_condition")) {
            try {
              int condition = Integer.parseInt(response.getString("movie_list_interstitial_condition"));
              AdPrefs.setMovieListInterstitialCondition(context, condition);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          if (response.has("song_list_interstitial_condition")) {
            try {
              int condition = Integer.parseInt(response.getString("song_list_interstitial_condition"));
              AdPrefs.setSongListInterstitialCondition(context, condition);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // The interstitial path needs all four checks: a live connection, ads enabled and splash
          // ad show both equal to "true" ignoring case, and an ad mode other than "2"; a stored
          // "TRUE" passes, "1" does not.
          if (NetworkUtils.isConnected(context) &&
              AdPrefs.getAdsEnabled(context).equalsIgnoreCase("true") &&
              AdPrefs.isSplashAdShow(context).equalsIgnoreCase("true") &&
              !AdPrefs.getAdMode(context).equalsIgnoreCase("2")) {
            showInterstitialOrNext();
          } else {
            goToNextActivity();
          }
        } catch (Exception e) {
          e.printStackTrace();
          goToNextActivity();
        }
      }

      @Override
      public void a(f.b.d.a error) {
        Log.d(logTag, "onError: " + error.a());
        goToNextActivity();
      }
    });
  }

  /**
   * Each call posts its own delayed Runnable, 1500 ms on the current thread's looper; no earlier
   * post is cancelled.
   */
  private void goToNextActivity() {
    Log.d(logTag, "GoToNextActivity: ");
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Both adds HomeFragment inside this activity and keeps it open; Lyrics and Music start
        // their activity and finish this one; any other value matches no case, so the splash
        // stays.
        switch (getResources().getString(R.string.select_app)) {
          case "Both":
            showHomeFragment();
            break;
          case "Lyrics":
            startActivity(new Intent(SplashScreenActivity.this, NavigationDrawerActivity.class));
            finish();
            break;
          case "Music":
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
            break;
        }
      }
    }, 1500);
  }

  /**
   * AdPrefs.shouldShowInterstitial is a last gate after the config checks; when it returns false,
   * navigation happens without loading any ad.
   */
  private void showInterstitialOrNext() {
    if (AdPrefs.shouldShowInterstitial(context))
      showGoogleInterstitial();
    else
      goToNextActivity();
  }
  private void startServicesAndAlarms() {
    splashTextView.startAnimation(waveAnimation);

    // Below API 26 each service is stopped and then started again, so a running instance is torn
    // down and a new one begins; from API 26 on, where background service starts are restricted,
    // the block is skipped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      if (ThemeUtils.isNotificationServiceOn(this)) {
        stopService(new Intent(this, NotificationService.class));
        startService(new Intent(this, NotificationService.class));
      }
      stopService(new Intent(this, BackGroundUpdateService.class));
      startService(new Intent(this, BackGroundUpdateService.class));
    }

    if (ThemeUtils.isAutoUpdateOn(this) || ThemeUtils.isRemindersOn(this)) {
      Intent alarmIntent = new Intent(this, DailyAlarmReceiver.class);
      // FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent when
      // none matches, so a non-null result means one with request code 123 and this Intent already
      // exists; the code below must use the same code and Intent for this check to hold.
      boolean alarmRunning = PendingIntent.getBroadcast(
          this, 123, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;

      if (!alarmRunning) {
        Log.d(logTag, "not Working");
        PendingIntent alarmUp = PendingIntent.getBroadcast(
            this, 123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Builds 01:00:00 AM today in local time: HOUR is the 12-hour field and AM_PM is forced to
        // AM, so a launch at 3 PM yields 1:00 AM of the same day; milliseconds keep their current
        // value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // For any launch after 1:00 AM the trigger time is already past, so AlarmManager fires at
        // once and then repeats about every 24 hours.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.getTimeInMillis(),
            AlarmManager.INTERVAL_DAY,
            alarmUp
        );
      } else {
        Log.d(logTag, "Working");
      }
    }

    splashTextView.setVisibility(View.VISIBLE);

    // Stores 26 as the saved version and clears the update flag when coming from a lower value;
    // later launches with 26 stored skip this.
    if (ThemeUtils.getSavedVersion(this) < 26) {
      ThemeUtils.saveVersion(this, 26);
      ThemeUtils.setUpdateFlag(this, false);
    }

    // The update check runs only while the version is unchecked and ads are enabled; the early
    // return while an update is in progress only skips another AppUpdateTask, since nothing
    // follows it in this method.
    if (!ThemeUtils.isVersionChecked(this) && prefsHelper.isAdEnabled()) {
      if (prefsHelper.isUpdateInProgress()) {
        return;
      }

      AppUpdateTask appUpdateTask = new AppUpdateTask(
          application.getBaseUrl(), getPackageName(), this);
      appUpdateTask.execute();
    }
  }

  /**
   * Reuses the fragment tagged frag_tag when present, so repeated calls do not stack copies in
   * fl_container; commitAllowingStateLoss is used because this runs from a delayed Runnable that
   * may fire after state is saved, where commit would throw.
   */
  private void showHomeFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    HomeFragment fragment = (HomeFragment) fragmentManager.findFragmentByTag("frag_tag");

    if (fragment == null) {
      fragment = new HomeFragment();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(R.id.fl_container, fragment, "frag_tag");
      fragmentTransaction.commitAllowingStateLoss();
    }

    // A second transaction shows the fragment, which makes a previously hidden instance visible
    // again.
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.show(fragment);
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * A new InterstitialAd is made on each call and the listener is attached right after loadAd; a
   * load shows the ad and marks it in AdPrefs, a load failure navigates at once, and closing the
   * shown ad navigates.
   */
  private void showGoogleInterstitial() {
    Log.d(logTag, "ShowGooleAd: ");
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(AdPrefs.getAdmobInterstitialId(context));
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);

    if (interstitialAd.getAdListener() == null) {
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          Log.d(logTag, "onAdLoaded: ");
          interstitialAd.show();
          AdPrefs.markInterstitialShown(context);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          super.onAdFailedToLoad(loadAdError);
          Log.d(logTag, "onAdFailedToLoad: ");
          goToNextActivity();
        }

        @Override
        public void onAdClosed() {
          super.onAdClosed();
          Log.d(logTag, "onAdClosed: ");
          goToNextActivity();
        }
      });
    }
  }

  @Override
  public void onRetry() {
    fetchAdConfig();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
