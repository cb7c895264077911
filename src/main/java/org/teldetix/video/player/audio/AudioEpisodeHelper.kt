/*
 * Looks up the current episode of a player session, keyed by its hashCode, across several episode
 * sources, and derives navigation, titles, album names and cover images from it. Public methods
 * read the album and tv ids from PlayerSessionManager. They then use the shared PlayerStore state
 * when it is initialized and its hashCode matches, and otherwise the per-session PlayerDataManager
 * card managers. getEpisodeItems chooses the list that most of them search. An item counts as the
 * current episode only when both its album_id and tv_id match. The object holds no mutable state,
 * so each result reflects whatever those managers hold at call time.
 */
package org.teldetix.video.player.audio

import app.child.growth.CartoonDetailRequest
import app.child.growth.EpisodeCardDataManager
import app.child.growth.PlayerDataManager
import app.merch.PlayerSessionManager
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.velreren.basecore.card.CardInternalNameEnum
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.CardUtils

/**
 * Helper to query and navigate audio episode list for audio mode.
 */
internal object AudioEpisodeHelper {

    /**
     * Matches a leading "第…集" marker, with optional spaces, whose number is Arabic digits or
     * Chinese numerals, such as "第 12 集" or "第十二集". The ^ anchor means a marker later in the title
     * is not matched.
     */
    private val episodeNumberRegex = Regex("""^第\s*(?:\d+|[零〇一二两三四五六七八九十百千万]+)\s*集""")

    /**
     * Both ids are compared with ==, so a missing click_event or data acts as null ids and matches
     * null arguments.
     */
    private fun _B.hasAlbumAndTvId(albumId: String?, tvId: String?): Boolean {
        return click_event?.data?.album_id == albumId && click_event?.data?.tv_id == tvId
    }

    /**
     * Yields candidate title texts lazily in priority order: subtitle, then the "_t" entry of
     * other, then the first meta text. Entries may be null and are filtered by the caller.
     */
    private fun _B.collectSearchTexts(): Sequence<String?> {
        return sequenceOf(
            other?.get("subtitle"),
            other?.get("_t"),
            meta?.firstOrNull()?.text
        )
    }

    /**
     * Formats episode title:
     * - With a positive episode number: "第X集" or "第X集 <Name>".
     * - Otherwise: the raw title unchanged.
     */
    private fun formatEpisodeTitle(rawTitle: String, episodeNum: Int): String {
        // Zero or a negative number means the number is unknown, so the title passes through
        // untouched. For example, "Intro" with episodeNum 0 stays "Intro".
        if (episodeNum <= 0) return rawTitle
        
        val standardPrefix = "第${episodeNum}集"
        // The second accepted form is a plain "N." prefix, such as "3." for episode 3.
        val rawPrefixNum = "$episodeNum." 
        
        var name = rawTitle
        
        // 1. Remove a leading episode indicator from the name
        if (name.contains(episodeNumberRegex)) {
            // Only the first marker is removed, and its number is not compared with episodeNum. So
            // "第5集 Name" with episodeNum 3 becomes "第3集 Name".
            name = name.replaceFirst(episodeNumberRegex, "").trim()
        } else if (name.startsWith(rawPrefixNum) && name.getOrNull(rawPrefixNum.length)?.isDigit() != true) {
            // The digit check stops "3." from stripping "3.5 Songs", because the next character is
            // a digit. "3. Bath" becomes "Bath".
            name = name.removePrefix(rawPrefixNum).trim()
        }
        
        // 2. Construct the final title with the episode number
        return if (name.isEmpty() || name == episodeNum.toString()) {
            // A name left empty, or equal to the bare number, collapses to the prefix alone. Both
            // "第3集" and "3" with episodeNum 3 give "第3集".
            standardPrefix
        } else {
            "$standardPrefix $name"
        }
    }

