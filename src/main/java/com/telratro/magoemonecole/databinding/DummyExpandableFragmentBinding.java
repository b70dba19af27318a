/*
 * Binds the dummy_expandable_fragment layout, a FrameLayout holding an ExpandableListView and a
 * title text view. inflate builds the tree and calls bind, which finds the list and the title by
 * id and throws naming the first one missing. The dummyfragBg field is not looked up: it is the
 * same object as the root, so getRoot and dummyfragBg always return one view.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class DummyExpandableFragmentBinding
    implements ViewBinding
{

    private final FrameLayout rootView;
    public final ExpandableListView dummyExpandableListView;
    public final FrameLayout dummyfragBg;
    public final TextView textViewTitle;

    private DummyExpandableFragmentBinding(FrameLayout rootView, ExpandableListView dummyExpandableListView, FrameLayout dummyfragBg, TextView textViewTitle)
    {
        this.rootView = rootView;
        this.dummyExpandableListView = dummyExpandableListView;
        this.dummyfragBg = dummyfragBg;
        this.textViewTitle = textViewTitle;
    }

    public static DummyExpandableFragmentBinding bind(View view)
    {
        // Only two lookups can fail here, since dummyfragBg needs none. i starts at the list id
        // and moves to textViewTitle only after the list is found.
        int i = R.id.dummy_expandableListView;
        ExpandableListView expandablelistview = (ExpandableListView)ViewBindings.findChildViewById(view, R.id.dummy_expandableListView);
        if (expandablelistview != null)
        {
            // The root view doubles as the dummyfragBg view
            FrameLayout framelayout = (FrameLayout)view;
            // The cast above runs before the title lookup, so a non-FrameLayout root throws
            // ClassCastException even when textViewTitle is missing.
            i = R.id.textViewTitle;
            TextView textview = (TextView)ViewBindings.findChildViewById(view, R.id.textViewTitle);
            if (textview != null)
            {
                return new DummyExpandableFragmentBinding(framelayout, expandablelistview, framelayout, textview);
            }
        }
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(view.getResources().getResourceName(i)).toString());
    }

    public static DummyExpandableFragmentBinding inflate(LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    public static DummyExpandableFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Unattached inflation returns the FrameLayout itself, which bind needs as both root and
        // dummyfragBg; a true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.dummy_expandable_fragment, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public FrameLayout getRoot()
    {
        return rootView;
    }
}
