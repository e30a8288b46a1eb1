/*
 * A plain holder with public fields; time is text, so callers must parse it into milliseconds.
 */
package com.example.ninesol1.islam360.model;

/**
 * One aya of a JSON asset. time is only set in the audio timing asset: the aya's start inside
 * the sura MP3, in milliseconds.
 */
public class Aya {
    public int index;
    public String text;
    public String time;
}
