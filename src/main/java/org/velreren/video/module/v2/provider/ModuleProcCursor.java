/*
 * Packs a list of process names into a cursor that has the single column "process" and no rows.
 * The names travel in the extras Bundle under "KEY_PROCESS". generateCursor builds the cursor, and
 * getProcessList reads the array back from any cursor's extras.
 */
package org.velreren.video.module.v2.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * 进程集合的cursor
 */
public class ModuleProcCursor extends MatrixCursor {

    public ModuleProcCursor(String[] columnNames, String[] processes) {
        super(columnNames);
        extras.putStringArray("KEY_PROCESS", processes);
    }

    /**
     * Field initializers run before the constructor body, so this Bundle already exists when the
     * constructor stores the process array.
     */
    private Bundle extras = new Bundle();

    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * 组装Cursor
     *
     * @param process process name
     */
    public static ModuleProcCursor generateCursor(String[] process) {
        return new ModuleProcCursor(COLUMN_NAMES, process);
    }

    /**
     * 获取进程集合
     */
    public static String[] getProcessList(Cursor cursor) {
        return cursor == null ? null : cursor.getExtras().getStringArray("KEY_PROCESS");
    }

    private static final String[] COLUMN_NAMES = new String[] {
            "process"
    };
}
