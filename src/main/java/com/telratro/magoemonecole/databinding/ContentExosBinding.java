/*
 * Holds the root RelativeLayout of one layout together with its recycler view and its text view.
 * Instances are made only through bind, reached directly or through inflate, which checks that
 * both children exist before constructing.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentExosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listExosRecyclerView;

  @NonNull
  public final TextView noExosView;

  private ContentExosBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listExosRecyclerView, @NonNull TextView noExosView) {
    this.rootView = rootView;
    this.listExosRecyclerView = listExosRecyclerView;
    this.noExosView = noExosView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Passing the parent lets it build fitting layout
    // parameters, and the explicit addView attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.content_exos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExosBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If listExosRecyclerView is missing, the break happens before noExosView is looked up, so the
    // error always names the first absent view in this order.
    missingId: {
      id = R.id.listExosRecyclerView;
      RecyclerView listExosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listExosRecyclerView == null) {
        break missingId;
      }

      id = R.id.noExosView;
      TextView noExosView = ViewBindings.findChildViewById(rootView, id);
      if (noExosView == null) {
        break missingId;
      }

      // Both children are non-null here; only the unchecked cast of the root can still fail, with
      // ClassCastException.
      return new ContentExosBinding((RelativeLayout) rootView, listExosRecyclerView, noExosView);
    }
    // The error path uses id as left by the failing lookup, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
