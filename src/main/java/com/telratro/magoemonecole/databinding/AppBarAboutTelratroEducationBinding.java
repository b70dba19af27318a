/*
 * Builds the view tree through either inflate overload and passes it to bind. bind checks the two
 * child ids in order, stops at the first that is absent, and reports it in a NullPointerException.
 * The object is created only when both lookups succeed, so its fields are never null, and getRoot
 * returns the CoordinatorLayout at the top of the tree.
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

/**
 * Binds the app_bar_about_telratro_education layout, exposing its floating action button and toolbar
 * as non-null fields.
 */
public final class AppBarAboutTelratroEducationBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; typed to match the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAboutTelratroEducation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after both lookups have returned views.
   */
  private AppBarAboutTelratroEducationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAboutTelratroEducation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fabAboutTelratroEducation = fabAboutTelratroEducation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout attributes yield no container LayoutParams until the
   * caller attaches it.
   */
  @NonNull
  public static AppBarAboutTelratroEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the attach step calls addView on it.
   */
  @NonNull
  public static AppBarAboutTelratroEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is always the layout root, while parent
    // still decides its LayoutParams.
    View root = inflater.inflate(R.layout.app_bar_about_telratro_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block lets either failed lookup jump to the error path with id still set to that
   * view's id.
   */
  @NonNull
  public static AppBarAboutTelratroEducationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_about_telratro_education;
      // findChildViewById returns null when no view below rootView has this id, and that takes the
      // break.
      FloatingActionButton fabAboutTelratroEducation = ViewBindings.findChildViewById(rootView, id);
      if (fabAboutTelratroEducation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must find an androidx Toolbar; a view of any other class with this id makes the assignment
      // throw ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout does not start with a
      // CoordinatorLayout.
      return new AppBarAboutTelratroEducationBinding((CoordinatorLayout) rootView,
          fabAboutTelratroEducation, toolbar);
    }
    // For example, if the toolbar were absent, id would hold R.id.toolbar, and the message would
    // end with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
