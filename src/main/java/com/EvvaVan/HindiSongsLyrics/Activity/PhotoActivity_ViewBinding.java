/*
 * Binds PhotoActivity's editor views from a root view into its fields and routes taps on sixteen
 * ids to editor methods through one shared debounced listener. CLICK_IDS lists the clickable ids.
 * The constructor finds each one, keeps it in clickViews at the same index and gives it the shared
 * listener, whose switch picks the method from the clicked view's id. unbind() walks clickViews to
 * remove those listeners.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.CustomClass.HorizontalListView;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.MultiTouchController.PhotoSorterView;

/**
 * Binds the editor's views by id and wires the menu, panel and header buttons to their methods.
 */
public class PhotoActivity_ViewBinding implements Unbinder {

  /**
   * Adding a click target needs its id here and a case in the switch; an id here with no case is
   * tapped to no effect.
   */
  private static final int[] CLICK_IDS = {R.id.iv_search, R.id.iv_back_home, R.id.tv_change_image,
      R.id.tv_custom_text, R.id.tv_font, R.id.tv_color, R.id.tv_blur, R.id.tv_frame, R.id.tv_effect,
      R.id.tv_cancel_blur, R.id.tv_done_blur, R.id.tv_cancel_color, R.id.tv_done_color,
      R.id.tv_done_font, R.id.tv_done_frame, R.id.tv_done_effect};

  /**
   * Sized from CLICK_IDS, so clickViews[i] holds the view for CLICK_IDS[i].
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  /**
   * The target is not stored in a field; the shared listener reaches it through the captured final
   * parameter.
   */
  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    // iv_search is also a click target; this lookup and the later one in the loop find the same
    // view.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.tv_extra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tv_extra'", TextView.class);
    target.photoSorterView = Utils.findRequiredViewAsType(source, R.id.photoSorterView, "field 'photoSorterView'", PhotoSorterView.class);
    target.iv_display_image = Utils.findRequiredViewAsType(source, R.id.iv_display_image, "field 'iv_display_image'", ImageView.class);
    target.iv_frame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'iv_frame'", ImageView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.gvFontList = Utils.findRequiredViewAsType(source, R.id.gvFontList, "field 'gvFontList'", GridView.class);
    target.hlv_color_list = Utils.findRequiredViewAsType(source, R.id.hlv_color_list, "field 'hlv_color_list'", HorizontalListView.class);
    target.hlv_frame_list = Utils.findRequiredViewAsType(source, R.id.hlv_frame_list, "field 'hlv_frame_list'", HorizontalListView.class);
    target.hlv_tint_effect = Utils.findRequiredViewAsType(source, R.id.hlv_tint_effect, "field 'hlv_tint_effect'", HorizontalListView.class);
    target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
    target.llBlurChange = Utils.findRequiredViewAsType(source, R.id.llBlurChange, "field 'llBlurChange'", LinearLayout.class);
    target.llColorSelect = Utils.findRequiredViewAsType(source, R.id.llColorSelect, "field 'llColorSelect'", LinearLayout.class);
    target.ll_font_select = Utils.findRequiredViewAsType(source, R.id.ll_font_select, "field 'll_font_select'", LinearLayout.class);
    target.llFrameSelect = Utils.findRequiredViewAsType(source, R.id.llFrameSelect, "field 'llFrameSelect'", LinearLayout.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.llEffect = Utils.findRequiredViewAsType(source, R.id.llEffect, "field 'llEffect'", LinearLayout.class);
    // Two seek bars: sbBlur with its label tvBlur, and seekbar_line_spacing.
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sbBlur, "field 'sbBlur'", SeekBar.class);
    target.tvBlur = Utils.findRequiredViewAsType(source, R.id.tvBlur, "field 'tvBlur'", TextView.class);
    target.seekbar_line_spacing = Utils.findRequiredViewAsType(source, R.id.seekbar_line_spacing, "field 'seekbar_line_spacing'", SeekBar.class);
    // Style buttons belong to radioGroupStyle and alignment buttons to radioGroupGravity, bound
    // below.
    target.radio_bold = Utils.findRequiredViewAsType(source, R.id.radio_bold, "field 'radio_bold'", RadioButton.class);
    target.radio_italic = Utils.findRequiredViewAsType(source, R.id.radio_italic, "field 'radio_italic'", RadioButton.class);
    target.radio_normal = Utils.findRequiredViewAsType(source, R.id.radio_normal, "field 'radio_normal'", RadioButton.class);
    target.radio_left = Utils.findRequiredViewAsType(source, R.id.radio_left, "field 'radio_left'", RadioButton.class);
    target.radio_center = Utils.findRequiredViewAsType(source, R.id.radio_center, "field 'radio_center'", RadioButton.class);
    target.radio_right = Utils.findRequiredViewAsType(source, R.id.radio_right, "field 'radio_right'", RadioButton.class);
    target.radioGroupStyle = Utils.findRequiredViewAsType(source, R.id.radioGroupStyle, "field 'radioGroupStyle'", RadioGroup.class);
    target.radioGroupGravity = Utils.findRequiredViewAsType(source, R.id.radioGroupGravity, "field 'radioGroupGravity'", RadioGroup.class);

    // One listener object serves all sixteen views; the switch on view.getId() decides which
    // editor method runs.
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        switch (view.getId()) {
          // The iv_search view calls SaveImagePress, and iv_back_home calls setBack.
          case R.id.iv_search: target.SaveImagePress(); break;
          case R.id.iv_back_home: target.setBack(); break;
          case R.id.tv_change_image: target.ChangeImage(); break;
          case R.id.tv_custom_text: target.OpenCustomText(); break;
          case R.id.tv_font: target.OpenChangeFontLayout(); break;
          case R.id.tv_color: target.OpenChangeColorLayout(); break;
          case R.id.tv_blur: target.OpenBlurLayout(); break;
          case R.id.tv_frame: target.OpenFrameLayout(); break;
          case R.id.tv_effect: target.OpenTintLayout(); break;
          // tv_cancel_blur calls CancelBlur while tv_done_blur calls CancelBlurLayout; the color
          // pair maps cancel to CancelColor1Layout and done to CancelColorLayout.
          case R.id.tv_cancel_blur: target.CancelBlur(); break;
          case R.id.tv_done_blur: target.CancelBlurLayout(); break;
          case R.id.tv_cancel_color: target.CancelColor1Layout(); break;
          case R.id.tv_done_color: target.CancelColorLayout(); break;
          // Only done buttons are bound for the font, frame and effect panels, each calling its
          // Cancel...Layout method.
          case R.id.tv_done_font: target.CancelFontLayout(); break;
          case R.id.tv_done_frame: target.CancelFrameLayout(); break;
          case R.id.tv_done_effect: target.CancelEffectLayout(); break;
        }
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // findRequiredView throws if an id is missing from the layout; the description passed is
      // just "method", so that error names no member.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method");
      // The same listener instance goes on every view; nothing is created per view.
      clickViews[i].setOnClickListener(clicks);
    }
  }

  @Override
  public void unbind() {
    // Removes each listener and drops the view reference; the fields set on the activity keep
    // their views.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
