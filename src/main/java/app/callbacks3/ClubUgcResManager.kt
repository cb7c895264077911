/*
 * Routes club UGC resource downloads onto one background HandlerThread and reports results as
 * Messages sent to the Handler given to init. Entry points check their input, often set a model's
 * status to 1 and send an early message, then wrap the work in an ActionCallback that postTask
 * queues on the worker. Those tasks report back through the notifier lambdas here, which pack
 * Bundles and send them to callbackHandler. URL-based entry points first resolve an address
 * through VideoUrlRequester. init must run first: without workHandler most entry points return
 * early and postTask drops the task.
 */
package app.callbacks3

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import app.club.parser.ClubFileHelper
import app.club.parser.ClubMusicKeyStore
import app.util6.TextHelper
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2
import app.request.VideoUrlRequester

/**
 * 俱乐部 UGC 资源下载管理器
 *
 * 在后台线程中执行各类资源（配音、音乐、舞蹈道具、AI 模型、字体等）的下载，
 * 并通过 init 传入的 Handler 发送消息通知结果。
 *
 * 使用前需先调用 [ClubUgcResManager.init]
 */
object ClubUgcResManager {
    /**
     * Worker handler that runs posted tasks one after another on the HandlerThread's looper. It is
     * null before init and after release.
     */
    private var workHandler: Handler? = null
    /**
     * Receives every result message. Each send is skipped while this is null.
     */
    private var callbackHandler: Handler? = null

    /**
     * Each call starts a new HandlerThread and replaces both handlers.
     */
    fun init(handler: Handler) {
        val thread = HandlerThread("ClubUGCResManager")
        thread.start()
        workHandler = Handler(thread.looper)
        callbackHandler = handler
    }

    /**
     * Drops queued work and clears both handlers. A task that is already running still finishes,
     * but its notifications go nowhere because callbackHandler is now null.
     */
    fun release() {
        workHandler?.removeCallbacksAndMessages(null)
        workHandler = null
        callbackHandler = null
    }

    /**
     * The tasks get these lambdas instead of the handler, so they always report through the
     * callbackHandler current at send time.
     */
    private val musicNotifier: (ClubMusicModel, String?, Boolean) -> Unit = { musicModel, promkey, isAuto ->
        sendMusicMessage(musicModel, promkey, isAuto)
    }

    private val danceNotifier: (Int, ClubDanceModel, Int) -> Unit = { position, danceModel, what ->

        sendDanceMessage(position, danceModel, what)
    }
    private val dubbingNotifier: (String, Int) -> Unit = { path, what ->
        sendPathMessage(path, what)
    }

    /**
     * Sends the given what code with the path under the key "path". DubbingDownloadTask passes an
     * empty path together with its failure codes.
     */
    private fun sendPathMessage(path: String, what: Int) {
        callbackHandler?.run {
            val message = this.obtainMessage(what).apply {
                data = Bundle().apply {
                    putString("path", path)
                }
            }
            message.sendToTarget()
        }
    }

    /**
     * Music results always use what 4 and carry the model, the prop key (which may be null) and
     * the isAuto flag.
     */
    private fun sendMusicMessage(musicModel: ClubMusicModel, promkey: String?, isAuto: Boolean) {
        callbackHandler?.run {
            val message = this.obtainMessage(4).apply {
                data = Bundle().apply {
                    putSerializable("MusicModel", musicModel)
                    putString("prop_key", promkey)
                    putBoolean("isAuto", isAuto)
                }
            }
            message.sendToTarget()
        }
    }

    /**
     * Carries position and model. Callers in this object choose what: 2 for AI models and props, 3
     * for screen prop videos, 5 for mute templates.
     */
    private fun sendDanceMessage(position: Int, danceModel: ClubDanceModel, what: Int) {
        val handler = callbackHandler ?: return
        val message = handler.obtainMessage(what).apply {
            data = Bundle().apply {
                putInt("position", position)
                putSerializable("DanceModel", danceModel)
            }
        }
        message.sendToTarget()
    }

