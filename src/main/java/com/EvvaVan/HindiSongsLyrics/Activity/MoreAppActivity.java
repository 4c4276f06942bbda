package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import app.lyrics.core.model.AppInfo;

/** The stored more apps as tiles, three a row (MoreAppRvAdapter: a tap opens the app's store page). */
public class MoreAppActivity extends ListScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<AppInfo> apps = activityTracker.getMoreApps();
		RecyclerView rv_list = findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new GridLayoutManager(this, 3));
		// As in the exit dialog, a tile is a quarter of the screen wide and 1.25 times that high.
		int width = getResources().getDisplayMetrics().widthPixels / 4;
		rv_list.setAdapter(new MoreAppRvAdapter(this, apps, Boolean.TRUE, width, width + width / 4));
		rv_list.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		tv_empty.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
		tv_empty.setText(R.string.no_results);
	}
}
