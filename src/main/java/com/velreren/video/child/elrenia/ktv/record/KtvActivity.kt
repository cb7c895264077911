/*
 * Runs the karaoke recording screen. Once RECORD_AUDIO is granted, it parses pitch notes and
 * lyrics from the intent params, downloads the backing track, vocal and video, prepares playback
 * and starts recording straight away. A 16 ms ticker on the main handler does several jobs: it
 * refreshes the pitch and lyric views, scores each lyric line once playback passes its end,
 * unlocks submit at the halfway point, and updates the time text and progress ring. Lyric drags
 * call seekTo with a 2-second countdown. During it, currentPositionMs reports the target, the
 * vocal is muted, and recording waits for onCountdownComplete. Finishing the song or pressing
 * submit composes the recorded segments with the backing track and video, then uploads the result.
 */
package com.velreren.video.child.elrenia.ktv.record

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import app.binding.KtvRecordBinding
import com.velreren.video.child.elrenia.ktv.model.KtvRecordParams
import com.velreren.video.child.elrenia.ktv.record.player.PlaybackController
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import app.ktv.DubPageConfig
import logging.Logger2
import lyric.LyricLine
import lyric.PitchNote
import app.music.PitchUtils
import app.util6.PermissionHelper2
import app.pingback3.PingbackHelper
import audio.ktv.KaraokeNoteTracker
import pitch.PitchRecorder
import audio.ktv.PitchScorer
import recording.KtvComposer
import recording.KtvRecorder
import com.velreren.video.child.R
import ktv.media.KtvMediaDownloader
import ktv.media.LyricsPitchParser
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * K歌录制页面
 */
class KtvActivity : BaseNewActivity() {

    /**
     * Set only after a successful download; commitRecord returns early while this or the video
     * path is still null.
     */
    private var downloadedBgm: String? = null
    /** 伴奏视频本地路径（供合成使用） */
    private var ktvVideoPlayPath: String? = null
    /**
     * Assigned in initKtv. The ticker and seekTo check lyrics with isInitialized, and
     * createNoteTracker reads notes.
     */
    private lateinit var notes: List<PitchNote>
    private lateinit var lyrics: List<LyricLine>
    /**
     * First set from params.duration (seconds) times 1000, then replaced by the player's duration
     * once playback is prepared. While it is zero, the halfway check and the progress ring update
     * are skipped.
     */
    private var songDurationMs: Long = 0L

    /**
     * These three come from the params; they build the rpage name and are passed to the upload.
     */
    private var activityId: String = ""
    private var templateId: String = ""
    private var order: String = ""

    private lateinit var binding: KtvRecordBinding
    /**
     * Created in initKtv, which only runs after permission. That is why onPause, onDestroy and
     * onExitRequested test isInitialized first.
     */
    private lateinit var playback: PlaybackController
    /**
     * Replaced by createNoteTracker on every seek, so other code must not keep a reference to an
     * older tracker.
     */
    private lateinit var engine: KaraokeNoteTracker
    /**
     * In unified-capture mode it is built around the same PitchRecorder the note tracker reads
     * from.
     */
    private lateinit var recorder: KtvRecorder
    /**
     * One scorer instance is shared by the pitch view's score track, every note tracker, and the
     * per-line computeScore calls in the ticker.
     */
    private val scorer = PitchScorer()
    /**
     * Non-null only in unified-capture mode. It is started after playback is prepared and released
     * in onDestroy.
     */
    private var pitchRecorder: PitchRecorder? = null

    // Android Q 以下：录音器与音高检测共用同一采集源
    private val unifiedCapture = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** 当前播放位置（倒计时期间返回目标位置，否则为实际播放位置） */
    private fun currentPositionMs(): Long = countdownTargetMs ?: playback.positionMs
    /**
     * The ticker, the countdown callbacks, the delayed title hide and the score-tip hider are all
     * posted here. onDestroy removes them all at once with a null token.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reused on every tick and reset with setLength(0), so the time text is rebuilt without
     * allocating a new builder 60 times a second.
     */
    private val timeBuilder = StringBuilder(16)
    // 下一个待评分的行索引（在 progressTicker 中判断是否需要评分）
    private var currentLyricIndex = -1
    // 播放已过半
    private var halfwayReached = false
    // 播放完成，需等待用户重录/提交
    private var playbackEnded = false
    // 重录二次确认弹窗已发起
    private var rerecordRequested = false
    // 倒计时目标毫秒（null=未在倒计时，非null=倒计时中，countdown 结束后 seek 到此位置）
    private var countdownTargetMs: Long? = null
    // 倒计时开始的系统时间戳（用于三档标题：<1s="2秒"，<2s="1秒"，其后="开始唱！"）
    private var countdownStartMs: Long = 0L
    // 倒计时前的人声状态（倒计时期间静音，结束后恢复）
    private var vocalWasAudible: Boolean = false
    // 沉浸模式（加载期间开启，播放准备完成后关闭）
    private var immersive = false

