package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivity;
import com.EvvaVan.HindiSongsLyrics.Activity.SongsTabActivity;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;

/**
 * The movie list: a row shows the movie's name, language and release date. A tap builds the intent
 * that opens the movie's songs and hands it to the listener; getFilter narrows the rows by name, and in the
 * drawer a name no stored movie matches goes to the server search.
 */
public class SongListAdapter extends BaseAdapter {

	public interface ItemActionListener {
		void onItemAction(Intent intent);
	}

	ArrayList<Movie> movies;
	private ArrayList<Movie> allMovies;
	Context context;
	private ItemActionListener listener;

	public SongListAdapter(ArrayList<Movie> movies, Context context, ItemActionListener listener) {
		this.movies = movies;
		this.context = context;
		this.listener = listener;
	}

	/** The intent that opens the movie's songs in SongsTabActivity. */
	public static Intent songsIntent(Context context, Movie movie) {
		return new Intent(context, SongsTabActivity.class)
				.putExtra(SongsTabActivity.EXTRA_MOVIE_ID, movie.getId())
				.putExtra(SongsTabActivity.EXTRA_MOVIE_NAME, movie.getName())
				.putExtra(SongsTabActivity.EXTRA_MOVIE_STAR, movie.getStar());
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		final Movie movie = movies.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(movie.getName());
		((TextView) row.findViewById(android.R.id.text2)).setText(movie.getLanguage() + " | " + movie.getReleaseDate());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemAction(songsIntent(context, movie));
			}
		});
		return row;
	}

	/** Keeps the movies whose name holds the (lowercase) text; the first list seen stays the full set. */
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				if (allMovies == null) {
					allMovies = movies;
				}
				ArrayList<Movie> matches = new ArrayList<>();
				for (Movie movie : allMovies) {
					if (movie.getName().toLowerCase().contains(constraint)) {
						matches.add(movie);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				movies = (ArrayList<Movie>) results.values;
				notifyDataSetChanged();
				// The drawer shows this list again; when no stored movie matches it also asks the server (debounced).
				if (context instanceof NavigationDrawerActivity) {
					((NavigationDrawerActivity) context).refreshListAdapter();
					if (movies.isEmpty()) {
						((NavigationDrawerActivity) context).scheduleSearch();
					}
				}
			}
		};
	}
}
