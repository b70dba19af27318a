/*
 * Gives typed access to the app_bar_main layout's floating action button and toolbar, together
 * with its CoordinatorLayout root. The inflate overloads inflate that layout and pass the result
 * to bind. bind checks that both children exist before constructing the holder, so a returned
 * instance always has all three references set.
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

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final Toolbar titreEmission;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabMain, @NonNull Toolbar titreEmission) {
    this.rootView = rootView;
    this.fabMain = fabMain;
    this.titreEmission = titreEmission;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout's root. It then adds that root
    // to the parent by hand when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up first. If it is missing, id keeps its value and the toolbar is
      // never searched.
      id = R.id.fab_main;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.titreEmission;
      Toolbar titreEmission = ViewBindings.findChildViewById(rootView, id);
      if (titreEmission == null) {
        break missingId;
      }

      // This point is reached only when both lookups found a view. The root is cast, not searched,
      // so it has to be a CoordinatorLayout or a ClassCastException is thrown.
      return new AppBarMainBinding((CoordinatorLayout) rootView, fabMain, titreEmission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
