/*
 * Sends one album/video request to every repository and calls back once, after all of them have
 * answered. Each repo writes its result into its own slot, so the merged list keeps the order of
 * the repos list no matter which repo finishes first. An atomic counter decides which response
 * triggers the merge.
 */
package app.recommend

import app.logging.Logger2
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import java.util.concurrent.atomic.AtomicInteger
import org.teldetix.video.portrait.redux.state.VideoSection
import org.velreren.basecore.card.model.item._B

/**
 * 拉取多个[VideoSectionRepo]分区，所有仓库均返回后再合并回调。
 */
class VideoSectionRepoComposer(private val repos: List<VideoSectionRepo>) {

    companion object {
    }

    fun loadSections(
        playerInfo: PlayerInfo,
        callback: (List<VideoSection>, hasMore: Boolean) -> Unit,
    ) {
        // With no repos, the counter could never reach zero, so the method answers at once.
        if (repos.isEmpty()) {
            callback(emptyList(), false)
            return
        }
        val albumId = playerInfo.albumInfo.id
        val videoId = playerInfo.videoInfo.id
        val results = Array(repos.size) { emptyList<VideoSection>() }
        val hasMoreArray = BooleanArray(repos.size) { false }
        val remaining = AtomicInteger(repos.size)

        repos.forEachIndexed { index, repo ->
            repo.loadSections(albumId, videoId) { sections,hasMore ->
                synchronized(results) {
                    results[index] = sections
                    hasMoreArray[index] = hasMore
                }
                // Only the response that brings the counter to zero does the merge. For example,
                // with three repos the third response to arrive, in any order, fires the callback.
                if (remaining.decrementAndGet() == 0) {
                    val merged = results.flatMap { it }
                    // hasMore reflects only the last repo, which matches loadMore, since loadMore
                    // only ever pages that repo.
                    val hasMore = hasMoreArray.last() // 最后一个仓库的 hasMore
                    Logger2.info(
                        "VideoSectionRepoComposer",
                        "requestAllSections completed: ${merged.size} sections, hasMore=$hasMore"
                    )
                    callback(merged, hasMore)
                }
            }
        }
    }


    /**
     * 加载最后一个 [VideoSectionRepo] （仅当其 [VideoSectionRepo.hasMoreData] 为 `true` 时）。
     *
     * @param callback 异步返回新增的 [_B] 列表
     */
    fun loadMore(
        callback: (List<_B>, hasMore: Boolean) -> Unit,
    ) {
        // This also covers an empty list: lastOrNull gives null, and the else branch reports no
        // more data.
        val lastRepo = repos.lastOrNull()
        if (lastRepo?.hasMoreData() == true) {
            Logger2.info("VideoSectionRepoComposer", "loadMore: triggering last repo")
            lastRepo.loadMore(callback)
        } else {
            Logger2.info("VideoSectionRepoComposer", "loadMore: no more data")
            callback(emptyList(), false)
        }
    }
}
