/*
 * Serializable event carrying an AgentRoleDetailModel together with an integer scoreAdd.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class AgentRankUpdateEvent(
        val roleDetailModel: AgentRoleDetailModel,
        val scoreAdd: Int
) : Serializable
