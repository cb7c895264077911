/*
 * Holds video sections, an optional expanded section and paging flags; hasMore defaults to true.
 */
package org.teldetix.video.portrait.redux.state

data class RecommandVideoState(
    val sections: List<VideoSection> = listOf(),
    val expandedSection: VideoSection? = null,
    val isFromRepoLoadMore: Boolean = false,
    val hasMore: Boolean = true,
){}
