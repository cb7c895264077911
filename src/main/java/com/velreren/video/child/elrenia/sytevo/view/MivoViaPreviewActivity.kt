/*
 * Shows a looping preview of an AI-created video work and lets the user publish it or go back.
 * onCreate reads a URL, a JSON copy of the work and a seek flag from the launching Intent. It
 * binds user info and click handlers, then hands the work to
 * MivoViaPublisher.ensureVideoDownloaded and plays the local path that its success callback
 * returns. Once the VideoView is prepared, its MediaPlayer is kept in `player`, and play/pause,
 * seeking and the time label all wait for it. A 200 ms main-thread runnable feeds the seek bar,
 * and bus event 4274 triggers the after-publish back navigation.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.velreren.video.child.elrenia.sytevo.logic.SyteVoPublishBackNavigator
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.BitmapUtils
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.VideoPlayerBinding
import logging.Logger2
import app.pingback3.PingbackHelper
import app.syrovel.MivoViaPublisher
import com.velreren.video.child.R
import com.velreren.video.child.utils.EventMessage
import app.util6.PortraitUtil
import app.util6.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.seekbar.ShortVideoSeekBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * AI 创作视频预览播放页。
 */
class MivoViaPreviewActivity : BaseNewActivity() {

    private lateinit var binding: VideoPlayerBinding
    /**
     * Null when the extra is missing or its JSON fails to parse; ensureDownloaded then closes the
     * page, and a publish click only logs.
     */
    private var work: ClubAiLinesVideoWork? = null

    /**
     * Set only in the prepared listener, so it stays null until playback is ready and again after
     * onDestroy.
     */
    private var player: MediaPlayer? = null
    /**
     * True from the start of a seek-bar drag until the player reports seek completion, or until
     * the drag ends without a usable player; progressUpdater skips its update while this is set.
     */
    private var seeking = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * launch never puts this extra, so it defaults to true there; when false, every seek-bar
     * callback returns at once.
     */
    private var seekEnabled: Boolean = true

    /**
     * Posted in onResume and removed in onPause and onDestroy; between those it keeps rescheduling
     * itself.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val p = player
            if (p != null && !seeking) {
                val videoView = binding.videoView
                if (videoView.isPlaying) {
                    val pos = videoView.currentPosition
                    val dur = p.duration
                    if (dur > 0) {
                        // Position comes from the VideoView and duration from the player, e.g.
                        // 1500 ms of 6000 ms gives progress 25f.
                        binding.seekBar.setProgress(pos * 100f / dur)
                    }
                }
            }
            // Reposts even when nothing was updated, so polling continues until the callback is
            // removed.
            handler.postDelayed(this, 200)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage("recreation_drafts_video")

        val url = intent.getStringExtra(EXTRA_VIDEO_URL)
        // Without a URL the page finishes before any view or listener is bound.
        if (url.isNullOrBlank()) {
            Logger2.w(TAG, "videoUrl is null or blank")
            finish()
            return
        }

        val workJson = intent.getStringExtra(EXTRA_WORK_JSON)
        // runCatching turns malformed JSON into a null work instead of a crash.
        work = workJson?.let { runCatching { Gson().fromJson(it, ClubAiLinesVideoWork::class.java) }.getOrNull() }

        seekEnabled = intent.getBooleanExtra(EXTRA_SEEK_ENABLED, true)

        bindUserInfo()
        bindListeners()
        ensureDownloaded()
    }

    override fun shouldRegisterBusOnStart(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: EventMessage<*>) {
        if (eventMessage.eventId == 4274) {
            // Deferred to a later main-loop pass, and refreshPublishResult checks again that the
            // activity is still alive.
            binding.root.post { refreshPublishResult() }
        }
    }

    /**
     * 页面仍有效时执行发布后的返回导航，并记录导航结果。
     */
    private fun refreshPublishResult() {
        if (isFinishing || isDestroyed) return

        val result = SyteVoPublishBackNavigator.navigateAfterPublishSuccess()
        Logger2.i(TAG, "publishBackResult: anchorType=${result.anchorType}, anchor=${result.anchorActivityName}, finished=${result.finishedCount}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears progressUpdater and any blurred background still queued by startBlurBackground's
        // thread.
        handler.removeCallbacksAndMessages(null)
        binding.videoView.stopPlayback()
        player = null
    }

    override fun onPause() {
        super.onPause()
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            updatePlayIcon(false)
        }
        handler.removeCallbacks(progressUpdater)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume `player` is still null, so the first start comes from the prepared
        // listener instead.
        if (player != null && !binding.videoView.isPlaying) {
            binding.videoView.start()
            updatePlayIcon(true)
        }
        handler.post(progressUpdater)
    }

