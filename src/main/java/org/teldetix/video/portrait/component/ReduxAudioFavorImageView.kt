/*
 * Shows and toggles whether the current audio album is a favorite, keeping the icon in step with a
 * favorite flag held on the server. update() reads the album id from the player info and hides the
 * view when there is none. On a new id it resets the icon and queries the server. A click goes
 * through doCollect(), which may first detour through login, then flips the flag optimistically
 * and sends a save or delete request. hasCollected, isLoading and isAttached are shared by these
 * paths and the network callbacks, which roll back on failure and drop query replies for an album
 * that is no longer current.
 */
package org.teldetix.video.portrait.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.ads.CartoonApi
import app.album.ReduxBizLogger
import app.passport.LoginModuleCallback
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.ui.ClickThrottle
import app.util6.NetworkUtils2
import lanmetra.RequestParams
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.view.PlayerToastDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * 音频专辑收藏按钮
 *
 * 功能：
 * - 显示收藏/未收藏状态
 * - 点击切换收藏状态
 * - 未登录时需先登录才能收藏
 * - 切换专辑时自动更新收藏按钮状态
 */
class ReduxAudioFavorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ImageView(context, attrs) {

    /**
     * Receives the selected state from before the click, which mirrors hasCollected, on every
     * click, even one that doCollect() then ignores.
     */
    private var favorListener: ((Boolean) -> Unit)? = null
    /**
     * Null until update() gets a non-empty id; while it is null every click is dropped.
     */
    private var albumId: String? = null
    /**
     * Local favorite flag; refreshFavorStatus() copies it into isSelected and the icon.
     */
    private var hasCollected: Boolean = false
    /**
     * True from the optimistic flip until the request callback runs, so a second click in that
     * window is ignored instead of sending a conflicting request.
     */
    private var isLoading: Boolean = false
    /**
     * Starts true so a query sent before the first attach is not discarded; the callbacks check it
     * before touching the view.
     */
    private var isAttached: Boolean = true

    init {
        setOnClickListener {
            // Notify listener before handling
            favorListener?.invoke(isSelected)
            doCollect()
        }
    }

    /**
     * 执行收藏/取消收藏操作
     */
    private fun doCollect() {
        // Clicks within 500 ms of the previous one are ignored, so a double tap cannot flip the
        // state twice.
        if (ClickThrottle.isRapidClickWithin(500)) {
            return
        }
        // Offline clicks show the failure toast and change nothing.
        if (NetworkUtils2.isOffline()) {
            PlayerToastDialog(context, PlayerToastDialog.dialogMsg.favor_fail).show()
            return
        }

        val currentAlbumId = albumId
        if (currentAlbumId.isNullOrEmpty()) {
            ReduxBizLogger.log(TAG, "doCollectEvent: albumId is null")
            return
        }

        if (isLoading) {
            ReduxBizLogger.log(TAG, "doCollectEvent: is loading, ignore")
            return
        }

        // 登录检查
        if (!CartoonPassportUtils.isLoggedIn() && !hasCollected) {
            // Only unfavoriting is allowed without login. A logged-out user who tries to favorite
            // is sent to login, and on success doCollect() runs again from the top, rechecking the
            // throttle, the network and the album id.
            CartoonPassportUtils.launchLoginWithCallback(
                context,
                BabelStatics().setRseat("dhw_audio").setPageId("dhw_audio_play").setBlockId("collect"),
                object : LoginModuleCallback() {
                    override fun onSuccess(data: Any) {
                        doCollect()
                    }
                }
            )
            return
        }

        // 乐观UI：先更新显示，再请求网络
        val wasCollected = hasCollected
        // The flag and icon flip before the request, and wasCollected is kept for rollback. For
        // example, false becomes true, the success toast shows and a save request is sent.
        hasCollected = !hasCollected
        isLoading = true
        refreshFavorStatus()

        // The toast reports the requested change, not the server's result.
        val toastMsg = if (wasCollected) {
            PlayerToastDialog.dialogMsg.favor_cancel
        } else {
            PlayerToastDialog.dialogMsg.favor_success
        }
        PlayerToastDialog(context, toastMsg).show()

        updateCollection(currentAlbumId, wasCollected)
    }

