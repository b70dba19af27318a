package com.telratro.magoemonecole.objects;

import java.util.List;

/**
 * One line of the progress screens: either a coloured block (colour 1 to 6, i.e. R.color.course1
 * to course6) with a title and its lessons (CoursesListAdapter), or a title with a percentage
 * (CoursesProgGridAdapter).
 */
public class Course {

    private int colour;
    private String title;
    private float percent;
    private List<Lesson> lessons;

    /**
     * This form leaves percent at 0.
     */
    public Course(int colour, String title) {
        this.colour = colour;
        this.title = title;
    }

    /**
     * This form leaves colour at 0, outside 1 to 6, so it suits only the percentage lines.
     */
    public Course(String title, float percent) {
        this.title = title;
        this.percent = percent;
    }

    public int getColour() {
        return colour;
    }

    public String getTitle() {
        return title;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Null until setLessons is called.
     */
    public List<Lesson> getLessons() {
        return lessons;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }
}
