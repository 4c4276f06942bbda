/*
 * Runs the music player's main screen: it builds the toolbar, navigation drawer, four-tab pager
 * and sliding player panel, then wires every playback control to the PlayerManager singleton and
 * the static view slots held in PlayerUi. onCreate must call initViews before setupListeners,
 * because the listeners read the views, helpers and database that initViews creates; ad loading
 * comes after both. Play, next, previous and track completion all go through playSongAt, which
 * resets the shared MediaPlayer and refreshes both progress bars, while updateNowPlayingUi reloads
 * the title, artist and album art. Back presses step down through the drawer, the expanded panel
 * and the album song list before an interstitial gate leads to the exit dialog.
 */
package player.Activitys;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.EvvaVan.HindiSongsLyrics.Activity.MoreAppActivity;
import com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivity;
import com.EvvaVan.HindiSongsLyrics.Activity.SettingActivity;
import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppInitializer;
import com.EvvaVan.HindiSongsLyrics.Utility.NetworkUtils;
import com.EvvaVan.HindiSongsLyrics.adclass.InterstitialHelper;
import com.EvvaVan.HindiSongsLyrics.adclass.BannerAds;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.data.AdPrefs;
import app.lyrics.core.model.AppInfo;

import media.SongRepository;

import musicplayer.adapter.SongAdapter;
import musicplayer.adapter.ViewPagerAdapter;
import musicplayer.config.Analytics;
import app.browse.AlbumFragment;
import app.browse.ArtistFragment;
import app.browse.PlaylistFragment;
import app.browse.SongsFragment;
import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.rate.AppInfoHelper;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import musicplayer.util.PlayerState;
import musicplayer.util.PlayerUi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import player.CustomViews.SeekArc;
import player.CustomViews.SeekArc.OnSeekArcChangeListener;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;
import player.SlidingUpPannel.SlidingUpPanelLayout;
import player.SlidingUpPannel.SlidingUpPanelLayout.PanelSlideListener;
import player.SlidingUpPannel.SlidingUpPanelLayout.PanelState;

/**
 * Acts as the album-click and item-click listener itself, so fragments and SongAdapter call back
 * into playSongs, refreshSongs and renameSong here.
 */
public class MainActivity extends AppCompatActivity implements AlbumClickListener, NavigationView.OnNavigationItemSelectedListener, ItemClickListener {

    /**
     * These static fields are how other classes reach this screen's widgets. Each one points at
     * the views of whichever instance last ran initViews or onCreateOptionsMenu, and
     * searchMenuItem stays null until the options menu has been inflated.
     */
    public static TabLayout tabLayout;
    public static SlidingUpPanelLayout slidingLayout;
    public static MenuItem searchMenuItem;
    public static ActionBarDrawerToggle drawerToggle;
    /**
     * Replaced with a new adapter each time the song-list button in the player is tapped.
     */
    public static SongAdapter songAdapter;
    /**
     * Created in initViews, shown from the drawer's timer item and dismissed in onDestroy if it is
     * still showing.
     */
    public static Dialog timerDialog;
    AlbumFragment albumFragment;
    ArtistFragment artistFragment;
    PlaylistFragment playlistFragment;
    SongsFragment songFragment;
    ViewPagerAdapter viewPagerAdapter;
    ActivityTracker songDatabase;
    Analytics appConfig;
    /**
     * True while the album song list replaces the tab pager. The panel listener reads it to decide
     * whether the search item comes back when the panel collapses, and onBackPressed resets it.
     */
    boolean showingSongList;
    /**
     * Filled in setupListeners from songDatabase; it may be null, which shuffleAndTrim and
     * showMoreAppDialog both handle.
     */
    ArrayList<AppInfo> moreAppList;
    MusicHelper mediaHelper;
    /**
     * Both listener fields point at this activity and are handed to SongAdapter when the album
     * song list is opened.
     */
    AlbumClickListener songListener;
    ItemClickListener adapterListener;
    NavigationView navigationView;
    /**
     * Set to this at the start of initViews; the ad, network and toast calls that use it depend on
     * initViews having run first.
     */
    Context appContext;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    TextView versionText;
    Menu navMenu;
    ImageView equalizerButton;
    LinearLayout bannerContainer;
    /**
     * A single rewarded ad is kept and reused; loadRewardedAd replaces it only when it is missing
     * or not yet loaded.
     */
    private RewardedAd rewardedAd;
    /**
     * Holds the action code given to showAdThenRunPending until runPendingAction reads it, either
     * directly or once the interstitial has closed.
     */
    int pendingAction;
    AppInfoHelper appInfoHelper;

    public MainActivity() {
        this.showingSongList = false;
    }

    /**
     * Shuffles the list in place and, while it holds more than six entries, drops the first entry
     * and recurses, so the result has at most six entries in random order. For example, nine
     * entries take three shuffle-and-remove rounds and end with six. The list passed in is changed
     * itself, so moreAppList shrinks as well. A list of six or fewer comes back only shuffled, and
     * null gives a new empty list.
     */
    private ArrayList<AppInfo> shuffleAndTrim(ArrayList<AppInfo> originalList) {

        if (originalList == null) return new ArrayList<>();
        Collections.shuffle(originalList);

        if (originalList.size() > 6) {

            originalList.remove(0);
            return shuffleAndTrim(originalList);
        }

        return originalList;
    }

    /**
     * Tab order matters: index 0 is Songs, and onBackPressed treats item 0 as the home tab. The
     * fragments and PlayerUi.viewPager must already exist, which initViews ensures by creating
     * them before calling this.
     */
    private void setupViewPager() {
        this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        this.viewPagerAdapter.addFragment(this.songFragment, "Songs");
        this.viewPagerAdapter.addFragment(this.artistFragment, "Artists");
        this.viewPagerAdapter.addFragment(this.albumFragment, "Albums");
        this.viewPagerAdapter.addFragment(this.playlistFragment, "PlayLists");
        PlayerUi.viewPager.setAdapter(this.viewPagerAdapter);
    }

    /**
     * Loading is skipped while an ad is already loaded, so repeated calls do not discard a ready
     * ad. The load callbacks only call super, so success or failure is not acted on here; the show
     * paths check isLoaded when the user taps.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(appContext, AdPrefs.getRewardedAdId(appContext));
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                @Override
                public void onRewardedAdFailedToLoad(int i) {
                    super.onRewardedAdFailedToLoad(i);
                }

                @Override
                public void onRewardedAdLoaded() {
                    super.onRewardedAdLoaded();
                }
            });
        }
    }

    /**
     * Called either straight from showAdThenRunPending or from the interstitial close callback;
     * any code other than the one handled below has no effect.
     */
    private void runPendingAction() {

        // 12 is queued by onBackPressed to show the exit dialog
        if (pendingAction == 12)
            showExitDialog();
    }

