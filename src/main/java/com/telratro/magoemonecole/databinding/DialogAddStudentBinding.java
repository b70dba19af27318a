/*
 * Holds direct references to the views of the dialog_add_student layout, so callers can read and
 * fill the form without repeated lookups. Both inflate overloads build the view tree from
 * R.layout.dialog_add_student, attach it to a parent only on request, and then pass the root to
 * bind. bind can also wrap a tree that was inflated elsewhere. It resolves every child by its ID
 * and either returns a complete instance or throws a NullPointerException naming the first ID it
 * could not find. A returned binding therefore has every field set, and none of them can change
 * afterwards because each is final and assigned only by the private constructor.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Instances come only from bind, directly or through inflate, and carry one final reference per
 * required child of the layout. Field names are the layout IDs without underscores:
 * R.id.dialog_title is held in dialogTitle, and R.id.item_30_EditText in item30EditText. Renaming
 * an ID in the layout therefore renames the field that callers use.
 */
public final class DialogAddStudentBinding implements ViewBinding {
  /**
   * The layout's root, typed as ScrollView because bind casts to that type. It stays private and
   * is reachable only through getRoot, so callers cannot replace it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout anneeUnivInputLayout;

  @NonNull
  public final Spinner anneeUnivStudentSpinner;

  @NonNull
  public final TextView anneeUnivStudentTextView;

  @NonNull
  public final EditText dateNaissanceEditText;

  @NonNull
  public final TextInputLayout dateNaissanceTextInputLayout;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The item fields follow one pattern: an EditText and a TextInputLayout for each number, plus a
   * LinearLayout for 1, 2 and 3 only. The numbers 30 and 31 are separate IDs from 3 and are
   * checked separately in bind.
   */
  @NonNull
  public final EditText item1EditText;

  @NonNull
  public final LinearLayout item1LinearLayout;

  @NonNull
  public final TextInputLayout item1TextInputLayout;

  @NonNull
  public final EditText item2EditText;

  @NonNull
  public final LinearLayout item2LinearLayout;

  @NonNull
  public final TextInputLayout item2TextInputLayout;

  @NonNull
  public final EditText item30EditText;

  @NonNull
  public final TextInputLayout item30TextInputLayout;

  @NonNull
  public final EditText item31EditText;

  @NonNull
  public final TextInputLayout item31TextInputLayout;

  @NonNull
  public final EditText item3EditText;

  @NonNull
  public final LinearLayout item3LinearLayout;

  @NonNull
  public final TextInputLayout item3TextInputLayout;

  @NonNull
  public final EditText item4EditText;

  @NonNull
  public final TextInputLayout item4TextInputLayout;

  @NonNull
  public final EditText item5EditText;

  @NonNull
  public final TextInputLayout item5TextInputLayout;

  @NonNull
  public final EditText labelQuartierEditText;

  @NonNull
  public final TextInputLayout labelQuartierTextInputLayout;

  @NonNull
  public final EditText lieuNaissanceEditText;

  @NonNull
  public final TextInputLayout lieuNaissanceTextInputLayout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final EditText nomMereEditText;

  @NonNull
  public final TextInputLayout nomMereTextInputLayout;

  @NonNull
  public final EditText prenomMereEditText;

  @NonNull
  public final TextInputLayout prenomMereTextInputLayout;

  @NonNull
  public final EditText prenomPereEditText;

  @NonNull
  public final TextInputLayout prenomPereTextInputLayout;

  /**
   * The six radio buttons are looked up directly by their own IDs, not through the RadioGroup
   * fields below. This class therefore does not check which group each button sits in.
   */
  @NonNull
  public final RadioButton radioButton11;

  @NonNull
  public final RadioButton radioButton12;

  @NonNull
  public final RadioButton radioButton21;

  @NonNull
  public final RadioButton radioButton22;

  @NonNull
  public final RadioButton radioButton31;

  @NonNull
  public final RadioButton radioButton32;

  /**
   * Each RadioGroup field pairs with the TextView field of the same number that follows it. bind
   * checks both, so a missing label fails binding just as a missing group does.
   */
  @NonNull
  public final RadioGroup radioGroupe1;

  @NonNull
  public final TextView radioGroupe1TextView;

  @NonNull
  public final RadioGroup radioGroupe2;

