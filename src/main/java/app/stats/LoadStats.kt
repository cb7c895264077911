/*
 * BaseStats sender tagged with stat type 1.
 */
package app.stats

class LoadStats(stats: PingbackStats) : BaseStats(stats) {

    private val statType = 1

    override fun getStatType(): Int = statType

    companion object LoadStatsCompanion
}
