/*
 * Opens a share dialog filled from a ShareData value after checking that its key fields are
 * present. showShareDialog returns early when the title, image URL or link URL is empty. It then
 * passes a resource-based dialog title and the source from getDefaultSource to the builder, copies
 * each ShareData field in, and attaches a statistics tracker and a result listener. Exceptions
 * while building or showing are logged and swallowed, so the caller gets no signal of success or
 * failure.
 */
package app.dialog6

import android.content.Context
import app.dialog7.ShareDialog2
import logging.Logger2
import app.resources7.ResourceIdTable
import app.util6.ResourceUtils
import com.velreren.video.child.pingback.BabelStatics

/**
 * 分享功能助手类
 *
 * 功能：
 * - 显示分享对话框
 * - 支持多种分享平台
 * - 分享统计追踪
 *
 * 使用示例：
 * ```
 * ShareDialogHelper.showShareDialog(context, shareData, statics, callback)
 * ```
 */
object ShareDialogHelper {

    /**
     * 分享数据结构
     */
    data class ShareData(
        val title: String,
        val description: String,
        val imageUrl: String,
        val linkUrl: String,
        val shareType: String
    )

    /**
     * 分享回调接口
     */
    interface ShareDialogCallback


    /**
     * 获取默认分享来源
     */
    private fun getDefaultSource(): String {
        return ""
    }

    /**
     * 显示分享对话框
     *
     * @param context 上下文
     * @param shareData 分享数据
     * @param statics 统计数据
     * @param callback 结果回调
     */
    @JvmStatic
    fun showShareDialog(
        context: Context,
        shareData: ShareData,
        statics: BabelStatics?,
        callback: ShareDialogCallback?
    ) {
        // Description and shareType are not checked; for example, title "A" with an empty imageUrl
        // logs a warning and returns, while an empty description still opens the dialog.
        if (shareData.title.isEmpty() || shareData.imageUrl.isEmpty() || shareData.linkUrl.isEmpty()) {
            Logger2.warn("ShareDialogHelper", "Share data is incomplete")
            return
        }

        try {
            val shareTitle = ResourceUtils.getString(ResourceIdTable.shareTitle)
            val shareSource = getDefaultSource()

            // The constructor takes the resource title and the source; the setters then copy the
            // ShareData fields before build() and show().
            ShareDialog2.Builder(context, shareTitle, shareSource)
                .setTitle(shareData.title)
                .setImagePath(shareData.imageUrl)
                .setShareType(shareData.shareType)
                .setDescription(shareData.description)
                .setShareUrl(shareData.linkUrl)
                .setTracker(ShareStatisticsCallback(statics))
                .setResultListener(ShareResultListener(callback))
                .build()
                .show()
        } catch (e: Exception) {
            Logger2.warn("ShareDialogHelper", "Failed to show share dialog: ${e.message}")
        }
    }

    /**
     * 分享统计回调
     */
    private class ShareStatisticsCallback(
        private val statics: BabelStatics?
    ) : ShareDialog2.ShareTracker(statics) {
        /**
         * All five tracking hooks have empty bodies; statics is only passed to the ShareTracker
         * superclass constructor.
         */
        override fun trackClose() {}
        override fun trackWeChatMoments() {}
        override fun trackQqFriends() {}
        override fun trackQqZone() {}
        override fun trackWeChatFriends() {}
    }

    /**
     * 分享结果回调
     */
    private class ShareResultListener(
        callback: ShareDialogCallback?
    ) : ShareDialog2.ShareResultListener {
        /**
         * Both result hooks have empty bodies.
         */
        override fun onShareFailed() {}
        override fun onShareSucceed(shareType: Int) {}
    }
}
