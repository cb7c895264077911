/*
 * Stats sender whose getStatType reports type 2; sending is inherited from BaseStats.
 */
package app.stats

class TypeTwoStats(stats: PingbackStats) : BaseStats(stats) {

    override fun getStatType(): Int {
        return TYPE
    }

    companion object {
        private const val TYPE = 2
    }
}
