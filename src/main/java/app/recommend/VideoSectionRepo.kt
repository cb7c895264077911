package app.recommend

import org.teldetix.video.portrait.redux.state.VideoSection
import org.velreren.basecore.card.model.item._B

/**
 * 视频分区数据仓库抽象基类。
 */
abstract class VideoSectionRepo() {
    /**
     * 加载分区内容
     *
     * @param albumId album id
     * @param videoId video id
     * @param callback 返回当前已加载的分区列表
     */
    abstract fun loadSections(
        albumId: String,
        videoId: String,
        callback: (List<VideoSection>, hasMore: Boolean) -> Unit,
    )

    /**
     * Default for repos without paging: reports nothing new and no more data.
     */
    open fun loadMore(
        callback: (List<_B>, hasMore: Boolean) -> Unit,
    ) {
        callback(emptyList(), false)
    }

    open fun hasMoreData(): Boolean = false

}
