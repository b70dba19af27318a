/*
 * Binds the app_bar_exos_view layout to a small holder object. Inflation and an existing view tree
 * both go through bind. bind finds the floating action button and toolbar under the root and keeps
 * them, with the root, in final fields set once by the private constructor.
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

public final class AppBarExosViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabExosView;

  @NonNull
  public final Toolbar toolbarExos;

  private AppBarExosViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabExosView, @NonNull Toolbar toolbarExos) {
    this.rootView = rootView;
    this.fabExosView = fabExosView;
    this.toolbarExos = toolbarExos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarExosViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarExosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the false flag, inflate returns the inflated root itself rather than the parent. Adding
    // it to the parent afterwards gives the same attached result, while the parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.app_bar_exos_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarExosViewBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block with id still set to that view. If
    // several views are absent, the first one in lookup order (button before toolbar) is the one
    // reported.
    missingId: {
      id = R.id.fab_exos_view;
      FloatingActionButton fabExosView = ViewBindings.findChildViewById(rootView, id);
      if (fabExosView == null) {
        break missingId;
      }

      id = R.id.toolbar_exos;
      Toolbar toolbarExos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExos == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout, since it is cast rather than looked up. Any
      // other root type fails here with a ClassCastException.
      return new AppBarExosViewBinding((CoordinatorLayout) rootView, fabExosView, toolbarExos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
