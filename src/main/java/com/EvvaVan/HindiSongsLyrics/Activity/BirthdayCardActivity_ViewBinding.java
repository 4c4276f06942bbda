/*
 * Connects a BirthdayCardActivity to its inflated layout. The constructor fills the activity's
 * view fields with required lookups, then attaches one shared click listener to every id in
 * CLICK_IDS; that listener dispatches by view id to the matching activity method. unbind()
 * detaches those listeners and drops the view references.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.CustomClass.TouchImageView;
import com.EvvaVan.HindiSongsLyrics.R;

/**
 * Binds the card's views by id and wires the header, edit and share buttons to their methods.
 */
public class BirthdayCardActivity_ViewBinding implements Unbinder {

  /**
   * The ids that receive the shared click listener. clickViews keeps each view at the same index,
   * so handling another id needs both an entry here and a case in doClick.
   */
  private static final int[] CLICK_IDS = {R.id.tv_text, R.id.iv_search, R.id.iv_back, R.id.ll_add_photo,
      R.id.iv_facebook, R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_twitter, R.id.iv_color, R.id.iv_share_image};

  private final View[] clickViews = new View[CLICK_IDS.length];

  public BirthdayCardActivity_ViewBinding(final BirthdayCardActivity target, View source) {
    // A required lookup throws when the id is missing or the view has a different type, naming the
    // field in the message, so a layout change fails at bind time rather than later.
    target.fl_main_image = Utils.findRequiredViewAsType(source, R.id.fl_main_image, "field 'fl_main_image'", FrameLayout.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.ll_add_photo = Utils.findRequiredViewAsType(source, R.id.ll_add_photo, "field 'll_add_photo'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.iv_frame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'iv_frame'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", TouchImageView.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);

    // The debouncing listener drops a click that arrives right after one is already being handled,
    // across all these views, so a quick double tap does not start a share or picker twice.
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        switch (view.getId()) {
          case R.id.tv_text: target.ChangeText(); break;
          case R.id.iv_search: target.SetSaveImage(); break;
          case R.id.iv_back: target.setBack(); break;
          case R.id.ll_add_photo: target.selectImage(); break;
          case R.id.iv_facebook: target.shareFacebook(); break;
          case R.id.iv_whatsapp: target.shareWhatsapp(); break;
          case R.id.iv_instagram: target.shareInstagram(); break;
          case R.id.iv_twitter: target.shareTwitter(); break;
          case R.id.iv_color: target.changeColor(); break;
          case R.id.iv_share_image: target.shareImage(); break;
        }
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // "method" is the description the lookup's error uses if the view is missing.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method");
      clickViews[i].setOnClickListener(clicks);
    }
  }

  @Override
  public void unbind() {
    // The listener refers to the activity, so clearing it lets the views stop holding the
    // activity; each slot is then dropped.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
