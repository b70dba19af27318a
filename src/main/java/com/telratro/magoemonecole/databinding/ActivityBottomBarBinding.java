/*
 * Binds the nine views of the activity_bottom_bar layout, including a WebView, two floating action
 * buttons, a tab bar and a ViewPager, to public final fields. The inflate overloads build the tree
 * and delegate to bind. bind resolves each child in the order the fields are declared and throws a
 * NullPointerException naming the first ID it cannot find. The root must be a CoordinatorLayout,
 * which also serves as htabMaincontent.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;

public final class ActivityBottomBarBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. It is the same object as htabMaincontent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final WebView contentWebview;

  @NonNull
  public final FloatingActionButton fabBottomBar;

  @NonNull
  public final FloatingActionButton fabLeft;

  @NonNull
  public final AppBarLayout htabAppbar;

  @NonNull
  public final CollapsingToolbarLayout htabCollapseToolbar;

  @NonNull
  public final CoordinatorLayout htabMaincontent;

  @NonNull
  public final TabLayout htabTabs;

  @NonNull
  public final ViewPager htabViewpager;

  /**
   * Private, so the only way to get an instance is through bind, which supplies only non-null
   * views.
   */
  private ActivityBottomBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout contentLinearLayout, @NonNull WebView contentWebview,
      @NonNull FloatingActionButton fabBottomBar, @NonNull FloatingActionButton fabLeft,
      @NonNull AppBarLayout htabAppbar, @NonNull CollapsingToolbarLayout htabCollapseToolbar,
      @NonNull CoordinatorLayout htabMaincontent, @NonNull TabLayout htabTabs,
      @NonNull ViewPager htabViewpager) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.contentWebview = contentWebview;
    this.fabBottomBar = fabBottomBar;
    this.fabLeft = fabLeft;
    this.htabAppbar = htabAppbar;
    this.htabCollapseToolbar = htabCollapseToolbar;
    this.htabMaincontent = htabMaincontent;
    this.htabTabs = htabTabs;
    this.htabViewpager = htabViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates detached from any container, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attachment happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on any break it still holds the ID that failed. For
    // example, if fab_bottom_bar is absent, the lookups stop after content_webview and the error
    // names fab_bottom_bar.
    missingId: {
      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      id = R.id.content_webview;
      WebView contentWebview = ViewBindings.findChildViewById(rootView, id);
      if (contentWebview == null) {
        break missingId;
      }

      id = R.id.fab_bottom_bar;
      FloatingActionButton fabBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (fabBottomBar == null) {
        break missingId;
      }

      id = R.id.fabLeft;
      FloatingActionButton fabLeft = ViewBindings.findChildViewById(rootView, id);
      if (fabLeft == null) {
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

      // The root is cast here instead of being looked up. This happens after six lookups, so a
      // root that is not a CoordinatorLayout fails with ClassCastException only once those six
      // children exist.
      CoordinatorLayout htabMaincontent = (CoordinatorLayout) rootView;

      id = R.id.htab_tabs;
      TabLayout htabTabs = ViewBindings.findChildViewById(rootView, id);
      if (htabTabs == null) {
        break missingId;
      }

      id = R.id.htab_viewpager;
      ViewPager htabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (htabViewpager == null) {
        break missingId;
      }

      // The root is cast a second time for the private field. Both casts yield the same object.
      return new ActivityBottomBarBinding((CoordinatorLayout) rootView, contentLinearLayout,
          contentWebview, fabBottomBar, fabLeft, htabAppbar, htabCollapseToolbar, htabMaincontent,
          htabTabs, htabViewpager);
    }
    // This converts the failing numeric ID into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
