/*
 * Records a spoken self-introduction, lets the user play it back, uploads the file and then
 * submits the returned share URL with the duration to a profile update request. Taps on the record
 * button run through a permission check into startOrStopRecord. The RecordCallback's
 * onRecordFinish switches the page to its finished state and reads the file path and duration. A
 * later tap on the same button uploads the file, and the result comes back through EventBus into
 * handleUploadResponse, then submitVoiceIntro, and ends in a result dialog. The flags
 * hasRecording, introPending and pingbackStep, shared by all handlers, decide what each tap and
 * the back key do.
 */
package com.velreren.cartoon.obvetra.push.activity

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.valrovia.core.TtsPlayer
import push.log.PushLogger
import com.velreren.cartoon.ai.ToastHelper
import com.velreren.cartoon.ai.engine.AiEngine
import com.velreren.cartoon.obvetra.R
import com.velreren.cartoon.imbase.audio.AudioFocusHelper
import com.velreren.cartoon.imbase.audio.AudioPlayerManager
import com.velreren.cartoon.imbase.audio.AudioRecorderManager
import com.velreren.cartoon.imbase.audio.RecordCallback
import com.velreren.cartoon.imbase.audio.RecordFileManager
import com.velreren.video.child.baseview.BaseNewActivity
import app.ads.CartoonApi
import com.velreren.video.child.data.UploadParamData
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest
import app.media2.MediaUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.ActivityUtils
import com.velreren.video.child.utils.ClickUtils
import com.velreren.video.child.utils.EventBusHelper
import com.velreren.video.child.utils.EventMessage
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import org.teldetix.video.utils.ScreenUtils
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView
import com.velreren.video.upload.core.UploadManager

import java.io.File
import java.io.IOException
import java.net.URLEncoder

import kotlin.math.ceil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.dialog.LoginChecker
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.json.JSONException
import org.json.JSONObject
import app.url2.UrlParamBuilder

