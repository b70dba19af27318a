/*
 * Binds the courseprog_item layout to a FitDoughnut view and two text views, tvpercentage and
 * tvtitle, found by id under a RelativeLayout root. bind validates all three before building the
 * holder, and both inflate overloads end in bind, so every instance has non-null fields.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.layout.FitDoughnut;

public final class CourseprogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as FitDoughnut; the view returned by the id lookup is cast to it at the assignment in
   * bind, so a different view class under this id throws ClassCastException.
   */
  @NonNull
  public final FitDoughnut doughnut;

  @NonNull
  public final TextView tvpercentage;

  @NonNull
  public final TextView tvtitle;

  private CourseprogItemBinding(@NonNull RelativeLayout rootView, @NonNull FitDoughnut doughnut,
      @NonNull TextView tvpercentage, @NonNull TextView tvtitle) {
    this.rootView = rootView;
    this.doughnut = doughnut;
    this.tvpercentage = tvpercentage;
    this.tvtitle = tvtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseprogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseprogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout root rather than parent; the root is added to parent
    // afterwards only on request, which needs parent non-null.
    View root = inflater.inflate(R.layout.courseprog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseprogItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Checks run doughnut, tvpercentage, tvtitle; if tvpercentage and tvtitle are both missing, id
    // is R.id.tvpercentage at the break and only that name is reported.
    missingId: {
      id = R.id.doughnut;
      FitDoughnut doughnut = ViewBindings.findChildViewById(rootView, id);
      if (doughnut == null) {
        break missingId;
      }

      id = R.id.tvpercentage;
      TextView tvpercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvpercentage == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      TextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      return new CourseprogItemBinding((RelativeLayout) rootView, doughnut, tvpercentage, tvtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