    /**
     * Accepts only a "comic_playlist" card whose album_id is empty or equals albumId. Negative
     * types, including the -1 fallback passed to getOtherInt, become null.
     */
    private fun Card.getComicPlaylistAlbumType(albumId: String?): Int? {
        if (internal_name != "comic_playlist") return null
        
        val cardAlbumId = getOtherStr("album_id", "")
        if (!cardAlbumId.isNullOrEmpty() && cardAlbumId != albumId) return null
        
        val albumType = getOtherInt("comic_album_type", -1)
        return if (albumType >= 0) albumType else null
    }

    /**
     * Applies the same playlist-card filter as getComicPlaylistAlbumType, but only to an item that
     * is itself the current episode. Returns the card title when it is not blank.
     */
    private fun _B.getComicPlaylistTitle(albumId: String?, tvId: String?): String? {
        if (!hasAlbumAndTvId(albumId, tvId)) return null
        val card = card ?: return null
        if (card.internal_name != "comic_playlist") return null
        
        val cardAlbumId = card.getOtherStr("album_id", "")
        if (!cardAlbumId.isNullOrEmpty() && cardAlbumId != albumId) return null
        
        return card.getOtherStr("title", "").takeIf { !it.isNullOrBlank() }
    }

    /**
     * A "knowledge_episode_list" card without an album_id is accepted for any album.
     */
    private fun isAlbumEpisodeCard(albumId: String, card: Card): Boolean {
        if (card.internal_name != "knowledge_episode_list") {
            return false
        }
        val cardAlbumId = card.getOtherStr("album_id", "")
        return cardAlbumId.isNullOrEmpty() || cardAlbumId == albumId
    }

    /**
     * A null or blank album_img gives null, so mapNotNull moves on to the next card.
     */
    private fun getAlbumImage(card: Card): String? {
        return card.getOtherStr("album_img", "").takeIf { !it.isNullOrBlank() }
    }

    private fun _B.getCard(): Card? = card

    /**
     * Checks run in order, and the first that applies decides. fromType 8 returns true. Next comes
     * a matching PlayerStore state, then a local (not online) PlayerInfo, then the server card
     * manager. Anything not covered returns true.
     */
    private fun isEpisodeListEnded(hashCode: Int): Boolean {
        val psm = PlayerSessionManager.sharedInstance()
        if (psm.getUiConfig(hashCode).fromType == 8) return true

        val ps = if (PlayerStore.isInitialized()) {
            PlayerStore.getInstance()?.state as PlayerState?
        } else null
        if (ps?.hashCode == hashCode) {
            // In the store branch, a null list or a current episode missing from it both count as
            // ended.
            val episodes = ps.curEpisodeList ?: return true
            val currentEpisode = episodes.firstOrNull { it.hasAlbumAndTvId(psm.getSessionAlbumId(hashCode), psm.getSessionVideoId(hashCode)) }
                ?: return true

            val card = currentEpisode.getCard()
            val nextPath = card?.next_path
            // Without a next_path on the current card, the result is true only if some item
            // belongs to another album. With a next_path it is always true.
            if (nextPath.isNullOrEmpty()) {
                return episodes.any { it.click_event?.data?.album_id != psm.getSessionAlbumId(hashCode) }
            }
            return true
        }

        val playerInfo = psm.getPlayerInfo(hashCode)
        // For local playback, the list counts as ended when the current episode is not among the
        // items.
        if (playerInfo != null && !PlayerInfoUtils.isOnlineVideo(playerInfo)) {
            val items = getEpisodeItems(hashCode)
            return items.none { it.hasAlbumAndTvId(psm.getSessionAlbumId(hashCode), psm.getSessionVideoId(hashCode)) }
        }

        val cineName = if (psm.getUiConfig(hashCode).isEduPlayerV2) {
            CardInternalNameEnum.knowledge_episode_list
        } else {
            CardInternalNameEnum.play_old_program
        }
        // The manager is chosen by the EduPlayerV2 flag. No manager returns true, and so do zero
        // or several cards, or a single card with a next_path.
        val dm = PlayerDataManager.getInstance(hashCode).getDataMgr(cineName) as EpisodeCardDataManager? ?: return true
        val serverCards = dm.allCards
        if (serverCards != null && serverCards.size == 1) {
            val nextPath = serverCards[0].next_path
            if (nextPath.isNullOrEmpty()) {
                return getEpisodeItems(hashCode).none { it.hasAlbumAndTvId(psm.getSessionAlbumId(hashCode), psm.getSessionVideoId(hashCode)) }
            }
        }
        return true
    }

