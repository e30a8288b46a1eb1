/*
 * Plain holder of three public ints, index, start and end, whose toString prints all three.
 */
package com.example.ninesol1.islam360.model;

public class JuzzSuraAyas
{
    public int index;
    public int start;
    public int end;

    public String toString ()
    {
        return "JuzzSuraAyas{" +
                "index=" + index +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
