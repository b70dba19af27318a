/*
 * Binds the activity_exos layout, whose DrawerLayout root also fills drawerLayoutExos, together
 * with its navigation view. The inflate overloads build the tree and hand the root to bind. bind
 * casts the root and requires the nav_view child, throwing a NullPointerException with that ID's
 * name if it is missing, so no instance has a null field.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;

public final class ActivityExosBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutExos;

  @NonNull
  public final NavigationView navView;

  /**
   * Private, so only bind creates instances. rootView and drawerLayoutExos hold the same object.
   */
  private ActivityExosBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutExos, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayoutExos = drawerLayoutExos;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExosBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates detached from any container, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's layout params. Attaching is manual below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_exos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a DrawerLayout fails with ClassCastException before
      // any child lookup.
      DrawerLayout drawerLayoutExos = (DrawerLayout) rootView;

      // nav_view is the single required child, so any break here reports this ID.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityExosBinding((DrawerLayout) rootView, drawerLayoutExos, navView);
    }
    // This converts the failing numeric ID to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