    // ---- 懒下载 ----

    private fun ensureDownloaded() {
        val w = work
        if (w == null) {
            Logger2.w(TAG, "work is null, cannot download for preview")
            ToastUtils.showShortText("视频加载失败，请重试")
            finish()
            return
        }
        // Each outcome callback later calls setStatusBarEnabled(false).
        setSystemUiVisible(true, false)
        MivoViaPublisher.ensureVideoDownloaded(
            activity = this,
            work = w,
            onSuccess = { localPath ->
                playVideo(localPath)
            },
            onFailure = { msg ->
                Logger2.e(TAG, "ensureDownloaded failed: $msg")
                setStatusBarEnabled(false)
                ToastUtils.showShortText(msg)
                finish()
            },
        )
    }

    // ---- 视频播放 ----

    private fun playVideo(url: String) {
        binding.videoView.setVideoURI(Uri.parse(url))
        binding.videoView.setOnPreparedListener { mp ->
            player = mp
            // Looping lets progressUpdater wrap the bar back to the start instead of stopping at
            // the end.
            mp.isLooping = true
            mp.setOnSeekCompleteListener {
                // Clearing the flag here, not when the drag ends, keeps the bar from jumping back
                // before the seek lands.
                seeking = false
            }
            setStatusBarEnabled(false)
            binding.videoView.start()
            updatePlayIcon(true)
            startBlurBackground(url)
        }
        // Returning true marks the error as handled, and the page stays open, unlike a download
        // failure, which finishes it.
        binding.videoView.setOnErrorListener { _, what, extra ->
            Logger2.w(TAG, "VideoView error: what=$what extra=$extra")
            setStatusBarEnabled(false)
            ToastUtils.showShortText("视频加载失败，请重试")
            true
        }
    }

