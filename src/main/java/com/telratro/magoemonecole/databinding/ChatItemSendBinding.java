/*
 * Binds the chat_item_send layout, a LinearLayout root with two required TextView children,
 * dateSms and textSms. inflate builds the tree and passes it to bind. bind looks up both ids and
 * throws a NullPointerException naming the first one it cannot find. The two ids are the same R.id
 * constants that ChatItemReceiveBinding also requires.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ChatItemSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateSms;

  @NonNull
  public final TextView textSms;

  private ChatItemSendBinding(@NonNull LinearLayout rootView, @NonNull TextView dateSms,
      @NonNull TextView textSms) {
    this.rootView = rootView;
    this.dateSms = dateSms;
    this.textSms = textSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemSendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching, if requested,
    // happens through addView.
    View root = inflater.inflate(R.layout.chat_item_send, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemSendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.date_sms;
      TextView dateSms = ViewBindings.findChildViewById(rootView, id);
      if (dateSms == null) {
        break missingId;
      }

      id = R.id.text_sms;
      TextView textSms = ViewBindings.findChildViewById(rootView, id);
      if (textSms == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChatItemSendBinding((LinearLayout) rootView, dateSms, textSms);
    }
    // For example, if date_sms is found but text_sms is not, id holds R.id.text_sms and the
    // message ends with a name of the form <package>:id/text_sms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
