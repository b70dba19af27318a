/*
 * Binds the app_bar_parent layout: a floating action button and a toolbar found beneath a
 * CoordinatorLayout root. The inflate overloads create that tree and hand it to bind. bind looks
 * both children up by id and returns an immutable holder, or throws naming the first one it cannot
 * find.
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

public final class AppBarParentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabParent;

  @NonNull
  public final Toolbar toolbarParent;

  private AppBarParentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabParent, @NonNull Toolbar toolbarParent) {
    this.rootView = rootView;
    this.fabParent = fabParent;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the root lets bind receive the layout root rather than
    // the parent. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order sets which id is reported. With both views absent, the message names
      // fab_parent, because the toolbar search is never reached.
      id = R.id.fab_parent;
      FloatingActionButton fabParent = ViewBindings.findChildViewById(rootView, id);
      if (fabParent == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      Toolbar toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CoordinatorLayout fails
      // with a ClassCastException even when both children were found.
      return new AppBarParentBinding((CoordinatorLayout) rootView, fabParent, toolbarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
