/*
 * Stats sender whose getStatType reports type 3; sending is inherited from BaseStats.
 */
package app.stats

class TypeThreeStats(stats: PingbackStats) : BaseStats(stats) {

    override fun getStatType(): Int {
        return TYPE
    }

    companion object {
        private const val TYPE = 3
    }
}
