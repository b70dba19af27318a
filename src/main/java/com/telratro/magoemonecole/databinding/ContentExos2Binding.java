/*
 * Binds one RelativeLayout-rooted layout to three typed fields: a recycler view, a toolbar and a
 * text view. inflate produces the view tree and bind resolves the three children in a fixed order.
 * It returns a complete instance or throws a NullPointerException that names the first ID it could
 * not find.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentExos2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listExosRecyclerView;

  @NonNull
  public final Toolbar nestedToolbar2;

  @NonNull
  public final TextView noExosView;

  /**
   * Private: bind is the only caller and has already made sure every argument is non-null.
   */
  private ContentExos2Binding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listExosRecyclerView, @NonNull Toolbar nestedToolbar2,
      @NonNull TextView noExosView) {
    this.rootView = rootView;
    this.listExosRecyclerView = listExosRecyclerView;
    this.nestedToolbar2 = nestedToolbar2;
    this.noExosView = noExosView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExos2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExos2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_exos_2, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExos2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null; if listExosRecyclerView is present but nested_toolbar_2 is
    // absent, noExosView is never searched and the error names nested_toolbar_2.
    missingId: {
      id = R.id.listExosRecyclerView;
      RecyclerView listExosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listExosRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_toolbar_2;
      Toolbar nestedToolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedToolbar2 == null) {
        break missingId;
      }

      id = R.id.noExosView;
      TextView noExosView = ViewBindings.findChildViewById(rootView, id);
      if (noExosView == null) {
        break missingId;
      }

      return new ContentExos2Binding((RelativeLayout) rootView, listExosRecyclerView,
          nestedToolbar2, noExosView);
    }
    // Runs only after a break; getResourceName turns the saved numeric ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
