/*
 * Creates and versions a SQLite database holding two tables of identical shape, analyticsData and
 * activitiesData, and keeps one shared helper for it. init must run before instance is read.
 * QueryExecutor reaches the database only through instance.
 */
package analytics.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.util5.ContextHelper

class AnalyticsDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "iqiyi_analytics", null, 2) {

    /**
     * Wipes both tables and rebuilds them empty, so every stored row is lost.
     */
    private fun dropTables(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS analyticsData")
        db.execSQL("DROP TABLE IF EXISTS activitiesData")
        onCreate(db)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `analyticsData` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `activitiesData` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))")
    }

    /**
     * Any downgrade discards the data rather than migrating it.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        dropTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only the 1→2 step is migrated in place: it adds the second table and the urlAppend
        // column and keeps existing rows. Any other version pair, such as 1→3, falls through to
        // dropTables.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `activitiesData` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))")
            db.execSQL("ALTER TABLE `analyticsData` ADD COLUMN `urlAppend` TEXT")
        } else {
            dropTables(db)
        }
    }

    companion object {

        @Volatile
        private var dbHelper: AnalyticsDbHelper? = null

        val instance: AnalyticsDbHelper
            get() = dbHelper ?: throw IllegalStateException("Must call init(Context) first!")

        /**
         * Double-checked locking: the unlocked read skips the lock once the helper is set, and the
         * second check inside stops two racing callers from both building a helper. Later calls do
         * nothing.
         */
        fun init(context: Context) {
            if (dbHelper == null) {
                synchronized(AnalyticsDbHelper::class.java) {
                    if (dbHelper == null) {
                        dbHelper = AnalyticsDbHelper(ContextHelper.getAppContext(context))
                    }
                }
            }
        }

    }
}
