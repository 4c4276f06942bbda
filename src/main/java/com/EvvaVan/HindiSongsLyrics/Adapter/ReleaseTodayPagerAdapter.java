/*
 * Pages through today's releases in a `ViewPager`, building each page view as the pager asks for
 * it. A page shows the movie's details and opens its songs on tap. Each page view itself serves as
 * the pager's key object, so it is what `instantiateItem` adds and returns and what `destroyItem`
 * removes.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;

/** A page per movie released today: its name, language, release date and star; a tap opens its songs. */
public class ReleaseTodayPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<Movie> movies;

	public ReleaseTodayPagerAdapter(Context context, ArrayList<Movie> movies) {
		this.context = context;
		this.movies = movies;
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because `instantiateItem` returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated without attaching, and it is added to the container explicitly
		// below, as the pager expects.
		View page = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, container, false);
		final Movie movie = movies.get(position);
		((TextView) page.findViewById(android.R.id.text1)).setText(movie.getName());
		((TextView) page.findViewById(android.R.id.text2)).setText(movie.getLanguage() + " | "
				+ movie.getReleaseDate() + "\n" + movie.getStar());
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This builds the same intent the movie list rows use, so the songs screen gets
				// the movie id, name and star.
				context.startActivity(SongListAdapter.songsIntent(context, movie));
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page removed here is the one view that `instantiateItem` added and returned for this
		// position.
		container.removeView((View) object);
	}
}
