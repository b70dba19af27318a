/*
 * Wraps the inflated quiz screen layout, whose root is a RelativeLayout, and holds typed
 * references to sixteen of its views so callers avoid repeated lookups. Callers get an instance
 * through inflate, which builds the view tree from R.layout.activity_quiz and hands it to bind, or
 * through bind directly on a tree inflated elsewhere. bind resolves every required id in a fixed
 * order and either returns a fully populated instance or throws. No field is null after
 * construction, and all references point into the same tree that getRoot returns.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ActivityQuizBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot, which narrows the ViewBinding
   * return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContentId;

  @NonNull
  public final RelativeLayout contentAreaId;

  @NonNull
  public final TextView countDownTextId;

  @NonNull
  public final LinearLayout hintContentBoxId;

  @NonNull
  public final ImageView hintImageId;

  @NonNull
  public final TextView hintTextBoxId;

  @NonNull
  public final ImageButton imageRedirectButtonId;

  @NonNull
  public final LinearLayout optionContainerAreaId;

  @NonNull
  public final TextView questionNoId;

  @NonNull
  public final TextView questionTextId;

  @NonNull
  public final RelativeLayout quizFooterLayoutId;

  @NonNull
  public final RelativeLayout quizHeaderLayoutId;

  @NonNull
  public final Button showHintButtonId;

  @NonNull
  public final Button submitButtonId;

  @NonNull
  public final TextView totalScoreId;

  @NonNull
  public final ScrollView vscrollContentAreaId;

  /**
   * Private so that bind is the only way to create an instance; it stores views that bind has
   * already checked and does not validate them again.
   */
  private ActivityQuizBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContentId, @NonNull RelativeLayout contentAreaId,
      @NonNull TextView countDownTextId, @NonNull LinearLayout hintContentBoxId,
      @NonNull ImageView hintImageId, @NonNull TextView hintTextBoxId,
      @NonNull ImageButton imageRedirectButtonId, @NonNull LinearLayout optionContainerAreaId,
      @NonNull TextView questionNoId, @NonNull TextView questionTextId,
      @NonNull RelativeLayout quizFooterLayoutId, @NonNull RelativeLayout quizHeaderLayoutId,
      @NonNull Button showHintButtonId, @NonNull Button submitButtonId,
      @NonNull TextView totalScoreId, @NonNull ScrollView vscrollContentAreaId) {
    this.rootView = rootView;
    this.buttonContentId = buttonContentId;
    this.contentAreaId = contentAreaId;
    this.countDownTextId = countDownTextId;
    this.hintContentBoxId = hintContentBoxId;
    this.hintImageId = hintImageId;
    this.hintTextBoxId = hintTextBoxId;
    this.imageRedirectButtonId = imageRedirectButtonId;
    this.optionContainerAreaId = optionContainerAreaId;
    this.questionNoId = questionNoId;
    this.questionTextId = questionTextId;
    this.quizFooterLayoutId = quizFooterLayoutId;
    this.quizHeaderLayoutId = quizHeaderLayoutId;
    this.showHintButtonId = showHintButtonId;
    this.submitButtonId = submitButtonId;
    this.totalScoreId = totalScoreId;
    this.vscrollContentAreaId = vscrollContentAreaId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so no parent layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters can be resolved against it, but
    // attachToRoot is false so the return value is the inflated layout root rather than the
    // parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_quiz, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView ends in a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout; any other root type fails the cast in
   * the return statement with a ClassCastException, even when every child view is found.
   */
  @NonNull
  public static ActivityQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is a single failure exit: each step records its id before the lookup, and
    // any null result breaks out with id naming the first view that could not be found. Views
    // after that one are never looked up.
    missingId: {
      id = R.id.button_content_id;
      LinearLayout buttonContentId = ViewBindings.findChildViewById(rootView, id);
      if (buttonContentId == null) {
        break missingId;
      }

      id = R.id.content_area_id;
      RelativeLayout contentAreaId = ViewBindings.findChildViewById(rootView, id);
      if (contentAreaId == null) {
        break missingId;
      }

      id = R.id.count_down_text_id;
      TextView countDownTextId = ViewBindings.findChildViewById(rootView, id);
      if (countDownTextId == null) {
        break missingId;
      }

      id = R.id.hint_content_box_id;
      LinearLayout hintContentBoxId = ViewBindings.findChildViewById(rootView, id);
      if (hintContentBoxId == null) {
        break missingId;
      }

      id = R.id.hint_image_id;
      ImageView hintImageId = ViewBindings.findChildViewById(rootView, id);
      if (hintImageId == null) {
        break missingId;
      }

      id = R.id.hint_text_box_id;
      TextView hintTextBoxId = ViewBindings.findChildViewById(rootView, id);
      if (hintTextBoxId == null) {
        break missingId;
      }

      id = R.id.image_redirect_button_id;
      ImageButton imageRedirectButtonId = ViewBindings.findChildViewById(rootView, id);
      if (imageRedirectButtonId == null) {
        break missingId;
      }

      id = R.id.option_container_area_id;
      LinearLayout optionContainerAreaId = ViewBindings.findChildViewById(rootView, id);
      if (optionContainerAreaId == null) {
        break missingId;
      }

      id = R.id.question_no_id;
      TextView questionNoId = ViewBindings.findChildViewById(rootView, id);
      if (questionNoId == null) {
        break missingId;
      }

      id = R.id.question_text_id;
      TextView questionTextId = ViewBindings.findChildViewById(rootView, id);
      if (questionTextId == null) {
        break missingId;
      }

      id = R.id.quiz_footer_layout_id;
      RelativeLayout quizFooterLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (quizFooterLayoutId == null) {
        break missingId;
      }

      id = R.id.quiz_header_layout_id;
      RelativeLayout quizHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (quizHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.show_hint_button_id;
      Button showHintButtonId = ViewBindings.findChildViewById(rootView, id);
      if (showHintButtonId == null) {
        break missingId;
      }

      id = R.id.submit_button_id;
      Button submitButtonId = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonId == null) {
        break missingId;
      }

      id = R.id.total_score_id;
      TextView totalScoreId = ViewBindings.findChildViewById(rootView, id);
      if (totalScoreId == null) {
        break missingId;
      }

      id = R.id.vscroll_content_area_id;
      ScrollView vscrollContentAreaId = ViewBindings.findChildViewById(rootView, id);
      if (vscrollContentAreaId == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found their views.
      return new ActivityQuizBinding((RelativeLayout) rootView, buttonContentId, contentAreaId,
          countDownTextId, hintContentBoxId, hintImageId, hintTextBoxId, imageRedirectButtonId,
          optionContainerAreaId, questionNoId, questionTextId, quizFooterLayoutId,
          quizHeaderLayoutId, showHintButtonId, submitButtonId, totalScoreId, vscrollContentAreaId);
    }
    // Example: if the tree has the first twelve views but lacks show_hint_button_id, the
    // thirteenth lookup returns null with id still set to R.id.show_hint_button_id. The message
    // then ends with that id's full resource name, and submit, total score and scroll views are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
