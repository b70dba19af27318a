/*
 * Binds the dialog_msg layout, a RelativeLayout with one message TextView, through inflate and
 * then bind. With only one child there is a single check and no id tracking.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogMsgBinding
    implements ViewBinding
{

    private final RelativeLayout rootView;
    public final TextView messageTextView;

    private DialogMsgBinding(RelativeLayout rootView, TextView messageTextView)
    {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
    }

    public static DialogMsgBinding bind(View view)
    {
        // This one lookup decides the outcome. If found, the root is cast to RelativeLayout and
        // wrapped; if absent, the exception names messageTextView directly.
        TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.messageTextView);
        if (textview != null)
        {
            return new DialogMsgBinding((RelativeLayout)view, textview);
        } else
        {
            throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(R.id.messageTextView)).toString());
        }
    }

    public static DialogMsgBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Inflated unattached so the returned view is the layout root passed to bind. parent must
        // be non-null if attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_msg, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot()
    {
        return rootView;
    }
}
