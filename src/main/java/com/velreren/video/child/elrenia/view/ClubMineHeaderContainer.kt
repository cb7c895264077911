package com.velreren.video.child.elrenia.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.credit.CreditStatusSummary
import app.pingback3.PingbackHelper
import app.util6.PortraitUtil
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.ClubSocialRelationsActivity
import com.velreren.video.child.elrenia.entities.ClubMineUserInfoData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import social.relation.FollowStatus
import social.relation.FollowStatusRenderer

/**
 * The header of a club profile page (own or another user's): avatar, name, description, the four
 * counts, the follow button, medals, intimacy and the credit status. The pages bind their loaded
 * data into it and keep the counts in step through the increment and change calls.
 */
class ClubMineHeaderContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarImage: FrescoImageView
    private val nameText: TextView
    private val descText: TextView
    private val titleText: TextView
    private val creditText: TextView
    private val medalImage: FrescoImageView
    private val medalLayout: LinearLayout
    private val intimacyImage: FrescoImageView
    private val top3Layout: LinearLayout
    private val statsView: ClubStatsView
    private val fansView: FansAndFollowView

    private var babelStatics: BabelStatics? = null
    private var isOtherUser = false
    private var userId: String? = null
    private var scrollTarget: View? = null
    private var touchHandler: ((View, MotionEvent) -> Boolean)? = null

    private var worksCount = 0
    private var ticketsCount = 0L
    private var fansCount = 0
    private var followCount = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.club_mine_header_container, this, true)
        avatarImage = findViewById(R.id.club_mine_header_avatar)
        nameText = findViewById(R.id.club_mine_header_name)
        descText = findViewById(R.id.club_mine_header_desc)
        titleText = findViewById(R.id.club_mine_header_title)
        creditText = findViewById(R.id.club_mine_header_credit)
        medalImage = findViewById(R.id.club_mine_header_medal)
        medalLayout = findViewById(R.id.club_mine_header_medals)
        intimacyImage = findViewById(R.id.club_mine_header_intimacy)
        top3Layout = findViewById(R.id.club_mine_header_top3)
        statsView = findViewById(R.id.club_mine_header_stats)
        fansView = findViewById(R.id.club_mine_header_follow)
        statsView.setFollowClickListener { openSocialRelations(0) }
        statsView.setFansClickListener { openSocialRelations(1) }
    }

    /** The follow (tab 0) and fans (tab 1) counts open the social relations page on their tab. */
    private fun openSocialRelations(tab: Int) {
        context.startActivity(Intent(context, ClubSocialRelationsActivity::class.java)
            .putExtra("CurrUserId", userId)
            .putExtra("fansCount", fansCount)
            .putExtra("followersCount", followCount)
            .putExtra("initialTab", tab))
    }

    fun setBabelStatics(statics: BabelStatics?) {
        babelStatics = statics
        statics?.let { fansView.updateBabelStatics(it) }
    }

    /**
     * The follow button shows only on another user's page; on the own page the credit status and
     * the intimacy top 3 are the ones that can show.
     */
    fun setOwnerState(isOther: Boolean, userId: String? = null) {
        isOtherUser = isOther
        this.userId = userId
        if (isOther && !userId.isNullOrEmpty()) {
            fansView.setUserId(userId)
            fansView.visibility = View.VISIBLE
        } else {
            fansView.visibility = View.GONE
        }
    }

    /**
     * Touches on the header go to the handler with the list or scroll view below it, so the page
     * can treat a tap on the header as a tap on its list. Without a handler nothing is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setScrollTarget(target: View, handler: ((View, MotionEvent) -> Boolean)? = null) {
        scrollTarget = target
        touchHandler = handler
        setOnTouchListener { _, event -> touchHandler?.invoke(target, event) ?: false }
    }

    fun setTitleClickListener(listener: () -> Unit) {
        titleText.setOnClickListener { listener() }
    }

    fun setCompetitionCount(count: Int) {
        if (count > 0) {
            titleText.text = count.toString()
            titleText.visibility = View.VISIBLE
        } else {
            titleText.visibility = View.GONE
        }
    }

    /** The status text shows only while the account is suspended; report sends its block. */
    fun bindCreditStatus(summary: CreditStatusSummary?, report: Boolean = true) {
        if (summary != null && summary.isSuspended) {
            creditText.text = summary.statusText
            creditText.visibility = View.VISIBLE
            if (report) {
                babelStatics?.let { PingbackHelper.sendBlock(it, "credit_status") }
            }
        } else {
            creditText.visibility = View.GONE
        }
    }

    /** Sends the blocks of the header parts that are showing. */
    fun reportPingbacks() {
        val statics = babelStatics ?: return
        if (creditText.visibility == View.VISIBLE) {
            PingbackHelper.sendBlock(statics, "credit_status")
        }
        if (medalLayout.visibility == View.VISIBLE) {
            PingbackHelper.sendBlock(statics, "medal")
        }
        if (fansView.visibility == View.VISIBLE) {
            PingbackHelper.sendBlock(statics, "follow")
        }
    }

    fun releaseListeners() {
        setOnTouchListener(null)
        titleText.setOnClickListener(null)
        touchHandler = null
        scrollTarget = null
    }

    fun bindIntimacyRelation(resp: IntimacyRelationResp) {
        if (resp.isVisible && resp.levelIcon.isNotEmpty()) {
            intimacyImage.setImageUrl(resp.levelIcon)
            intimacyImage.visibility = View.VISIBLE
        } else {
            intimacyImage.visibility = View.GONE
        }
    }

    fun bindIntimacyTop3(resp: IntimacyTop3Resp) {
        top3Layout.removeAllViews()
        resp.list.take(3).forEach { item ->
            val icon = FrescoImageView(context)
            val size = resources.getDimensionPixelSize(R.dimen.club_mine_header_icon_size)
            icon.layoutParams = LinearLayout.LayoutParams(size, size)
            icon.setImageUrl(item.icon)
            top3Layout.addView(icon)
        }
        top3Layout.visibility = if (top3Layout.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Binds the profile. The follow status comes as the server's number; null leaves the follow
     * button as it is.
     */
    fun bindUserInfo(
        gender: Int,
        avatar: String?,
        isVip: Boolean,
        name: String,
        age: String?,
        description: String?,
        uid: String?,
        background: String?,
        relationId: String?,
        followStatus: Long? = null
    ) {
        PortraitUtil.setHeadImageForGender(avatarImage, gender, avatar)
        nameText.text = name
        val desc = listOfNotNull(age?.takeIf { it.isNotEmpty() }, description?.takeIf { it.isNotEmpty() })
            .joinToString(" ")
        descText.text = desc
        descText.visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
        if (!uid.isNullOrEmpty() && uid != userId) {
            userId = uid
            if (isOtherUser) {
                fansView.setUserId(uid)
                fansView.visibility = View.VISIBLE
            }
        }
        if (isOtherUser && followStatus != null) {
            FollowStatusRenderer.render(fansView, FollowStatus.fromString(followStatus.toString()))
        }
    }

    fun bindUserStats(data: ClubMineUserInfoData) {
        setCounts(data.worksNum, data.ticketsNum, data.fans_num, data.followed_num)
        if (data.medalImg.isNotEmpty()) setMedalImage(data.medalImg)
    }

    fun bindFansAndFollow(data: ClubMineUserInfoData) {
        bindUserStats(data)
        if (isOtherUser) updateFansStatus(data.followStatus)
    }

    fun setCounts(works: Int, tickets: Long, fans: Int, follow: Int) {
        worksCount = works
        ticketsCount = tickets
        fansCount = fans
        followCount = follow
        statsView.setCounts(worksCount, ticketsCount, fansCount, followCount)
    }

    fun incrementTickets() {
        setCounts(worksCount, ticketsCount + 1, fansCount, followCount)
    }

    fun decrementTickets() {
        setCounts(worksCount, ticketsCount - 1, fansCount, followCount)
    }

    fun setFansCount(count: Int) {
        setCounts(worksCount, ticketsCount, count, followCount)
    }

    /** Following one more user (true) or one fewer (false). */
    fun changeFollowCount(increase: Boolean) {
        setCounts(worksCount, ticketsCount, fansCount, followCount + if (increase) 1 else -1)
    }

    fun updateFansStatus(status: FollowStatus) {
        FollowStatusRenderer.render(fansView, status)
    }

    fun setMedalImage(url: String) {
        medalImage.setImageUrl(url)
        medalImage.visibility = View.VISIBLE
    }

    fun bindMedals(medals: List<ClubMedalInfo>) {
        medalLayout.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.club_mine_header_icon_size)
        medals.forEach { medal ->
            val url = medal.medalIcon ?: medal.medalImg ?: return@forEach
            val icon = FrescoImageView(context)
            icon.layoutParams = LinearLayout.LayoutParams(size, size)
            icon.setImageUrl(url)
            medalLayout.addView(icon)
        }
        medalLayout.visibility = if (medalLayout.childCount > 0) View.VISIBLE else View.GONE
    }
}
