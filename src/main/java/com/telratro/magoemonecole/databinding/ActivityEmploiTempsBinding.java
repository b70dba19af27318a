/*
 * Binds the activity_emploi_temps layout to public final fields: an app bar with a collapsing
 * toolbar and toolbar, and a grid and a linear layout inside a nested scroll view. The root must
 * be a CoordinatorLayout and also fills androidCoordinatorLayout. The inflate overloads build the
 * tree and call bind. bind checks the root's type first, then resolves the six children in order,
 * and throws a NullPointerException naming the first missing ID.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telratro.magoemonecole.R;

public final class ActivityEmploiTempsBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. It is the same object as androidCoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout androidCoordinatorLayout;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarAndroidLayout;

  @NonNull
  public final GridView grid;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedscrollview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind constructs instances, with every view already checked for null.
   */
  private ActivityEmploiTempsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout androidCoordinatorLayout, @NonNull AppBarLayout appbarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarAndroidLayout, @NonNull GridView grid,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedscrollview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.androidCoordinatorLayout = androidCoordinatorLayout;
    this.appbarLayout = appbarLayout;
    this.collapsingToolbarAndroidLayout = collapsingToolbarAndroidLayout;
    this.grid = grid;
    this.linearLayout = linearLayout;
    this.nestedscrollview = nestedscrollview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmploiTempsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmploiTempsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout params. Attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_emploi_temps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmploiTempsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before any child is searched. id has no value yet here, but no break
      // can occur before the next assignment.
      CoordinatorLayout androidCoordinatorLayout = (CoordinatorLayout) rootView;

      // From here on, id is set before each lookup so a break leaves it naming the missing view.
      // For example, a layout lacking the grid stops after two successful lookups with id equal to
      // R.id.grid.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_android_layout;
      CollapsingToolbarLayout collapsingToolbarAndroidLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarAndroidLayout == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nestedscrollview;
      NestedScrollView nestedscrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the private field. Both casts yield the same object.
      return new ActivityEmploiTempsBinding((CoordinatorLayout) rootView,
          androidCoordinatorLayout, appbarLayout, collapsingToolbarAndroidLayout, grid, linearLayout,
          nestedscrollview, toolbar);
    }
    // This converts the failing ID to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
