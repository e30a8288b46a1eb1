/*
 * Gson reads and writes the private fields directly by reflection, so the field names are the
 * stored JSON keys. Renaming a field makes older saved targets read back as 0 for it.
 */
package com.example.ninesol1.islam360.model;

/**
 * A reading-target date (month 1-based), kept as Gson JSON.
 */
public class TargetModel {
    private int date;
    private int month;
    private int year;

    public int getDate() { return date; }
    public void setDate(int date) { this.date = date; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
}