    /**
     * Sources are tried in order. First, the program agent items for local playback when they are
     * non-empty; this list is returned unfiltered. Next, the store curEpisodeList when its
     * hashCode matches. Next, the first server card holding any item of the session album. Last,
     * the agent items again. The last three pass through CardUtils.filterNotInteractive, and a
     * null result becomes an empty list.
     */
    private fun getEpisodeItems(hashCode: Int): List<_B> {
        val psm = PlayerSessionManager.sharedInstance()
        val albumId = psm.getSessionAlbumId(hashCode)
        val pdm = PlayerDataManager.getInstance(hashCode)
        val ldm = pdm.programAgentMgr
        var serverItems = ldm?.items

        val playerInfo = psm.getPlayerInfo(hashCode)
        val isLocalVideo = playerInfo != null && !PlayerInfoUtils.isOnlineVideo(playerInfo)
        if (isLocalVideo && !serverItems.isNullOrEmpty()) {
            return serverItems
        }

        val ps = if (PlayerStore.isInitialized()) {
            PlayerStore.getInstance()?.state as PlayerState?
        } else null
        if (ps?.hashCode == hashCode) {
            // Once the store state belongs to this session, its list is used even if empty, and
            // the data managers are never consulted.
            return CardUtils.filterNotInteractive(ps.curEpisodeList) ?: emptyList<_B>()
        }

        val cineName = if (psm.getUiConfig(hashCode).isEduPlayerV2) {
            CardInternalNameEnum.knowledge_episode_list
        } else {
            CardInternalNameEnum.play_old_program
        }
        val dm = pdm.getDataMgr(cineName) as EpisodeCardDataManager?
        val bestCard = dm?.allCards?.firstOrNull { card ->
            val playItems = card.bItems ?: return@firstOrNull false
            if (playItems.isEmpty()) return@firstOrNull false

            playItems.any { it.click_event?.data?.album_id == albumId }
        }
        // The agent items are kept when no server card contains an item from the session album.
        serverItems = bestCard?.bItems.takeIf { bestCard != null } ?: serverItems
        return CardUtils.filterNotInteractive(serverItems) ?: emptyList()
    }

    private fun _B.getGalleryAlbumId(): String? = click_event?.data?.album_id

    /**
     * Returns the first non-null comic_album_type found on cards of the current episode. The
     * search order is: the audio list (only when getWindowMode2 is 1 and the store matches), then
     * getEpisodeItems, then the play_old_program manager card when its channelId and channelName
     * equal the album and tv ids. A null or empty id gives null.
     */
    fun getComicAlbumType(hashCode: Int): Int? {
        val psm = PlayerSessionManager.sharedInstance()
        val albumId = psm.getSessionAlbumId(hashCode)
        val tvId = psm.getSessionVideoId(hashCode)
        if (albumId.isNullOrEmpty() || tvId.isNullOrEmpty()) return null

        val ps = if (PlayerStore.isInitialized()) PlayerStore.getInstance()?.state as PlayerState? else null
        val episodes = ps?.takeIf { it.hashCode == hashCode && psm.getWindowMode2(hashCode) == 1 }?.audioPlayerState?.curAudioEpisodeList ?: emptyList()
        val pdm = PlayerDataManager.getInstance(hashCode)
        val serverCard = pdm.getDataMgr(CardInternalNameEnum.play_old_program) as EpisodeCardDataManager?

        return (episodes + getEpisodeItems(hashCode))
            .asSequence()
            .filter { it.hasAlbumAndTvId(albumId, tvId) }
            .map { it.getCard() }
            .plus(
                serverCard
                    ?.takeIf { it.channelId == albumId && it.channelName == tvId }
                    ?.card
            )
            .mapNotNull { card -> card?.getComicPlaylistAlbumType(albumId) }
            .firstOrNull()
    }

