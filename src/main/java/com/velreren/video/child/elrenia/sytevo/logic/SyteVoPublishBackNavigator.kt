/*
 * After an AI creation is published, finds a page in the live activity stack to return to and
 * finishes the AI creation pages above it. navigateAfterPublishSuccess takes a snapshot of the
 * activities that are still alive. findAnchorCandidate then picks an anchor by kind in a fixed
 * priority, and the matching pages above that anchor are finished from the top down. The returned
 * NavigateResult reports the anchor kind, its class name and how many pages were targeted, with
 * NONE when the stack is empty or holds no anchor.
 */
package com.velreren.video.child.elrenia.sytevo.logic

import android.app.Activity
import app.util6.ActivityStack
import logging.Logger2
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.ClubWorksDetailActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryPadActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoPadActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity
import com.velreren.video.child.elrenia.sytevo.view.AiDraftBoxActivity
import com.velreren.video.child.elrenia.sytevo.view.MivoViaPreviewActivity
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.pad.ClubPadWorksVideoDetailActivity
import com.velreren.video.child.elrenia.pad.ClubWorksDetailActivityPad
import com.velreren.video.child.elrenia.ClubWorksVideoDetailActivity

/**
 * AI 创作发布成功后的全局返回导航器。
 *
 * 扫描全局 Activity 栈找到合适的锚点页面，并 finish() 锚点以上的 AI 创作链路页面。
 */
object SyteVoPublishBackNavigator {

    /**
     * The anchor's position in the snapshot; index bounds the slice of pages that may be finished.
     */
    private data class AnchorCandidate(
        val index: Int,
        val activity: Activity,
        val type: AnchorType
    )

    /**
     * finishedCount is the number of targets selected, counted before the finish checks run.
     */
    data class NavigateResult(
        val anchorType: AnchorType,
        val anchorActivityName: String? = null,
        val finishedCount: Int = 0
    )

    /**
     * The first three are listed in the order findAnchorCandidate tries them. NONE appears only in
     * results where nothing matched.
     */
    enum class AnchorType {
        ACTIVITY,
        DETAIL,
        MINE_TAB,
        NONE
    }

    fun navigateAfterPublishSuccess(): NavigateResult {
        // Cleared references and pages that are already finishing or destroyed are dropped, so
        // every index points at a live page.
        val snapshot = ActivityStack.getActivities()
            .mapNotNull { it.get() }
            .filter { !it.isFinishing && !it.isDestroyed }

        if (snapshot.isEmpty()) {
            Logger2.warn("AiCreateBackNav", "navigateAfterPublishSuccess: stack is empty")
            return NavigateResult(anchorType = AnchorType.NONE)
        }

        val anchor = findAnchorCandidate(snapshot)
        if (anchor == null) {
            Logger2.info("AiCreateBackNav",
                "navigateAfterPublishSuccess: no legal anchor, stack=${describeStack(snapshot)}")
            return NavigateResult(anchorType = AnchorType.NONE)
        }

        // Only pages above the anchor are considered, and only AI creation flow pages among them,
        // so unrelated pages stacked on top survive. Example: stack [Home, EventDetail,
        // SyteVo, Preview] gives anchor index 1 and targets SyteVo and Preview.
        val candidates = snapshot.subList(anchor.index + 1, snapshot.size)
            .filter { isFinishTargetActivity(it) }

        Logger2.info("AiCreateBackNav",
            "navigateAfterPublishSuccess: anchor=${anchor.activity.javaClass.simpleName}, " +
            "type=${anchor.type}, finishTargets=${describeStack(candidates)}")

        // Pages are finished from the top of the stack down. The check skips any page that began
        // finishing after the snapshot was taken.
        candidates.asReversed().forEach { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }

        return NavigateResult(
            anchorType = anchor.type,
            anchorActivityName = anchor.activity.javaClass.simpleName,
            finishedCount = candidates.size
        )
    }

    /**
     * Priority beats position: an event detail page anywhere in the stack wins over a works detail
     * page, and that wins over a home page, even when the lower-priority match sits higher.
     * Example: for [EventDetail, WorksDetail, SyteVo] the anchor is index 0, so WorksDetail is
     * finished too.
     */
    private fun findAnchorCandidate(snapshot: List<Activity>): AnchorCandidate? {
        findAnchor(snapshot, AnchorType.ACTIVITY) { isActivityAnchor(it) }?.let { return it }
        findAnchor(snapshot, AnchorType.DETAIL) { isDetailAnchor(it) }?.let { return it }
        findAnchor(snapshot, AnchorType.MINE_TAB) { isMineTabAnchor(it) }?.let { return it }
        return null
    }

    private fun findAnchor(
        snapshot: List<Activity>,
        type: AnchorType,
        predicate: (Activity) -> Boolean
    ): AnchorCandidate? {
        // Returns the match with the lowest index. If two pages match, any later one above the
        // anchor becomes a finish target.
        snapshot.forEachIndexed { index, activity ->
            if (predicate(activity)) {
                return AnchorCandidate(index, activity, type)
            }
        }
        return null
    }

    private fun isActivityAnchor(activity: Activity): Boolean {
        return activity is SyteVoEventDetailActivity ||
            activity is SyteVoEventDetailActivityPad
    }

    private fun isDetailAnchor(activity: Activity): Boolean {
        return activity is ClubWorksDetailActivity ||
            activity is ClubWorksDetailActivityPad ||
            activity is ClubWorksVideoDetailActivity ||
            activity is ClubPadWorksVideoDetailActivity
    }

    /**
     * A home page counts only when its class reports a current tab of 5. The tab is read from the
     * class, not from the given instance.
     */
    private fun isMineTabAnchor(activity: Activity): Boolean {
        return when (activity) {
            is ClubHomeActivityPhone ->
                ClubHomeActivityPhone.getCurrentTab() == 5
            is ClubHomeActivityPad ->
                ClubHomeActivityPad.getCurrentTab() == 5
            else -> false
        }
    }

    /**
     * Both anchor kinds count as targets, so detail pages left above the chosen anchor are closed
     * along with the creation pages. Home pages are never finished.
     */
    private fun isFinishTargetActivity(activity: Activity): Boolean {
        return isActivityAnchor(activity) ||
            isDetailAnchor(activity) ||
            activity is SyteVoMaterialLibraryActivity ||
            activity is SyteVoMaterialLibraryPadActivity ||
            activity is SyteVoSongDetailActivity ||
            activity is SyteVoSongDetailPadActivity ||
            activity is AiDraftBoxActivity ||
            activity is MivoViaPreviewActivity ||
            activity is SyteVoActivity ||
            activity is SyteVoPadActivity
    }

    private fun describeStack(snapshot: List<Activity>): String {
        return snapshot.joinToString(" -> ") { it.javaClass.simpleName }
    }
}
