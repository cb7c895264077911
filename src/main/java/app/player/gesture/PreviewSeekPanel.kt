/*
 * Drives the overlay shown while seeking by gesture. Each updateProgress call fills two parallel
 * sets of time labels and progress bars, chooses between the normal layout and the preview layout,
 * and, when previews are allowed, asks for the preview frame of the current second. Frames come
 * through PreviewImgDownloadUtils, and this panel registers itself as that object's callback when
 * it is built. A frame already on disk is drawn at once; otherwise a download starts and the
 * callback shows it when it arrives. unregister detaches the callback and clears pending
 * downloads.
 */
package app.player.gesture

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.merch.PlayerSessionManager
import app.player.util.PreviewImgDownloadUtils
import app.player.util.PreviewThumbnailLoader
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.TextHelper
import com.velreren.video.child.imageloader.FrescoImageView

class PreviewSeekPanel(private val container: GestureOverlay) {
    private val totalTimeView: TextView = container.view.findViewById(R.id.seekTotalTime)
    private val progressBar: ProgressBar = container.view.findViewById(R.id.seekProgress)
    private val currentTimeView: TextView = container.view.findViewById(R.id.seekCurrentTime)
    private val controlsLayout: LinearLayout = container.view.findViewById(R.id.seekTimeLayout)
    private val normalLayout: LinearLayout = container.view.findViewById(R.id.seekNormalLayout)
    private val fullTimeView: TextView = container.view.findViewById(R.id.previewTotalTime)
    private val secondProgressBar: ProgressBar = container.view.findViewById(R.id.previewProgress)
    private val fullCurrentTimeView: TextView = container.view.findViewById(R.id.previewCurrentTime)
    private val bottomLayout: LinearLayout = container.view.findViewById(R.id.previewTimeLayout)
    private val previewLayout: RelativeLayout = container.view.findViewById(R.id.seekPreviewLayout)
    private val previewImage: FrescoImageView = container.view.findViewById(R.id.previewImage)
    private val thumbnailImage: FrescoImageView = container.view.findViewById(R.id.previewPlaceholder)
    private val previewFrame: FrameLayout = container.view.findViewById(R.id.previewFrame)
    private val playButton: ImageView = container.view.findViewById(R.id.seekStateIcon)
    private val previewImageLoader = PreviewThumbnailLoader(previewImage)
    /**
     * Each download event leaves exactly one of the two images visible: the placeholder while
     * loading, or the real preview once the frame is ready.
     */
    private val previewListener = object : PreviewImgDownloadUtils.DownloadCallback2 {
        override fun onStart() {
            previewFrame.visibility = View.VISIBLE
            previewImage.visibility = View.GONE
            thumbnailImage.visibility = View.VISIBLE
            thumbnailImage.loadImageResource(R.drawable.previewLoadFailed)
        }

        override fun onSuccess(currentTime: Int) {
            // post hands the work to the view's message queue, so the view changes run on the
            // thread that owns the views even if the download reports from another thread.
            previewImage.post { onPreviewReady(this@PreviewSeekPanel, currentTime) }
        }

        // 面板仍在显示时才展示下载好的预览图
        private fun onPreviewReady(panel: PreviewSeekPanel, currentTime: Int) {
            // After swapping the placeholder for the image, this calls showPreview again, so the
            // frame is drawn through the same path used for files already on disk.
            if (panel.panelContainer.isShow()) {
                panel.thumbnailImage.visibility = View.GONE
                panel.previewImage.visibility = View.VISIBLE
                panel.showPreview(currentTime)
            }
        }
    }

    init {
        // Registering here means every download that showPreview starts reports to this panel
        // until unregister clears the callback.
        PreviewImgDownloadUtils.setCallback(previewListener)
    }

    /**
     * Exposes the overlay so the download callback can check whether it is still shown.
     */
    val panelContainer: GestureOverlay
        get() = container

