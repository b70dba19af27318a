/*
 * Binds one RelativeLayout-rooted layout to three non-null fields: a recycler view, an image view
 * and a progress bar. inflate turns the layout into a view tree and passes it to bind. bind
 * resolves the children by ID in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first absent view.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView matchParentImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private: the three views reach this constructor only through bind's null checks.
   */
  private ContentMain2Binding(@NonNull RelativeLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView matchParentImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.list = list;
    this.matchParentImageView = matchParentImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView below attaches only when attachToParent is
    // true, so a null parent is allowed only when it is false.
    View root = inflater.inflate(R.layout.content_main_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMain2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each lookup breaks to the error path on null; for example, if list and match_parentImageView
    // are found but progressBar is not, id is R.id.progressBar when the message is built.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.match_parentImageView;
      ImageView matchParentImageView = ViewBindings.findChildViewById(rootView, id);
      if (matchParentImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast unchecked after all three lookups succeed, so a root of another type
      // fails here with ClassCastException.
      return new ContentMain2Binding((RelativeLayout) rootView, list, matchParentImageView,
          progressBar);
    }
    // Converts the numeric ID left by the failing lookup into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
