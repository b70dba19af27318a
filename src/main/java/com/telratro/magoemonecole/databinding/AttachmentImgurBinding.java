/*
 * Binds the attachment_imgur layout. inflate builds the view tree, and bind checks that its two
 * children exist before storing them, together with the ConstraintLayout root, in final fields. A
 * child that cannot be found ends binding with a NullPointerException naming its resource id.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.telratro.magoemonecole.R;

public final class AttachmentImgurBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivMediaThumb;

  @NonNull
  public final ImageView logo;

  private AttachmentImgurBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivMediaThumb, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.ivMediaThumb = ivMediaThumb;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentImgurBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentImgurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attachment_imgur, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentImgurBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_media_thumb;
      ShapeableImageView ivMediaThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaThumb == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The order of the lookups decides which id is reported: if both views are absent, the
      // message names iv_media_thumb, because it is checked first.
      return new AttachmentImgurBinding((ConstraintLayout) rootView, ivMediaThumb, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