    // 倒计时时长，也是 seek 时的最大预卷时长
    private val preRollMs = 2000L

    /** 评分提示显示 1.3 秒后自动隐藏 */
    private val scoreTipHider = Runnable {
        // clearAnimation is needed before hiding because the tip's ScaleAnimation uses fillAfter,
        // which keeps its final transform applied.
        binding.leftBadge.clearAnimation()
        binding.leftBadge.visibility = View.GONE
    }

    // 每 16ms 刷新音准轨道、歌词、逐行评分、时间文本与进度环
    private val progressTicker = object : Runnable {
        // Order per tick: views first, then scoring, halfway unlock, time text, progress,
        // countdown title, and finally the repost. All of it reads one posMs so every part agrees
        // on the position.
        override fun run() {
            binding.pitchView.refresh()
            binding.lyricView.onPlaybackTick()
            val posMs = currentPositionMs()
            // 评分（倒计时期间不评分）
            if (::lyrics.isInitialized) {
                // Skipped during a countdown because currentPositionMs then returns the frozen
                // target, and scoring against it would be wrong.
                if (countdownTargetMs == null) {
                    while (currentLyricIndex >= 0 && currentLyricIndex < lyrics.size &&
                        posMs >= lyrics[currentLyricIndex].endTime) {
                        val line = lyrics[currentLyricIndex]
                        // The scorer is called with seconds, so the millisecond times are divided
                        // by 1000.
                        val startSec = line.startTime / 1000f
                        val endSec = line.endTime / 1000f
                        val score = scorer.computeScore(startSec, endSec, notes)
                        Logger2.info(
                            "KtvRecord",
                            "lineScore: line=$currentLyricIndex, text='${line.text}', score=$score"
                        )
                        showScoreTip(score)
                        // After the last line is scored the index becomes -1, meaning nothing is
                        // pending.
                        currentLyricIndex = if (currentLyricIndex + 1 < lyrics.size) currentLyricIndex + 1 else -1
                    }
                    val idx = findLyricIndexAt(posMs)
                    if (currentLyricIndex < 0 && idx >= 0) {
                        if (posMs < lyrics[idx].endTime) currentLyricIndex = idx
                    }
                }
            }
            // 播放过半后允许提交
            if (!halfwayReached && songDurationMs > 0 && posMs >= songDurationMs / 2) {
                // Fires once per pass over the midpoint. For example, with a duration of 180000 it
                // fires at 90000. The value -2 makes showScoreTip display the halfway badge, and
                // seekTo clears the flag again when the user jumps back below half.
                halfwayReached = true
                showScoreTip(-2)
                binding.leftPanel.isEnabled = true
                binding.leftPanel.alpha = 1f
            }
            timeBuilder.setLength(0)
            PitchUtils.appendDuration(timeBuilder, posMs)
            timeBuilder.append('/')
            PitchUtils.appendDuration(timeBuilder, songDurationMs)
            binding.timeText.text = timeBuilder
            if (songDurationMs > 0) {
                // Fraction of the song played; for example, 45000 / 180000 gives 0.25.
                val progress = posMs.toFloat() / songDurationMs.toFloat()
                binding.progressRing.progress = progress
            }
            // 倒计时标题：三档（<1s="2秒"，<2s="1秒"，其后="开始唱！"）
            if (countdownTargetMs != null) {
                // Elapsed time is measured on the wall clock from countdownStartMs, because the
                // reported position stays frozen at the target during the countdown.
                val elapsed = System.currentTimeMillis() - countdownStartMs
                binding.titleText.text = when {
                    elapsed < 1000 -> "倒计时2秒"
                    elapsed < 2000 -> "倒计时1秒"
                    else -> "开始唱！"
                }
            }
            // Reposts itself, so the ticker runs until removeCallbacks is called in
            // onPlaybackFinished, cancelCountdown, scheduleLyricTicker or onDestroy.
            mainHandler.postDelayed(this, 16)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly so the companion's currentActivity does not keep a destroyed activity alive.
        instance = WeakReference(this)
        binding = KtvRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Listeners are bound before permission is handled; the controls stay disabled by initKtv
        // until playback is prepared.
        bindControls()
        requestRecordPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the audio request is handled here. An empty result array or a denial closes the
        // screen.
        if (requestCode == REQ_RECORD_AUDIO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initKtv()
            } else {
                finish()
            }
        }
    }

