/*
 * Binds the activity_channel_4 layout's Stream chat views to public final fields: the message
 * list, its header, the message input and a plain TextView for the typing header. The root is a
 * ConstraintLayout. The inflate overloads build the tree and delegate to bind, which looks up the
 * four children in a fixed order. bind builds the instance only if all four are found, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

import io.getstream.chat.android.ui.message.input.MessageInputView;
import io.getstream.chat.android.ui.message.list.MessageListView;
import io.getstream.chat.android.ui.message.list.header.MessageListHeaderView;

public final class ActivityChannel4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageInputView messageInputView;

  @NonNull
  public final MessageListHeaderView messageListHeaderView;

  @NonNull
  public final MessageListView messageListView;

  @NonNull
  public final TextView typingHeaderView;

  /**
   * Private, so only bind creates instances, after confirming none of the four views is null.
   */
  private ActivityChannel4Binding(@NonNull ConstraintLayout rootView,
      @NonNull MessageInputView messageInputView,
      @NonNull MessageListHeaderView messageListHeaderView, @NonNull MessageListView messageListView,
      @NonNull TextView typingHeaderView) {
    this.rootView = rootView;
    this.messageInputView = messageInputView;
    this.messageListHeaderView = messageListHeaderView;
    this.messageListView = messageListView;
    this.typingHeaderView = typingHeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannel4Binding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannel4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only shapes the root's layout params. Attachment is done by hand below
    // and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_channel_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannel4Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first view not found, and
    // any views already found are discarded. For example, if only typingHeaderView is absent, the
    // first three lookups succeed and id ends as R.id.typingHeaderView.
    missingId: {
      id = R.id.messageInputView;
      MessageInputView messageInputView = ViewBindings.findChildViewById(rootView, id);
      if (messageInputView == null) {
        break missingId;
      }

      id = R.id.messageListHeaderView;
      MessageListHeaderView messageListHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (messageListHeaderView == null) {
        break missingId;
      }

      id = R.id.messageListView;
      MessageListView messageListView = ViewBindings.findChildViewById(rootView, id);
      if (messageListView == null) {
        break missingId;
      }

      id = R.id.typingHeaderView;
      // This is looked up as a plain TextView, so any view with this ID that is not assignable to
      // TextView fails when the lookup result is assigned.
      TextView typingHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (typingHeaderView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four lookups succeed, so a root of
      // another type is reported as a ClassCastException here.
      return new ActivityChannel4Binding((ConstraintLayout) rootView, messageInputView,
          messageListHeaderView, messageListView, typingHeaderView);
    }
    // This turns the failing numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
