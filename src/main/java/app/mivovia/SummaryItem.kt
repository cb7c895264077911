/*
 * Pairs a summary type with its count, as produced by DraftSummaryMapper.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.logic.SummaryType

internal data class SummaryItem(
    val type: SummaryType,
    val count: Int
)