    /**
     * Any failure here ends the screen: missing params or a parse exception calls finish. The
     * order matters. The parsed notes must exist before createNoteTracker, and pitchRecorder must
     * be set before the tracker is built so they share it.
     */
    private fun initKtv() {
        val params = intent.getParcelableExtra<KtvRecordParams>(DubPageConfig.ktvRecordParams)
        if (params == null) {
            Logger2.error("KtvRecord", "initKtv: params is null")
            finish()
            return
        }

        Logger2.info("KtvRecord", "initKtv: title=${params.title}, bgmMp3=${params.bgmMp3}, originalMp3=${params.originalMp3}, lrcContent.length=${params.lrcContent.length}, pitchContent.length=${params.pitchContent.length}")
        binding.scoreText.text = params.title

        // 解析乐谱和歌词，用于评分和渲染
        try {
            notes = LyricsPitchParser.parsePitch(params.pitchContent)
            lyrics = LyricsPitchParser.parseLyrics(params.lrcContent)
            // params.duration is in seconds.
            songDurationMs = params.duration * 1000L
            Logger2.info("KtvRecord", "initKtv: songDurationMs=$songDurationMs (from params.duration=${params.duration}s)")
            binding.pitchView.setNotes(notes)
            binding.lyricView.setLyricLines(lyrics)
        } catch (e: Exception) {
            Logger2.error("KtvRecord", "initKtv: parse failed: $e")
            finish()
            return
        }

        activityId = params.activityId.toString()
        templateId = params.templateId.toString()
        order = params.order
        setRpage("singing_${activityId}_${order}")

        PingbackHelper.sendBlock(babelStatics3, "dub")
        PingbackHelper.sendBlock(babelStatics3, "original_sound")

        playback = PlaybackController(this)

        // Below Android Q, one PitchRecorder feeds both the recorder and the note tracker.
        // Otherwise pitchRecorder stays null, and the tracker receives null.
        if (unifiedCapture) {
            val createdPitchRecorder = PitchRecorder { }
            pitchRecorder = createdPitchRecorder
            recorder = KtvRecorder(createdPitchRecorder)
            Logger2.info("KtvRecord", "initKtv: unified capture mode (SDK=${Build.VERSION.SDK_INT})")
        } else {
            recorder = KtvRecorder()
            Logger2.info("KtvRecord", "initKtv: dual capture mode (SDK=${Build.VERSION.SDK_INT})")
        }

        // All views read currentPositionMs, so during a countdown they show the target time rather
        // than the pre-roll position.
        binding.pitchView.setPositionProvider { currentPositionMs() }
        binding.pitchView.setScoreTrack(scorer)
        // 歌词同步：开始拖动歌词时取消倒计时，松手后带倒计时 seek 到目标位置
        binding.lyricView.timeProvider = { currentPositionMs() }
        // Releasing a lyric drag seeks with the countdown, while starting a drag cancels any
        // countdown in progress.
        binding.lyricView.onSeekListener = { seekTo(it, true) }
        binding.lyricView.onDragStartListener = { cancelCountdown() }

        createNoteTracker()
        // Controls stay disabled through the download and preparation; only the prepare callback
        // enables them.
        setControlsEnabled(false)

        enterImmersive()
        downloadKtvMedia(params)
    }

    // ==================== 媒体下载 ====================

    private fun downloadKtvMedia(params: KtvRecordParams) {
        KtvMediaDownloader.downloadAll(
            params.bgmMp3,
            params.originalMp3,
            params.ktvId.toString()
        ) { result ->
            if (isFinishing || isDestroyed) return@downloadAll

            // The backing track, the vocal and the video are all required. If any is null the
            // screen finishes, and the activity-finishing check above skips work for a screen
            // already closing.
            val bgm = result.bgmPath
            val vocal = result.vocalPath
            val video = result.videoPath
            if (bgm == null || vocal == null) {
                Logger2.error("KtvRecord", "initKtv: download failed: bgm=$bgm, vocal=$vocal")
                finish()
                return@downloadAll
            }
            if (video == null) {
                Logger2.error("KtvRecord", "initKtv: video download failed")
                finish()
                return@downloadAll
            }

            downloadedBgm = bgm
            ktvVideoPlayPath = video

            Logger2.info("KtvRecord", "initKtv: download success, bgm=$bgm, vocal=$vocal, video=$video")

            // The completion callback is moved onto the UI thread because onPlaybackFinished
            // touches views and the handler.
            playback.setOnCompletion { runOnUiThread { onPlaybackFinished() } }

            // When ready, the player's own duration replaces the params value. Capture starts (in
            // unified mode only), controls are enabled, and recording begins at once with no
            // countdown.
            playback.prepare(bgm, vocal) {
                Logger2.info("KtvRecord", "initKtv: playback prepared, songDurationMs=${playback.durationMs2}")
                leaveImmersive()
                songDurationMs = playback.durationMs2
                pitchRecorder?.startCapture()
                setControlsEnabled(true)
                startRecording()
            }
        }
    }

