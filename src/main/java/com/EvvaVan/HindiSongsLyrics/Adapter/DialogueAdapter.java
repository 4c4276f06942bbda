/*
 * Turns a list of dialogues into speech-bubble rows with Hindi and English text, actor, movie and
 * release date, and links each row to other screens. Tapping the actor opens the actor profile,
 * tapping the bubble opens the swipe screen with the current list and the row's position, and the
 * more button opens a menu that shares or copies the text or turns it into a photo. The first row
 * also shows a one-time guide tooltip, remembered through ThemeUtils. getFilter narrows the shown
 * list by searching five text fields of a snapshot kept in allDialogues.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lyrics.core.model.Dialogue;

import com.EvvaVan.HindiSongsLyrics.Activity.ActorProfileActivity;
import com.EvvaVan.HindiSongsLyrics.Activity.PhotoActivity;
import com.EvvaVan.HindiSongsLyrics.Activity.SwipeStackActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.CustomClass.popup.ActionItem;
import com.EvvaVan.HindiSongsLyrics.CustomClass.popup.ActionMenu;
import com.EvvaVan.HindiSongsLyrics.CustomClass.popup.ActionMenu.OnActionItemListener;
import com.EvvaVan.HindiSongsLyrics.CustomClass.tooltip.GuideTooltip;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;
import com.EvvaVan.HindiSongsLyrics.Utility.vector.BubbleBuilder;
import com.EvvaVan.HindiSongsLyrics.Utility.vector.VectorModel.Bubble;

import java.util.ArrayList;
import java.util.List;

/**
 * getItem returns null and getItemId returns 0, so every listener below reads its row from
 * dialogues by position.
 */
@SuppressWarnings("unchecked")
public class DialogueAdapter extends BaseAdapter {

	/**
	 * Rows currently shown; replaced by publishResults with a filtered list, and passed whole to
	 * the swipe screen when a bubble is tapped.
	 */
	private ArrayList<Dialogue> dialogues;
	Activity activity;
	/**
	 * Unfiltered snapshot, pointed at the dialogues list on the first filtering pass and searched
	 * by every later pass.
	 */
	private List<Dialogue> allDialogues;
	private AppUtils utils;
	private String category;
	/**
	 * Menu actions are told apart by comparing an item's title with these labels, so each label
	 * must stay distinct and be the title given to its ActionItem.
	 */
	private String whatsappLabel = "Whatsapp";
	private String shareLabel = "Share";
	private String photoLabel = "Photo";
	private String facebookLabel = "Facebook";
	
	private String copyLabel = "Copy";
	
	public DialogueAdapter(Activity activity, ArrayList<Dialogue> dialogues,
			String category) {
		super();
		this.activity = activity;
		this.dialogues = dialogues;
		this.utils = new AppUtils(activity);
		this.category = category;
	}

