/*
 * BaseStats sender tagged with stat type 4.
 */
package app.stats

class SessionStats(stats: PingbackStats) : BaseStats(stats) {

    private val statType = 4

    override fun getStatType(): Int = statType
}
