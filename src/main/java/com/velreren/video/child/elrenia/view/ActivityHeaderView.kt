/*
 * Shows an activity header with a title, a thumbnail, a blurred cover, participant and work counts
 * and a status or countdown line, and it opens a video when the info area is tapped. The data
 * comes from bindJson or bindEntity. Both fill the views, store tvId and episodeType for
 * playVideo, and pass an end time in seconds to updateCountdown. While the status is "0", the
 * countdown re-posts itself on the supplied handler every second and keeps at most one pending
 * runnable in countdownTask. stopCountdown removes that runnable. Without a handler, the text is
 * set once and never refreshed.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.FrescoPanelBinding
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PlayerLauncher
import org.teldetix.video.mode.PlayData
import org.json.JSONObject
import app.pingback3.PingbackHelper
import app.playback.PlayerStatisticsHelper
import strings.StringRes
import app.util6.DateUtils2
import app.util6.TextHelper
import java.text.SimpleDateFormat
import java.util.Date

class ActivityHeaderView(
    private val mContext: Context,
    private val statics: BabelStatics?,
    attrs: AttributeSet? = null,
    private val handler: Handler? = null
) : RelativeLayout(mContext, attrs) {

    private val binding = FrescoPanelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The countdown runnable currently posted on handler. It is kept so that a newer tick or
     * stopCountdown can remove it.
     */
    private var countdownTask: Runnable? = null
    /**
     * Episode type passed into the player statistics. It falls back to "0" when the bound data has
     * none.
     */
    private var episodeType = "0"
    /**
     * Video id used by playVideo. Playback is skipped while it is null or empty.
     */
    private var tvId: String? = null

    init {
        binding.infoLayout.setOnClickListener { view -> onPlayClick(view) }
    }

    private fun onPlayClick(view: View?) {
        playVideo()
    }

    /**
     * endTime is in seconds and a value of 0 or less leaves the title untouched. If scrawl was
     * "true", the line is hidden. Status "0" shows a live countdown, "-1" shows the not-started
     * text and null shows the in-progress text. Any other value, including an empty string, shows
     * the ended text.
     */
    private fun updateCountdown(endTime: Long, rescheduled: Boolean, status: String?) {
        if (endTime > 0) {
            val view = binding.titleText
            if (view != null) {
                if (rescheduled) {
                    view.visibility = View.INVISIBLE
                    return
                }
                if (status == "0") {
                    // The wall clock is formatted and then parsed back to seconds, so it is in the
                    // same unit as endTime.
                    val currentTime =
                        DateUtils2.parseTimeToSeconds(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                    // For example, an endTime 90 seconds ahead gives 90, which is formatted and
                    // shown, and the next tick shows about 89. Once this reaches 0, the ended text
                    // is shown and no further tick is posted, so the chain ends there.
                    val remaining = endTime - currentTime
                    if (remaining <= 0) {
                        binding.titleText.text = "活动已结束"
                        return
                    }
                    val display = DateUtils2.formatDurationChinese(remaining)
                    binding.titleText.text = mContext.getString(StringRes.countdownFormat, display)
                    // Remove any pending earlier task, then post a new one for the current end time
                    val task = countdownTask
                    // Only one tick chain stays pending, carrying the latest end time and status.
                    if (task != null) {
                        handler?.removeCallbacks(task)
                    }
                    // Each tick recomputes the remaining time from the clock with the same
                    // arguments, so a delayed tick does not make the countdown drift.
                    val runnable = Runnable { updateCountdown(endTime, rescheduled, status) }
                    countdownTask = runnable
                    handler?.postDelayed(runnable, 1000)
                    return
                }
                if (status == "-1") {
                    binding.titleText.text = "活动未开始，敬请期待~"
                    return
                }
                if (status == null) {
                    binding.titleText.text = "活动进行中"
                    return
                }
                binding.titleText.text = "活动已结束"
            }
        }
    }

    /**
     * Records the page info for the pingback before launching the player, and then sends the click
     * event with the statics page and block set to play_video.
     */
    private fun playVideo() {
        if (TextHelper.isNullString(tvId)) {
            return
        }
        PingbackHelper.cachePageInfo(statics?.rseat, "play_video", "play_video")
        // Plays by tvId alone with an empty album id. episodeType from the last bind goes into the
        // statistics.
        val data = PlayData.PlayDataBuilder()
            .setAlbumId("")
            .setTvId(tvId)
            .setSaveRc(false)
            .setRcCheckPolicy(2)
            .setPlayerStatistics(PlayerStatisticsHelper.createStatisticsFull(0, 1, "", episodeType))
            .build()
        val config = PlayerUIConfig.Builder()
            .setFromType(0)
            .setPlayMode(0)
            .setNeedRequestPlayerTabs(false)
            .build()
        PlayerLauncher.playWithConfig(mContext, data, config)
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "play_video", "play_video")
        )
    }

    /**
     * A null json leaves the view unchanged. The logo is used both as the blurred background and
     * as the thumbnail fallback.
     */
    fun bindJson(json: JSONObject?) {
        if (json != null) {
            binding.timeText.text = json.optString("title")
            val logo = json.optString("logo")
            // A missing or non-numeric endDate becomes 0, which skips the countdown.
            val endTimestamp = json.optLong("endDate")
            val status = json.optString("status")
            // Only the exact string "true" hides the countdown line.
            val rescheduled = "true" == json.optString("scrawl")
            val cover = json.optString("videoImage")
            // Without a videoImage, the badge is hidden and the thumbnail shows the logo instead.
            val emptyCover = TextHelper.isNullString(cover)
            if (emptyCover) {
                binding.badgeIcon.visibility = View.GONE
                binding.thumbImage.loadImage(json.optString("logo"))
            } else {
                binding.badgeIcon.visibility = View.VISIBLE
                binding.thumbImage.loadImage(cover)
            }
            updateCountdown(endTimestamp, rescheduled, status)
            binding.subtitleText.text = mContext.getString(
                StringRes.peopleCountFormat, TextHelper.abbreviateWan(json.optString("peopleAmount"))
            )
            binding.countText.text = mContext.getString(
                StringRes.workCountFormat, TextHelper.abbreviateWan(json.optString("workAmount"))
            )
            tvId = json.optString("newTvId")
            episodeType = json.optString("episode_type_v2").takeIf { it.isNotEmpty() } ?: "0"

            binding.coverImage.setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
            binding.coverImage.loadImage(logo)
            val prizeDesc = json.optJSONArray("prizeDesc")
            val prizes = ArrayList<String>()
            prizeDesc?.let {
                val count = it.length()
                for (index in 0 until count) {
                    prizes.add(it.get(index) as String)
                }
            }

        }
    }

    /**
     * Mirrors bindJson for a typed entity, and a null entity is ignored.
     */
    fun bindEntity(entity: DubHomeTitleEntity?) {
        if (entity == null) {
            return
        }
        binding.timeText.text = entity.title
        binding.coverImage.setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
        binding.coverImage.loadImage(entity.logo)
        // The entity stores milliseconds, while updateCountdown expects seconds. A null timestamp
        // becomes 0, which skips the countdown.
        val endTimestamp = entity.endTimeStamp?.let { it / 1000 } ?: 0L
        // A null status becomes an empty string, so updateCountdown shows the ended text rather
        // than the in-progress text.
        val status = entity.status ?: ""
        val rescheduled = "true" == entity.scrawl
        updateCountdown(endTimestamp, rescheduled, status.toString())
        val videoImage = entity.videoImage
        if (TextHelper.isNullString(videoImage)) {
            binding.badgeIcon.visibility = View.GONE
            binding.thumbImage.loadImage(entity.logo)
        } else {
            binding.badgeIcon.visibility = View.VISIBLE
            binding.thumbImage.loadImage(videoImage)
        }
        binding.subtitleText.text = mContext.getString(
            StringRes.peopleCountFormat,
            TextHelper.abbreviateWan(entity.userNum.toString() + "")
        )
        binding.countText.text = mContext.getString(
            StringRes.workCountFormat,
            TextHelper.abbreviateWan(entity.workNum.toString() + "")
        )
        tvId = entity.tvId.toString() + ""
        episodeType = entity.episodeTypeV2?.takeIf { it.isNotEmpty() } ?: "0"
        binding.coverImage.setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
        binding.coverImage.loadImage(entity.logo)
    }

    /**
     * Removes the pending tick so that no further updates run.
     */
    fun stopCountdown() {
        val task = countdownTask
        if (task != null && handler != null) {
            handler.removeCallbacks(task)
        }
    }
}
