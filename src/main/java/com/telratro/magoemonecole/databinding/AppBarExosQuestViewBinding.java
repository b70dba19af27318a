/*
 * Holds direct references to the views of the app_bar_exos_quest_view layout: a floating action
 * button, a toolbar and the CoordinatorLayout root. Both inflate overloads build the tree from
 * that layout and end in bind. A caller that already has an inflated tree can call bind directly.
 * After that, callers read the public fields and put getRoot on screen.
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

public final class AppBarExosQuestViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabExosQuestView;

  @NonNull
  public final Toolbar toolbarExos;

  private AppBarExosQuestViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabExosQuestView, @NonNull Toolbar toolbarExos) {
    this.rootView = rootView;
    this.fabExosQuestView = fabExosQuestView;
    this.toolbarExos = toolbarExos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarExosQuestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarExosQuestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching by
    // hand keeps the inflated root, not the parent, as the value given to bind. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_exos_quest_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarExosQuestViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so that when a lookup fails, the code after the
    // labeled block can name the exact view that was absent.
    int id;
    missingId: {
      id = R.id.fab_exos_quest_view;
      FloatingActionButton fabExosQuestView = ViewBindings.findChildViewById(rootView, id);
      if (fabExosQuestView == null) {
        break missingId;
      }

      id = R.id.toolbar_exos;
      Toolbar toolbarExos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExos == null) {
        break missingId;
      }

      return new AppBarExosQuestViewBinding((CoordinatorLayout) rootView, fabExosQuestView,
          toolbarExos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
