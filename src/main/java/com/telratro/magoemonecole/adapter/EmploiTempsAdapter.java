/*
 * Shows an expandable list whose groups are the strings of listDataHeader. The children of each
 * group are the strings stored in listDataChild under that same header string. Group rows use
 * list_group with a bold label, and child rows use list_item with their text parsed as HTML. Every
 * header needs an entry in the map: if one is missing, the lookup returns null and getChild or
 * getChildrenCount throws a NullPointerException.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telratro.magoemonecole.R;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of the timetables and evaluation dates: the groups are the header strings (days,
 * evaluations) and the children, found in the map under their group's string, are HTML texts.
 */
public class EmploiTempsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The order of this list sets the order of the groups, and each of its strings is the key into
     * listDataChild.
     */
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;

    public EmploiTempsAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is found through the group's header string, not its index, so two equal
        // headers share one child list.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within the group, so ids repeat from one group to the next;
        // hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled child row is reused, so list_item is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

        // API 24 and later need the flag argument, and FROM_HTML_MODE_LEGACY keeps the older
        // parsing; earlier versions only have the one-argument call.
        if (Build.VERSION.SDK_INT >= 24) {
            txtListChild.setText(Html.fromHtml(childText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtListChild.setText(Html.fromHtml(childText));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        // Bold is applied on every bind, so the style holds even when a row is reused.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions rather than keys tied to the data, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list's child-click handling reaches these rows.
        return true;
    }
}
