/*
 * Binds the content_abonnement layout: a ConstraintLayout root, one Button and three TextViews
 * held in final fields. Both inflate overloads build the tree and call bind. bind looks up the
 * four children in field order and constructs the binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentAbonnementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only Button here. The other three children are TextViews whose ids use underscores where
   * the field names are camel case, for example email_abonn for emailAbonn.
   */
  @NonNull
  public final Button btnAbonnement;

  @NonNull
  public final TextView emailAbonn;

  @NonNull
  public final TextView nameAbonn;

  @NonNull
  public final TextView textInfoAbonnement;

  private ContentAbonnementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAbonnement, @NonNull TextView emailAbonn, @NonNull TextView nameAbonn,
      @NonNull TextView textInfoAbonnement) {
    this.rootView = rootView;
    this.btnAbonnement = btnAbonnement;
    this.emailAbonn = emailAbonn;
    this.nameAbonn = nameAbonn;
    this.textInfoAbonnement = textInfoAbonnement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAbonnementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAbonnementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching, when requested,
    // is left to addView below.
    View root = inflater.inflate(R.layout.content_abonnement, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAbonnementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first, so if the button is absent the exception names btnAbonnement regardless of
      // the other three views.
      id = R.id.btnAbonnement;
      Button btnAbonnement = ViewBindings.findChildViewById(rootView, id);
      if (btnAbonnement == null) {
        break missingId;
      }

      id = R.id.email_abonn;
      TextView emailAbonn = ViewBindings.findChildViewById(rootView, id);
      if (emailAbonn == null) {
        break missingId;
      }

      id = R.id.name_abonn;
      TextView nameAbonn = ViewBindings.findChildViewById(rootView, id);
      if (nameAbonn == null) {
        break missingId;
      }

      id = R.id.textInfoAbonnement;
      TextView textInfoAbonnement = ViewBindings.findChildViewById(rootView, id);
      if (textInfoAbonnement == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Another type throws ClassCastException here, after
      // all four lookups have succeeded.
      return new ContentAbonnementBinding((ConstraintLayout) rootView, btnAbonnement, emailAbonn,
          nameAbonn, textInfoAbonnement);
    }
    // For example, with btnAbonnement and email_abonn found but name_abonn absent, id holds
    // R.id.name_abonn and the message ends with a name of the form <package>:id/name_abonn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
