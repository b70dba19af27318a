/*
 * Binds the activity_camera layout's upload button, tags text field and image view to public final
 * fields, under a RelativeLayout root. The inflate overloads build the tree and pass the root to
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first missing ID, so every instance has all three views set.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUploadImage;

  @NonNull
  public final EditText editTextTags;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so instances come only from bind once all three views are found.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonUploadImage,
      @NonNull EditText editTextTags, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.buttonUploadImage = buttonUploadImage;
    this.editTextTags = editTextTags;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. It is attached below only if asked, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup leaves it holding the failing ID after a break. For example, a
    // layout with buttonUploadImage but no editTextTags exits here with id equal to
    // R.id.editTextTags.
    missingId: {
      id = R.id.buttonUploadImage;
      Button buttonUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadImage == null) {
        break missingId;
      }

      id = R.id.editTextTags;
      EditText editTextTags = ViewBindings.findChildViewById(rootView, id);
      if (editTextTags == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ActivityCameraBinding((RelativeLayout) rootView, buttonUploadImage, editTextTags,
          imageView);
    }
    // This converts the failing ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
