/*
 * Gives typed access to the app_bar_tabs_header layout. This covers a collapsing app bar with a
 * header image and text, a toolbar, tabs, a view pager, a floating action button, a button and an
 * error text view, all inside a CoordinatorLayout root. The inflate overloads create the tree and
 * pass it to bind, which resolves every required view in a fixed order before building the holder.
 * Any absent view aborts binding with an exception naming it. Callers then read the public fields
 * and display getRoot.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;

public final class AppBarTabsHeaderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button addBottomButton;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FloatingActionButton fabTabsHeader;

  @NonNull
  public final AppBarLayout htabAppbar;

  @NonNull
  public final CollapsingToolbarLayout htabCollapseToolbar;

  @NonNull
  public final ImageView htabHeader;

  @NonNull
  public final TextView htabHeaderTextView;

  /**
   * Refers to the same CoordinatorLayout object as rootView, because bind fills it from the root
   * instead of from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout htabMaincontent;

  @NonNull
  public final TabLayout htabTabs;

  @NonNull
  public final Toolbar htabToolbar;

  @NonNull
  public final ViewPager htabViewpager;

  private AppBarTabsHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addBottomButton, @NonNull TextView errorTextView,
      @NonNull FloatingActionButton fabTabsHeader, @NonNull AppBarLayout htabAppbar,
      @NonNull CollapsingToolbarLayout htabCollapseToolbar, @NonNull ImageView htabHeader,
      @NonNull TextView htabHeaderTextView, @NonNull CoordinatorLayout htabMaincontent,
      @NonNull TabLayout htabTabs, @NonNull Toolbar htabToolbar,
      @NonNull ViewPager htabViewpager) {
    this.rootView = rootView;
    this.addBottomButton = addBottomButton;
    this.errorTextView = errorTextView;
    this.fabTabsHeader = fabTabsHeader;
    this.htabAppbar = htabAppbar;
    this.htabCollapseToolbar = htabCollapseToolbar;
    this.htabHeader = htabHeader;
    this.htabHeaderTextView = htabHeaderTextView;
    this.htabMaincontent = htabMaincontent;
    this.htabTabs = htabTabs;
    this.htabToolbar = htabToolbar;
    this.htabViewpager = htabViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarTabsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarTabsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The root is added afterwards on
    // request, so bind always gets the layout's own root, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.app_bar_tabs_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarTabsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so when any of the views is absent, id names the
    // one that failed.
    int id;
    missingId: {
      // The ten searches run in this order, and the first null ends the block. For example, if
      // both errorTextView and htab_tabs are absent, id stops at errorTextView's id and only that
      // name reaches the message.
      id = R.id.addBottomButton;
      Button addBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (addBottomButton == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.fab_tabs_header;
      FloatingActionButton fabTabsHeader = ViewBindings.findChildViewById(rootView, id);
      if (fabTabsHeader == null) {
        break missingId;
      }

      id = R.id.htab_appbar;
      AppBarLayout htabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (htabAppbar == null) {
        break missingId;
      }

      id = R.id.htab_collapse_toolbar;
      CollapsingToolbarLayout htabCollapseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (htabCollapseToolbar == null) {
        break missingId;
      }

      id = R.id.htab_header;
      ImageView htabHeader = ViewBindings.findChildViewById(rootView, id);
      if (htabHeader == null) {
        break missingId;
      }

      id = R.id.htab_headerTextView;
      TextView htabHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (htabHeaderTextView == null) {
        break missingId;
      }

      // No lookup is made here. The main-content view is the root itself, cast directly, so this
      // step cannot fail on a missing id, only on a root that is not a CoordinatorLayout.
      CoordinatorLayout htabMaincontent = (CoordinatorLayout) rootView;

      id = R.id.htab_tabs;
      TabLayout htabTabs = ViewBindings.findChildViewById(rootView, id);
      if (htabTabs == null) {
        break missingId;
      }

      id = R.id.htab_toolbar;
      Toolbar htabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (htabToolbar == null) {
        break missingId;
      }

      id = R.id.htab_viewpager;
      ViewPager htabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (htabViewpager == null) {
        break missingId;
      }

      // This is reached only after every searched view was non-null. The root is passed twice,
      // once as rootView and once as htabMaincontent, in the constructor's parameter order.
      return new AppBarTabsHeaderBinding((CoordinatorLayout) rootView, addBottomButton,
          errorTextView, fabTabsHeader, htabAppbar, htabCollapseToolbar, htabHeader,
          htabHeaderTextView, htabMaincontent, htabTabs, htabToolbar, htabViewpager);
    }
    // The resource name of the last id tried becomes part of the NullPointerException message, so
    // a missing htab_viewpager, for instance, is named in the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
