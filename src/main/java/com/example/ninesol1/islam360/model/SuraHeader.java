/*
 * Carries only the title text of one header row in the reader lists.
 */
package com.example.ninesol1.islam360.model;

/**
 * Sura title row of the reader lists.
 */
public class SuraHeader {
    public String txt;
}
