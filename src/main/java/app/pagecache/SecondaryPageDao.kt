package app.pagecache

/**
 * Pending upload rows in the `activitiesData` table (activity statistics records, flushed apart from the general ones).
 */
class SecondaryPageDao private constructor() : PageRecordDao() {
    override val tableName: String = "activitiesData"

    companion object {
        val instance = SecondaryPageDao()
    }
}
