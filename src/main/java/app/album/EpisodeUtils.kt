/*
 * Looks up neighbours of an episode in the current episode list from the PlayerStore state. It
 * also picks a next item from the recommended sections, builds a rate list from a card, and
 * compares PlayerInfo values for album or video changes. Each lookup reads the state fresh through
 * PlayerStore.getInstance(), so nothing is cached between calls. Episodes are matched by the
 * album_id and tv_id in each item's click_event data, and the first matching entry wins, so
 * duplicates resolve to the earliest one.
 */
package app.album

import app.merch.PlayerSessionManager
import app.util6.TextHelper
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.data.UserControlDataOperator
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

object EpisodeUtils {
    /**
     * 当前选集列表的[aid][tvid]
     * 获取上一集
     */
    @JvmStatic
    fun findPrevEpisode(aid:String,tvid: String):_B ?{

        val curEpisodeList = PlayerStore.getInstance()?.state<PlayerState>()?.curEpisodeList?:return null

        val index = curEpisodeList.indexOfFirst { it.click_event?.data?.album_id == aid && it.click_event?.data?.tv_id == tvid }

        // Index 0 (first episode) and -1 (no match) both fall through to null. For example, a
        // match at index 3 returns the item at index 2.
        if (index > 0 && index < curEpisodeList.size) {
            return curEpisodeList[index - 1]
        }

        return null
    }

    /**
     * 当前选集列表的第一集
     */
    @JvmStatic
    fun getFirstEpisode():_B ?{

        val curEpisodeList = PlayerStore.getInstance()?.state<PlayerState>()?.curEpisodeList?:return null

        // An empty list gives null through firstOrNull.
        return curEpisodeList.firstOrNull()
    }



    /**
     * 当前选集列表的[aid][tvid]
     * 获取下一集
     */
    @JvmStatic
    fun findNextEpisode(aid:String,tvid: String):_B ?{

        val curEpisodeList = PlayerStore.getInstance()?.state<PlayerState>()?.curEpisodeList?:return null

        val index = curEpisodeList.indexOfFirst { it.click_event?.data?.album_id == aid && it.click_event?.data?.tv_id == tvid }

        // Excludes a missing match and the last item. In a 5-item list, a match at 4 returns null
        // and a match at 2 returns index 3.
        if (index != -1 && index < curEpisodeList.size - 1) {
            return curEpisodeList[index + 1]
        }

        return null
    }

    /**
     * 当前选集列表的[aid][tvid]是否有上一集
     */
    @JvmStatic
    fun hasPreviousEpisode(aid: String, tvid: String):Boolean{
        val curEpisodeList = PlayerStore.getInstance()?.state<PlayerState>()?.curEpisodeList?:return false
        val position = curEpisodeList.indexOfFirst { it.click_event?.data?.album_id == aid && it.click_event?.data?.tv_id == tvid }
        // Both -1 (not found) and 0 give false, the same cases where findPrevEpisode returns null.
        return position > 0
    }

    /**
     * 构建dl_reslist中的清晰度列表
     */
    @JvmStatic
    fun buildRates(card: Card?): MutableList<FenleNex> {
        val rates = mutableListOf<FenleNex>()
        // A null card or a null dl_resList yields an empty list. Otherwise there is one FenleNex
        // per entry, in list order.
        card?.dl_resList?.let { dlResList ->
            dlResList.forEach{ dlRes ->
                val pr = FenleNex().apply {
                    this.rt = TextHelper.toInt(dlRes,0)
                }
                rates.add(pr)
            }
        }

        return rates
    }

    /**
     * 从推荐剧集中，选出下一集
     */
    @JvmStatic
    fun findNextRecommendEpisode(aid:String):_B ?{

        // Both the sections and the state's hashCode must be present. The hashCode keys the UI
        // config that later decides how the item is picked.
        val sections = (PlayerStore.getInstance()?.state<PlayerState>()?.curRecommandVideoState)?.sections?:return null

        val hashCode = (PlayerStore.getInstance()?.state<PlayerState>()?.hashCode?:return null)

        val playCfg = PlayerSessionManager.sharedInstance().getUiConfig(hashCode)

        //所有剧集
        val allEps = mutableListOf<_B>().apply {
            // Sections are flattened in order, so the positions used below run across section
            // boundaries.
            sections.forEach { section ->
                addAll(section.items)
            }
        }

        //过滤掉 containsAlbum 命中的专辑
        val filterAlbums = allEps.filter { eps ->
            val eAlbumId = eps.click_event.data.album_id
            // Items whose album id UserControlDataOperator reports as contained are dropped before
            // any choice is made.
            !UserControlDataOperator.getInstance().containsAlbum(eAlbumId)
        }

        if (filterAlbums.isEmpty()) {
            return null
        }

        //教育版直接选择第一个，经典版选择下一集
        if (playCfg.isEduPlayerV2) {
            return filterAlbums.firstOrNull()
        }else{
            // Finds the first remaining item of album aid and returns the one after it. If aid is
            // absent or is the last item, the choice wraps to the first item. For example, with
            // filtered albums [A, B, C], aid=B gives C and aid=C gives A.
            val familyPos = filterAlbums.indexOfFirst {ep -> ep.click_event?.data?.album_id == aid}
            if (familyPos > -1 && familyPos < filterAlbums.size - 1) {
                return filterAlbums[familyPos + 1]
            }else{
                return filterAlbums.firstOrNull()
            }
        }
    }

    // 判断相邻两集是否属于同一剧集
    @JvmStatic
    fun isSameAlbum(curVideo: PlayerInfo?, newVideo: PlayerInfo?) = curVideo?.albumInfo?.id == newVideo?.albumInfo?.id

    /**
     * Negation of isSameAlbum. When neither side has an album id, null equals null, so this
     * reports no change.
     */
    @JvmStatic
    fun isAlbumChanged(curVideo: PlayerInfo?, newVideo: PlayerInfo?) =
        !isSameAlbum(curVideo, newVideo)

    @JvmStatic
    fun isVideoChanged(curVideo: PlayerInfo?, newVideo: PlayerInfo?): Boolean {
        // A new video with a null or empty album id or video id never counts as a change.
        // Otherwise, a change means the current video id is null or empty, or the album ids
        // differ. Switching to another video within the same album returns false.
        return if (newVideo?.albumInfo?.id.isNullOrEmpty() || newVideo?.videoInfo?.id.isNullOrEmpty()) {
            false
        } else (curVideo?.videoInfo?.id.isNullOrEmpty() && !newVideo?.videoInfo?.id.isNullOrEmpty()) || isAlbumChanged(
            curVideo,
            newVideo
        )
    }
}
