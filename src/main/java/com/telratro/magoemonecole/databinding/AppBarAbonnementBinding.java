/*
 * Binds the app_bar_abonnement layout, giving non-null access to its floating action button and
 * its toolbar. inflate builds the tree and passes it to bind. bind looks up both views and either
 * constructs the object or throws on the first missing id.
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

public final class AppBarAbonnementBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to CoordinatorLayout before storing it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAbonnement;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, after both lookups have succeeded.
   */
  private AppBarAbonnementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAbonnement, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fabAbonnement = fabAbonnement;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the caller must attach getRoot itself.
   */
  @NonNull
  public static AppBarAbonnementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarAbonnementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; it must be non-null if attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.app_bar_abonnement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fab_abonnement and then toolbar, and stops at the first missing one, with id
   * recording which it was.
   */
  @NonNull
  public static AppBarAbonnementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_abonnement;
      FloatingActionButton fabAbonnement = ViewBindings.findChildViewById(rootView, id);
      if (fabAbonnement == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The found view must be an androidx Toolbar; a view of another class with this id makes the
      // assignment throw ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new AppBarAbonnementBinding((CoordinatorLayout) rootView, fabAbonnement, toolbar);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
