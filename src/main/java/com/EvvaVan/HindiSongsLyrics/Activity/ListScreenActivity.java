package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.Adapter.SongListAdapter;
import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Song;

/**
 * Base of the drawer's list screens (activity_list_screen): the app's header named by the activity's
 * label with a back button, an optional search field and tabs over one list, a text pane and an empty
 * message. A screen with two levels (groups, then their items) goes back from the items to the groups.
 */
public class ListScreenActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener, SongListAdapter.ItemActionListener {

	ActivityTracker activityTracker;
	MyApplication app;
	AppUtils appUtils;
	TextView tv_header_name;
	TextView tv_text;
	TextView tv_empty;
	EditText et_search;
	TabLayout tab_layout;
	ListView listView;
	View sv_text;
	ArrayList<Song> songs = new ArrayList<>();
	boolean showingItems = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_screen);
		activityTracker = new ActivityTracker(this);
		app = (MyApplication) getApplication();
		appUtils = new AppUtils(this);
		tv_header_name = findViewById(R.id.tv_header_name);
		tv_text = findViewById(R.id.tv_text);
		tv_empty = findViewById(R.id.tv_empty);
		et_search = findViewById(R.id.et_search);
		tab_layout = findViewById(R.id.tab_layout);
		listView = findViewById(R.id.listView);
		sv_text = findViewById(R.id.sv_text);

		tv_header_name.setText(getTitle());
		findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(this);
		tab_layout.addOnTabSelectedListener(this);
	}

	/** Shows the adapter's rows, or the empty message when it has none. */
	void showList(ListAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		sv_text.setVisibility(View.GONE);
		tv_empty.setText(R.string.no_results);
		tv_empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	void showText(String text) {
		tv_text.setText(text);
		sv_text.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/** One tab per title; adding the first tab selects it, which shows it through showTab(0). */
	void showTabs(List<String> titles) {
		tab_layout.removeAllTabs();
		tab_layout.setVisibility(View.VISIBLE);
		for (String title : titles) {
			tab_layout.addTab(tab_layout.newTab().setText(title));
		}
		if (titles.isEmpty()) {
			showList(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
		}
	}

	void showTab(int position) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		showTab(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	/** Shows the search field; the keyboard's search action hands its text to search(). */
	void showSearch(int hint) {
		et_search.setVisibility(View.VISIBLE);
		et_search.setHint(hint);
		et_search.setOnEditorActionListener(this);
	}

	void search(String text) {
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		search(view.getText().toString().trim());
		return true;
	}

	/** Lists songs as "title (movie)"; a tap opens the song in its movie's tabs. */
	void showSongs(ArrayList<Song> list) {
		songs = list;
		ArrayList<String> rows = new ArrayList<>();
		for (Song song : list) {
			rows.add(song.title + " (" + song.movieName + ")");
		}
		showList(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	void openItem(int position) {
		Song song = songs.get(position);
		startActivity(new Intent(this, SongsTabActivity.class)
				.putExtra(SongsTabActivity.EXTRA_MOVIE_ID, song.movieId)
				.putExtra(SongsTabActivity.EXTRA_MOVIE_NAME, song.movieName)
				.putExtra(SongsTabActivity.EXTRA_MOVIE_STAR, song.movieArtist)
				.putExtra(SongsTabActivity.EXTRA_SONG_ID, song.songId));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openItem(position);
	}

	/** A movie row opens that movie's songs. */
	@Override
	public void onItemAction(Intent intent) {
		startActivity(intent);
	}

	void showGroups() {
	}

	@Override
	public void onBackPressed() {
		if (showingItems) {
			showingItems = false;
			tv_header_name.setText(getTitle());
			showGroups();
		} else {
			super.onBackPressed();
		}
	}
}
