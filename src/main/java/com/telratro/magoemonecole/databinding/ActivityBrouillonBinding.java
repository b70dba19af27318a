/*
 * Gives typed access to the root of the activity_brouillon layout, which must be a
 * ConstraintLayout. The layout has no bound children, so bind checks only the root and wraps it.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telratro.magoemonecole.R;

public final class ActivityBrouillonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only state is the root, set once here.
   */
  private ActivityBrouillonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrouillonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrouillonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given. Attaching is done by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_brouillon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrouillonBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard, so a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBrouillonBinding((ConstraintLayout) rootView);
  }
}
