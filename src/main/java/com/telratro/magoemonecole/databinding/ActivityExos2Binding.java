/*
 * Binds the activity_exos_2 layout, whose DrawerLayout root also fills drawerLayoutExos, together
 * with its navigation view. The inflate overloads build the tree and delegate to bind, which casts
 * the root and requires the nav_view child. If that child is absent, bind throws a
 * NullPointerException naming its ID. The class has the same shape as ActivityExosBinding but
 * inflates a different layout resource.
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

public final class ActivityExos2Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutExos;

  @NonNull
  public final NavigationView navView;

  /**
   * Private, so instances come only from bind. rootView and drawerLayoutExos receive the same
   * object.
   */
  private ActivityExos2Binding(@NonNull DrawerLayout rootView,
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
  public static ActivityExos2Binding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExos2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. It is attached by hand below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_exos_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExos2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of the wrong type throws ClassCastException
      // before nav_view is searched.
      DrawerLayout drawerLayoutExos = (DrawerLayout) rootView;

      // This is the only lookup, so a break leaves id equal to R.id.nav_view.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityExos2Binding((DrawerLayout) rootView, drawerLayoutExos, navView);
    }
    // This resolves the ID to its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
