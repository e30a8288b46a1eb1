/*
 * Serializable, so a prostration verse can be passed as a Serializable extra in an Intent or
 * Bundle.
 */
package com.example.ninesol1.islam360.model;

import java.io.Serializable;

/**
 * A verse of prostration; suraIndex and ayaIndex are 1-based.
 */
public class Sajda implements Serializable {
    public int ayaIndex;
    public int suraIndex;
    public String name;
}
