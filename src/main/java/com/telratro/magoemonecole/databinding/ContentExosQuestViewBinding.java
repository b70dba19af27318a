/*
 * Collects seventeen child views of one RelativeLayout-rooted layout into typed, non-null public
 * fields: seven text views, three linear layouts, three relative layouts, two buttons, an image
 * button and a scroll view. Callers get an instance from inflate, which builds the tree and
 * forwards it to bind, or from bind on a tree they already hold. bind resolves each ID in a fixed
 * order and gives up at the first one missing, so an instance is either complete or never created.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentExosQuestViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Together with the final public fields, this
   * means a binding keeps referring to the same views for its whole life.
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
  public final TextView headerTextView1;

  @NonNull
  public final TextView headerTextView2;

  @NonNull
  public final LinearLayout hintContentBoxId;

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
   * Parameters follow the alphabetical order of the fields, and bind must pass its locals in
   * exactly this order. Seven neighbouring parameters share the TextView type, so a swapped pair
   * would still compile and silently bind the wrong views.
   */
  private ContentExosQuestViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContentId, @NonNull RelativeLayout contentAreaId,
      @NonNull TextView countDownTextId, @NonNull TextView headerTextView1,
      @NonNull TextView headerTextView2, @NonNull LinearLayout hintContentBoxId,
      @NonNull TextView hintTextBoxId, @NonNull ImageButton imageRedirectButtonId,
      @NonNull LinearLayout optionContainerAreaId, @NonNull TextView questionNoId,
      @NonNull TextView questionTextId, @NonNull RelativeLayout quizFooterLayoutId,
      @NonNull RelativeLayout quizHeaderLayoutId, @NonNull Button showHintButtonId,
      @NonNull Button submitButtonId, @NonNull TextView totalScoreId,
      @NonNull ScrollView vscrollContentAreaId) {
    this.rootView = rootView;
    this.buttonContentId = buttonContentId;
    this.contentAreaId = contentAreaId;
    this.countDownTextId = countDownTextId;
    this.headerTextView1 = headerTextView1;
    this.headerTextView2 = headerTextView2;
    this.hintContentBoxId = hintContentBoxId;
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
    // The covariant return type lets callers use the RelativeLayout without casting, while
    // ViewBinding users still see a plain View.
    return rootView;
  }

  @NonNull
  public static ContentExosQuestViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExosQuestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent, if given, only shapes the root's layout parameters,
    // and the explicit addView below performs the attach, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_exos_quest_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExosQuestViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every lookup follows the same pattern: set id, search, break on null. For example, if
    // content_area_id is missing, the lookups for the remaining fifteen IDs are skipped and the
    // error names content_area_id, even when others are also absent.
    missingId: {
      id = R.id.button_content_id;
      // findChildViewById searches below the root, not the root itself. If the view carrying this
      // ID is not a LinearLayout, the assignment throws ClassCastException instead of reaching the
      // missing-view error.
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

      id = R.id.headerTextView_1;
      TextView headerTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView1 == null) {
        break missingId;
      }

      id = R.id.headerTextView_2;
      TextView headerTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView2 == null) {
        break missingId;
      }

      id = R.id.hint_content_box_id;
      LinearLayout hintContentBoxId = ViewBindings.findChildViewById(rootView, id);
      if (hintContentBoxId == null) {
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

      // Reached only when all seventeen lookups returned a view. The root cast is unchecked, so a
      // root of another type throws ClassCastException here.
      return new ContentExosQuestViewBinding((RelativeLayout) rootView, buttonContentId,
          contentAreaId, countDownTextId, headerTextView1, headerTextView2, hintContentBoxId,
          hintTextBoxId, imageRedirectButtonId, optionContainerAreaId, questionNoId, questionTextId,
          quizFooterLayoutId, quizHeaderLayoutId, showHintButtonId, submitButtonId, totalScoreId,
          vscrollContentAreaId);
    }
    // id still holds the ID whose lookup broke out of the block, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
