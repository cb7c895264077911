/*
 * Watch statistics: today's and total minutes, days and albums, all defaulting to zero.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class WatchInfo(
    val todayMinutes:Int = 0,
    val totalMinutes:Int = 0,
    val totalDays:Int = 0,
    val totalAlbums:Int = 0
):Serializable
