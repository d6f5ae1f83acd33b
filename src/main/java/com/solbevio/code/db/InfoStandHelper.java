/*
 * Opens stand.db through one shared SQLiteOpenHelper. onCreate and onUpgrade do nothing, so
 * opening the file creates or migrates no tables.
 */
package com.solbevio.code.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InfoStandHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stand.db";
    private static final int DATABASE_VERSION = 1;
    private static InfoStandHelper instance;

    public static InfoStandHelper getInstance(Context ctx) {
        if (instance == null) {
            // The first context passed is kept as given, not its application context.
            instance = new InfoStandHelper(ctx);
        }
        return instance;
    }

    private InfoStandHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
