/*
 * Wraps the app_bar_expandable layout: a floating action button and a toolbar beneath a
 * CoordinatorLayout root. The inflate overloads create the tree and pass it to bind. bind resolves
 * both children by id and builds an instance whose fields never change. getRoot hands back the top
 * view for the caller to display or attach.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;

public final class AppBarExpandableBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabExpandable;

  @NonNull
  public final Toolbar toolbarParent;

  private AppBarExpandableBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabExpandable, @NonNull Toolbar toolbarParent) {
    this.rootView = rootView;
    this.fabExpandable = fabExpandable;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means bind always receives the
    // layout's own root. With attach set to true, inflate would return the parent instead. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_expandable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarExpandableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, button first, and each one stops the block on null. So the
      // button's id is the one named if both views are missing.
      id = R.id.fab_expandable;
      FloatingActionButton fabExpandable = ViewBindings.findChildViewById(rootView, id);
      if (fabExpandable == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      Toolbar toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }

      return new AppBarExpandableBinding((CoordinatorLayout) rootView, fabExpandable, toolbarParent);
    }
    // Converts the failing id into its resource name in package:type/entry form. This makes the
    // NullPointerException message point at the missing layout view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
