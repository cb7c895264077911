/*
 * Drives the audio-track side panel of the landscape player. It takes the track the user picks and
 * decides whether that choice needs a paid entitlement, a trial or a plain switch. It then carries
 * out the choice through the PlayerController: track changes, player command 2044 payloads, saved
 * preferences, tips and pingbacks. Nearly every player call needs setVideoPlayerModel to have run
 * first, and reloadAudioTracks fills the cached list that the lookup helpers iterate. The
 * repository paused flag is shared state: onBackIntercepted sets it, applyIqHimeroTrack clears it,
 * and onAudioTrackSelected and onPlaybackPositionChanged back off while it is set.
 */
package app.syvanix

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.player.capability.PassportHelper2
import app.player.model.CommonTips
import app.player.model.SpannableTips
import player.builder.PlayerInfoBuilder
import app.player.text.TextSpanUtils
import app.player11.AudioTrackChecker
import app.player11.FontSizeUtils
import app.player11.Logger2
import app.player11.NetworkUtils2
import app.player11.PingbackHelper
import app.player11.PlayTools
import app.player11.PlayerRequestParam
import app.player11.RequestParamFactory
import app.player4.PlayerController
import app.player9.PlayerUiCallback
import app.pingback7.InteractPingback
import app.ratepanel.DolbyVisionAnimationManager
import app.res2.R
import app.ui.panel.TipMessage
import app.vip.cashier.VipRouter
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.player.state.IState
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils
import com.iqiyi.videoview.player.status.RepoType
import com.velreren.baselib.utils.CollectionUtils2
import com.velreren.video.child.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject
import org.velreren.android.corejar.model.AudioAuthDialog
import org.velreren.android.corejar.model.AudioAuthEntry
import org.velreren.basecore.widget.ToastHelper
import org.velreren.basecore.widget.ToastUtils
import org.velreren.context.QyContext
import player.panel.PlayerViewCallback
import player.state2.DolbyRepo
import playback.stats.PingbackSender

/**
 * Implements AudioTrackIntroducePresenter.Callback, so the introduction view built in
 * showIntroduceView calls back into onShown, onBackIntercepted, onOpenNowClicked and
 * onVisibilityChanged.
 */
