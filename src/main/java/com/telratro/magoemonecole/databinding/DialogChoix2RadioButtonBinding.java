/*
 * Gives typed access to the dialog_choix_2_radio_button layout: a radio group with three radio
 * buttons, negative and positive buttons, two text views and a plain view. inflate builds the tree
 * from the layout resource and passes its root to bind. bind looks up each child id in a fixed
 * order and keeps the id of the current lookup so a failure can name it. It builds the binding
 * only when all nine are found, and the object holds just those references plus the LinearLayout
 * root returned by getRoot.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogChoix2RadioButtonBinding
    implements ViewBinding
{

    private final LinearLayout rootView;
    /**
     * The three modul radio buttons are separate fields rather than being reached through this
     * group. bind only checks that each id exists somewhere below the root, not that the buttons
     * sit inside the group.
     */
    public final RadioGroup actionToDoRadioGroup;
    public final RadioButton modul1RadioButton;
    public final RadioButton modul2RadioButton;
    public final RadioButton modul3RadioButton;
    public final Button negativeButton;
    public final Button positiveButton;
    public final TextView textView1;
    public final TextView titleTextView;
    public final View view;

    private DialogChoix2RadioButtonBinding(LinearLayout rootView, RadioGroup actionToDoRadioGroup, RadioButton modul1RadioButton, RadioButton modul2RadioButton, RadioButton modul3RadioButton, Button negativeButton, Button positiveButton, TextView textView1, TextView titleTextView, View view)
    {
        this.rootView = rootView;
        this.actionToDoRadioGroup = actionToDoRadioGroup;
        this.modul1RadioButton = modul1RadioButton;
        this.modul2RadioButton = modul2RadioButton;
        this.modul3RadioButton = modul3RadioButton;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.textView1 = textView1;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    public static DialogChoix2RadioButtonBinding bind(View view)
    {
        // Each step updates i before searching, so the throw at the end reports the first id that
        // came back null. With positiveButton missing, the five lookups before it succeed and i
        // becomes R.id.positiveButton. textView1, titleTextView and view are then never searched.
        int i = R.id.actionToDoRadioGroup;
        RadioGroup radiogroup = (RadioGroup)ViewBindings.findChildViewById(view, R.id.actionToDoRadioGroup);
        if (radiogroup != null)
        {
            i = R.id.modul1RadioButton;
            RadioButton radiobutton = (RadioButton)ViewBindings.findChildViewById(view, R.id.modul1RadioButton);
            if (radiobutton != null)
            {
                i = R.id.modul2RadioButton;
                RadioButton radiobutton1 = (RadioButton)ViewBindings.findChildViewById(view, R.id.modul2RadioButton);
                if (radiobutton1 != null)
                {
                    i = R.id.modul3RadioButton;
                    RadioButton radiobutton2 = (RadioButton)ViewBindings.findChildViewById(view, R.id.modul3RadioButton);
                    if (radiobutton2 != null)
                    {
                        i = R.id.negativeButton;
                        Button button = (Button)ViewBindings.findChildViewById(view, R.id.negativeButton);
                        if (button != null)
                        {
                            i = R.id.positiveButton;
                            Button button1 = (Button)ViewBindings.findChildViewById(view, R.id.positiveButton);
                            if (button1 != null)
                            {
                                i = R.id.textView1;
                                TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.textView1);
                                if (textview != null)
                                {
                                    i = R.id.titleTextView;
                                    TextView textview1 = (TextView)ViewBindings.findChildViewById(view, R.id.titleTextView);
                                    if (textview1 != null)
                                    {
                                        i = R.id.view;
                                        View view1 = ViewBindings.findChildViewById(view, R.id.view);
                                        if (view1 != null)
                                        {
                                            // The passed view itself becomes the root, cast to
                                            // LinearLayout, so bind must be given the layout's top
                                            // view rather than a parent or child of it.
                                            return new DialogChoix2RadioButtonBinding((LinearLayout)view, radiogroup, radiobutton, radiobutton1, radiobutton2, button, button1, textview, textview1, view1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full package:type/entry form, which makes the failing id
        // readable in the crash message. It is evaluated only on this failure path.
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogChoix2RadioButtonBinding inflate(LayoutInflater inflater)
    {
        // Shorthand with no parent, so the inflated root gets no layout params from a container
        // and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static DialogChoix2RadioButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Not attached during inflation so the returned view is the layout root that bind expects.
        // A true attachToParent then requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.dialog_choix_2_radio_button, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot()
    {
        return rootView;
    }
}
