package com.telratro.magoemonecole.objects;

/**
 * One subject inside a Course line: the subject's table row (column 2 is its label), an icon
 * number, its progress (taught lessons x 10 / planned lessons, so 0 to 10) and a display type.
 */
public class Lesson {

    private final String[] values;
    private final Integer icon;
    private final float progress;
    private final int type;

    /**
     * Values are stored as given. icon is boxed and may be null, and progress is not clamped to
     * 0..10.
     */
    public Lesson(String[] values, Integer icon, float progress, int type) {
        this.values = values;
        this.icon = icon;
        this.progress = progress;
        this.type = type;
    }

    public String[] getValues() {
        return values;
    }

    public Integer getIcon() {
        return icon;
    }

    public float getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }
}
