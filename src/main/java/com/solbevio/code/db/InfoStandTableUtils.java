/*
 * Reads reference rows from the stand table of stand.db into InfoStand objects. getInstance hands
 * out one shared object that holds the single InfoStandHelper. getTrendStandByTypeAndSex selects
 * the rows matching a type and sex code and maps each one through parseTrendStand.
 */
package com.solbevio.code.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.mode.InfoStand;

import java.util.ArrayList;
import java.util.List;

public class InfoStandTableUtils {

    private InfoStandHelper dbHelper;
    private static InfoStandTableUtils instance;


    private InfoStandTableUtils(Context context) {
        dbHelper = InfoStandHelper.getInstance(context);
    }

    public static InfoStandTableUtils getInstance(Context context) {
        if (instance == null) {
            instance = new InfoStandTableUtils(context);
        }

        return instance;
    }


    public List<InfoStand> getTrendStandByTypeAndSex(int type, int sex) {

        List<InfoStand> list = new ArrayList<InfoStand>();

        // Locking on the shared helper serializes readers; only the cursor is closed, and the
        // database stays open for reuse.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Both codes are bound as strings, e.g. type 2 and sex 1 give {"2","1"}. No matching
            // row yields an empty list.
            Cursor c = db.rawQuery("select * from stand where " +
                            " type=? and " +
                            " sex=? ",
                    new String[]{type + "", sex + ""});
            while (c.moveToNext()) {
                InfoStand mode = parseTrendStand(c);
                list.add(mode);
            }
            c.close();
        }
        return list;
    }

    /**
     * Reads the current row only, so the cursor must already be positioned on a row and contain
     * all seven named columns.
     */
    public InfoStand parseTrendStand(Cursor c) {

        InfoStand mode = new InfoStand();
        mode.setType(c.getInt(c.getColumnIndex("type")));
        mode.setSex(c.getInt(c.getColumnIndex("sex")));
        mode.setAge_min(c.getInt(c.getColumnIndex("age_min")));
        mode.setAge_max(c.getInt(c.getColumnIndex("age_max")));
        mode.setValue1(c.getFloat(c.getColumnIndex("value1")));
        mode.setValue2(c.getFloat(c.getColumnIndex("value2")));
        mode.setValue3(c.getFloat(c.getColumnIndex("value3")));

        return mode;
    }

}
