package com.velreren.video.child.elrenia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.binding.ClubDetailBinding
import app.club2.CommentPoster
import app.club2.WorkDetailLoader
import app.comment.presenter.CommentPresenter
import app.comment2.CommentRequest
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import app.util6.PortraitUtil
import app.util6.TextHelper
import app.util6.ToastUtils
import club.ClubItemListener
import club.ReplyCallback
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.elrenia.entities.ClubMessageItem
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.ClubPadWorksVideoDetailActivity
import com.velreren.video.child.elrenia.pad.ClubWorksDetailActivityPad
import com.velreren.video.child.passport.CartoonPassportUtils
import comment.CommentFragment

/**
 * The detail page of one club work (a picture work) on phones: the work image, its author,
 * title, topic and date, and the comment list below. start picks the page for a work: the video
 * pages for video works, the pad pages on large screens.
 */
class ClubWorksDetailActivity : BaseNewActivity(), ClubItemListener {

    private lateinit var binding: ClubDetailBinding
    private var workType: String = ""
    private var workId: String = ""
    private var userId: String = ""
    private var actId: String = ""
    private var isMine: Boolean = false
    private var backToClub: Boolean = false
    private var checkStatus: Int = 0
    private var commentFragment: CommentFragment? = null
    private val loader: ReplyCallback = WorkDetailLoader(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClubDetailBinding.bind(layoutInflater.inflate(R.layout.club_works_detail, null))
        setContentView(binding.root)
        setRpage("dhw_club_photo")
        binding.coverImage.setOnClickListener { onBackPressed() }
        binding.avatarImage.setOnClickListener { openUserProfile() }
        binding.nameText.setOnClickListener { openUserProfile() }
        readIntentExtras()
    }

    private fun readIntentExtras() {
        workType = intent.getStringExtra("workType").orEmpty()
        workId = intent.getStringExtra("id").orEmpty()
        userId = intent.getStringExtra("uid").orEmpty()
        actId = intent.getStringExtra("aid").orEmpty()
        isMine = intent.getBooleanExtra("isMine", false)
        backToClub = intent.getBooleanExtra("back_club", false)
        // The work loads only with both its type and its id; otherwise the page stays in its
        // loading layout and a toast says so.
        if (workType.isNotEmpty() && workId.isNotEmpty()) {
            binding.emptyUserView.visibility = View.VISIBLE
            binding.actionLayout.visibility = View.GONE
            loader.onReport(workType, workId)
        } else {
            ToastUtils.showShortText("参数错误")
        }
    }

    /** The loaded work, as WorkDetailLoader hands it over. */
    override fun onDelete(entity: UgcClubEntity) = onLike(entity)

    override fun onLike(entity: UgcClubEntity) {
        userId = entity.uid.orEmpty()
        actId = (if (entity.isActType) entity.actId else entity.subjectId).orEmpty()
        entity.workType?.let { workType = it }
        checkStatus = entity.checkStatus
        isMine = TextHelper.contentEquals(entity.uid, CartoonPassportUtils.getUserId())
        binding.emptyUserView.visibility = View.GONE
        binding.actionLayout.visibility = View.VISIBLE
        PortraitUtil.setHeadImageForGender(binding.avatarImage, entity.gender.toIntOrNull() ?: 1, entity.userIcon)
        binding.nameText.text = entity.author
        binding.titleText.text = entity.title
        binding.photoImage.setImageUrl(entity.bigLogo)
        val topic = if (entity.workType == "1") entity.subjectTitle else entity.actTitle
        if (TextHelper.isNullString(topic)) {
            binding.descText.visibility = View.GONE
        } else {
            binding.descText.text = "#$topic"
            binding.descText.visibility = View.VISIBLE
        }
        binding.timeText.text = formatDate(entity.beginDate?.toLongOrNull()) + " " + (entity.ip_address ?: "")
        // A work still under review (-1) shows its review notice over the image.
        binding.contentLayout.visibility = if (checkStatus == -1) View.VISIBLE else View.GONE
        if (!isMine && userId.isNotEmpty()) {
            binding.fansView.visibility = View.VISIBLE
            binding.fansView.setUserId(userId)
            binding.fansView.updateBabelStatics(babelStatics3)
        } else {
            binding.fansView.visibility = View.GONE
        }
        if (CartoonConstants.CLUB_COMMENT_SHOW) {
            setupCommentFragment()
        }
    }

