/*
 * Binds the activity_contacts layout, whose root is a DrawerLayout, and its single floating action
 * button. The inflate overloads build the tree and pass the root to bind. bind requires the
 * fab_contacts view and throws a NullPointerException naming that ID if it is absent.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;

public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FloatingActionButton fabContacts;

  /**
   * Private, so instances come only from bind with a non-null button.
   */
  private ActivityContactsBinding(@NonNull DrawerLayout rootView,
      @NonNull FloatingActionButton fabContacts) {
    this.rootView = rootView;
    this.fabContacts = fabContacts;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    int id;
    // fab_contacts is the only lookup, so a break here always means that view is missing.
    missingId: {
      id = R.id.fab_contacts;
      FloatingActionButton fabContacts = ViewBindings.findChildViewById(rootView, id);
      if (fabContacts == null) {
        break missingId;
      }

      // The DrawerLayout cast follows the successful lookup, so a root of another type surfaces
      // here as a ClassCastException.
      return new ActivityContactsBinding((DrawerLayout) rootView, fabContacts);
    }
    // This resolves the ID to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