    /**
     * A known comic album type decides alone: 0 gives true and any other value false. Only without
     * a type does a totalTvs of 1 decide.
     */
    fun isSingleVideo(hashCode: Int): Boolean {
        val albumType = getComicAlbumType(hashCode)
        if (albumType != null) {
            return albumType == 0
        }
        return isSingleTvAlbum(hashCode)
    }

    /**
     * Finds the neighbour by position in getEpisodeItems, with no album check. Returns null when
     * the current episode is absent or the index leaves the list, such as next after the last
     * item.
     */
    fun getNeighborEpisode(hashCode: Int, isNext: Boolean): _B? {
        val psm = PlayerSessionManager.sharedInstance()
        val episodes = getEpisodeItems(hashCode)
        val currentIndex = episodes.indexOfFirst { it.hasAlbumAndTvId(psm.getSessionAlbumId(hashCode), psm.getSessionVideoId(hashCode)) }
        if (currentIndex < 0) return null
        return episodes.getOrNull(if (isNext) currentIndex + 1 else currentIndex - 1)
    }

    /**
     * Returns the previous or next episode of the same album, preferring the audio episode list
     * when it contains the current episode.
     */
    fun getAdjacentAudioEpisode(hashCode: Int, isNext: Boolean, playerInfo: PlayerInfo? = null): _B? {
        val psm = PlayerSessionManager.sharedInstance()
        // Ids from a passed playerInfo take precedence over the session ids.
        val albumId = playerInfo?.albumInfo?.id ?: psm.getSessionAlbumId(hashCode)
        val tvId = playerInfo?.videoInfo?.id ?: psm.getSessionVideoId(hashCode)
        if (albumId.isNullOrEmpty() || tvId.isNullOrEmpty() || isSingleVideo(hashCode)) return null

        val info = playerInfo ?: psm.getPlayerInfo(hashCode)
        val order = info?.videoInfo?.order ?: 0
        val totalTvs = info?.albumInfo?.totalTvs ?: 0
        // With order 1 there is no previous episode. Next is refused at order == totalTvs only
        // when totalTvs is positive. An order of 0 from missing info skips both checks.
        if (!isNext && order == 1 || isNext && totalTvs > 0 && order == totalTvs) return null

        val ps = if (PlayerStore.isInitialized()) PlayerStore.getInstance()?.state as PlayerState? else null
        val audioEpisodes = ps?.takeIf { it.hashCode == hashCode && psm.getWindowMode2(hashCode) == 1 }
            ?.audioPlayerState?.curAudioEpisodeList
        // The audio list is used only if it contains the current episode. Otherwise
        // getEpisodeItems is searched, and a miss there returns null below.
        val episodes = audioEpisodes?.takeIf { list -> list.any { it.hasAlbumAndTvId(albumId, tvId) } }
            ?: getEpisodeItems(hashCode)

        val currentIndex = episodes.indexOfFirst { it.hasAlbumAndTvId(albumId, tvId) }
        if (currentIndex < 0) return null
        val candidate = episodes.getOrNull(if (isNext) currentIndex + 1 else currentIndex - 1) ?: return null
        val data = candidate.click_event?.data ?: return null
        // A neighbour from another album gives null. So does one with an empty tv_id, or the same
        // tv_id as a repeated entry of the current video.
        if (data.album_id != albumId) return null
        return candidate.takeIf { !data.tv_id.isNullOrEmpty() && data.tv_id != tvId }
    }

