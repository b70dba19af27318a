/*
 * Wraps an inflated dialog_add_note layout, whose root is a RelativeLayout, so callers reach its
 * thirty-one child views through final fields. The inflate overloads turn the layout resource into
 * a view tree and pass its root to bind. bind resolves each child by resource ID in a fixed order
 * and throws on the first absent one; otherwise it hands everything to the private constructor.
 * Containers such as the scroll area and the header are bound alongside the widgets inside them,
 * so the fields form one flat set however deeply the views are nested.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

/**
 * One instance per inflated tree; fields are final, so an existing binding cannot be pointed at
 * other views.
 */
public final class DialogAddNoteBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts its argument to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioGroup actionRadioGroup;

  @NonNull
  public final RelativeLayout actionRelativeLayout;

  @NonNull
  public final EditText dateDepotEditText;

  @NonNull
  public final TextInputLayout dateDepotTextInputLayout;

  @NonNull
  public final EditText dateEvaluationEditText;

  @NonNull
  public final TextInputLayout dateEvaluationTextInputLayout;

  @NonNull
  public final RadioButton deleteRadioButton;

  @NonNull
  public final RadioButton editeRadioButton;

  @NonNull
  public final RadioButton evaluation1RadioButton;

  @NonNull
  public final RadioButton evaluation2RadioButton;

  @NonNull
  public final RadioButton evaluation3RadioButton;

  @NonNull
  public final EditText heureDebutEditText;

  @NonNull
  public final TextInputLayout heureDebutTextInputLayout;

  @NonNull
  public final EditText heureDepotEditText;

  @NonNull
  public final TextInputLayout heureDepotTextInputLayout;

  @NonNull
  public final EditText matriculEditText;

  @NonNull
  public final TextInputLayout matriculInputLayout;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final TextInputLayout noteTextInputLayout;

  @NonNull
  public final EditText questionPoseeEditText;

  @NonNull
  public final TextInputLayout questionPoseeTextInputLayout;

  /**
   * The field name is the camel-case form of the resource ID quiz_header_layout_id; the same
   * mapping gives vscrollContentAreaId from vscroll_content_area_id.
   */
  @NonNull
  public final RelativeLayout quizHeaderLayoutId;

  @NonNull
  public final LinearLayout rangEvaluationLinearLayout;

  /**
   * Bound as a plain Spinner; this class sets no adapter, so whatever it shows comes from code
   * that uses the binding.
   */
  @NonNull
  public final Spinner rangEvaluationSpinner;

  @NonNull
  public final TextView rangEvaluationTextView;

  @NonNull
  public final RadioGroup rangNoteRadioGroup;

  @NonNull
  public final EditText reponseDonneeEditText;

  @NonNull
  public final TextInputLayout reponseDonneeInputLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Bound to R.id.view and typed only as View, so bind performs no widget-specific cast for it.
   */
  @NonNull
  public final View view;

  /**
   * Found like any other descendant; being a scroll container changes nothing in how it is looked
   * up or stored.
   */
  @NonNull
  public final ScrollView vscrollContentAreaId;

  /**
   * Private, so instances come only from bind, which has already checked that each of the
   * thirty-one child arguments is non-null.
   */
  private DialogAddNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioGroup actionRadioGroup, @NonNull RelativeLayout actionRelativeLayout,
      @NonNull EditText dateDepotEditText, @NonNull TextInputLayout dateDepotTextInputLayout,
      @NonNull EditText dateEvaluationEditText,
      @NonNull TextInputLayout dateEvaluationTextInputLayout,
      @NonNull RadioButton deleteRadioButton, @NonNull RadioButton editeRadioButton,
      @NonNull RadioButton evaluation1RadioButton, @NonNull RadioButton evaluation2RadioButton,
      @NonNull RadioButton evaluation3RadioButton, @NonNull EditText heureDebutEditText,
      @NonNull TextInputLayout heureDebutTextInputLayout, @NonNull EditText heureDepotEditText,
      @NonNull TextInputLayout heureDepotTextInputLayout, @NonNull EditText matriculEditText,
      @NonNull TextInputLayout matriculInputLayout, @NonNull EditText noteEditText,
      @NonNull TextInputLayout noteTextInputLayout, @NonNull EditText questionPoseeEditText,
      @NonNull TextInputLayout questionPoseeTextInputLayout,
      @NonNull RelativeLayout quizHeaderLayoutId,
      @NonNull LinearLayout rangEvaluationLinearLayout, @NonNull Spinner rangEvaluationSpinner,
      @NonNull TextView rangEvaluationTextView, @NonNull RadioGroup rangNoteRadioGroup,
      @NonNull EditText reponseDonneeEditText,
      @NonNull TextInputLayout reponseDonneeInputLayout, @NonNull TextView titleTextView,
      @NonNull View view, @NonNull ScrollView vscrollContentAreaId) {
    this.rootView = rootView;
    this.actionRadioGroup = actionRadioGroup;
    this.actionRelativeLayout = actionRelativeLayout;
    this.dateDepotEditText = dateDepotEditText;
    this.dateDepotTextInputLayout = dateDepotTextInputLayout;
    this.dateEvaluationEditText = dateEvaluationEditText;
    this.dateEvaluationTextInputLayout = dateEvaluationTextInputLayout;
    this.deleteRadioButton = deleteRadioButton;
    this.editeRadioButton = editeRadioButton;
    this.evaluation1RadioButton = evaluation1RadioButton;
    this.evaluation2RadioButton = evaluation2RadioButton;
    this.evaluation3RadioButton = evaluation3RadioButton;
    this.heureDebutEditText = heureDebutEditText;
    this.heureDebutTextInputLayout = heureDebutTextInputLayout;
    this.heureDepotEditText = heureDepotEditText;
    this.heureDepotTextInputLayout = heureDepotTextInputLayout;
    this.matriculEditText = matriculEditText;
    this.matriculInputLayout = matriculInputLayout;
    this.noteEditText = noteEditText;
    this.noteTextInputLayout = noteTextInputLayout;
    this.questionPoseeEditText = questionPoseeEditText;
    this.questionPoseeTextInputLayout = questionPoseeTextInputLayout;
    this.quizHeaderLayoutId = quizHeaderLayoutId;
    this.rangEvaluationLinearLayout = rangEvaluationLinearLayout;
    this.rangEvaluationSpinner = rangEvaluationSpinner;
    this.rangEvaluationTextView = rangEvaluationTextView;
    this.rangNoteRadioGroup = rangNoteRadioGroup;
    this.reponseDonneeEditText = reponseDonneeEditText;
    this.reponseDonneeInputLayout = reponseDonneeInputLayout;
    this.titleTextView = titleTextView;
    this.view = view;
    this.vscrollContentAreaId = vscrollContentAreaId;
  }

  /**
   * Returns the root passed to bind itself; every public field is a descendant of this view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root has no container layout params and the
   * caller must place it.
   */
  @NonNull
  public static DialogAddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static DialogAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's RelativeLayout root rather than
    // parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_add_note, parent, false);
    // Attaching by hand afterwards gives the attached result without losing the reference to the
    // layout root that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required ID is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere, as long as it is a RelativeLayout with a
   * descendant for every ID below. A view found under an ID but of a different class than its
   * field throws ClassCastException at its assignment rather than the missing-view exception.
   */
  @NonNull
  public static DialogAddNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    // Lookups run in alphabetical order of ID, so when several IDs are absent only the first in
    // that order is reported. For example, if both noteEditText and titleTextView are missing, the
    // message names noteEditText.
    missingId: {
      id = R.id.actionRadioGroup;
      // findChildViewById looks among rootView's descendants at any depth but not at rootView
      // itself, so an ID set on the root satisfies no lookup.
      RadioGroup actionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionRadioGroup == null) {
        break missingId;
      }

      id = R.id.actionRelativeLayout;
      RelativeLayout actionRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRelativeLayout == null) {
        break missingId;
      }

      id = R.id.dateDepotEditText;
      EditText dateDepotEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateDepotEditText == null) {
        break missingId;
      }

      id = R.id.dateDepotTextInputLayout;
      TextInputLayout dateDepotTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateDepotTextInputLayout == null) {
        break missingId;
      }

      id = R.id.dateEvaluationEditText;
      EditText dateEvaluationEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluationEditText == null) {
        break missingId;
      }

      id = R.id.dateEvaluationTextInputLayout;
      TextInputLayout dateEvaluationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.deleteRadioButton;
      RadioButton deleteRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRadioButton == null) {
        break missingId;
      }

      id = R.id.editeRadioButton;
      RadioButton editeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (editeRadioButton == null) {
        break missingId;
      }

      id = R.id.evaluation1RadioButton;
      RadioButton evaluation1RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (evaluation1RadioButton == null) {
        break missingId;
      }

      id = R.id.evaluation2RadioButton;
      RadioButton evaluation2RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (evaluation2RadioButton == null) {
        break missingId;
      }

      id = R.id.evaluation3RadioButton;
      RadioButton evaluation3RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (evaluation3RadioButton == null) {
        break missingId;
      }

      id = R.id.heureDebutEditText;
      EditText heureDebutEditText = ViewBindings.findChildViewById(rootView, id);
      if (heureDebutEditText == null) {
        break missingId;
      }

      id = R.id.heureDebutTextInputLayout;
      TextInputLayout heureDebutTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (heureDebutTextInputLayout == null) {
        break missingId;
      }

      id = R.id.heureDepotEditText;
      EditText heureDepotEditText = ViewBindings.findChildViewById(rootView, id);
      if (heureDepotEditText == null) {
        break missingId;
      }

      id = R.id.heureDepotTextInputLayout;
      TextInputLayout heureDepotTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (heureDepotTextInputLayout == null) {
        break missingId;
      }

      id = R.id.matriculEditText;
      EditText matriculEditText = ViewBindings.findChildViewById(rootView, id);
      if (matriculEditText == null) {
        break missingId;
      }

      id = R.id.matriculInputLayout;
      TextInputLayout matriculInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (matriculInputLayout == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.noteTextInputLayout;
      TextInputLayout noteTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteTextInputLayout == null) {
        break missingId;
      }

      id = R.id.questionPoseeEditText;
      EditText questionPoseeEditText = ViewBindings.findChildViewById(rootView, id);
      if (questionPoseeEditText == null) {
        break missingId;
      }

      id = R.id.questionPoseeTextInputLayout;
      TextInputLayout questionPoseeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionPoseeTextInputLayout == null) {
        break missingId;
      }

      // This lookup and vscroll_content_area_id are the only ones whose resource names use
      // underscores; a missing-view message for them shows those names, not the field names.
      id = R.id.quiz_header_layout_id;
      RelativeLayout quizHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (quizHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.rangEvaluationLinearLayout;
      LinearLayout rangEvaluationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangEvaluationLinearLayout == null) {
        break missingId;
      }

      id = R.id.rangEvaluationSpinner;
      Spinner rangEvaluationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rangEvaluationSpinner == null) {
        break missingId;
      }

      id = R.id.rangEvaluationTextView;
      TextView rangEvaluationTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangEvaluationTextView == null) {
        break missingId;
      }

      id = R.id.rangNoteRadioGroup;
      RadioGroup rangNoteRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (rangNoteRadioGroup == null) {
        break missingId;
      }

      id = R.id.reponseDonneeEditText;
      EditText reponseDonneeEditText = ViewBindings.findChildViewById(rootView, id);
      if (reponseDonneeEditText == null) {
        break missingId;
      }

      id = R.id.reponseDonneeInputLayout;
      TextInputLayout reponseDonneeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (reponseDonneeInputLayout == null) {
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

      id = R.id.vscroll_content_area_id;
      ScrollView vscrollContentAreaId = ViewBindings.findChildViewById(rootView, id);
      if (vscrollContentAreaId == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout, for instance when it is the root of a different layout.
      return new DialogAddNoteBinding((RelativeLayout) rootView, actionRadioGroup,
          actionRelativeLayout, dateDepotEditText, dateDepotTextInputLayout, dateEvaluationEditText,
          dateEvaluationTextInputLayout, deleteRadioButton, editeRadioButton, evaluation1RadioButton,
          evaluation2RadioButton, evaluation3RadioButton, heureDebutEditText,
          heureDebutTextInputLayout, heureDepotEditText, heureDepotTextInputLayout, matriculEditText,
          matriculInputLayout, noteEditText, noteTextInputLayout, questionPoseeEditText,
          questionPoseeTextInputLayout, quizHeaderLayoutId, rangEvaluationLinearLayout,
          rangEvaluationSpinner, rangEvaluationTextView, rangNoteRadioGroup, reponseDonneeEditText,
          reponseDonneeInputLayout, titleTextView, view, vscrollContentAreaId);
    }
    // id still holds the ID of the failed lookup. For example, if heureDepotEditText is the first
    // absent view, getResourceName renders R.id.heureDepotEditText as
    // package:id/heureDepotEditText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers handling a missing view must catch that type; no
    // partly built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
