/*
 * Adds no behaviour to the helper DBManager and only passes the Context up to its constructor.
 */
package com.example.ninesol1.islam360.model;

import android.content.Context;

/**
 * The app database manager as the model package names it (Koin keeps it apart from the helper one).
 */
public class DBManager extends com.example.ninesol1.islam360.helper.DBManager {
    public DBManager(Context context) {
        super(context);
    }
}
