/*
 * Holds one prize record, mostly as strings; status is the only field that can be changed after
 * construction.
 */
package com.velreren.video.child.elrenia.entities

data class ClubMinePrizeData(
    val act_id: String,
    val activityTitle: String,
    val endPrizeDate: String,
    val id: String,
    val order_id: String,
    val prizeDate: String,
    val prizeLogo: String,
    val prizeName: String,
    val prize_id: String,
    var status: Int,
    val uid: String,
    val workBeginTime: String,
    val workId: String,
    val workTitle: String,
)
