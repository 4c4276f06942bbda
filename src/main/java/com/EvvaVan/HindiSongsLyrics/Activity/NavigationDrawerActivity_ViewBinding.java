/*
 * Finds the drawer screen's views in a root view, stores them in NavigationDrawerActivity's
 * fields, and attaches debounced click listeners that call the activity's handler methods. The
 * constructor does all the work once and keeps each clicked view so unbind() can remove its
 * listener later. The required-view helpers throw when an id is missing from the layout, and the
 * description string names the field or method in that error. Afterwards the activity's fields are
 * ready for use.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvvaVan.HindiSongsLyrics.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds activity_navigation_drawer's views to the activity's fields and wires the menu, search,
 * search back, search cancel and retry views to their click methods.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind(); the check on it is what makes a second unbind() fail.
   */
  private NavigationDrawerActivity target;
  /**
   * These views are kept only so unbind() can clear their listeners.
   */
  private View menuView;
  private View searchView;
  private View searchBackView;
  private View searchCancelView;
  private View retryView;

  /**
   * source is the root view searched; target receives every bound field and each click.
   */
  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;
    // Each lookup also casts to the given class, so a view of another type fails here instead of
    // later.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_nointernet = Utils.findRequiredViewAsType(source, R.id.ll_nointernet, "field 'll_nointernet'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);

    // The menu and search icons are both fields and click targets.
    View view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setMenuOpen'");
    // castView reuses the view already found, so one lookup serves both the field and the
    // listener.
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    menuView = view;
    // A debounced listener ignores a second click that arrives before the first has been handled,
    // so a double tap calls setMenuOpen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setMenuOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setSearchLayout();
      }
    });
    // Search back, cancel and retry are click targets only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SetSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'setRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setRetry();
      }
    });
  }

  /**
   * Detaches the click listeners; a second call is an error, as in ButterKnife's generated code.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Only listeners are cleared; the fields already set on the activity keep their views.
    menuView.setOnClickListener(null);
    searchView.setOnClickListener(null);
    searchBackView.setOnClickListener(null);
    searchCancelView.setOnClickListener(null);
    retryView.setOnClickListener(null);
  }
}
