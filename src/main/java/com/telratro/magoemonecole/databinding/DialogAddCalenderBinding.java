/*
 * Binds the dialog_add_calender layout, a LinearLayout root with thirteen required children: a
 * number picker, a nested linear layout, four TextInputLayout wrappers, four edit texts, two text
 * views and one plain View. bind looks each up by id in a fixed order and builds the holder only
 * when all thirteen are present; inflate just creates the tree and hands over its root. All fields
 * are final, so the holder is filled once and never rebound.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

public final class DialogAddCalenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker anneeUnivLeconNumberPicker;

  /**
   * A child LinearLayout, distinct from the root even though both share the type.
   */
  @NonNull
  public final LinearLayout anneeUnivLinearLayout;

  /**
   * These are TextInputLayout wrappers, not their inner edit fields; their text is reached through
   * the wrapper, for example via getEditText, while the four EditText fields below are bound
   * directly.
   */
  @NonNull
  public final TextInputLayout coefficient1TextInputLayout;

  @NonNull
  public final TextInputLayout coefficient2TextInputLayout;

  @NonNull
  public final EditText dateLeconEditText;

  @NonNull
  public final TextInputLayout labelTextInputLayout;

  @NonNull
  public final TextInputLayout nbrNoteTextInputLayout;

  @NonNull
  public final TextView numberPickerDialogTitle;

  @NonNull
  public final EditText timeDebutLeconEditText;

  @NonNull
  public final EditText timeFinLeconEditText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText titreLeconEditText;

  /**
   * Declared as plain View, so bind accepts any view class under R.id.view and this field can
   * never fail a type cast.
   */
  @NonNull
  public final View view;

  private DialogAddCalenderBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker anneeUnivLeconNumberPicker,
      @NonNull LinearLayout anneeUnivLinearLayout,
      @NonNull TextInputLayout coefficient1TextInputLayout,
      @NonNull TextInputLayout coefficient2TextInputLayout, @NonNull EditText dateLeconEditText,
      @NonNull TextInputLayout labelTextInputLayout, @NonNull TextInputLayout nbrNoteTextInputLayout,
      @NonNull TextView numberPickerDialogTitle, @NonNull EditText timeDebutLeconEditText,
      @NonNull EditText timeFinLeconEditText, @NonNull TextView titleTextView,
      @NonNull EditText titreLeconEditText, @NonNull View view) {
    this.rootView = rootView;
    this.anneeUnivLeconNumberPicker = anneeUnivLeconNumberPicker;
    this.anneeUnivLinearLayout = anneeUnivLinearLayout;
    this.coefficient1TextInputLayout = coefficient1TextInputLayout;
    this.coefficient2TextInputLayout = coefficient2TextInputLayout;
    this.dateLeconEditText = dateLeconEditText;
    this.labelTextInputLayout = labelTextInputLayout;
    this.nbrNoteTextInputLayout = nbrNoteTextInputLayout;
    this.numberPickerDialogTitle = numberPickerDialogTitle;
    this.timeDebutLeconEditText = timeDebutLeconEditText;
    this.timeFinLeconEditText = timeFinLeconEditText;
    this.titleTextView = titleTextView;
    this.titreLeconEditText = titreLeconEditText;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCalenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the dialog root only because attachToRoot is false; true would return
    // parent, and bind would then look for the children under the wrong view. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_calender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCalenderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Thirteen lookups run in declaration order and stop at the first null, so at most one id is
    // named: if coefficient2TextInputLayout and titleTextView are both missing, the block breaks
    // at the fourth lookup with id R.id.coefficient2TextInputLayout, and titleTextView is never
    // searched.
    missingId: {
      id = R.id.anneeUnivLeconNumberPicker;
      NumberPicker anneeUnivLeconNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivLeconNumberPicker == null) {
        break missingId;
      }

      id = R.id.anneeUnivLinearLayout;
      LinearLayout anneeUnivLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivLinearLayout == null) {
        break missingId;
      }

      id = R.id.coefficient1TextInputLayout;
      TextInputLayout coefficient1TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coefficient1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.coefficient2TextInputLayout;
      TextInputLayout coefficient2TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coefficient2TextInputLayout == null) {
        break missingId;
      }

      id = R.id.dateLeconEditText;
      EditText dateLeconEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateLeconEditText == null) {
        break missingId;
      }

      id = R.id.labelTextInputLayout;
      TextInputLayout labelTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelTextInputLayout == null) {
        break missingId;
      }

      id = R.id.nbrNoteTextInputLayout;
      TextInputLayout nbrNoteTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbrNoteTextInputLayout == null) {
        break missingId;
      }

      // The resource id uses underscores, number_picker_dialog_title, while the field is
      // numberPickerDialogTitle; the error message shows the resource form.
      id = R.id.number_picker_dialog_title;
      TextView numberPickerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerDialogTitle == null) {
        break missingId;
      }

      id = R.id.timeDebutLeconEditText;
      EditText timeDebutLeconEditText = ViewBindings.findChildViewById(rootView, id);
      if (timeDebutLeconEditText == null) {
        break missingId;
      }

      id = R.id.timeFinLeconEditText;
      EditText timeFinLeconEditText = ViewBindings.findChildViewById(rootView, id);
      if (timeFinLeconEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.titreLeconEditText;
      EditText titreLeconEditText = ViewBindings.findChildViewById(rootView, id);
      if (titreLeconEditText == null) {
        break missingId;
      }

      // Last lookup: the message names view only when all twelve earlier children exist.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another class
      // gives ClassCastException rather than the missing-view message.
      return new DialogAddCalenderBinding((LinearLayout) rootView, anneeUnivLeconNumberPicker,
          anneeUnivLinearLayout, coefficient1TextInputLayout, coefficient2TextInputLayout,
          dateLeconEditText, labelTextInputLayout, nbrNoteTextInputLayout, numberPickerDialogTitle,
          timeDebutLeconEditText, timeFinLeconEditText, titleTextView, titreLeconEditText, view);
    }
    // getResourceName gives the full package:type/entry name, for example <package>:id/view when
    // the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