  @NonNull
  public final TextView radioGroupe2TextView;

  @NonNull
  public final RadioGroup radioGroupe3;

  @NonNull
  public final TextView radioGroupe3TextView;

  /**
   * The spinner and its TextView are required like every other field. An absent spinner stops
   * binding before any later lookup runs.
   */
  @NonNull
  public final Spinner spiner1Spinner;

  @NonNull
  public final TextView spiner1TextView;

  @NonNull
  public final TextInputLayout titleTextInputLayout;

  /**
   * Typed as plain View, so bind accepts whatever widget carries R.id.view without a narrowing
   * type. Callers that need a subtype must cast it themselves.
   */
  @NonNull
  public final View view;

  /**
   * Private, so only bind can construct an instance, and only after every lookup has succeeded.
   * The parameter order must match the argument list built in bind. Many parameters share a type,
   * such as EditText or TextInputLayout, so two swapped arguments would still compile and would
   * silently point fields at the wrong widgets.
   */
  private DialogAddStudentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout anneeUnivInputLayout, @NonNull Spinner anneeUnivStudentSpinner,
      @NonNull TextView anneeUnivStudentTextView, @NonNull EditText dateNaissanceEditText,
      @NonNull TextInputLayout dateNaissanceTextInputLayout, @NonNull TextView dialogTitle,
      @NonNull EditText item1EditText, @NonNull LinearLayout item1LinearLayout,
      @NonNull TextInputLayout item1TextInputLayout, @NonNull EditText item2EditText,
      @NonNull LinearLayout item2LinearLayout, @NonNull TextInputLayout item2TextInputLayout,
      @NonNull EditText item30EditText, @NonNull TextInputLayout item30TextInputLayout,
      @NonNull EditText item31EditText, @NonNull TextInputLayout item31TextInputLayout,
      @NonNull EditText item3EditText, @NonNull LinearLayout item3LinearLayout,
      @NonNull TextInputLayout item3TextInputLayout, @NonNull EditText item4EditText,
      @NonNull TextInputLayout item4TextInputLayout, @NonNull EditText item5EditText,
      @NonNull TextInputLayout item5TextInputLayout, @NonNull EditText labelQuartierEditText,
      @NonNull TextInputLayout labelQuartierTextInputLayout,
      @NonNull EditText lieuNaissanceEditText, @NonNull TextInputLayout lieuNaissanceTextInputLayout,
      @NonNull LinearLayout linearLayout1, @NonNull EditText nomMereEditText,
      @NonNull TextInputLayout nomMereTextInputLayout, @NonNull EditText prenomMereEditText,
      @NonNull TextInputLayout prenomMereTextInputLayout, @NonNull EditText prenomPereEditText,
      @NonNull TextInputLayout prenomPereTextInputLayout, @NonNull RadioButton radioButton11,
      @NonNull RadioButton radioButton12, @NonNull RadioButton radioButton21,
      @NonNull RadioButton radioButton22, @NonNull RadioButton radioButton31,
      @NonNull RadioButton radioButton32, @NonNull RadioGroup radioGroupe1,
      @NonNull TextView radioGroupe1TextView, @NonNull RadioGroup radioGroupe2,
      @NonNull TextView radioGroupe2TextView, @NonNull RadioGroup radioGroupe3,
      @NonNull TextView radioGroupe3TextView, @NonNull Spinner spiner1Spinner,
      @NonNull TextView spiner1TextView, @NonNull TextInputLayout titleTextInputLayout,
      @NonNull View view) {
    // Assignments only, with no null checks of their own. The NonNull guarantee on each field
    // rests entirely on bind having rejected null lookups before calling here.
    this.rootView = rootView;
    this.anneeUnivInputLayout = anneeUnivInputLayout;
    this.anneeUnivStudentSpinner = anneeUnivStudentSpinner;
    this.anneeUnivStudentTextView = anneeUnivStudentTextView;
    this.dateNaissanceEditText = dateNaissanceEditText;
    this.dateNaissanceTextInputLayout = dateNaissanceTextInputLayout;
    this.dialogTitle = dialogTitle;
    this.item1EditText = item1EditText;
    this.item1LinearLayout = item1LinearLayout;
    this.item1TextInputLayout = item1TextInputLayout;
    this.item2EditText = item2EditText;
    this.item2LinearLayout = item2LinearLayout;
    this.item2TextInputLayout = item2TextInputLayout;
    this.item30EditText = item30EditText;
    this.item30TextInputLayout = item30TextInputLayout;
    this.item31EditText = item31EditText;
    this.item31TextInputLayout = item31TextInputLayout;
    this.item3EditText = item3EditText;
    this.item3LinearLayout = item3LinearLayout;
    this.item3TextInputLayout = item3TextInputLayout;
    this.item4EditText = item4EditText;
    this.item4TextInputLayout = item4TextInputLayout;
    this.item5EditText = item5EditText;
    this.item5TextInputLayout = item5TextInputLayout;
    this.labelQuartierEditText = labelQuartierEditText;
    this.labelQuartierTextInputLayout = labelQuartierTextInputLayout;
    this.lieuNaissanceEditText = lieuNaissanceEditText;
    this.lieuNaissanceTextInputLayout = lieuNaissanceTextInputLayout;
    this.linearLayout1 = linearLayout1;
    this.nomMereEditText = nomMereEditText;
    this.nomMereTextInputLayout = nomMereTextInputLayout;
    this.prenomMereEditText = prenomMereEditText;
    this.prenomMereTextInputLayout = prenomMereTextInputLayout;
    this.prenomPereEditText = prenomPereEditText;
    this.prenomPereTextInputLayout = prenomPereTextInputLayout;
    this.radioButton11 = radioButton11;
    this.radioButton12 = radioButton12;
    this.radioButton21 = radioButton21;
    this.radioButton22 = radioButton22;
    this.radioButton31 = radioButton31;
    this.radioButton32 = radioButton32;
    this.radioGroupe1 = radioGroupe1;
    this.radioGroupe1TextView = radioGroupe1TextView;
    this.radioGroupe2 = radioGroupe2;
    this.radioGroupe2TextView = radioGroupe2TextView;
    this.radioGroupe3 = radioGroupe3;
    this.radioGroupe3TextView = radioGroupe3TextView;
    this.spiner1Spinner = spiner1Spinner;
    this.spiner1TextView = spiner1TextView;
    this.titleTextInputLayout = titleTextInputLayout;
    this.view = view;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ScrollView. Callers that need
   * scrolling behaviour can then use the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater has no container to build LayoutParams for, so the root's layout_ attributes
   * from the XML are not applied. The caller must supply those when adding the root somewhere.
   */
  @NonNull
  public static DialogAddStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Takes the parent so the root gets LayoutParams that match that container. Attaching is done
   * separately so that bind always receives the layout's own root.
   */
  @NonNull
  public static DialogAddStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate returning the ScrollView itself instead of the parent. With
    // true, LayoutInflater would return the parent, and the ScrollView cast in bind would fail.
    View root = inflater.inflate(R.layout.dialog_add_student, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it
    // directly. The @Nullable on parent only permits null when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child still throws here even though the root is
    // already in the parent. A caller that catches the exception must remove the root again if it
    // wants the parent unchanged.
    return bind(root);
  }

  @NonNull
  public static DialogAddStudentBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block is the only route to the throw below. The final statement inside it
    // returns, so execution leaves the block early only through a break from a failed lookup.
    missingId: {
      // id is set before each lookup, not after. At a break it therefore still holds the ID of the
      // view that came back null, and the error message reads it from there.
      id = R.id.anneeUnivInputLayout;
      TextInputLayout anneeUnivInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivInputLayout == null) {
        break missingId;
      }

      id = R.id.anneeUnivStudentSpinner;
      Spinner anneeUnivStudentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivStudentSpinner == null) {
        break missingId;
      }

      id = R.id.anneeUnivStudentTextView;
      TextView anneeUnivStudentTextView = ViewBindings.findChildViewById(rootView, id);
      if (anneeUnivStudentTextView == null) {
        break missingId;
      }

      id = R.id.dateNaissanceEditText;
      EditText dateNaissanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateNaissanceEditText == null) {
        break missingId;
      }

      id = R.id.dateNaissanceTextInputLayout;
      TextInputLayout dateNaissanceTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateNaissanceTextInputLayout == null) {
        break missingId;
      }

      // This ID is written in snake case in the layout but held in the dialogTitle field. A search
      // for "dialogTitle" among the layout files will not find it.
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.item_1_EditText;
      EditText item1EditText = ViewBindings.findChildViewById(rootView, id);
      if (item1EditText == null) {
        break missingId;
      }

      id = R.id.item_1_LinearLayout;
      LinearLayout item1LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (item1LinearLayout == null) {
        break missingId;
      }

      id = R.id.item_1_TextInputLayout;
      TextInputLayout item1TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.item_2_EditText;
      EditText item2EditText = ViewBindings.findChildViewById(rootView, id);
      if (item2EditText == null) {
        break missingId;
      }

      id = R.id.item_2_LinearLayout;
      LinearLayout item2LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (item2LinearLayout == null) {
        break missingId;
      }

      id = R.id.item_2_TextInputLayout;
      TextInputLayout item2TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item2TextInputLayout == null) {
        break missingId;
      }

      // The checks run in ID string order. item_30 and item_31 sort before item_3_ because '0' and
      // '1' come before '_'. If both item_3_EditText and item_30_EditText were missing, the error
      // would name item_30_EditText, since it is checked first.
      id = R.id.item_30_EditText;
      EditText item30EditText = ViewBindings.findChildViewById(rootView, id);
      if (item30EditText == null) {
        break missingId;
      }

      id = R.id.item_30_TextInputLayout;
      TextInputLayout item30TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item30TextInputLayout == null) {
        break missingId;
      }

      id = R.id.item_31_EditText;
      EditText item31EditText = ViewBindings.findChildViewById(rootView, id);
      if (item31EditText == null) {
        break missingId;
      }

      id = R.id.item_31_TextInputLayout;
      TextInputLayout item31TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item31TextInputLayout == null) {
        break missingId;
      }

      id = R.id.item_3_EditText;
      EditText item3EditText = ViewBindings.findChildViewById(rootView, id);
      if (item3EditText == null) {
        break missingId;
      }

      id = R.id.item_3_LinearLayout;
      LinearLayout item3LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (item3LinearLayout == null) {
        break missingId;
      }

      id = R.id.item_3_TextInputLayout;
      TextInputLayout item3TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item3TextInputLayout == null) {
        break missingId;
      }

      id = R.id.item_4_EditText;
      EditText item4EditText = ViewBindings.findChildViewById(rootView, id);
      if (item4EditText == null) {
        break missingId;
      }

      id = R.id.item_4_TextInputLayout;
      TextInputLayout item4TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item4TextInputLayout == null) {
        break missingId;
      }

      id = R.id.item_5_EditText;
      EditText item5EditText = ViewBindings.findChildViewById(rootView, id);
      if (item5EditText == null) {
        break missingId;
      }

      id = R.id.item_5_TextInputLayout;
      TextInputLayout item5TextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (item5TextInputLayout == null) {
        break missingId;
      }

      id = R.id.labelQuartierEditText;
      EditText labelQuartierEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelQuartierEditText == null) {
        break missingId;
      }

      id = R.id.labelQuartierTextInputLayout;
      TextInputLayout labelQuartierTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelQuartierTextInputLayout == null) {
        break missingId;
      }

      id = R.id.lieuNaissanceEditText;
      EditText lieuNaissanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (lieuNaissanceEditText == null) {
        break missingId;
      }

      id = R.id.lieuNaissanceTextInputLayout;
      TextInputLayout lieuNaissanceTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lieuNaissanceTextInputLayout == null) {
        break missingId;
      }

      // The ID contains an underscore, linearLayout_1, while the field is linearLayout1. Only the
      // underscore is dropped when the field is named.
      id = R.id.linearLayout_1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.nomMereEditText;
      EditText nomMereEditText = ViewBindings.findChildViewById(rootView, id);
      if (nomMereEditText == null) {
        break missingId;
      }

      id = R.id.nomMereTextInputLayout;
      TextInputLayout nomMereTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nomMereTextInputLayout == null) {
        break missingId;
      }

      id = R.id.prenomMereEditText;
      EditText prenomMereEditText = ViewBindings.findChildViewById(rootView, id);
      if (prenomMereEditText == null) {
        break missingId;
      }

      id = R.id.prenomMereTextInputLayout;
      TextInputLayout prenomMereTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (prenomMereTextInputLayout == null) {
        break missingId;
      }

      id = R.id.prenomPereEditText;
      EditText prenomPereEditText = ViewBindings.findChildViewById(rootView, id);
      if (prenomPereEditText == null) {
        break missingId;
      }

      id = R.id.prenomPereTextInputLayout;
      TextInputLayout prenomPereTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (prenomPereTextInputLayout == null) {
        break missingId;
      }

      // The radio buttons are checked one by one before their groups. A missing radioGroupe_1 is
      // reported only once all six buttons have been found.
      id = R.id.radioButton_11;
      RadioButton radioButton11 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton11 == null) {
        break missingId;
      }

      id = R.id.radioButton_12;
      RadioButton radioButton12 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton12 == null) {
        break missingId;
      }

      id = R.id.radioButton_21;
      RadioButton radioButton21 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton21 == null) {
        break missingId;
      }

      id = R.id.radioButton_22;
      RadioButton radioButton22 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton22 == null) {
        break missingId;
      }

      id = R.id.radioButton_31;
      RadioButton radioButton31 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton31 == null) {
        break missingId;
      }

      id = R.id.radioButton_32;
      RadioButton radioButton32 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton32 == null) {
        break missingId;
      }

      id = R.id.radioGroupe_1;
      RadioGroup radioGroupe1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe1 == null) {
        break missingId;
      }

      id = R.id.radioGroupe_1_TextView;
      TextView radioGroupe1TextView = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe1TextView == null) {
        break missingId;
      }

      id = R.id.radioGroupe_2;
      RadioGroup radioGroupe2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe2 == null) {
        break missingId;
      }

      id = R.id.radioGroupe_2_TextView;
      TextView radioGroupe2TextView = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe2TextView == null) {
        break missingId;
      }

      id = R.id.radioGroupe_3;
      RadioGroup radioGroupe3 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe3 == null) {
        break missingId;
      }

      id = R.id.radioGroupe_3_TextView;
      TextView radioGroupe3TextView = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupe3TextView == null) {
        break missingId;
      }

      id = R.id.spiner_1_Spinner;
      Spinner spiner1Spinner = ViewBindings.findChildViewById(rootView, id);
      if (spiner1Spinner == null) {
        break missingId;
      }

      id = R.id.spiner_1_TextView;
      TextView spiner1TextView = ViewBindings.findChildViewById(rootView, id);
      if (spiner1TextView == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      TextInputLayout titleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTextInputLayout == null) {
        break missingId;
      }

      // No narrower type is required for this lookup, so the type of the widget carrying R.id.view
      // never makes binding fail, only its absence.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Any other root type throws
      // ClassCastException here, after every child lookup has already succeeded, and not the
      // NullPointerException used for missing children.
      return new DialogAddStudentBinding((ScrollView) rootView, anneeUnivInputLayout,
          anneeUnivStudentSpinner, anneeUnivStudentTextView, dateNaissanceEditText,
          dateNaissanceTextInputLayout, dialogTitle, item1EditText, item1LinearLayout,
          item1TextInputLayout, item2EditText, item2LinearLayout, item2TextInputLayout,
          item30EditText, item30TextInputLayout, item31EditText, item31TextInputLayout,
          item3EditText, item3LinearLayout, item3TextInputLayout, item4EditText,
          item4TextInputLayout, item5EditText, item5TextInputLayout, labelQuartierEditText,
          labelQuartierTextInputLayout, lieuNaissanceEditText, lieuNaissanceTextInputLayout,
          linearLayout1, nomMereEditText, nomMereTextInputLayout, prenomMereEditText,
          prenomMereTextInputLayout, prenomPereEditText, prenomPereTextInputLayout, radioButton11,
          radioButton12, radioButton21, radioButton22, radioButton31, radioButton32, radioGroupe1,
          radioGroupe1TextView, radioGroupe2, radioGroupe2TextView, radioGroupe3,
          radioGroupe3TextView, spiner1Spinner, spiner1TextView, titleTextInputLayout, view);
    }
    // getResourceName returns the full "package:type/entry" form. If R.id.view were absent, for
    // example, the message would end in "com.telratro.magoemonecole:id/view", which identifies the
    // exact entry to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing the whole binding, rather than leaving one field null, keeps the NonNull annotations
    // true for every instance that reaches a caller. The exception carries no partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
