/*
 * openDatabase copies the bundled database out of assets only when no file of that name exists
 * yet, then opens it read-write. An existing file is never replaced, so later asset changes do not
 * reach copies already made.
 */
package com.example.ninesol1.islam360.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app database (tasbeeh, search topics, cities) from assets/databases on first use
 * and opens it.
 */
public class CopyDataBaseHelper {
    public static final String DATABASE_NAME = "cities_info_db";
    private final Context context;

    public CopyDataBaseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public SQLiteDatabase openDatabase() {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                copyDatabase(dbFile);
            } catch (IOException e) {
                // Wrapped in an unchecked exception, so callers of openDatabase need no handler; a
                // failed copy then stops the caller.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDatabase(File dbFile) throws IOException {
        // The databases folder may not exist before the first database is created.
        dbFile.getParentFile().mkdirs();
        // Writing under a .tmp name and renaming at the end means an interrupted copy never leaves
        // a partial file under the real name, and the next call copies again.
        File tmp = new File(dbFile.getPath() + ".tmp");
        try (InputStream is = context.getAssets().open("databases/" + DATABASE_NAME);
             OutputStream os = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        // renameTo reports failure only by returning false, which is turned here into an
        // IOException.
        if (!tmp.renameTo(dbFile)) {
            throw new IOException("Could not move " + tmp);
        }
    }
}