    private fun bindControls() {
        // 音准轨道显示参数
        binding.pitchView.setWindowMillis(6000f)
        binding.pitchView.setLineRatio(1f / 3f)

        // 左上角退出按钮
        bindPressClick(binding.leftIcon) { onExitRequested() }

        // 录制按钮：按下缩小 0.85，松手回弹，并执行 play/pause
        bindHoldPress(binding.playIcon) { togglePlayPause() }

        // 进度环：与录制按钮相同的按下缩放 + 暂停/继续语义
        bindHoldPress(binding.progressRing) { togglePlayPause() }

        // 重唱按钮：单击二次确认重录
        binding.rightPanel.setOnClickListener { onRerecordRequested() }

        // 提交按钮：单击 commitRecord
        binding.leftPanel.setOnClickListener { commitRecord() }

        // 原唱开关：按下缩放 + 点击切换
        bindPressClick(binding.rightIcon) { toggleVocal() }

        // 标题加粗
        binding.scoreText.paint.isFakeBoldText = true
    }

    // ==================== 倒计时 ====================

    private fun onCountdownComplete() {
        // Re-seeks the player to the target to remove any drift built up over the pre-roll; the
        // logged delta shows how far off it was.
        val targetMs = countdownTargetMs ?: 0L
        val actualPosMs = playback.positionMs
        Logger2.info("KtvRecord", "onCountdownComplete: actualPosMs=$actualPosMs, expectedTargetMs=$targetMs, delta=${actualPosMs - targetMs}")
        playback.seekTo(targetMs)
        binding.lyricView.syncToPlayback()
        binding.pitchView.scrollTo(targetMs / 1000f)
        // Cleared before recorder.start, so currentPositionMs now returns the real player position
        // rather than the target.
        countdownTargetMs = null
        // 恢复人声状态（倒计时期间可能被静音）
        if (vocalWasAudible) playback.setVocalAudible(true)
        // 标题切换为"开始唱！"并短暂展示后隐藏
        binding.titleText.text = "开始唱！"
        // The title stays on "start singing" for 500 ms, then hides.
        mainHandler.postDelayed({ binding.titleText.visibility = View.GONE }, 500)
        // 倒计时结束才启动录音和音符跟踪
        if (unifiedCapture) {
            // 单一采集源：先启动音符跟踪再开录
            engine.start()
            // The start order depends on the capture mode: in unified mode the tracker starts
            // first, otherwise the recorder does. startRecording uses the same ordering.
            recorder.start(currentPositionMs())
        } else {
            recorder.start(currentPositionMs())
            engine.start()
        }
    }

    // ==================== 播放控制 ====================

    private fun onPlaybackFinished() {
        Logger2.info("KtvRecord", "onPlaybackFinished")
        // This flag makes togglePlayPause ignore taps until a seek or a restart clears it.
        playbackEnded = true
        mainHandler.removeCallbacks(progressTicker)
        // 关闭录音分段 → 停止播放 → 暂停音符跟踪
        recorder.pause(songDurationMs)
        playback.pause()
        engine.pause()
        binding.playIcon.visibility = View.VISIBLE
        binding.progressRing.visibility = View.INVISIBLE
        binding.centerIcon.visibility = View.INVISIBLE
        // 自动提交
        commitRecord()
    }

    private fun pauseRecording() {
        // The target is read before cancelCountdown clears it.
        val pendingTargetMs = countdownTargetMs
        val wasCountingDown = pendingTargetMs != null
        cancelCountdown()
        // 倒计时期间录音尚未开始，无需关闭分段
        if (!wasCountingDown) recorder.pause(currentPositionMs())
        playback.pause()
        // 倒计时中暂停时同步播放、歌词和音准轨道到目标位置
        if (wasCountingDown && pendingTargetMs != null) {
            // Pausing mid-countdown parks the player at the target, so the next play starts
            // exactly where the user seeked rather than inside the pre-roll.
            playback.seekTo(pendingTargetMs)
            binding.lyricView.syncToPlayback()
            binding.pitchView.scrollTo(pendingTargetMs / 1000f)
        }
        animateIn(binding.playIcon)
        binding.progressRing.visibility = View.INVISIBLE
        binding.progressRing.showDots = false
        binding.centerIcon.visibility = View.VISIBLE
        // 歌曲暂停时暂停音符跟踪
        engine.pause()
    }

    private fun startRecording() {
        // Resumes the tracker rather than recreating it, so notes tracked before the pause are
        // kept. The recorder gets the current position as the new segment's start.
        playback.play()
        if (unifiedCapture) {
            // 单一采集源：先恢复音符跟踪再开录
            engine.resume()
            recorder.start(currentPositionMs())
        } else {
            recorder.start(currentPositionMs())
            engine.resume()
        }

        // 隐藏录制按钮
        binding.playIcon.visibility = View.GONE

        // 显示进度环；播放中显示节奏点
        animateIn(binding.progressRing)
        binding.progressRing.showDots = true
        binding.centerIcon.visibility = View.INVISIBLE

        // 启动歌词计时
        scheduleLyricTicker()
    }

