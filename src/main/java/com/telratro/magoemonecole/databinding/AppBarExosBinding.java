/*
 * Binds the app_bar_exos layout so callers get its floating action button and toolbar as non-null
 * fields. inflate creates the tree and passes it to bind. bind resolves fab_exos and then
 * toolbar_exos, and either constructs the object or throws on the first missing id.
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

public final class AppBarExosBinding implements ViewBinding {
  /**
   * Exposed through getRoot and typed to match the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabExos;

  @NonNull
  public final Toolbar toolbarExos;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private AppBarExosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabExos, @NonNull Toolbar toolbarExos) {
    this.rootView = rootView;
    this.fabExos = fabExos;
    this.toolbarExos = toolbarExos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root.
   */
  @NonNull
  public static AppBarExosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarExosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.app_bar_exos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is fab_exos first, so if both views were missing, only fab_exos would be
   * reported.
   */
  @NonNull
  public static AppBarExosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_exos;
      FloatingActionButton fabExos = ViewBindings.findChildViewById(rootView, id);
      if (fabExos == null) {
        break missingId;
      }

      id = R.id.toolbar_exos;
      // The view must be an androidx Toolbar, or the assignment throws ClassCastException.
      Toolbar toolbarExos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExos == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a CoordinatorLayout.
      return new AppBarExosBinding((CoordinatorLayout) rootView, fabExos, toolbarExos);
    }
    // Builds the exception text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
