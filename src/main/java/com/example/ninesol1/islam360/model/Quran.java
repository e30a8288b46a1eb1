/*
 * Holds a mutable list of Sura objects, created empty so callers can add directly.
 */
package com.example.ninesol1.islam360.model;

import java.util.ArrayList;
import java.util.List;

public class Quran
{

    public List<Sura>sura = new ArrayList<Sura>();

}
