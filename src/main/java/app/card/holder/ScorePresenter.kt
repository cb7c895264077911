/*
 * Loads paged score records for each category position. A finished first page is served from the
 * shared ScoreCache; otherwise a request is sent, and its ScoreCallback fills the cache and
 * updates the view. It also fetches the score totals.
 */
package app.card.holder

import cartoon.score.ScoreManager
import cartoon.score.ScoreTaskRequests
import score.ScoreCache
import score.ScorePageParser

class ScorePresenter(
    /** View 层 */
    val mView: ScoreView
) {
    /** 每个分类的请求计数器 */
    private val requestCounts = HashMap<Int, Int>()

    /** 请求积分记录 */
    private fun requestScoreRecords(position: Int, isLoadMore: Boolean) {
        val page = ScoreCache.INSTANCE.caches[position]

        // A first load of an already completed page reuses its cached items and sends no request.
        if (page.isComplete && !isLoadMore) {
            mView.onRecordsLoaded(page.items, position)
            return
        }

        // Paging past the end answers with an empty append instead of sending a request.
        if (isLoadMore && !page.isHasMore) {
            mView.onRecordsAppended(emptyList())
            return
        }

        if (!isLoadMore) {
            mView.showLoadingView()
        }

        // The per-position counter is sent as the page number: the first request sends 1 and the
        // next sends 2.
        val count = (requestCounts[position] ?: 0)
        requestCounts[position] = count + 1

        ScoreTaskRequests
            .getScoreList(
                this.hashCode(),
                "point_0",
                ScoreCallback(page, isLoadMore, this, position),
                ScorePageParser(),
                position.toString(),
                count + 1
            )
    }

    /** 刷新 */
    fun refresh(position: Int) {
        // An incomplete page restarts its numbering at 1 on refresh.
        if (!ScoreCache.INSTANCE.caches[position].isComplete) {
            requestCounts[position] = 0
        }
        requestScoreRecords(position, false)
    }

    /** 加载更多 */
    fun load(position: Int) {
        requestScoreRecords(position, true)
    }

    /** 注册 & 查询积分情况 */
    fun register() {
        ScoreManager.getInstance().requestScore({ data ->
            if (data.size < 4) {
                return@requestScore
            }

            val totalScore = data[0].toInt()
            val availScore = data[1].toInt()
            val availScoreStr = data[2]
            val totalScoreStr = data[3]

            mView.onScoreUpdated(
                totalScore,
                availScore,
                availScoreStr,
                totalScoreStr
            )
        }, { })
    }
}