    /**
     * Delegates to BannerAds with the adaptive banner size. onCreate calls this only when
     * NetworkUtils reports a connection.
     */
    private void loadBannerAd() {

        BannerAds.showBannerDelayed(this, bannerContainer, BannerAds.BannerSize.BANNER_ADAPTIVE);
    }


    /**
     * Builds the exit dialog: a grid of up to six other apps, plus cancel, exit and rate buttons.
     * Exit and rate both end in exitActivity, which runs the default back behaviour and closes the
     * screen. The rate button opens a URL made by appending this package name to the rate_us_link
     * string before exiting.
     */
    private void showExitDialog() {

        ArrayList<AppInfo> appLists = shuffleAndTrim(moreAppList);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rvMoreApp = dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitActivity();
            }
        });
        dialog.findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = getString(R.string.rate_us_link) + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                exitActivity();
            }
        });
        // Three columns of app tiles.
        rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Each tile is a quarter of the screen width and 1.25 times as tall. On a 1080-pixel-wide
        // screen that gives width 270 and height 270 + 67 = 337 using integer division.
        int width = displaymetrics.widthPixels / 4;
        int height = width + (width / 4);
        // The adapter is attached only when there are apps to show; with none, the grid stays
        // empty but the dialog still opens.
        if (!appLists.isEmpty()) {
            rvMoreApp.setAdapter(new MoreAppRvAdapter(this, appLists, Boolean.TRUE, width, height));
        }
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Shows one randomly chosen app from the full list as a promotion card with install, not-now
     * and watch-ad buttons. Nothing happens when the list is null or empty. The chosen index is
     * captured by the click listeners, so the install button opens the same app that the card
     * shows.
     */
    private void showMoreAppDialog() {
        if (moreAppList != null && moreAppList.size() > 0) {
            int item = new Random().nextInt(moreAppList.size());
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setCancelable(true);
            final TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
            final TextView tv_description = dialog.findViewById(R.id.tv_description);
            final TextView tv_rating = dialog.findViewById(R.id.tv_rating);
            TextView tv_install_now = dialog.findViewById(R.id.tv_install_now);
            LinearLayout llWatchAd = dialog.findViewById(R.id.ll_watch_ad);
            TextView tv_not_now = dialog.findViewById(R.id.tv_not_now);
            ImageView iv_app_icon = dialog.findViewById(R.id.iv_aap_icon);
            tv_app_name.setText(moreAppList.get(item).getName());
            tv_description.setText(getString(R.string.app_description, moreAppList.get(item)
                    .getName()));
            // The icon comes from a file named by the app entry inside PlayerUi.appIconDirectory;
            // when that file is absent the image view keeps whatever its layout sets.
            File imgFile = new File(PlayerUi.appIconDirectory, moreAppList.get(item).getIconFileName());
            if (imgFile.exists()) {
                iv_app_icon.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
            }
            tv_install_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The install link is the play_store_link string with the chosen app's package
                    // name appended.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appContext.getResources()
                            .getString(R.string.play_store_link) + moreAppList.get(item).getPackageName())));
                    dialog.dismiss();
                }
            });
            tv_not_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // When an ad is loaded it is shown with a callback that records the reward time
            // through ThemeUtils and starts a new load once the ad closes. When no ad is ready,
            // this only starts a load and the user gets nothing this time. The dialog is dismissed
            // in both cases.
            llWatchAd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        RewardedAdCallback adCallback = new RewardedAdCallback() {

                            @Override
                            public void onRewardedAdClosed() {
                                super.onRewardedAdClosed();
                                loadRewardedAd();
                            }

                            @Override
                            public void onRewardedAdFailedToShow(int i) {
                                Toast.makeText(appContext, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                ThemeUtils.setRewardTime(appContext, Calendar.getInstance().getTimeInMillis());
                            }
                        };
                        rewardedAd.show(MainActivity.this, adCallback);
                    } else {
                        loadRewardedAd();
                    }
                    dialog.dismiss();
                }
            });
            Random random = new Random();
            // Builds the rating label from a random digit: nextInt(9) returns 0 to 8, so the text
            // ranges from "4.1" to "4.9".
            tv_rating.setText("4." + (random.nextInt(9) + 1));
            dialog.show();
        }
    }

    /**
     * Offers a rewarded ad from the drawer's remove-ads item. It uses the same reward callback as
     * the promotion card, but when no ad is loaded the tap only closes the dialog and starts no
     * new load.
     */
    private void showWatchAdDialog() {
        Dialog noAdDialog = new Dialog(this);
        noAdDialog.setContentView(R.layout.dialog_watch_ad);
        noAdDialog.setCancelable(true);
        TextView cancel = noAdDialog.findViewById(R.id.tv_cancel);
        TextView watchAd = noAdDialog.findViewById(R.id.tv_watch_ad);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noAdDialog.dismiss();
            }
        });
        watchAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noAdDialog.dismiss();
                if (rewardedAd != null && rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {

                        @Override
                        public void onRewardedAdClosed() {
                            super.onRewardedAdClosed();
                            loadRewardedAd();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int i) {
                            Toast.makeText(appContext, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            ThemeUtils.setRewardTime(appContext, Calendar.getInstance().getTimeInMillis());
                        }
                    };
                    rewardedAd.show(MainActivity.this, adCallback);
                }
            }
        });
        noAdDialog.show();
    }

    /**
     * Delegates to AppInfoHelper, which was built in initViews with this package name and app
     * name.
     */
    public void rateApp() {

        appInfoHelper.openStore();
    }

    /**
     * Shuffle state is read from the visibility of the shuffle icon. When that icon is visible, a
     * random index in [0, size) replaces PlayerUi.songIndex; otherwise the current index is
     * replayed. nextInt throws IllegalArgumentException if the song list is empty.
     */
    public void playRandomSong() {
        if (PlayerUi.ivShuffle.getVisibility() == View.VISIBLE) {
            Random random = new Random();
            PlayerUi.songIndex = random.nextInt(PlayerManager.getInstance().getSongs().size());
        }
        playSongAt(PlayerUi.songIndex);
    }

    /**
     * Counts this launch first and then asks AppInfoHelper whether a rating prompt is due, in that
     * order.
     */
    public void countLaunchAndAskRating() {

        appInfoHelper.countLaunch();
        appInfoHelper.askIfDue();
    }

    public void updateNowPlayingUi() {

        try {
            PlayerUi.tvSong.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle());
            PlayerUi.tvPlayerSongName.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle());
            PlayerUi.tvArtist.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getArtist());

            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbumId());
            RequestBuilder<Bitmap> requestBuilderForMiniPlayer = com.bumptech.glide.Glide.with(this).asBitmap();
            requestBuilderForMiniPlayer.load(albumArtUri);
            requestBuilderForMiniPlayer.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    PlayerUi.ivMiniPlayer.setImageBitmap(resource);
                }
            });
            RequestBuilder<Bitmap> requestBuilderBlurBackGround = com.bumptech.glide.Glide.with(this).asBitmap();
            requestBuilderBlurBackGround.load(albumArtUri);
            requestBuilderBlurBackGround.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // This target blurs the bitmap through MusicHelper.blurBitmap before setting
                    // it as the background, while the other two targets use the bitmap unchanged.
                    PlayerUi.viewPagerImageView.setImageBitmap(MusicHelper.blurBitmap(MainActivity.this, resource));
                }
            });
            RequestBuilder<Bitmap> requestBuilderAlbumArt = com.bumptech.glide.Glide.with(this).asBitmap();
            requestBuilderAlbumArt.load(albumArtUri);
            requestBuilderAlbumArt.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher)).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    PlayerUi.ivCircle.setImageBitmap(resource);
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is ignored; the current song list is simply saved again through PlayerManager.
     */
    @Override
    public void refreshSongs(int position) {

        PlayerManager.getInstance().saveSongs(PlayerManager.getInstance().getSongs());
    }

    /**
     * Starts a new list chosen in a fragment: it marks the player active, leaves search and album
     * modes, replaces the song list and passes the position to mediaHelper.setPlaylist. It then
     * plays whatever index PlayerUi.songIndex holds after that call, not the position argument
     * directly.
     */
    @Override
    public void playSongs(ArrayList<Song> songs, int position) {

        PlayerManager.getInstance().setActive(true);
        PlayerManager.getInstance().setSearchMode(false);
        PlayerManager.getInstance().setAlbumMode(false);

        Notifier.showMessage(getResources().getString(R.string.play));
        PlayerManager.getInstance().setSongs(songs);
        mediaHelper.setPlaylist(PlayerManager.getInstance().getSongs(), position);
        playSongAt(PlayerUi.songIndex);
    }

    /**
     * Every case that breaks falls through to closing the drawer and returning true. The more-apps
     * case returns false early when storage permission is missing, which leaves the drawer open
     * and the item unselected. The lyrics-app case finishes this activity after starting the other
     * one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menu_privacy_policy:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            case R.id.menu_share_app: {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // The shared text is the share_app_str string, a space, then the store link with
                // this application's package name appended.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_str) + " " + getResources().getString(R.string.play_store_link) + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, " Share link!"));
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.nav_check_update:
                // Opens the store page of the package that appConfig reports for updates when it
                // is non-empty, and this app's own page otherwise.
                if (!appConfig.getUpdatePackage().equals(""))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + appConfig.getUpdatePackage())));
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + appContext.getPackageName())));
                break;

            case R.id.nav_feedback: {
                // Sends feedback through a mailto URI addressed to the Send_to string, with device
                // details from MusicHelper as the body. The subject carries the same "v26" label
                // used in setupListeners and for AppInfoHelper. When no app can handle the intent,
                // the exception is caught and a toast is shown.
                String message = mediaHelper.getDeviceInfo();
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:" + getResources().getString(R.string.Send_to));
                try {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name) + " v26");
                } catch (Exception e) {
                    e.printStackTrace();
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name));
                }
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                emailIntent.setData(data);
                try {
                    startActivity(emailIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No email app installed in your device.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_love_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_link))));
                break;
            case R.id.nav_rate_us:
                rateApp();
                break;
            case R.id.nav_more_app: {
                // Opening the more-apps screen needs WRITE_EXTERNAL_STORAGE; if it is missing, the
                // request goes out with code 20, and onRequestPermissionsResult opens
                // MoreAppActivity once it is granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 20);
                    return false;
                }
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            }
            case R.id.nav_remove_ads:
                showWatchAdDialog();
                break;
            case R.id.nav_lyrics_app: {

                startActivity(new Intent(this, NavigationDrawerActivity.class));
                finish();
                break;
            }
            case R.id.nav_shuffle:
                // This item can only turn shuffle on. Shuffle and repeat are each stored twice, in
                // PlayerManager and in which icon of the pair is visible, and both must be changed
                // together. Turning shuffle on also turns repeat off, as the shuffle icon's click
                // listener does.
                if (PlayerUi.ivShuffleLite.getVisibility() == View.VISIBLE) {
                    PlayerUi.ivShuffleLite.setVisibility(View.GONE);
                    PlayerUi.ivShuffle.setVisibility(View.VISIBLE);
                    PlayerManager.getInstance().setShuffle(true);
                    if (PlayerUi.ivRepeat.getVisibility() == View.VISIBLE) {
                        PlayerUi.ivRepeat.setVisibility(View.GONE);
                        PlayerUi.ivRepeatLite.setVisibility(View.VISIBLE);
                        PlayerManager.getInstance().setRepeat(false);
                    }
                    Toast.makeText(this, "shuffle on", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "shuffle is already on", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_timer:
                // Starts the sleep timer service and shows the timer dialog that initViews
                // created.
                startService(new Intent(this, Sleep_Timer_Service.class));
                timerDialog.show();
                break;
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;

    }

    /**
     * For request 30, storage permission is checked again: if it is still missing, it is requested
     * with code 10, and otherwise initViews runs again. For request 40, the views hidden behind
     * the write-settings prompt are restored and the panel gets its height from MusicHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 30) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
                return;
            }
            this.initViews();
        }
        if (requestCode == 40) {
            PlayerUi.lvWriteSetting.setVisibility(View.GONE);
            PlayerUi.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerUi.lnTitle.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            PlayerUi.viewPager.setVisibility(View.VISIBLE);
            slidingLayout.setPanelHeight(mediaHelper.getPanelHeight());
        }
    }

    /**
     * Resolves back presses in stages. It first clears the song-list flag, hides the
     * write-settings view and restores the panel height. Then an open drawer is closed. Otherwise,
     * an expanded or anchored panel or a hidden pager is collapsed and the tabs are restored.
     * Otherwise, on the first tab it runs the ad gate with the exit action, and on any other tab
     * it returns to the first.
     */
    @Override
    public void onBackPressed() {

        showingSongList = false;
        PlayerUi.lvWriteSetting.setVisibility(View.GONE);
        slidingLayout.setPanelHeight(mediaHelper.getPanelHeight());
        if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
            this.drawerLayout.closeDrawers();
        } else if (slidingLayout != null && (slidingLayout.getPanelState() == PanelState.EXPANDED || slidingLayout.getPanelState() == PanelState.ANCHORED) || PlayerUi.viewPager.getVisibility() == View.GONE) {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
            PlayerUi.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerUi.lnTitle.setVisibility(View.GONE);
            if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                tabLayout.setVisibility(View.VISIBLE);
                PlayerUi.viewPager.setVisibility(View.VISIBLE);
                PlayerUi.rvSongListMain.setVisibility(View.GONE);
                PlayerUi.materialScrollingLayout.setVisibility(View.GONE);
                searchMenuItem.setVisible(true);
                // The pager has just been made visible above, so this inner branch is passed over
                // here and the code below puts back the drawer icon and clears the up-navigation
                // listener.
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                    return;
                }
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.setToolbarNavigationClickListener(null);
            }
        } else {
            // The visible title and artist are saved to PlayerManager before the screen may close;
            // setupListeners falls back to these saved values when the song list cannot supply
            // them.
            PlayerManager.getInstance().setCurrentTitle(PlayerUi.tvSong.getText().toString());
            PlayerManager.getInstance().setCurrentArtist(PlayerUi.tvArtist.getText().toString());

            if (PlayerUi.viewPager.getCurrentItem() == 0) {
                showAdThenRunPending(12);
            } else {
                PlayerUi.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * initViews must come before setupListeners, which reads songDatabase, the views and
     * mediaHelper that it creates. The promotion dialog appears only when the resource flag is on,
     * the device is online and mediaHelper.shouldShowAd agrees; any exception from that path is
     * logged and ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);

        initViews();
        setupListeners();
        loadRewardedAd();
        if (NetworkUtils.isConnected(appContext)) {
            loadBannerAd();
        }
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active) && NetworkUtils.isConnected(appContext)) {
            try {
                if (mediaHelper.shouldShowAd()) {
                    showMoreAppDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The search item is stored in a static field, which the page-change and panel listeners from
     * setupListeners reach. invalidateOptionsMenu calls this again and replaces the stored item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.searchmenu, menu);
        MainActivity.searchMenuItem = menu.findItem(R.id.menusearch);

        return true;
    }

    /**
     * Dismissing a dialog that is still showing keeps its window from staying attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (timerDialog != null && timerDialog.isShowing()) {
            timerDialog.dismiss();
        }

    }

    /**
     * Code 10 comes from onActivityResult and code 20 from the more-apps drawer item. For code 10,
     * a grant runs initViews again, a denial that still allows a rationale shows one that reuses
     * the same code, and any other denial offers the app settings screen. The try block also
     * catches the index error that an empty results array would cause.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        this.initViews();
                    } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // The rationale is given the same code as this case.
                        int RC_SETTINGS_SCREEN = 10;
                        MusicHelper.showPermissionRationale(this, RC_SETTINGS_SCREEN, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.permission_require));
                    } else {
                        MusicHelper.openAppSettingsDialog(this, getResources().getString(R.string.permission_intent_setting));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                // Same grant, rationale or settings sequence as code 10; an interrupted request
                // gives empty results and does nothing.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MoreAppActivity.class));
                } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                    // Uses code 20 again, as the more-apps item did.
                    int RC_SETTINGS_SCREEN = 20;
                    MusicHelper.showPermissionRationale(this, RC_SETTINGS_SCREEN, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.permission_require));
                } else {
                    MusicHelper.openAppSettingsDialog(this, getResources().getString(R.string.permission_intent_setting));
                }
                break;
        }
    }


    /**
     * Sets appContext first because later steps use it. It initialises the two ad SDKs,
     * AppInitializer and the ActivityTracker database, then sets up the toolbar with an empty
     * title, the drawer toggle, four retained fragments with the pager and tabs. After that it
     * stores every player view in PlayerUi, creates the helpers and creates the timer dialog last.
     * A second call through the permission paths repeats all of this and replaces every field it
     * sets.
     */
    public void initViews() {
        appContext = this;

        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(appContext);

        new AppInitializer(appContext);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.songDatabase = new ActivityTracker(appContext);

        bannerContainer = findViewById(R.id.ll_banner_container);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The back arrow is tinted white with SRC_ATOP so it shows on the toolbar once the drawer
        // toggle switches to up navigation.
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        back.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        this.getSupportActionBar().setHomeAsUpIndicator(back);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState after registering the listener makes the toggle icon match the drawer's
        // current open or closed state.
        drawerToggle.syncState();
        this.navigationView = this.findViewById(R.id.nav_view);
        slidingLayout = this.findViewById(R.id.sliding_layout);
        this.songListener = this;
        this.adapterListener = this;
        // Retained fragments keep their instances when the activity is recreated, which matters
        // because the pager adapter holds references to these exact objects.
        this.artistFragment = new ArtistFragment();
        this.artistFragment.setRetainInstance(true);
        this.albumFragment = new AlbumFragment();
        this.albumFragment.setRetainInstance(true);
        this.songFragment = new SongsFragment();
        this.songFragment.setRetainInstance(true);
        this.playlistFragment = new PlaylistFragment();
        this.playlistFragment.setRetainInstance(true);
        PlayerUi.viewPager = this.findViewById(R.id.view_pager);
        this.setupViewPager();
        tabLayout = this.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(PlayerUi.viewPager);
        // Unselected tabs use #242424, the selected tab uses white, and the indicator uses
        // #242424.
        tabLayout.setTabTextColors(Color.parseColor("#242424"), Color.parseColor("#ffffff"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#242424"));
        PlayerUi.tvArtist = this.findViewById(R.id.tv_artist);
        PlayerUi.tvSong = this.findViewById(R.id.tv_song);
        PlayerUi.tvPlayerSongName = this.findViewById(R.id.tv_player_songname);
        PlayerUi.tvDuration = this.findViewById(R.id.duration);
        PlayerUi.tvDurationTotal = this.findViewById(R.id.duration_total);
        PlayerUi.lnView = this.findViewById(R.id.ln_view);
        PlayerUi.lnMiniPlayer = this.findViewById(R.id.ln_mini_player);
        PlayerUi.flMiniBtn = this.findViewById(R.id.fl_mini_btn);
        PlayerUi.lnTitle = this.findViewById(R.id.ln_title);
        PlayerUi.lnLargePlayer = this.findViewById(R.id.ln_large_player);
        PlayerUi.lnMediaPlayerView = this.findViewById(R.id.ln_mediaPlayer_view);
        PlayerUi.ivUpArrow = this.findViewById(R.id.iv_up_arrow);
        PlayerUi.ivDownArrow = this.findViewById(R.id.iv_down_arrow);
        PlayerUi.lnPlayerBtnView = this.findViewById(R.id.ln_player_btn_view);
        // A white vertical gradient behind the player buttons, whose alpha rises from 0x1A
        // (26/255, about 10%) through 0x80 (about 50%) to 0xE6 (about 90%), top to bottom by
        // default orientation.
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{Color.parseColor("#1AFFFFFF"), Color.parseColor("#80FFFFFF"), Color.parseColor("#E6FFFFFF")});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        PlayerUi.lnPlayerBtnView.setBackground(gd);
        PlayerUi.viewPagerImageView = this.findViewById(R.id.view_pager_imageView);
        PlayerUi.ivCircle = this.findViewById(R.id.iv_circle);
        PlayerUi.rvSongListMain = this.findViewById(R.id.lv_songlist_main);
        PlayerUi.ivMiniPlayer = this.findViewById(R.id.iv_mini_player);
        PlayerUi.rvSongList = this.findViewById(R.id.rv_songlist);
        PlayerUi.rvSongList.setLayoutManager(new LinearLayoutManager(this));
        // A black gradient for the album and artist title strip, from fully transparent through
        // 0xAD (173/255, about 68%) to opaque.
        GradientDrawable g = new GradientDrawable();
        g.setColors(new int[]{Color.parseColor("#00000000"), Color.parseColor("#AD000000"), Color.parseColor("#000000")});
        g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        g.setShape(GradientDrawable.RECTANGLE);
        PlayerUi.materialScrollingLayout = this.findViewById(R.id.materialScrollingLayout);
        PlayerUi.rlScrolling = this.findViewById(R.id.rl_scrolling);
        PlayerUi.tvAlbumArtistName = this.findViewById(R.id.tv_album_artist_name);
        PlayerUi.lnAlbumArtistTitle = this.findViewById(R.id.ln_album_artist_title);
        PlayerUi.lnAlbumArtistTitle.setBackground(g);
        PlayerUi.bgImage = this.findViewById(R.id.bgImage);
        PlayerUi.recordProgressMini = this.findViewById(R.id.recordProgress_mini);
        PlayerUi.lvWriteSetting = findViewById(R.id.lv_write_setting);
        PlayerUi.btnGoToSetting = findViewById(R.id.btn_go_to_setting);
        PlayerUi.tvExit = findViewById(R.id.tv_exit);
        PlayerUi.ivPause = findViewById(R.id.iv_pause);
        PlayerUi.ivPlay = findViewById(R.id.iv_play);
        PlayerUi.ivRepeat = findViewById(R.id.iv_repeat);
        PlayerUi.ivRepeatLite = findViewById(R.id.iv_repeat_lite);
        PlayerUi.ivShuffle = findViewById(R.id.iv_shuffle);
        PlayerUi.ivShuffleLite = findViewById(R.id.iv_shuffle_lite);
        PlayerUi.ivSetting = findViewById(R.id.iv_setting);
        PlayerUi.btnPrevious = findViewById(R.id.previous);
        PlayerUi.btnPlay = findViewById(R.id.play);
        PlayerUi.btnPause = findViewById(R.id.pause);
        PlayerUi.btnBackward = findViewById(R.id.backward);
        PlayerUi.btnForward = findViewById(R.id.forward);
        PlayerUi.btnNext = findViewById(R.id.next);
        equalizerButton = findViewById(R.id.iv_equalizer);
        // Each run of initViews starts PlayerUi.songList as a new empty list.
        PlayerUi.songList = new ArrayList<>();
        PlayerUi.seekArc = findViewById(R.id.seekBar1);
        versionText = findViewById(R.id.tv_app_version);
        PlayerUi.rvSongListMain.setLayoutManager(new LinearLayoutManager(this));
        PlayerUi.rvSongListMain.setHasFixedSize(true);
        mediaHelper = new MusicHelper(this);
        appConfig = new Analytics(this);
        // The version "26" passed here matches the "v26" label and the feedback subject elsewhere
        // in this class.
        appInfoHelper = new AppInfoHelper(this, getApplication().getPackageName(), getResources().getString(R.string.app_name), "26");
        new SongRepository(this);
        timerDialog = new Dialog(this);
        timerDialog.setContentView(R.layout.circular_seekbar_timer);
    }


    /**
     * Loads the more-app list and version label and counts the launch. It then restores the
     * now-playing text, art, progress and shuffle, repeat and play state from PlayerManager and
     * PlayerUi. After that it attaches every control's listener, including the completion listener
     * on the shared MediaPlayer. Finally it hides drawer items according to boolean resources.
     */
    public void setupListeners() {

        moreAppList = songDatabase.getMoreApps();
        versionText.setText("Version   v26");
        countLaunchAndAskRating();
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();

        PlayerUi.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Changing tabs collapses any open search field.
            @Override
            public void onPageSelected(int i) {
                MainActivity.searchMenuItem.collapseActionView();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // When the song list is empty or the saved index is out of range, the title and artist
        // come from the values saved in PlayerManager by onBackPressed and after track changes.
        try {
            PlayerUi.tvSong.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle());
            PlayerUi.tvArtist.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getArtist());
            PlayerUi.tvPlayerSongName.setText(PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
            PlayerUi.tvSong.setText(PlayerManager.getInstance().getCurrentTitle());
            PlayerUi.tvArtist.setText(PlayerManager.getInstance().getCurrentArtist());
            PlayerUi.tvPlayerSongName.setText(PlayerManager.getInstance().getCurrentTitle());
        }
        try {
            // These album art loads run synchronously, unlike the Glide loads in
            // updateNowPlayingUi; any failure is logged and the images stay as they were.
            PlayerUi.ivMiniPlayer.setImageBitmap(MusicHelper.loadAlbumArt(this, PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbumId()));
            PlayerUi.viewPagerImageView.setImageBitmap(MusicHelper.blurBitmap(this, MusicHelper.loadAlbumArt(this, PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbumId())));
            PlayerUi.ivCircle.setImageBitmap(MusicHelper.loadAlbumArt(this, PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbumId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Positions are held as doubles in PlayerUi and cast to int for the bars; the values come
        // from MediaPlayer, so they are in milliseconds.
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
        PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
        // The repeat block runs after the shuffle block and turns the shuffle icon off, so if both
        // flags were saved as true, the icons show repeat only.
        if (PlayerManager.getInstance().isShuffle()) {
            PlayerUi.ivShuffleLite.setVisibility(View.GONE);
            PlayerUi.ivShuffle.setVisibility(View.VISIBLE);
        }
        if (PlayerManager.getInstance().isRepeat()) {
            PlayerUi.ivRepeatLite.setVisibility(View.GONE);
            PlayerUi.ivRepeat.setVisibility(View.VISIBLE);
            PlayerUi.ivShuffle.setVisibility(View.GONE);
            PlayerUi.ivShuffleLite.setVisibility(View.VISIBLE);
        }
        // A playing track opens the full player with pause controls; otherwise the collapsed mini
        // player shows with play controls.
        if (PlayerManager.getInstance().isPlaying()) {
            slidingLayout.setPanelState(PanelState.EXPANDED);
            PlayerUi.lnMiniPlayer.setVisibility(View.GONE);
            PlayerUi.lnTitle.setVisibility(View.VISIBLE);
            PlayerUi.ivPlay.setVisibility(View.GONE);
            PlayerUi.ivPause.setVisibility(View.VISIBLE);
            PlayerUi.btnPlay.setVisibility(View.GONE);
            PlayerUi.btnPause.setVisibility(View.VISIBLE);
        } else {
            PlayerUi.lnTitle.setVisibility(View.GONE);
            PlayerUi.lnMiniPlayer.setVisibility(View.VISIBLE);
            PlayerUi.ivPlay.setVisibility(View.VISIBLE);
            PlayerUi.ivPause.setVisibility(View.GONE);
            PlayerUi.btnPlay.setVisibility(View.VISIBLE);
            PlayerUi.btnPause.setVisibility(View.GONE);
        }

        // Each mode has an on icon (ivShuffle, ivRepeat) and an off icon (the Lite variants), and
        // whichever is visible is the state that playRandomSong, the next button and the
        // completion listener read. Turning shuffle on turns repeat off, and turning repeat on
        // turns shuffle off, so at most one is on at a time.
        PlayerUi.ivShuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PlayerUi.ivShuffleLite.setVisibility(View.VISIBLE);
                PlayerUi.ivShuffle.setVisibility(View.GONE);
                PlayerManager.getInstance().setShuffle(false);
                Toast.makeText(MainActivity.this, "shuffle off", Toast.LENGTH_SHORT).show();
            }
        });

        PlayerUi.ivShuffleLite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PlayerUi.ivShuffleLite.setVisibility(View.GONE);
                PlayerUi.ivShuffle.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setShuffle(true);
                if (PlayerUi.ivRepeat.getVisibility() == View.VISIBLE) {
                    PlayerUi.ivRepeat.setVisibility(View.GONE);
                    PlayerUi.ivRepeatLite.setVisibility(View.VISIBLE);
                    PlayerManager.getInstance().setRepeat(false);
                }
                Toast.makeText(MainActivity.this, "shuffle on", Toast.LENGTH_SHORT).show();
            }
        });

        PlayerUi.ivRepeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PlayerUi.ivRepeat.setVisibility(View.GONE);
                PlayerUi.ivRepeatLite.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setRepeat(false);
                Toast.makeText(MainActivity.this, "repeat off", Toast.LENGTH_SHORT).show();

            }
        });
        PlayerUi.ivRepeatLite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PlayerUi.ivRepeatLite.setVisibility(View.GONE);
                PlayerUi.ivRepeat.setVisibility(View.VISIBLE);
                PlayerUi.ivShuffle.setVisibility(View.GONE);
                PlayerUi.ivShuffleLite.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().setShuffle(false);
                PlayerManager.getInstance().setRepeat(true);

                Toast.makeText(MainActivity.this, "repeat on", Toast.LENGTH_SHORT).show();

            }
        });
        // Swaps the main area for the album song list. It hides the tabs and pager, shows the
        // list, collapses the panel and builds a new SongAdapter over PlayerManager's album songs.
        // Because the pager was just hidden, the up-arrow branch is always taken, and its click
        // leads to onBackPressed, which restores the tabs.
        PlayerUi.ivSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showingSongList = true;
                // invalidateOptionsMenu rebuilds the menu, so onCreateOptionsMenu runs again and
                // replaces searchMenuItem.
                MainActivity.this.invalidateOptionsMenu();
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.rvSongListMain.setVisibility(View.VISIBLE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.materialScrollingLayout.setVisibility(View.GONE);
                slidingLayout.setPanelState(PanelState.COLLAPSED);
                MainActivity.songAdapter = new SongAdapter(MainActivity.this, PlayerManager.getInstance().getAlbumSongs(), songListener, adapterListener, false);
                PlayerUi.rvSongListMain.setAdapter(MainActivity.songAdapter);
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    MainActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                    return;
                }
                MainActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
            }
        });
        // First broadcasts an open-session intent with the player's audio session id and this
        // package. When the session id is not AudioEffect.ERROR_BAD_VALUE, devices of one brand,
        // detected through Build.BRAND, get a hint dialog that points to the system sound
        // settings, while others launch the standard audio effect panel. If no activity can handle
        // that intent, the exception becomes a toast.
        equalizerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent localIntent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
                localIntent.putExtra("android.media.extra.AUDIO_SESSION", PlayerManager.getInstance().getMediaPlayer().getAudioSessionId());
                localIntent.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
                localIntent.putExtra("android.media.extra.CONTENT_TYPE", 0);
                sendBroadcast(localIntent);
                int sessionId = PlayerManager.getInstance().getMediaPlayer().getAudioSessionId();
                if (sessionId != AudioEffect.ERROR_BAD_VALUE) {
                    try {
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.setContentView(R.layout.layout_equalizer_hint_miui);
                            Button btnSetting = dialog.findViewById(R.id.equa_btn_goto_setting);
                            Button btnCancel = dialog.findViewById(R.id.equa_btnCancel);
                            btnSetting.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(Settings.ACTION_SOUND_SETTINGS);
                                    startActivity(i);
                                    dialog.dismiss();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // Made non-cancelable after showing, so only its two buttons close it.
                            dialog.setCancelable(false);
                        } else {
                            localIntent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                            localIntent.putExtra("android.media.extra.AUDIO_SESSION", sessionId);
                            localIntent.putExtra("android.media.extra.CONTENT_TYPE", 0);

                            startActivityForResult(localIntent, 0);
                        }

                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.equa_not_found), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // When the panel reaches EXPANDED, the toolbar, mini player and search item are hidden.
        // Any other state, including ANCHORED, restores the toolbar and mini player, and search
        // shows again only when the album song list is not on screen.
        slidingLayout.addPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View view, PanelState previousState, PanelState newState) {
                // Comparing the enum's name to "Expanded" ignoring case matches only
                // PanelState.EXPANDED.
                if (newState.name().equalsIgnoreCase("Expanded")) {
                    PlayerUi.lnMiniPlayer.setVisibility(View.GONE);
                    PlayerUi.ivDownArrow.setVisibility(View.VISIBLE);
                    PlayerUi.ivUpArrow.setVisibility(View.GONE);
                    PlayerUi.lnTitle.setVisibility(View.VISIBLE);
                    MainActivity.searchMenuItem.setVisible(false);
                    toolbar.setVisibility(View.GONE);
                    MainActivity.searchMenuItem.collapseActionView();
                    return;
                }
                MainActivity.this.toolbar.setVisibility(View.VISIBLE);
                PlayerUi.ivDownArrow.setVisibility(View.GONE);
                PlayerUi.ivUpArrow.setVisibility(View.VISIBLE);
                PlayerUi.lnMiniPlayer.setVisibility(View.VISIBLE);
                PlayerUi.lnTitle.setVisibility(View.GONE);
                if (!MainActivity.this.showingSongList) {
                    MainActivity.searchMenuItem.setVisible(true);
                    return;
                }
                MainActivity.searchMenuItem.setVisible(false);
            }

            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // This checks the panel's current state rather than the slide offset. Setting a
                // click listener, even an empty one, makes the button bar clickable, so taps on
                // its empty areas stop there.
                if (MainActivity.slidingLayout.getPanelState() == PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == PanelState.ANCHORED) {
                    MainActivity.this.toolbar.setVisibility(View.GONE);
                } else {
                    MainActivity.this.toolbar.setVisibility(View.VISIBLE);
                    PlayerUi.lnPlayerBtnView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        });


        // Every progress change is stored in PlayerUi.seekPosition. Touching the arc stops the
        // progress runnable so it cannot move the arc during a drag, and releasing it seeks to the
        // stored position and restarts the runnable after 100 ms.
        PlayerUi.seekArc.setOnSeekArcChangeListener(new OnSeekArcChangeListener() {

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                PlayerUi.seekPosition = progress;
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

                PlayerUi.progressHandler.removeCallbacks(mediaHelper.progressRunnable);
                double duration = PlayerUi.totalDuration - PlayerUi.currentPosition;
                // The label shows remaining minutes and leftover seconds without zero padding. For
                // a 200000 ms track at 65000 ms, the remaining 135000 ms is 2 minutes and 135 −
                // 120 = 15 seconds, shown as "2 : 15 Sec"; 125000 ms shows as "2 : 5 Sec".
                PlayerUi.tvDuration.setText(String.format("%d : %d Sec", TimeUnit.MILLISECONDS.toMinutes((long) duration), TimeUnit.MILLISECONDS.toSeconds((long) duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))));
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerManager.getInstance().getMediaPlayer().seekTo(PlayerUi.seekPosition);
                PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                double duration = PlayerUi.totalDuration - PlayerUi.currentPosition;
                PlayerUi.progressHandler.removeCallbacks(mediaHelper.progressRunnable);
                PlayerUi.tvDuration.setText(String.format("%d : %d Sec", TimeUnit.MILLISECONDS.toMinutes((long) duration), TimeUnit.MILLISECONDS.toSeconds((long) duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))));
            }
        });
        // Resumes the current track. It starts SongService, marks the player as playing, swaps
        // both pairs of play and pause icons and refreshes the now-playing views. It then reads
        // the duration for both bar maxima, starts the MediaPlayer, syncs progress, restarts the
        // 100 ms progress runnable and refreshes the notification.
        PlayerUi.ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                PlayerUi.ivPlay.setVisibility(View.GONE);
                PlayerUi.ivPause.setVisibility(View.VISIBLE);
                updateNowPlayingUi();
                PlayerUi.btnPlay.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.VISIBLE);
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
                PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.btnPlay.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.VISIBLE);
                MusicHelper.refreshNotification();
            }
        });
        // Mirrors the play handler: it marks the player as not playing, shows both play icons,
        // pauses the MediaPlayer and refreshes the notification, leaving the position unchanged.
        PlayerUi.ivPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                PlayerUi.ivPlay.setVisibility(View.VISIBLE);
                PlayerUi.ivPause.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.GONE);
                PlayerUi.btnPlay.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().getMediaPlayer().pause();
                MusicHelper.refreshNotification();
            }
        });
        PlayerUi.btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.play));
                PlayerManager.getInstance().setPlaying(true);
                PlayerUi.ivPlay.setVisibility(View.GONE);
                PlayerUi.ivPause.setVisibility(View.VISIBLE);
                updateNowPlayingUi();
                PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
                PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
                PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerManager.getInstance().getMediaPlayer().start();
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.btnPlay.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.VISIBLE);
                MusicHelper.refreshNotification();
            }
        });
        PlayerUi.btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.pause));
                PlayerManager.getInstance().setPlaying(false);
                PlayerManager.getInstance().getMediaPlayer().pause();
                PlayerUi.btnPause.setVisibility(View.GONE);
                PlayerUi.btnPlay.setVisibility(View.VISIBLE);
                PlayerUi.ivPlay.setVisibility(View.VISIBLE);
                PlayerUi.ivPause.setVisibility(View.GONE);
                MusicHelper.refreshNotification();
            }
        });
        // Skips ahead only when the new position stays within the total duration, so a tap near
        // the end of a track does nothing rather than seeking past it.
        PlayerUi.btnForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PlayerUi.currentPosition + PlayerUi.forwardTime <= PlayerUi.totalDuration) {
                    PlayerUi.currentPosition += PlayerUi.forwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) PlayerUi.currentPosition);
                }
            }
        });
        PlayerUi.btnBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Steps back only when the result stays strictly above PlayerUi.startPosition;
                // otherwise the tap is ignored.
                if (PlayerUi.currentPosition - PlayerUi.backwardTime > PlayerUi.startPosition) {
                    PlayerUi.currentPosition -= PlayerUi.backwardTime;
                    PlayerManager.getInstance().getMediaPlayer().seekTo((int) PlayerUi.currentPosition);
                }
            }
        });
        // Starts SongService and stops here if MusicHelper does not report it as running. The
        // notification queue index moves forward, wrapping from the last entry to 0, and a message
        // goes to the notification handler. The track itself follows shuffle or sequential order;
        // with 5 songs at index 4, sequential order wraps to 0. Finally the progress, controls and
        // texts are synced and the title, artist and playback state are saved.
        PlayerUi.btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.play));
                if (!MusicHelper.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }

                if (PlayerManager.getInstance().getSongs().size() > 0) {
                    if (PlayerState.queueIndex < PlayerState.queue.size() - 1) {
                        try {
                            PlayerState.queueIndex++;
                            PlayerState.notificationHandler.sendMessage(PlayerState.notificationHandler.obtainMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            PlayerState.queueIndex = 0;
                            PlayerState.notificationHandler.sendMessage(PlayerState.notificationHandler.obtainMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (PlayerUi.ivShuffle.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                } else {
                    if (PlayerUi.songIndex < PlayerManager.getInstance().getSongs().size() - 1) {

                        // playSongAt takes the index as an argument and does not read
                        // PlayerUi.songIndex, so updating the index afterwards is enough for
                        // updateNowPlayingUi further down.
                        playSongAt(PlayerUi.songIndex + 1);
                        PlayerUi.songIndex = PlayerUi.songIndex + 1;

                    } else {
                        playSongAt(0);
                        PlayerUi.songIndex = 0;
                    }
                }
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.btnPlay.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.VISIBLE);
                PlayerUi.ivPlay.setVisibility(View.GONE);
                PlayerUi.ivPause.setVisibility(View.VISIBLE);
                updateNowPlayingUi();
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerManager.getInstance().setCurrentTitle(PlayerUi.tvSong.getText().toString());
                PlayerManager.getInstance().setCurrentArtist(PlayerUi.tvArtist.getText().toString());
                MusicHelper.savePlaybackState();

            }
        });
        // Moves back one track, ignoring shuffle. From index 0 it wraps to the last song, so with
        // 5 songs it goes to 4, and the queue index wraps from 0 to queue.size() − 1 in the same
        // way.
        PlayerUi.btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startService(new Intent(MainActivity.this, SongService.class));
                Notifier.showMessage(getResources().getString(R.string.play));
                if (!MusicHelper.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    return;
                }

                if (PlayerManager.getInstance().getSongs().size() > 0) {
                    if (PlayerState.queueIndex > 0) {
                        try {
                            PlayerState.queueIndex--;
                            PlayerState.notificationHandler.sendMessage(PlayerState.notificationHandler.obtainMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            PlayerState.queueIndex = PlayerState.queue.size() - 1;
                            PlayerState.notificationHandler.sendMessage(PlayerState.notificationHandler.obtainMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (PlayerUi.songIndex > 0) {
                    playSongAt(PlayerUi.songIndex - 1);
                    PlayerUi.songIndex = PlayerUi.songIndex - 1;
                } else {
                    playSongAt(PlayerManager.getInstance().getSongs().size() - 1);
                    PlayerUi.songIndex = PlayerManager.getInstance().getSongs().size() - 1;
                }
                PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
                PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
                PlayerUi.seekArc.getTouchables();
                PlayerUi.seekArc.setEnabled(true);
                PlayerUi.btnPlay.setVisibility(View.GONE);
                PlayerUi.btnPause.setVisibility(View.VISIBLE);
                updateNowPlayingUi();
                startService(new Intent(MainActivity.this, SongService.class));
                PlayerManager.getInstance().setCurrentTitle(PlayerUi.tvSong.getText().toString());
                PlayerManager.getInstance().setCurrentArtist(PlayerUi.tvArtist.getText().toString());
                MusicHelper.savePlaybackState();
            }
        });
        // When a track ends: with shuffle on, a random track plays; with repeat on, the same index
        // plays again; otherwise the next index plays, wrapping to 0 after the last. The
        // now-playing refresh is wrapped in try so an error there still lets the title, artist and
        // playback state be saved.
        PlayerManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                startService(new Intent(MainActivity.this, SongService.class));
                if (PlayerUi.ivShuffle.getVisibility() == View.VISIBLE) {
                    playRandomSong();
                    updateNowPlayingUi();
                } else {
                    if (PlayerUi.ivRepeat.getVisibility() == View.VISIBLE) {
                        playSongAt(PlayerUi.songIndex);
                    } else {
                        if (PlayerUi.songIndex < PlayerManager.getInstance().getSongs().size() - 1) {

                            playSongAt(PlayerUi.songIndex + 1);
                            PlayerUi.songIndex = PlayerUi.songIndex + 1;

                        } else {
                            playSongAt(0);
                            PlayerUi.songIndex = 0;
                        }
                    }
                }
                try {
                    MainActivity.this.updateNowPlayingUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayerManager.getInstance().setCurrentTitle(PlayerUi.tvSong.getText().toString());
                PlayerManager.getInstance().setCurrentArtist(PlayerUi.tvArtist.getText().toString());
                MusicHelper.savePlaybackState();
            }
        });

        // Each drawer item is hidden when its boolean resource is false, so these features can be
        // switched off through resources alone.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navMenu.findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navMenu.findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_love_facebook)) {
            navMenu.findItem(R.id.nav_love_facebook).setVisible(false);
        }

        // Gives the remove-ads item a custom action view taken from no_ad_layout.
        navigationView.getMenu().findItem(R.id.nav_remove_ads).setActionView(R.layout.no_ad_layout);

    }

    /**
     * Resets the shared MediaPlayer, sets the song's file path and prepares it synchronously on
     * the calling thread, then starts playback. It sets both bar maxima from the duration, syncs
     * progress and schedules the progress runnable after 100 ms. Index and IO errors are only
     * logged, and the steps after the try block run either way. PlayerUi.songIndex is left
     * unchanged; callers update it themselves.
     */
    public void playSongAt(int songIndex) {

        PlayerManager.getInstance().getMediaPlayer().reset();
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource(PlayerManager.getInstance().getSongs().get(songIndex).getPath());
            PlayerManager.getInstance().getMediaPlayer().prepare();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        PlayerManager.getInstance().getMediaPlayer().start();
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer().getDuration();
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.progressHandler.postDelayed(mediaHelper.progressRunnable, 100L);
        PlayerUi.btnPlay.setVisibility(View.GONE);
        PlayerUi.btnPause.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the action code first so that the close callback can read it. The interstitial is
     * shown only when mediaHelper allows an ad, the device is online and the MyApplication
     * instance exists; in every other case the action runs right away.
     */
    public void showAdThenRunPending(int actionCode) {
        pendingAction = actionCode;
        if (mediaHelper.shouldShowAd() && NetworkUtils.isConnected(appContext)) {
            MyApplication app = MyApplication.getInstance();
            if (app != null) {
                app.getInterstitialHelper().showInterstitial(MainActivity.this, new InterstitialHelper.AdCloseCallback() {

                    @Override
                    public void onAdClosed() {
                        runPendingAction();
                    }
                });
            } else {
                runPendingAction();
            }
        } else {
            runPendingAction();
        }
    }

    /**
     * Used by the exit dialog's buttons. Calling the superclass method skips this class's staged
     * back handling and goes straight to the default behaviour.
     */
    public void exitActivity() {
        super.onBackPressed(); // Call original back behavior
    }

    @Override
    public void renameSong(int position, String oldTitle, String newTitle) {
    }
}
