/*
 * Gates the publish action on a credit check result that is fetched ahead of time and cached per
 * scene and per user. preloadForPublish asks WelleVikRepository for a result and, on success,
 * stores it with the user id that was current when the request began. Later,
 * requirePublishPermission reads that slot and either runs the caller's onAllowed or shows
 * WelleVikBlockDialog instead. The preload has to finish before the check for a block to be
 * possible; any missing, foreign-user or failed result lets the action through.
 */
package com.velreren.video.child.elrenia.credit

import android.app.Activity
import app.credit.CreditCheckResult
import app.util6.NetworkUtils2
import wellevik.WelleVikRepository
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import logging.LogHolder

/**
 * 不同场景使用各自独立缓存。
 */
object WelleVikPermission {

    /**
     * Null means no usable result, and the check then lets the action go ahead.
     */
    private var publishCache: CachedCheckResult? = null
    private var commentCache: CachedCheckResult? = null

    /**
     * The user id is kept so that a result fetched for one account is never applied after the
     * account changes.
     */
    private data class CachedCheckResult(
        val userId: String,
        val result: CreditCheckResult,
    )

    /**
     * Each scene carries the offset for the request id, the label used in logs and the scene
     * passed to the block dialog.
     */
    private enum class CreditScene(
        val code: Int,
        val label: String,
        val scene: WelleVikBlockDialog.Scene,
    ) {
        PUBLISH(6229, "publish", WelleVikBlockDialog.Scene.PUBLISH),
        COMMENT(6230, "comment", WelleVikBlockDialog.Scene.COMMENT),
    }

    /**
     * 清除指定场景的缓存结果。
     */
    private fun clearCache(scene: CreditScene) {
        when (scene) {
            CreditScene.PUBLISH -> publishCache = null
            CreditScene.COMMENT -> commentCache = null
        }
    }

    /**
     * Example: a slot cached for user "a" while "b" is logged in returns null, exactly like an
     * empty slot.
     */
    private fun getCachedResult(scene: CreditScene): CreditCheckResult? {
        val currentUserId = CartoonPassportUtils.getUserId()
        val cached = when (scene) {
            CreditScene.PUBLISH -> publishCache
            CreditScene.COMMENT -> commentCache
        }
        return cached?.takeIf { it.userId == currentUserId }?.result
    }

    private fun checkPermission(
        activity: Activity,
        scene: CreditScene,
        statics: BabelStatics,
        onAllowed: () -> Unit,
    ) {
        // A missing result allows the action, so a slow or failed preload never blocks the user.
        val result = getCachedResult(scene)
        if (result == null) {
            LogHolder.log("WelleVikPermission", "${scene.label} cache empty, continue original flow")
            onAllowed()
            return
        }

        if (result.isAllowed) {
            onAllowed()
            return
        }

        // When the result is not allowed, onAllowed is not called; the dialog is shown instead.
        WelleVikBlockDialog.showBlockDialog(activity, result, statics, scene.scene)
    }

    /**
     * 已登录且满足检测条件时预加载当前场景的检测结果并缓存，否则清除该场景缓存。
     */
    private fun preloadPermission(activity: Activity, scene: CreditScene) {
        // Results are preloaded only when logged in and a network is available;
        // otherwise the scene's old result is dropped.
        val canUseCachedResult = CartoonPassportUtils.isLoggedIn() && NetworkUtils2.isNetworkAvailable()
        if (!canUseCachedResult) {
            clearCache(scene)
            return
        }

        val userId = CartoonPassportUtils.getUserId()
        // The scene code is added so the two scenes get different ids for the same activity, e.g.
        // hash 100 gives 6329 for publish and 6330 for comment.
        val requestId = activity.hashCode() + scene.code
        // userId is captured before the request starts, so the result is stored under the user who
        // started the preload.
        val onSuccess: (CreditCheckResult) -> Unit = { result ->
            cacheResult(scene, CachedCheckResult(userId!!, result))
        }
        // Dropping the slot on failure keeps an older result from being reused after a refresh
        // fails.
        val onFailure: () -> Unit = {
            LogHolder.log("WelleVikPermission", "preload ${scene.label} failed")
            clearCache(scene)
        }

        when (scene) {
            CreditScene.PUBLISH -> WelleVikRepository.checkPublishCredit(requestId, onSuccess, onFailure)
            CreditScene.COMMENT -> WelleVikRepository.checkCommentCredit(requestId, onSuccess, onFailure)
        }
    }

    private fun cacheResult(scene: CreditScene, result: CachedCheckResult) {
        when (scene) {
            CreditScene.PUBLISH -> publishCache = result
            CreditScene.COMMENT -> commentCache = result
        }
    }

    /**
     * 发帖前调用：命中限制时由本类拉起积分限制弹窗。
     */
    fun requirePublishPermission(
        activity: Activity,
        babelStatics: BabelStatics,
        onAllowed: () -> Unit,
    ) {
        // When logged out or offline, the cache is skipped and the action is always allowed.
        if (CartoonPassportUtils.isLoggedIn() && NetworkUtils2.isNetworkAvailable()) {
            checkPermission(activity, CreditScene.PUBLISH, babelStatics, onAllowed)
            return
        }
        onAllowed()
    }

    /**
     * 清空所有场景缓存。
     */
    fun clearAllCache() {
        // Both slots are cleared no matter which user they belong to.
        publishCache = null
        commentCache = null
    }

    /**
     * Call this before requirePublishPermission; otherwise the check finds an empty slot and
     * allows the action.
     */
    fun preloadForPublish(activity: Activity) {
        preloadPermission(activity, CreditScene.PUBLISH)
    }

}
