/*
 * Immutable holder of twelve subject fields; being a data class, it compares, hashes and copies by
 * all of them.
 */
package com.velreren.video.child.elrenia.entities

data class ClubSubjectData(
    val bg: String,
    val default_subject: Int,
    val desc: String,
    val effective: String,
    val icon: String,
    val id: Int,
    val order_no: String,
    val recommend: Int,
    val title: String,
    val userNum: Int,
    val version_limit: String,
    val workNum: Int
)
