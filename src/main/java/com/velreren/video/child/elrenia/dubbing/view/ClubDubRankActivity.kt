/*
 * Shows the ranking page for one activity. onCreate reads the activity id and category from the
 * intent, builds the rpage tag from them, picks a layout by screen size, binds views and requests
 * the first page. requestPageData increments pageNum before each fetch, so isFirstPage is true
 * only while handling the first response. That response alone fills the background, counts, title
 * and the signed-in user's own-rank panel. Every response maps its rankList into adapter items,
 * which are appended when the page is not the first. ownerUid and myWork come from the rank
 * response and feed the click handlers on the own-rank panel.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.globals.AppContext
import app.ugc.publish2.openMineActivity
import app.ugc.publish2.openWorksDetail
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.dubbing.DubRepo

import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.dubbing.model.DubSubPageRankEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.passport.CartoonPassportUtils

import com.velreren.video.child.R

import logging.DebugLog

import ad.click.AdEventListener

/**
 * 配音库排行榜页
 */
class ClubDubRankActivity : BaseNewActivity() {
    private lateinit var mAdapter: ClubListAdapter<ClubListItemData>
    /**
     * Count of pages requested so far. It starts at 0 and is pre-incremented in requestPageData,
     * so the first request sends page 1 and leaves this at 1.
     */
    private var pageNum = 0
    /**
     * Overwritten in onCreate from the intent, falling back to DubRepo.activityId.
     */
    private var activityId: Long = 0
    /**
     * Picks the rpage prefix. A missing extra keeps the "dubbing" value, which maps to the
     * voice_rank prefix.
     */
    private var category: String = "dubbing"
    /**
     * Assigned in onCreate before the adapter is built, because ClubListAdapter receives it.
     * Reading it earlier throws because it is lateinit.
     */
    private lateinit var rpage: String

    /**
     * The signed-in user's own entry. Both fields stay null until a first-page response carries
     * myRankInfo, and they are passed to the click handlers as they stand.
     */
    private var ownerUid: String? = null
    private var myWork: UgcClubEntity? = null

    /**
     * Read inside the fetch callback, so it reflects pageNum at the moment the callback runs,
     * after the increment for that request.
     */
    private val isFirstPage: Boolean
        get() = pageNum == 1

    override fun isTimingEnabled() = true

    /**
     * Pushes the back button below the notch. The top margin is the notch height plus the
     * titleBarTopMargin dimension, e.g. an 80 px notch and a 24 px offset give 104 px.
     */
    override fun onCutoutReady() {
        super.onCutoutReady()
        val lp = backIcon.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = ImmersionHelper.getNotchHeight(this) + AppContext.get().resources
            .getDimensionPixelOffset(R.dimen.titleBarTopMargin)
        backIcon.layoutParams = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Large screens are locked to sensor landscape and others to sensor portrait, matching the
        // layout picked below.
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        activityId = intent.getLongExtra("extra_activity_id", DubRepo.activityId)
        category = intent.getStringExtra("extra_category") ?: "dubbing"
        DebugLog.info("ClubRankActivity", "onCreate: activityId=$activityId, category=$category")
        // For example, category "ktv" with id 42 gives ktv_rank_42, while "dubbing" or any
        // unlisted category gives voice_rank_42.
        rpage = when(category) {
            "ktv" -> "ktv_rank_${activityId}"
            "ai" -> "recreation_rank_${activityId}"
            "activity" -> "activity_rank_${activityId}"
            else -> "voice_rank_${activityId}"
        }
        setRpage(rpage)
        putGameId("dhw_club")

        setContentView(
            if (DeviceUtils2.isLargeScreen()) {
                R.layout.rankActivityLarge
            } else {
                R.layout.rankActivity
            }
        )
        // Must follow setContentView: every view lookup in bindViews needs the inflated layout,
        // and the listeners set below use these fields.
        bindViews()

        // Created only after rpage is set, since the adapter is given that tag.
        mAdapter = ClubListAdapter(this, rpage)
        mRankRv.adapter = mAdapter
        mRankRv.addOnScrollListener(BaseRecyclerViewScrollListener(1, object : AdEventListener {
            override fun onRangeChanged(fromRow: Int, rowCount: Int) {
            }

            override fun onIndexChanged(index: Int) {
            }

            override fun onCountChanged(itemCount: Int) {
            }

            override fun onVisibilityChanged(isVisibleToUser: Boolean) {
            }

            override fun onRefresh() {
                DebugLog.debug("ClubRankActivity", "RecyclerView onBottom")
            }
        }))
        mRankRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        backIcon.setOnClickListener { playFadeOutAndBack(it) }

        // Both the avatar and the name open the profile for ownerUid, which is still null if
        // tapped before a response with myRankInfo arrives.
        mMyRankHeadImg.setOnClickListener {
            openMineActivity(this, ownerUid)
        }
        mMyRankName.setOnClickListener {
            openMineActivity(this, ownerUid)
        }
        mMyRankWorkImg.setOnClickListener {
            openWorksDetail(this, myWork, "rank")
        }

        // Called last so that the adapter and all bound views exist when the response callback
        // writes to them.
        requestPageData()

    }

