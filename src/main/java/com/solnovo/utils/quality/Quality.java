/*
 * Maps playback qualities to labels such as "720p"; toString returns the label and fromLabel
 * reverses it, giving null for any other text, e.g. "", which AccountPreferences replaces with a
 * default.
 */
package com.solnovo.utils.quality;

/**
 * Helper enum for labeling and storing video playback qualities
 */
public enum Quality {
    LOW("240p", 0),
    MID("360p", 1),
    HD("720p", 2),
    FULLHD("1080p", 3);

    private String label;
    private int level;

    Quality(String label, int level) {
        this.label = label;
        this.level = level;
    }

    public static Quality fromLabel(String label) {
        if (label.equals(LOW.toString()))
            return LOW;
        if (label.equals(MID.toString()))
            return MID;
        if (label.equals(HD.toString()))
            return HD;
        if (label.equals(FULLHD.toString()))
            return FULLHD;
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