	@Override
	public int getCount() {
		// If dialogues is null the size call throws, and the catch makes the list report zero rows
		// instead.
		try {
			return dialogues.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are not recycled: each call inflates a new row, so listeners and colours set below
		// never leak into another position.
		View rowView = LayoutInflater.from(activity).inflate(
				R.layout.single_raw_dialogues_list, parent, false);
		
		TextView hindiDialogueView = rowView.findViewById(R.id.tv_dialogues_hindi);

		TextView englishDialogueView = rowView.findViewById(R.id.tv_dialogues_english);

		LinearLayout dialogView = rowView.findViewById(R.id.ll_dialog_box);
			
		TextView actorNameView = rowView.findViewById(R.id.tv_actor_name);
		
		TextView movieNameView = rowView.findViewById(R.id.tv_movie_name);
		
		TextView categoryTextView = rowView.findViewById(R.id.tv_category);

		ImageView moreOptionsView = rowView.findViewById(R.id.iv_more);

		LinearLayout dialogueBackground = rowView.findViewById(R.id.ll_dialogues_background);

		hindiDialogueView.setText(dialogues.get(position).getHindiDialogue());

		englishDialogueView.setText(dialogues.get(position).getEnglishDialogue());

		categoryTextView.setText("(" + dialogues.get(position).getCategory() + ")");

		actorNameView.setText(dialogues.get(position).getActorName());

		// Renders as " | Name (date)", with the date text produced by utils.formatReleaseDate.
		movieNameView.setText(" | "+ dialogues.get(position).getMovieName() + " ("+ utils.formatReleaseDate(dialogues.get(position).getReleaseDate()) + ")");

		actorNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent actorProfileIntent = new Intent(activity, ActorProfileActivity.class);
				// dialogues is read when the tap happens, so the captured position indexes
				// whatever list the adapter holds at that time.
				actorProfileIntent.putExtra("Actor_name", dialogues.get(position).getActorName());
				activity.startActivity(actorProfileIntent);
			}
		});
		
		// Recolouring needs API 16 or later and the vector path named path1; if BubbleBuilder
		// returns no bubble, the colour step is skipped. Colours cycle by position, so with five
		// colours row 7 uses index 2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Bubble bubble = new BubbleBuilder(activity, R.drawable.vec_dialogue_bubble, dialogueBackground).findPath("path1");
			if (bubble != null) {
				bubble.setFillColor(activity.getResources().getColor(Constant.ROW_COLORS.get(position % Constant.ROW_COLORS.size())));
			}
		}

		dialogView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, SwipeStackActivity.class);
				intent.putExtra("Selected_category", category);
				intent.putExtra("Selected_position", position);
				Bundle bundle = new Bundle();
				// putParcelableArrayList requires Dialogue to be Parcelable; the receiver gets the
				// current, possibly filtered, list, and Selected_position indexes into that list.
				bundle.putParcelableArrayList("Parcel_key_of_intent", dialogues);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		// The shown flag is stored before the tooltip appears, so later redraws of row 0 do not
		// show it again.
		if (position == 0 && !ThemeUtils.isTooltipShown(activity)) {
			ThemeUtils.setTooltipShown(activity, true);

			final GuideTooltip tooltip;
			tooltip = GuideTooltip.create(activity);
			tooltip.setTarget(moreOptionsView);
			tooltip.setOverlayColor(0xEE4D4D4D);
			tooltip.setHighlightColor(0xCC8E8E8E);
			// Radius, arrow size and offset are given in dp (5, 8 and 24) and converted to pixels
			// for the screen's density.
			tooltip.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					5.0f, activity.getResources().getDisplayMetrics()));
			tooltip.setArrowSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					8.0f, activity.getResources().getDisplayMetrics()));
			tooltip.setLayout(R.layout.description_photo_dialogues,
					Gravity.BOTTOM);
			tooltip.setShowArrow(true);
			tooltip.setOffset((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources()
							.getDisplayMetrics()));
			
			tooltip.setOutSideTouchHideListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					tooltip.dismiss();
					// Returning false leaves the touch event unconsumed after the tooltip is
					// dismissed.
					return false;
				}
			});
			tooltip.setActionListener(R.id.tv_ok, new OnClickListener() {
				@Override
				public void onClick(View v) {
					tooltip.dismiss();
				}
			});

			tooltip.show();
		}
		
	// The action menu is built only on API 17 or later; on older devices the else branch hides the
	// more button.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		final ActionItem whatsapp;
		final ActionItem share;
		final ActionItem facebook;
		final ActionItem copy;
		final ActionItem photo;
			
		ActionMenu.setTextColor(0xff000000);
		// The numeric ids are not used by the dispatch below, which compares titles.
		photo = new ActionItem(1, photoLabel, R.drawable.vac_picture_small);
		whatsapp = new ActionItem(2, whatsappLabel, R.drawable.vac_ic_whatsapp_small_gray);
		facebook = new ActionItem(3, facebookLabel, R.drawable.vec_facebook_small_gray);
		share = new ActionItem(4, shareLabel, R.drawable.vac_share_small_gray);
		copy = new ActionItem(5, copyLabel, R.drawable.vac_copy_small);
		
		// A separate menu is built for each row, so its listener is bound to that row's position.
		final ActionMenu actionMenu = new ActionMenu(activity, LinearLayout.HORIZONTAL);
		actionMenu.addActionItem(photo);
		actionMenu.addActionItem(whatsapp);
		actionMenu.addActionItem(facebook);
		actionMenu.addActionItem(share);
		actionMenu.addActionItem(copy);

		moreOptionsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionMenu.show(moreOptionsView);
			}
		});

		actionMenu.setOnActionItemListener(new OnActionItemListener() {
			@Override
			public void onItemClick(ActionItem actionitem) {

				String actionMenuLabel = actionitem.getTitle();

				// These are independent ifs, not else-ifs; only one runs as long as the labels
				// differ.
				if (actionMenuLabel.equals(photoLabel)) {
					showDialogueChooser(position);
				}

				if (actionMenuLabel.equals(whatsappLabel)) {
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						sendIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
						// setPackage limits the intent to one app, so startActivity throws when
						// that app is missing and the catch shows an error toast instead. Each of
						// the three share paths sends only the Hindi text.
						sendIntent.setPackage("com.whatsapp");
						activity.startActivity(sendIntent);
					} catch (Exception e) {
						e.printStackTrace();
						utils.showErrorToast(activity.getResources().getString(R.string.no_whatsapp_app));
					}
				}

				if (actionMenuLabel.equals(facebookLabel)) {
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						sendIntent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
						sendIntent.setPackage("com.facebook.katana");
						activity.startActivity(sendIntent);
					} catch (Exception e) {
						e.printStackTrace();
						utils.showErrorToast(activity.getResources().getString(R.string.no_facebook_app));
					}
				}

				if (actionMenuLabel.equals(shareLabel)) {
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						intent.putExtra(Intent.EXTRA_TEXT, dialogues.get(position).getHindiDialogue());
						// The chooser lets the user pick any installed app that accepts plain
						// text.
						activity.startActivity(Intent.createChooser(intent, "Share via"));
					} catch (Exception e) {
						e.printStackTrace();
						utils.showErrorToast(activity.getResources().getString(R.string.no_sharing_app));
					}
				}

				if (actionMenuLabel.equals(copyLabel)) {
					// Both branches copy the Hindi text, ".\n", then the English text; the older
					// clipboard class is used below Honeycomb.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						@SuppressWarnings("static-access")
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
						clipboard.setText(dialogues.get(position).getHindiDialogue() + ".\n"
								+ dialogues.get(position).getEnglishDialogue());
					} else {
						@SuppressWarnings("static-access")
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
						android.content.ClipData clip = android.content.ClipData
								.newPlainText("Dialogues", dialogues.get(position).getHindiDialogue()
										+ ".\n"
										+ dialogues.get(position).getEnglishDialogue());
						clipboard.setPrimaryClip(clip);
					}
					utils.showToast(activity.getResources().getString(R.string.copy_message));
				}
			}
		});
		} else {
			moreOptionsView.setVisibility(View.GONE);
		}
		return rowView;
	}

	/**
	 * Lets the user pick the Hindi or English text to open in the photo screen.
	 */
	private void showDialogueChooser(final int position) {
		// Each preview keeps at most 60 characters and always ends with an ellipsis: a
		// 45-character line shows all 45 plus "…", and a 100-character line shows its first 60
		// plus "…". A null text throws here.
		final CharSequence[] items = {
				dialogues.get(position).getHindiDialogue().substring(0, dialogues.get(position).getHindiDialogue().length() < 60 ? dialogues.get(position).getHindiDialogue().length() : 60)
						+ "\u2026",
				dialogues.get(position).getEnglishDialogue()
						.substring(0, dialogues.get(position).getEnglishDialogue().length() < 60 ? dialogues.get(position).getEnglishDialogue().length() : 60)
						+ "\u2026" };

		final AlertDialog.Builder builder;
		
		// Theme mode 1 selects the custom dialog style here and, after showing, a night background
		// for the window.
		if (ThemeUtils.getThemeMode(activity) == 1) {
			builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
		} else {
			builder = new AlertDialog.Builder(activity);
		}
		
		builder.setTitle(activity.getResources().getString(R.string.select_dialogues));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, PhotoActivity.class);
				// which 0 is the Hindi entry and 1 the English one, matching the order of items;
				// the full text is sent, not the preview, along with the row position.
				if (which == 0) {
					intent.putExtra("selected_dialogue", dialogues.get(position).getHindiDialogue());
					intent.putExtra("position_for_color", position);
					activity.startActivity(intent);
				}

				if (which == 1) {
					intent.putExtra("selected_dialogue", dialogues.get(position).getEnglishDialogue());
					intent.putExtra("position_for_color", position);
					activity.startActivity(intent);
				}
			}
		});

		final AlertDialog alert = builder.create();
	    alert.show();
	     
	    // The window background is set only after show(); the catch keeps a failure here from
	    // escaping the menu click.
	    try {

	        if (ThemeUtils.getThemeMode(activity) == 1) {
	    	    alert.getWindow().setBackgroundDrawableResource(R.color.night_background);
	        }
	    	    
	    } catch ( Exception e ) {
	        e.printStackTrace();
	    }
	}

	public Filter getFilter() {
		// A new Filter is created per call, but all of them share the adapter's allDialogues
		// snapshot.
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// An empty match leaves dialogues unchanged, so a query with no hits keeps the
				// previous rows on screen.
				if (((ArrayList<Dialogue>) results.values).size() > 0) {
					dialogues = (ArrayList<Dialogue>) results.values; // has a filtered list
					notifyDataSetChanged(); // notifies the data with new filtered values
				}
			}

			// Per the Filter contract this runs on a worker thread, and publishResults applies the
			// list on the UI thread.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation
				List<Dialogue> filteredDialogues = new ArrayList<>();
				if (allDialogues == null) {
					allDialogues = dialogues; // keeps the unfiltered list
				}

				// An empty query matches every dialogue, since contains("") is true, which brings
				// back the full snapshot.
				if (constraint != null) {
					if (allDialogues != null && allDialogues.size() > 0) {
						for (final Dialogue dialogue : allDialogues) {
							// Five fields are searched, each lowercased like the query; a null in
							// any field throws.
							if (dialogue.getHindiDialogue().toLowerCase().contains(constraint.toString().toLowerCase())
									|| dialogue.getCategory().toLowerCase().contains(constraint.toString().toLowerCase())
									|| dialogue.getEnglishDialogue().toLowerCase().contains(constraint.toString().toLowerCase())
									|| dialogue.getMovieName().toLowerCase().contains(constraint.toString().toLowerCase())
									|| dialogue.getActorName().toLowerCase().contains(constraint.toString().toLowerCase())) {
								filteredDialogues.add(dialogue);
							}
						}
					}
					results.values = filteredDialogues;
				}
				return results;
			}
		};
		return filter;
	}
}
