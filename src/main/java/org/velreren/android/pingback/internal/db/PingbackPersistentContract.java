/*
 * Holds the storage table name; PingbackEntity gets the standard _ID and _COUNT column names from
 * BaseColumns.
 */
package org.velreren.android.pingback.internal.db;

import android.provider.BaseColumns;

/**
 * Contract for database storage based classes.
 */
final class PingbackPersistentContract {
    public static class PingbackEntity implements BaseColumns {
        public static final String TABLE_NAME = "pingback_storage";

        private PingbackEntity() {
        }
    }
}
