package com.velreren.video.child.elrenia.dubbing.model

import app.serialization.nul

data class DubHomePageEntity(
    @nul("activityInfo")
    val mHomeHeadEntity: DubHomeTitleEntity?,

    @nul("rankList")
    val mHomeRankIconList: List<DubHomeRankEntity>?,

    @nul("templates")
    val mHomeTemplateList: List<DubTemplateEntity>?,

    @nul("prizeList")
    val mHomePrizeList: ArrayList<DubHomePrizeEntity>?,

    @nul("workList")
    val mDubWorkList: ArrayList<DubWorkEntity>?,

    @nul("desc")
    val mHomeRuleList: ArrayList<String>?,

    @nul("ipList")
    val mIpList: List<DubHomeIpEntity>? = null
)
