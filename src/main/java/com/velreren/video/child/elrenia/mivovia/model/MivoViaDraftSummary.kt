/*
 * Pairs flag and count fields for failed, creating and completed drafts; the flags are stored
 * values, not derived from the counts.
 */
package com.velreren.video.child.elrenia.mivovia.model

data class MivoViaDraftSummary(
    val hasFailed: Boolean = false,
    val failedCount: Int = 0,
    val hasCreating: Boolean = false,
    val creatingCount: Int = 0,
    val hasCompleted: Boolean = false,
    val completedCount: Int = 0,
    val totalCount: Int = 0,
    val lastViewedAt: Long = 0L,
    val pendingCount: Int = 0
)
