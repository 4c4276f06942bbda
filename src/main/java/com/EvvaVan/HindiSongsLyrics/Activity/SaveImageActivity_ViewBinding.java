/*
 * Wires SaveImageActivity to its inflated view tree: it fills the three view fields and casts the
 * album tile. It then gives seven views a click listener that calls the matching activity method.
 * Each required lookup throws if its id is missing, and the description string names the field or
 * method in that error. The found views are kept in private fields; unbind does nothing with them.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.R;

public class SaveImageActivity_ViewBinding implements Unbinder {
  public SaveImageActivity_ViewBinding(final SaveImageActivity target, View source) {
    target.iv_display_image = Utils.findRequiredViewAsType(source, R.id.iv_display_image, "field 'iv_display_image'", ImageView.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // ll_my_album is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.ll_my_album, "field 'll_my_album' and method 'setMyAlbum'");
    target.ll_my_album = Utils.castView(view, R.id.ll_my_album, "field 'll_my_album'", LinearLayout.class);
    albumButtonView = view;
    // DebouncingOnClickListener drops a second click arriving before the next frame, so a double
    // tap cannot start two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setMyAlbum();
      }
    });
    view =  Utils.findRequiredView(source, R.id.ivShare, "method 'ShareImage'");
    shareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ShareImage();
      }
    });
    view =  Utils.findRequiredView(source, R.id.iv_set_wallpaper, "method 'SetWallPaper'");
    wallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SetWallPaper();
      }
    });
    view =  Utils.findRequiredView(source, R.id.ivWhatsapp, "method 'ShareWhatsapp'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ShareWhatsapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'ShareFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ShareFacebook();
      }
    });
    view =  Utils.findRequiredView(source, R.id.ivInsta, "method 'ShareInsta'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ShareInsta();
      }
    });
    view =  Utils.findRequiredView(source, R.id.ivTwitter, "method 'ShareTwiter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ShareTwiter();
      }
    });
  }

  /**
   * The fields and click listeners stay set after this call.
   */
  @Override
  public void unbind() {
  }

  private View albumButtonView;
  private View shareImageView;
  private View wallpaperView;
  private View whatsappView;
  private View facebookView;
  private View instagramView;
  private View twitterView;
}