    override fun onEmojiSelected(workId: String, emojiData: ClubEmojiData, shareEnabled: Boolean, shareTip: String, shareCount: Int) {
        binding.countText.text = TextHelper.abbreviateInt(shareCount)
    }

    private fun formatDate(seconds: Long?): String {
        seconds ?: return ""
        val millis = seconds * 1000
        val pattern = if (DateUtils2.isSameYear(millis)) "MM-dd" else "yyyy-MM-dd"
        return DateUtils2.formatTimestamp(millis, pattern)
    }

    /** The comment list of the work goes into the bottom frame, once. */
    private fun setupCommentFragment() {
        if (commentFragment != null) return
        val fragment = (supportFragmentManager.findFragmentByTag("comment") as? CommentFragment)
            ?: CommentFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.club_bottom_frame, it, "comment").commit()
            }
        val request = CommentRequest(workType + workId, userId, actId)
        val presenter = CommentPresenter(request, fragment)
        fragment.setStatics(babelStatics3)
        fragment.setListener(CommentPoster(this, request, babelStatics3, presenter))
        fragment.setPresenter(presenter)
        commentFragment = fragment
    }

    private fun openUserProfile() {
        if (!TextUtils.isEmpty(userId)) {
            ClubMineActivity.launch(this, userId)
        }
    }

    /** Collapses the work header so that the comment list, scrolled to its top, fills the page. */
    fun applyEmojiOffsetAsync() {
        binding.appBar.post { binding.appBar.setExpanded(false, true) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // A page opened with "back_club" returns to the club home.
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPhone::class.java))
        }
        finish()
    }

    companion object {
        /**
         * Opens the detail page of a work: video works go to the video detail pages, others to
         * this page; large screens get the pad pages. from names the list it was opened from,
         * templateId the template whose works the video page lists.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, entity: UgcClubEntity, isMine: Boolean, from: String, templateId: String? = null) {
            val large = DeviceUtils2.isLargeScreen()
            val target = when {
                entity.isVideoType && large -> ClubPadWorksVideoDetailActivity::class.java
                entity.isVideoType -> ClubWorksVideoDetailActivity::class.java
                large -> ClubWorksDetailActivityPad::class.java
                else -> ClubWorksDetailActivity::class.java
            }
            val intent = Intent(context, target)
            intent.putExtra("workType", entity.workType)
            intent.putExtra("id", entity.id)
            intent.putExtra("uid", entity.uid)
            intent.putExtra("aid", if (entity.isActType) entity.actId else entity.subjectId)
            intent.putExtra("isMine", isMine)
            intent.putExtra("fromWhere", from)
            intent.putExtra("pingback", entity.pingbackJson)
            intent.putExtra("tvid", entity.tvId)
            intent.putExtra("image", entity.bigLogo)
            intent.putExtra("img_width", entity.img_width)
            intent.putExtra("img_height", entity.img_height)
            intent.putExtra("isNeedShowComment", entity.isNeedShowComment)
            intent.putExtra("work", entity)
            templateId?.let { intent.putExtra("template_id", it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the work a club message points at (its id, type, owner, activity or subject id,
         * image and size); showComment asks the detail page to show the comments.
         */
        @JvmStatic
        fun start(context: Context, item: ClubMessageItem, isMine: Boolean, showComment: Boolean) {
            val entity = UgcClubEntity()
            entity.id = item.work_id
            entity.workType = item.work_type
            entity.uid = item.work_uid
            entity.actId = item.aid
            entity.subjectId = item.aid
            entity.tvId = item.tvId
            entity.bigLogo = item.work_img ?: ""
            entity.img_width = item.img_width
            entity.img_height = item.img_height
            entity.isVideoType = item.isVideoType
            entity.episodeTypeV2 = item.episodeTypeV2
            entity.isNeedShowComment = showComment
            start(context, entity, isMine, "message")
        }

        /**
         * Opens the work a club rank entry names (its id, type, owner, activity, image and size).
         */
        @JvmStatic
        fun start(context: Context, data: ClubRankData, isMine: Boolean, from: String) {
            val entity = UgcClubEntity()
            entity.id = data.id
            entity.workType = data.workType
            entity.uid = data.uid
            entity.actId = data.actId
            entity.subjectId = data.actId
            entity.tvId = data.tvId
            entity.bigLogo = data.bigLogo
            entity.img_width = data.img_width
            entity.img_height = data.img_height
            entity.isVideoType = data.isVideoType
            entity.episodeTypeV2 = data.episodeTypeV2
            start(context, entity, isMine, from)
        }
    }
}
