package app.jalberex

import app.serialization.FieldName

/**
 * 俱乐部- 活动 获奖列表
 */
data class ClubSubjectAwardRankResponse(
    @FieldName("code")
    val code: String? = null, // 服务状态码

    @FieldName("success")
    val success: Boolean? = null,

    @FieldName("msg")
    val msg: String? = null, // 服务消息

    @FieldName("title")
    val title: String? = null, // 活动标题

    @FieldName("bg")
    val bg: String? = null, // 获奖排行榜背景

    @FieldName("userNum")
    val userNum: String? = null, // 活动使用用户的数量

    @FieldName("workNum")
    val workNum: String? = null, // 活动作品数量

    @FieldName("prizeList")
    val prizeList: List<ClubSubjectAwardPrize>? = null, // 奖品列表

    @FieldName("totalCount")
    val totalCount: Int? = null, // 搜索分页的条数

    @FieldName("hasMore")
    val hasMore: Boolean? = null, // 是否有下一页
)