    /**
     * Name sources in priority order: getSourceText when isBlk, else getTitle; then
     * albumInfo.title; then a comic playlist title of the current episode; then the current card's
     * top_banner card_name; then getAlbumTitle. Blank values are skipped. Here the audio list is
     * read without the getWindowMode2 check.
     */
    fun getAlbumName(hashCode: Int): String? {
        val psm = PlayerSessionManager.sharedInstance()
        val albumInfo = psm.getAlbumInfo(hashCode)
        val albumId = psm.getSessionAlbumId(hashCode)
        val tvId = psm.getSessionVideoId(hashCode)
        val ps = if (PlayerStore.isInitialized()) PlayerStore.getInstance()?.state as PlayerState? else null
        val episodes = ps?.takeIf { it.hashCode == hashCode }?.audioPlayerState?.curAudioEpisodeList.orEmpty()
        val playlistTitle = (episodes + getEpisodeItems(hashCode))
            .asSequence()
            .mapNotNull { it.getComicPlaylistTitle(albumId, tvId) }
            .firstOrNull()
        val blockName = albumInfo?.let { if (it.isBlk) it.getSourceText() else it.getTitle() }
        return blockName?.takeIf { it.isNotBlank() }
            ?: albumInfo?.title?.takeIf { it.isNotBlank() }
            ?: playlistTitle
            ?: getEpisodeItems(hashCode).firstOrNull { it.hasAlbumAndTvId(albumId, tvId) }?.getCard()?.top_banner?.card_name?.takeIf { it.isNotBlank() }
            ?: PlayerSessionManager.getAlbumTitle(albumId)?.takeIf { it.isNotBlank() }
    }

    /**
     * True only when totalTvs is exactly 1. Missing info or a missing count gives false.
     */
    fun isSingleTvAlbum(hashCode: Int): Boolean {
        val psm = PlayerSessionManager.sharedInstance()
        val videoInfo = psm.getPlayerInfo(hashCode)
        return videoInfo?.albumInfo?.totalTvs == 1
    }

    fun hasAdjacentEpisode(hashCode: Int, isNext: Boolean): Boolean {
        // An active AudioPlaybackGuard session answers from its queue alone.
        if (AudioPlaybackGuard.isSessionActive(hashCode)) {
            return AudioPlaybackGuard.getQueueData(hashCode, isNext) != null
        }

        val psm = PlayerSessionManager.sharedInstance()

        // From here on, every uncertain case answers true: an ended list, missing info, an unknown
        // totalTvs or order, or an item list that mixes in other albums.
        if (isEpisodeListEnded(hashCode)) return true

        val playerInfo = psm.getPlayerInfo(hashCode)
        if (playerInfo == null) return true

        val totalTvs = playerInfo.albumInfo?.totalTvs ?: 0
        if (totalTvs <= 0) return true

        val order = playerInfo.videoInfo?.order ?: 0
        if (order <= 0) return true

        val serverItems = getEpisodeItems(hashCode)
        if (serverItems.any { it.getGalleryAlbumId() != psm.getSessionAlbumId(hashCode) }) return true

        // Only two cases give false. One is previous at order 1. The other is next at the last
        // order when getNeighborEpisode finds no item after the current one.
        if (!isNext && order == 1) return false
        if (isNext && order == totalTvs) {
            return getNeighborEpisode(hashCode, isNext = true) != null
        }

        return true
    }

