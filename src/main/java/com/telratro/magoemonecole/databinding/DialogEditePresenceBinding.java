/*
 * Holds typed references into the dialog_edite_presence layout: a radio group with two radio
 * buttons, two EditText fields, two TextInputLayout wrappers, a title text view and a plain view.
 * Creating it goes through inflate, which builds the tree and calls bind. bind checks the nine ids
 * one after another and throws on the first absent one, so a partly built binding never exists.
 * The root is a LinearLayout returned by getRoot.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;

public final class DialogEditePresenceBinding
    implements ViewBinding
{

    private final LinearLayout rootView;
    public final RadioGroup actionRadioGroup;
    /**
     * Only heureDepartEditText has a TextInputLayout field named to match; the other wrapper is
     * labelTextInputLayout. bind does not tie either wrapper to a particular EditText.
     */
    public final EditText heureArriveeEditText;
    public final EditText heureDepartEditText;
    public final TextInputLayout heureDepartTextInputLayout;
    public final TextInputLayout labelTextInputLayout;
    public final RadioButton modul1RadioButton;
    public final RadioButton modul2RadioButton;
    public final TextView titleTextView;
    public final View view;

    private DialogEditePresenceBinding(LinearLayout rootView, RadioGroup actionRadioGroup, EditText heureArriveeEditText, EditText heureDepartEditText, TextInputLayout heureDepartTextInputLayout, TextInputLayout labelTextInputLayout, RadioButton modul1RadioButton, 
            RadioButton modul2RadioButton, TextView titleTextView, View view)
    {
        this.rootView = rootView;
        this.actionRadioGroup = actionRadioGroup;
        this.heureArriveeEditText = heureArriveeEditText;
        this.heureDepartEditText = heureDepartEditText;
        this.heureDepartTextInputLayout = heureDepartTextInputLayout;
        this.labelTextInputLayout = labelTextInputLayout;
        this.modul1RadioButton = modul1RadioButton;
        this.modul2RadioButton = modul2RadioButton;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    public static DialogEditePresenceBinding bind(View view)
    {
        // i follows the lookup under way. If labelTextInputLayout is absent, the four lookups
        // before it succeed, i is set to R.id.labelTextInputLayout and the if fails. Control drops
        // to the throw, so the message names that id, and the radio buttons, title and view are
        // not searched.
        int i = R.id.actionRadioGroup;
        RadioGroup radiogroup = (RadioGroup)ViewBindings.findChildViewById(view, R.id.actionRadioGroup);
        if (radiogroup != null)
        {
            i = R.id.heureArriveeEditText;
            EditText edittext = (EditText)ViewBindings.findChildViewById(view, R.id.heureArriveeEditText);
            if (edittext != null)
            {
                i = R.id.heureDepartEditText;
                EditText edittext1 = (EditText)ViewBindings.findChildViewById(view, R.id.heureDepartEditText);
                if (edittext1 != null)
                {
                    i = R.id.heureDepartTextInputLayout;
                    // TextInputLayout comes from the Material components library, so that library
                    // must be on the classpath for this binding to load.
                    TextInputLayout textinputlayout = (TextInputLayout)ViewBindings.findChildViewById(view, R.id.heureDepartTextInputLayout);
                    if (textinputlayout != null)
                    {
                        i = R.id.labelTextInputLayout;
                        TextInputLayout textinputlayout1 = (TextInputLayout)ViewBindings.findChildViewById(view, R.id.labelTextInputLayout);
                        if (textinputlayout1 != null)
                        {
                            i = R.id.modul1RadioButton;
                            RadioButton radiobutton = (RadioButton)ViewBindings.findChildViewById(view, R.id.modul1RadioButton);
                            if (radiobutton != null)
                            {
                                i = R.id.modul2RadioButton;
                                RadioButton radiobutton1 = (RadioButton)ViewBindings.findChildViewById(view, R.id.modul2RadioButton);
                                if (radiobutton1 != null)
                                {
                                    i = R.id.titleTextView;
                                    TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.titleTextView);
                                    if (textview != null)
                                    {
                                        i = R.id.view;
                                        View view1 = ViewBindings.findChildViewById(view, R.id.view);
                                        if (view1 != null)
                                        {
                                            // Argument order here must match the constructor's
                                            // parameter order. The two EditTexts share a type, as
                                            // do the two TextInputLayouts, so swapping either pair
                                            // would compile but bind the wrong views.
                                            return new DialogEditePresenceBinding((LinearLayout)view, radiogroup, edittext, edittext1, textinputlayout, textinputlayout1, radiobutton, radiobutton1, textview, view1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends here; getResourceName turns i into a readable name for the crash
        // message.
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogEditePresenceBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogEditePresenceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Inflated unattached so the returned view is the LinearLayout root bind casts. A true
        // attachToParent then needs a non-null parent for addView.
        View view = inflater.inflate(R.layout.dialog_edite_presence, parent, false);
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
