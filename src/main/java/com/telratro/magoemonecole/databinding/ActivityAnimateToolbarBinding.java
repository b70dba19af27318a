/*
 * Holds typed references to the views of the activity_animate_toolbar layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required child by ID in a fixed order and creates an instance only when
 * every child is found, so no field of an instance is ever null. The root must be a
 * CoordinatorLayout, and the coordinatorLayout field refers to that same root object.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;

public final class ActivityAnimateToolbarBinding implements ViewBinding {
  /**
   * The inflated top-level view returned by getRoot. It is the same object stored in
   * coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar animToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView scrollableview;

  @NonNull
  public final FloatingActionButton sendMessageButton;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityAnimateToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar animToolbar, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView header,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView scrollableview,
      @NonNull FloatingActionButton sendMessageButton) {
    this.rootView = rootView;
    this.animToolbar = animToolbar;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.progressBar = progressBar;
    this.scrollableview = scrollableview;
    this.sendMessageButton = sendMessageButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimateToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimateToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false and attaches by hand below, so the parent only supplies layout
    // params for the root. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_animate_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimateToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so leaving this block early leaves id
    // naming the first missing view. Views found before that one are discarded.
    missingId: {
      id = R.id.anim_toolbar;
      Toolbar animToolbar = ViewBindings.findChildViewById(rootView, id);
      if (animToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root itself fills this field without a lookup. It is cast only after the first three
      // lookups succeed, so a root of the wrong type then fails with ClassCastException instead of
      // the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollableview;
      RecyclerView scrollableview = ViewBindings.findChildViewById(rootView, id);
      if (scrollableview == null) {
        break missingId;
      }

      id = R.id.sendMessageButton;
      FloatingActionButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      return new ActivityAnimateToolbarBinding((CoordinatorLayout) rootView, animToolbar, appbar,
          collapsingToolbar, coordinatorLayout, header, progressBar, scrollableview,
          sendMessageButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, a layout
    // that lacks the header view arrives here with id equal to R.id.header, and the message ends
    // with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