    /**
     * The current audio-list episode (only when getWindowMode2 is 1) supplies a fallback. Its page
     * is searched for a "comic_play_detail" card whose album_id is empty or matching; despite its
     * name, playerInfo holds that card. From that card comes a gallery image.
     */
    fun getAlbumImageUrl(hashCode: Int, isVipCard: Boolean = false): String? {
        val psm = PlayerSessionManager.sharedInstance()
        val albumId = psm.getSessionAlbumId(hashCode)
        val tvId = psm.getSessionVideoId(hashCode)
        val ps = if (PlayerStore.isInitialized()) PlayerStore.getInstance()?.state as PlayerState? else null
        val audioEpisode = ps?.takeIf { it.hashCode == hashCode && psm.getWindowMode2(hashCode) == 1 }
            ?.audioPlayerState?.curAudioEpisodeList?.firstOrNull { it.hasAlbumAndTvId(albumId, tvId) }
        val playerInfo = audioEpisode
            ?.card
            ?.page
            ?.cards
            ?.firstOrNull {
                val cardAlbumId = it.getOtherStr("album_id", "")
                it.internal_name == "comic_play_detail" &&
                    (cardAlbumId.isNullOrEmpty() || cardAlbumId == albumId)
            }
        val playerGalleryImg = playerInfo
            ?.bItems
            ?.firstOrNull {
                // An item matches when its album_id equals the album, or when it has none and the
                // card's album_id does.
                it.getGalleryAlbumId() == albumId ||
                    (it.getGalleryAlbumId().isNullOrEmpty() && playerInfo.getOtherStr("album_id", "") == albumId)
            }
            ?.img
            ?.takeIf { it.isNotBlank() }

        return if (isVipCard) {
            // On the EduPlayerV2 VIP path, the result is the album_img of the first
            // knowledge_episode_list card of the album. The current item's card is checked first,
            // then the manager card with a matching channelId. No other fallback applies.
            if (psm.getUiConfig(hashCode).isEduPlayerV2) {
                val pdm = PlayerDataManager.getInstance(hashCode)
                val openedCardsImg = sequenceOf(
                    getEpisodeItems(hashCode).firstOrNull { it.hasAlbumAndTvId(albumId, tvId) }?.card,
                    (pdm.getDataMgr(CardInternalNameEnum.knowledge_episode_list) as EpisodeCardDataManager?)
                        ?.takeIf { it.channelId == albumId }
                        ?.card
                )
                    .filterNotNull()
                    .filter { isAlbumEpisodeCard(albumId, it) }
                    .mapNotNull(::getAlbumImage)
                    .firstOrNull()
                return openedCardsImg
            } else {
                // The other VIP path takes the first non-blank album_img from: the play_detail
                // request card when its channelId matches, then the store ipCollectCard, then the
                // detail card on the current curEpisodeList item's page, then the audio-list
                // detail card.
                val dm = PlayerDataManager.getInstance(hashCode).getDataMgr(CardInternalNameEnum.play_detail) as CartoonDetailRequest?
                val dmAlbumImage = dm
                    ?.takeIf { it.channelId == albumId }
                    ?.card
                    ?.getOtherStr("album_img", "")
                    ?.takeIf { it.isNotBlank() }
                // The second filter requires an exact album_id or an item from the album. So an
                // ipCollectCard with an empty album_id passes only through its items.
                val ipCollectCard = ps
                    ?.takeIf { it.hashCode == hashCode }
                    ?.ipCollectCard
                    ?.takeIf {
                        if (it.internal_name != "comic_play_detail") {
                            return@takeIf false
                        }

                        val cardAlbumId = it.getOtherStr("album_id", "")
                        cardAlbumId.isNullOrEmpty() || cardAlbumId == albumId
                    }
                    ?.takeIf { collectCard ->
                            collectCard.getOtherStr("album_id", "") == albumId ||
                                collectCard.bItems
                                    ?.let { confirmedItems ->
                                        confirmedItems.isNotEmpty() &&
                                            confirmedItems.any { it.click_event?.data?.album_id == albumId }
                                    }
                                    ?: false
                        }
                val firstCardAlbumImg = ipCollectCard
                    ?.getOtherStr("album_img", "")
                    ?.takeIf { it.isNotBlank() }
                val albumImageCard = ps
                    ?.takeIf { it.hashCode == hashCode }
                    ?.curEpisodeList
                    ?.firstOrNull { it.hasAlbumAndTvId(albumId, tvId) }
                    ?.card
                    ?.page
                    ?.cards
                    ?.firstOrNull {
                        val cardAlbumId = it.getOtherStr("album_id", "")
                        it.internal_name == "comic_play_detail" &&
                            (cardAlbumId.isNullOrEmpty() || cardAlbumId == albumId)
                    }
                dmAlbumImage
                    ?: firstCardAlbumImg
                    ?: albumImageCard?.getOtherStr("album_img", "")?.takeIf { it.isNotBlank() }
                    ?: playerInfo?.getOtherStr("album_img", "")?.takeIf { it.isNotBlank() }
            }
        } else {
            // On the non-VIP path, the order is: the current item's img, then the old-program
            // manager's findItem img, then the session video img when its id is the tv id, then
            // the audio-list item img, and last the gallery image.
            val dm = PlayerDataManager.getInstance(hashCode).getDataMgr(CardInternalNameEnum.play_old_program) as EpisodeCardDataManager?
            val item = getEpisodeItems(hashCode).firstOrNull { it.hasAlbumAndTvId(albumId, tvId) }
            item?.img
                ?.takeIf { it.isNotBlank() }
                ?: dm?.findItem(albumId, tvId)?.img?.takeIf { it.isNotBlank() }
                ?: psm.getVideoInfo(hashCode)
                    ?.takeIf { it.id == tvId }
                    ?.img
                    ?.takeIf { it.isNotBlank() }
                ?: audioEpisode?.img?.takeIf { it.isNotBlank() }
                ?: playerGalleryImg
        }
    }

