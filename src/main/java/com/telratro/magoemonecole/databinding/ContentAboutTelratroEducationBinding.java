/*
 * Wraps one inflated screen layout and exposes eight of its child views as non-null fields: a web
 * view, a progress bar, an error text view, a bottom navigation bar and four image views. Callers
 * either call inflate, which builds the view tree from the layout and hands it to bind, or call
 * bind directly on a tree they already have. bind looks up every view by ID in a fixed order. It
 * either returns a fully populated instance or throws, so a constructed instance never holds a
 * missing view.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telratro.magoemonecole.R;

/**
 * Binds the views of R.layout.content_about_telratro_education; the root must be a CoordinatorLayout,
 * because bind casts it to that type without checking.
 */
public final class ContentAboutTelratroEducationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView errorTextViewWebView;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView1;

  @NonNull
  public final ImageView webviewBack;

  @NonNull
  public final ImageView webviewClose;

  @NonNull
  public final ImageView webviewForward;

  @NonNull
  public final ImageView webviewReload;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private ContentAboutTelratroEducationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView errorTextViewWebView, @NonNull BottomNavigationView navigation,
      @NonNull ProgressBar progressBar, @NonNull WebView webView1,
      @NonNull ImageView webviewBack, @NonNull ImageView webviewClose,
      @NonNull ImageView webviewForward, @NonNull ImageView webviewReload) {
    this.rootView = rootView;
    this.errorTextViewWebView = errorTextViewWebView;
    this.navigation = navigation;
    this.progressBar = progressBar;
    this.webView1 = webView1;
    this.webviewBack = webviewBack;
    this.webviewClose = webviewClose;
    this.webviewForward = webviewForward;
    this.webviewReload = webviewReload;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutTelratroEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a parent's layout parameters and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAboutTelratroEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root gets layout
    // parameters that suit it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.content_about_telratro_education, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAboutTelratroEducationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block, so the code after it runs only on
    // failure, with id holding the first missing ID in the order listed; for example, if only
    // webviewBack and webviewReload are absent, the error names webviewBack.
    missingId: {
      id = R.id.errorTextView_webView;
      // findChildViewById searches the views below the root, not the root itself; a view found
      // with this ID but of another class makes the assignment throw ClassCastException.
      TextView errorTextViewWebView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextViewWebView == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      id = R.id.webviewBack;
      ImageView webviewBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewBack == null) {
        break missingId;
      }

      id = R.id.webviewClose;
      ImageView webviewClose = ViewBindings.findChildViewById(rootView, id);
      if (webviewClose == null) {
        break missingId;
      }

      id = R.id.webviewForward;
      ImageView webviewForward = ViewBindings.findChildViewById(rootView, id);
      if (webviewForward == null) {
        break missingId;
      }

      id = R.id.webviewReload;
      ImageView webviewReload = ViewBindings.findChildViewById(rootView, id);
      if (webviewReload == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed, so a root of the wrong type with every child
      // present fails here with ClassCastException rather than with the missing-view error.
      return new ContentAboutTelratroEducationBinding((CoordinatorLayout) rootView,
          errorTextViewWebView, navigation, progressBar, webView1, webviewBack, webviewClose,
          webviewForward, webviewReload);
    }
    // getResourceName turns the numeric ID saved before the break into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
