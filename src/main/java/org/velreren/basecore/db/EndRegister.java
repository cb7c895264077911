/*
 * Serves as a marker callback for QiyiContentProvider: the constructor registers it under a table
 * name, and its callbacks create no schema, migrate nothing and supply no update selection, with
 * endRegister reporting true.
 */
package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EndRegister implements QiyiContentProvider.ProviderCallback  {
    private Context context;


    /**
     * Registration happens as a side effect of construction, so each new instance registers again.
     */
    public EndRegister(Context context) {
        this.context = context;
        // Registers a placeholder table whose callback reports the end of registration
        QiyiContentProvider.register(context, "end_fake_tbl", this);
    }

    @Override
    public boolean endRegister() {
        return true;
    }

    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        // Returns no selection, and the args method returns an empty array, so updates get no row
        // filter.
        return null;
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        return new String[0];
    }

    /**
     * Leaves the database untouched; no table is created for this registration.
     */
    @Override
    public void onCreate(SQLiteDatabase database, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {

    }

    /**
     * No migration between versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {

    }
}
