/*
 * Holds paraData, a list of lists of JuzzSuraAyas entries; it starts null.
 */
package com.example.ninesol1.islam360.model;

import java.util.ArrayList;

public class JuzzIndexData
{
    public ArrayList<ArrayList<JuzzSuraAyas>> paraData = null;

}
