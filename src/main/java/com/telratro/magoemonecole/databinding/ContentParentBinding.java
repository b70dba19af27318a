/*
 * Binds the content_parent layout to typed fields: bind checks that listParentRecyclerView and
 * noParentView exist under the given root and, if so, returns one holder for the root and both
 * children. The one-argument inflate forwards to the three-argument form with no parent, so the
 * root gets no parent-derived layout params and is left unattached.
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

public final class ContentParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listParentRecyclerView;

  @NonNull
  public final TextView noParentView;

  private ContentParentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listParentRecyclerView, @NonNull TextView noParentView) {
    this.rootView = rootView;
    this.listParentRecyclerView = listParentRecyclerView;
    this.noParentView = noParentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.content_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentParentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.listParentRecyclerView;
      RecyclerView listParentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listParentRecyclerView == null) {
        break missingId;
      }

      id = R.id.noParentView;
      TextView noParentView = ViewBindings.findChildViewById(rootView, id);
      if (noParentView == null) {
        break missingId;
      }

      return new ContentParentBinding((RelativeLayout) rootView, listParentRecyclerView,
          noParentView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads, for
    // example, Missing required view with ID: <package>:id/noParentView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
