/*
 * Serializable record of one entry's string fields, integer weight and boolean flag, each with a
 * default.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class AgentFunctionModel(
        val function_id: String = "",
        val function_name: String = "",
        val function_img: String = "",
        val album_id: String = "",
        val weight: Int = 0,
        val show_content: Boolean = false
) : Serializable
