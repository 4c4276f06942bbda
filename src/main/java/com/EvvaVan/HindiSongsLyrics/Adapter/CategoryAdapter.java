/*
 * Supplies one list row per dialogue category, showing its name, a grey circle and a font glyph
 * picked by the exact name, tinted by row position. Rows are read straight from the items list,
 * which the filter from getFilter swaps for a matching subset. The filter keeps the first list it
 * sees in allItems and always searches that one, so narrowing and then widening a query works
 * against the full set rather than the last result.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.lyrics.core.model.DialogueCategory;

import com.EvvaVan.HindiSongsLyrics.CustomClass.FontAwesomeTextView;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * getItem returns null and getItemId returns 0 for every row, so code reacting to clicks has to
 * look the category up in items by position.
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Categories currently shown; when a filter publishes a non-empty match, the whole list is
	 * replaced rather than edited in place.
	 */
	public ArrayList<DialogueCategory> items;
	Context context;
	LayoutInflater inflater;
	/**
	 * Unfiltered snapshot; it stays null until the first filtering pass, which points it at the
	 * list items held at that moment.
	 */
	public List<DialogueCategory> allItems;

	public CategoryAdapter(Context context, ArrayList<DialogueCategory> items) {
		super();
		this.context = context;
		this.items = items;
		// The inflater is fetched once from the context and reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// No null check here, so items must be set before the list view asks for a count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so a recycled row can
		// never carry another category's glyph or colour; the holder only groups the looked-up
		// views for this call.
		final ViewHolder holder = new ViewHolder();
		View rowView = inflater.inflate(R.layout.single_raw_dialogues_category,
				parent, false);
		holder.titleView = rowView.findViewById(R.id.tv_single_raw);
		holder.iconView = rowView
				.findViewById(R.id.tv_font_image);
		holder.imageView = rowView
				.findViewById(R.id.iv_single_raw);

		// The drawable must be a layer list holding a GradientDrawable layer with id
		// my_circle_blue, or the casts or setColor fail.
		LayerDrawable ld = (LayerDrawable) ContextCompat.getDrawable(context,
				R.drawable.circle_blue);
		GradientDrawable gradientDrawable = (GradientDrawable) ld
				.findDrawableByLayerId(R.id.my_circle_blue);
		
		gradientDrawable.setColor(ContextCompat.getColor(context, R.color.gray_white));
		
		holder.imageView.setImageDrawable(gradientDrawable);
		
		holder.titleView.setText(items.get(position).getName());

		// ROW_COLORS holds colour resource ids cycled by position; with five entries, row 7 uses
		// index 7 % 5 = 2, the same colour as row 2.
		holder.iconView.setTextColor(context.getResources().getColor(Constant.ROW_COLORS.get(position %Constant.ROW_COLORS.size())));

		String selectedCategory = items.get(position).getName();
		// Matching is exact and case-sensitive, so "money" or "Money " falls to the default glyph,
		// and "Time Money" is its own case rather than a mix of Time and Money. A switch on a null
		// String throws, so every category needs a name.
		switch (selectedCategory) {
		case "Men":
			holder.iconView.setText(context.getResources().getString(R.string.ic_male));
			break;
		case "Women":
			holder.iconView.setText(context.getResources().getString(R.string.ic_female));
			break;
		case "Music":
			holder.iconView.setText(context.getResources().getString(R.string.ic_music));
			break;
		case "Time Money":
			holder.iconView.setText(context.getResources().getString(R.string.ic_money));
			break;
		case "Time":
			holder.iconView.setText(context.getResources().getString(R.string.ic_time));
			break;
		case "Money":
			holder.iconView.setText(context.getResources().getString(R.string.ic_rupees));
			break;
		case "House":
			holder.iconView.setText(context.getResources().getString(R.string.ic_home));
			break;
		case "Law & Order":
			holder.iconView.setText(context.getResources().getString(R.string.ic_law_order));
			break;
		case "Thief & Criminal":
			holder.iconView.setText(context.getResources().getString(R.string.ic_thief));
			break;
		case "Drama":
			holder.iconView.setText(context.getResources().getString(R.string.ic_drama));
			break;
		case "Royal":
			holder.iconView.setText(context.getResources().getString(R.string.ic_royal));
			break;
		case "Animals & Birds":
			holder.iconView.setText(context.getResources().getString(R.string.ic_animal));
			break;
		case "Technology & Science":
			holder.iconView.setText(context.getResources().getString(R.string.ic_gear));
			break;
		case "Crime":
			holder.iconView.setText(context.getResources().getString(R.string.ic_crime));
			break;
		case "Happiness":
			holder.iconView.setText(context.getResources().getString(R.string.ic_happiness));
			break;
		case "Sadness":
			holder.iconView.setText(context.getResources().getString(R.string.ic_sadness));
			break;
		case "Dreams":
			holder.iconView.setText(context.getResources().getString(R.string.ic_dream));
			break;
		case "Death":
			holder.iconView.setText(context.getResources().getString(R.string.ic_death));
			break;
		case "Defeat & Failure":
			holder.iconView.setText(context.getResources().getString(R.string.ic_failure));
			break;
		case "Truth & Honesty":
			holder.iconView.setText(context.getResources().getString(R.string.ic_truth));
			break;
		case "Lies & Cheating":
			holder.iconView.setText(context.getResources().getString(R.string.ic_lies));
			break;
		case "Police":
			holder.iconView.setText(context.getResources().getString(R.string.ic_police));
			break;
		case "Dance":
			holder.iconView.setText(context.getResources().getString(R.string.ic_dance));
			break;
		case "Family":
			holder.iconView.setText(context.getResources().getString(R.string.ic_family));
			break;
		case "Sports & Games":
			holder.iconView.setText(context.getResources().getString(R.string.ic_gamepad));
			break;
		case "Patriotism":
			holder.iconView.setText(context.getResources().getString(R.string.ic_patriotism));
			break;
		case "Gambling":
			holder.iconView.setText(context.getResources().getString(R.string.ic_gamble));
			break;
		case "Weather":
			holder.iconView.setText(context.getResources().getString(R.string.ic_weather));
			break;
		case "Victory & Success":
			holder.iconView.setText(context.getResources().getString(R.string.ic_victory));
			break;
		case "Business":
			holder.iconView.setText(context.getResources().getString(R.string.ic_business));
			break;
		case "Friendship":
			holder.iconView.setText(context.getResources().getString(R.string.ic_handshak));
			break;
		case "Enemy":
			holder.iconView.setText(context.getResources().getString(R.string.ic_enemy));
			break;
		case "Religion":
			holder.iconView.setText(context.getResources().getString(R.string.ic_religion));
			break;
		case "Religion & God":
			holder.iconView.setText(context.getResources().getString(R.string.ic_religion_god));
			break;
		case "Life":
			holder.iconView.setText(context.getResources().getString(R.string.ic_heartbeat));
			break;
		case "Food & Drinks":
			holder.iconView.setText(context.getResources().getString(R.string.ic_spoon));
			break;
		case "Education":
			holder.iconView.setText(context.getResources().getString(R.string.ic_book));
			break;
		case "Village":
			holder.iconView.setText(context.getResources().getString(R.string.ic_piped_picker));
			break;
		case "Romance":
			holder.iconView.setText(context.getResources().getString(R.string.ic_heart));
			break;
		case "Flowers & Trees":
			holder.iconView.setText(context.getResources().getString(R.string.ic_flower));
			break;
		case "Transportation":
			holder.iconView.setText(context.getResources().getString(R.string.ic_truck));
			break;
		case "World & Universe":
			holder.iconView.setText(context.getResources().getString(R.string.ic_world));
			break;
		// Any name not listed above, including a newly added category, gets the ic_empire glyph.
		default:
			holder.iconView.setText(context.getResources().getString(R.string.ic_empire));
			break;
		}

		return rowView;
	}

	private class ViewHolder {
		public TextView titleView;
		public FontAwesomeTextView iconView;
		public ImageView imageView;
	}

	/**
	 * A new Filter is built on each call, but allItems belongs to the adapter, so every such
	 * filter shares one unfiltered snapshot.
	 */
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
					// An empty match leaves items unchanged, so a query with no hits keeps showing
					// the previous rows instead of an empty list.
					if (((ArrayList<DialogueCategory>) results.values).size() > 0) {
						items = (ArrayList<DialogueCategory>) results.values; // has a filtered list
						notifyDataSetChanged(); // notifies the data with new filtered values
					}
			}

			// Per the Filter contract this runs on a worker thread, and publishResults then
			// applies the outcome on the UI thread.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation
				List<DialogueCategory> filteredCategories = new ArrayList<>();

				if (allItems == null) {
					allItems = items; // keeps the unfiltered list
				}

				// With a null constraint results.values is left unset.
				if (constraint != null) {
						if (allItems != null && allItems.size() > 0) {
							for (final DialogueCategory category : allItems) {
								// Only the name is lowercased; the constraint is compared as
								// given, so "mon" matches "Money" while "Mon" matches nothing. An
								// empty constraint matches every name and so brings back the full
								// snapshot.
								if (category.getName().toLowerCase().contains(constraint.toString())) {
									filteredCategories.add(category);
								}
							}
						}
						results.values = filteredCategories;
				}
				return results;
			}
		};
		return filter;
	}
}
