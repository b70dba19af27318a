/*
 * Binds the bottom_sheet layout, whose root is a NestedScrollView, to eleven final child fields.
 * Both inflate overloads end in bind. bind checks the children one at a time, in the order the
 * fields are declared, and stops at the first one it cannot find, so no partly filled instance is
 * ever created. getRoot hands back the scroll view for placing on screen, and the public fields
 * give direct access to each child.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telratro.magoemonecole.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView emailTextView;

  /**
   * Looked up under R.id.gmail_fab. The field name drops the underscore, so a text search for the
   * id will not find this field.
   */
  @NonNull
  public final FloatingActionButton gmailFab;

  @NonNull
  public final TextView labelQuartierTextView;

  @NonNull
  public final RatingBar niveauRatingBar;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final TextView siteWebTextView;

  /**
   * A TextView here, while AskPayementBinding binds an EditText under the same R.id constant. Code
   * shared between the two bindings can rely only on TextView methods for it.
   */
  @NonNull
  public final TextView telephoneTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView userProfilImageView;

  private BottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bottomLinearLayout, @NonNull TextView descriptionTextView,
      @NonNull TextView emailTextView, @NonNull FloatingActionButton gmailFab,
      @NonNull TextView labelQuartierTextView, @NonNull RatingBar niveauRatingBar,
      @NonNull TextView ratingTextView, @NonNull TextView siteWebTextView,
      @NonNull TextView telephoneTextView, @NonNull TextView titleTextView,
      @NonNull ImageView userProfilImageView) {
    this.rootView = rootView;
    this.bottomLinearLayout = bottomLinearLayout;
    this.descriptionTextView = descriptionTextView;
    this.emailTextView = emailTextView;
    this.gmailFab = gmailFab;
    this.labelQuartierTextView = labelQuartierTextView;
    this.niveauRatingBar = niveauRatingBar;
    this.ratingTextView = ratingTextView;
    this.siteWebTextView = siteWebTextView;
    this.telephoneTextView = telephoneTextView;
    this.titleTextView = titleTextView;
    this.userProfilImageView = userProfilImageView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent is supplied and the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply the root's layout params without
    // attaching it. Attaching is left to addView below.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottomLinearLayout;
      // The first check. If this child is absent, the exception names bottomLinearLayout no matter
      // how many of the other views exist.
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.gmail_fab;
      FloatingActionButton gmailFab = ViewBindings.findChildViewById(rootView, id);
      if (gmailFab == null) {
        break missingId;
      }

      id = R.id.labelQuartierTextView;
      TextView labelQuartierTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelQuartierTextView == null) {
        break missingId;
      }

      id = R.id.niveauRatingBar;
      RatingBar niveauRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (niveauRatingBar == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.siteWebTextView;
      TextView siteWebTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteWebTextView == null) {
        break missingId;
      }

      id = R.id.telephoneTextView;
      TextView telephoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (telephoneTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.userProfilImageView;
      ImageView userProfilImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfilImageView == null) {
        break missingId;
      }

      // The root must be a NestedScrollView. Any other type throws ClassCastException here, after
      // all eleven lookups have succeeded.
      return new BottomSheetBinding((NestedScrollView) rootView, bottomLinearLayout,
          descriptionTextView, emailTextView, gmailFab, labelQuartierTextView, niveauRatingBar,
          ratingTextView, siteWebTextView, telephoneTextView, titleTextView, userProfilImageView);
    }
    // For example, when every view up to ratingTextView is found but siteWebTextView is not, id
    // holds R.id.siteWebTextView and the message ends with a name of the form
    // <package>:id/siteWebTextView. The views found earlier are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
