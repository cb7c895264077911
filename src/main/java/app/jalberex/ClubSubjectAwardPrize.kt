package app.jalberex

import app.serialization.FieldName
import com.google.gson.JsonElement
import com.velreren.video.child.elrenia.entities.UgcClubEntity

/**
 * 活动 奖品
 */
data class ClubSubjectAwardPrize(
    @FieldName("id")
    val id: String? = null, // 流水ID

    @FieldName("name")
    val name: String? = null, // 奖品名称

    @FieldName("type")
    val type: Int? = null, // 奖品类型

    @FieldName("act_type")
    val actType: Int? = null, // 活动类型

    @FieldName("level")
    val level: Int? = null, // 奖品等级

    @FieldName("logo")
    val logo: String? = null,

    @FieldName("total")
    val total: Int? = null, // 奖品数量

    @FieldName("orderNo")
    val orderNo: Int? = null, // 排序

    @FieldName("use_rule")
    val useRule: String? = null, // 规则说明

    @FieldName("prize_desc")
    val prizeDesc: String? = null, // 奖品描述

    @FieldName("cardKeys")
    val cardKeys: JsonElement? = null, // 奖品卡密

    @FieldName("status")
    val status: Int? = null, // 领取状态

    @FieldName("workList")
    val workList: List<UgcClubEntity>? = null,
)
