package com.cydenex.utility;

/**
 * One recording in a playback list: its day ("yyyy-MM-dd" and its parts), its time as the file
 * name, the name to play it by and what triggered it.
 */
public class playbackData {
    public String date;
    public String file_name;
    public String file_name_for_play;
    public int triggerType;
    public int year;
    public int month;
    public int day;
}
