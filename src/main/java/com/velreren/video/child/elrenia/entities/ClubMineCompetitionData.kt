/*
 * Carries one competition entry as Gson reads it: the activity, its status and vote count, the
 * work entered, and prize order details. Gson accepts either key spelling for workSubType and
 * tvId, and both may be null. Only status is a var, so it can change in place.
 */
package com.velreren.video.child.elrenia.entities

import com.google.gson.annotations.SerializedName

data class ClubMineCompetitionData(
    val img: String,                 //活动的图片
    val activityTitle: String,       //活动名称
    val activityId: String,          //活动id

    var status: Int,                 //状态
    val key: String,                 //状态value
    val text: String,                //状态描述
    val count: Int,                  //票数

    val workType: Int,               //作品类型
    @SerializedName(value = "workSubType", alternate = ["work_sub_type"]) val workSubType: String? = null,        //作品子类型
    val workId: String,              //作品id
    @SerializedName(value = "tvId", alternate = ["tvid"])val tvId: String? = null,                  //tvid
    val workTitle: String,           //作品的名称

    val orderId: String,             //订单id
    val prizeId: Int,                //奖品id
    val prizeName: String,           //奖品名称
    val prettyBeginDate: String,     //订单日期
    val prizeDate: String,           //发放日期
    val isVideoType: Boolean,        //是否是视频类型
    val mark: String,                //角标 如 第1名
    val deleted: Boolean,             //是否已删除
    val prizeType: Int

) {
    fun isAiCreate(): Boolean {
        // Compares workSubType as a string, so a null sub-type never matches.
        return workType == 7 && workSubType == "2"
    }
    fun isTopicType(): Boolean{
        // Ignores workSubType, so any sub-type with workType 1 or 4 counts.
        return workType == 1 || workType == 4
    }

    fun isKtvType(): Boolean {
        // Shares workType 7 with isAiCreate; only sub-type "1" versus "2" tells them apart.
        return workType == 7 && workSubType == "1"
    }
}
