/*
 * Binds SwipeStackActivity's views by hand in the ButterKnife style: the constructor looks up
 * three views, casts each to its field type and wires the back icon to SetBack, and unbind
 * detaches that listener. findRequiredView and findRequiredViewAsType throw when an id is missing
 * from source, so the layout must contain every id used here.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.CustomClass.SwipeStack.SwipeStack;
import com.EvvaVan.HindiSongsLyrics.R;

public class SwipeStackActivity_ViewBinding implements Unbinder {

  private View backButtonView;

  public SwipeStackActivity_ViewBinding(final SwipeStackActivity target, View source) {
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'",
        TextView.class);
    target.swipeStack = Utils.findRequiredViewAsType(source, R.id.swipeStack, "field 'swipeStack'", SwipeStack.class);

    View backButton = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
    backButtonView = backButton;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls SetBack once.
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.SetBack();
      }
    });
  }

  @Override
  public void unbind() {
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