    /**
     * 请求更新收藏状态
     * @param albumId 专辑ID
     * @param wasCollected 操作前是否已收藏（用于回滚）
     */
    private fun updateCollection(albumId: String, wasCollected: Boolean) {
        if (albumId.isEmpty()) {
            return
        }

        // The URL is the base URL plus the path, then the default params, then handleType (delete
        // when wasCollected, save otherwise) and audioId.
        val url = StringBuffer(CartoonApi.baseUrl).append("ct_page/audio/favorite")
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&handleType=").append(if (wasCollected) "delete" else "save")
            .append("&audioId=").append(albumId)

        val params = RequestParams<Any>().apply { setUrl(url.toString()) }
        ReduxBizLogger.log(TAG, "doUpdateCollection: albumId=$albumId, operation=${if (wasCollected) "delete" else "save"}")

        CartoonRequestManager.getInstance().sendWithContext(null, params,
            object : ResponseCallback<Any> {
                override fun onSuccess(code: Int, response: Any?) {
                    // Success only clears the loading flag, because the optimistic state already
                    // matches the request.
                    isLoading = false
                    ReduxBizLogger.log(TAG, "doUpdateCollection success")
                }

                override fun onFail(code: Int, response: Any?) {
                    isLoading = false
                    // isLoading is cleared before this check, so it is reset even after detach;
                    // the rollback and toast run only while attached.
                    if (!isAttached) {
                        return
                    }
                    // 失败时回滚状态
                    hasCollected = wasCollected
                    // Restores the flag from before the click, redraws, then shows the failure
                    // toast.
                    refreshFavorStatus()
                    PlayerToastDialog(context, PlayerToastDialog.dialogMsg.favor_fail).show()
                    ReduxBizLogger.log(TAG, "doUpdateCollection failed, rollback state")
                }
            })
    }

    /**
     * 查询专辑收藏状态
     * @param albumId 专辑ID
     */
    private fun queryCollectionStatus(albumId: String) {
        if (albumId.isEmpty()) {
            return
        }
        if (!isAttached) {
            return
        }

        val url = StringBuffer(CartoonApi.baseUrl).append("cartoon_function/audio/judge_favorite")
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&audioId=").append(albumId)

        val params = RequestParams<String>().apply { setUrl(url.toString()) }

        CartoonRequestManager.getInstance().sendWithContext(null, params,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, response: String) {
                    if (!isAttached) {
                        ReduxBizLogger.log(TAG, "View detached, ignore callback")
                        return
                    }
                    // Drops a reply for an album that update() has since replaced, so a slow reply
                    // cannot overwrite the new album's state.
                    if (albumId != this@ReduxAudioFavorImageView.albumId) {
                        ReduxBizLogger.log(TAG, "Album changed, ignore callback")
                        return
                    }
                    try {
                        val root = JSONObject(response)
                        // Only the exact string "true" counts as collected; a missing key gives an
                        // empty string and so false.
                        hasCollected = "true" == root.optString("isCollected")
                        refreshFavorStatus()
                        ReduxBizLogger.log(TAG, "getCollectionStatus success: hasCollected=$hasCollected")
                    } catch (e: JSONException) {
                        ReduxBizLogger.log(TAG, "Parse collection status failed: ${e.message}")
                        // An unparseable reply and a failed request both fall back to not
                        // collected.
                        hasCollected = false
                        refreshFavorStatus()
                    }
                }

                override fun onFail(code: Int, response: Any?) {
                    if (!isAttached) {
                        return
                    }
                    ReduxBizLogger.log(TAG, "getCollectionStatus failed")
                    hasCollected = false
                    refreshFavorStatus()
                }
            })
    }

    /**
     * 刷新收藏状态显示
     */
    private fun refreshFavorStatus() {
        // The click listener reports isSelected, so it must stay equal to hasCollected.
        isSelected = hasCollected
        ReduxBizLogger.log(TAG, "refreshFavorStatus: hasCollected = $hasCollected, isSelected = $isSelected")
        if (isSelected) {
            setImageResource(R.drawable.zy_feedback_button_icon)
        } else {
            setImageResource(R.drawable.zy_feedback_button)
        }
    }

    /**
     * 设置点击监听器，回调点击前的选中状态
     */
    fun setFavorListener(listener: (Boolean) -> Unit) {
        favorListener = listener
    }

    /**
     * 更新播放信息，专辑变化时触发收藏状态查询
     */
    fun update(playerInfo: PlayerInfo?) {
        // Missing player info, album info or id all end up here as null.
        val newAlbumId = playerInfo?.getAlbumInfo()?.getId()
        if (newAlbumId.isNullOrEmpty()) {
            ReduxBizLogger.log(TAG, "update: albumId is null, hide view")
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // 切换专辑时更新收藏状态
        if (newAlbumId != albumId) {
            // A new album resets the icon to not collected at once, then queries the server;
            // repeating the same id sends no request.
            albumId = newAlbumId
            hasCollected = false
            refreshFavorStatus()
            queryCollectionStatus(newAlbumId)
            ReduxBizLogger.log(TAG, "update: albumId changed to $newAlbumId, query status")
        } else {
            ReduxBizLogger.log(TAG, "update: albumId not changed")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        ReduxBizLogger.log(TAG, "onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending callbacks check this flag and skip their UI work after detach.
        isAttached = false
        ReduxBizLogger.log(TAG, "onDetachedFromWindow")
    }

    companion object {
        private const val TAG = "ReduxAudioFavorImageView"
    }
}