    /**
     * Every download goes through here. The task runs later on the worker thread, and nothing
     * happens if init has not been called.
     */
    private fun postTask(task: ActionCallback) {
        workHandler?.post {
            task.onComplete()
        }
    }

    /**
     * 批量下载打点资源
     */
    fun downloadMarks(actId: String, markList: List<String>) {
        // Each mark gets its own task. The per-mark callback ignores the path, so nothing signals
        // when the batch is done.
        for (markUrl in markList) {
            val markDownloadCallback: (String) -> Unit = { _ ->
                // 单个打点下载完成
            }
            postTask(MarkDownloadTask(markUrl, actId, markDownloadCallback))
        }
    }

    /**
     * MarkDownloadTask calls the listener only when the file already exists or downloads
     * successfully; a failed download never reaches it.
     */
    fun downloadMark(url: String, actId: String, downloadListener: DownloadListener2) {
        val markDownloadCallback: (String) -> Unit = { path ->
            downloadListener.onDownloadSuccess(path)
        }
        postTask(MarkDownloadTask(url, actId, markDownloadCallback))
    }

    /**
     * 获取配音地址并下载
     */
    fun fetchDubbingUrl(videoId: String, position: Int) {
        // Format code "4" is requested when Logger2.isDebug() is true and "8" otherwise. The other
        // URL fetches below use the same rule.
        val formatCode = if (Logger2.isDebug()) "4" else "8"
        VideoUrlRequester.requestVideoUrl(videoId, formatCode, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, url: String?) {
                // A download is queued only for a non-empty URL while the manager is still
                // initialised. Otherwise the failure path sends 114 for position 0 and 115 for any
                // other position.
                if (!TextUtils.isEmpty(url) && workHandler != null) {
                    postTask(DubbingDownloadTask(url!!, position, videoId, dubbingNotifier))
                } else {
                    onFail(-1, " url empty")
                    if (Logger2.isDebug()) {
                        if (position == 0) callbackHandler?.sendEmptyMessage(114)
                        else callbackHandler?.sendEmptyMessage(115)
                    }
                }
            }

            // Reached both from request errors and from an empty URL. In either case no download
            // is queued.
            override fun onFail(failedCode: Int, obj: Any) {
                if (position == 0) callbackHandler?.sendEmptyMessage(114)
                else callbackHandler?.sendEmptyMessage(115)
            }
        })
    }

    /**
     * 下载音乐
     */
    fun downloadMusic(musicUrl: String) {
        postTask(DubbingDownloader(musicUrl, dubbingNotifier))
    }

    /**
     * A null or empty URL is ignored and no message is sent.
     */
    fun downloadResource(url: String?) {
        if (TextUtils.isEmpty(url)) return
        url?.let { postTask(ZipDownloader(it)) }
    }

    /**
     * 下载字体包（返回字体目录路径 & 字体文件名列表）
     */
    fun downloadFontZip(zipUrl: String, downloadCallback: FontDownloadTask.FontDownloadCallback) {
        postTask(FontDownloadTask(zipUrl, downloadCallback))
    }

    /**
     * Sets status 1 and sends a what 4 message at once, so the caller sees the loading state
     * before the worker starts. For downloads that are not automatic, the music key is stored in
     * ClubMusicKeyStore first.
     */
    fun downloadMusicModel(musicModel: ClubMusicModel?, isAuto: Boolean, promkey: String?) {
        if (workHandler == null || musicModel == null) return

        musicModel.status = 1
        if (!isAuto) ClubMusicKeyStore.musicKey = musicModel.music_key
        musicNotifier.invoke(musicModel, promkey, isAuto)
        // This runnable calls postTask only when it runs. The download therefore queues behind
        // everything already waiting on the worker at that moment.
        workHandler?.post {
            postMusicTask(musicModel, isAuto, promkey)
        }
    }

    private fun postMusicTask(musicModel: ClubMusicModel, isAuto: Boolean, promkey: String?) {
        postTask(MusicDownloader(musicModel, isAuto, promkey, musicNotifier))
    }

    /**
     * Status is set to 1 before the file name is built. If ClubFileHelper returns an empty name,
     * no task is posted and no message is sent.
     */
    fun downloadDanceVideo(position: Int, danceModel: ClubDanceModel?) {
        if (workHandler == null || danceModel == null) return
        danceModel.status = 1
        val fileName = ClubFileHelper.buildEffectFileName(
            danceModel.effect_video_url,
            position,
            ".zip"
        )
        if (!TextUtils.isEmpty(fileName)) {
            postTask(EffectPackageDownloader(position, fileName!!, danceModel, danceNotifier))
        }
    }

    /**
     * Sends what 2 with status 1 before queuing. AiModelDownloadTask later sends a second what 2
     * with status 2 or 0.
     */
    fun downloadDanceAiModel(position: Int, danceModel: ClubDanceModel?) {
        if (workHandler == null || danceModel == null) return
        danceModel.status = 1
        danceNotifier(position, danceModel, 2)
        postTask(AiModelDownloadTask(position, danceModel, danceNotifier))
    }

    /**
     * Only models that have a video_template_mute_id are fetched. For a non-empty URL,
     * mute_id_status becomes 1 and a what 5 message goes out with position 0 before
     * MuteScreenDownloader is queued. Failures send nothing.
     */
    fun fetchMuteTemplate(danceModel: ClubDanceModel?) {
        if (workHandler == null || danceModel == null) return
        if (!TextHelper.isNullString(danceModel.video_template_mute_id)) {
            val formatCode = if (Logger2.isDebug()) "4" else "8"
            VideoUrlRequester.requestVideoUrl(
                danceModel.video_template_mute_id,
                formatCode,
                object : ResponseCallback<String> {
                    override fun onSuccess(code: Int, result: String) {
                        if (!TextUtils.isEmpty(result) && workHandler != null) {
                            danceModel.mute_id_status = 1
                            danceNotifier(0, danceModel, 5)
                            postTask(MuteScreenDownloader(danceModel, result, danceNotifier))
                        } else {
                            onFail(-1, " url empty")
                        }
                    }

                    override fun onFail(failedCode: Int, obj: Any?) {
                    }
                })
        }
    }

    /**
     * Uses the same file name rule as downloadDanceVideo, but sends what 2 with status 1 before
     * queuing. PropDownloadTask then reports with what 2 again.
     */
    fun downloadDanceProp(position: Int, danceModel: ClubDanceModel?) {
        if (workHandler == null || danceModel == null) return
        danceModel.status = 1
        val fileName = ClubFileHelper.buildEffectFileName(
            danceModel.effect_video_url,
            position,
            ".zip"
        )
        if (!TextUtils.isEmpty(fileName)) {
            danceNotifier(position, danceModel, 2)
            postTask(PropDownloadTask(position, fileName!!, danceModel, danceNotifier))
        }
    }

    /**
     * Resolves effect_video_id to a URL. On success, status goes to 1, a what 3 message is sent
     * and ScreenPropDownloadTask is queued. An empty URL only shows a toast, posted to
     * callbackHandler, when Logger2.isDebug() is true; request failures send nothing.
     */
    fun fetchDanceVideoUrl(position: Int, danceModel: ClubDanceModel?) {
        if (workHandler == null || danceModel == null) return
        val formatCode = if (Logger2.isDebug()) "4" else "8"
        VideoUrlRequester.requestVideoUrl(
            danceModel.effect_video_id,
            formatCode,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, url: String?) {
                    if (!TextUtils.isEmpty(url) && workHandler != null) {
                        danceModel.status = 1
                        danceNotifier(position, danceModel, 3)
                        postTask(ScreenPropDownloadTask(position, url!!, danceModel, danceNotifier))
                    } else {
                        onFail(-1, " url empty")
                        if (Logger2.isDebug()) {
                            callbackHandler?.post { ToastUtils.showShortText("地址为空") }
                        }
                    }
                }

                override fun onFail(failedCode: Int, obj: Any) {
                }
            })
    }

}
