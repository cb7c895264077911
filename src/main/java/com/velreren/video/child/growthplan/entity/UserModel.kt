package com.velreren.video.child.growthplan.entity

/**
 * The child's ability scores (language, explore, grow, art, thinking) and the evaluation text
 * (line breaks sent as the two characters "\n"). Field names are the server's JSON keys.
 */
data class UserModel(
    var language: Int = 0,
    var explore: Int = 0,
    var grow: Int = 0,
    var art: Int = 0,
    var thinking: Int = 0,
    var evaluate: String = ""
)
