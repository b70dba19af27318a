/*
 * Shows an expandable list of group titles and their child strings on a colored background, headed
 * by the category's second-level label. The constructor stores the titles and the
 * title-to-children map, and onCreateView hands both to an ExpandableListAdapter.
 */
package com.telratro.magoemonecole.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.ExpandableListAdapter;
import com.telratro.magoemonecole.model.DataModel;

import java.util.HashMap;
import java.util.List;

public class DummyFragment_2 extends Fragment {
    Context context;
    int color;
    String title;
    List<DataModel> listItem;
    DataModel dataModel;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;

    /**
     * Leaves every field at its default; only the other constructor supplies the data onCreateView
     * reads.
     */
    public DummyFragment_2() {

    }

    /**
     * The background color is read from the category's IMAGE_SRC_ITEM, and the heading later comes
     * from the same model.
     */
    public DummyFragment_2(Context context, DataModel dataModel, List<DataModel> listItem, List<String> expandableListTitle, HashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.color = dataModel.IMAGE_SRC_ITEM;
        this.title = dataModel.LABEL_ITEM_LEVL_1;
        this.listItem = listItem;
        this.dataModel = dataModel;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dummy_expandable_fragment, container, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
        frameLayout.setBackgroundColor(color);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.dummy_expandableListView);
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        // The heading shows LABEL_ITEM_LEVL_2, while the title field holds LABEL_ITEM_LEVL_1.
        textViewTitle.setText(dataModel.LABEL_ITEM_LEVL_2);
        // The adapter builds groups from expandableListTitle and looks up each group's children in
        // expandableListDetail by that title.
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(context, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        return view;
    }
}
