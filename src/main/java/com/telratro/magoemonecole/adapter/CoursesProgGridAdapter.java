/*
 * Fills a grid with one cell per Course, each showing a doughnut of the course's percentage, that
 * percentage as text and the course title. The constructor keeps the list it is given, and
 * getCount, getItem and getView all read from that list.
 */
package com.telratro.magoemonecole.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.layout.FitDoughnut;
import com.telratro.magoemonecole.objects.Course;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Grid adapter of the progress diagrams: one courseprog_item cell per Course, with a doughnut of
 * its percentage, the percentage as text and its title.
 */
public class CoursesProgGridAdapter extends BaseAdapter {

    private List<Course> courses;

    public CoursesProgGridAdapter(List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it tells nothing about which Course sits there once
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell from the grid is reused, so courseprog_item is inflated only when none
        // is handed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.courseprog_item, parent, false);
        }
        Course course = courses.get(position);

        FitDoughnut doughnut = (FitDoughnut) convertView.findViewById(R.id.doughnut);
        TextView tvPercentage = (TextView) convertView.findViewById(R.id.tvpercentage);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvtitle);

        // The doughnut is set again on every bind, so a reused cell is redrawn for its new course.
        doughnut.animateSetPercent(course.getPercent());
        // "#.##" keeps at most two decimals and drops trailing zeros: 33.333 gives "33.33%", 12.5
        // gives "12.5%" and 40.0 gives "40%".
        tvPercentage.setText(new DecimalFormat("#.##").format(course.getPercent()) + "%");
        tvTitle.setText(course.getTitle());
        return convertView;
    }
}
