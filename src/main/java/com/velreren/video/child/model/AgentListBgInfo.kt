/*
 * Serializable pair of two background image strings, both defaulting to empty.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class AgentListBgInfo(
        val star_background_img: String = "",
        val rank_background_img: String = ""
) : Serializable
