/*
 * Wraps the add_parent layout in an object whose nineteen public fields hold its child views:
 * radio groups and buttons, an EditText, a TextView, a ScrollView, two RelativeLayouts and a plain
 * View. Both inflate overloads build the tree and pass it to bind. bind resolves each field in a
 * fixed order and either returns a complete instance or throws on the first missing id. The fields
 * never change after construction, and getRoot returns the RelativeLayout at the top of the tree.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class AddParentBinding implements ViewBinding {
  /**
   * Reached through getRoot; its type matches the cast that bind applies to the root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This id also appears in AddCommentBinding, as do deleteRadioButton and editeRadioButton. They
   * do not clash, because each bind searches only the tree it is given.
   */
  @NonNull
  public final RadioGroup actionRadioGroup;

  @NonNull
  public final RelativeLayout actionRelativeLayout;

  @NonNull
  public final RadioButton autreRadioButton;

  @NonNull
  public final RadioButton deleteRadioButton;

  @NonNull
  public final RadioButton editeRadioButton;

  @NonNull
  public final RadioButton filleRadioButton;

  @NonNull
  public final RadioButton filsRadioButton;

  @NonNull
  public final RadioButton frereRadioButton;

  /**
   * Declared as a RadioGroup, so the view found under lienParenteButton must be a RadioGroup; a
   * single button there would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RadioGroup lienParenteButton;

  @NonNull
  public final RadioButton mereRadioButton;

  @NonNull
  public final RadioButton oncleRadioButton;

  @NonNull
  public final RadioButton pereRadioButton;

  /**
   * Field names follow the ids with underscores turned into camel case, so quiz_header_layout_id
   * becomes quizHeaderLayoutId and vscroll_content_area_id becomes vscrollContentAreaId.
   */
  @NonNull
  public final RelativeLayout quizHeaderLayoutId;

  @NonNull
  public final RadioButton soeurRadioButton;

  @NonNull
  public final RadioButton tanteRadioButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText txtuseremail;

  /**
   * Typed as a plain View, so any widget with this id is accepted.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ScrollView vscrollContentAreaId;

  /**
   * Private, so instances exist only through bind, which has already proved every argument
   * non-null; the constructor copies the references without checking them.
   */
  private AddParentBinding(@NonNull RelativeLayout rootView, @NonNull RadioGroup actionRadioGroup,
      @NonNull RelativeLayout actionRelativeLayout, @NonNull RadioButton autreRadioButton,
      @NonNull RadioButton deleteRadioButton, @NonNull RadioButton editeRadioButton,
      @NonNull RadioButton filleRadioButton, @NonNull RadioButton filsRadioButton,
      @NonNull RadioButton frereRadioButton, @NonNull RadioGroup lienParenteButton,
      @NonNull RadioButton mereRadioButton, @NonNull RadioButton oncleRadioButton,
      @NonNull RadioButton pereRadioButton, @NonNull RelativeLayout quizHeaderLayoutId,
      @NonNull RadioButton soeurRadioButton, @NonNull RadioButton tanteRadioButton,
      @NonNull TextView textView, @NonNull EditText txtuseremail, @NonNull View view,
      @NonNull ScrollView vscrollContentAreaId) {
    this.rootView = rootView;
    this.actionRadioGroup = actionRadioGroup;
    this.actionRelativeLayout = actionRelativeLayout;
    this.autreRadioButton = autreRadioButton;
    this.deleteRadioButton = deleteRadioButton;
    this.editeRadioButton = editeRadioButton;
    this.filleRadioButton = filleRadioButton;
    this.filsRadioButton = filsRadioButton;
    this.frereRadioButton = frereRadioButton;
    this.lienParenteButton = lienParenteButton;
    this.mereRadioButton = mereRadioButton;
    this.oncleRadioButton = oncleRadioButton;
    this.pereRadioButton = pereRadioButton;
    this.quizHeaderLayoutId = quizHeaderLayoutId;
    this.soeurRadioButton = soeurRadioButton;
    this.tanteRadioButton = tanteRadioButton;
    this.textView = textView;
    this.txtuseremail = txtuseremail;
    this.view = view;
    this.vscrollContentAreaId = vscrollContentAreaId;
  }

  /**
   * Returns the root that bind received, typed as RelativeLayout so no cast is needed at the call
   * site.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to produce
   * LayoutParams, and attaching is left to the caller.
   */
  @NonNull
  public static AddParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it receives addView.
   */
  @NonNull
  public static AddParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, yet parent still shapes the root's LayoutParams,
    // and the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.add_parent, parent, false);
    if (attachToParent) {
      // addView uses the LayoutParams the inflater has already set on root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nineteen lookups in field order. Any null result breaks out of the labelled block,
   * leaving id set to the failed id for the error message below.
   */
  @NonNull
  public static AddParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionRadioGroup;
      // Returns null when no view below rootView has this id; a view of another class would
      // instead fail the assignment with ClassCastException.
      RadioGroup actionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionRadioGroup == null) {
        break missingId;
      }

      id = R.id.actionRelativeLayout;
      RelativeLayout actionRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRelativeLayout == null) {
        break missingId;
      }

      id = R.id.autreRadioButton;
      RadioButton autreRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (autreRadioButton == null) {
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

      id = R.id.filleRadioButton;
      RadioButton filleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (filleRadioButton == null) {
        break missingId;
      }

      id = R.id.filsRadioButton;
      RadioButton filsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (filsRadioButton == null) {
        break missingId;
      }

      id = R.id.frereRadioButton;
      RadioButton frereRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (frereRadioButton == null) {
        break missingId;
      }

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

      id = R.id.quiz_header_layout_id;
      RelativeLayout quizHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (quizHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.soeurRadioButton;
      RadioButton soeurRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (soeurRadioButton == null) {
        break missingId;
      }

      id = R.id.tanteRadioButton;
      RadioButton tanteRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (tanteRadioButton == null) {
        break missingId;
      }

      // Only the first gap is reported. If both textView and view were missing, id would hold
      // R.id.textView at the break, and the lookup for view would never run.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtuseremail;
      EditText txtuseremail = ViewBindings.findChildViewById(rootView, id);
      if (txtuseremail == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every field argument for the constructor is known to be
      // non-null.
      id = R.id.vscroll_content_area_id;
      ScrollView vscrollContentAreaId = ViewBindings.findChildViewById(rootView, id);
      if (vscrollContentAreaId == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
      // is thrown here.
      return new AddParentBinding((RelativeLayout) rootView, actionRadioGroup, actionRelativeLayout,
          autreRadioButton, deleteRadioButton, editeRadioButton, filleRadioButton, filsRadioButton,
          frereRadioButton, lienParenteButton, mereRadioButton, oncleRadioButton, pereRadioButton,
          quizHeaderLayoutId, soeurRadioButton, tanteRadioButton, textView, txtuseremail, view,
          vscrollContentAreaId);
    }
    // Converts the id saved before the break into its resource name, such as package:id/entry, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised at bind time so a missing view is found at once rather than as a later null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
