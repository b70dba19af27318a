/*
 * Ties the views of the dialog_add_edit layout, a ScrollView tree, to typed final fields so
 * callers reach them without casts or id lookups. Either inflate overload builds the tree and
 * hands its root to bind. bind looks up each of 28 required ids in a fixed order and calls the
 * private constructor only after every lookup has succeeded. A binding is therefore never half
 * built: the first id that bind cannot find stops it with a NullPointerException naming that id.
 * The fields are set once and never reassigned, so a binding stays tied to the one view tree it
 * was built from.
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
 * Holds one reference per required view of the layout plus the root. The root stays private and is
 * reached only through getRoot, which the ViewBinding interface requires.
 */
public final class DialogAddEditBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ScrollView before storing it here, so this field can only
   * ever hold that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText dateEvaluation1EditText;

  /**
   * This field and the one below are two distinct TextInputLayouts, each filled from its own id,
   * so changing one in the layout leaves the other's lookup untouched.
   */
  @NonNull
  public final TextInputLayout dateEvaluation1Text2nputLayout;

  @NonNull
  public final TextInputLayout dateEvaluation1TextInputLayout;

  @NonNull
  public final EditText dateEvaluation2EditText;

  @NonNull
  public final RadioButton evaluation1RadioButton;

  @NonNull
  public final RadioButton evaluation2RadioButton;

  @NonNull
  public final RadioButton evaluation3RadioButton;

  /**
   * Filled from the id heureDebutEvaluatio21TextInputLayout, which is separate from the one behind
   * heureDebutEvaluation1TextInputLayout; bind requires both.
   */
  @NonNull
  public final TextInputLayout heureDebutEvaluatio21TextInputLayout;

  @NonNull
  public final EditText heureDebutEvaluation1EditText;

  @NonNull
  public final TextInputLayout heureDebutEvaluation1TextInputLayout;

  @NonNull
  public final EditText heureDebutEvaluation2EditText;

  @NonNull
  public final EditText heureFinEvaluation1EditText;

  @NonNull
  public final TextInputLayout heureFinEvaluation1TextInputLayout;

  @NonNull
  public final EditText heureFinEvaluation2EditText;

  @NonNull
  public final TextInputLayout heureFinEvaluation2TextInputLayout;

  @NonNull
  public final RelativeLayout quizHeaderLayoutId;

  /**
   * The linear layout, spinner and text view that follow each come from their own id, so all three
   * must exist even if a caller only uses one.
   */
  @NonNull
  public final LinearLayout rangEvaluationLinearLayout;

  @NonNull
  public final Spinner rangEvaluationSpinner;

  @NonNull
  public final TextView rangEvaluationTextView;

  @NonNull
  public final RadioGroup rangNoteRadioGroup;

  @NonNull
  public final RadioButton rattrapageRadioButton;

  @NonNull
  public final EditText reductionAncienEditText;

  @NonNull
  public final TextInputLayout reductionAncienTextInputLayout;

  @NonNull
  public final EditText reductionLigneEditText;

  @NonNull
  public final TextInputLayout reductionLigneTextInputLayout;

  @NonNull
  public final RadioButton sessionRadioButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Found through the id named view and typed as plain View, so widget-specific methods need a
   * cast by the caller.
   */
  @NonNull
  public final View view;

  /**
   * Not looked up by id: bind takes it from rootView itself, so this field and getRoot() always
   * return the same ScrollView.
   */
  @NonNull
  public final ScrollView vscrollContentAreaId;

  /**
   * Private so that only bind can build an instance, which guarantees every argument has already
   * been checked for null. It only stores each argument; the order of the parameters must match
   * the order bind passes them in.
   */
  private DialogAddEditBinding(@NonNull ScrollView rootView, @NonNull EditText dateEvaluation1EditText,
      @NonNull TextInputLayout dateEvaluation1Text2nputLayout,
      @NonNull TextInputLayout dateEvaluation1TextInputLayout,
      @NonNull EditText dateEvaluation2EditText, @NonNull RadioButton evaluation1RadioButton,
      @NonNull RadioButton evaluation2RadioButton, @NonNull RadioButton evaluation3RadioButton,
      @NonNull TextInputLayout heureDebutEvaluatio21TextInputLayout,
      @NonNull EditText heureDebutEvaluation1EditText,
      @NonNull TextInputLayout heureDebutEvaluation1TextInputLayout,
      @NonNull EditText heureDebutEvaluation2EditText, @NonNull EditText heureFinEvaluation1EditText,
      @NonNull TextInputLayout heureFinEvaluation1TextInputLayout,
      @NonNull EditText heureFinEvaluation2EditText,
      @NonNull TextInputLayout heureFinEvaluation2TextInputLayout,
      @NonNull RelativeLayout quizHeaderLayoutId, @NonNull LinearLayout rangEvaluationLinearLayout,
      @NonNull Spinner rangEvaluationSpinner, @NonNull TextView rangEvaluationTextView,
      @NonNull RadioGroup rangNoteRadioGroup, @NonNull RadioButton rattrapageRadioButton,
      @NonNull EditText reductionAncienEditText,
      @NonNull TextInputLayout reductionAncienTextInputLayout,
      @NonNull EditText reductionLigneEditText,
      @NonNull TextInputLayout reductionLigneTextInputLayout,
      @NonNull RadioButton sessionRadioButton, @NonNull TextView titleTextView, @NonNull View view,
      @NonNull ScrollView vscrollContentAreaId) {
    this.rootView = rootView;
    this.dateEvaluation1EditText = dateEvaluation1EditText;
    this.dateEvaluation1Text2nputLayout = dateEvaluation1Text2nputLayout;
    this.dateEvaluation1TextInputLayout = dateEvaluation1TextInputLayout;
    this.dateEvaluation2EditText = dateEvaluation2EditText;
    this.evaluation1RadioButton = evaluation1RadioButton;
    this.evaluation2RadioButton = evaluation2RadioButton;
    this.evaluation3RadioButton = evaluation3RadioButton;
    this.heureDebutEvaluatio21TextInputLayout = heureDebutEvaluatio21TextInputLayout;
    this.heureDebutEvaluation1EditText = heureDebutEvaluation1EditText;
    this.heureDebutEvaluation1TextInputLayout = heureDebutEvaluation1TextInputLayout;
    this.heureDebutEvaluation2EditText = heureDebutEvaluation2EditText;
    this.heureFinEvaluation1EditText = heureFinEvaluation1EditText;
    this.heureFinEvaluation1TextInputLayout = heureFinEvaluation1TextInputLayout;
    this.heureFinEvaluation2EditText = heureFinEvaluation2EditText;
    this.heureFinEvaluation2TextInputLayout = heureFinEvaluation2TextInputLayout;
    this.quizHeaderLayoutId = quizHeaderLayoutId;
    this.rangEvaluationLinearLayout = rangEvaluationLinearLayout;
    this.rangEvaluationSpinner = rangEvaluationSpinner;
    this.rangEvaluationTextView = rangEvaluationTextView;
    this.rangNoteRadioGroup = rangNoteRadioGroup;
    this.rattrapageRadioButton = rattrapageRadioButton;
    this.reductionAncienEditText = reductionAncienEditText;
    this.reductionAncienTextInputLayout = reductionAncienTextInputLayout;
    this.reductionLigneEditText = reductionLigneEditText;
    this.reductionLigneTextInputLayout = reductionLigneTextInputLayout;
    this.sessionRadioButton = sessionRadioButton;
    this.titleTextView = titleTextView;
    this.view = view;
    this.vscrollContentAreaId = vscrollContentAreaId;
  }

  /**
   * Returns the exact ScrollView that bind was given, which is the view to place in a window or
   * parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater gives the root no parent-derived layout params and the tree
   * stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static DialogAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.dialog_add_edit, parent, false);
    // Attaching happens after inflation so that bind below still receives the new root instead of
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, provided its root is a ScrollView holding
   * every required id. Because the lookups run in a fixed order, the first miss decides the
   * reported id: if both rangEvaluationSpinner and titleTextView were absent, the block is left at
   * the spinner lookup, so only the spinner's id is named.
   */
  @NonNull
  public static DialogAddEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block: each break jumps past the return to the error path below. The block cannot be
    // left by falling off its end, because it finishes with a return.
    missingId: {
      // id is set before each lookup, never after, so on a miss it still holds the id just
      // searched for.
      id = R.id.dateEvaluation1EditText;
      // findChildViewById searches below rootView and yields null when the id is absent. The typed
      // assignment casts the result, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      EditText dateEvaluation1EditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluation1EditText == null) {
        break missingId;
      }

      id = R.id.dateEvaluation1Text2nputLayout;
      TextInputLayout dateEvaluation1Text2nputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluation1Text2nputLayout == null) {
        break missingId;
      }

      id = R.id.dateEvaluation1TextInputLayout;
      TextInputLayout dateEvaluation1TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluation1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.dateEvaluation2EditText;
      EditText dateEvaluation2EditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEvaluation2EditText == null) {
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

      id = R.id.heureDebutEvaluatio21TextInputLayout;
      TextInputLayout heureDebutEvaluatio21TextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (heureDebutEvaluatio21TextInputLayout == null) {
        break missingId;
      }

      id = R.id.heureDebutEvaluation1EditText;
      EditText heureDebutEvaluation1EditText = ViewBindings.findChildViewById(rootView, id);
      if (heureDebutEvaluation1EditText == null) {
        break missingId;
      }

      id = R.id.heureDebutEvaluation1TextInputLayout;
      TextInputLayout heureDebutEvaluation1TextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (heureDebutEvaluation1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.heureDebutEvaluation2EditText;
      EditText heureDebutEvaluation2EditText = ViewBindings.findChildViewById(rootView, id);
      if (heureDebutEvaluation2EditText == null) {
        break missingId;
      }

      id = R.id.heureFinEvaluation1EditText;
      EditText heureFinEvaluation1EditText = ViewBindings.findChildViewById(rootView, id);
      if (heureFinEvaluation1EditText == null) {
        break missingId;
      }

      id = R.id.heureFinEvaluation1TextInputLayout;
      TextInputLayout heureFinEvaluation1TextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (heureFinEvaluation1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.heureFinEvaluation2EditText;
      EditText heureFinEvaluation2EditText = ViewBindings.findChildViewById(rootView, id);
      if (heureFinEvaluation2EditText == null) {
        break missingId;
      }

      id = R.id.heureFinEvaluation2TextInputLayout;
      TextInputLayout heureFinEvaluation2TextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (heureFinEvaluation2TextInputLayout == null) {
        break missingId;
      }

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

      id = R.id.rattrapageRadioButton;
      RadioButton rattrapageRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rattrapageRadioButton == null) {
        break missingId;
      }

      id = R.id.reductionAncienEditText;
      EditText reductionAncienEditText = ViewBindings.findChildViewById(rootView, id);
      if (reductionAncienEditText == null) {
        break missingId;
      }

      id = R.id.reductionAncienTextInputLayout;
      TextInputLayout reductionAncienTextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (reductionAncienTextInputLayout == null) {
        break missingId;
      }

      id = R.id.reductionLigneEditText;
      EditText reductionLigneEditText = ViewBindings.findChildViewById(rootView, id);
      if (reductionLigneEditText == null) {
        break missingId;
      }

      id = R.id.reductionLigneTextInputLayout;
      TextInputLayout reductionLigneTextInputLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (reductionLigneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.sessionRadioButton;
      RadioButton sessionRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (sessionRadioButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Last of the 28 lookups; getting past this check means every required child was found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // No search is needed since the scroll area is the root itself. This cast and the one in the
      // constructor call act on the same object and throw ClassCastException if rootView is not a
      // ScrollView.
      ScrollView vscrollContentAreaId = (ScrollView) rootView;

      // Reached only when no lookup above returned null, so every @NonNull field of the new
      // instance really is non-null.
      return new DialogAddEditBinding((ScrollView) rootView, dateEvaluation1EditText,
          dateEvaluation1Text2nputLayout, dateEvaluation1TextInputLayout, dateEvaluation2EditText,
          evaluation1RadioButton, evaluation2RadioButton, evaluation3RadioButton,
          heureDebutEvaluatio21TextInputLayout, heureDebutEvaluation1EditText,
          heureDebutEvaluation1TextInputLayout, heureDebutEvaluation2EditText,
          heureFinEvaluation1EditText, heureFinEvaluation1TextInputLayout,
          heureFinEvaluation2EditText, heureFinEvaluation2TextInputLayout, quizHeaderLayoutId,
          rangEvaluationLinearLayout, rangEvaluationSpinner, rangEvaluationTextView,
          rangNoteRadioGroup, rattrapageRadioButton, reductionAncienEditText,
          reductionAncienTextInputLayout, reductionLigneEditText, reductionLigneTextInputLayout,
          sessionRadioButton, titleTextView, view, vscrollContentAreaId);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, surfaces a layout mismatch at once instead of leaving a null
    // field to fail later when a caller uses it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
