/*
 * Wraps the add_comment layout in an object whose sixteen public fields hold its child views, so
 * callers can reach them without their own lookups. Either inflate overload builds the view tree
 * and passes it to bind. bind resolves every field or throws, and it can also be called directly
 * on a tree that was inflated elsewhere. Fields are set once in the private constructor and never
 * change. getRoot returns the RelativeLayout at the top of the tree.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

public final class AddCommentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed as RelativeLayout because bind
   * casts the root to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and non-null, because bind calls the constructor only after every
   * lookup has returned a view.
   */
  @NonNull
  public final RadioGroup actionRadioGroup;

  @NonNull
  public final TextView actionTextView;

  @NonNull
  public final EditText comment;

  @NonNull
  public final TextInputLayout commentTextInputLayout;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final RadioButton deleteRadioButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RadioButton editeRadioButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final RadioButton remarqueNegativeRadioButton;

  @NonNull
  public final RadioButton remarqueNeutreRadioButton;

  @NonNull
  public final RadioButton remarquePositiveRadioButton;

  @NonNull
  public final EditText titreEditText;

  @NonNull
  public final TextInputLayout titreTextInputLayout;

  @NonNull
  public final RadioGroup typeRemarqueRadioGroup;

  @NonNull
  public final View viewComment;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each view with no further
   * checks and relies on bind for the non-null guarantee.
   */
  private AddCommentBinding(@NonNull RelativeLayout rootView, @NonNull RadioGroup actionRadioGroup,
      @NonNull TextView actionTextView, @NonNull EditText comment,
      @NonNull TextInputLayout commentTextInputLayout, @NonNull DatePicker datePicker,
      @NonNull RadioButton deleteRadioButton, @NonNull TextView dialogTitle,
      @NonNull RadioButton editeRadioButton, @NonNull TextView header,
      @NonNull RadioButton remarqueNegativeRadioButton,
      @NonNull RadioButton remarqueNeutreRadioButton,
      @NonNull RadioButton remarquePositiveRadioButton, @NonNull EditText titreEditText,
      @NonNull TextInputLayout titreTextInputLayout, @NonNull RadioGroup typeRemarqueRadioGroup,
      @NonNull View viewComment) {
    this.rootView = rootView;
    this.actionRadioGroup = actionRadioGroup;
    this.actionTextView = actionTextView;
    this.comment = comment;
    this.commentTextInputLayout = commentTextInputLayout;
    this.datePicker = datePicker;
    this.deleteRadioButton = deleteRadioButton;
    this.dialogTitle = dialogTitle;
    this.editeRadioButton = editeRadioButton;
    this.header = header;
    this.remarqueNegativeRadioButton = remarqueNegativeRadioButton;
    this.remarqueNeutreRadioButton = remarqueNeutreRadioButton;
    this.remarquePositiveRadioButton = remarquePositiveRadioButton;
    this.titreEditText = titreEditText;
    this.titreTextInputLayout = titreTextInputLayout;
    this.typeRemarqueRadioGroup = typeRemarqueRadioGroup;
    this.viewComment = viewComment;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's root gets no LayoutParams from a container, and the caller
   * must attach the returned root itself.
   */
  @NonNull
  public static AddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static AddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that match the parent from
    // the root's layout attributes, without attaching yet; the returned view is then the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.add_comment, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater means bind always receives the layout root,
      // whichever way the flag is set.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view by id in a fixed order and stops at the first one that is absent.
   * A failed lookup breaks out of the labelled block to the error path, and id still holds the id
   * that failed, so the message can name it.
   */
  @NonNull
  public static AddCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionRadioGroup;
      // findChildViewById searches below rootView and returns null when no view there carries the
      // id. If the view it finds is not a RadioGroup, the assignment throws ClassCastException
      // rather than returning null.
      RadioGroup actionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionRadioGroup == null) {
        break missingId;
      }

      id = R.id.actionTextView;
      TextView actionTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionTextView == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentTextInputLayout;
      TextInputLayout commentTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTextInputLayout == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.deleteRadioButton;
      RadioButton deleteRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRadioButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.editeRadioButton;
      RadioButton editeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (editeRadioButton == null) {
        break missingId;
      }

      // Order decides which id is reported. If the layout lacked header, the eight lookups before
      // it succeed, id holds R.id.header when the break runs, the exception names header, and the
      // lookups after it never run.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.remarqueNegativeRadioButton;
      RadioButton remarqueNegativeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (remarqueNegativeRadioButton == null) {
        break missingId;
      }

      id = R.id.remarqueNeutreRadioButton;
      RadioButton remarqueNeutreRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (remarqueNeutreRadioButton == null) {
        break missingId;
      }

      id = R.id.remarquePositiveRadioButton;
      RadioButton remarquePositiveRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (remarquePositiveRadioButton == null) {
        break missingId;
      }

      id = R.id.titreEditText;
      EditText titreEditText = ViewBindings.findChildViewById(rootView, id);
      if (titreEditText == null) {
        break missingId;
      }

      id = R.id.titreTextInputLayout;
      TextInputLayout titreTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titreTextInputLayout == null) {
        break missingId;
      }

      id = R.id.typeRemarqueRadioGroup;
      RadioGroup typeRemarqueRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRemarqueRadioGroup == null) {
        break missingId;
      }

      // Typed as a plain View, so any widget that carries this id satisfies the lookup.
      id = R.id.viewComment;
      View viewComment = ViewBindings.findChildViewById(rootView, id);
      if (viewComment == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded; the cast throws ClassCastException
      // if the given root is not a RelativeLayout.
      return new AddCommentBinding((RelativeLayout) rootView, actionRadioGroup, actionTextView,
          comment, commentTextInputLayout, datePicker, deleteRadioButton, dialogTitle,
          editeRadioButton, header, remarqueNegativeRadioButton, remarqueNeutreRadioButton,
          remarquePositiveRadioButton, titreEditText, titreTextInputLayout, typeRemarqueRadioGroup,
          viewComment);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure happens at bind time, not later as a null field, which keeps the non-null
    // contract on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
