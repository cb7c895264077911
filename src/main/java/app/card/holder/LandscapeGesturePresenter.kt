package app.card.holder

/**
 * Whether a star-task reward claim is in flight. Shared by every task row, so that a second claim
 * is not sent while one is still waiting for its reply.
 */
object LandscapeGesturePresenter {
    private var requesting = false

    fun isRequesting(): Boolean = requesting

    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
    }
}
