/*
 * Binds the views of the dialog_add_lecon layout, whose root is a LinearLayout, to typed final
 * fields. inflate builds the tree and delegates to bind. bind checks nineteen required ids in a
 * fixed order and calls the private constructor only once all have been found, so an instance
 * never carries a null field. The first id that is not found ends bind with a NullPointerException
 * carrying that id's resource name.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

/**
 * Every field except rootView comes from an id lookup; unlike the edit dialog's binding, no field
 * is taken from the root itself.
 */
public final class DialogAddLeconBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind casts the incoming root to LinearLayout before storing
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner anneeUnivLeconSpinner;

  @NonNull
  public final LinearLayout anneeUnivLinearLayout;

  /**
   * Read from the id anneeUnivLinearLayout_2. The field name drops the underscore, so a search for
   * the field name will not find it in the layout.
   */
  @NonNull
  public final LinearLayout anneeUnivLinearLayout2;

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

  /**
   * Read from the id number_picker_dialog_title; the field name is that id turned into camel case.
   */
  @NonNull
  public final TextView numberPickerDialogTitle;

  @NonNull
  public final TextView spiner1TextView;

  @NonNull
  public final TextView spiner3TextView;

  @NonNull
  public final Spinner spinner3;

  @NonNull
  public final EditText timeDebutLeconEditText;

  @NonNull
  public final EditText timeFinLeconEditText;

  @NonNull
  public final Spinner titleLeconCalenderSpinner;

  @NonNull
  public final TextInputLayout titleTextInputLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText titreLeconEditText;

  /**
   * Found through the id named view and kept as plain View, so callers must cast it to use widget
   * methods.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is its only caller and every argument has already passed a null check. The
   * arguments are stored unchanged, and their order must match what bind passes.
   */
  private DialogAddLeconBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner anneeUnivLeconSpinner, @NonNull LinearLayout anneeUnivLinearLayout,
      @NonNull LinearLayout anneeUnivLinearLayout2,
      @NonNull TextInputLayout coefficient1TextInputLayout,
      @NonNull TextInputLayout coefficient2TextInputLayout, @NonNull EditText dateLeconEditText,
      @NonNull TextInputLayout labelTextInputLayout, @NonNull TextInputLayout nbrNoteTextInputLayout,
      @NonNull TextView numberPickerDialogTitle, @NonNull TextView spiner1TextView,
      @NonNull TextView spiner3TextView, @NonNull Spinner spinner3,
      @NonNull EditText timeDebutLeconEditText, @NonNull EditText timeFinLeconEditText,
      @NonNull Spinner titleLeconCalenderSpinner,
      @NonNull TextInputLayout titleTextInputLayout, @NonNull TextView titleTextView,
      @NonNull EditText titreLeconEditText, @NonNull View view) {
    this.rootView = rootView;
    this.anneeUnivLeconSpinner = anneeUnivLeconSpinner;
    this.anneeUnivLinearLayout = anneeUnivLinearLayout;
    this.anneeUnivLinearLayout2 = anneeUnivLinearLayout2;
    this.coefficient1TextInputLayout = coefficient1TextInputLayout;
    this.coefficient2TextInputLayout = coefficient2TextInputLayout;
    this.dateLeconEditText = dateLeconEditText;
    this.labelTextInputLayout = labelTextInputLayout;
    this.nbrNoteTextInputLayout = nbrNoteTextInputLayout;
    this.numberPickerDialogTitle = numberPickerDialogTitle;
    this.spiner1TextView = spiner1TextView;
    this.spiner3TextView = spiner3TextView;
    this.spinner3 = spinner3;
    this.timeDebutLeconEditText = timeDebutLeconEditText;
    this.timeFinLeconEditText = timeFinLeconEditText;
    this.titleLeconCalenderSpinner = titleLeconCalenderSpinner;
    this.titleTextInputLayout = titleTextInputLayout;
    this.titleTextView = titleTextView;
    this.titreLeconEditText = titreLeconEditText;
    this.view = view;
  }

  /**
   * Returns the LinearLayout that bind received, which is the view to add to a window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static DialogAddLeconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLeconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the layout's own root comes back; a given
    // parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.dialog_add_lecon, parent, false);
    // Adding to the parent after inflation keeps the new root, not the parent, as the view handed
    // to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a LinearLayout holding all nineteen child ids. If, for example, both
   * spinner3 and titreLeconEditText were missing, spinner3 is checked first, so its name alone
   * appears in the exception.
   */
  @NonNull
  public static DialogAddLeconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each break skips the return below and carries the last id tried to the error path; the block
    // can only be left by a break or by that return.
    missingId: {
      id = R.id.anneeUnivLeconSpinner;
      // findChildViewById searches below rootView and returns null when nothing matches. A view of
      // another class under this id makes the typed assignment throw ClassCastException instead.
      Spinner anneeUnivLeconSpinner = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivLeconSpinner == null) {
        break missingId;
      }

      id = R.id.anneeUnivLinearLayout;
      LinearLayout anneeUnivLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivLinearLayout == null) {
        break missingId;
      }

      id = R.id.anneeUnivLinearLayout_2;
      LinearLayout anneeUnivLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivLinearLayout2 == null) {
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

      id = R.id.number_picker_dialog_title;
      TextView numberPickerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerDialogTitle == null) {
        break missingId;
      }

      id = R.id.spiner1TextView;
      TextView spiner1TextView = ViewBindings.findChildViewById(rootView, id);
      if (spiner1TextView == null) {
        break missingId;
      }

      id = R.id.spiner3TextView;
      TextView spiner3TextView = ViewBindings.findChildViewById(rootView, id);
      if (spiner3TextView == null) {
        break missingId;
      }

      id = R.id.spinner3;
      Spinner spinner3 = ViewBindings.findChildViewById(rootView, id);
      if (spinner3 == null) {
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

      id = R.id.titleLeconCalenderSpinner;
      Spinner titleLeconCalenderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (titleLeconCalenderSpinner == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      TextInputLayout titleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTextInputLayout == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout, even when all the children were found.
      return new DialogAddLeconBinding((LinearLayout) rootView, anneeUnivLeconSpinner,
          anneeUnivLinearLayout, anneeUnivLinearLayout2, coefficient1TextInputLayout,
          coefficient2TextInputLayout, dateLeconEditText, labelTextInputLayout,
          nbrNoteTextInputLayout, numberPickerDialogTitle, spiner1TextView, spiner3TextView,
          spinner3, timeDebutLeconEditText, timeFinLeconEditText, titleLeconCalenderSpinner,
          titleTextInputLayout, titleTextView, titreLeconEditText, view);
    }
    // Only a break gets here. getResourceName gives the package:type/entry name of the id, so the
    // message points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time exposes a layout that lacks a required view before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
