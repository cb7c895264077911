/*
 * A card that shows one competition entry's image and text and, on click, opens the matching
 * detail screen. bind stores the statistics object, optionally sends a block pingback and fills
 * the views. It also replaces the click listener, so a click always uses the data from the latest
 * bind. openDetail reads the stored statistics object, which is lateinit, so bind has to run
 * before any click. It first sends an event pingback, then picks a target screen from the topic
 * flag and workType.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.FrescoCardBinding
import app.dubbing.DubbingConstants
import app.ktv.DubPageConfig
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.ClubSubjectActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2
import com.velreren.video.child.pingback.BabelStatics

class ClubMineCompetitionView @JvmOverloads constructor(c: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(c) {
    private val binding = FrescoCardBinding.inflate(LayoutInflater.from(c), this, true)
    private lateinit var mBabelStatics: BabelStatics
    /**
     * Maps a status to a pingback suffix; for example, status 3 gives "award_record_unawarded". An
     * unknown status gives "", which leaves the name as "award_record_".
     */
    private fun statusToText(status: Int): String {
        return when(status) {
            1 -> "participating"
            2 -> "selecting"
            3 -> "unawarded"
            4 -> "receive"
            5 -> "none"
            else -> ""
        }
    }
    private fun openDetail(data: ClubMineCompetitionData) {
        // The pingback goes out before a screen is chosen, so it is sent even when workType 7
        // matches neither AI nor KTV and nothing opens.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "award_record_${statusToText(data.status)}", "prompt"))
        val intent = if (data.isTopicType()) {
            (if (DeviceUtils2.isLargeScreen()) ClubSubjectActivityPadV2::class.java else ClubSubjectActivity::class.java).run {
                Intent(context, this).apply {
                    putExtra("subject_id", data.activityId)
                }
            }
        } else if (6 == data.workType){
            Intent(context, ClubDubEventDetailActivityV2::class.java).apply {
                putExtra("Category", DubbingConstants.TYPE_DUBBING)
            }
        } else if (7 == data.workType) {
            if (data.isAiCreate()) {
                Intent(context, SyteVoEventDetailActivity::class.java).apply {
                    putExtra("Category", DubbingConstants.TYPE_AI_CREATION)
                }
            } else if (data.isKtvType()) {
                Intent(context, KtvEventDetailActivity::class.java).apply {
                    putExtra("Category", DubPageConfig.KTV_CATEGORY)
                }
            } else {
                // A workType 7 entry that is neither AI nor KTV opens no screen.
                return
            }
        } else {
            Intent(context, ClubEventDetailActivityV2::class.java)
        }
        // Every non-topic screen gets the activity id under "Aid"; topic screens have already
        // received it as "subject_id".
        if (!data.isTopicType()) {
            intent.putExtra("Aid", data.activityId)
        }
        context.startActivity(intent)
    }
    fun bind(competitionData: ClubMineCompetitionData, babelStatics: BabelStatics, sendPingback: Boolean) {
        mBabelStatics = babelStatics
        if (sendPingback) {
            PingbackHelper.sendBlock(mBabelStatics, "award_record_${statusToText(competitionData.status)}")
        }
        binding.imageView.setImageURI(competitionData.img)
        binding.textView.text = competitionData.text
        // Each bind replaces the previous listener, so the click opens the data from the latest
        // bind.
        setOnClickListener {
            openDetail(competitionData)
        }
    }
}
