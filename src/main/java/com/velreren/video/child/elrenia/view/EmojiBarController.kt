/*
 * Builds a row of reaction items (like, optional comment, optional share) inside a LinearLayout
 * and shows the short-lived effects around them. populateEmojis must run first. It clears the
 * container and binds one ClubEmojiActionView per item, with its ClubEmojiData as the view tag.
 * Later updates find their item by scanning the children and matching expression_id. A like shows
 * either a caller-supplied hint or an AnimatedImagePopup over the like icon, plus a floating "+1";
 * tipWindow holds one tip popup, and the previous one is dismissed whenever it is replaced. A
 * share bubble appears when LimitDialogManager allows it, either right after layout or later
 * through showPendingShareTip.
 */
package com.velreren.video.child.elrenia.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.elrenia.entities.ShareData
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

import app.dialog4.AnimatedImagePopup
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.LimitDialogManager
import app.util6.TextHelper

import app.globals.AppContext

import com.velreren.video.child.R.animator as AnimatorRes

/**
 * Holds the bar's state between populateEmojis and the later update calls; mContext must be an
 * Activity for the like popup and the share bubble to appear.
 */
class EmojiBarController(
    private val mContext: Context,
    private val container: LinearLayout,
    private val babelStatics: BabelStatics?
) {
    /**
     * Set by pauseItems and never cleared here, so every item built afterwards by populateEmojis
     * also gets its text colour reset.
     */
    private var paused = false
    /**
     * The copy of the like data that updateLikeState changes and pushes back into the like view.
     */
    private var currentEmojiData: ClubEmojiData? = null
    private var likeItemView: ClubEmojiActionView? = null
    /**
     * The tip popup currently shown; it is replaced and dismissed from the item callbacks and
     * showTipWindow, and set to null by AnimationEndCallback.
     */
    private var tipWindow: AnimatedImagePopup? = null
    private var sharePopup: PopupWindow? = null
    /**
     * With pendingShareListener, holds a share tip until showPendingShareTip; both must be
     * non-null for it to show.
     */
    private var pendingShareTip: String? = null
    private var pendingShareListener: (() -> Unit)? = null
    private var shareVisibleCallback: (() -> Boolean)? = null

    fun populateEmojis(
        likeLayoutData: ClubEmojiData,
        workType: String,
        uid: String,
        id: String,
        isFeed: Boolean = false,
        shareBean: ShareData,
        showInputListener: (Int) -> Unit,
        shareListener: () -> Unit,
        shareVisibleCallback: (() -> Boolean)? = null,
        delayLikeHintAnimation: Boolean = false,
        updateCommentHint: ((Int) -> Unit)? = null
    ) {
        this.shareVisibleCallback = shareVisibleCallback
        // Integer division runs before the multiply: a 1080px screen gives 1080 / 5 * 2 = 432px.
        if (DeviceUtils2.isLargeScreen() && isFeed) {
            val screenWidth = mContext.resources.displayMetrics.widthPixels
            val layoutParams = container.layoutParams
            layoutParams.width = screenWidth / 5 * 2
            container.layoutParams = layoutParams
        }
        // Clearing first lets repeated calls rebuild the row instead of adding to it.
        container.removeAllViews()
        val shareData = ClubEmojiData("expression_share", count = shareBean.shareCount)
        // Works on a copy, so later like toggles change currentEmojiData and not the caller's
        // object.
        val likeData = likeLayoutData.copy()
        currentEmojiData = likeData
        val itemList = ArrayList<ClubEmojiData>()
        itemList.add(likeData)
        if (CartoonConstants.CLUB_COMMENT_SHOW) {
            val commentData = ClubEmojiData("expression_comment", count = 0)
            itemList.add(commentData)
        }
        if (shareBean.needShowShareButton) {
            itemList.add(shareData)
        }
        // The list order is like, comment, share, so index 0 is always the like item and becomes
        // likeItemView.
        for (index in itemList.indices) {
            val actionView = ClubEmojiActionView(mContext, babelStatics)
            // Reuses the view's own LinearLayout params if it has any; weight 1 makes all items
            // share the row width equally.
            val lp = actionView.layoutParams as LinearLayout.LayoutParams?
                ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.weight = 1f
            lp.gravity = Gravity.CENTER
            actionView.layoutParams = lp
            container.gravity = Gravity.CENTER
            container.addView(actionView)
            // The tag is what hideShareItem, updateCommentCount, updateLikeState and
            // showSharePopup match on.
            actionView.tag = itemList[index]
            if (index == 0) {
                likeItemView = actionView
                actionView.bind(
                    itemList[index], workType, uid, id, isFeed,
                    { window ->
                        tipWindow?.dismissWithAnimation()
                        // Keeps only one tip popup visible at a time.
                        tipWindow = window
                    },
                    showInputListener,
                    shareListener,
                    {
                        // In a feed with a hint callback, the caller shows the like effect;
                        // otherwise a popup is anchored over the like icon. The "+1" animation
                        // runs in both cases.
                        if (isFeed && updateCommentHint != null) {
                            updateCommentHint.invoke(R.drawable.likeEffect)
                        } else {
                            showTipWindow(R.drawable.likeEffect, isFeed)
                        }
                        showPlusOneAnimation()
                    }
                )
            } else {
                actionView.bind(itemList[index], workType, uid, id, isFeed, { window ->
                    tipWindow?.dismissWithAnimation()
                    tipWindow = window
                }, showInputListener, shareListener)
            }
            if (paused) {
                actionView.resetTextColor()
            }
        }
        if (shareBean.needShowShareButton && shareBean.needShowShareTip) {
            if (delayLikeHintAnimation) {
                // Kept until showPendingShareTip() is called
                pendingShareTip = shareBean.shareTip
                pendingShareListener = shareListener
            } else {
                // Posting waits for the new items to be laid out, so showSharePopup can read the
                // share item's real position and size.
                container.post { showShareTip(shareBean.shareTip, shareListener) }
            }
        }
    }

    /**
     * Resets the text colour of items already shown and marks the bar so that items built later
     * are reset too.
     */
    fun pauseItems() {
        paused = true
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ClubEmojiActionView) {
                child.resetTextColor()
            }
        }
    }

    /**
     * Hides only the bubble's content, so the popup stays attached and can be made visible again.
     */
    fun setSharePopupVisible(visible: Boolean) {
        sharePopup?.contentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun dismissSharePopup() {
        if (sharePopup?.isShowing == true) {
            sharePopup?.dismiss()
        }
    }

    /**
     * Finds the first item tagged as share and calls incrementCount on it; nothing happens if
     * there is none.
     */
    fun hideShareItem() {
        if (container.childCount <= 0) return
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ClubEmojiActionView && child.tag is ClubEmojiData) {
                val data = child.tag as ClubEmojiData
                if (TextHelper.contentEquals(data.expression_id, "expression_share")) {
                    child.incrementCount()
                    break
                }
            }
        }
    }

    /**
     * Sets the count on the first item tagged as comment; nothing happens when the comment item
     * was not built.
     */
    fun updateCommentCount(count: Int) {
        if (container.childCount <= 0) return
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ClubEmojiActionView && child.tag is ClubEmojiData) {
                val data = child.tag as ClubEmojiData
                if (TextHelper.contentEquals(data.expression_id, "expression_comment")) {
                    child.setCount(count)
                    break
                }
            }
        }
    }

    /**
     * Changes the stored copy first: a count of 10 becomes 11 when isPositive is true and 9 when
     * it is false. It then rebinds the first child that is neither comment nor share.
     */
    fun updateLikeState(isPositive: Boolean) {
        currentEmojiData?.let { it.isLike = isPositive }
        currentEmojiData?.let { it.count = if (isPositive) it.count + 1 else it.count - 1 }
        if (container.childCount <= 0) return
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ClubEmojiActionView
                && child.tag is ClubEmojiData
                && !TextHelper.contentEquals((child.tag as ClubEmojiData).expression_id, "expression_comment")
                && !TextHelper.contentEquals((child.tag as ClubEmojiData).expression_id, "expression_share")
            ) {
                currentEmojiData?.let { child.bindCount(it) }
                break
            }
        }
    }

    /**
     * The pending values are not cleared, so a second call posts again; showSharePopup refuses
     * once sharePopup exists.
     */
    fun showPendingShareTip() {
        val tip = pendingShareTip ?: return
        val listener = pendingShareListener ?: return
        container.post { showShareTip(tip, listener) }
    }

    private fun showShareTip(text: String, onClick: () -> Unit) {
        // The tip is marked as shown right after showSharePopup, whether or not a bubble was
        // created. If the share item is reported visible, the bubble is built but its content is
        // hidden.
        if (LimitDialogManager.shouldShowClubShareTip()) {
            showSharePopup(text, onClick)
            LimitDialogManager.markClubShareTipShown()
            if (shareVisibleCallback?.invoke() == true) {
                setSharePopupVisible(false)
            }
        }
    }

    private fun showTipWindow(imageRes: Int, isFeed: Boolean) {
        // Needs an Activity context for the popup and a like view to anchor to.
        if (mContext !is Activity || likeItemView == null) return
        val dimension = if (DeviceUtils2.isLargeScreen()) {
            if (isFeed) {
                AppContext.getContext().resources.getDimension(R.dimen.likePopupSizeLargeFeed)
            } else {
                AppContext.getContext().resources.getDimension(R.dimen.likePopupSizeLarge)
            }
        } else {
            AppContext.getContext().resources.getDimension(R.dimen.likePopupSize)
        }
        // The popup is 14/9 of the dimension: a 90px dimension gives a 140px square.
        val size = (dimension * 14 / 9f).toInt()
        val popup = AnimatedImagePopup(mContext, size, size)
        babelStatics?.let { popup.setPingback(it, "") }
        tipWindow?.dismissWithAnimation()
        tipWindow = popup
        val countView = likeItemView?.findViewById<View>(R.id.emojiIcon)
        // The icon stays hidden while the popup animates in its place; AnimationEndCallback sets
        // its alpha back to 1.
        countView?.alpha = 0f
        popup.showAnchoredWithOffset(countView, imageRes, AnimationEndCallback(countView, this), 1)
    }

    private fun showPlusOneAnimation() {
        if (likeItemView == null) return
        val plusOneText = FontTextView(mContext)
        plusOneText.setTextColor(Color.parseColor("#FF0000"))
        val textSize = if (DeviceUtils2.isLargeScreen()) {
            AppContext.getContext().resources.getDimension(R.dimen.plusOneTextSizeLarge)
        } else {
            AppContext.getContext().resources.getDimension(R.dimen.plusOneTextSize)
        }
        plusOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        plusOneText.text = "+1"
        plusOneText.setGravity(Gravity.CENTER)
        val countView = likeItemView?.findViewById<View>(R.id.countText)
        if (countView == null) return
        val countLoc = IntArray(2)
        countView.getLocationOnScreen(countLoc)
        val containerLoc = IntArray(2)
        container.getLocationOnScreen(containerLoc)
        // Right edge and vertical centre of the count text, relative to the container; used only
        // when the container has no parent ViewGroup.
        val baseX = countLoc[0] + countView.width - containerLoc[0]
        val baseY = countLoc[1] + countView.height / 2 - containerLoc[1]
        // The gap is chosen by the tagged item's expression_id: comment or share use plusOneGap,
        // and any other id uses plusOneLikeGap.
        val gap = if (likeItemView?.tag is ClubEmojiData) {
            val tagData = likeItemView?.tag as ClubEmojiData
            when {
                tagData.expression_id == "expression_comment" -> {
                    AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.plusOneGap)
                }
                tagData.expression_id == "expression_share" -> {
                    AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.plusOneGap)
                }
                else -> AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.plusOneLikeGap)
            }
        } else {
            AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.plusOneGap)
        }
        // Measuring with UNSPECIFIED gives the text's natural height before layout, which the
        // vertical centring below needs.
        plusOneText.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val root = container.parent as? ViewGroup
        if (root != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val rootLoc = IntArray(2)
            root.getLocationOnScreen(rootLoc)
            // Root-relative margins put the text just right of the count. Example: count at (300,
            // 1500), 40x30, gap 8, text height 20, root at (0, 1400) gives left 348 and top 1500 +
            // 5 - 1400 = 105.
            params.leftMargin = countLoc[0] + countView.width + gap - rootLoc[0]
            params.topMargin = countLoc[1] + (countView.height - plusOneText.measuredHeight) / 2 - rootLoc[1]
            plusOneText.layoutParams = params
            root.addView(plusOneText)
            val animator = AnimatorInflater.loadAnimator(mContext, AnimatorRes.plusOne)
            animator.setTarget(plusOneText)
            // Each like adds a new TextView; removing it when the animation ends keeps views from
            // piling up in the root.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    root.removeView(plusOneText)
                }
            })
            animator.start()
        } else {
            // Fallback: the text goes into the container itself and is placed through x and y from
            // baseX and baseY.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(plusOneText, params)
            plusOneText.x = baseX.toFloat() + gap
            plusOneText.y = baseY - plusOneText.measuredHeight / 2f
            val animator = AnimatorInflater.loadAnimator(mContext, AnimatorRes.plusOne)
            animator.setTarget(plusOneText)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(plusOneText)
                }
            })
            animator.start()
        }
    }

    /**
     * Anchors the bubble to the first child tagged as share.
     */
    private fun showSharePopup(text: String, onClick: () -> Unit) {
        var shareItem: View? = null
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is ClubEmojiActionView && child.tag is ClubEmojiData) {
                val data = child.tag as ClubEmojiData
                if (TextHelper.contentEquals(data.expression_id, "expression_share")) {
                    shareItem = child
                    break
                }
            }
        }
        if (shareItem == null) return
        // Only one bubble is ever built per controller, because sharePopup is never set back to
        // null, not even after a click dismisses it.
        if ((mContext as Activity).isFinishing || sharePopup != null) return
        val textView = TextView(mContext)
        // A fixed default text is used whenever TextHelper.isNullString holds for the given tip.
        textView.text = if (TextHelper.isNullString(text)) "分享获得星星奖励" else text
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (mContext as Activity).resources.getDimensionPixelSize(
                if (DeviceUtils2.isLargeScreen()) R.dimen.shareTipTextSizeLarge else R.dimen.shareTipTextSize
            ).toFloat()
        )
        textView.setTextColor(Color.parseColor("#FFFFFF"))
        textView.setBackgroundResource(R.drawable.shareTipBackground)
        textView.setGravity(Gravity.CENTER_HORIZONTAL)
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the TextView measures to its
        // content; that size becomes the popup size.
        textView.measure(0, 0)
        textView.isClickable = true
        textView.setOnClickListener {
            onClick()
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, "share_bubble", "share_bubble"))
            sharePopup?.dismiss()
        }
        val width = textView.measuredWidth
        val height = textView.measuredHeight
        // Not focusable and not outside-touchable, so the bubble neither takes input from the
        // screen nor closes on a tap elsewhere.
        sharePopup = PopupWindow(textView, width, height).apply {
            isFocusable = false
            isOutsideTouchable = false
        }
        val loc = IntArray(2)
        shareItem.getLocationInWindow(loc)
        // Centres the bubble over the share item, with its bottom edge on the item's top. Example:
        // item at (800, 1600), 120 wide, popup 200x60 gives x = 760 and y = 1540.
        val x = loc[0] + shareItem.width / 2 - sharePopup!!.width / 2
        val y = loc[1] - sharePopup!!.height
        sharePopup!!.showAtLocation(shareItem, Gravity.TOP or Gravity.LEFT, x, y)
        PingbackHelper.sendBlock(babelStatics, "share_bubble")
    }

    /**
     * Ends a like tip: makes the anchored icon visible again, then on the next frame dismisses and
     * clears whatever popup tipWindow holds at that moment.
     */
    class AnimationEndCallback(
        private val view: View?,
        private val controller: EmojiBarController
    ) : AnimatedImagePopup.AnimationEndListener {
        override fun onAnimationEnd() {
            view?.alpha = 1f
            view?.post {
                controller.tipWindow?.dismissWithAnimation()
                controller.tipWindow = null
            }
        }
    }
}
