/*
 * Wraps the dialog_choice_4_button layout so callers get typed references to its four choice
 * buttons, two text views and a plain view instead of repeated findViewById calls. Either inflate
 * overload builds the view tree and hands the root to bind. bind resolves every child by id, fails
 * on the first absent one, and only then runs the private constructor. getRoot returns the
 * LinearLayout root that bind cast from the passed view, so the layout's top element must be a
 * LinearLayout.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DialogChoice4ButtonBinding
    implements ViewBinding
{

    /**
     * Kept private and exposed only through getRoot, which fulfils the ViewBinding contract with
     * the narrower LinearLayout type.
     */
    private final LinearLayout rootView;
    public final Button choix1Button;
    public final Button choix2Button;
    public final Button choix3Button;
    public final Button choix4Button;
    public final TextView textView1;
    public final TextView titleTextView;
    public final View view;

    private DialogChoice4ButtonBinding(LinearLayout rootView, Button choix1Button, Button choix2Button, Button choix3Button, Button choix4Button, TextView textView1, TextView titleTextView, View view)
    {
        this.rootView = rootView;
        this.choix1Button = choix1Button;
        this.choix2Button = choix2Button;
        this.choix3Button = choix3Button;
        this.choix4Button = choix4Button;
        this.textView1 = textView1;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    public static DialogChoice4ButtonBinding bind(View view)
    {
        // i always holds the id being looked up, so when a lookup returns null the exception below
        // names that exact view. For example, a layout lacking choix3Button stops at the third
        // check with i set to R.id.choix3Button, and the later ids are never searched.
        int i = R.id.choix1Button;
        Button button = (Button)ViewBindings.findChildViewById(view, R.id.choix1Button);
        if (button != null)
        {
            i = R.id.choix2Button;
            Button button1 = (Button)ViewBindings.findChildViewById(view, R.id.choix2Button);
            if (button1 != null)
            {
                i = R.id.choix3Button;
                Button button2 = (Button)ViewBindings.findChildViewById(view, R.id.choix3Button);
                if (button2 != null)
                {
                    i = R.id.choix4Button;
                    Button button3 = (Button)ViewBindings.findChildViewById(view, R.id.choix4Button);
                    if (button3 != null)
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
                                    // Reached only when all seven lookups succeeded. The root cast
                                    // throws ClassCastException if the layout's top element is not
                                    // a LinearLayout.
                                    return new DialogChoice4ButtonBinding((LinearLayout)view, button, button1, button2, button3, textview, textview1, view1);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DialogChoice4ButtonBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DialogChoice4ButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Inflating with attachToParent false keeps the returned view as the layout root while
        // still letting parent supply layout params; passing true would return the parent instead.
        // Attaching is then done by hand, which needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_choice_4_button, parent, false);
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
