package player.rate

/**
 * Rate setting of the playing video: whether the high rate is locked, whether its hint is
 * visible, and how many tries remain.
 */
data class RateItem(
    val isLocked: Boolean,
    val isVisible: Boolean,
    val count: Int
)
