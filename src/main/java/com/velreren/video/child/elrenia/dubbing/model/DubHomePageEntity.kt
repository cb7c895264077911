/*
 * Gson model of a home page response that maps the JSON keys, such as activityInfo, rankList and
 * templates, onto nullable fields.
 */
package com.velreren.video.child.elrenia.dubbing.model

import com.google.gson.annotations.SerializedName

data class DubHomePageEntity(
    @SerializedName("activityInfo")
    val mHomeHeadEntity: DubHomeTitleEntity?,

    @SerializedName("rankList")
    val mHomeRankIconList: List<DubHomeRankEntity>?,

    @SerializedName("templates")
    val mHomeTemplateList: List<DubTemplateEntity>?,

    @SerializedName("prizeList")
    val mHomePrizeList: ArrayList<DubHomePrizeEntity>?,

    @SerializedName("workList")
    val mDubWorkList: ArrayList<DubWorkEntity>?,

    @SerializedName("desc")
    val mHomeRuleList: ArrayList<String>?,

    @SerializedName("ipList")
    val mIpList: List<DubHomeIpEntity>? = null
)