class RightPanelAudioTrackManager(
    mActivity: Activity,
    mManager: PlayerViewCallback,
    mLandscapePresenter: PlayerUiCallback
) : AudioTrackIntroducePresenter.Callback {
    private val activity: Activity = mActivity
    /**
     * Receives onDispatchEvent notifications (type 2 with subtype 100 after a list refresh, 101
     * after a selection) and the setFullScreen call made by setLoadingVisible.
     */
    private var playerManager: PlayerViewCallback? = mManager
    /**
     * Dereferenced with !! in showIntroduceView, so it must be non-null whenever an introduction
     * is shown.
     */
    private var landscapePresenter: PlayerUiCallback? = mLandscapePresenter
    private val TAG = "{RightPanelAudioTrackManager}"
    /**
     * Null until setVideoPlayerModel runs; player-facing members either check it and return a
     * fallback or dereference it with !!.
     */
    private var videoPlayerModel: PlayerController? = null
    /**
     * Key of the AudioAuthEntry passed to the cashier when a switch or the surround toggle needs a
     * purchase; findPlayerTipByKey matches it exactly against entry keys.
     */
    private val IQ_HIMERO_KEY = "b23a2336eea24df8"
    /**
     * Key of the entry used by the introduction view's open-now action and by the IqHimero
     * introduction pingback.
     */
    private val IQ_HIMERO_TRIAL_KEY = "b15e50cbe11dd452"

    /**
     * Filled only by reloadAudioTracks; findIqHimeroTrack, selectDefaultTrack and the loop in
     * onPlaybackPositionChanged dereference it with !!, so they need a prior load.
     */
    private var audioTrackList: List<AudioTrack>? = null

    fun setVideoPlayerModel(videoPlayerModel: PlayerController) {
        this.videoPlayerModel = videoPlayerModel
    }

    /**
     * Returns -1 without a model; showAudioSwitchTip gives type 3 fixed margins and reads scaled
     * margins for every other value.
     */
    val fontSizeType: Int
        get() = if (videoPlayerModel != null) {
            videoPlayerModel!!.fontSizeType
        } else -1

    val currentState: IState?
        get() = if (videoPlayerModel != null) {
            videoPlayerModel!!.currentState
        } else null

    /**
     * A null info counts as no entitlement, which sends onBackIntercepted into its
     * trial-or-restart branch.
     */
    private fun isIqHimeroAudioAuthValid(info: AudioTrackInfo?): Boolean {
        if (info == null) {
            return false
        }
        return AudioTrackChecker.isAudioAuthValid(info)
    }

    /**
     * Falls back to 0 without a model; every AudioTrackChecker call that takes a position uses
     * this value, except the Hi-Res check.
     */
    fun getCurrentPosition(): Long {
        return if (videoPlayerModel != null) {
            videoPlayerModel!!.currentPosition
        } else 0
    }

    fun getPlayerInfo(): PlayerInfo? {
        return if (videoPlayerModel != null) {
            videoPlayerModel!!.currentPlayerInfo
        } else null
    }

    /**
     * Asks the model to refresh its title as a side effect and yields an empty string in both
     * branches.
     */
    val playerTitle: String
        get() = if (videoPlayerModel != null) {
            videoPlayerModel!!.refreshTitle()
            ""
        } else ""

    /**
     * True when AudioTrackUtils recognises the model's current track as the IqHimero track; false
     * without a model.
     */
    private val isIqHimeroPlaying: Boolean
        get() {
            if (videoPlayerModel == null) {
                return false
            }
            val audioTrack = videoPlayerModel!!.currentAudioTrack
            return AudioTrackUtils.isPlayIQHimeroAudio(audioTrack)
        }

    /**
     * Uses the model with !!, so reading it before setVideoPlayerModel throws; it is null when the
     * repository is absent.
     */
    private val tipInfo: AudioAuthDialog?
        get() {
            val repository = videoPlayerModel!!.audioTrackRepository ?: return null
            return repository.currentVideo
        }
    val audioTrackInfo: AudioTrackInfo?
        get() = if (videoPlayerModel != null) {
            videoPlayerModel!!.audioTrackInfo
        } else null
    /**
     * Trial gate for IqHimero. It is false with no bit-rate info, no current bit rate, or a
     * current bit rate whose s equals 2; otherwise TrialQuotaManager decides whether a trial is
     * left.
     */
    private val isBitRateLimit: Boolean
        get() {
            val bitRateInfo = bitRateInfo ?: return false
            val bitRateItem = bitRateInfo.currentBitRate
            return if (bitRateItem == null || bitRateItem.s == 2) {
                false
            } else TrialQuotaManager.canTryIqHimero()
        }
    val bitRateInfo: BitRateInfo?
        get() = if (videoPlayerModel != null) {
            videoPlayerModel!!.bitRateInfo
        } else null

    /**
     * Returns the first cached track with showType 2, or null; the list must already be loaded.
     */
    private fun findIqHimeroTrack(): AudioTrack? {
        for (i in audioTrackList!!) {
            if (i.showType == 2) {
                return i
            }
        }
        return null
    }

    /**
     * 重新加载音轨列表
     */
    fun reloadAudioTracks(): List<AudioTrack>? {
        // Returns null without a model and leaves the cache untouched in that case.
        if (videoPlayerModel == null) {
            return null
        }
        // Refreshes the model's audio state before reading its list, so the cache reflects the
        // latest track info.
        videoPlayerModel!!.refreshAudioState()
        audioTrackList = videoPlayerModel!!.audioTrackList
        return audioTrackList
    }

    /**
     * 切换状态是否开启，开启时不切换音轨而是停止播放
     */
    val canSwitchAudioTrack: Boolean
        get() {
            // When the model's switch state is on, onBackIntercepted stops playback instead of
            // changing track; a missing switch state counts as off.
            if (videoPlayerModel == null) return false
            val switchState = videoPlayerModel!!.switchState
            return switchState?.isSwitchOn() ?: false
        }

    /**
     * 是否包含默认音轨
     */
    fun hasDefaultAudioTrack(): Boolean {
        // Compares descriptions with the localized default-track string, so only an exact text
        // match counts; null entries are skipped.
        if (audioTrackList != null) {
            for (audioTrack in audioTrackList!!) {
                if (audioTrack != null && StringUtils.isEqual(
                        audioTrack.audioTrackDesc, activity.getString(
                            R.string.player_plugin_audio_track_default
                        )
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Routes a picked track by showType: 1, 4, 5 and 2 each open their own mode. Any other
     * showType sends the effect-off command and undoes the mode of the current track. A null track
     * or no model does nothing.
     */
    fun onAudioTrackSelected(at: AudioTrack?) {
        if (videoPlayerModel == null || at == null) return
        // Persisted before the paused check, so the pick is saved even when the switch is refused
        // below.
        PlayTools.saveAudioTrack(at)
        // Set by onBackIntercepted after it applies a track; while set, a pick only shows a
        // two-second prompt and nothing is switched.
        if (videoPlayerModel!!.audioTrackRepository.isPaused) {
            val tips = CommonTips()
            tips.setMessage(activity.getString(R.string.tip_change_audio_track_prompt))
            tips.setAutoDismiss(2000)
            videoPlayerModel!!.showTips(tips)
            return
        }
        videoPlayerModel!!.updateAudioTrackPingback(at.showType)
        // Both the track info and its current track are needed to compare the pick with what is
        // playing; without them the method ends before any command or notification.
        val at1 = videoPlayerModel!!.audioTrackInfo ?: return
        val current = at1.currentAudioTrack ?: return
        // For showType 1, command 2044 with open 0 turns the effect off before
        // onBackIntercepted(true) performs the switch.
        if (at.showType == 1) {
            videoPlayerModel!!.invokeQYPlayerCommand(
                2044,
                "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}"
            )
            onBackIntercepted(true)
        } else if (at.showType == 4) {
            switchHiResAudio(true, at)
        } else if (at.showType == 5) {
            // showType 5 goes through the entitlement and trial checks in updateSurroundAudioState
            // rather than switching directly.
            updateSurroundAudioState()
        } else if (at.showType == 2) {
            // Picking the track that already plays, with the same type and sound channel, is
            // marked as finished at once.
            if (at.type == current.type
                && at.soundChannel == current.soundChannel
            ) {
                at.setChangedFinish(true)
            }
            // The open-1 command is sent only when the pick matches the current track or the
            // current type is 1 or 4; in other cases only switchIqHimeroTrack below acts.
            if (at.type == current.type && at.soundChannel == current.soundChannel || current.type == 1 || current.type == 4) {
                //打开杜比立享音效
                if (at.headphoneEQ != null && at.speakerEQ != null) {
                    // The fixed JSON is parsed so eq_params can be added; on a JSONException the
                    // same payload is sent with EQ disabled.
                    try {
                        val jsonObject = JSONObject("{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1}")
                        val eqString = buildEqParams(at)
                        // buildEqParams returns an empty string only for a null track, and then
                        // the key is left out.
                        if (!TextUtils.isEmpty(eqString)) {
                            jsonObject.put("eq_params", eqString)
                        }
                        videoPlayerModel!!.invokeQYPlayerCommand(
                            2044,
                            jsonObject.toString()
                        )
                        Logger2.log(
                            TAG,
                            "MctoPlayerCommandConstants.COMMAND_IQ_HIMERO_AUDIO",
                            jsonObject.toString()
                        )
                    } catch (e: JSONException) {
                        videoPlayerModel!!.invokeQYPlayerCommand(
                            2044,
                            "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}"
                        )
                        e.printStackTrace()
                    }
                } else {
                    videoPlayerModel!!.invokeQYPlayerCommand(
                        2044,
                        "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}"
                    )
                }
            }

            // Exactly one saved slot is kept: a track with both EQ arrays goes to the EQ slot and
            // clears the normal slot, and any other track does the reverse.
            if (at.headphoneEQ != null && at.speakerEQ != null) {
                PlayTools.saveEqAudioTrack(activity.applicationContext, at)
                PlayTools.saveNormalAudioTrack(activity, null)
            } else {
                PlayTools.saveNormalAudioTrack(activity.applicationContext, at)
                PlayTools.saveEqAudioTrack(activity.applicationContext, null)
            }
            // Entitlement, trial and purchase decisions for turning IqHimero on are made there.
            switchIqHimeroTrack(true, at)
        } else {
            //关掉杜比立享音效
            videoPlayerModel!!.invokeQYPlayerCommand(
                2044,
                "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}"
            )
            // Undoes the current mode by what is playing. Type 1 goes through onBackIntercepted,
            // type 4 turns Hi-Res off, and type 6 or sound channel 7 return to the default track.
            // Anything else calls switchIqHimeroTrack(false).
            if (current.type == 1) {
                onBackIntercepted(false)
            } else if (current.type == 4) {
                switchHiResAudio(false, at)
            } else if (current.type == 6) {
                val defaultAudioTrack = AudioTrackUtils.getDefaultAudioTrack(
                    if (videoPlayerModel != null) videoPlayerModel!!.audioTrackInfo else null
                )
                // For type 6 the default track gets the only-play-audio flag in its extend info;
                // the sound-channel-7 branch below applies the default track as returned.
                val audioTrack = AudioTrackUtils.updateAudioModeInExtendInfo(
                    defaultAudioTrack, videoPlayerModel!!.isOnlyPlayAudio
                )
                if (videoPlayerModel != null) {
                    videoPlayerModel!!.changeAudioTrack(audioTrack)
                }
            } else if (current.soundChannel == 7) {
                val defaultAudioTrack = AudioTrackUtils.getDefaultAudioTrack(
                    if (videoPlayerModel != null) videoPlayerModel!!.audioTrackInfo else null
                )
                if (videoPlayerModel != null) {
                    videoPlayerModel!!.changeAudioTrack(defaultAudioTrack)
                }
                // Clears the stored IqHimero mode because the default track replaces it.
                PlayerSPUtility.saveIQHimeroMode(false)
            } else {
                switchIqHimeroTrack(false, at)
            }
        }
        // Notifies the player view manager (type 2, subtype 101) and then refreshes audio state,
        // on every branch that did not return early.
        notifyPlayerManager(2, 101, at)
        if (videoPlayerModel != null) {
            videoPlayerModel!!.refreshAudioState()
        }
    }

    /**
     * 构造EQ的参数
     */
    private fun buildEqParams(at: AudioTrack?): String {
        // Builds colon-separated fields with a comma after each array value. Example: gain 3,
        // speakerEQ values that print as 1 and 2, and headphoneEQ 4 give
        // ":EQ_enable=1:EQ_gain=3:EQ_speaker=1,2,:EQ_headphone=4,:". An empty array leaves a field
        // such as "EQ_speaker=:".
        val builder = StringBuilder()
        if (at == null) {
            return ""
        }
        builder.append(":EQ_enable=1:")
        val gain = at.iqHimeroVolumeGain
        builder.append("EQ_gain=")
        builder.append(gain)
        builder.append(":")
        builder.append("EQ_speaker=")
        val speakerArray = at.speakerEQ
        for (f in speakerArray) {
            builder.append(f)
            builder.append(",")
        }
        builder.append(":")
        builder.append("EQ_headphone=")
        val headphoneArray = at.headphoneEQ
        for (f in headphoneArray) {
            builder.append(f)
            builder.append(",")
        }
        builder.append(":")
        return builder.toString()
    }

    /**
     * 切换空间音频，无权益时拉起开通
     */
    private fun updateSurroundAudioState() {
        // Nothing happens when the track info or its IqHimero auth is missing.
        val at = audioTrackInfo ?: return
        val iqHimeroAudioAuth = at.iqHimeroAudioAuth ?: return
        // The purchase entry is looked up up front but is used only by the purchase branch.
        val auth = findPlayerTipByKey(IQ_HIMERO_KEY)
        val position = getCurrentPosition()
        // Checked in order. A remaining audio-vivid trial that the checker allows switches to
        // surround and consumes one trial. Otherwise, no availability opens the cashier. Otherwise
        // the switch happens without touching the quota.
        if (isAudioVividBitRateLimit() && AudioTrackChecker.isIqHimeroPlayable(iqHimeroAudioAuth, position)) {
            onShown()
            TrialQuotaManager.markAudioVividTrial()
        } else if (!AudioTrackChecker.isIqHimeroAvailable(iqHimeroAudioAuth, position)) {
            openIqHimeroPurchase(auth, "switch_iqhimero", "iqhimero_on")
        } else {
            onShown()
        }
    }

    /**
     * 切换Hi-Res音轨
     */
    private fun switchHiResAudio(isOpen: Boolean, showItem: AudioTrack?) {
        // isOpen true switches to the Hi-Res track and needs entitlement; false switches to the
        // track AudioTrackUtils returns for the closed state.
        if (videoPlayerModel == null || showItem == null) {
            return
        }
        val audioTrackInfo = videoPlayerModel!!.audioTrackInfo
        val newAudio = AudioTrackUtils.getHiResAudioTrack(audioTrackInfo, isOpen)
        // If AudioTrackUtils finds no matching track, nothing changes.
        if (newAudio == null) return
        val audioTrack =
            AudioTrackUtils.updateAudioModeInExtendInfo(newAudio, videoPlayerModel!!.isOnlyPlayAudio)
        if (!isOpen) {
            // The cast assumes the current state is a BaseState; while paused, a user request is
            // sent before the track changes.
            val state = currentState as BaseState?
            if (state != null && state.isOnPaused) {
                showTip(RequestParamFactory.createUserRequest("rpatm.openHiResAudio"))
            }
            videoPlayerModel!!.changeAudioTrack(audioTrack)
        } else {
            val iqHimeroAudioAuth = audioTrackInfo.iqHimeroAudioAuth
            // Without auth data the switch is dropped; a toast appears only in debug builds.
            if (iqHimeroAudioAuth == null) {
                if (PlayerSdkLog.isDebug()) {
                    ToastHelper.showToast(QyContext.getAppContext(), "IQHimeroAudioAuth权益信息为空")
                }
                return
            }
            // Entitlement is checked against the fixed value 36000000L rather than the current
            // playback position.
            if (!AudioTrackChecker.isIqHimeroAuthorized(audioTrackInfo.iqHimeroAudioAuth, 36000000L)) {
                val vipType = iqHimeroAudioAuth.vut
                // The cashier's vipType is the first vut entry, or 4 when vut is null or empty.
                val code: Int = if (vipType != null && vipType.size > 0) vipType[0] else 4
                openVipPurchase(code, "9342e1e7c5469e8b", "full_ply", "ml2", "hires")
                // Clears the changing flag because no switch took place.
                showItem.setChanging(false)
                return
            }
            // Volume is forced to 100 before Hi-Res plays whenever it sits at any other level.
            if (videoPlayerModel!!.getVolume() != 100) {
                videoPlayerModel!!.setVolume(100, false, true)
            }
            //关掉杜比立享
            videoPlayerModel!!.invokeQYPlayerCommand(
                2044,
                "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}"
            )
            // The IqHimero effect is closed and its saved mode cleared before the Hi-Res track is
            // applied.
            PlayerSPUtility.saveIQHimeroMode(false)
            val state = currentState as BaseState?
            if (state != null && state.isOnPaused) {
                showTip(RequestParamFactory.createUserRequest("rpatm.openHiResAudio_pause"))
            }
            videoPlayerModel!!.changeAudioTrack(audioTrack)
        }
    }

    /**
     * 打开或关闭杜比立享音轨
     */
    private fun applyIqHimeroTrack(on: Boolean, withListener: Boolean, showItem: AudioTrack?) {
        // Several outcomes: on with a different track starts a change, and on with the current
        // track completes turning the mode on. Off either changes track or completes the off
        // state. withListener is passed to showAudioSwitchTip to bind the trial tip.
        if (videoPlayerModel == null || showItem == null) {
            return
        }
        val audioTrackInfo = videoPlayerModel!!.audioTrackInfo ?: return
        val current = audioTrackInfo.currentAudioTrack ?: return
        // Two tracks count as the same when type and sound channel match; other fields are
        // ignored.
        val isSameAudio = showItem.type == current.type
                && showItem.soundChannel == current.soundChannel // 是否相同
        if (on) {
            // 打开杜比立享或者切换杜比立享音轨
            if (!isSameAudio) {
                // First step: a user request if paused, then save the item as the normal track,
                // mark it changing, change track and store the changing flag. The completing
                // branch below runs only when called with a track that is already current.
                val state = currentState as BaseState?
                if (state != null && state.isOnPaused) {
                    showTip(RequestParamFactory.createUserRequest("rpatm.openIQHimero_pause"))
                }
                PlayTools.saveNormalAudioTrack(QyContext.getAppContext(), showItem)
                showItem.setChanging(true)
                val changeAudio = wrapWithOnlyPlayAudio(showItem)
                videoPlayerModel!!.changeAudioTrack(changeAudio)
                PlayerSPUtility.saveChangingIQHimeroMode(true)
                return
            }
            // Completion: notify the model, store the mode, show the tip, reset the item's
            // changing and target flags, and clear the repository paused flag so picks are
            // accepted again.
            videoPlayerModel!!.onIQHimeroModeChanged(true)
            PlayerSPUtility.saveIQHimeroMode(true)
            PlayTools.saveNormalAudioTrack(QyContext.getAppContext(), showItem)
            showAudioSwitchTip(true, withListener, showItem)
            showItem.setChanging(false)
            showItem.setTarget(false)
            videoPlayerModel!!.audioTrackRepository?.setPaused(false)
        } else {
            // A current type 0 or the same track needs no track change, so the off state completes
            // at once and both saved tracks are cleared. Both off branches end with the open-0
            // command.
            if (current.type != 0 && !isSameAudio) {
                val state = currentState as BaseState?
                if (state != null && state.isOnPaused) {
                    showTip(RequestParamFactory.createUserRequest("rpatm.openIQHimero_pause_1"))
                }
                val changeAudio = wrapWithOnlyPlayAudio(showItem)
                videoPlayerModel!!.changeAudioTrack(changeAudio)
                PlayerSPUtility.saveChangingIQHimeroMode(true)
            } else {
                videoPlayerModel!!.onIQHimeroModeChanged(false)
                PlayerSPUtility.saveIQHimeroMode(false)
                showAudioSwitchTip(false, withListener, showItem)
                showItem.setChanging(false)
                showItem.setTarget(false)
                videoPlayerModel!!.audioTrackRepository?.setPaused(false)
                PlayTools.saveNormalAudioTrack(activity, null)
                PlayTools.saveEqAudioTrack(activity, null)
            }
            //关闭杜比立享
            videoPlayerModel!!.invokeQYPlayerCommand(
                2044,
                "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}"
            )
        }
    }

    /**
     * 仅播放音频时，返回带only_play_audio扩展信息的新音轨
     */
    fun wrapWithOnlyPlayAudio(track: AudioTrack): AudioTrack {
        // Only in only-play-audio mode is a new AudioTrack built from language, type and sound
        // channel with extend info {"only_play_audio":1}; otherwise the same instance is returned.
        // A JSONException from put is only logged.
        if (videoPlayerModel != null && videoPlayerModel!!.isOnlyPlayAudio) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("only_play_audio", 1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return AudioTrack(
                track.language, track.type, track.soundChannel, jsonObject.toString()
            )
        }
        return track
    }

    /**
     * Does nothing when no player view callback is held.
     */
    private fun notifyPlayerManager(type: Int, subType: Int, obj: Any?) {
        if (playerManager != null) {
            playerManager!!.onDispatchEvent(type, subType, obj)
        }
    }

    /**
     * 切换到环绕声音轨
     */
    override fun onShown() {
        // Reached from updateSurroundAudioState and from the introduction presenter; it does
        // nothing without a model.
        if (videoPlayerModel == null) {
            return
        }
        val avmAudioTrack = AudioTrackUtils.getSurroundSound(
            videoPlayerModel!!.audioTrackInfo
        )
        val audioTrack = AudioTrackUtils.updateAudioModeInExtendInfo(
            avmAudioTrack, videoPlayerModel!!.isOnlyPlayAudio
        )
        // If AudioTrackUtils finds no surround track, nothing is saved or changed.
        if (audioTrack != null) {
            PlayerSPUtility.saveIQHimeroMode(false)
            val state = currentState as BaseState?
            if (state != null && state.isOnPaused) {
                showTip(RequestParamFactory.createUserRequest("rpatm.openSurroundSound"))
            }
            videoPlayerModel!!.changeAudioTrack(audioTrack)
        }
    }

    /**
     * 切换杜比全景声，已切换返回true
     */
    override fun onBackIntercepted(byBack: Boolean): Boolean {
        // Returns true once a track is applied. Returns false without a model or track info, when
        // playback restarts for lack of entitlement, when the current track is missing, or when
        // the switch state stops playback.
        if (videoPlayerModel == null) {
            return false
        }
        // Duration is truncated to Int and compared in milliseconds for the end-of-video check.
        val duration = videoPlayerModel!!.getDuration().toInt()
        val at = videoPlayerModel!!.audioTrackInfo ?: return false
        // Without entitlement, a remaining trial is allowed only before the last 10 s. Example: a
        // duration of 3,600,000 ms gives a cutoff of 3,590,000 ms, so at 3,595,000 ms playback
        // restarts instead.
        if (!isIqHimeroAudioAuthValid(at)) {
            // 无权益：片尾10秒前可试听，否则展示开通面板
            if (isDolbyBitRateLimit()) {
                val realTime = videoPlayerModel!!.currentPosition
                val overEndTime = duration - 10 * 1000
                if (realTime < overEndTime) {
                    // Consumes one trial and falls through to the switch below.
                    TrialQuotaManager.markDolbyTrial()
                } else {
                    setLoadingVisible(false)
                    // Restarts playback with auto play, the current track info and index 5 instead
                    // of switching tracks.
                    val playInfo = PlayerInfoBuilder()
                    playInfo.setAutoPlay(true)
                    playInfo.setAudioTrackInfo(at)
                    playInfo.setIndex(5)
                    videoPlayerModel!!.startPlayback(playInfo)
                    return false
                }
            } else {
                // The same restart happens when no trial quota is left.
                setLoadingVisible(false)
                val playInfo = PlayerInfoBuilder()
                playInfo.setAutoPlay(true)
                playInfo.setAudioTrackInfo(at)
                playInfo.setIndex(5)
                videoPlayerModel!!.startPlayback(playInfo)
                return false
            }
        }
        val current: AudioTrack? = at.currentAudioTrack
        if (current == null) {
            return false
        }
        // Assumes currentState is a BaseState; a user request is sent when paused.
        if ((videoPlayerModel!!.currentState as BaseState).isOnPaused) {
            videoPlayerModel!!.sendRequestWithResult(
                RequestParamFactory.createUserRequest("rpatm.openDolbyAudio")
            )
        }
        val defaultAudio: AudioTrack?
        if (current.type == 1) {
            // Current type 1 means that mode is playing, so findAudioTrack(false) supplies the
            // track to leave it, and audio mode 0 is stored.
            defaultAudio = videoPlayerModel!!.findAudioTrack(false)
            //音轨SP标识
            NetworkUtils2.saveAudioMode(QyContext.getAppContext(), 0)
        } else {
            // With the switch state on, playback stops and no track is applied.
            if (canSwitchAudioTrack) {
                stopPlayback()
                return false
            }
            defaultAudio = videoPlayerModel!!.findAudioTrack(true)
            val isConnected = app.network5.NetworkUtils2.isNetworkConnected(QyContext.getAppContext())
            // Stored audio mode is 2 when connected and mobile flow is not available, otherwise 1,
            // including when disconnected.
            val isMobileFlowAvailable = PlayerTrafficHelper.isMobileFlowAvailable()
            //音轨SP标识
            if (isConnected && !isMobileFlowAvailable) {
                NetworkUtils2.saveAudioMode(QyContext.getAppContext(), 2)
            } else {
                NetworkUtils2.saveAudioMode(QyContext.getAppContext(), 1)
            }
        }
        // After applying, the repository is marked paused. onAudioTrackSelected then refuses picks
        // and onPlaybackPositionChanged skips until applyIqHimeroTrack clears the flag.
        if (defaultAudio != null) {
            videoPlayerModel!!.applyAudioTrack(defaultAudio)
            videoPlayerModel!!.audioTrackRepository?.setPaused(true)
        }
        return true
    }

    /**
     * 在介绍页点击开通杜比立享
     */
    override fun onOpenNowClicked() {
        // The open-now pingback goes out before any check, so it fires even when the method
        // returns early.
        val boughtTips = tipInfo
        val boughtTipsEntry = findPlayerTipByKey(IQ_HIMERO_TRIAL_KEY)
        sendTrackPingback("brief_iqhimero", "opennow", boughtTips, boughtTipsEntry)
        val at = audioTrackInfo ?: return
        val iqHimeroAudioAuth = at.iqHimeroAudioAuth ?: return
        // Same three-way choice as switchIqHimeroTrack: trial with the trial-tip listener, cashier
        // when not authorized, or a plain switch. No trial quota is consumed here.
        if (isBitRateLimit && AudioTrackChecker.canPurchaseIqHimero(iqHimeroAudioAuth, getCurrentPosition())) {
            // Needs the cached list loaded; a null IqHimero track makes applyIqHimeroTrack return
            // without effect.
            PlayTools.saveAudioTrack(findIqHimeroTrack())
            applyIqHimeroTrack(true, true, findIqHimeroTrack())
            return
        }
        if (!AudioTrackChecker.isIqHimeroAuthorized(iqHimeroAudioAuth, getCurrentPosition())) {
            openIqHimeroPurchase(boughtTipsEntry, "brief_iqhimero", "opennow")
            return
        }
        PlayTools.saveAudioTrack(findIqHimeroTrack())
        applyIqHimeroTrack(true, false, findIqHimeroTrack())
    }

    /**
     * Public entry that turns off the atmos flag in the model's DolbyRepo.
     */
    fun resetDolbyState() {
        disableDolbyAudio()
    }

    // 关闭杜比全景声
    private fun disableDolbyAudio() {
        if (videoPlayerModel == null) {
            return
        }
        // The flag is written only when a DolbyRepo is registered and the flag is set.
        val repo = videoPlayerModel!!.repositoryManager.getRepo(RepoType.DOLBY) as DolbyRepo?
        if (repo != null && repo.atmosEnabled) {
            repo.atmosEnabled = false
        }
    }

    /**
     * Gate for onBackIntercepted: the same bit-rate test as isBitRateLimit, with the canTryDolby
     * quota.
     */
    private fun isDolbyBitRateLimit(): Boolean {
        val bitRateInfo = bitRateInfo ?: return false
        val bitRateItem = bitRateInfo.currentBitRate
        return if (bitRateItem == null || bitRateItem.s == 2) {
            false
        } else TrialQuotaManager.canTryDolby()
    }

    /**
     * Gate for updateSurroundAudioState: the same bit-rate test, with the canTryAudioVivid quota.
     */
    private fun isAudioVividBitRateLimit(): Boolean {
        val bitRateInfo = bitRateInfo ?: return false
        val bitRateItem = bitRateInfo.currentBitRate
        return if (bitRateItem == null || bitRateItem.s == 2) {
            false
        } else TrialQuotaManager.canTryAudioVivid()
    }

    /**
     * 杜比立享开关后展示提示
     */
    private fun showAudioSwitchTip(
        isIqHimero: Boolean,
        isFromUser: Boolean,
        showItem: AudioTrack?
    ) {
        // Builds a tip naming the track switched to or from and highlights that name. For
        // isFromUser it binds showTrialTips so the purchase tip follows.
        if (videoPlayerModel == null) {
            return
        }
        // Name rules: a description other than the original-track string gets the desc suffix. A
        // name equal to the original-track string becomes
        // player_plugin_audio_track_dobly_disturbed.
        var jumptoName: String = activity.getString(R.string.player_plugin_audio_track_original)
        if (showItem != null) {
            jumptoName = showItem.audioTrackDesc
            if (jumptoName != activity.getString(R.string.player_plugin_audio_track_original)) {
                jumptoName = jumptoName + activity.getString(R.string.player_plugin_audio_track_desc_suffix)
            }
        }
        if (jumptoName == activity.getString(R.string.player_plugin_audio_track_original)) {
            jumptoName = activity.getString(R.string.player_plugin_audio_track_dobly_disturbed)
        }
        val tips: String
        if (isIqHimero) {
            tips = activity.getString(
                R.string.player_plugin_audio_track_open_dobly_auto_play,
                jumptoName
            )
        } else {
            // When turning off, the last track's description is used if its showType was 2;
            // otherwise the name built above is kept. The same suffix and replacement rules then
            // apply.
            val lastTrack = videoPlayerModel!!.lastAudioTrack
            val iqHimeroTrack = if (lastTrack != null && lastTrack.showType == 2) {
                videoPlayerModel!!.lastAudioTrack
            } else null
            if (iqHimeroTrack != null) {
                jumptoName = iqHimeroTrack.audioTrackDesc
            }
            if (jumptoName != activity.getString(R.string.player_plugin_audio_track_original)) {
                jumptoName = jumptoName + activity.getString(R.string.player_plugin_audio_track_desc_suffix)
            }
            if (jumptoName == activity.getString(R.string.player_plugin_audio_track_original)) {
                jumptoName = activity.getString(R.string.player_plugin_audio_track_dobly_disturbed)
            }
            tips = activity.getString(
                R.string.player_plugin_audio_track_close_dobly_auto_play,
                jumptoName
            )
        }
        // The span covers the first occurrence of the name in the formatted text; for example,
        // index 5 and a 4-character name give the range 5 to 9.
        val index = tips.indexOf(jumptoName)
        val end = index + jumptoName.length
        val tips1 = SpannableTips()
        // Only paid VIP users can dismiss the tip.
        if (PassportHelper2.isAnyPaidVip()) {
            tips1.setDismissible(true)
        } else {
            tips1.setDismissible(false)
        }
        tips1.setText(tips)
        tips1.setStyleProvider(TextSpanUtils.Range2(index, end))
        // Font size type 3 uses fixed 36dp and 18dp margins; other sizes read scaled margins from
        // FontSizeUtils.
        if (fontSizeType == 3) {
            tips1.setMarginTop(
                activity.resources.getDimension(R.dimen.player_plugin_space_36dp).toInt()
            )
            tips1.setMarginBottom(
                activity.resources.getDimension(R.dimen.player_plugin_space_18dp).toInt()
            )
        } else {
            tips1.setMarginTop(FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-h1-scale02"))
            tips1.setMarginBottom(FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-body1-scale02"))
        }
        // The tip disappears after 3000 ms.
        tips1.setAutoDismiss(3000)
        if (isFromUser) {
            tips1.setBindListener { showTrialTips(isIqHimero) }
        }
        videoPlayerModel!!.showTips(tips1)
        // Turning on also plays an animation on two views looked up by id; the casts need both to
        // exist as ViewGroups in the activity.
        if (isIqHimero) {
            DolbyVisionAnimationManager(
                activity.findViewById<View>(R.id.player_plugin_controller_bottom_right_panel_container) as ViewGroup,
                activity.findViewById<View>(R.id.player_plugin_freescreen_transition_layout) as ViewGroup,
                null,
                null,
                videoPlayerModel
            ).showAudioAnimation()
        }
    }

    /**
     * 展示杜比立享试听开始或结束的开通提示
     */
    fun showTrialTips(isIqHimero: Boolean) {
        // Shows a purchase tip for the trial start (isIqHimero true) or the trial end. The
        // trial-end tip appears only when canPurchaseIqHimero is false at the current position.
        val boughtTitle: String
        val buttonTip: String
        if (videoPlayerModel == null) {
            return
        }
        val at = audioTrackInfo ?: return
        val iqHimeroAudioAuth = at.iqHimeroAudioAuth ?: return
        // Requires a model, track info and its IqHimero auth.
        val canBuy = isIqHimero
                || !AudioTrackChecker.canPurchaseIqHimero(iqHimeroAudioAuth, getCurrentPosition())
        if (!canBuy) {
            return
        }
        val audioAuth = tipInfo
        // The title comes from a fixed-key entry; without that entry or with empty text, nothing
        // is shown and no pingback is sent.
        val audioAuthEntry = findPlayerTipByKey("9fd1448bff953a18")
        if (audioAuthEntry == null || TextUtils.isEmpty(audioAuthEntry.tipText)) {
            return
        }
        val tipMessage = TipMessage()
        boughtTitle = audioAuthEntry.tipText
        if (isIqHimero) {
            buttonTip = activity.getString(R.string.player_plugin_audio_track_open_dobly_auto_play_subtitle1)
        } else {
            buttonTip = activity.getString(R.string.player_plugin_audio_track_open_dobly_auto_play_subtitle2)
        }
        tipMessage.setSubtitle(buttonTip)
        tipMessage.setTitle(boughtTitle)
        // The left button opens the cashier and sends a click pingback through onTrialTipClicked.
        tipMessage.setLeftClickListener { view ->
            onTrialTipClicked(isIqHimero, this@RightPanelAudioTrackManager, audioAuthEntry, audioAuth, view)
        }
        videoPlayerModel!!.showTipMessage(tipMessage)
        // The exposure pingback's rseat matches the trial-start or trial-end case.
        if (isIqHimero) {
            sendTipsPingback("tips_iqhimero_trial_start", audioAuth, audioAuthEntry)
        } else {
            sendTipsPingback("tips_iqhimero_trial_end", audioAuth, audioAuthEntry)
        }
    }

    /**
     * Null dialog or entry fields are sent as empty strings.
     */
    fun sendTipsPingback(rseat: String?, audioAuth: AudioAuthDialog?, boughtTips: AudioAuthEntry?) {
        InteractPingback.sendBlockPingbackSimple(
            "full_ply", rseat,
            if (audioAuth == null) "" else audioAuth.block,
            if (audioAuth == null) "" else audioAuth.rseat,
            if (boughtTips == null) "" else boughtTips.key,
            if (boughtTips == null) "" else boughtTips.fc, null,
            PingbackSender.getStatisticsParams(getPlayerInfo())
        )
    }

    /**
     * 杜比立享试听结束后切回普通音轨
     */
    fun onPlaybackPositionChanged(position: Long) {
        // Ends an IqHimero trial. Once that track plays and isIqHimeroAuthorized and
        // canPurchaseIqHimero both return false at the current position, it switches to the first
        // track with showType 0.
        val audioTrackInfo = audioTrackInfo
        if (audioTrackInfo == null || audioTrackInfo.iqHimeroAudioAuth == null) {
            return
        }
        if (!isIqHimeroPlaying) {
            return
        }
        if (AudioTrackChecker.isIqHimeroAuthorized(audioTrackInfo.iqHimeroAudioAuth, getCurrentPosition())
            || AudioTrackChecker.canPurchaseIqHimero(audioTrackInfo.iqHimeroAudioAuth, getCurrentPosition())
        ) {
            return
        }
        if (videoPlayerModel != null) {
            val repository = videoPlayerModel!!.audioTrackRepository
            // While the repository is paused, the switch back is not made.
            if (repository != null && repository.isPaused) {
                return
            }
        }
        // Reloads so the loop below works on a fresh list; the model is known to exist here
        // because audioTrackInfo was non-null.
        reloadAudioTracks()
        var normalAudio: AudioTrack? = null
        for (i in audioTrackList!!) {
            if (i.showType == 0) {
                normalAudio = i
                break
            }
        }
        // Turns off with the listener, so the switch tip binds showTrialTips(false) for the
        // trial-end purchase tip; without a normal track nothing changes.
        if (normalAudio != null) {
            applyIqHimeroTrack(false, true, normalAudio)
        }
    }

    // 展示音轨介绍
    fun onAudioTrackShown(audioTrack: AudioTrack) {
        // Introductions open only for showType 2, showType 1, or showType 5 with type 6; other
        // tracks show nothing.
        if (audioTrack.showType == 2) {
            showIntroduceView(AudioTrackIntroducePresenter.factory.iqHimero())
            val entry = tipInfo
            val tips = findPlayerTipByKey(IQ_HIMERO_TRIAL_KEY)
            // The IqHimero introduction exposure uses the trial-key entry.
            sendTipsPingback("brief_iqhimero", entry, tips)
        } else if (audioTrack.showType == 1) {
            showIntroduceView(AudioTrackIntroducePresenter.factory.dolbyAtmos())
            PingbackSender.sendShowPingbackWithQpid(
                "full_ply", "dolby_atmos_brief",
                PlayerInfoUtils.getTvId(getPlayerInfo())
            )
        } else if (audioTrack.showType == 5 && audioTrack.type == 6) {
            showIntroduceView(AudioTrackIntroducePresenter.factory.audioVivid())
        }
    }

    /**
     * 选中默认音轨并打开杜比立享
     */
    fun selectDefaultTrack() {
        // Takes the first track whose description equals the localized default string; if that
        // track is already selected, nothing happens. The list must be loaded.
        var defaultTrack: AudioTrack? = null
        for (at in audioTrackList!!) {
            if (StringUtils.isEqual(at.audioTrackDesc, activity.getString(R.string.player_plugin_audio_track_default))) {
                if (at.isSelected) {
                    return
                }
                defaultTrack = at
                break
            }
        }
        if (defaultTrack != null) {
            PlayTools.saveAudioTrack(defaultTrack)
            // Turns IqHimero on for it without the trial-tip listener.
            applyIqHimeroTrack(true, false, defaultTrack)
        }
    }

    // 刷新音轨列表，列表为空时重新加载
    fun refreshAudioTrackList() {
        // Reloads only when the cache is null or empty, then notifies type 2, subtype 100, with
        // the list, which may still be null.
        if (CollectionUtils2.isEmpty(audioTrackList)) {
            reloadAudioTracks()
        }
        notifyPlayerManager(
            2,
            100,
            audioTrackList
        )
    }

    fun stopPlayback() {
        // Used by onBackIntercepted when the switch state is on.
        if (videoPlayerModel != null) videoPlayerModel!!.stop()
    }

    /**
     * Click pingback; null dialog or entry fields become empty strings.
     */
    fun sendTrackPingback(rseat: String?, block: String?, ad: AudioAuthDialog?, tip: AudioAuthEntry?) {
        PingbackHelper.sendPingbackType20(
            "full_ply", rseat, block,
            if (ad == null) "" else ad.block,
            if (ad == null) "" else ad.rseat,
            if (tip == null) "" else tip.key,
            if (tip == null) "" else tip.fc, null,
            PingbackSender.getStatisticsParams(getPlayerInfo())
        )
    }

    /**
     * Returns the model's result, or false without a model.
     */
    fun showTip(param: PlayerRequestParam?): Boolean {
        return videoPlayerModel?.sendRequestWithResult(param) ?: false
    }

    /**
     * 点击试听提示，拉起开通
     */
    private fun onTrialTipClicked(isIqHimero: Boolean, rpatm: RightPanelAudioTrackManager, boughtTips: AudioAuthEntry?, audioAuth: AudioAuthDialog?, view: View?) {
        // Opens the cashier with the trial-start or trial-end s3 and purchase s4, then sends the
        // matching click pingback; rpatm is the manager passed in from showTrialTips.
        if (isIqHimero) {
            rpatm.openIqHimeroPurchase(
                boughtTips,
                "tips_iqhimero_trial_start",
                "purchase"
            )
            rpatm.sendTrackPingback(
                "tips_iqhimero_trial_start",
                "purchase ", audioAuth, boughtTips
            )
        } else {
            rpatm.openIqHimeroPurchase(
                boughtTips,
                "tips_iqhimero_trial_end",
                "purchase"
            )
            rpatm.sendTrackPingback(
                "tips_iqhimero_trial_end",
                "purchase ", audioAuth, boughtTips
            )
        }
    }

    /**
     * 开通会员
     *
     * @param vipName   会员类型
     * @param fc        fc
     * @param s2        s2
     * @param s3        s3
     * @param s4        s4
     */
    private fun openVipPurchase(vipName: Int, fc: String, s2: String, s3: String, s4: String) {
        // Every value goes in as a string except fromType; vipName is turned into text.
        val payParams = Bundle()
        payParams.putString("vipType", "" + vipName)
        payParams.putString("fc", fc)
        payParams.putString("s2", s2)
        payParams.putString("s3", s3)
        payParams.putString("s4", s4)
        payParams.putString("appoint", "1")
        payParams.putString("pid", "a0226bd958843452")
        payParams.putString("albumId", PlayerInfoUtils.getAlbumId(getPlayerInfo()))
        payParams.putString("serviceCode", "lyksc7aq36aedndk")
        payParams.putInt("fromType", 50000)
        VipRouter.startVipPay(activity, payParams)
    }

    /**
     * 拉起收银台开通杜比立享，青少年模式下只提示
     */
    private fun openIqHimeroPurchase(audioAuthEntry: AudioAuthEntry?, s3: String, s4: String) {
        // In teen mode only a toast is shown and no cashier opens.
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.show(QyContext.getAppContext(), R.string.player_plugin_teen_model_tips)
            return
        }
        // A null entry gives empty fc and rpage; an empty fc is replaced by a fixed paycode.
        val fc = if (audioAuthEntry == null) "" else audioAuthEntry.fc
        val rpage = if (audioAuthEntry == null) "" else audioAuthEntry.rpage
        // Missing track info, auth or player info ends the method silently without opening the
        // cashier.
        val at = audioTrackInfo ?: return
        val iqHimeroAuth = at.iqHimeroAudioAuth ?: return
        val vipType = iqHimeroAuth.vut
        val playerInfo = getPlayerInfo() ?: return
        val albumId = playerInfo.albumInfo.id
        // The first vut entry, or 4 when vut is null or empty.
        val loginType: Int = if (vipType != null && vipType.size > 0) vipType[0] else 4
        val paycode = if (TextUtils.isEmpty(fc)) "b5ed5bc3ccb0e264" else fc
        val payParams = Bundle()
        payParams.putString("appoint", "1")
        payParams.putString("s2", "full_ply")
        payParams.putString("s3", s3)
        payParams.putString("s4", s4)
        payParams.putString("rpage", rpage)
        payParams.putString("vipType", "$loginType")
        payParams.putString("fc", paycode)
        payParams.putString("albumId", albumId)
        payParams.putString("serviceCode", "lyksc7aq36aedndk")
        payParams.putInt("fromType", 50000)
        VipRouter.startVipPay(activity, payParams)
    }

    /**
     * 切换杜比立享，无权益时拉起开通
     *
     * @param on 打开true关闭false
     */
    private fun switchIqHimeroTrack(on: Boolean, showItem: AudioTrack?) {
        // Does nothing without track info or IqHimero auth.
        val at = audioTrackInfo ?: return
        val iqHimeroAudioAuth = at.iqHimeroAudioAuth ?: return
        val boughtTips = tipInfo
        val boughtTipsEntry = findPlayerTipByKey(IQ_HIMERO_KEY)
        // Turning on with a trial available applies the track with the trial-tip listener,
        // consumes one trial and sends a pingback.
        if (on && isBitRateLimit && AudioTrackChecker.canPurchaseIqHimero(
                iqHimeroAudioAuth,
                getCurrentPosition()
            )
        ) {
            applyIqHimeroTrack(true, true, showItem)
            TrialQuotaManager.markIqHimeroTrial()
            sendTrackPingback("switch_iqhimero", "purchase", boughtTips, boughtTipsEntry)
        } else if (on && !AudioTrackChecker.isIqHimeroAuthorized(iqHimeroAudioAuth, getCurrentPosition())) {
            // Turning on without authorization opens the cashier with the IQ_HIMERO_KEY entry.
            openIqHimeroPurchase(boughtTipsEntry, "switch_iqhimero", "iqhimero_on")
        } else {
            // Otherwise, meaning authorized on or any off, the switch proceeds; the listener flag
            // is true only when the trial condition holds.
            applyIqHimeroTrack(
                on,
                (isBitRateLimit
                        && AudioTrackChecker.canPurchaseIqHimero(
                    iqHimeroAudioAuth,
                    getCurrentPosition()
                )), showItem
            )
        }
    }

    /**
     * Forwards to the player view callback's setFullScreen and does nothing without it.
     */
    fun setLoadingVisible(isShow: Boolean) {
        if (playerManager != null) {
            playerManager!!.setFullScreen(isShow)
        }
    }

    /**
     * 展示音轨介绍
     */
    private fun showIntroduceView(type: Int) {
        // The presenter gets this manager as its callback, so its actions come back to onShown,
        // onBackIntercepted, onOpenNowClicked and onVisibilityChanged.
        setLoadingVisible(false)
        landscapePresenter!!.setControlsVisible(false)
        val presenter = AudioTrackIntroducePresenter(type, videoPlayerModel, this)
        if (videoPlayerModel != null) {
            // A middle-priority request with 32768 is sent before the view is attached; without a
            // model none is sent, but the presenter is still built.
            videoPlayerModel!!.sendRequest(
                RequestParamFactory.createMiddlePriority(
                    32768,
                    "rpatm.showIntroduceView"
                )
            )
        }
        // Uses the landscape presenter's anchor view if it is a ViewGroup, otherwise the right
        // panel container found by id. Existing child views are removed before the intro view is
        // added.
        var audioContainerView =
            landscapePresenter!!.getAnchorView() as? ViewGroup
        if (audioContainerView == null) {
            audioContainerView =
                activity.findViewById<ViewGroup>(R.id.player_plugin_controller_bottom_right_panel_container)
        }
        if (audioContainerView != null) {
            audioContainerView.removeAllViews()
            audioContainerView.addView(presenter.introView)
            onVisibilityChanged(true)
        }
    }

    //展示或隐藏音轨介绍
    override fun onVisibilityChanged(isShown: Boolean) {
        // Forwards visibility to both the landscape presenter and the model, skipping either one
        // when it is null.
        landscapePresenter?.setViewVisible(isShown)
        videoPlayerModel?.setViewVisible(isShown)
    }

    /**
     * 按key查找权益提示
     */
    private fun findPlayerTipByKey(key: String): AudioAuthEntry? {
        // Returns the first entry of the current video's auth dialog with exactly this key.
        // Returns null when the model, repository, dialog, entries or a match is missing.
        if (videoPlayerModel == null) {
            return null
        }
        val repository = videoPlayerModel!!.audioTrackRepository ?: return null
        val currentVideo = repository.currentVideo ?: return null
        val audioAuthEntries = currentVideo.entries ?: return null
        for (i in audioAuthEntries) {
            if (key == i.key) {
                return i
            }
        }
        return null
    }

    companion object
}
