package com.velreren.video.child.model

import java.io.Serializable

/**
 * 知识记录信息
 */
data class KnowledgeRecordInfo(
    val watchInfo: WatchInfo? = null,
    val medalInfo: MedalInfo? = null,
    val recentWatch: RecentWatch? = null,
    val weeklyData: List<WeekItem>? = null,
    val ipInfo: IpInfo? = null
) : Serializable
