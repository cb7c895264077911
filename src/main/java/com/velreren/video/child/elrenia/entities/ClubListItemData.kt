/*
 * Holds the state for one row of a club list in a single data class whose constructor parameters
 * all have defaults, so a row can be built with no arguments and given only the fields it reads.
 * Prize, ranking, dubbing, medal-wall and event-header fields sit side by side, and the code that
 * builds and reads each row decides which ones are filled. subItemList nests instances of the same
 * class, letting one row carry child rows.
 */
package com.velreren.video.child.elrenia.entities

import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomeRankEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.model.MiniPageModel
import org.teldetix.video.cartoon.medal.ClubMedalData
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo

/**
 * As a data class, its equals, hashCode and copy cover every constructor field, so changing a var
 * after the item is placed in a hash-based collection changes its hash. copy is shallow, so copies
 * share the same lists. hasPrize is the only Boolean that defaults to true.
 */
data class ClubListItemData(
    var holderType: Int = 0,
    var showTitle: Boolean = false,
    var title: String? = null,
    var ugcClubEntity: UgcClubEntity? = null,
    var prize: ArrayList<ClubPrizeData>? = null,
    var prizeDesc: ArrayList<String>? = null,
    var hasPrize: Boolean = true,
    var merchandise: ArrayList<MiniPageModel>? = null,
    var rankList: List<ClubRankData>? = null,
    var adjustRankTitleByAspectRatio: Boolean = false,
    var rankTitleRes: Int? = null,
    var hasSendPingback: Boolean = false,
    var dubHomeRandIconList: List<DubHomeRankEntity> = listOf(),
    var dubTemplateEntity: DubTemplateEntity? = null,
    var aiHomeIpList: List<DubHomeIpEntity>? = null,
    var medalWallTitle: String? = null,
    var medalData: ClubMedalData? = null,
    var medalPosInGroup: Int = 0,
    val medalUserInfo: ClubMedalWallInfo.UserInfo? = null,
    val tongbaoMedalList: List<ClubMedalInfo>? = null,
    val placeHolderHeight: Int? = null,
    val imgTitleData: ImageTitleEntity? = null,
    var titleLeftIcon: Int? = null,
    var headFontColor: String? = null,
    var prizeStatus: String? = null,
    var prizeStatusText: String? = null,
    var prizeCountdownSeconds: Long? = null,
    var prizeEndDate: String? = null,
    var topicThemeColor: Int? = null,
    /** Header data. */
    var headerData: ClubDetailRepository.HeaderData? = null,
    /** Style config. */
    var styleConfig: ClubDetailRepository.EventStyleConfig? = null,
    /** Sub-items list. */
    var subItemList: List<ClubListItemData>? = null,
    /** Has more content. */
    var hasMore: Boolean = false
)
