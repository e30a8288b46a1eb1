/*
 * Keeps a few app flags and a database version number in one private SharedPreferences file that
 * the constructor opens. Each setter writes through a single shared editor and commits
 * synchronously. Each getter returns the stored value, or a default when the key was never
 * written: 1 for the version, false for the flags.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceQibla {

    SharedPreferences pref ;
    /**
     * One editor is created in the constructor and reused by every setter, so any commit also
     * writes pending edits made through it.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "QiblaConnectPref";



    public static final String DBVERSION = "dbVersion";
    public static final String CHECK_LIL_MUSLIM_PROMO = "check_lil_muslim_promo";
    public static final String CHECK_FEEDBACK = "check_feedback";
    public static final String USER_FEEDBACK = "user_feedback";


    public SharedPreferenceQibla(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();}


    public void setDbVersion(int value) {
        editor.putInt(DBVERSION, value);
        editor.commit();
    }

    public int chkDbVersion() {
        // Returns 1 when no version has been stored yet.
        return pref.getInt(DBVERSION,1);
    }

    // get lil muslim promo dialog
    public boolean checkLilMuslimPromoDialog() {
        return pref.getBoolean(CHECK_LIL_MUSLIM_PROMO, false);
    }

    // set lil muslim promo dialog
    public void setCheckLilMuslimPromoDialog(Boolean value) {
        editor.putBoolean(CHECK_LIL_MUSLIM_PROMO , value);
        editor.commit();
    }

    // get feedback dialog
    public boolean checkFeedBackDialog() {
        return pref.getBoolean(CHECK_FEEDBACK, false);
    }

    // set feedback dialog
    public void setCheckFeedBackDialog(Boolean value) {
        editor.putBoolean(CHECK_FEEDBACK , value);
        editor.commit();
    }

    /**
     * USER_FEEDBACK is a separate key from CHECK_FEEDBACK, so the two flags are set and read
     * independently.
     */
    public void  setUserFeedback(boolean value){
        editor.putBoolean(USER_FEEDBACK,value);
        editor.commit();
    }

    public boolean getUserFeedback() {
        return pref.getBoolean(USER_FEEDBACK, false);
    }

}
