/*
 * Binds the dialog_fix_time layout, a RelativeLayout holding a title text view, a TimePicker and a
 * plain view. inflate builds the tree and passes its root to bind. bind resolves the three
 * children in order and either returns the binding or throws naming the first missing id.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogFixTimeBinding
    implements ViewBinding
{

    private final RelativeLayout rootView;
    public final TextView dialogTitleTextView;
    public final TimePicker heureArriveeTimePicker;
    public final View viewComment;

    private DialogFixTimeBinding(RelativeLayout rootView, TextView dialogTitleTextView, TimePicker heureArriveeTimePicker, View viewComment)
    {
        this.rootView = rootView;
        this.dialogTitleTextView = dialogTitleTextView;
        this.heureArriveeTimePicker = heureArriveeTimePicker;
        this.viewComment = viewComment;
    }

    public static DialogFixTimeBinding bind(View view)
    {
        // i tracks the current lookup. A layout without heureArriveeTimePicker passes the title
        // check, sets i to that id and fails, so viewComment is never searched and the message
        // names the picker.
        int i = R.id.dialogTitleTextView;
        TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.dialogTitleTextView);
        if (textview != null)
        {
            i = R.id.heureArriveeTimePicker;
            TimePicker timepicker = (TimePicker)ViewBindings.findChildViewById(view, R.id.heureArriveeTimePicker);
            if (timepicker != null)
            {
                i = R.id.viewComment;
                View view1 = ViewBindings.findChildViewById(view, R.id.viewComment);
                if (view1 != null)
                {
                    // The root cast requires a RelativeLayout at the top of the layout. Anything
                    // else throws ClassCastException here, after all lookups succeeded.
                    return new DialogFixTimeBinding((RelativeLayout)view, textview, timepicker, view1);
                }
            }
        }
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogFixTimeBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogFixTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Not attached during inflation so bind gets the layout root; a true attachToParent then
        // requires a non-null parent.
        View view = inflater.inflate(R.layout.dialog_fix_time, parent, false);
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
