package app.stats

class TypeThreeStats(stats: PingbackStats) : BaseStats(stats) {

    override fun getType(): Int {
        return TYPE
    }

    companion object {
        private const val TYPE = 3
    }
}
