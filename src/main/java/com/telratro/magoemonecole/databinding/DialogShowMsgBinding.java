/*
 * Binds the dialog_show_msg layout, whose ScrollView root holds a title text view, a message text
 * view and a plain view. inflate creates the tree, and bind resolves the three children in order.
 * It throws on the first missing one before the private constructor stores them.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogShowMsgBinding
    implements ViewBinding
{

    private final ScrollView rootView;
    public final TextView dialogTitle;
    public final TextView messageTextView;
    public final View viewComment;

    private DialogShowMsgBinding(ScrollView rootView, TextView dialogTitle, TextView messageTextView, View viewComment)
    {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.messageTextView = messageTextView;
        this.viewComment = viewComment;
    }

    public static DialogShowMsgBinding bind(View view)
    {
        // The layout id is dialog_title while the field is dialogTitle. i tracks each lookup, so a
        // missing messageTextView, for example, leaves i at R.id.messageTextView after the title
        // resolves, and that name goes into the exception.
        int i = R.id.dialog_title;
        TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.dialog_title);
        if (textview != null)
        {
            i = R.id.messageTextView;
            TextView textview1 = (TextView)ViewBindings.findChildViewById(view, R.id.messageTextView);
            if (textview1 != null)
            {
                i = R.id.viewComment;
                View view1 = ViewBindings.findChildViewById(view, R.id.viewComment);
                if (view1 != null)
                {
                    // The passed view becomes the ScrollView root, so bind must receive the
                    // layout's top view and not one of its children.
                    return new DialogShowMsgBinding((ScrollView)view, textview, textview1, view1);
                }
            }
        }
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogShowMsgBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogShowMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Unattached inflation keeps the ScrollView as the returned view for bind; a true
        // attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_show_msg, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ScrollView getRoot()
    {
        return rootView;
    }
}
