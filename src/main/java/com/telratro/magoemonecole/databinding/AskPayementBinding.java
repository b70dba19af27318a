/*
 * Wraps the views of the ask_payement layout in final fields so callers can reach them without
 * doing their own lookups. Both inflate overloads create the view tree and pass its root to bind.
 * bind looks up seven children by id, in the order the fields are declared, and builds the object
 * only after all of them are found. A child that cannot be found stops binding with a
 * NullPointerException, so a returned instance has every field set and holds no other state.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class AskPayementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioGroup lienParenteButton;

  @NonNull
  public final RadioButton mereRadioButton;

  @NonNull
  public final RadioButton oncleRadioButton;

  @NonNull
  public final RadioButton pereRadioButton;

  /**
   * Holds an EditText even though the name says TextView, so the user can edit its text.
   * BottomSheetBinding binds a plain TextView under the same R.id constant.
   */
  @NonNull
  public final EditText telephoneTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View view;

  private AskPayementBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioGroup lienParenteButton, @NonNull RadioButton mereRadioButton,
      @NonNull RadioButton oncleRadioButton, @NonNull RadioButton pereRadioButton,
      @NonNull EditText telephoneTextView, @NonNull TextView textView, @NonNull View view) {
    this.rootView = rootView;
    this.lienParenteButton = lienParenteButton;
    this.mereRadioButton = mereRadioButton;
    this.oncleRadioButton = oncleRadioButton;
    this.pereRadioButton = pereRadioButton;
    this.telephoneTextView = telephoneTextView;
    this.textView = textView;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskPayementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskPayementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so it only supplies layout params
    // for the root. Attaching, when requested, is done separately by addView below.
    View root = inflater.inflate(R.layout.ask_payement, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskPayementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.lienParenteButton;
      RadioGroup lienParenteButton = ViewBindings.findChildViewById(rootView, id);
      if (lienParenteButton == null) {
        break missingId;
      }

      id = R.id.mereRadioButton;
      RadioButton mereRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mereRadioButton == null) {
        break missingId;
      }

      id = R.id.oncleRadioButton;
      RadioButton oncleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (oncleRadioButton == null) {
        break missingId;
      }

      id = R.id.pereRadioButton;
      RadioButton pereRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (pereRadioButton == null) {
        break missingId;
      }

      id = R.id.telephoneTextView;
      EditText telephoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (telephoneTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type throws ClassCastException here, after
      // all seven lookups have succeeded.
      return new AskPayementBinding((RelativeLayout) rootView, lienParenteButton, mereRadioButton,
          oncleRadioButton, pereRadioButton, telephoneTextView, textView, view);
    }
    // Reached only by a break. For example, if the first three views are found but
    // oncleRadioButton is not, id still holds R.id.oncleRadioButton and the message ends with a
    // name of the form <package>:id/oncleRadioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