    private fun startBlurBackground(url: String) {
        // Frame decoding and blurring run off the main thread; only the background assignment is
        // posted back through the handler.
        Thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(url, emptyMap())
                // A null frame returns early, and the finally block still releases the retriever.
                val frame = retriever.getFrameAtTime(0L) ?: return@Thread
                val blurred = BitmapUtils.scaleAndBlur(frame, 0.3f, 16f, false) ?: return@Thread
                handler.post { binding.root.background = BitmapDrawable(resources, blurred) }
            } catch (e: Exception) {
                Logger2.w(TAG, "applyBlurBackground failed: ${e.message}")
            } finally {
                retriever.release()
            }
        }.start()
    }

    // ---- UI 绑定 ----

    /**
     * 绑定用户信息：头像、昵称与当前日期。
     */
    private fun bindUserInfo() {
        val child = UserControlDataOperator.getInstance().getCurrentChild()
        val rawNickname = child?.nickname
        // Falls back to the passport nickname when the child's nickname is null or empty.
        val nickname = if (!rawNickname.isNullOrEmpty()) rawNickname else CartoonPassportUtils.getUserNickname()
        // Uses the passport mode whenever there is no child or the child's gender is null.
        val gender = child?.gender ?: CartoonPassportUtils.getPassportMode()

        // 按性别与头像地址设置头像
        PortraitUtil.setHeadImageForGender(binding.coverImage, gender, child?.icon)
        binding.titleText.text = nickname
        binding.currentTimeText.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    private fun bindListeners() {
        // Despite its name, this view acts as the back button: it sends a pingback and closes the
        // page.
        binding.playIcon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "dhw_back", "dhw_back"),
            )
            finish()
        }
        // Acts as the publish button; a running video is paused before submission starts.
        binding.cardLayout.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "submit", "submit"),
            )
            val w = work
            if (w == null) {
                Logger2.e(TAG, "btnPublish clicked but work is null")
                return@setOnClickListener
            }
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
                updatePlayIcon(false)
            }
            setSystemUiVisible(true, false)
            MivoViaPublisher.submitWithCallbacks(
                activity = this,
                work = w,
                onComplete = {
                    setStatusBarEnabled(false)
                },
                onFailure = { msg ->
                    setStatusBarEnabled(false)
                    ToastUtils.showShortText(msg)
                },
            )
        }
        binding.playerContainer.setOnClickListener {
            // Taps are ignored until the player has been prepared.
            player ?: return@setOnClickListener
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
                updatePlayIcon(false)
            } else {
                binding.videoView.start()
                updatePlayIcon(true)
            }
        }
        binding.seekBar.setOnSeekChangeListener(object : ShortVideoSeekBar.OnSeekChangeListener {
            override fun onStopTrackingTouch(seekbar: ShortVideoSeekBar?) {
                if (!seekEnabled) return
                binding.totalTimeText.visibility = View.GONE
                // Clearing `seeking` on these early exits lets progressUpdater resume, since no
                // seek-complete callback will arrive.
                val p = player ?: run { seeking = false; return }
                val dur = p.duration
                if (dur <= 0) { seeking = false; return }
                val percent = seekbar?.progress ?: 0
                // Integer math, e.g. progress 40 of a 5000 ms video targets 2000 ms.
                val targetMs = percent * dur / 100
                // API 26 and later use the mode-taking seekTo with SEEK_CLOSEST_SYNC, and older
                // versions use seekTo(int).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    p.seekTo(targetMs.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    p.seekTo(targetMs)
                }
            }

            override fun onSeeking(event: ShortVideoSeekBar.TouchEvent?) {
                if (!seekEnabled) return
                updateTimeLabel(event?.progress ?: 0)
            }

            override fun onStartTrackingTouch(seekbar: ShortVideoSeekBar?) {
                if (!seekEnabled) return
                seeking = true
                binding.totalTimeText.visibility = View.VISIBLE
                updateTimeLabel(seekbar?.progress ?: 0)
            }
        })
    }

    private fun updateTimeLabel(percent: Int) {
        val p = player ?: return
        val dur = p.duration
        if (dur <= 0) return
        val durMs = dur.toLong()
        // The label shows the drag target, e.g. 25 percent of 200000 ms gives "00:50/03:20".
        val curMs = percent * durMs / 100
        binding.totalTimeText.text = formatTime(curMs) + "/" + formatTime(durMs)
    }

    /**
     * Truncates to whole seconds and never rolls over into hours, so 3723000 ms formats as
     * "62:03".
     */
    private fun formatTime(ms: Long): String {
        val total = ms / 1000
        val m = total / 60
        val s = total % 60
        return "%02d:%02d".format(m, s)
    }

    /**
     * Only the overlay changes: playing hides it, and paused shows it with the play drawable.
     */
    private fun updatePlayIcon(playing: Boolean) {
        if (playing) {
            binding.pauseIcon.visibility = View.GONE
        } else {
            binding.pauseIcon.setImageResource(R.drawable.video_play_icon)
            binding.pauseIcon.visibility = View.VISIBLE
        }
    }

    companion object ActivityLauncher {
        private const val EXTRA_VIDEO_URL = "video_url"
        private const val EXTRA_WORK_JSON = "work_json"
        private const val EXTRA_SEEK_ENABLED = "seek_enabled"
        private const val TAG = "MivoViaPreviewActivity"

        /**
         * Puts only the URL and the work JSON, so previews opened this way always have seeking
         * enabled.
         */
        fun launch(context: Context, work: ClubAiLinesVideoWork) {
            val intent = Intent(context, MivoViaPreviewActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_URL, work.videoOutUrl)
                putExtra(EXTRA_WORK_JSON, Gson().toJson(work))
            }
            context.startActivity(intent)
        }
    }
}
