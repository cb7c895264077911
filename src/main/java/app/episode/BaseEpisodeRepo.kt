package app.episode

import app.child.growth.PlayerDataManager
import app.merch.PlayerSessionManager
import com.velreren.video.child.utils.NetworkUtils
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

abstract class BaseEpisodeRepo {

    /**
     * Stores the first bItem's img under albumId. It returns without storing when albumId is null
     * or empty, the card is null, or it has no bItems.
     */
    private fun loadCoverImage(
        albumId: String?,
        cardByPage: Card?
    ) {
        if (albumId.isNullOrEmpty()) {
            return
        }
        if (cardByPage?.bItems.isNullOrEmpty()) {
            return
        }
        val episodeBItem = cardByPage?.bItems?.getOrNull(0);
        if(episodeBItem == null){
            return
        }

        PlayerSessionManager.putAlbumName(
            albumId,
            episodeBItem.img
        )
    }

    // 通过 PlayerDataManager 的剧集管理器按专辑取剧集 items，无管理器时返回 null
    private fun getCachedItems(recordpoint: Int, albumId: String): List<_B?>? {
        // load(albumId) must run before getItems() so the items belong to this album. The result
        // is null when there is no manager.
        val mgmt = PlayerDataManager.getInstance(recordpoint).getProgramAgentMgr()
        if (mgmt != null) {
            mgmt.load(albumId)
            val items = mgmt.getItems()
            return items
        }
        return null
    }

    /**
     * 加载剧集数据列表
     *
     * @param recordpoint 用于获取 PlayerDataManager 实例
     * @param playerInfo 当前 player info，为 null 时不做任何处理
     * @param cb 回调剧集 items、详情卡片及布尔标志
     */
    fun requestEpisodes(recordpoint: Int,
                        playerInfo: PlayerInfo?,
                        cb: (items: List<_B?>?,
                                detailItem: Card?,
                                shouldRequest: Boolean) -> Unit) {
        if (playerInfo == null) {
            return
        }

        // With the network off, no request is made: items come from the episode manager, the
        // detail card is null and the flag is true. fetchEpisodes runs only when the network is
        // available.
        if(NetworkUtils.isOffline()) {
            // 直接从剧集管理器取数据，不发起请求
            val albumId = playerInfo!!.albumInfo.id
            val cached = getCachedItems(recordpoint, albumId)
            cb(cached, null, true)
            return
        }

        val albumId = playerInfo.albumInfo.id
        fetchEpisodes(
            albumId,
            playerInfo.videoInfo.id,
        ){cardList, card, hasMore ->
            loadCoverImage(albumId, card)
            cb(cardList, card, hasMore)
        }
    }

    /**
     * Implementations must invoke cb with the episode items, the detail card and the flag.
     */
    abstract fun fetchEpisodes(
        albumId: String,
        videoId: String,
        cb: (items: List<_B?>?,
             detailItem: Card?,
             shouldRequest: Boolean) -> Unit)
}
