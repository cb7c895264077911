/*
 * Groups a title with its KnowledgeRecordItem list, both empty by default.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class RecentWatch(
    val title:String = "",
    val list:List<KnowledgeRecordItem> = emptyList()
):Serializable
