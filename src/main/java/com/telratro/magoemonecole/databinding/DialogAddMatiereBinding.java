/*
 * Wraps an inflated dialog_add_matiere layout so callers reach its fifteen child views through
 * final fields instead of repeated lookups. Either inflate overload builds the view tree from the
 * layout resource and hands the root to bind. bind resolves every child by resource ID and only
 * then calls the private constructor. A caller can also run bind directly on a tree it already
 * inflated. Because bind throws on the first absent ID, a returned binding has no null field, and
 * its fields never change afterward.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

/**
 * Holds the root and children of one inflated tree; an instance cannot be pointed at other views
 * once built.
 */
public final class DialogAddMatiereBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it is given to that class; getRoot returns
   * it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText coefficient1EditText;

  @NonNull
  public final TextInputLayout coefficient1TextInputLayout;

  @NonNull
  public final EditText coefficient2EditText;

  @NonNull
  public final TextInputLayout coefficient2TextInputLayout;

  @NonNull
  public final EditText labelEditText;

  @NonNull
  public final TextInputLayout labelTextInputLayout;

  @NonNull
  public final RadioButton modul1RadioButton;

  @NonNull
  public final RadioButton modul2RadioButton;

  @NonNull
  public final EditText nbrNoteEditText;

  @NonNull
  public final TextInputLayout nbrNoteTextInputLayout;

  @NonNull
  public final EditText nbrSeanceEditText;

  @NonNull
  public final TextInputLayout nbrSeanceTextInputLayout;

  @NonNull
  public final RadioGroup niveauRadioGroup;

  @NonNull
  public final TextView titleTextView;

  /**
   * Bound to the child with ID R.id.view and typed only as View, so bind performs no
   * widget-specific cast for it.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked that each of the fifteen
   * child arguments is non-null.
   */
  private DialogAddMatiereBinding(@NonNull LinearLayout rootView,
      @NonNull EditText coefficient1EditText, @NonNull TextInputLayout coefficient1TextInputLayout,
      @NonNull EditText coefficient2EditText, @NonNull TextInputLayout coefficient2TextInputLayout,
      @NonNull EditText labelEditText, @NonNull TextInputLayout labelTextInputLayout,
      @NonNull RadioButton modul1RadioButton, @NonNull RadioButton modul2RadioButton,
      @NonNull EditText nbrNoteEditText, @NonNull TextInputLayout nbrNoteTextInputLayout,
      @NonNull EditText nbrSeanceEditText, @NonNull TextInputLayout nbrSeanceTextInputLayout,
      @NonNull RadioGroup niveauRadioGroup, @NonNull TextView titleTextView, @NonNull View view) {
    this.rootView = rootView;
    this.coefficient1EditText = coefficient1EditText;
    this.coefficient1TextInputLayout = coefficient1TextInputLayout;
    this.coefficient2EditText = coefficient2EditText;
    this.coefficient2TextInputLayout = coefficient2TextInputLayout;
    this.labelEditText = labelEditText;
    this.labelTextInputLayout = labelTextInputLayout;
    this.modul1RadioButton = modul1RadioButton;
    this.modul2RadioButton = modul2RadioButton;
    this.nbrNoteEditText = nbrNoteEditText;
    this.nbrNoteTextInputLayout = nbrNoteTextInputLayout;
    this.nbrSeanceEditText = nbrSeanceEditText;
    this.nbrSeanceTextInputLayout = nbrSeanceTextInputLayout;
    this.niveauRadioGroup = niveauRadioGroup;
    this.titleTextView = titleTextView;
    this.view = view;
  }

  /**
   * Returns the exact root view given to bind; the public fields are all descendants of this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no container layout params and stays detached until the
   * caller places it.
   */
  @NonNull
  public static DialogAddMatiereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static DialogAddMatiereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_add_matiere, parent, false);
    // Attaching by hand afterwards gives the attached result while root keeps pointing at the
    // layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout holding all fifteen IDs. A view found under an
   * ID but of another class than its field throws ClassCastException at the assignment, not the
   * missing-view exception.
   */
  @NonNull
  public static DialogAddMatiereBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.coefficient1EditText;
      // findChildViewById looks among rootView's descendants at any depth but not at rootView
      // itself, so an ID set on the root satisfies no lookup.
      EditText coefficient1EditText = ViewBindings.findChildViewById(rootView, id);
      if (coefficient1EditText == null) {
        break missingId;
      }

      id = R.id.coefficient1TextInputLayout;
      TextInputLayout coefficient1TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coefficient1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.coefficient2EditText;
      EditText coefficient2EditText = ViewBindings.findChildViewById(rootView, id);
      if (coefficient2EditText == null) {
        break missingId;
      }

      id = R.id.coefficient2TextInputLayout;
      TextInputLayout coefficient2TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coefficient2TextInputLayout == null) {
        break missingId;
      }

      id = R.id.labelEditText;
      EditText labelEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelEditText == null) {
        break missingId;
      }

      id = R.id.labelTextInputLayout;
      TextInputLayout labelTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelTextInputLayout == null) {
        break missingId;
      }

      id = R.id.modul1RadioButton;
      RadioButton modul1RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (modul1RadioButton == null) {
        break missingId;
      }

      id = R.id.modul2RadioButton;
      RadioButton modul2RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (modul2RadioButton == null) {
        break missingId;
      }

      id = R.id.nbrNoteEditText;
      EditText nbrNoteEditText = ViewBindings.findChildViewById(rootView, id);
      if (nbrNoteEditText == null) {
        break missingId;
      }

      id = R.id.nbrNoteTextInputLayout;
      TextInputLayout nbrNoteTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbrNoteTextInputLayout == null) {
        break missingId;
      }

      id = R.id.nbrSeanceEditText;
      EditText nbrSeanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (nbrSeanceEditText == null) {
        break missingId;
      }

      id = R.id.nbrSeanceTextInputLayout;
      TextInputLayout nbrSeanceTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbrSeanceTextInputLayout == null) {
        break missingId;
      }

      id = R.id.niveauRadioGroup;
      RadioGroup niveauRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (niveauRadioGroup == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogAddMatiereBinding((LinearLayout) rootView, coefficient1EditText,
          coefficient1TextInputLayout, coefficient2EditText, coefficient2TextInputLayout,
          labelEditText, labelTextInputLayout, modul1RadioButton, modul2RadioButton, nbrNoteEditText,
          nbrNoteTextInputLayout, nbrSeanceEditText, nbrSeanceTextInputLayout, niveauRadioGroup,
          titleTextView, view);
    }
    // Example: if only coefficient2EditText is absent, the block breaks after four successful
    // lookups with id still set to R.id.coefficient2EditText. getResourceName then renders that ID
    // in package:id/coefficient2EditText form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
