/*
 * Main screen activity: it shows a list of movies kept in a local store through ActivityTracker,
 * and around that list it runs the navigation drawer, search, a tutorial of tooltips and several
 * dialogs (update, day/night, release today, exit, more apps, watch ad). onCreate runs initViews
 * and then setupListeners, which chooses between the store and a server load. After that it runs
 * the day/night prompt, the version check, the more-apps fetch and the rewarded ad load.
 * ListFetchTask results come back to onProcessFinish or onListFetchError, keyed by a Constant id;
 * each branch writes to the store, and updateListAdapter then rereads the store and rebuilds the
 * adapter. The fields offset, loadingMore, movieList and the scratch jsonArray/jsonObject are
 * shared by all of these paths.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.FilteredListAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.ReleaseTodayPagerAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.SongListAdapter;
import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.CustomClass.AdManager;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.CustomClass.tooltip.GuideTooltip;
import com.EvvaVan.HindiSongsLyrics.Utility.AppInitializer;
import com.EvvaVan.HindiSongsLyrics.Utility.AppLogger;
import com.EvvaVan.HindiSongsLyrics.Utility.AppSession;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.NetworkUtils;
import com.EvvaVan.HindiSongsLyrics.adclass.InterstitialHelper;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.data.AdPrefs;
import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.AppInfo;
import app.lyrics.core.model.DateItem;
import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.SingerProfile;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.model.VersionInfo;
import app.lyrics.core.task.ActorProfileTask;
import app.lyrics.core.task.CrashLogTask;
import app.lyrics.core.task.DataFetchTask;
import app.lyrics.core.task.ErrorLogTask;
import app.lyrics.core.task.ListFetchTask;
import app.lyrics.core.task.ReleaseTodayTask;
import app.lyrics.core.task.SearchTask;
import app.lyrics.core.task.SingerProfileTask;
import app.lyrics.core.task.VersionCheckTask;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import player.Activitys.MainActivity;

public class NavigationDrawerActivity extends BaseActivity  implements ListFetchTask.ListFetchListener,
		ActorProfileTask.ActorProfileListener, SingerProfileTask.SingerProfileListener, VersionCheckTask.VersionCheckListener, DataFetchTask.DataFetchListener
{
	/**
	 * Store that the list, the date record, the actor and singer profiles and the more-app entries
	 * are read from and written to; created in initViews.
	 */
	ActivityTracker activityTracker;
	/**
	 * Spinner shown by initViews, onResume and setRetry; list callbacks and updateListAdapter
	 * dismiss or cancel it.
	 */
	ProgressDialog progressDialog;
	AdManager adManager;
	/**
	 * Date records for key 1; the first entry's date is the time of the last full server fetch,
	 * compared in setupListeners against the refresh interval.
	 */
	ArrayList<DateItem> dateItems;
	/**
	 * List handed to songListAdapter; updateListAdapter replaces it with a fresh read from the
	 * store, so items added here last only until that next rebuild.
	 */
	ArrayList<Movie> movieList;
	ArrayList<Movie> searchResults;
	/**
	 * Read once in setupListeners; pickRandomApps shuffles and trims this same list in place when
	 * the exit dialog opens.
	 */
	ArrayList<AppInfo> moreApps;
	public GuideTooltip guideTooltip;
	/**
	 * Kept as a field so updateListAdapter can dismiss a showing release dialog before checking
	 * again.
	 */
	Dialog releaseDialog;
	/**
	 * Debounced search job: scheduleSearch creates it once and reuses it so that a pending run can
	 * be removed from handler.
	 */
	Runnable searchRunnable;
	Handler handler;
	Context appContext;
	InputMethodManager inputMethodManager;
	View focusedView;
	/**
	 * Scratch JSON holders reused by every parsing callback, so their values are only meaningful
	 * inside the callback that just set them.
	 */
	JSONArray jsonArray;
	JSONObject jsonObject;
	/**
	 * Filter from the current songListAdapter; the search TextWatcher filters through it, so it is
	 * replaced every time the adapter is rebuilt.
	 */
	Filter filter;
	Date today;
	Date lastUpdateDate;
	/**
	 * Same pattern for writing and parsing the stored date strings, which keeps the day
	 * differences in setupListeners and checkVersion consistent.
	 */
	DateFormat dateFormat;
	Calendar calendar;
	String todayString;
	String lastDateString;
	LayoutInflater layoutInflater;
	@BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
	@BindView(R.id.dummy_swipe_view) View dummy_swipe_view;
	/**
	 * Footer row with a loading indicator; it is added once to listView and shown or hidden while
	 * pages load.
	 */
	View loadingFooter;
	@BindView(R.id.et_search) EditText et_search;
	@BindView(R.id.iv_back_home) ImageView iv_back_home;
	@BindView(R.id.iv_search) ImageView iv_search;
	@BindView(R.id.linearLayout) LinearLayout linearLayout;
	@BindView(R.id.listView) ListView listView;
	@BindView(R.id.ll_main) LinearLayout ll_main;
	@BindView(R.id.ll_no_data) LinearLayout ll_no_data;
	@BindView(R.id.ll_nointernet) LinearLayout ll_nointernet;
	@BindView(R.id.ll_search) LinearLayout ll_search;
	ArrayList<Movie> releaseTodayList;
	/**
	 * Action to run after an interstitial: 12 opens the exit dialog and 13 starts pendingIntent;
	 * see runPendingAction.
	 */
	int pendingAction;
	@BindView(R.id.nav_view) NavigationView navigationView;
	Intent pendingIntent;
	@BindView(R.id.swipe_layout) SwipeRefreshLayout swipeRefreshLayout;
	ImageView dayNightIcon;
	@BindView(R.id.tv_header_name) TextView tv_header_name;
	ImageView facebookIcon;
	View headerView;
	SongListAdapter songListAdapter;
	private RewardedAd rewardedAd;
	MyApplication app;
	AppUtils appUtils;
	/**
	 * True for 2000 ms after the first back press, so a second press in that window leaves the
	 * screen.
	 */
	boolean backPressedOnce = false;
	/**
	 * offset counts movie rows received from the server and is sent as the next page start;
	 * lastMovieCount is the store size captured in onPause.
	 */
	int lastMovieCount = 0, offset = 0, actorOffset = 0, singerOffset = 0;
	/**
	 * Guards paging: while true the scroll listener does not call loadMoreData; search mode also
	 * sets it to block paging.
	 */
	boolean loadingMore = false;
	/**
	 * Id of the stored movie at index 30 before a match refresh; incoming movies are inserted
	 * until one with this id appears.
	 */
	int lastMovieId = 0;
	String tag = "_navigation_";
	private int requestCodeSettings = 25, requestCodeInit = 27;
	/**
	 * Filled from the calendar in checkReleaseToday; month is stored 1-based.
	 */
	int day = 0, month = 0, year = 1;
	/**
	 * Starts the first page of actor and singer profiles, each only while its loaded flag is
	 * unset. A VPN hit returns at once, so the singer request is skipped too.
	 */
	private void loadProfiles(){
		// Actors
		if (appUtils.isOnline() && !ThemeUtils.isActorProfileLoaded(this)){

			if (appUtils.isVpnActive()) {
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			// Id 11 marks the first actor page: onActorProfileResult clears stored actors for it
			// and then asks for further pages with id 22.
			new ActorProfileTask(Constant.GetAppPackage(appContext),
					app.getBaseUrl(),Constant.AllProfileActorNameByType(), Integer.toString(actorOffset),11,this);

		}
		// Singers
		if (appUtils.isOnline() && !ThemeUtils.isSingerProfileLoaded(this)){

			if (appUtils.isVpnActive()) {
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			// Id 33 marks the first singer page: onSingerProfileResult clears stored singers for
			// it and then pages on with id 44 from singerOffset.
			new SingerProfileTask(Constant.GetAppPackage(appContext),
					app.getBaseUrl(),Constant.AllProfileSingerNameByType(), Integer.toString(singerOffset),33,this).execute();
		}
	}
	/**
	 * Runs one server search for the text in et_search, first page only (offset "0",
	 * Constant.LIST_LIMIT rows); the results replace the list's adapter with a
	 * FilteredListAdapter. scheduleSearch calls it 3 seconds after the last keystroke.
	 */
	private void searchMovies(){
		SearchTask searchTask = new SearchTask(
				Constant.GetAppPackage(appContext),
				app.getBaseUrl(),
				et_search.getText().toString(),
				Integer.toString(Constant.LIST_LIMIT),
				"0",
				1);

		searchTask.listener = new SearchTask.SearchListener() {
			@Override
			public void onSearchResult(String result, int id,TaskResult taskResult) {
				try {
					// The footer is hidden first, so a failed or empty search still stops its
					// spinner.
					loadingFooter.setVisibility(View.GONE);
					if (id == 1) {
						// The server's no-match reply is a quoted JSON string, not an empty array;
						// the footer is removed and the current adapter stays.
						if (result.equalsIgnoreCase("\"No Record Found\"")){
							listView.removeFooterView(loadingFooter);
							loadingFooter.setVisibility(View.GONE);
							return ;
						}

						jsonArray = new JSONArray(result);
						// An empty array leaves the adapter already showing untouched.
						if(jsonArray.length()==0) return;
						searchResults = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							if (jsonObject != null) {
								Movie movie = MovieParser.parse(jsonObject);
								searchResults.add(movie);
							}
						}
						// The main songListAdapter is swapped out here; refreshListAdapter or
						// updateListAdapter puts it back.
						FilteredListAdapter filteredAdapter = new FilteredListAdapter(searchResults,NavigationDrawerActivity.this);
						listView.setAdapter(filteredAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSearchFinished(String result, int id,TaskResult taskResult) {

			}
		};
		searchTask.execute();
	}
	/**
	 * Shows today's releases at most once per calendar day, using a stamp stored in ThemeUtils.
	 * Online, it requests movies by day and month and keeps those whose language is enabled.
	 * Offline, it reads them from the store by a yyyy-MM-dd string.
	 */
	private void checkReleaseToday(){
		releaseTodayList = new ArrayList<>();

		long lastTM = ThemeUtils.getReleaseTodayTime(this);
		long currentTM = System.currentTimeMillis();

		java.util.Date lastUpdate = new java.util.Date(lastTM);
		java.util.Date currentDate = new java.util.Date(currentTM);

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, hence the +1 on the next line.
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);

		// The year, the month and the day of the month are compared. The stamp written below
		// therefore suppresses the check for the rest of that calendar day.
		if(lastUpdate.getYear() == currentDate.getYear() && lastUpdate.getMonth() == currentDate.getMonth()){
			if(lastUpdate.getDate() == currentDate.getDate()){
				return;
			}
		}

		// update lastTM
		ThemeUtils.setReleaseTodayTime(this, currentTM);
		// Zero-padded key for the store, e.g. month 3 and day 5 give year-03-05.
		String todayDate = Integer.toString(year) + "-" +
				((month < 10) ? "0" + month : month)+ "-" + ((day<10) ? "0" + day : day);

		if (appUtils.isOnline()){

			// Returning here shows no dialog, but today's stamp is already saved.
			if (appUtils.isVpnActive()) {
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			// Only day and month are sent, so the server is asked by day and month and the year is
			// not part of the query.
			new ReleaseTodayTask(Constant.GetAppPackage(appContext),app.getBaseUrl(),
					Integer.toString(day),
					Integer.toString(month),
					Integer.toString(Constant.LIST_LIMIT),
					Integer.toString(0),
					new ReleaseTodayTask.ReleaseTodayListener() {
						@Override
						public void onReleaseTodayResult(String result, TaskResult taskResult) {
							// A no-match reply leaves releaseTodayList empty and shows nothing.
							if (result.equals("\"No Record Found\"")) return;

							try{
								releaseTodayList = new ArrayList<>();
								releaseTodayList.clear();
								jsonArray = new JSONArray(result);
								for(int i=0; i<jsonArray.length(); i++){
									jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										Movie movie = MovieParser.parse(jsonObject);

										// Movies in languages the user has turned off are dropped
										// before the dialog sees them.
										if(appUtils.isLanguageEnabled(movie.getLanguage())){
											releaseTodayList.add(movie);
										}
									}
								}
								showReleaseTodayDialog();
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						@Override
						public void onReleaseTodayError(String error, TaskResult taskResult) {

						}
					}).execute();
			// Prevents the offline store path below from also running.
			return;
		}
		// Offline path: the store lookup uses the padded date built above.
		releaseTodayList = activityTracker.getReleaseToday(todayDate);
		showReleaseTodayDialog();
	}
	/**
	 * Offers an update only while the stored flag is on. Ticking the checkbox and cancelling turns
	 * it off, and onVersionCheckResult turns it on again after each successful version check.
	 */
	private void showUpdateDialog() {
		if(ThemeUtils.isUpdateDialogEnabled(this)){
			View updateView = View.inflate(this, R.layout.dialogu_update_version,null);

			final CheckBox checkBox = updateView.findViewById(R.id.checkbox);
			TextView tv_dialogue_header = updateView.findViewById(R.id.tv_dialogue_header);
			TextView tv_description = updateView.findViewById(R.id.tv_description);
			TextView tv_cancel = updateView.findViewById(R.id.tv_cancel);
			TextView tv_update = updateView.findViewById(R.id.tv_update);

			tv_dialogue_header.setText(getResources().getString(R.string.new_update,getResources().getString(R.string.app_name)));
			// Details come from the last version check; onVersionCheckResult stores them only when
			// non-blank.
			tv_description.setText(ThemeUtils.getVersionDetails(this));

			final Dialog dialog = new Dialog(this,R.style.my_AlertDialog_theme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(updateView);
			dialog.show();

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(checkBox.isChecked()){
						ThemeUtils.setUpdateDialogEnabled(NavigationDrawerActivity.this, false);
					}
					dialog.cancel();
				}
			});

			tv_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty stored app link falls back to this app's own package name after the
					// store prefix.
					if (ThemeUtils.getAppLink(NavigationDrawerActivity.this).equals("")) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.rate_us_link)
										+ appContext.getPackageName())));
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.rate_us_link)
										+ ThemeUtils.getAppLink(NavigationDrawerActivity.this))));
					}
					dialog.cancel();
				}
			});
		}
	}
	/**
	 * Offers to switch the theme based on isNightTime. The positive button flips the stored mode
	 * between 1 (day icon) and 0 (night icon) and reloads the theme. The prompt records the day it
	 * was shown, so each kind appears at most once a day.
	 */
	private void showDayNightDialog() {
		String message = (appUtils.isNightTime(this))? getResources().getString(R.string.day_mode_message) : getResources().getString(R.string.night_mode_message);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change mode");
		builder.setMessage(message);

		builder.setPositiveButton("try it", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Same toggle as the header icon's click listener in setupListeners.
				dayNightIcon.invalidate();

				if (ThemeUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
					dayNightIcon.setImageResource(R.drawable.vac_night);

					ThemeUtils.setThemeMode(NavigationDrawerActivity.this, 0);
				} else {
					dayNightIcon.setImageResource(R.drawable.vac_day);

					ThemeUtils.setThemeMode(NavigationDrawerActivity.this, 1);
				}

				reloadTheme();
			}
		});

		builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		// At night the prompt suggests night mode, and by day it suggests day mode. It appears
		// only when the current mode differs and at most once per day for each kind.
		if (appUtils.isNightTime(this)){
			if (ThemeUtils.getThemeMode(this) != 0 &&
					ThemeUtils.getNightPromptDay(this) != appUtils.getToday()) {

				// A Dialog instance is created so its window background can be changed for night
				// colors; the day branch shows the builder directly.
				final Dialog dialog = builder.create();
				dialog.show();
				try{
					// The window can be missing, so the color change is guarded and failure only
					// logs.
					dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
				}
				catch (Exception e){
					e.printStackTrace();
				}

				// Stamped after showing, so cancelling still counts as the prompt for today.
				ThemeUtils.setNightPromptDay(this, appUtils.getToday());
			}
		}
		else{
			if (ThemeUtils.getThemeMode(this) != 1
					&& ThemeUtils.getDayPromptDay(this) != appUtils.getToday()) {

				builder.show();
				ThemeUtils.setDayPromptDay(this, appUtils.getToday());
			}
		}
	}
	/**
	 * Exit dialog with cancel, exit and rate buttons and a grid of up to six random more-app
	 * entries. Exiting goes through exitApp, which skips this class's onBackPressed and so does
	 * not loop back into this dialog.
	 */
	private void showExitDialog() {
		// Trims the shared moreApps list to at most six entries in place.
		ArrayList<AppInfo> apps = pickRandomApps(moreApps);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_exit);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		RecyclerView rv_more_app = dialog.findViewById(R.id.rv_more_app);
		View tv_cancel = dialog.findViewById(R.id.tv_cancel);
		View tv_exit = dialog.findViewById(R.id.tv_exit);
		View tv_rate = dialog.findViewById(R.id.tv_rate);

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismiss before exiting so the dialog window is not left attached to a finishing
				// activity.
				exitApp();
			}
		});
		tv_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getString(R.string.rate_us_link) + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
				// Rating opens the store page and also leaves the screen.
				exitApp();
			}
		});

		rv_more_app.setLayoutManager(new GridLayoutManager(this, 3));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Cell size from screen width: on a 1080 px wide screen width is 270 and height is 270 +
		// 67 = 337, making cells one quarter taller than wide.
		int width = dm.widthPixels / 4;
		int height = width + (width / 4);

		// With no entries, the grid gets no adapter and stays empty.
		if (!apps.isEmpty()) {
			MoreAppRvAdapter moreAppRvAdapter = new MoreAppRvAdapter(this, apps, Boolean.TRUE, width, height);
			rv_more_app.setAdapter(moreAppRvAdapter);
		}

		dialog.setCancelable(true);
		dialog.show();
	}
	/**
	 * Promotes one randomly picked more-app entry with install, watch-ad and not-now buttons;
	 * returns without a dialog when there are no entries.
	 */
	private void showMoreAppDialog(){
		if (moreApps == null || moreApps.size() <= 0) return;

		// nextInt(size) gives 0..size-1; final, so the click listeners open the same entry that is
		// shown.
		final int index = new Random().nextInt(moreApps.size());
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_more_app);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		dialog.setCancelable(true);

		TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
		TextView tv_description = dialog.findViewById(R.id.tv_description);
		TextView tv_rating = dialog.findViewById(R.id.tv_rating);
		TextView tv_install_now = dialog.findViewById(R.id.tv_install_now);
		LinearLayout ll_watch_ad = dialog.findViewById(R.id.ll_watch_ad);
		TextView tv_not_now = dialog.findViewById(R.id.tv_not_now);
		ImageView iv_aap_icon = dialog.findViewById(R.id.iv_aap_icon);

		tv_app_name.setText(moreApps.get(index).getName());
		tv_description.setText(getString(R.string.app_description,moreApps.get(index).getName()));

		// The icon is used only if a file with that name already exists in the icon directory;
		// otherwise the layout's own image stays.
		File mediaFile = new File(appUtils.getIconDirectory(), moreApps.get(index).getIconFileName());
		if (mediaFile.exists()) {
			iv_aap_icon.setImageURI(Uri.parse(mediaFile.getAbsolutePath()));
		}

		tv_install_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(appContext.getResources().getString(R.string.rate_us_link)
								+ moreApps.get(index).getLink())));
				dialog.dismiss();
			}
		});

		ll_watch_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show ad
				if (rewardedAd == null || !rewardedAd.isLoaded()) {
					loadRewardedAd();
				} else {
					RewardedAdCallback adCallback =
							new RewardedAdCallback() {
								@Override
								public void onRewardedAdClosed() {
									super.onRewardedAdClosed();
									// A new ad is loaded after each close so the next tap can show
									// one.
									loadRewardedAd();
								}

								@Override
								public void onRewardedAdFailedToShow(AdError adError) {
									super.onRewardedAdFailedToShow(adError);
									Toast.makeText(appContext, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onUserEarnedReward(RewardItem reward) {
									// The reward is recorded only as the current time in
									// milliseconds; whatever reads this time decides its effect.
									ThemeUtils.setRewardTime(appContext, Calendar.getInstance().getTimeInMillis());
								}

							};

					rewardedAd.show(NavigationDrawerActivity.this, adCallback);
				}

				dialog.dismiss();
			}
		});

		tv_not_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// nextInt(9) + 1 gives 1..9, so the text ranges from "4.1" to "4.9".
		tv_rating.setText("4." + (new Random().nextInt(9 - 1 + 1) + 1));

		dialog.show();
	}
	/**
	 * Builds the release-today dialog as a pager with one page per movie in releaseTodayList. It
	 * is shown only when the list is non-empty, and the tab dots are hidden when there is one
	 * movie.
	 */
	private void showReleaseTodayDialog() {

		releaseDialog = new Dialog(this);

		if (releaseDialog.isShowing()) {
			releaseDialog.dismiss();
		}

		releaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// The no-title feature is requested again on the window directly; any exception is
				// only logged.
				Objects.requireNonNull(releaseDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		releaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		releaseDialog.setContentView(R.layout.dialog_release_today);

		try {
			// Background is set before and after setContentView, with only the second attempt
			// guarded.
			releaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		releaseDialog.setCancelable(true);

		ViewPager vp_today_release_movie = releaseDialog.findViewById(R.id.vp_today_release_movie);
		TabLayout tab_layout = releaseDialog.findViewById(R.id.tab_layout);

		if(releaseTodayList.size() > 0){
			ReleaseTodayPagerAdapter releaseTodayPagerAdapter = new ReleaseTodayPagerAdapter(this,releaseTodayList);
			vp_today_release_movie.setAdapter(releaseTodayPagerAdapter);
			tab_layout.setupWithViewPager(vp_today_release_movie);
			releaseDialog.show();

			// One page needs no tab indicator.
			if(releaseTodayList.size() == 1){
				tab_layout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Asks before showing a rewarded ad; uses the same show-or-load flow as the more-app dialog's
	 * watch-ad button.
	 */
	private void showWatchAdDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_watch_ad);
		dialog.setCancelable(true);

		TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
		TextView tv_watch_ad = dialog.findViewById(R.id.tv_watch_ad);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_watch_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the ad or a load starts with the dialog already gone.
				dialog.dismiss();

				// show ad
				if (rewardedAd == null || !rewardedAd.isLoaded()) {
					loadRewardedAd();
				} else {
					RewardedAdCallback adCallback =
							new RewardedAdCallback() {
								@Override
								public void onRewardedAdClosed() {
									super.onRewardedAdClosed();
									loadRewardedAd();
								}

								@Override
								public void onRewardedAdFailedToShow(AdError adError) {
									super.onRewardedAdFailedToShow(adError);
									Toast.makeText(appContext, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onUserEarnedReward(RewardItem reward) {
									ThemeUtils.setRewardTime(appContext, Calendar.getInstance().getTimeInMillis());
								}

							};

					rewardedAd.show(NavigationDrawerActivity.this, adCallback);
				}
			}
		});

		dialog.show();
	}
	/**
	 * Three-step tooltip tour: menu button, then search (showSearchTutorial), then the swipe area
	 * (showSwipeTutorial). The steps reuse the one guideTooltip. Skip on this first step marks the
	 * tutorial as shown; next or a touch outside moves on.
	 */
	private void showTutorial(){
		guideTooltip = GuideTooltip.create(this);
		guideTooltip.setTarget(iv_back_home);
		guideTooltip.setOverlayColor(0xEE4D4D4D);
		guideTooltip.setHighlightColor(0xCC8E8E8E);
		// 4 dp and 8 dp converted to pixels for the current screen density.
		guideTooltip.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
		guideTooltip.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		guideTooltip.setLayout(R.layout.description_menu, Gravity.BOTTOM);
		// Outside touches do not close the tooltip here; the hide listener below advances to the
		// next step instead.
		guideTooltip.setOutsideTouchDismiss(false);
		guideTooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guideTooltip.dismiss();
				showSearchTutorial();
				return false;
			}
		});
		guideTooltip.setActionListener(R.id.tv_skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTooltip.dismiss();
				ThemeUtils.setTutorialShown(NavigationDrawerActivity.this, true);
			}
		});
		guideTooltip.setActionListener(R.id.tv_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTooltip.dismiss();
				showSearchTutorial();
			}
		});
		guideTooltip.show();
	}
	/**
	 * Second tour step pointing at the search icon; it marks the tutorial as shown on entry, so
	 * leaving the tour from here on does not bring it back.
	 */
	private void showSearchTutorial(){
		ThemeUtils.setTutorialShown(this, true);
		guideTooltip.setTarget(iv_search);
		guideTooltip.setLayout(R.layout.description_search,Gravity.BOTTOM);
		// Offsets the tooltip 24 dp, converted to pixels.
		guideTooltip.setOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		guideTooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guideTooltip.dismiss();
				showSwipeTutorial();
				return false;
			}
		});
		guideTooltip.setActionListener(R.id.tv_skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTooltip.dismiss();
			}
		});
		guideTooltip.setActionListener(R.id.tv_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideTooltip.dismiss();
				// Turns the refresh indicator on while the swipe step is showing; both of
				// showSwipeTutorial's handlers turn it off again.
				swipeRefreshLayout.setRefreshing(true);
				showSwipeTutorial();
			}
		});

		guideTooltip.show();
	}
	/**
	 * Last tour step over dummy_swipe_view. Ending it clears the refresh indicator and refreshes
	 * the list adapter if one exists.
	 */
	private void showSwipeTutorial(){
		guideTooltip.setTarget(dummy_swipe_view);
		guideTooltip.setLayout(R.layout.description_swip_down,Gravity.CENTER);
		// Unlike the earlier steps, an outside touch dismisses this one.
		guideTooltip.setOutsideTouchDismiss(true);
		guideTooltip.setOutSideTouchHideListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				swipeRefreshLayout.setRefreshing(false);
				if (songListAdapter != null) {
					songListAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});

		guideTooltip.setActionListener(R.id.tv_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeRefreshLayout.setRefreshing(false);
				guideTooltip.dismiss();
				if (songListAdapter != null) {
					songListAdapter.notifyDataSetChanged();
				}
			}
		});

		guideTooltip.show();
	}
	/**
	 * Shuffles the given list in place and drops its first element recursively until six or fewer
	 * remain; for example 9 entries lose three. The list passed in is itself shortened, and null
	 * returns a new empty list.
	 */
	private ArrayList<AppInfo> pickRandomApps(ArrayList<AppInfo> usableApps) {
		ArrayList<AppInfo> apps = new ArrayList<>();
		if (usableApps == null) {
			return apps;
		}

		Collections.shuffle(usableApps);
		if (usableApps.size() > 6) {
			usableApps.remove(0);
			usableApps = pickRandomApps(usableApps);
			return usableApps;
		} else {
			return usableApps;
		}
	}
	/**
	 * Starts loading a rewarded ad only when none is loaded, creating a fresh RewardedAd with the
	 * id from AdPrefs. The load callbacks add nothing, so callers check isLoaded before showing.
	 */
	private void loadRewardedAd() {
		if (rewardedAd == null || !rewardedAd.isLoaded()) {
			rewardedAd = new RewardedAd(appContext,
					AdPrefs.getRewardedAdId(appContext));

			RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
				@Override
				public void onRewardedAdLoaded() {
					super.onRewardedAdLoaded();
				}

				@Override
				public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
					super.onRewardedAdFailedToLoad(loadAdError);
				}
			};
			rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
		}
	}
	/**
	 * Runs the action stored by showAdThen; any value other than 12 or 13 does nothing.
	 */
	private void runPendingAction() {
		switch (pendingAction) {
			case 12:
				showExitDialog();
				break;
			case 13:
				startActivity(pendingIntent);
				break;
			default:
				break;
		}
	}
	/**
	 * First, once more than Constant.VERSION_CHECK_DAYS whole days have passed since the stored
	 * check date, it asks the server for the latest version. Second, it compares the stored
	 * version code with 26.0 and, when the stored one is larger, shows the update dialog and marks
	 * the drawer item. The two steps have separate try blocks, so a date parse failure does not
	 * stop the second one.
	 */
	private void checkVersion(){//check app version
		// 1.Check App Update
		try{
			java.util.Date newdate = dateFormat.parse(todayString);
			java.util.Date olddate = dateFormat.parse(ThemeUtils.getVersionCheckDate(this));

			long diff = newdate.getTime() - olddate.getTime();
			// Whole days, truncated: 47 hours become 1 day.
			diff = TimeUnit.MILLISECONDS.toDays(diff);

			if(diff > Constant.VERSION_CHECK_DAYS && appUtils.isOnline()){

				if (appUtils.isVpnActive()) {
					appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
					return;
				}

				VersionCheckTask versionCheckTask = new VersionCheckTask(app.getBaseUrl(), getPackageName());
				// The reply comes back to onVersionCheckResult, which stores the code, details and
				// link and re-enables the dialog.
				versionCheckTask.listener = this;
				versionCheckTask.execute();
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		try{
			// 2.Show the update dialog when a newer version code is stored
			Log.d(tag, "VersionCode: " + ThemeUtils.getVersionCode(this));
			// A stored code such as "27" passes; a non-numeric one throws and lands in the catch
			// below without any dialog.
			if (26.0F < Float.parseFloat(ThemeUtils.getVersionCode(this))) {
				showUpdateDialog();

				navigationView.getMenu().findItem(R.id.nav_check_update).setActionView(R.layout.update_item_layout);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Creates the objects the rest of onCreate depends on (app, appUtils, activityTracker,
	 * loadingFooter, dateFormat, todayString), so it must run before setupListeners. On first
	 * launch it seeds date record 1 and the version check date with the current time. The progress
	 * spinner shown here stays up until a load path dismisses or cancels it.
	 */
	private void initViews(){
		app = (MyApplication)getApplication();
		// The activity itself serves as appContext throughout, including for the tasks and ads.
		appContext = this;
		new AppInitializer(appContext);
		MobileAds.initialize(appContext);
		AudienceNetworkAds.initialize(appContext);
		tv_header_name.setText(getResources().getString(R.string.movie_list_header));
		iv_back_home.setImageResource(R.drawable.btn_menu);
		adManager = new AdManager(this);

		listView.setDivider(null);
		activityTracker = new ActivityTracker(this);
		movieList = new ArrayList<>();
		appUtils = new AppUtils(appContext);

		progressDialog = new ProgressDialog(this, R.style.MyTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingFooter = layoutInflater.inflate(R.layout.listview_loading_layout, null);

		calendar = Calendar.getInstance();
		today = calendar.getTime();
		dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
		todayString = dateFormat.format(today);

		// Seeding date record 1 here is what makes dateItems.get(0) below return a record on first
		// launch.
		if (ThemeUtils.isFirstLaunch(getApplicationContext())){
			activityTracker.saveDateRecord(1,todayString); // initialize
			ThemeUtils.setFirstLaunch(getApplicationContext(), false);
			ThemeUtils.setVersionCheckDate(this, todayString);
		}
		dateItems = activityTracker.getDateItems(1);
		// The last fetch time as a string in dateFormat; setupListeners parses it to decide
		// whether to refresh.
		lastDateString = dateItems.get(0).getDate();

		AppUtils.initBackground(this,requestCodeInit);
	}
	/**
	 * Reads the more-app entries, wires the drawer header, menu and pull-to-refresh, then picks
	 * the data source: a match refresh or the store when the refresh interval has passed,
	 * otherwise the store or a full server load. It ends by starting profile loading.
	 */
	private void setupListeners(){
		moreApps = activityTracker.getMoreApps();

		headerView = navigationView.getHeaderView(0);
		facebookIcon = headerView.findViewById(R.id.iv_nav_header_facebook);

		dayNightIcon = headerView.findViewById(R.id.iv_nav_header_day_night_mode);
		dayNightIcon.invalidate();

		// Check Theme Preference
		if (ThemeUtils.getThemeMode(this) == 1) {
			dayNightIcon.setImageResource(R.drawable.vac_day);
			// set theme preferance to day
			if (ThemeUtils.getThemeMode(this) != 1) {
				ThemeUtils.setThemeMode(this, 1);
			}
		} else {
			dayNightIcon.setImageResource(R.drawable.vac_night);
			// set theme preferance to night
			if (ThemeUtils.getThemeMode(this) != 0) {
				ThemeUtils.setThemeMode(this, 0);
			}
		}

		// Flips the mode between 1 and 0, swaps the icon to match and reloads the theme.
		dayNightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dayNightIcon.invalidate();

				if (ThemeUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
					dayNightIcon.setImageResource(R.drawable.vac_night);
					// set theme preferance to night
					ThemeUtils.setThemeMode(NavigationDrawerActivity.this, 0);
				} else {
					dayNightIcon.setImageResource(R.drawable.vac_day);
					// set theme preferance to day
					ThemeUtils.setThemeMode(NavigationDrawerActivity.this, 1);
				}

				reloadTheme();
			}
		});
		facebookIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = getResources().getString(R.string.facebook_link);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}
		});
		// Each branch is a separate if on the item id; the drawer is closed first for every item.
		// Returning true marks the item as handled.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {

				int id = menuItem.getItemId();
				drawerLayout.closeDrawer(Gravity.LEFT);

				if (id == R.id.nav_music_player) {
					Intent intent = new Intent(appContext, MainActivity.class);
					startActivity(intent);
					// Only the music player entry also finishes this activity.
					finish();
				}

				if (id == R.id.nav_movies_tab) {
					Intent intent = new Intent(appContext, MoviesTabActivity.class);
					startActivity(intent);
				}

				if (id == R.id.nav_songs_tab) {
					Intent intent = new Intent(appContext, SongsTabActivity.class);
					startActivity(intent);
				}

				// The remove-ads entry does not remove anything directly; it opens the watch-ad
				// prompt.
				if (id == R.id.nav_remove_ads) {
					showWatchAdDialog();
				}

				if (id == R.id.nav_about_us) {
					Intent intent = new Intent(appContext, AboutUsActivity.class);
					startActivity(intent);
				}

				if (id == R.id.nav_share_app) {
					String shareText = getResources().getString(R.string.share_link)
							+ getPackageName();

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					// Asks the system to treat the share chooser as a separate document task.
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
					startActivity(Intent.createChooser(sendIntent, "Share link!"));
				}

				if (id == R.id.nav_rate_us) {
					String url = getString(R.string.rate_us_link) + getPackageName();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}

				if (id == R.id.nav_more_app) {
					Intent intent = new Intent(appContext, MoreAppActivity.class);
					startActivity(intent);
				}

				if (id == R.id.nav_setting) {
					Intent intent = new Intent(appContext, SettingActivity.class);
					// Started for a result with requestCodeSettings (25).
					startActivityForResult(intent, requestCodeSettings);
				}

				if (id == R.id.nav_fav) {
					Intent intent = new Intent(appContext, FavouriteListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_request_song) {

					Intent intent = new Intent(appContext, RequestLyricsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_singer_song) {

					Intent intent = new Intent(appContext, SingerSongsSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Type", "singer");
					startActivity(intent);
				}

				if (id == R.id.nav_actor_song) {

					Intent intent = new Intent(appContext, ActorSongSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Type", "actor");
					startActivity(intent);
				}

				if (id == R.id.nav_search_movie) {

					Intent intent = new Intent(appContext, MovieSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_song_search) {

					Intent intent = new Intent(appContext, SongSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_movie_by_year) {

					Intent intent = new Intent(appContext, MovieByYearActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_profile_tab) {

					Intent intent = new Intent(appContext, ProfileTabActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_today_release) {

					Intent intent = new Intent(appContext, TodayReleaseActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_dialogues_by_actor) {

					Intent intent = new Intent(appContext, DialoguesByActorActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_dialogues_by_category) {

					Intent intent = new Intent(appContext, DialoguesByCategoryActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_dialogues_by_movie_name) {

					Intent intent = new Intent(appContext, DialoguesByMovieNameActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_how_to_use) {

					Intent intent = new Intent(appContext, HelpActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_my_album) {

					Intent intent = new Intent(appContext, MyAlbumActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				if (id == R.id.nav_birthday_card) {

					Intent intent = new Intent(appContext, BirthdayCardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				// Same link choice as the update dialog: stored app link, or this package's name
				// when the link is empty.
				if (id == R.id.nav_check_update) {

					if (ThemeUtils.getAppLink(NavigationDrawerActivity.this).equals("")) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.rate_us_link)
										+ appContext.getPackageName())));
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.rate_us_link)
										+ ThemeUtils.getAppLink(NavigationDrawerActivity.this))));
					}
				}

				if (id == R.id.nav_privacy_policy) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(getString(R.string.privacy_policy_link)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

				return true;
			}
		});
		// Attaches an extra view to the remove-ads item.
		navigationView.getMenu().findItem(R.id.nav_remove_ads).setActionView(R.layout.no_ad_layout);

		// check is more app active
		if(!getResources().getBoolean(R.bool.is_moreApp_active)){
			navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
		}
		// check is share app active
		if(!getResources().getBoolean(R.bool.is_shareapp_active)){
			navigationView.getMenu().findItem(R.id.nav_share_app).setVisible(false);
		}
		// check is rate us active
		if(!getResources().getBoolean(R.bool.is_rateus_active)){
			navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
		}
		// check is how to use active
		if(!getResources().getBoolean(R.bool.is_howtouse_active)){
			navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
		}
		// check is about us active
		if(!getResources().getBoolean(R.bool.is_aboutus_active)){
			navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
		}
		// check is facebook active
		if(!getResources().getBoolean(R.bool.is_facebook_active)){
			facebookIcon.setVisibility(View.GONE);
		}

		swipeRefreshLayout.setColorSchemeResources(R.color.border_blue, R.color.border_red,
				R.color.border_Yellow, R.color.border_Green);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh runs the incremental match refresh, not a full reload.
				loadMatchData();
			}
		});
		// main code for load or update list from server
		// check last server fetch time
		try {
			// Example: with a refresh interval of 1 and the last fetch 30 hours ago, diff is 1, so
			// online it runs loadMatchData; at 20 hours diff is 0 and a non-empty store is shown
			// instead.
			today = dateFormat.parse(todayString);
			lastUpdateDate = dateFormat.parse(lastDateString);

			long diff = today.getTime() -lastUpdateDate.getTime();
			diff = TimeUnit.MILLISECONDS.toDays(diff);

			if(diff >= ThemeUtils.getRefreshInterval(getApplicationContext())){
				try{
					if(appUtils.isOnline()){
						loadMatchData();
					}
					else{
						loadFromDatabase();
					}
				}
				catch (Exception e){
					// load from server
					loadFromServer();
				}
			}
			else{
				try{
					// The stored movies are read only to see whether any exist; loadFromDatabase
					// reads them again.
					ArrayList<Movie> arrayList = activityTracker.getMovies();

					if(arrayList.size() > 0){
						loadFromDatabase();
					}
					else{
						loadFromServer();
					}
				}
				catch (Exception e){
					loadFromServer();
				}
			}
		} catch (Exception e) {
			// load from server
			loadFromServer();
		}
		// load Profiles
		loadProfiles();
	}
	/**
	 * Requests more-app entries only when the store has none, Constant.MORE_APP_COUNT of them from
	 * offset "0"; onDataFetchResult saves the reply.
	 */
	private void fetchMoreAppsIfEmpty(){
		if(activityTracker.getMoreApps().size() < 1){
			if(appUtils.isOnline()){
				if (appUtils.isVpnActive()) {
					appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
					return;
				}
				DataFetchTask dataFetchTask = new DataFetchTask(app.getBaseUrl(),getPackageName(),
						Constant.MORE_APP_COUNT,
						"0",
						1);
				dataFetchTask.listener = this;
				dataFetchTask.execute();
			}
		}
	}
	/**
	 * Pages singer profiles into the store. Id 33 is the first page: it clears stored singers,
	 * inserts each entry and requests the next page with id 44. Id 44 appends and asks again until
	 * a reply of exactly "[]\n", which sets the loaded flag. For example, a 50-entry first page
	 * leaves singerOffset at 50, and the next request starts at 50.
	 */
	@Override
	public void onSingerProfileResult(String result, int id,TaskResult taskResult) {
		if(id == 33){
			try {
				// An empty first page keeps the stored singers and leaves the loaded flag unset,
				// so loadProfiles tries again next time.
				if(result.equals("[]\n")) return ;

				// Cleared before parsing, so a malformed first page leaves the singer table empty.
				activityTracker.clearSingerProfiles();
				JSONArray array = new JSONArray(result);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {

						SingerProfile singer = new SingerProfile();
						singer.name = Html.fromHtml(object.optString("SingerName")).toString();
						singer.dateOfBirth = object.optString("DateOfBirth");
						singer.id = object.optInt("SingerID");
						activityTracker.insertSinger(singer);
						// The offset grows by one per inserted entry and is sent as the next
						// page's start.
						singerOffset++;
					}
				}

				if(appUtils.isOnline()){

					if (appUtils.isVpnActive()) {
						appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
						return;
					}

					SingerProfileTask singerProfileTask = new SingerProfileTask(Constant.GetAppPackage(appContext),
							app.getBaseUrl(),Constant.AllProfileSingerNameByType(),Integer.toString(singerOffset),44,this);
					singerProfileTask.execute();
				}
			} catch (Exception e) {
				appUtils.logError(app.getBaseUrl(), e.toString(),"OnSingerProfileResultCome -> " + "Singer Profile service" + "", taskResult);
				e.printStackTrace();
			}
		}
		else if(id == 44){
			try {

				if(result.equals("[]\n")){
					// Only this exact empty reply during paging marks singers as fully loaded.
					ThemeUtils.setSingerProfileLoaded(this, true);
					return ;
				}

				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {
						SingerProfile singer = new SingerProfile();
						singer.name = Html.fromHtml(object.optString("SingerName")).toString();
						singer.dateOfBirth = object.optString("DateOfBirth");
						singer.id = object.optInt("SingerID");
						activityTracker.insertSinger(singer);
						singerOffset++;
					}
				}

				if(appUtils.isOnline()){

					if (appUtils.isVpnActive()) {
						appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
						return;
					}

					SingerProfileTask singerProfileTask = new SingerProfileTask(Constant.GetAppPackage(appContext),
							app.getBaseUrl(),Constant.AllProfileSingerNameByType(),Integer.toString(singerOffset),44,this);
					singerProfileTask.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();

				appUtils.logError(app.getBaseUrl(), e.toString(),"OnSingerProfileResultCome -> " + "Singer Profile service" + "", taskResult);
			}
		}
	}
	/**
	 * Builds a CrashLogTask from a fixed prefix with the package name and the report that appUtils
	 * builds from the message and location.
	 */
	public void sendCrashLog(String crashMsg,String crashAt){
		new CrashLogTask(Constant.CRASH_LOG_PREFIX+"26 "
				+getPackageName(),appUtils.buildCrashReport(this,crashAt,crashMsg).toString());
	}
	/**
	 * Records the action, then runs it after an interstitial closes when online; when offline or
	 * when no application instance exists, it runs the action immediately.
	 */
	public void showAdThen(int action) {
		pendingAction = action;
		if (!appUtils.isOnline() || !NetworkUtils.isConnected(appContext)) {
			runPendingAction();
			return;
		}
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().getInterstitialHelper().showInterstitial(this, new InterstitialHelper.AdCloseCallback() {
				@Override
				public void onAdClosed() {
					runPendingAction();
				}
			});
		} else {
			runPendingAction();
		}
	}

	/**
	 * Stores each returned version entry: the version code always, details and link only when
	 * non-blank. It then stamps today as the check date and re-enables the update dialog. With
	 * several entries, the last one's values win.
	 */
	@Override
	public void onVersionCheckResult(String result) {
		try {
			// Only an exact "[]" counts as no data; other non-JSON text throws into the error
			// reporting below.
			if(result.equals("[]")) return ;

			jsonArray = new JSONArray(result);
			for(int i=0; i<jsonArray.length(); i++){
				jsonObject = jsonArray.getJSONObject(i);

				VersionInfo info = new VersionInfo();
				info.versionCode = jsonObject.optString("VersionCode");
				info.versionDetails = Html.fromHtml(jsonObject.optString("VersionDetails")).toString();
				info.appLink = Html.fromHtml(jsonObject.optString("App_Link")).toString();

				ThemeUtils.setVersionCode(this, info.versionCode);
				if (!(info.versionDetails == null || info.versionDetails.trim().length() <= 0)) {
					ThemeUtils.setVersionDetails(this, info.versionDetails);
				}
				if (!(info.appLink == null || info.appLink.trim().length() <= 0)) {
					ThemeUtils.setAppLink(this, info.appLink);
				}
				ThemeUtils.setVersionCheckDate(this, todayString);
				ThemeUtils.setUpdateDialogEnabled(this, true);
			}
		}
		catch (Exception e){
			// A failure is reported twice: once as a crash log and once through ErrorLogTask.
			sendCrashLog(e.toString(), "OnTaskComplete -> "
					+ "Version Code check service" + "");
			new ErrorLogTask(app.getBaseUrl(),"E","26 "
					+ appContext.getPackageName(), appContext.getClass().toString(), e.toString(), "","OnTaskComplete -> "+ "Version Code check service", "", "");

			e.printStackTrace();
		}
	}

	/**
	 * Puts the main song adapter back on the list and hides the footer, for example after a search
	 * has replaced the adapter.
	 */
	public void refreshListAdapter(){
		listView.setAdapter(songListAdapter);
		loadingFooter.setVisibility(View.GONE);
	}

	/**
	 * Pages actor profiles into the store like onSingerProfileResult: id 11 clears and inserts the
	 * first page, and id 22 appends until a reply of exactly "[]\n" sets the loaded flag.
	 * actorOffset counts inserted entries and is the next page's start.
	 */
	@Override
	public void onActorProfileResult(String result, int id,TaskResult taskResult) {
		if(id == 11){
			try {
				if(result.equals("[]\n")) return ;
				ActorProfile actorProfile;
				JSONArray array = new JSONArray(result);
				// Cleared after the JSON parses, so a malformed first page keeps the existing
				// actors (the singer path clears before parsing).
				activityTracker.clearActors();

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {
						actorProfile = new ActorProfile();
						actorProfile.name = Html.fromHtml(object.optString("ActorName")).toString();
						actorProfile.dateOfBirth = object.optString("DateOfBirth");
						actorProfile.id = object.optInt("ActorID");

						activityTracker.insertActor(actorProfile);
						actorOffset++;
					}
				}

				// fetch the next page
				if(appUtils.isOnline()){

					if (appUtils.isVpnActive()) {
						appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
						return;
					}

					new ActorProfileTask(Constant.GetAppPackage(appContext),
							app.getBaseUrl(),Constant.AllProfileActorNameByType(), Integer.toString(actorOffset),22,this);
				}
			}
			catch (Exception e){
				appUtils.logError(app.getBaseUrl(), e.toString(),"OnActorProfileResultCome -> " + "Actor Profile service" + "", taskResult);
				e.printStackTrace();
			}
		}
		else if(id == 22){
			try {
				if(result.equals("[]\n")) {
					// This exact empty reply during paging marks actors as fully loaded, so
					// loadProfiles stops asking.
					ThemeUtils.setActorProfileLoaded(this,true);
					return ;
				}

				ActorProfile actorProfile;
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object != null) {
						actorProfile = new ActorProfile();
						actorProfile.name = Html.fromHtml(object.optString("ActorName")).toString();
						actorProfile.dateOfBirth = object.optString("DateOfBirth");
						actorProfile.id = object.optInt("ActorID");

						activityTracker.insertActor(actorProfile);
						actorOffset++;
					}
				}

				// fetch the next page
				if(appUtils.isOnline()){

					if (appUtils.isVpnActive()) {
						appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
						return;
					}

					new ActorProfileTask(Constant.GetAppPackage(appContext),
							app.getBaseUrl(),Constant.AllProfileActorNameByType(), Integer.toString(actorOffset),22,this);
				}
			}
			catch (Exception e){
				e.printStackTrace();
				appUtils.logError(app.getBaseUrl(), e.toString(),"OnActorProfileResultCome -> " + "Actor Profile service" + "", taskResult);
			}
		}
	}
	/**
	 * Debounces search: each call cancels the pending run and posts it again, so searchMovies runs
	 * 3000 ms after the last call. On the first call the runnable is created and nothing is
	 * removed, and the handler is created below, so it exists for every later removeCallbacks.
	 */
	public void scheduleSearch(){
		if(searchRunnable == null){
			searchRunnable = new Runnable() {
				@Override public void run() {
					searchMovies();
				}
			};
		}
		else{
			handler.removeCallbacks(searchRunnable);
		}

		if(handler == null){
			handler = new Handler();
		}

		// The footer shows as a busy sign until searchMovies' callback hides it.
		loadingFooter.setVisibility(View.VISIBLE);

		//schedule a search for after some time.
		handler.postDelayed(searchRunnable, 3000);
	}
	/**
	 * Calls the framework's back handling directly, bypassing this class's onBackPressed and its
	 * exit dialog.
	 */
	public void exitApp(){
		super.onBackPressed();
	}
	/**
	 * Leaves search mode: hides the keyboard, shows the main list, clears the text (which resets
	 * the filter through the TextWatcher) and re-enables paging.
	 */
	@OnClick(R.id.iv_search_back) public void SetSearchBack(){
		hideKeyboard();
		ll_main.setVisibility(View.VISIBLE);
		ll_search.setVisibility(View.GONE);
		et_search.setText("");

		loadingMore = false;
		loadingFooter.setVisibility(View.VISIBLE);
	}
	/**
	 * Handles list fetch failures by request id after stopping the spinner and refresh indicator
	 * and logging. A full load shows the no-data view, a page load releases the paging guard, a
	 * match refresh falls back to the store and the follow-up refresh shows what is already
	 * stored.
	 */
	@Override
	public void onListFetchError(String result, int id,TaskResult taskResult) {
		progressDialog.dismiss();
		swipeRefreshLayout.setRefreshing(false);

		appUtils.logError(app.getBaseUrl(), result,"OnError", taskResult);

		switch (id) {
			case Constant.LOAD_FROM_SERVER_METHOD: {
				ll_no_data.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				loadingMore = false;
				break;
			}
			case Constant.LOAD_MORE_DATA_METHOD: {
				loadingMore = false;
				loadingFooter.setVisibility(View.GONE);
				break;
			}
			case Constant.LOAD_MATCH_DATA_METHOD:{
				// load from database
				loadFromDatabase();
				break;
			}
			case Constant.LOAD_UN_MATCH_DATA_METHOD:{
				// update on failure from current available data.
				updateListAdapter();
				break;
			}
		}
	}
	/**
	 * Search failures are only logged.
	 */
	@Override
	public void onFindError(String result, int id,TaskResult taskResult) {
		appUtils.logError(app.getBaseUrl(), result, "OnErrorFind", taskResult);
	}
	/**
	 * Handles list fetch replies by request id; every branch hides the no-data view and stops the
	 * spinner first. The full load replaces the stored movies, a page load appends and keeps the
	 * scroll position, and the match and follow-up branches insert new movies until they reach
	 * lastMovieId. Each insert counts toward offset, and most branches end in updateListAdapter
	 * rereading the store.
	 */
	@Override
	public void onProcessFinish(String result, int id,TaskResult taskResult) {
		ll_no_data.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		progressDialog.dismiss();
		swipeRefreshLayout.setRefreshing(false);

		switch (id) {
			case Constant.LOAD_FROM_SERVER_METHOD:{
				try {
					// A clear that throws is replaced with a new empty list.
					movieList.clear();
				} catch (Exception e) {
					e.printStackTrace();
					movieList = new ArrayList<>();
				}

				try {
					// With no records the footer is removed and the method returns before the
					// store or the date record is touched.
					if (result.equals("\"No Record Found\"")){
						listView.removeFooterView(loadingFooter);
						loadingFooter.setVisibility(View.GONE);
						return ;
					}

					jsonArray = new JSONArray(result);
					// update date
					activityTracker.updateDateRecord(1,todayString);

					activityTracker.clearMovies();

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							Movie movie = MovieParser.parse(jsonObject);

							// insert movie to database
							int inserted = activityTracker.saveMovie(movie);

							// Only rows the store reports as inserted (1) join the in-memory list;
							// offset counts every parsed row either way.
							if(inserted == 1){
								// add movie to the list
								movieList.add(movie);
							}

							offset++;
						}
					}

					updateListAdapter();
					loadingMore = false;
				} catch (Exception e) {
					e.printStackTrace();

					ll_no_data.setVisibility(View.VISIBLE);
					swipeRefreshLayout.setVisibility(View.GONE);
					loadingMore = false;
					swipeRefreshLayout.setRefreshing(false);

					appUtils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:", taskResult);
				}
				break;
			}
			// Appends the next page: each parsed movie is saved and counted in offset, then the
			// adapter is set again and the previous scroll position restored.
			case Constant.LOAD_MORE_DATA_METHOD:{
				if (result.equals("\"No Record Found\"")){
					listView.removeFooterView(loadingFooter);
					loadingFooter.setVisibility(View.GONE);
					return ;
				}

				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							Movie movie = MovieParser.parse(jsonObject);
							int inserted = activityTracker.saveMovie(movie);
							if(inserted == 1){
								// add movie to the list
								movieList.add(movie);
							}
							offset++;
						}

					}
					songListAdapter.notifyDataSetChanged();

					// Saves the first visible row and its pixel offset; for example, row 12
					// scrolled 40 px up gives top -40, and setSelectionFromTop restores that exact
					// view.
					int mFirstVisiblePosition = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					int top = (v == null) ? 0 : v.getTop();

					listView.setAdapter(songListAdapter);
					songListAdapter.notifyDataSetChanged();

					listView.setSelectionFromTop(mFirstVisiblePosition, top);

					loadingMore = false;

					try {
						// Clearing the search box fires the TextWatcher, which resets the filter
						// with an empty string.
						et_search.setText("");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "error: 459" + e.toString());

					swipeRefreshLayout.setRefreshing(false);

					appUtils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:", taskResult);
					loadingMore = false;
				}
				break;
			}
			// Incremental refresh. When the store has more than 30 movies, the id at index 30
			// becomes the anchor; then deleteOldMovies(30) runs and incoming movies are saved
			// until the anchor appears. Example: with 50 stored, the anchor is the 31st, and the
			// server's list is inserted until that id is reached.
			case Constant.LOAD_MATCH_DATA_METHOD:{
				try {
					jsonArray = new JSONArray(result);

					// 0 means no anchor: with 30 or fewer stored movies the loop inserts
					// everything it gets.
					lastMovieId = 0;

					if(activityTracker.getMovies().size()> 30){
						try{
							lastMovieId = activityTracker.getMovies().get(30).getId();
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}

					activityTracker.deleteOldMovies(30);
					Log.d(tag,"DeleteFirst N Record");
					// update date
					activityTracker.updateDateRecord(1,todayString);

					boolean isIdMatched = false;

					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							Movie movie = MovieParser.parse(jsonObject);

							// Reaching the anchor means everything newer is now stored, so the
							// rest of the page is skipped.
							if(movie.id ==  lastMovieId){
								isIdMatched = true;
								break;
							}

							int inserted = activityTracker.saveMovie(movie);
							if(inserted == 1){
								// add movie to the list
								movieList.add(movie);
							}
							offset++;
						}
					}

					if(!isIdMatched){
						Log.d(tag,"!isIdMatched");
						// if the id with which user want
						// to compare matched data does not
						// exist then its means user has never came into
						// contact with online updated data.
						// the user only has outdated data
						if(lastMovieId == 0){
							// No anchor existed, so there was nothing to match against and the
							// list is simply rebuilt.
							updateListAdapter();
						}
						else if(appUtils.isOnline()){
							// The anchor was not in this reply. A follow-up request for 10 rows at
							// offset 40 is set up with LOAD_UN_MATCH_DATA_METHOD, whose reply
							// continues inserting until the anchor.
							ListFetchTask listFetchTask = new ListFetchTask(Constant.GetAppPackage(appContext),
									app.getBaseUrl(), "10","40", Constant.LOAD_UN_MATCH_DATA_METHOD
							);
							listFetchTask.listener = this;
						}
						else{
							updateListAdapter();
						}
					}
					else{
						Log.d(tag,"data matched");
						// user is fully up to date
						updateListAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateListAdapter();
					appUtils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.LOAD_MATCH_DATA_METHOD:", taskResult);
				}
				break;
			}
			// Continues the match refresh: saves movies from the follow-up page until lastMovieId
			// appears, then rebuilds from the store even on failure.
			case Constant.LOAD_UN_MATCH_DATA_METHOD:{

				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							Movie movie = MovieParser.parse(jsonObject);

							if(movie.id == lastMovieId){
								break;
							}

							int inserted = activityTracker.saveMovie(movie);
							if(inserted == 1){
								// add movie to the list
								movieList.add(movie);
							}
							offset++;
						}
					}

					updateListAdapter();
				}
				catch (Exception e){
					updateListAdapter();

					appUtils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", taskResult);
				}
			}
		}
	}
	/**
	 * Rebuilds the list from the store. It reads every stored movie, creates a new SongListAdapter
	 * and restores the scroll position if an adapter existed before. It also attaches the search
	 * watcher and paging listener and runs the release-today check. An empty store returns early,
	 * leaving the current adapter, spinner and refresh indicator as they are.
	 */
	public void updateListAdapter(){
		Log.d(tag,"setArrayToAdap");
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		ll_nointernet.setVisibility(View.GONE);

		try{
			movieList.clear();
			movieList = activityTracker.getMovies();
		}
		catch (Exception e){
			movieList = new ArrayList<>();
			movieList = activityTracker.getMovies();
		}

		try{
			// Returning here skips the release check and the listener setup below.
			if(movieList.size() == 0) return;
		}
		catch (Exception e){
			return ;
		}

		int mFirstVisiblePosition=0;
		boolean restorePosition = false;
		int top = 0;
		if(songListAdapter != null){
			mFirstVisiblePosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();

			restorePosition = true;
		}

		songListAdapter = new SongListAdapter(movieList,this, new SongListAdapter.ItemActionListener() {
			@Override
			public void onItemAction(Intent intent) {
				// Item taps store the intent and run through showAdThen with action 13, so an
				// interstitial may appear before the next screen opens.
				pendingAction = 13;
				pendingIntent = intent;

				if (NetworkUtils.isConnected(appContext)) {
					showAdThen(13);
				} else {
					runPendingAction();
				}
			}
		});
		filter = songListAdapter.getFilter();

		// The footer is added only once; it is added before setAdapter because ListView on older
		// Android versions accepts footers only before an adapter is set.
		if(listView.getFooterViewsCount() <= 0){
			listView.addFooterView(loadingFooter, null, false);
		}
		listView.setAdapter(songListAdapter);
		songListAdapter.notifyDataSetChanged();

		if(restorePosition) listView.setSelectionFromTop(mFirstVisiblePosition,top);
		// cancel, unlike dismiss, also triggers any cancel listener; here it just closes the
		// initial spinner.
		progressDialog.cancel();

		swipeRefreshLayout.setRefreshing(false);

		// Each call registers another TextWatcher on et_search, so after several rebuilds one text
		// change reaches every registered watcher.
		et_search.addTextChangedListener(new TextWatcher()  {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {

				// Empty text with start equal to before returns without filtering; clearing three
				// characters gives start 0 and before 3, which passes, so the filter is reset with
				// an empty string.
				if(text.length()==0 && start == before)
					return;

				filter.filter(text.toString().toLowerCase().trim());
				listView.setFilterText(text.toString().toLowerCase().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Paging triggers on exact equality: with 20 rows including the footer, first row
				// 10 and 7 visible gives 17 = 20 - 3. A fling that skips that exact sum does not
				// trigger.
				if (firstVisibleItem	+ visibleItemCount == totalItemCount-3) {
					if(!loadingMore) loadMoreData();
				}
			}
		});

		// check released today
		if (releaseDialog != null && releaseDialog.isShowing()) {
			releaseDialog.dismiss();

			ThemeUtils.setReleaseTodayTime(this, 0L);
		}
		checkReleaseToday();
	}
	@Override
	public void onDataFetchError(String error, int id,TaskResult taskResult) {
		appUtils.logError(app.getBaseUrl(), error, "OnErrorThrow", taskResult);
	}
	/**
	 * Hides the keyboard for whichever view has focus; with no focused view nothing happens.
	 */
	public void hideKeyboard() {
		focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}
	/**
	 * Forces the keyboard open only when some view has focus, which setSearchLayout ensures by
	 * focusing et_search first.
	 */
	public void showKeyboard() {
		focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * Saves each returned more-app entry to the store, decoding HTML in text fields; a
	 * case-insensitive "no record found" reply saves nothing. The moreApps field is not re-read
	 * here, so the new entries reach the dialogs only after setupListeners reads the store again.
	 */
	@Override
	public void onDataFetchResult(String result, int id,TaskResult taskResult) {
        if (result != null) {
            try {
                if(result.equalsIgnoreCase("\"no record found\"")) return;

                jsonArray = new JSONArray(result);
                for(int i=0; i<jsonArray.length(); i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null){
                        AppInfo info = new AppInfo();
                        info.id = jsonObject.optInt("Assignapp_ID");
                        info.assignedPackage = Html.fromHtml(jsonObject.optString("Assignapp_Package")).toString();
                        info.name = Html.fromHtml(jsonObject.optString("App_Name")).toString();
                        info.packageName = Html.fromHtml(jsonObject.optString("App_Package")).toString();
                        info.link = Html.fromHtml(jsonObject.optString("App_Link")).toString();
                        info.icon = jsonObject.optString("App_Icon");
                        info.priorityId = jsonObject.optString("PriorityID");
                        info.description = Html.fromHtml(jsonObject.optString("Description")).toString();
                        info.entryDate = jsonObject.optString("EntryDate");

                        activityTracker.saveAppInfo(info.id,info.assignedPackage,info.name,
                                info.packageName,info.link,info.icon,info.priorityId,
                                info.description,info.entryDate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                appUtils.logError(app.getBaseUrl(), e.toString(), "OnResultOut", taskResult);
            }
        }
	}
	/**
	 * With the exit dialog resource on, back goes through showAdThen(12) and the exit dialog.
	 * Otherwise, the first press closes the drawers and shows a toast, and a second press within
	 * 2000 ms leaves.
	 */
	@Override
	public void onBackPressed() {
		if(getResources().getBoolean(R.bool.is_exit_aap_dialog_active)){
			showAdThen(12);
		}
		else{
			if (backPressedOnce) {
				super.onBackPressed();
				return;
			}

			drawerLayout.closeDrawers();

			backPressedOnce = true;
			appUtils.showToast(getResources().getString(R.string.backpress));

			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 2000);
		}
	}
	/**
	 * Layout and ButterKnife binding must come before initViews, which uses the bound views.
	 * setupListeners needs initViews' objects, and the later steps rely on both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_drawer);
		ButterKnife.bind(this);
		AppLogger.log(tag,"On create NavigationDrawerActivity");
		initViews();
		setupListeners();
		showDayNightDialog();
		checkVersion();
		fetchMoreAppsIfEmpty();
		loadRewardedAd();
		// The more-app dialog needs both the resource switch and a network check from NetworkUtils
		// and from appUtils.
		if(getResources().getBoolean(R.bool.is_more_aap_dialog_active) && NetworkUtils.isConnected(appContext)){
			try{
				if(appUtils.isOnline()){
					showMoreAppDialog();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		AppLogger.log(tag,"Package: " + Constant.GetAppPackage(appContext));

		// show tutorial
		if(!ThemeUtils.isTutorialShown(this)){
			showTutorial();
		}
	}
	/**
	 * Snapshot of the stored movie count, compared in onResume to decide whether to rebuild the
	 * list.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try{
			lastMovieCount = activityTracker.getMovies().size();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A refresh flag set elsewhere through AppSession forces a full reload from offset 0;
	 * otherwise the list is rebuilt only if the stored count changed while the screen was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adManager.onResume();

		try{
			if(AppSession.getInstance().isRefreshRequired()){
				AppSession.getInstance().setRefreshRequired(false);
				offset = 0;
				progressDialog.show();
				loadFromServer();
			}
			else{
				int count = activityTracker.getMovies().size();
				if(count != lastMovieCount){
					updateListAdapter();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		adManager.onStart();
	}
	@OnClick(R.id.iv_back_home) public void setMenuOpen(){
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	/**
	 * Retry from the no-data view shows the spinner and repeats the full load.
	 */
	@OnClick(R.id.tv_retry) public void setRetry(){
		progressDialog.show();
		loadFromServer();
	}
	/**
	 * The first tap clears typed text; a tap with the box already empty leaves search mode.
	 */
	@OnClick(R.id.iv_search_cancel) public void setSearchCancel(){
		if (et_search.getText().toString().matches("")){
			SetSearchBack();
		}
		else{
			et_search.setText("");
		}
	}
	/**
	 * Enters search mode; loadingMore is set to true so scrolling the filtered list does not fetch
	 * more pages.
	 */
	@OnClick(R.id.iv_search) public void setSearchLayout(){
		ll_main.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		et_search.requestFocus();
		showKeyboard();

		loadingMore = true;
		loadingFooter.setVisibility(View.GONE);
	}
	/**
	 * Shows stored movies when there are any, setting offset to their count so paging continues
	 * after them. With none, or on an exception, it shows the no-internet view.
	 */
	public void loadFromDatabase(){
		AppUtils.debugLog(tag, "LoadFromDataBase");
		ArrayList<Movie> etc_movie_list = activityTracker.getMovies();
		try{
			if(etc_movie_list.size() > 0){
				movieList = etc_movie_list;
				updateListAdapter();
				// Set after updateListAdapter, which already reread the same store.
				offset = movieList.size();
				AppUtils.debugLog(tag, "etc_movie_list.size: " + etc_movie_list.size());
			}
			else{
				AppUtils.debugLog(tag, "else ");
				progressDialog.cancel();
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setVisibility(View.GONE);
				ll_nointernet.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e){
			progressDialog.cancel();
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setVisibility(View.GONE);
			ll_nointernet.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sets up a full reload from offset 0 with LOAD_FROM_SERVER_METHOD, handled in onProcessFinish
	 * and onListFetchError. A VPN hit hides the list and shows a notice; offline it falls back to
	 * the store.
	 */
	public void loadFromServer(){
		offset = 0;

		swipeRefreshLayout.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.GONE);

		if(appUtils.isOnline()){

			if (appUtils.isVpnActive()) {
				swipeRefreshLayout.setVisibility(View.GONE);
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			ListFetchTask listFetchTask = new ListFetchTask(Constant.GetAppPackage(appContext),
					app.getBaseUrl(), Integer.toString(Constant.LIST_LIMIT), Integer.toString(offset), Constant.LOAD_FROM_SERVER_METHOD);
			listFetchTask.listener = this;
		}
		else{
			progressDialog.dismiss();
			loadFromDatabase();
		}
	}
	/**
	 * Sets up the incremental refresh for the 40 newest rows from offset 0 with
	 * LOAD_MATCH_DATA_METHOD. Offline it shows the store plus a no-internet notice.
	 */
	public void loadMatchData(){
		AppUtils.debugLog(tag,"LoadMatchData");
		if(appUtils.isOnline()){

			if (appUtils.isVpnActive()) {
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			ListFetchTask listFetchTask = new ListFetchTask(Constant.GetAppPackage(appContext),
					app.getBaseUrl(),"40",Integer.toString(0), Constant.LOAD_MATCH_DATA_METHOD
			);
			listFetchTask.listener = this;
		}
		else{
			loadFromDatabase();
			appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
		}
	}
	/**
	 * Requests the next Constant.LIST_LIMIT rows starting at offset. An offset of 0 is first
	 * replaced by the stored count so the request starts after cached rows. loadingMore stays true
	 * until the reply or error handler clears it, which keeps the scroll listener from repeating
	 * the request.
	 */
	public void loadMoreData(){
		try {
			if (offset == 0) {
				offset = activityTracker.getMovies().size();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		Log.d(tag,"LoadMoreData");
		Log.d(tag,"Offset: "+offset);

		if(appUtils.isOnline()){

			if (appUtils.isVpnActive()) {
				appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
				return;
			}

			loadingMore = true;
			loadingFooter.setVisibility(View.VISIBLE);
			Log.d(tag,"footer visible");
			ListFetchTask listFetchTask = new ListFetchTask(Constant.GetAppPackage(appContext),
					app.getBaseUrl(), Integer.toString(Constant.LIST_LIMIT), Integer.toString(offset), Constant.LOAD_MORE_DATA_METHOD);
			listFetchTask.listener = this;
		}
		else{
			// Offline, the guard is released at once so a later scroll can try again.
			loadingMore = false;
			loadingFooter.setVisibility(View.GONE);

			Log.d(tag,"footer gone");
		}
	}
}
