/*
 * A plain holder with public fields and no logic; both strings stay null until set.
 */
package com.example.ninesol1.islam360.model;

/**
 * Bismillah row of the reader lists: its text and transliteration.
 */
public class BismillahHeader {
    public String txt;
    public String transliteration;
}
