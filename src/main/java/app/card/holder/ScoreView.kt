package app.card.holder

import score.ScoreItem

/**
 * The screen that [ScorePresenter] fills: the star history of one filter tab, page by page, and
 * the user's points.
 */
interface ScoreView {
    /** A first page is being requested. */
    fun showLoadingView()

    /** The first page has arrived or failed. */
    fun onLoadingFinished()

    /** The first page of the tab [page] (its records replace what is shown). */
    fun onRecordsLoaded(recordList: List<ScoreItem>, page: Int)

    /** A further page: its records go after those shown (empty when there is none). */
    fun onRecordsAppended(scoreRecordList: List<ScoreItem>)

    /**
     * A request failed: [hasMore] is true when it was a further page (what is shown stays), false
     * when it was the first page.
     */
    fun onLoadResult(hasMore: Boolean)

    /** The user's points: [score], then the points that expire soon, their expiry time and now. */
    fun onScoreUpdated(score: Int, level: Int, accumulatedScore: Long, mutatedScore: Long)
}