class IMPersonalAudioModifyActivity : BaseNewActivity(), View.OnClickListener  {
    /**
     * Passed to requestPermission and compared again in onRequestPermissionsResult, so a result
     * carrying any other code never starts recording.
     */
    private val requestCode: Int = 512//申请权限的请求码
    /**
     * Page step attached to every show and click ping: step1 on open, step2 once recording starts,
     * step3 once a recording finishes.
     */
    private var pingbackStep = "step1"
    /**
     * True only after onRecordFinish and cleared when a new recording starts; it decides whether
     * the record button saves or records, and whether back asks for confirmation.
     */
    var hasRecording = false
    /**
     * Null until the first finished recording, so playback and file deletion do nothing before
     * that.
     */
    private var audioPath: String? = null
    /**
     * Null while nothing is playing; startPlayback releases any existing player before creating a
     * new one.
     */
    private var mediaPlayer : MediaPlayer? = null // 播放本地录音
    /**
     * Recording length in milliseconds from MediaUtils; it is shown rounded up to seconds and sent
     * unrounded as voice_duration.
     */
    var duration = 0
    private var recordCallback : RecordCallback? = null
    /**
     * Cleared on the first recording start; while still true, tapping the playback area replays
     * the intro speech instead of the local recording.
     */
    private var introPending: Boolean = true  // intro of first time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_personal_audio)
        setRpage("chat_sound")
        // Posted to the button's message queue so the intro starts after onCreate has finished
        // setting up the page.
        findViewById<Button>(R.id.btn_record).post {
            playIntroSpeech()
        }
        // Kept in a field so that the same instance can be removed from AudioRecorderManager in
        // onDestroy.
        recordCallback = object : RecordCallback {

            override fun onRecordFinish() {
                PushLogger.debug("RecordTrace", System.currentTimeMillis().toString() + " onRecordFinish")
                findViewById<FontTextView>(R.id.fv_record_hint).text = "点击可以收听哦～"
                findViewById<Button>(R.id.btn_record).isSelected = false
                // From here on the record button's label is the save label and hasRecording is
                // true, so the next tap uploads instead of recording.
                findViewById<Button>(R.id.btn_record).text = "保存"
                findViewById<ImageView>(R.id.iv_record_restart).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_record_anim).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_record_audio).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lottie_record_audio).cancelAnimation()
                hasRecording = true
                audioPath = RecordFileManager.getRecordPath()
                // Duration is read from the saved file, not timed locally.
                duration = MediaUtils.getAudioDuration(audioPath)
                // Rounded up to whole seconds, e.g. 6200 ms gives 6.2, ceil gives 7, and the label
                // reads 7''.
                findViewById<FontTextView>(R.id.v_record_anim).text = "${ceil(duration / 1000f).toInt()}''"
                // Releases the audio focus taken when recording started.
                AudioFocusHelper.abandonFocus(this@IMPersonalAudioModifyActivity)
                pingbackStep = "step3"
                PingbackSender.sendShow(getBabelStatics3(), pingbackStep)
            }

            override fun onRecordStart() {

            }
        }
        // Registered once here and removed in onDestroy.
        AudioRecorderManager.addRecordListener(recordCallback!!)

        findViewById<Button>(R.id.btn_record).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        EventBusHelper.register(this)
        findViewById<ImageView>(R.id.iv_record_restart).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_record_anim).setOnClickListener(this)
        // First show ping, still carrying step1.
        PingbackSender.sendShow(getBabelStatics3(), pingbackStep)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), pingbackStep, "back"))
                playFadeOutAndBack(v)
            }
            R.id.btn_record -> {
                // With a finished recording the button saves; repeat taps within 1000 ms are
                // ignored, and the save ping is only sent for taps that pass.
                if (hasRecording) {
                    if (!ClickUtils.isFastClick(1000)) {
                        submitRecording()
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(),pingbackStep, "save"))
                    }
                } else {
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(),pingbackStep, "2"))
                    // The button is selected while recording, so an idle button starts recording
                    // and a selected one stops it.
                    requestRecordPermission(!findViewById<Button>(R.id.btn_record).isSelected)
                }
            }
            R.id.rl_record_anim -> {
                // Taps within 2000 ms of the previous one are ignored, so neither the intro nor
                // the playback restarts mid-way.
                if (!ClickUtils.isFastClick(2000)) {
                    if (introPending) {
                        playIntroSpeech()
                        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(),pingbackStep, "1"))
                    } else {
                        startPlayback()
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(),pingbackStep, "listen"))
                    }
                }
            }
            R.id.iv_record_restart -> {
                // Mode 0 makes the confirm button delete the file and start a new recording right
                // away.
                showRenewDialog("重置后不会保存当前内容，确定吗？", 0)
                PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(),pingbackStep, "renew"))
            }
        }
    }

    /**
     * Sets the length label to 7'', shows the deer and speaks the intro through the AI engine's
     * TTS player. Each TTS callback moves to the UI thread before it changes the audition views,
     * and any exception thrown by play resets them at once.
     */
    private fun playIntroSpeech() {
        findViewById<FontTextView>(R.id.v_record_anim).text = "7''"

        playDeerAnimation()

        ToastHelper.cancel()
        try {
            AiEngine.getPlayer().play(StringUtils.formatSpeechText("小朋友，我叫奇鹿，我今年3岁了，快来录制你的语音介绍吧"), object : TtsPlayer.Callback {
                override fun onStart() {
                    runOnUiThread { updateAudition(true) }
                }

                override fun onComplete() {
                    runOnUiThread { updateAudition(false) }
                }

                override fun onStop() {
                    runOnUiThread { updateAudition(false) }
                }

                override fun onError(code: Int, msg: String?) {
                    runOnUiThread { updateAudition(false) }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            updateAudition(false)
        }
    }

    /**
     * Plays the local recording: any previous player is released first, a new one is prepared
     * asynchronously, and it starts and shows the audition animation only in its prepared
     * listener. On completion the player releases itself. If setDataSource throws IOException the
     * error is logged, but the player is still stored, so the next release frees it.
     */
    fun startPlayback() {
        if (mediaPlayer != null) {
            releasePlayer()
        }
        if (audioPath != null) {
            val player = MediaPlayer()
            try {
                player.setOnPreparedListener {
                    player.start()
                    updateAudition(true)
                }
                player.setOnCompletionListener {
                    releasePlayer()
                }
                player.setDataSource(audioPath)
                player.prepareAsync()
            } catch (e: IOException) {
                PushLogger.error("AudioPlayManager", "prepare() failed")
            }
            mediaPlayer = player
        }
    }

    /**
     * Also works with no player, in which case only the audition views are reset; onDestroy relies
     * on this.
     */
    fun releasePlayer() {
        updateAudition(false)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Shared by the TTS intro and local playback: while playing, the static icon is hidden and the
     * animation runs; otherwise the icon returns and the animation stops.
     */
    private fun updateAudition(start: Boolean) {
        findViewById<ImageView>(R.id.iv_audio_audition).visibility = if (start) View.GONE else View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottie_audio_audition).visibility = if (start) View.VISIBLE else View.GONE
        if (start) {
            findViewById<LottieAnimationView>(R.id.lottie_audio_audition).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.lottie_audio_audition).cancelAnimation()
        }
    }

    /**
     * Starting hides the deer and the playback area, shows the recording animation, takes audio
     * focus and starts the recorder. Stopping stops the recorder and, if no finished recording was
     * reported, restores the start state itself.
     */
    private fun startOrStopRecord(isRecord: Boolean) {
        findViewById<Button>(R.id.btn_record).let {
            it.isSelected = isRecord
            PushLogger.debug("RecordTrace", System.currentTimeMillis().toString() + "startOrStopRecord")
            if (isRecord) {
                // Once recording has started, the playback area plays the recording rather than
                // the intro.
                introPending = false
                ToastHelper.cancel()
                findViewById<WebPAnimImageView>(R.id.deer).stopAnimation()
                findViewById<WebPAnimImageView>(R.id.deer).visibility = View.INVISIBLE
                // Cleared so that, after stopRecord, a flag that is still false shows that
                // onRecordFinish did not report a recording.
                hasRecording = false
                findViewById<FontTextView>(R.id.fv_record_hint).text = "正在听你说…"
                findViewById<Button>(R.id.btn_record).text = "结束录制"
                findViewById<RelativeLayout>(R.id.rl_record_anim).visibility = View.INVISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_record_audio).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_record_audio).playAnimation()
                // Focus is requested before the recorder starts; it is given back in
                // onRecordFinish, in the early-stop branch below, or when the exit dialog cancels
                // recording.
                AudioFocusHelper.requestFocus(this)
                AudioPlayerManager.startRecord()
                pingbackStep = "step2"
                PingbackSender.sendShow(getBabelStatics3(), pingbackStep)
            } else {
                // The end ping goes out with step2, before the recorder is stopped.
                PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), pingbackStep, "end"))
                AudioPlayerManager.stopRecord()
                if (!hasRecording) {
                    // Stopped too soon after the start: nothing was recorded, so the page shows
                    // its start state again.
                    findViewById<FontTextView>(R.id.fv_record_hint).text = ""
                    it.text = "开始录制"
                    findViewById<LottieAnimationView>(R.id.lottie_record_audio).visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.lottie_record_audio).cancelAnimation()
                    AudioFocusHelper.abandonFocus(this)
                }
            }
        }
    }

    /**
     * Makes the deer visible again after recording hid it, then reloads and restarts its
     * animation.
     */
    fun playDeerAnimation() {
        findViewById<WebPAnimImageView>(R.id.deer).visibility = View.VISIBLE
        findViewById<WebPAnimImageView>(R.id.deer).loadResource(R.drawable.deer_hi_wp)
        findViewById<WebPAnimImageView>(R.id.deer).startAnimation()
    }

    /**
     * Removing the listener stops the recorder manager from calling into this destroyed page;
     * releasePlayer frees any playback still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        ToastHelper.cancel()
        EventBusHelper.unregister(this)
        recordCallback?.let { AudioRecorderManager.removeRecordListener(it) }
        releasePlayer()
    }

    override fun onBackPressed() {
        // Leaves directly only when nothing is recorded and nothing is recording; otherwise mode 1
        // of the dialog asks before discarding.
        if (!hasRecording && !AudioPlayerManager.isRecording()) {
            super.onBackPressed()
            return
        }
        showRenewDialog("退出后不会保存当前内容，确定吗？", 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The navigation bar is hidden again if it is showing when the permission result arrives.
        if (isNavigationShown()) {
            ScreenUtils.hideNavigationBar(this)
        }
        // Only one permission is requested, so only the first result is checked; a denial does
        // nothing.
        if (requestCode == this.requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startOrStopRecord(true)
        }
    }

    /**
     * Permission is checked only when starting. State 0 shows a toast and opens the settings page,
     * state 2 asks for the permission and waits for onRequestPermissionsResult, and any other
     * state starts recording at once.
     */
    private fun requestRecordPermission(isRecord: Boolean) {
        if (isRecord) {
            val permission = Manifest.permission.RECORD_AUDIO
            val checkPermission = PermissionHelper2.checkPermissionState(this, permission)
            when (checkPermission) {
                0 -> {
                    ToastHelper.show(getString(R.string.toast_upload_record_permission), null)
                    PermissionHelper2.gotoPermissionSettings(this)
                }
                2 -> {
                    PermissionHelper2.requestPermission(this, permission, requestCode)
                }
                else -> startOrStopRecord(true)
            }
        } else {
            startOrStopRecord(false)
        }
    }

    private fun submitRecording() {
        // Offline shows the network dialog and leaves the page unchanged, so saving can be tried
        // again.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(this, getBabelStatics3(), false)
            return
        }
        // Disables the button, shows the uploading animation and hides restart until a result
        // arrives.
        showUploadingState(true)
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading).playAnimation()
        findViewById<ImageView>(R.id.iv_record_restart).visibility = View.GONE
        val uploadParamData = UploadParamData()
        uploadParamData.fileAbsPath = audioPath
        // The upload result does not come back here; it arrives as an EventBus message handled by
        // handleEventMessage.
        UploadManager.getInstance().upload(uploadParamData)
    }

    /**
     * 监听eventbus返回结果
     * */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false)
    fun handleEventMessage(eventMessage: EventMessage<Any>) {
        // Only events with id 100000 are taken as upload responses, and their data is read as the
        // response text.
        if (eventMessage.getEventId() == 100000) {
            handleUploadResponse(eventMessage.getData() as String)
        }
    }

    /**
     * Parses the upload response. When code equals A00000, the share_url from data is passed on
     * with the stored duration; any other code or unparsable text restores the page for another
     * try.
     */
    private fun handleUploadResponse(s: String) {
        try {
            val jsonObject = JSONObject(s)
            var code = jsonObject.optString("code")
            if (StringUtils.isEqual("A00000", code)) {
                val jsonObjectData = jsonObject.optJSONObject("data")
                var url = jsonObjectData?.optString("share_url")
                submitVoiceIntro(url, duration)
            } else {
                showUploadError()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            showUploadError()
        }
    }

    // While the recording uploads, the save button can't be tapped again.
    private fun showUploadingState(uploading: Boolean) {
        // Only the record button is toggled; the other views are changed by the callers.
        findViewById<Button>(R.id.btn_record).isEnabled = !uploading
    }

    /**
     * Upload failure before the profile request: the button is enabled again, the uploading
     * animation is removed and restart is shown again, without a dialog.
     */
    private fun showUploadError() {
        showUploadingState(false)
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_record_restart)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing for a null URL. Otherwise it builds the request from the base URL, the
     * updateInfo path and the default parameters, followed by the URL-encoded share URL and the
     * duration in milliseconds. Its response is judged by resultCode, not code.
     */
    private fun submitVoiceIntro(url: String?, duration: Int) {
        if (url == null) {
            return
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(this, BabelStatics().setRseat("router_web"), false)
            return
        }
        val request = HttpRequest<Any>()
        val urlStringBuilder = StringBuffer(CartoonApi.getBaseUrl()).append("cartoon_sns/sns/friends/updateInfo")
        UrlParamBuilder.appendDefaultParams(urlStringBuilder)
        urlStringBuilder.append("&voice_introduce=").append(URLEncoder.encode(url, "UTF-8")).append("&voice_duration=").append(duration)
        request.setUrl(urlStringBuilder.toString())
        // The page's hashCode is passed as the first argument of sendRequest.
        HttpManager.getInstance().sendRequest(hashCode(), request, object : HttpCallback<Any> {
            override fun onSuccess(p0: Int, p1: Any?) {
                // If the activity has finished, no result is shown.
                if (ActivityUtils.isFinished(this@IMPersonalAudioModifyActivity)) {
                    return
                }
                val data: String? = try {
                    // A response that isn't JSON yields null here, which then counts as a failure.
                    JSONObject(p1 as String?).optString("resultCode")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                if ("A00000" == data) {
                    showUploadResult(true)
                } else {
                    notifyUploadFailed()
                }
            }

            override fun onFail(p0: Int, p1: Any?) {
                // Unlike onSuccess, this path does not check whether the page has finished.
                notifyUploadFailed()
            }
        })
    }

    /**
     * 录音上传失败
     * */
    private fun notifyUploadFailed() {
        // showUploadResult also re-enables the button, so the failure dialog follows.
        showUploadingState(false)
        showUploadResult(false)
    }

    /**
     * Removes the uploading animation and shows a dialog. On failure restart is shown again and
     * the page stays open for a retry. On success a save-pop show ping is sent, and both the
     * confirm and close buttons finish the page.
     */
    private fun showUploadResult(success: Boolean) {
        showUploadingState(false)
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottie_record_uploading)?.visibility = View.GONE
        if (!success) {
            findViewById<ImageView>(R.id.iv_record_restart)?.visibility = View.VISIBLE
        } else {
            PingbackSender.sendShow(getBabelStatics3(), "save-pop")
        }
        CartoonCommonDialog.Builder(this).setMessage(if (success) "已保存并提交审核" else "上传失败，请重试")
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton("我知道啦", DialogInterface.OnClickListener { dialogInterface, i ->
                    if (success) {
                        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "save-pop","yes"))
                        finish() }
                    dialogInterface.dismiss()
                }).setCloseButton(true) { dialog, _ ->
                    if (success) {
                        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "save-pop","close"))
                        finish() }
                    dialog.dismiss() }.build().show()
    }

    /**
     * Confirmation dialog with two modes. Mode 0 (restart) clears the length label, deletes the
     * file and starts a new recording at once. Mode 1 (exit) cancels any running recording and its
     * audio focus, deletes the file and finishes. Only mode 0 sends the renew-pop show ping,
     * though both modes send the renew-pop click pings.
     */
    private fun showRenewDialog(title: String, from: Int) {
        if (from == 0) {
            PingbackSender.sendShow(getBabelStatics3(), "renew-pop")
        }
        CartoonCommonDialog.Builder(this).setMessage(title)
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton("取消") { dialog, _  ->
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "renew-pop", "cancel"))
                    dialog.dismiss() }
                .setPositiveButton("确定") { dialog, _ ->
                    when (from) {
                        0 -> {
                            findViewById<ImageView>(R.id.iv_record_restart).visibility = View.GONE
                            findViewById<FontTextView>(R.id.v_record_anim).text = ""
                            deleteRecordFile()
                            startOrStopRecord(true)
                        }
                        1 -> {
                            if (AudioPlayerManager.isRecording()) {
                                AudioPlayerManager.cancelRecord()
                                AudioFocusHelper.abandonFocus(this@IMPersonalAudioModifyActivity)
                            }
                            deleteRecordFile()
                            finish()
                        }
                    }
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "renew-pop", "yes"))
                    dialog.dismiss() }
                .setCloseButton(true) { dialog, _ ->
                    PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "renew-pop", "close"))
                    dialog.dismiss() }
                .build()
                .show()
    }

    /**
     * Does nothing when there is no path yet or the file is already gone; audioPath itself keeps
     * its value until the next onRecordFinish replaces it.
     */
    private fun deleteRecordFile() {
        audioPath?.let {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

}
