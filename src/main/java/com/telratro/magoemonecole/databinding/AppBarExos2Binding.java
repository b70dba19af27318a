/*
 * Binds the app_bar_exos_2 layout so callers get its floating action button and toolbar as
 * non-null fields. inflate builds the tree and passes it to bind. bind looks up fab_exos_2 and
 * then toolbar_exos, and either builds the object or throws on the first missing one.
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

public final class AppBarExos2Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabExos2;

  @NonNull
  public final Toolbar toolbarExos;

  /**
   * Private, so bind alone creates instances, and only after both views were found.
   */
  private AppBarExos2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabExos2, @NonNull Toolbar toolbarExos) {
    this.rootView = rootView;
    this.fabExos2 = fabExos2;
    this.toolbarExos = toolbarExos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so attaching the root is left to the caller.
   */
  @NonNull
  public static AppBarExos2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarExos2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams here; if attachToParent is true it must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.app_bar_exos_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id and leaves it in id for the message.
   */
  @NonNull
  public static AppBarExos2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_exos_2;
      FloatingActionButton fabExos2 = ViewBindings.findChildViewById(rootView, id);
      if (fabExos2 == null) {
        break missingId;
      }

      // The toolbar id toolbar_exos is also used by AppBarExosBinding; each bind searches only its
      // own tree, so the two do not interfere.
      id = R.id.toolbar_exos;
      Toolbar toolbarExos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExos == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new AppBarExos2Binding((CoordinatorLayout) rootView, fabExos2, toolbarExos);
    }
    // The message names the missing view's resource, taken from the id saved at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
