/*
 * aya starts as an empty list, so a sura whose JSON has no aya key iterates as empty instead of
 * null.
 */
package com.example.ninesol1.islam360.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One sura of a translation, timing or Arabic JSON asset (Gson fills the public fields).
 */
public class Sura {
    public String name;
    public List<Aya> aya = new ArrayList<>();
}
