/*
 * Binds the content_webview layout, whose root is a CoordinatorLayout, to seven typed children: an
 * error text, a progress bar, a WebView and four image views. inflate builds the tree and defers
 * to bind, which resolves each child by id in field order and returns the holder only when all
 * seven exist. Every field is final and set once in the private constructor, so the references
 * never change after binding.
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

import com.telratro.magoemonecole.R;

public final class ContentWebviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView errorTextViewWebView;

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

  private ContentWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView errorTextViewWebView, @NonNull ProgressBar progressBar,
      @NonNull WebView webView1, @NonNull ImageView webviewBack, @NonNull ImageView webviewClose,
      @NonNull ImageView webviewForward, @NonNull ImageView webviewReload) {
    this.rootView = rootView;
    this.errorTextViewWebView = errorTextViewWebView;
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
  public static ContentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the inflated root itself; had true been passed, the call would
    // return parent and bind would search the wrong tree. parent still supplies layout params, and
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWebviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Seven lookups run in order and stop at the first null: if only webviewForward is missing,
    // the first five succeed, id holds R.id.webviewForward at the break, and webviewReload is
    // never looked up.
    missingId: {
      id = R.id.errorTextView_webView;
      TextView errorTextViewWebView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextViewWebView == null) {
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

      // The CoordinatorLayout cast is reached only after all seven lookups succeed, so a root of
      // another class throws ClassCastException here rather than the missing-view error.
      return new ContentWebviewBinding((CoordinatorLayout) rootView, errorTextViewWebView,
          progressBar, webView1, webviewBack, webviewClose, webviewForward, webviewReload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
