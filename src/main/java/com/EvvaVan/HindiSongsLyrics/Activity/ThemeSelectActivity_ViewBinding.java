/*
 * Binds ThemeSelectActivity's views in the ButterKnife style: the constructor sets the header, the
 * apply button and both six-view lists on the target and attaches click listeners for ApplyTheme
 * and SetBack, and unbind detaches those two listeners. Every lookup is a required one, so a
 * layout missing any of these ids throws during binding.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.CustomClass.CircularImageView;
import com.EvvaVan.HindiSongsLyrics.R;

public class ThemeSelectActivity_ViewBinding implements Unbinder {

  private View applyThemeView;
  private View backButtonView;

  public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);

    // The apply button is looked up once and used twice: cast into the tv_apply_theme field and
    // given the ApplyTheme click listener.
    View applyThemeBtn = Utils.findRequiredView(source, R.id.tv_apply_theme, "field 'tv_apply_theme' and method 'ApplyTheme'");
    target.tv_apply_theme = Utils.castView(applyThemeBtn, R.id.tv_apply_theme, "field 'tv_apply_theme'", TextView.class);
    applyThemeView = applyThemeBtn;
    // Debouncing ignores further clicks until the first has been handled, so a double tap saves
    // and reloads the theme once.
    applyThemeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ApplyTheme();
      }
    });

    View backButton = Utils.findRequiredView(source, R.id.iv_back, "method 'SetBack'");
    backButtonView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.SetBack();
      }
    });

    // Views are listed in the same order as the @BindViews annotation, civ_six first, which is
    // what puts the sixth circle at index 0 for highlightTheme.
    target.list_circular_imageview = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.civ_six, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_one, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_two, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_three, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_four, "field 'list_circular_imageview'", CircularImageView.class),
        Utils.findRequiredViewAsType(source, R.id.civ_five, "field 'list_circular_imageview'", CircularImageView.class)
    );

    // Same ordering for the rows, rl_six first, keeping each row at the same index as its circle.
    target.list_relative_layout = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'list_relative_layout'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'list_relative_layout'", RelativeLayout.class)
    );
  }

  /**
   * Only the two listeners and this object's references are released; the view fields set on the
   * target keep their values.
   */
  @Override
  public void unbind() {
    applyThemeView.setOnClickListener(null);
    applyThemeView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
