/*
 * Binds the control_row_item layout, where the root itself fills contentNotification and the other
 * five fields are children found by id. bind resolves the children in order and throws on the
 * first one absent; inflate only creates the tree and feeds its root to bind. Because
 * contentNotification and getRoot return the same object, changes made through either show on
 * both.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ControlRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same instance as rootView: bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout contentNotification;

  @NonNull
  public final TextView dateEventView;

  @NonNull
  public final ImageView imageProfilUserView;

  @NonNull
  public final TextView nomPrenomUserView;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final LinearLayout thumbnail2;

  private ControlRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentNotification, @NonNull TextView dateEventView,
      @NonNull ImageView imageProfilUserView, @NonNull TextView nomPrenomUserView,
      @NonNull TextView subTitleView, @NonNull LinearLayout thumbnail2) {
    this.rootView = rootView;
    this.contentNotification = contentNotification;
    this.dateEventView = dateEventView;
    this.imageProfilUserView = imageProfilUserView;
    this.nomPrenomUserView = nomPrenomUserView;
    this.subTitleView = subTitleView;
    this.thumbnail2 = thumbnail2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind requires; parent, if given, only
    // shapes layout params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.control_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlRowItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when every child exists, and never reaches the missing-view
      // message.
      RelativeLayout contentNotification = (RelativeLayout) rootView;

      id = R.id.dateEventView;
      TextView dateEventView = ViewBindings.findChildViewById(rootView, id);
      if (dateEventView == null) {
        break missingId;
      }

      id = R.id.imageProfilUserView;
      ImageView imageProfilUserView = ViewBindings.findChildViewById(rootView, id);
      if (imageProfilUserView == null) {
        break missingId;
      }

      id = R.id.nomPrenomUserView;
      TextView nomPrenomUserView = ViewBindings.findChildViewById(rootView, id);
      if (nomPrenomUserView == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      // thumbnail_2 is the last lookup, so the message names it only when all four earlier
      // children were found; with dateEventView missing, for example, the message names
      // dateEventView and thumbnail_2 is never checked.
      id = R.id.thumbnail_2;
      LinearLayout thumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail2 == null) {
        break missingId;
      }

      return new ControlRowItemBinding((RelativeLayout) rootView, contentNotification,
          dateEventView, imageProfilUserView, nomPrenomUserView, subTitleView, thumbnail2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
