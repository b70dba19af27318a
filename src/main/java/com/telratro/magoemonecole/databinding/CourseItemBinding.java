/*
 * Binds the course_item layout to its courseTitle text and gridlessons grid, both looked up by id
 * under the root by bind. inflate only creates the view tree; all checking and wrapping happens in
 * bind, which returns the holder or throws for the first missing child.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class CourseItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView courseTitle;

  /**
   * Typed as the leanback HorizontalGridView; if the view with this id is of another class, the
   * assignment in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final HorizontalGridView gridlessons;

  private CourseItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView courseTitle,
      @NonNull HorizontalGridView gridlessons) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.gridlessons = gridlessons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since the inflated root is then added to
    // it with addView.
    View root = inflater.inflate(R.layout.course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.gridlessons;
      HorizontalGridView gridlessons = ViewBindings.findChildViewById(rootView, id);
      if (gridlessons == null) {
        break missingId;
      }

      // Reached only when both children were found; the root cast to RelativeLayout can still
      // throw if the layout root is another class.
      return new CourseItemBinding((RelativeLayout) rootView, courseTitle, gridlessons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
