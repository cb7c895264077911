/*
 * Binds a reply row from Level2CommentEntity, showing the avatar and name, the reply text, the
 * first attached picture, the like state and count, and the time with location. The reply text is
 * prefixed with a coloured target name when the reply is not to the root comment. Tapping the like
 * area sends a pingback, then either starts login or forwards to likeClickListener. A long press
 * does the same login check, then tints the row and forwards its position. Avatar and name taps
 * open the commenter's profile, and a row tap forwards layoutPosition. Each bind clears any
 * long-press tint.
 */
package app.comment3

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.globals.AppContext
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.elrenia.ClubMineActivity
import com.velreren.video.child.elrenia.comment.model.CommentPicture
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level2CommentEntity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import comment.formatRelativeTime
import comment.sendPingback
import java.util.Date

/**
 * 二级评论 ViewHolder - 回复 Item
 */
class Level2CommentViewHolder(
    context: Context,
    itemView: View
) : CommentViewHolder(context, itemView) {

    private val userAvatar: FrescoImageView = itemView.findViewById<FrescoImageView>(R.id.userAvatar)!!
    private val userName: FontTextView = itemView.findViewById<FontTextView>(R.id.userName)!!
    private val replyText: FontTextView = itemView.findViewById<FontTextView>(R.id.replyText)!!
    private val likeIcon: FrescoImageView = itemView.findViewById<FrescoImageView>(R.id.likeIcon)!!
    private val likeCount: FontTextView = itemView.findViewById<FontTextView>(R.id.likeCount)!!
    private val contentLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.contentLayout)!!
    private val timeText: FontTextView = itemView.findViewById<FontTextView>(R.id.timeText)!!
    private val rootLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.rootLayout)!!
    private val pictureView: FrescoImageView = itemView.findViewById<FrescoImageView>(R.id.pictureView)!!
    /**
     * Looked up without `!!`, so a layout lacking the barrier is tolerated; init then skips
     * setting its referenced ids.
     */
    private val pictureBarrier: Barrier? = itemView.findViewById(R.id.pictureBarrier)

    init {
        // References both the text and the picture, so constraints on the barrier follow whichever
        // of the two extends further.
        pictureBarrier?.setReferencedIds(intArrayOf(R.id.replyText, R.id.pictureView))
        FrescoImageHelper.loadFailurePlaceholder(userAvatar)
    }

    override fun bind(commentData: ICommentData, position: Int) {
        (commentData as? Level2CommentEntity)?.let { entity ->
            bindUserInfo(entity)

            // 处理表情/图片评论
            val pictureUrl = entity.pictures?.firstOrNull()?.url
            // Only the first picture is used; a null list, null URL or empty URL all count as no
            // picture.
            val hasPicture = !pictureUrl.isNullOrEmpty()
            val isEmojiText = CommentPicture.isEmojiFallbackText(entity.content)

            // When a picture is shown and the content is only emoji fallback text, the text is
            // hidden so just the picture appears.
            if (hasPicture && isEmojiText) {
                replyText.visibility = View.GONE
            } else {
                replyText.visibility = View.VISIBLE
                // A replyId equal to the root comment id, as a string, marks a direct reply to the
                // root, which shows plain content. Other replies get the target-name prefix.
                replyText.text = if (entity.replyId == entity.rootCommentId.toString()) {
                    entity.content
                } else {
                    val replyName = resolveReplyTargetName(entity)
                    val text = "回复${replyName}：${entity.content}"
                    val span = SpannableStringBuilder(text)
                    // "回复" takes indices 0–1, so the name starts at 2. With the name "Ann",
                    // indices 2 to 5 are coloured. An empty name gives a zero-length span.
                    span.setSpan(
                        ForegroundColorSpan(AppContext.getContext().resources.getColor(R.color.replyNameColor)),
                        2,
                        2 + replyName.length,
                        33
                    )
                    span
                }
            }

            // 加载图片
            if (hasPicture) {
                pictureView.visibility = View.VISIBLE
                pictureView.setImageUrlWithPlaceholder(pictureUrl ?: "", R.drawable.commentPicPlaceholder)
            } else {
                pictureView.visibility = View.GONE
            }

            // Icon and count colour are both set on every bind from `agree`, so recycled rows
            // never keep the previous like state.
            likeIcon.loadImageResource(
                if (entity.agree) R.drawable.likedIcon else R.drawable.unlikedIcon
            )
            likeCount.setTextColor(
                if (entity.agree) AppContext.getContext().resources.getColor(R.color.likedColor)
                else AppContext.getContext().resources.getColor(R.color.unlikedTextColor)
            )
            likeCount.text = StringUtils.abbreviateInt(entity.likes)
            // Date takes milliseconds, so addTime is treated as seconds: an addTime of 60 becomes
            // 60000 ms.
            timeText.text = "${formatRelativeTime(Date(entity.addTime * 1000))}  ${entity.location}"

            // Listeners capture this bind's entity, so after recycling they act on the row now
            // shown.
            contentLayout.setOnClickListener { handleLikeClick(entity) }
            userAvatar.setOnClickListener { handleAvatarClick(entity) }
            userName.setOnClickListener { handleNameClick(entity) }
            itemView.setOnClickListener { handleItemClick() }
            itemView.setOnLongClickListener { handleItemLongClick() }
            // Removes the tint a long press may have set on this holder earlier.
            rootLayout.background = null
        }
    }

    /**
     * 解析回复目标用户名
     */
    private fun resolveReplyTargetName(entity: Level2CommentEntity): String {
        // The name from extObj is preferred, with userInfo's name as fallback. If both are
        // missing, the result is "".
        val replyName = entity.replySource?.extObj?.uname ?: ""
        return if (StringUtils.isNullString(replyName)) {
            entity.replySource?.userInfo?.uname ?: ""
        } else {
            replyName
        }
    }

    /**
     * 绑定用户信息
     */
    private fun bindUserInfo(entity: Level2CommentEntity) {
        // A missing userInfo yields the text "null" here, which is then compared with the
        // logged-in user id.
        if (entity.userInfo?.uid.toString() == CartoonPassportUtils.getUserId()) {
            // 当前用户评论
            val userData = UserControlDataOperator.getInstance().userData
            val childData = userData?.mCurrentChild
            val iconUrl = if (!StringUtils.isNullString(childData?.icon)) {
                childData?.icon
            } else null
            // Gender falls back to 1 when there is no current child data, and it is passed to
            // loadAvatar as is.
            val sex = childData?.gender ?: 1

            FrescoImageHelper.loadAvatar(userAvatar, sex, iconUrl)
            val nickname = userData?.mCurrentChild?.nickname
            // A null or blank nickname is shown as "宝贝".
            userName.text = if (StringUtils.isNullString(nickname)) "宝贝" else nickname
        } else {
            // 从 extObj 或 userInfo 获取用户信息
            var avatarUrl = entity.extObj?.icon ?: ""
            var nickname = entity.extObj?.uname ?: ""

            val userInfo = entity.userInfo
            if (userInfo != null) {
                // userInfo fills only the fields that extObj left empty.
                if (avatarUrl.isEmpty()) avatarUrl = userInfo.icon ?: ""
                if (nickname.isEmpty()) nickname = userInfo.uname ?: ""
            }

            // Avatar and name are always set, so a recycled holder never keeps the previous
            // row's values.
            FrescoImageHelper.loadAvatar(userAvatar, 0, if (avatarUrl.isNotEmpty()) avatarUrl else null)
            userName.text = nickname
        }
    }

    /**
     * 处理点赞点击
     */
    private fun handleLikeClick(entity: CommonCommentEntity) {
        // The pingback is sent before the login check, so taps while logged out are still tracked.
        // A comment already liked is reported as "unlike".
        sendPingback(trackingStatics, "cmt_area", if (entity.agree) "unlike" else "like")
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(trackingStatics, "cmt_area", if (entity.agree) "unlike" else "like")
            )
            return
        }
        // While a like request for this entity is pending, further taps are ignored. The callback
        // gets the current `agree` state, not the new one.
        if (!entity.isRequestingLike) {
            likeClickListener?.invoke(entity.id, entity.agree, entity)
        }
    }

    /**
     * 处理头像点击
     */
    private fun handleAvatarClick(entity: CommonCommentEntity) {
        sendPingback(trackingStatics, "cmt_area", "user_profile")
        (entity as Level2CommentEntity).userInfo?.uid?.let { uid ->
            ClubMineActivity.launch(context, uid.toString())
        }
    }

    /**
     * 处理用户名点击
     */
    private fun handleNameClick(entity: CommonCommentEntity) {
        sendPingback(trackingStatics, "cmt_area", "user_profile")
        (entity as Level2CommentEntity).userInfo?.uid?.let { uid ->
            ClubMineActivity.launch(context, uid.toString())
        }
    }

    /**
     * 处理项点击
     */
    private fun handleItemClick() {
        // layoutPosition is the position from the last completed layout pass.
        itemClickListener?.invoke(layoutPosition)
    }

    /**
     * 处理项长按
     */
    private fun handleItemLongClick(): Boolean {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(trackingStatics, "cmt_area", "comment_longclick")
        )
        // When logged out, login is launched and the press is consumed without a tint or callback.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(trackingStatics, "cmt_area", "comment_longclick")
            )
            return true
        }
        // Marks the pressed row; the next bind clears it through the background reset.
        rootLayout.setBackgroundColor(Color.parseColor("#0F000000"))
        itemLongClickListener?.invoke(layoutPosition)
        return true
    }
}
