/*
 * Reduces a draft summary to the one status item to show, checking failed, creating, completed,
 * then pending in that order, or returns null when none applies.
 */
package app.mivovia

import com.velreren.video.child.elrenia.mivovia.logic.SummaryType
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftSummary

internal object DraftSummaryMapper {
    fun summarize(summary: MivoViaDraftSummary): SummaryItem? {
        return when {
            // Flagged counts are clamped so a negative count shows as 0; pending is chosen only by
            // a positive count, so it needs no clamp.
            summary.hasFailed -> SummaryItem(SummaryType.FAILED, summary.failedCount.coerceAtLeast(0))
            summary.hasCreating -> SummaryItem(SummaryType.CREATING, summary.creatingCount.coerceAtLeast(0))
            summary.hasCompleted -> SummaryItem(SummaryType.COMPLETED, summary.completedCount.coerceAtLeast(0))
            summary.pendingCount > 0 -> SummaryItem(SummaryType.PENDING, summary.pendingCount)
            else -> null
        }
    }
}