    /**
     * The preview layout and landscape mode are used only when all of these hold: video info
     * exists, the forced flag is off, preview info exists with a non-empty suffix, and
     * enablePreview is true. Any other case falls through to the normal layout with landscape off.
     * Missing video info returns early and changes nothing.
     */
    private fun updateVisibility(enablePreview: Boolean) {
        val videoInfo = PlayerSessionManager.sharedInstance().getVideoInfo(container.gestureType) ?: return
        val previewInfo = videoInfo.preViewImg
        if (!DeviceUtils2.getForcedFlag()) {
            if (previewInfo != null) {
                val suffix = previewInfo.suffix
                if (suffix.isNotEmpty() && enablePreview) {
                    normalLayout.visibility = View.GONE
                    previewLayout.visibility = View.VISIBLE
                    container.setLandscape(true)
                    return
                }
            }
        }
        normalLayout.visibility = View.VISIBLE
        previewLayout.visibility = View.GONE
        container.setLandscape(false)
    }

    /**
     * Takes a time in seconds, since updateProgress divides by 1000 before calling it. mBasePath
     * is set from getSaveDir before imageExists is asked, so the check uses the download
     * directory.
     */
    private fun showPreview(currentTime: Int) {
        val videoInfo = PlayerSessionManager.sharedInstance().getVideoInfo(container.gestureType) ?: return
        val previewInfo = videoInfo.preViewImg ?: return
        if (previewInfo.suffix.isEmpty()) {
            return
        }
        val downloadUtils = PreviewImgDownloadUtils
        previewInfo.mBasePath = downloadUtils.getSaveDir()
        // A frame found on disk is drawn directly. A missing one triggers downloadPreview, whose
        // callback shows the placeholder and later the frame.
        if (previewInfo.imageExists(currentTime)) {
            previewFrame.visibility = View.VISIBLE
            previewImage.visibility = View.VISIBLE
            thumbnailImage.visibility = View.GONE
            previewImageLoader.showPreviewFrame(previewInfo, currentTime)
            return
        }
        downloadUtils.downloadPreview(previewInfo, currentTime)
    }

    /**
     * The callback is detached before downloads are cleared, so nothing raised during
     * clearDownloads reaches this panel.
     */
    fun unregister() {
        val downloadUtils = PreviewImgDownloadUtils
        downloadUtils.setCallback(null)
        downloadUtils.clearDownloads()
    }

    /**
     * Unlike updateVisibility, this leaves the overlay's landscape setting as it is.
     */
    fun showNormalLayout() {
        normalLayout.visibility = View.VISIBLE
        previewLayout.visibility = View.GONE
    }

    /**
     * currentTime is divided by 1000 for the preview. For example, currentTime 65000 with
     * totalTime 300000 sets both bars to 65000 of 300000 and requests frame 65.
     */
    fun updateProgress(currentTime: Int, totalTime: Int, isPlaying: Boolean, enablePreview: Boolean) {
        updateVisibility(enablePreview)
        // A zero or negative total keeps the previous total labels, though both bars still take it
        // as their max below.
        if (totalTime > 0) {
            totalTimeView.text = TextHelper.formatDuration(totalTime)
            fullTimeView.text = TextHelper.formatDuration(totalTime)
        }
        currentTimeView.text = TextHelper.formatDuration(currentTime)
        fullCurrentTimeView.text = TextHelper.formatDuration(currentTime)
        progressBar.progress = currentTime
        secondProgressBar.progress = currentTime
        // max is assigned only when it differs, so repeated updates with the same total do not
        // reset it.
        if (progressBar.max != totalTime) {
            progressBar.max = totalTime
        }
        if (secondProgressBar.max != totalTime) {
            secondProgressBar.max = totalTime
        }
        controlsLayout.visibility = View.VISIBLE
        bottomLayout.visibility = View.VISIBLE
        playButton.setBackgroundResource(if (isPlaying) R.drawable.seekStatePlaying else R.drawable.seekStatePaused)
        // The frame is hidden on every update and shown again only by showPreview or the download
        // callback, so it stays hidden whenever previews are off.
        previewFrame.visibility = View.GONE
        if (!DeviceUtils2.getForcedFlag() && enablePreview) {
            showPreview(currentTime / 1000)
        }
    }
}