    /**
     * 从头重新录制
     */
    private fun restartRecording() {
        // 通知录音器从当前位置跳回起点
        recorder.onSeek(currentPositionMs(), 0L)
        // Resets the halfway and end flags, then pauses everything, restarts the player, and seeks
        // to 0 without a countdown before starting again. Note that seekTo also calls
        // recorder.onSeek, from the position after restart back to 0.
        halfwayReached = false
        // 先暂停录制，再回到起点并重新开始所有组件
        playbackEnded = false
        pauseRecording()
        playback.restart()
        seekTo(0)
        startRecording()
    }

    /**
     * 主进度 seekTo 统一入口。
     *
     * [withCountdown]=true 时带 2 秒倒计时：
     *   1. 音准轨道立即跳到 targetMs
     *   2. 实际播放 seek 到 targetMs 之前最多 preRollMs 的位置，不足部分先静候再开始播放
     *   3. 倒计时结束（onCountdownComplete）时播放恰好到达 targetMs，并开始录音
     * [withCountdown]=false 时直接 seek，无倒计时（如重录回到起点）。
     */
    private fun seekTo(targetMs: Long, withCountdown: Boolean = false) {
        // 取消之前可能存在的倒计时
        cancelCountdown()
        // Read after cancelCountdown, so it is the player position, not an earlier countdown
        // target; it decides the forward/backward event and the recorder's cut point.
        val oldPos = currentPositionMs()

        // 录音端同步切割分段
        recorder.onSeek(oldPos, targetMs)

        // Arms scoring for the line that contains targetMs. In a gap the index is -1, and the
        // ticker re-arms it once a line starts.
        if (::lyrics.isInitialized) {
            val targetIdx = findLyricIndexAt(targetMs)
            currentLyricIndex = if (targetIdx >= 0 && targetMs < lyrics[targetIdx].endTime) targetIdx else -1
        }
        // seek 了就不算录到最后
        playbackEnded = false

        // 拖回前半段时重新禁用提交按钮
        if (targetMs < songDurationMs / 2) {
            // Seeking below half locks submit again. For example, with duration 180000 a target of
            // 60000 disables it; a target of 120000 leaves it as it was.
            halfwayReached = false
            binding.leftPanel.isEnabled = false
            binding.leftPanel.alpha = 0.4f
        }

        // 隐藏所有评分提示
        hideScoreTip()

        // Countdown arithmetic. For a target of 30000: lead-in is 2000, silence is 0, and the
        // player seeks to 28000 and plays at once. For a target of 1500: lead-in is 1500, silence
        // is 500, and the player seeks to 0 and starts after 500 ms. Both cases reach the target
        // when the 2000 ms countdown ends.
        if (withCountdown) {
            // 打点：block = "lyric_scroll"，rseat = "progress_forward" / "progress_backward"
            val direction = if (targetMs >= oldPos) "progress_forward" else "progress_backward"
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "lyric_scroll", direction)
            )
            // 预卷时长不超过 targetMs；不足 preRollMs 的部分在倒计时开头静候
            val leadInMs = min(targetMs, preRollMs)
            val silentMs = preRollMs - leadInMs
            val seekTargetMs = targetMs - leadInMs
            Logger2.info("KtvRecord", "seekTo[countdown]: targetMs=$targetMs, prerollMs=$leadInMs, silentMs=$silentMs, seekTarget=$seekTargetMs")
            // 1. 视觉立即跳转到目标时刻
            binding.pitchView.scrollTo(targetMs / 1000f)
            // 2. 停止并重建音符跟踪器
            engine.stop()
            // The old tracker is stopped and replaced. The new one is only started in
            // onCountdownComplete, so no notes are tracked during the pre-roll.
            createNoteTracker()
            // 3. 实际播放 seek 到预卷起点
            playback.seekTo(seekTargetMs)
            binding.lyricView.syncToPlayback()
            // 4. 标记进入倒计时：时间提供者返回 targetMs
            countdownTargetMs = targetMs
            // Wall-clock start time for the ticker's three-step countdown title.
            countdownStartMs = System.currentTimeMillis()
            // 倒计时期间静音人声，倒计时结束时恢复
            vocalWasAudible = playback.isVocalAudible
            // The vocal is muted for the pre-roll; onCountdownComplete or cancelCountdown restores
            // it only if it was audible beforehand.
            if (vocalWasAudible) playback.setVocalAudible(false)
            // 5. 静候 silentMs 后开始播放，使倒计时结束时恰好到达 targetMs
            if (silentMs > 0) {
                mainHandler.postDelayed({
                    // The delayed play and the completion callback below both check that
                    // countdownTargetMs still equals this target. A cancelled or newer countdown
                    // therefore turns them into no-ops.
                    if (countdownTargetMs == targetMs) playback.play()
                }, silentMs)
            } else {
                playback.play()
            }
            scheduleLyricTicker()
            showCountdownLabel()
            mainHandler.postDelayed({
                if (countdownTargetMs == targetMs) {
                    onCountdownComplete()
                }
            }, preRollMs)
            // 切换按钮状态
            binding.playIcon.visibility = View.GONE
            binding.progressRing.visibility = View.VISIBLE
            binding.progressRing.showDots = true
            binding.centerIcon.visibility = View.INVISIBLE
        } else {
            // 直接 seek，无倒计时
            playback.seekTo(targetMs)
            binding.pitchView.scrollTo(targetMs / 1000f)
            // The tracker is rebuilt here as well, but started only while the player is playing,
            // so a seek while paused leaves tracking idle.
            engine.stop()
            createNoteTracker()
            // 歌曲暂停时不重新启动音符跟踪
            if (playback.isPlaying) engine.start()
            binding.pitchView.refresh()
            // 立即同步歌词页面到目标时刻
            binding.lyricView.syncToPlayback()
        }
    }

    // ==================== 沉浸模式 ====================

    private fun enterImmersive() {
        // These two change the system UI visibility and set the immersive flag; leaveImmersive
        // runs once playback is prepared.
        immersive = true
        setSystemUiVisible(true, false)
    }

    private fun leaveImmersive() {
        immersive = false
        setStatusBarEnabled(false)
    }

    /**
     * 控制按钮可用状态 + 提交按钮 alpha。下载/init 完成后改为可用，未完成时为禁用。
     * 注意：提交按钮仅在播放过半（halfwayReached）后可用，否则即使 enabled=true 也禁用并置灰。
     */
    private fun setControlsEnabled(enabled: Boolean) {
        // Submit requires both enabled and halfwayReached. For example, setControlsEnabled(true)
        // before halfway still leaves submit disabled at alpha 0.4.
        val effectiveLeftEnabled = enabled && halfwayReached
        val alpha = if (effectiveLeftEnabled) 1f else 0.4f
        binding.playIcon.isEnabled = enabled
        binding.rightPanel.isEnabled = enabled
        binding.leftPanel.isEnabled = effectiveLeftEnabled
        binding.leftPanel.alpha = alpha
        binding.rightIcon.isEnabled = enabled
    }

    /**
     * 按钮点击反馈：先缩小到 0.85，再回弹到 1.0，动画结束后执行 [action]。
     */
    private fun bindPressClick(view: View, action: () -> Unit) {
        // The action runs only after the 100 ms shrink and the 150 ms overshoot rebound, about 250
        // ms after the tap.
        view.setOnClickListener {
            view.animate()
                .scaleX(0.85f).scaleY(0.85f)
                .setDuration(100)
                .withEndAction {
                    view.animate()
                        .scaleX(1.0f).scaleY(1.0f)
                        .setDuration(150)
                        .setInterpolator(OvershootInterpolator(2.0f))
                        .withEndAction { action() }
                        .start()
                }
                .start()
        }
    }

    /**
     * Scales the view on touch and runs the action from the click listener straight away, unlike
     * bindPressClick. The touch listener returns false, so the click still fires. Each animation
     * is cancelled before a new one starts so a fast re-press does not fight the last animation.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindHoldPress(view: View, action: () -> Unit) {
        // 按下立即缩小，松手或取消时回弹
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().cancel()
                    v.animate().scaleX(0.85f).scaleY(0.85f)
                        .setDuration(100).setInterpolator(null).start()
                }
                MotionEvent.ACTION_UP -> {
                    v.animate().cancel()
                    v.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(150).setInterpolator(OvershootInterpolator(2.0f)).start()
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.animate().cancel()
                    v.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(150).setInterpolator(OvershootInterpolator(2.0f)).start()
                }
            }
            false  // 不消费事件，让 setOnClickListener 正常触发
        }
        // 点击时执行动作
        view.setOnClickListener { action() }
    }

    /**
     * 取消倒计时：若当前正处于倒计时，则暂停播放、计时器和音符跟踪并恢复按钮状态（不触发 onCountdownComplete）
     */
    private fun cancelCountdown() {
        // Does nothing unless a countdown is in progress. The recorder is not touched because
        // recording has not started yet. Pending countdown callbacks become no-ops once the target
        // is cleared.
        if (countdownTargetMs != null) {
            countdownTargetMs = null
            binding.titleText.visibility = View.GONE
            // 恢复人声状态
            if (vocalWasAudible) playback.setVocalAudible(true)
            // 倒计时阶段 playback + ticker 都已启动，需同步暂停
            playback.pause()
            // The ticker is stopped because the countdown had started it; startRecording or a new
            // seek restarts it.
            mainHandler.removeCallbacks(progressTicker)
            engine.pause()
            // 更新按钮可见性
            binding.playIcon.visibility = View.VISIBLE
            binding.progressRing.visibility = View.INVISIBLE
            binding.centerIcon.visibility = View.INVISIBLE
        }
    }

    /** 显示倒计时标题 */
    private fun showCountdownLabel() {
        binding.titleText.text = "倒计时2秒"
        binding.titleText.visibility = View.VISIBLE
    }

    // ==================== 权限 ====================

    private fun requestRecordPermission() {
        // A state of 1 initializes at once; 2 requests the permission and continues in
        // onRequestPermissionsResult; any other value finishes the screen.
        val state = PermissionHelper2.checkPermissionState(this, Manifest.permission.RECORD_AUDIO)
        when (state) {
            1 -> {
                initKtv()
            }
            2 -> {
                PermissionHelper2.requestPermission(
                    this, Manifest.permission.RECORD_AUDIO, REQ_RECORD_AUDIO
                )
            }
            else -> {
                finish()
            }
        }
    }


    /** 显示评分标签：>80 高分图标，50~80 中等图标，<50 不显示，-2 为过半提示。弹性缩放出现，1.3 秒后自动隐藏 */
    private fun showScoreTip(score: Int) {
        // Each call cancels the previous animation and hider, so a new tip always shows for the
        // full 1.3 s.
        val icon = binding.leftBadge
        icon.clearAnimation()
        mainHandler.removeCallbacks(scoreTipHider)
        val resId = when {
            // -2 is checked first because it is also below 50. Scores map as follows: 81 and above
            // get the high icon, 50 to 80 get the mid icon, and 49 or below hide the tip and
            // return without scheduling the hider.
            score == -2      -> {
                PingbackHelper.sendBlock(babelStatics3, "deer_half")
                R.drawable.DEER_HALF
            }
            score > 80  -> R.drawable.SCORE_HIGH
            score < 50  -> { icon.visibility = View.GONE; return }
            else        -> R.drawable.SCORE_MID
        }
        icon.setImageResource(resId)
        icon.visibility = View.VISIBLE

        // overshoot 弹性缩放动画
        val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        ).apply {
            // The pivot is at the left edge horizontally and the bottom vertically, so the badge
            // grows from its bottom-left corner. fillAfter keeps it at full size after the
            // animation.
            duration = 300
            interpolator = OvershootInterpolator(1.5f)
            fillAfter = true
        }
        icon.startAnimation(anim)

        // 1.3 秒后自动隐藏
        mainHandler.postDelayed(scoreTipHider, 1300)
    }

    // ==================== 录制提交 ====================

    /**
     * 将录音分段与伴奏、伴奏视频合成后上传。
     */
    private fun commitRecord() {
        // Called by the submit button and when the song finishes. If there are no segments or no
        // local media paths, it returns with controls still in their current state. Otherwise it
        // disables controls and composes the result; the composed file is uploaded after the
        // composer is released.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "dub", "finish")
        )
        // Pausing first closes the recorder's open segment, so it is included in
        // collectAbsoluteSegments.
        if (playback.isPlaying) pauseRecording()

        // 检查是否有录音
        val allSegments = recorder.collectAbsoluteSegments()
        if (allSegments.isEmpty()) {
            Logger2.warn("KtvRecord", "commitRecord: no segments to compose")
            return
        }

        val videoPath = ktvVideoPlayPath
        val bgm = downloadedBgm
        if (videoPath == null || bgm == null) {
            Logger2.error("KtvRecord", "commitRecord: videoLocalPath=$videoPath, bgmLocalPath=$bgm")
            return
        }

        Logger2.info("KtvRecord", "commitRecord: segments=${allSegments.size}, video=$videoPath, bgm=$bgm")
        setControlsEnabled(false)

        val composer = KtvComposer(this)
        val callback = object : KtvComposer.ComposeListener {
            override fun onComposed(outputPath: String) {
                Logger2.info("KtvRecord", "commitRecord: compose done, outputPath=$outputPath")
                composer.release()
                PhotoManager.uploadDubbing(this@KtvActivity, activityId, templateId, outputPath, "7")
            }
        }
        composer.compose(
            videoPath,
            bgm,
            allSegments,
            callback
        )
    }

    /**
     * The scale is set to 0.85 before the view becomes visible, so it pops in with the overshoot
     * instead of flashing at full size.
     */
    private fun animateIn(view: View) {
        view.scaleX = 0.85f
        view.scaleY = 0.85f
        view.visibility = View.VISIBLE
        view.animate()
            .scaleX(1f).scaleY(1f)
            .setDuration(150)
            .setInterpolator(OvershootInterpolator(2.0f))
            .start()
    }

    // ==================== 退出 ====================

    /**
     * 退出录制弹窗确认（返回键 + 左上角关闭按钮共用）
     */
    private fun onExitRequested() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "back", "back")
        )
        // 自动暂停录制，弹窗期间不继续录
        val wasPlaying = ::playback.isInitialized && playback.isPlaying
        if (wasPlaying) pauseRecording()
        PingbackHelper.sendBlock(babelStatics3, "exit_pop")
        ConfirmDialog.show(
            supportFragmentManager,
            "确定要退出录制吗?",
            "当前歌曲还未录制完成噢",
            "继续录制",
            "仍要退出",
            { dialog ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics3, "exit_pop", "cancel")
                )
                dialog.dismiss()
                // 弹窗前在录制则继续录制
                if (wasPlaying) startRecording()
            },
            { dialog ->
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics3, "exit_pop", "ok")
                )
                dialog.dismiss()
                finish()
            }
        )
    }

    // ==================== 按钮事件 ====================

    /** 暂停—继续录制切换 */
    private fun togglePlayPause() {
        // Ignored after the song has ended; otherwise it switches between pausing and recording
        // based on the player's current state.
        if (playbackEnded) return
        if (playback.isPlaying) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "dub", "pause")
            )
            pauseRecording()
        } else {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "dub", "record")
            )
            startRecording()
        }
    }

    /** 原唱图标单击切换原唱开关 */
    private fun toggleVocal() {
        // The new state is the inverse of the player's current vocal setting. The icon follows it,
        // and a countdown restores vocal based on the saved flag.
        val newVocalAudible = !playback.isVocalAudible
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "original_sound", if (newVocalAudible) "on" else "off")
        )
        playback.setVocalAudible(newVocalAudible)
        // 更新按钮图标
        binding.rightIcon.setImageResource(
            if (newVocalAudible) R.drawable.VOCAL_ON else R.drawable.VOCAL_OFF
        )
    }



    // ==================== 重唱 ====================

    /** 二次确认后清除已录制内容并重录 */
    private fun onRerecordRequested() {
        // 已发起重录二次确认，避免重复弹窗
        if (rerecordRequested) return
        // 打点：rseat = "rerecord"
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "dub", "rerecord")
        )
        // 自动暂停录制
        val wasPlaying = playback.isPlaying
        if (wasPlaying) pauseRecording()
        // Set after pausing so repeated taps cannot open a second dialog. The third lambda passed
        // to the dialog clears it again.
        rerecordRequested = true
        ConfirmDialog.show(
            supportFragmentManager,
            "确定要重唱吗?",
            "已录制的声音会被清除噢",
            "重唱",
            "取消",
            { dialog ->
                dialog.dismiss()
                // Confirming restarts from zero; cancelling resumes recording only if it was
                // running when the dialog opened.
                restartRecording()
            },
            { dialog ->
                dialog.dismiss()
                if (wasPlaying) startRecording()
            },
            { rerecordRequested = false }
        )
    }

    private fun createNoteTracker() {
        // Each tracker reads currentPositionMs, so during a countdown it sees the target time.
        // Callers must stop the previous tracker before replacing it, as seekTo does.
        engine = KaraokeNoteTracker(
            notes,
            scorer,
            songTimeProvider = { currentPositionMs() },
            pitchRecorder = pitchRecorder
        )
    }

    /** 根据时间查找对应的歌词行索引（目标时刻前最近已开唱的行） */
    private fun findLyricIndexAt(timeMs: Long): Int {
        // Relies on lyrics being sorted by startTime, because the loop stops at the first later
        // start. Example with starts at 1000, 5000 and 9000: a time of 6000 returns 1, 5000
        // returns 1, and 500 returns -1.
        var idx = -1
        for (i in lyrics.indices) {
            if (lyrics[i].startTime > timeMs) break
            idx = i
        }
        return idx
    }

    /** 重新启动刷新计时器 */
    private fun scheduleLyricTicker() {
        // Removing first means a second call never leaves two ticker chains running in parallel.
        mainHandler.removeCallbacks(progressTicker)
        mainHandler.post(progressTicker)
    }

    /** 隐藏评分提示 */
    private fun hideScoreTip() {
        binding.leftBadge.clearAnimation()
        binding.leftBadge.visibility = View.GONE
        mainHandler.removeCallbacks(scoreTipHider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 10010 re-enables the controls that commitRecord disabled.
        if (requestCode == 10010) {
            setControlsEnabled(true)
        }
    }

    // ==================== 生命周期 ====================

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses recording, which closes the current segment; nothing resumes
        // automatically on return.
        if (::playback.isInitialized && playback.isPlaying) pauseRecording()
    }

    override fun onBackPressed() {
        onExitRequested()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending runnable at once: the ticker, the score hider, and
        // the countdown play, completion and title callbacks.
        mainHandler.removeCallbacksAndMessages(null)
        if (::engine.isInitialized) engine.stop()
        pitchRecorder?.release()
        pitchRecorder = null
        if (::playback.isInitialized) playback.release()
        // Release and cleanup run only if initKtv got far enough to create the recorder.
        if (::recorder.isInitialized) {
            recorder.release()
            recorder.cleanup()
        }
    }

    companion object {
        private const val REQ_RECORD_AUDIO = 1001

        /**
         * Set in onCreate and returned by currentActivity; it is a WeakReference and may be null
         * or cleared.
         */
        private var instance: WeakReference<Activity>? = null

        fun currentActivity(): WeakReference<Activity>? = instance
    }

}
