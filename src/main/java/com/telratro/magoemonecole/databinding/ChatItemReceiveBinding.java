/*
 * Binds the chat_item_receive layout: a LinearLayout root and six required children, among them
 * two LinearLayouts and an ImageView. bind looks the children up below the root in field order and
 * fails on the first absent one, so the six fields are set together or not at all. It uses the
 * same R.id.date_sms and R.id.text_sms constants as ChatItemSendBinding, which requires only those
 * two ids.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ChatItemReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateSms;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final LinearLayout formTitle;

  @NonNull
  public final ImageView imgSms;

  @NonNull
  public final TextView textSms;

  @NonNull
  public final TextView textTile;

  private ChatItemReceiveBinding(@NonNull LinearLayout rootView, @NonNull TextView dateSms,
      @NonNull LinearLayout form, @NonNull LinearLayout formTitle, @NonNull ImageView imgSms,
      @NonNull TextView textSms, @NonNull TextView textTile) {
    this.rootView = rootView;
    this.dateSms = dateSms;
    this.form = form;
    this.formTitle = formTitle;
    this.imgSms = imgSms;
    this.textSms = textSms;
    this.textTile = textTile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. Attaching, if
    // requested, is done by addView below.
    View root = inflater.inflate(R.layout.chat_item_receive, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemReceiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first, so a layout lacking several of these views reports date_sms whenever
      // date_sms is among them.
      id = R.id.date_sms;
      TextView dateSms = ViewBindings.findChildViewById(rootView, id);
      if (dateSms == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.form_title;
      LinearLayout formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.img_sms;
      ImageView imgSms = ViewBindings.findChildViewById(rootView, id);
      if (imgSms == null) {
        break missingId;
      }

      id = R.id.text_sms;
      TextView textSms = ViewBindings.findChildViewById(rootView, id);
      if (textSms == null) {
        break missingId;
      }

      id = R.id.text_tile;
      TextView textTile = ViewBindings.findChildViewById(rootView, id);
      if (textTile == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Another type throws ClassCastException here, after all
      // six lookups have succeeded.
      return new ChatItemReceiveBinding((LinearLayout) rootView, dateSms, form, formTitle, imgSms,
          textSms, textTile);
    }
    // For example, with date_sms, form and form_title present but img_sms absent, id holds
    // R.id.img_sms and the message ends with a name of the form <package>:id/img_sms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
