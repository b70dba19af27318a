/*
 * Binds the app_bar_notification layout into one object holding its floating action button, its
 * toolbar and its CoordinatorLayout root. Calls flow from either inflate overload into bind, or
 * straight into bind for an existing tree. bind fills the private constructor only when every
 * required child is found. getRoot returns the view to show.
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

public final class AppBarNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabNotification;

  @NonNull
  public final Toolbar toolbarNotification;

  private AppBarNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabNotification, @NonNull Toolbar toolbarNotification) {
    this.rootView = rootView;
    this.fabNotification = fabNotification;
    this.toolbarNotification = toolbarNotification;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root proper layout params but returns
    // the root itself. The explicit addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.app_bar_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block acts as a shared failure exit. Any null lookup jumps past the return to
      // the throw below, carrying the id of the view that was not found.
      id = R.id.fab_notification;
      FloatingActionButton fabNotification = ViewBindings.findChildViewById(rootView, id);
      if (fabNotification == null) {
        break missingId;
      }

      id = R.id.toolbar_notification;
      Toolbar toolbarNotification = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNotification == null) {
        break missingId;
      }

      // Both children are known to be non-null here, matching the @NonNull fields they fill.
      return new AppBarNotificationBinding((CoordinatorLayout) rootView, fabNotification,
          toolbarNotification);
    }
    // Turns the numeric id into its resource name so the error message names the missing view. For
    // example, an absent toolbar reports the toolbar_notification entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
