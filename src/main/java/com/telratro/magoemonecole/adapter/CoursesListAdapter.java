/*
 * Backs a ListView with one row per Course. getView sets the title and its colour, then gives the
 * row's HorizontalGridView a fresh inner LessonsAdapter over that course's lessons. The inner
 * adapter uses the outer context to inflate cells and look up icons, and it formats each lesson's
 * progress.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.objects.Course;
import com.telratro.magoemonecole.objects.Lesson;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ListView adapter of the progress lists: one course_item row per Course, its title on the
 * course's colour (1 to 6: R.color.course1 to course6), and a horizontal row of its lessons,
 * each with its icon (R.drawable.z1, z3, ...), its label (column 2 of its row) and its progress
 * out of 10.
 */
public class CoursesListAdapter extends BaseAdapter {

    /**
     * The array is indexed by getColour() - 1, so colour 1 gives course1 and colour 6 gives
     * course6; getColour() must be 1 to 6.
     */
    private static final int[] COURSE_COLORS = {R.color.course1, R.color.course2, R.color.course3,
            R.color.course4, R.color.course5, R.color.course6};

    private Context context;
    private List<Course> courses;

    public CoursesListAdapter(Context context, List<Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // courses must not be null. The adapter holds the caller's list itself, not a copy.
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the place in the list, not the course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every value it shows is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item, parent, false);
        }
        Course course = courses.get(position);

        TextView courseTitle = (TextView) convertView.findViewById(R.id.course_title);
        courseTitle.setText(course.getTitle());
        courseTitle.setBackgroundColor(ContextCompat.getColor(context, COURSE_COLORS[course.getColour() - 1]));

        HorizontalGridView gridLessons = (HorizontalGridView) convertView.findViewById(R.id.gridlessons);
        // A new lesson adapter on each call replaces the one a recycled row had for its previous
        // course.
        gridLessons.setAdapter(new LessonsAdapter(course.getLessons()));
        return convertView;
    }

    /**
     * The lessons of one course, in lesson_item_h cells.
     */
    private class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonVh> {
        private List<Lesson> lessons;

        LessonsAdapter(List<Lesson> lessons) {
            this.lessons = lessons;
        }

        @Override
        public LessonVh onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.lesson_item_h, parent, false);
            return new LessonVh(view);
        }

        @Override
        public void onBindViewHolder(LessonVh holder, int position) {
            Lesson lesson = lessons.get(position);
            // The drawable is found by name at run time; for example, icon 3 gives z3.
            // getIdentifier returns 0 when no such drawable exists.
            int icon = context.getResources().getIdentifier("z" + lesson.getIcon(), "drawable", context.getPackageName());
            holder.lessonIcon.setImageResource(icon);
            // "#.#" keeps at most one decimal and drops a trailing zero: 7.0 shows as 7 and 6.66
            // as 6.7.
            holder.lessonTitle.setText(lesson.getValues()[2] + " (" + new DecimalFormat("#.#").format(lesson.getProgress()) + "/10)");
        }

        @Override
        public int getItemCount() {
            // A course whose lessons are null shows an empty row.
            return lessons == null ? 0 : lessons.size();
        }

        class LessonVh extends RecyclerView.ViewHolder {
            ImageView lessonIcon;
            TextView lessonTitle;

            LessonVh(View view) {
                super(view);
                lessonIcon = view.findViewById(R.id.lesson_icon);
                lessonTitle = view.findViewById(R.id.lesson_title);
            }
        }
    }
}
