package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.d_2;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * Connects layout views by id to the activity's fields and click methods. Every id here must exist
 * in activity_save_image.
 */
public class SaveImageActivity_ViewBinding implements Unbinder {
  public SaveImageActivity_ViewBinding(final SaveImageActivity target, View source) {
    target.iv_display_image = d_2.d(source, R.id.iv_display_image, "field 'iv_display_image'", ImageView.class);
    target.linearlayout = d_2.d(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.recyclerView = d_2.d(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The same view is both stored in ll_my_album and given the setMyAlbum click handler.
    view = d_2.c(source, R.id.ll_my_album, "field 'll_my_album' and method 'setMyAlbum'");
    target.ll_my_album = d_2.b(view, R.id.ll_my_album, "field 'll_my_album'", LinearLayout.class);
    // Clickable views are kept in fields alongside their listeners.
    albumButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.setMyAlbum();
      }
    });
    view =  d_2.c(source, R.id.ivShare, "method 'ShareImage'");
    shareImageView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.ShareImage();
      }
    });
    view =  d_2.c(source, R.id.iv_set_wallpaper, "method 'SetWallPaper'");
    wallpaperView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.SetWallPaper();
      }
    });
    view =  d_2.c(source, R.id.ivWhatsapp, "method 'ShareWhatsapp'");
    whatsappView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.ShareWhatsapp();
      }
    });
    view = d_2.c(source, R.id.iv_facebook, "method 'ShareFacebook'");
    facebookView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.ShareFacebook();
      }
    });
    view =  d_2.c(source, R.id.ivInsta, "method 'ShareInsta'");
    instagramView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.ShareInsta();
      }
    });
    view =  d_2.c(source, R.id.ivTwitter, "method 'ShareTwiter'");
    twitterView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.ShareTwiter();
      }
    });
  }

  /**
   * Does nothing, so the activity's fields and these click listeners stay attached after unbind.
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
