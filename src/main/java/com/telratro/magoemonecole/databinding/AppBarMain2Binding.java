/*
 * Binds the app_bar_main_2 layout: a floating action button and a toolbar held under a
 * CoordinatorLayout root. The inflate overloads produce the tree and pass it on to bind. bind is
 * also usable on its own for a tree built elsewhere. Each instance is fixed to one tree, since all
 * fields are final and set in the private constructor.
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

public final class AppBarMain2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabMain2;

  @NonNull
  public final Toolbar titreEmission;

  private AppBarMain2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabMain2, @NonNull Toolbar titreEmission) {
    this.rootView = rootView;
    this.fabMain2 = fabMain2;
    this.titreEmission = titreEmission;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params at this point. The root is added afterwards when asked,
    // so bind sees the inflated root either way, and a null parent is allowed only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.app_bar_main_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMain2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_main_2;
      FloatingActionButton fabMain2 = ViewBindings.findChildViewById(rootView, id);
      if (fabMain2 == null) {
        break missingId;
      }

      // The toolbar is stored under the name titreEmission and typed as Toolbar. A view with this
      // id that is not a Toolbar would fail the assignment with a ClassCastException.
      id = R.id.titreEmission;
      Toolbar titreEmission = ViewBindings.findChildViewById(rootView, id);
      if (titreEmission == null) {
        break missingId;
      }

      return new AppBarMain2Binding((CoordinatorLayout) rootView, fabMain2, titreEmission);
    }
    // The id still holds the value of the lookup that broke out of the block. Its resource name is
    // what the thrown NullPointerException reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
