/*
 * Binds a top-level comment row: the poster's avatar and name, the text and an optional first
 * picture, the like icon, colour and count, and the relative time with location. When the comment
 * belongs to the logged-in user, the locally stored child profile supplies the avatar and
 * nickname. For other users, extObj fields take priority over userInfo. Likes and long presses
 * first check login and open the login screen instead when logged out. Otherwise the action
 * reaches the adapter through the inherited listener fields. All click handlers are reassigned on
 * every bind, so a recycled holder always acts on its current item.
 */
package app.comment3

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.globals.AppContext
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.TextHelper
import com.velreren.video.child.elrenia.ClubMineActivity
import com.velreren.video.child.elrenia.comment.model.CommentPicture
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level1CommentEntity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import comment.formatRelativeTime
import comment.sendPingback
import java.util.Date

/**
 * ViewHolder for a top-level (level-1) comment.
 * Displays the poster's avatar, display name, comment text, optional image,
 * timestamp/location, and a like button with count.
 */
class Level1CommentViewHolder(
    mContext: Context,
    itemView: View
) : CommentViewHolder(mContext, itemView) {

    /**
     * The !! makes construction throw if the inflated layout lacks one of these ids. Only the
     * barrier is optional.
     */
    private val userImg = itemView.findViewById<FrescoImageView>(R.id.userImage)!!
    private val nameText = itemView.findViewById<FontTextView>(R.id.userName)!!
    private val contentText = itemView.findViewById<FontTextView>(R.id.commentContent)!!
    private val pictureAvatar = itemView.findViewById<FrescoImageView>(R.id.likeIcon)!!
    private val likeCountText = itemView.findViewById<FontTextView>(R.id.likeCount)!!
    private val clickableRow = itemView.findViewById<ConstraintLayout>(R.id.likeLayout)!!
    private val timeText = itemView.findViewById<FontTextView>(R.id.commentTime)!!
    private val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.rootLayout)!!
    private val commentImage = itemView.findViewById<FrescoImageView>(R.id.commentImage)!!
    private val barrier = itemView.findViewById<Barrier>(R.id.contentBarrier)

    init {
        // The barrier follows whichever of the text or the picture extends further. Either one may
        // be GONE after bind.
        barrier?.setReferencedIds(intArrayOf(R.id.commentContent, R.id.commentImage))
        // The failure image is set once per holder, because the hierarchy persists across rebinds.
        FrescoImageHelper.loadFailurePlaceholder(userImg)
    }

    private fun onContentClick(entity: ICommentData) {
        // Bound to the like row. The item must be a CommonCommentEntity, or the cast throws.
        this.onLikeClick(entity as CommonCommentEntity)
    }

    private fun onAvatarClick(entity: ICommentData) {
        sendPingback(this.trackingStatics, "cmt_area", "user_profile")
        // The pingback is still sent when userInfo or uid is missing. Only the navigation is
        // skipped.
        val userId = (entity as Level1CommentEntity).userInfo?.uid ?: return
        ClubMineActivity.launch(context, userId.toString())
    }

    private fun onNameClick(entity: ICommentData) {
        sendPingback(this.trackingStatics, "cmt_area", "user_profile")
        val userId = (entity as Level1CommentEntity).userInfo?.uid ?: return
        ClubMineActivity.launch(context, userId.toString())
    }

    private fun onItemClick() {
        // The layout position goes to the adapter's expand callback, which maps it to setCounts.
        this.itemClickListener?.invoke(layoutPosition)
    }

    private fun onItemLongClick(): Boolean {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(this.trackingStatics, "cmt_area", "comment_longclick")
        )
        // When logged out, login opens with the long-click block. Returning true consumes the
        // press without highlighting or notifying the adapter.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(this.trackingStatics, "cmt_area", "comment_longclick")
            )
            return true
        }
        // The highlight persists until the next bind clears the background.
        rootLayout.setBackgroundColor(Color.parseColor("#0F000000"))
        this.itemLongClickListener?.invoke(layoutPosition)
        return true
    }

    private fun onLikeClick(entity: CommonCommentEntity) {
        // The block names the action about to happen: "unlike" when the comment is already agreed,
        // otherwise "like".
        sendPingback(
            this.trackingStatics, "cmt_area",
            if (entity.agree) "unlike" else "like"
        )

        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(
                    this.trackingStatics, "cmt_area",
                    if (entity.agree) "unlike" else "like"
                )
            )
            return
        }

        // While a like request for this entity is in flight, further taps are ignored. This
        // prevents duplicate requests.
        if (!entity.isRequestingLike) {
            this.likeClickListener?.invoke(entity.id, entity.agree, entity)
        }
    }

    private fun bindUser(level1Entity: Level1CommentEntity) {
        val uid = level1Entity.userInfo?.uid
        // The uid is compared as text against the logged-in user's id.
        if (uid.toString() == CartoonPassportUtils.getUserId()) {
            // Current user's own avatar and nickname
            val userData = UserControlDataOperator.getInstance().userData
            val child = userData?.mCurrentChild
            val gender: Int
            val avatarUrl: String?
            if (child != null && !TextHelper.isNullString(child.icon)) {
                gender = child.gender
                avatarUrl = child.icon
            } else {
                gender = child?.gender ?: 1
                avatarUrl = null
            }
            FrescoImageHelper.loadAvatar(userImg, gender, avatarUrl)

            val nickname = child?.nickname
            // A blank child nickname is replaced by the fixed fallback "宝贝".
            nameText.text = if (TextHelper.isNullString(nickname)) "宝贝" else nickname
        } else {
            // Other user's info from extObj (preferred) or userInfo
            val extObjNameText: CharSequence = level1Entity.extObj?.uname ?: ""
            val extObjAvatarUrl = level1Entity.extObj?.icon ?: ""

            val userInfoNameText: CharSequence? = level1Entity.userInfo?.uname
            val userInfoAvatarUrl = level1Entity.userInfo?.icon

            // extObj wins whenever its value is non-empty; userInfo is used only when extObj is
            // missing or empty. If both are empty the name is cleared and the default avatar is
            // shown.
            val displayName = if (extObjNameText.isEmpty() && userInfoNameText != null) {
                userInfoNameText
            } else {
                extObjNameText
            }
            val avatarUrl = if (extObjAvatarUrl.isEmpty() && userInfoAvatarUrl != null) {
                userInfoAvatarUrl
            } else {
                extObjAvatarUrl
            }

            // An empty URL is turned into null so that loadAvatar shows the default avatar.
            FrescoImageHelper.loadAvatar(userImg, 0, avatarUrl.ifEmpty { null })
            nameText.text = displayName
        }
    }

    override fun bind(data: ICommentData, position: Int) {
        if (data !is Level1CommentEntity) return
        val level1Entity = data

        bindUser(level1Entity)

        // Only the first picture's URL is used; a missing list or URL gives "".
        val imageUrl = level1Entity.pictures?.firstOrNull()?.url.orEmpty()
        val hasImage = imageUrl.isNotEmpty()
        val isTextPlaceholder = CommentPicture.isEmojiFallbackText(level1Entity.content)
        // The text is hidden only when a picture exists and the content is the emoji fallback
        // text. Otherwise it is shown, even if empty.
        if (hasImage && isTextPlaceholder) {
            contentText.visibility = View.GONE
        } else {
            contentText.visibility = View.VISIBLE
            contentText.text = level1Entity.content
        }

        if (hasImage) {
            commentImage.visibility = View.VISIBLE
            commentImage.setImageUrlWithPlaceholder(imageUrl, R.drawable.placeholder)
        } else {
            commentImage.visibility = View.GONE
        }

        pictureAvatar.loadImageResource(
            if (level1Entity.agree) R.drawable.likedIcon else R.drawable.unlikedIcon
        )
        likeCountText.setTextColor(
            if (level1Entity.agree) AppContext.get().resources.getColor(R.color.liked)
            else AppContext.get().resources.getColor(R.color.unliked)
        )
        likeCountText.text = TextHelper.abbreviateInt(level1Entity.likes)

        // addTime is in seconds, so it is multiplied by 1000 for Date. For example, 1,700,000,000
        // becomes 1,700,000,000,000 ms. Two spaces separate the time from the location.
        timeText.text =
            formatRelativeTime(Date(level1Entity.addTime * 1000)) +
                "  " + level1Entity.location

        // Rebinding replaces these listeners so they capture the current item.
        clickableRow.setOnClickListener { onContentClick(data) }
        userImg.setOnClickListener { onAvatarClick(data) }
        nameText.setOnClickListener { onNameClick(data) }
        itemView.setOnClickListener { onItemClick() }
        itemView.setOnLongClickListener { onItemLongClick() }
        // Clears any long-press highlight left from the holder's previous use.
        rootLayout.setBackground(null)
    }
}