    fun getEpisodeDisplayTitle(hashCode: Int): String? {
        val psm = PlayerSessionManager.sharedInstance()
        val albumId = psm.getSessionAlbumId(hashCode)
        val tvId = psm.getSessionVideoId(hashCode)

        // Video info is used only when it describes the session tv_id.
        val videoInfo = psm.getVideoInfo(hashCode)?.takeIf { it.id == tvId }
        val ps = if (PlayerStore.isInitialized()) PlayerStore.getInstance()?.state as PlayerState? else null
        val episodes = ps?.takeIf { it.hashCode == hashCode && psm.getWindowMode2(hashCode) == 1 }?.audioPlayerState?.curAudioEpisodeList.orEmpty()
        val serverItems = getEpisodeItems(hashCode)

        // Matches from the audio list come before those from getEpisodeItems, and duplicates are
        // kept.
        val matched = (episodes + serverItems).filter { it.hasAlbumAndTvId(albumId, tvId) }

        // Candidates are taken in order: video subtitle, then item texts, then video title, then
        // player title. Each is trimmed, and empty ones are dropped.
        val titleCandidates = sequenceOf(videoInfo?.subtitle)
            .plus(
                matched
                    .asSequence()
                    .flatMap { it.collectSearchTexts() }
            )
            .plus(sequenceOf(videoInfo?.title, psm.getPlayerTitle(hashCode)))
            .filterNotNull()
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        val rawTitle = titleCandidates.firstOrNull() ?: return null

        // Single videos keep the raw title without an episode prefix.
        if (isSingleVideo(hashCode)) return rawTitle

        // The number is the first positive order among matched items, else the positive video
        // order, else 0.
        val episodeNum = matched
            .firstNotNullOfOrNull { it.order.takeIf { o -> o > 0 } }
            ?: videoInfo?.order?.takeIf { it > 0 } ?: 0

        // Only without a number is a candidate carrying a "第…集" marker preferred over the raw
        // title, and formatEpisodeTitle returns it unchanged. With order 4 and raw title "4.
        // Bath", the result is "第4集 Bath".
        val normalizedTitle = if (episodeNum > 0) {
            null
        } else {
            titleCandidates.firstOrNull { episodeNumberRegex.containsMatchIn(it) }
        }

        return formatEpisodeTitle(normalizedTitle ?: rawTitle, episodeNum)
    }

}