    private fun requestPageData() {
        DebugLog.info("ClubRankActivity", "requestPageData: activityId=$activityId, category=$category, pageNum=${pageNum + 1}")
        // ++pageNum hands over the incremented value, so calls send pages 1, 2, 3 in turn.
        DubRepo.fetchRankList(
            activityId,
            category,
            pageParam = ++pageNum
        ) { resp: Resource<DubSubPageRankEntity> ->
            if (isFirstPage) {
                mBgImg.setImageUrl(resp.data?.bg)
                resp.data?.userNum?.let {
                    mUserCntTv.text = "$it 人参与"
                }
                resp.data?.workNum?.let {
                    mWorkCntTv.text = "$it 件作品"
                }
                resp.data?.title?.let {
                    mTitleTv.text = it
                }
                // The bottom panel appears only for logged-in users. Logged-in users without
                // myRankInfo see the no-rank text instead of the rank details.
                if (CartoonPassportUtils.isLoggedIn()) {
                    mBottomRank.visibility = View.VISIBLE
                    if (resp.data?.myRankInfo != null) {
                        mRankInfoRoot.visibility = View.VISIBLE
                        val rankInfo = resp.data?.myRankInfo
                        ownerUid = rankInfo?.work?.uid
                        myWork = rankInfo?.work
                        if (rankInfo?.rank != null) {
                            // Ranks 1 to 3 show a medal drawable in mMyRankIcon. Any other rank,
                            // e.g. 7, is shown as the text "7" in mMyRankNum.
                            when(rankInfo.rank) {
                                1 -> {
                                    mMyRankIcon.loadImageResource(R.drawable.rankNo1)
                                    mMyRankIcon.visibility = View.VISIBLE
                                }

                                2 -> {
                                    mMyRankIcon.loadImageResource(R.drawable.rankNo2)
                                    mMyRankIcon.visibility = View.VISIBLE
                                }

                                3 -> {
                                    mMyRankIcon.loadImageResource(R.drawable.rankNo3)
                                    mMyRankIcon.visibility = View.VISIBLE
                                }

                                else -> {
                                    mMyRankNum.text = rankInfo.rank.toString()
                                    mMyRankNum.visibility = View.VISIBLE
                                }
                            }
                        }
                        mMyRankHeadImg.setImageUrl(rankInfo?.work?.userIcon)
                        mMyRankName.text = rankInfo?.work?.author
                        mMyRankWorkImg.setImageUrl(rankInfo?.work?.bigLogo)
                        mMyRankLikeCnt.text = rankInfo?.work?.ticket.toString()
                    } else {
                        mNoRankText.visibility = View.VISIBLE
                    }
                }
            }
            //列表
            val items = resp.data?.rankList?.map {
                // Each rank entry becomes an item whose first argument depends on screen size. A
                // null rankList leaves items null.
                ClubListItemData(
                    if (DeviceUtils2.isLargeScreen()) {
                        1252
                    } else {
                        1245
                    }, ugcClubEntity = it
                )
            }?.toMutableList()

            // The trailing 1255 item is added only when the page has entries, so an empty or null
            // page gets no extra row.
            if (!items.isNullOrEmpty()) {
                items.add(
                    ClubListItemData(
                        1255
                    )
                )
            }

            // Passes true for later pages so the adapter can append, and false for the first page.
            // Null or empty items are passed through unchanged.
            mAdapter.setData(items, !isFirstPage)

            // 头部信息
            resp.data?.myRankInfo?.let {
                // Runs for any page whose response has myRankInfo, not only the first. It falls
                // back to "" for a missing author and "0" for a missing ticket.
                mMyRankHeadImg.setImageUrl(it.work?.userIcon)
                mMyRankName.text = it.work?.author?:""
                mMyRankWorkImg.setImageUrl(it.work?.bigLogo)
                mMyRankLikeCnt.text = it.work?.ticket?.toString() ?: "0"
            }
        }
    }

    /**
     * All views are assigned in bindViews. Touching any of them before onCreate reaches that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBgImg: FrescoImageView
    lateinit var backIcon: ImageView
    lateinit var mTitleTv: TextView
    lateinit var mUserCntTv: TextView
    lateinit var mWorkCntTv: TextView
    lateinit var mRankRv: RecyclerView
    lateinit var mRankInfoRoot: RelativeLayout
    lateinit var mMyRankIcon: FrescoImageView
    lateinit var mMyRankNum: TextView
    lateinit var mMyRankHeadImg: FrescoImageView
    lateinit var mMyRankName: TextView
    lateinit var mMyRankWorkImg: FrescoImageView
    lateinit var mMyRankLikeCnt: TextView
    lateinit var mNoRankText: TextView
    lateinit var mBottomRank: RelativeLayout

    /**
     * Each !! turns a missing id in the chosen layout into a NullPointerException at startup. Both
     * layouts therefore need every id looked up here.
     */
    private fun bindViews() {
        mBgImg = findViewById(R.id.rankBgImg)!!
        mTitleTv = findViewById(R.id.rankTitle)!!
        mUserCntTv = findViewById(R.id.userCount)!!
        mWorkCntTv = findViewById(R.id.workCount)!!
        mRankRv = findViewById(R.id.rankList)!!
        mMyRankIcon = findViewById(R.id.myRankIcon)!!
        mMyRankNum = findViewById(R.id.myRankNum)!!
        mMyRankHeadImg = findViewById(R.id.myRankHeadImg)!!
        mMyRankName = findViewById(R.id.myRankName)!!
        mMyRankWorkImg = findViewById(R.id.myRankWorkImg)!!
        mMyRankLikeCnt = findViewById(R.id.myRankLikeCnt)!!
        mNoRankText = findViewById(R.id.noRankText)!!
        mRankInfoRoot = findViewById(R.id.rankInfoRoot)!!
        mBottomRank = findViewById(R.id.bottomRank)!!

        backIcon = findViewById(R.id.backIcon)!!
    }

    companion object

}
