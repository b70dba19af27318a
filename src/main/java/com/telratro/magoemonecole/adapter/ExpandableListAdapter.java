/*
 * Feeds an ExpandableListView. Each group is a title string, shown in bold on a teal card with a
 * numbered badge, and its children are strings looked up in a map keyed by that title. Each child
 * string is split at its first "|" into a bold label and an HTML value. The row background shows
 * status: a "Session" value below 5 is pink and any other is amber, while "Validée" is green and
 * "Non validée" is pink. Group and child ids are their positions, and views are reused through
 * convertView.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.telratro.magoemonecole.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> ParentItem;
    private HashMap<String, List<String>> ChildItem;


    private String labelItems[] = {"Note 1: ", "Note 2: ", "Début: ", "Fin: ", "Durée: ", "", "", "", ""};

    public ExpandableListAdapter(Context context, List<String> ParentItem, HashMap<String, List<String>> ChildItem) {
        this.context = context;
        this.ParentItem = ParentItem;
        this.ChildItem = ChildItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group title must be a key in ChildItem; otherwise the lookup returns null and this
        // call fails.
        return this.ChildItem.get(this.ParentItem.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // Child entries are "label|value"
        int posedPoint = childText.indexOf("|", 0);
        TextView tv;
        // The string is split at the first "|": "Session|4.5" gives "Session" and "4.5", and any
        // later bars stay in the value. A string without "|" makes posedPoint -1, and substring
        // then throws.
        String firstTextWord = childText.substring(0, posedPoint);
        String secondTextWord = childText.substring(posedPoint + 1);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so layout params on the root of
            // expandable_child_item are not applied.
            convertView = infalInflater.inflate(R.layout.expandable_child_item, null);
        }

        LinearLayout linearLayout=(LinearLayout)convertView.findViewById(R.id.itemParent);

        // Reset to white because convertView may carry a colour from another child.
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        if(firstTextWord.equals("Session")){

            // The value must parse as a float: 4.5 gives pink, and 5 or more gives amber.
            if (Float.parseFloat(""+secondTextWord)<5){
                linearLayout.setBackgroundColor(Color.parseColor("#E91E63"));
            }else{
                linearLayout.setBackgroundColor(Color.parseColor("#ffc107"));
            }
        }
        // These checks run after the "Session" rule, so these two values override any colour set
        // above.
        if(secondTextWord.equals("Validée")){
            linearLayout.setBackgroundColor(Color.parseColor("#4caf50"));
        }else if(secondTextWord.equals("Non validée")){
            linearLayout.setBackgroundColor(Color.parseColor("#E91E63"));
        }

        tv = (TextView) convertView
                .findViewById(R.id.item1);
        tv.setTypeface(null, Typeface.BOLD);

        final TextView tv1 = (TextView) convertView
                .findViewById(R.id.item2);

        tv.setText("" + firstTextWord);

        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            tv1.setText(Html.fromHtml(secondTextWord, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv1.setText(Html.fromHtml(secondTextWord));
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.ChildItem.get(this.ParentItem.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.ParentItem.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.ParentItem.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.control_row_item, null);
        }

        TextView nomPrenomUserView = (TextView) convertView.findViewById(R.id.nomPrenomUserView);

        final ImageView imageProfilUserView = (ImageView) convertView.findViewById(R.id.imageProfilUserView);

        RelativeLayout cardContent = (RelativeLayout) convertView.findViewById(R.id.contentNotification);
        // The card colour is the same for every group; only the badge colour varies.
        cardContent.setBackgroundColor(Color.parseColor("#009688"));


        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color1 = generator.getRandomColor();


        // The badge shows the 1-based group number in a colour chosen at random on each call, so
        // it can change when the list redraws.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound("" + (groupPosition + 1), color1);
        imageProfilUserView.setImageDrawable(drawable);

        nomPrenomUserView.setTypeface(null, Typeface.BOLD);
        nomPrenomUserView.setText(headerTitle);


        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning true lets child rows receive click events.
        return true;
    }

}
