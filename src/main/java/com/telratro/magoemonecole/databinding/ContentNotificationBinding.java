/*
 * Binds the content_notification layout: inflate creates the view tree, and bind resolves
 * listNotificationRecyclerView and noNotificationView under the root before storing them with the
 * root in final fields. Both children are required, and bind throws instead of returning an object
 * with a null field.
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

public final class ContentNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listNotificationRecyclerView;

  @NonNull
  public final TextView noNotificationView;

  private ContentNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listNotificationRecyclerView, @NonNull TextView noNotificationView) {
    this.rootView = rootView;
    this.listNotificationRecyclerView = listNotificationRecyclerView;
    this.noNotificationView = noNotificationView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent, which is what
    // bind expects; the root is attached afterwards only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNotificationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first miss, so only one id is reported even if
    // both children are absent: with listNotificationRecyclerView present and noNotificationView
    // missing, id ends as R.id.noNotificationView and the message names that resource.
    missingId: {
      id = R.id.listNotificationRecyclerView;
      RecyclerView listNotificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listNotificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.noNotificationView;
      TextView noNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationView == null) {
        break missingId;
      }

      return new ContentNotificationBinding((RelativeLayout) rootView,
          listNotificationRecyclerView, noNotificationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
