/*
 * Wraps a list of AgentFunctionModel entries, empty by default, as one serializable value.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class AgentFunctionAll(
        val functions: List<AgentFunctionModel> = listOf()
) : Serializable
