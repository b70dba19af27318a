/*
 * Wraps the app_bar_webview layout, which has a floating action button and a toolbar under a
 * CoordinatorLayout root. The inflate overloads inflate that layout and call bind. bind also
 * accepts a tree inflated elsewhere, and it returns a holder whose final fields always point at
 * views that exist.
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

public final class AppBarWebviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabWebView;

  @NonNull
  public final Toolbar toolbar;

  private AppBarWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabWebView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fabWebView = fabWebView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the root itself, with layout params taken from the parent. The
    // root is then attached by hand when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is searched before the toolbar. A null here leaves id on fab_webView and skips
      // the toolbar search.
      id = R.id.fab_webView;
      FloatingActionButton fabWebView = ViewBindings.findChildViewById(rootView, id);
      if (fabWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not searched, so it must be a CoordinatorLayout or this line throws a
      // ClassCastException.
      return new AppBarWebviewBinding((CoordinatorLayout) rootView, fabWebView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
