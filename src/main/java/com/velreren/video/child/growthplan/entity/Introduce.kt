package com.velreren.video.child.growthplan.entity

/**
 * The growth plan's introduction: its text (line breaks sent as the two characters "\n"), the join
 * button's image and the three model levels drawn on the ability chart. Field names are the
 * server's JSON keys.
 */
data class Introduce(
    var introduce: String = "",
    var join_button: String = "",
    var model_level1: Int = 0,
    var model_level2: Int = 0,
    var model_level3: Int = 0
)
