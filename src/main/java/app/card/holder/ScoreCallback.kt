/*
 * Merges the result of one score-list request into the cached page for a category, then tells the
 * presenter's view to show a first load or an append. A null result goes through onFail, so a
 * first load still leaves its loading state.
 */
package app.card.holder

import com.velreren.video.child.httpmanager.ResponseCallback
import score.ScorePage

class ScoreCallback(
    private val page: ScorePage,
    private val loadMore: Boolean,
    private val presenter: ScorePresenter,
    private val position: Int
) : ResponseCallback<ScorePage> {

    override fun onSuccess(code: Int, resultCallback: ScorePage?) {
        if (resultCallback != null) {
            page.timestamp = resultCallback.timestamp
            page.items.addAll(resultCallback.items)
            this.page.isHasMore = resultCallback.isHasMore
            // Marking the page complete lets the presenter answer later non-paging requests from
            // this cache without a new request.
            this.page.isComplete = true

            if (!loadMore) {
                presenter.mView.onLoadingFinished()
                presenter.mView.onRecordsLoaded(resultCallback.items, position)
            } else {
                presenter.mView.onRecordsAppended(resultCallback.items)
            }
        } else {
            onFail(-1, null)
        }
    }

    override fun onFail(code: Int, error: Any?) {
        presenter.mView.onLoadResult(loadMore)
        if (!loadMore) {
            presenter.mView.onLoadingFinished()
        }
    }
}
