package app.pagecache

/**
 * Pending upload rows in the `analyticsData` table (general statistics records).
 */
class PrimaryPageDao private constructor() : PageRecordDao() {
    override val tableName: String = "analyticsData"

    companion object {
        val instance = PrimaryPageDao()
    }
}
