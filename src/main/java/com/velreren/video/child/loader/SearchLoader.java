/*
 * Reads every name column value in the localsearch table through DBManager and delivers them as a
 * list of strings. Loading happens only when type is 2197, and any other type gives null.
 */
package com.velreren.video.child.loader;

import android.content.Context;
import android.database.Cursor;

import com.velreren.video.child.common.DBManager;

import java.util.ArrayList;
import java.util.List;

public class SearchLoader extends BasicLoader {
    public int type;
    public Context context4;

    protected SearchLoader() {
        super(null);
    }

    @Override
    public Object loadInBackground() {
        Cursor mCursor = null;
        List<String> list = null;
        if (type == 2197) {
            DBManager.getInstance(context4).open();
            try {
                mCursor = DBManager.getInstance(context4).findAll("localsearch", null);
                // An empty or missing cursor leaves list null rather than empty, so callers must
                // handle null.
                if (mCursor != null && mCursor.getCount() > 0) {
                    list = new ArrayList<>();
                    while (mCursor.moveToNext()) {
                        String name = mCursor.getString(mCursor.getColumnIndex("name"));
                        list.add(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance(context4).close();
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }
        return list;
    }
}
