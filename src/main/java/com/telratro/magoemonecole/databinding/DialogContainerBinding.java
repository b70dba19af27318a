/*
 * Binds the dialog_container layout, whose top element is a ScrollView. It exposes a radio group
 * with delete and edit radio buttons, two relative layouts, two linear layouts, a title text view
 * and a plain view. Control runs from inflate to bind, which searches the inflated tree for each
 * of nine ids in a set order and records the id it is on. It either throws naming the first
 * missing one or hands all references to the private constructor, and getRoot returns the
 * ScrollView.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogContainerBinding
    implements ViewBinding
{

    /**
     * Typed as ScrollView, unlike the other root-holding bindings. bind casts the passed view to
     * it, so the root must be a ScrollView or a ClassCastException follows once all lookups
     * succeed.
     */
    private final ScrollView rootView;
    public final RadioGroup actionRadioGroup;
    public final RelativeLayout actionRelativeLayout;
    public final RadioButton deleteRadioButton;
    public final RadioButton editeRadioButton;
    public final LinearLayout linearLaoutContainer;
    public final LinearLayout linearLayout1;
    public final RelativeLayout quizHeaderLayoutId;
    public final TextView titleTextView;
    public final View view;

    private DialogContainerBinding(ScrollView rootView, RadioGroup actionRadioGroup, RelativeLayout actionRelativeLayout, RadioButton deleteRadioButton, RadioButton editeRadioButton, LinearLayout linearLaoutContainer, LinearLayout linearLayout1, RelativeLayout quizHeaderLayoutId, TextView titleTextView, View view)
    {
        this.rootView = rootView;
        this.actionRadioGroup = actionRadioGroup;
        this.actionRelativeLayout = actionRelativeLayout;
        this.deleteRadioButton = deleteRadioButton;
        this.editeRadioButton = editeRadioButton;
        this.linearLaoutContainer = linearLaoutContainer;
        this.linearLayout1 = linearLayout1;
        this.quizHeaderLayoutId = quizHeaderLayoutId;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    public static DialogContainerBinding bind(View view)
    {
        // Lookups follow the constructor's parameter order, and i is overwritten before each one.
        // For example, a missing quiz_header_layout_id leaves i at that id after six successful
        // lookups, and the message names it.
        int i = R.id.actionRadioGroup;
        RadioGroup radiogroup = (RadioGroup)ViewBindings.findChildViewById(view, R.id.actionRadioGroup);
        if (radiogroup != null)
        {
            i = R.id.actionRelativeLayout;
            RelativeLayout relativelayout = (RelativeLayout)ViewBindings.findChildViewById(view, R.id.actionRelativeLayout);
            if (relativelayout != null)
            {
                i = R.id.deleteRadioButton;
                RadioButton radiobutton = (RadioButton)ViewBindings.findChildViewById(view, R.id.deleteRadioButton);
                if (radiobutton != null)
                {
                    i = R.id.editeRadioButton;
                    RadioButton radiobutton1 = (RadioButton)ViewBindings.findChildViewById(view, R.id.editeRadioButton);
                    if (radiobutton1 != null)
                    {
                        i = R.id.linearLaoutContainer;
                        LinearLayout linearlayout = (LinearLayout)ViewBindings.findChildViewById(view, R.id.linearLaoutContainer);
                        if (linearlayout != null)
                        {
                            // The layout id linearLayout_1 maps to the field linearLayout1, and
                            // quiz_header_layout_id below maps to quizHeaderLayoutId. A search by
                            // field name will therefore not find the id.
                            i = R.id.linearLayout_1;
                            LinearLayout linearlayout1 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.linearLayout_1);
                            if (linearlayout1 != null)
                            {
                                i = R.id.quiz_header_layout_id;
                                RelativeLayout relativelayout1 = (RelativeLayout)ViewBindings.findChildViewById(view, R.id.quiz_header_layout_id);
                                if (relativelayout1 != null)
                                {
                                    i = R.id.titleTextView;
                                    TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.titleTextView);
                                    if (textview != null)
                                    {
                                        i = R.id.view;
                                        View view1 = ViewBindings.findChildViewById(view, R.id.view);
                                        if (view1 != null)
                                        {
                                            // Reached only after all nine children resolved. The
                                            // radio buttons and their group are passed separately,
                                            // and nothing checks that the buttons lie inside the
                                            // group.
                                            return new DialogContainerBinding((ScrollView)view, radiogroup, relativelayout, radiobutton, radiobutton1, linearlayout, linearlayout1, relativelayout1, textview, view1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null lookup falls through the nested ifs to this single throw, which is why i must
        // be set before each search rather than after.
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogContainerBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching so the returned view is the ScrollView itself, which bind
        // needs. With attachToParent true, the parent must be non-null for addView.
        View view = inflater.inflate(R.layout.dialog_container, parent, false);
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
