/*
 * Shows one interaction button (comment, share or like) as an icon with a count label, and reacts
 * to taps on it. bind stores the entry as the icon's tag, along with the work identifiers and
 * callbacks, so it must run before any tap is handled. onItemClick reads that tag back and sends
 * the tap to the input callback, the share callback or a like request. requestLike sends the like
 * or cancel request. On success it calls the like callback and posts event-bus messages. The
 * isRequesting flag is shared by both request paths and blocks overlapping requests.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ads.CartoonApi
import app.globals.AppContext
import com.velreren.video.child.R.dimen as DimenRes
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.binding.CoverInfoBinding
import org.json.JSONObject
import app.pingback3.PingbackHelper
import app.dialog4.AnimatedImagePopup
import app.url2.UrlParamBuilder
import app.ui.ClickThrottle
import utils.DeviceUtils
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils

class ClubEmojiActionView(
    mContext: Context,
    private val statics: BabelStatics?,
    attrs: AttributeSet? = null
) : RelativeLayout(mContext, attrs) {
    private val binding: CoverInfoBinding

    private var itemClickListener: ((AnimatedImagePopup) -> Unit)? = null

    private var inputListener: ((Int) -> Unit)? = null

    private var shareListener: (() -> Unit)? = null
    private var likeListener: ((data: ClubEmojiData) -> Unit)? = null

    private var isLarge: Boolean = false

    /**
     * Sent as work_id in the like request, and posted as the value of the event-bus messages after
     * a successful like or cancel.
     */
    private var workId: String = ""

    private var workType: String = ""

    /**
     * Compared with the logged-in user's id after a successful request. Only when they match are
     * the extra event-bus messages posted.
     */
    private var uid: String = ""

    /**
     * Set when a like request starts. It is cleared on success, or in onFail for every failure
     * path, including null, non-success code and parse errors.
     */
    private var isRequesting: Boolean = false

    init {
        binding = CoverInfoBinding.inflateInto(LayoutInflater.from(context), this)
        binding.coverImage.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(view: View) {
        // Taps that come within 500 ms of the previous one are dropped.
        if (ClickThrottle.isRapidClickWithin(500)) return
        // The tag is the entry that bind attached. A view that was never bound has no tag, so the
        // tap is ignored.
        val data = view.tag as ClubEmojiData? ?: return
        // Comment and share work without login, likes need a logged-in user
        if (!CartoonPassportUtils.isLoggedIn()
            && data.expression_id != "expression_comment"
            && data.expression_id != "expression_share"
        ) {
            val cloneWithPageAndBlock =
                PingbackHelper.cloneWithPageAndBlock(statics, data.expression_id, data.expression_id)
            CartoonPassportUtils.launchLogin(context, cloneWithPageAndBlock)
            return
        }
        // From here the order is: comment asks the input callback to open, share calls the share
        // callback and logs a pingback, and anything else is treated as a like.
        if (data.expression_id != "expression_comment") {
            if (data.expression_id == "expression_share") {
                shareListener?.invoke()
                val clone = PingbackHelper.cloneWithPageAndBlock(statics, "interaction", "share")
                PingbackHelper.sendEventWithRandom(clone)
            } else {
                // With the like feature flag off, a toast is shown and no pingback or request is
                // sent.
                if (!CartoonConstants.CLOUD_CLUB_LIKE) {
                    ToastUtils.showShortRes(R.string.like_unavailable)
                    return
                }
                val clone2 = PingbackHelper.cloneWithPageAndBlock(statics, "interaction", "like")
                PingbackHelper.sendEventWithRandom(clone2)
                // Passes the entry's current like state. A true value makes requestLike send the
                // cancel request instead.
                requestLike(data, data.isLike)
            }
        } else {
            inputListener?.invoke(0)
        }
    }

    private fun onCommentClick(view: View) {
        // Sends the tap on the title text through the icon's click handling, so it gets the same
        // throttle, tag lookup and routing. bind attaches this only for comment entries.
        binding.coverImage.performClick()
    }

    private fun changeToLargeLayout() {
        val layoutParams = binding.coverImage.getLayoutParams()
        layoutParams.width = AppContext.getContext().getResources()
            .getDimensionPixelOffset(DimenRes.icon_size_large)
        layoutParams.height = AppContext.getContext().getResources()
            .getDimensionPixelOffset(DimenRes.icon_size_large)
        binding.coverImage.setLayoutParams(layoutParams)
        // Size unit 0 is the pixel unit, so the dimension is passed as raw pixels.
        binding.titleText.setTextSize(
            0,
            AppContext.getContext().getResources().getDimension(DimenRes.text_size_large)
        )
        // Applies a translucent text color. Only the large layout changes the color, and
        // resetTextColor restores it.
        binding.titleText.setTextColor(Color.parseColor("#CDFFFFFF"))
    }

    private fun changeToSmallLayout() {
        val layoutParams = binding.coverImage.getLayoutParams()
        layoutParams.width = AppContext.getContext().getResources()
            .getDimensionPixelOffset(DimenRes.icon_size_small)
        layoutParams.height = AppContext.getContext().getResources()
            .getDimensionPixelOffset(DimenRes.icon_size_small)
        binding.coverImage.setLayoutParams(layoutParams)
        binding.titleText.setTextSize(
            0,
            AppContext.getContext().getResources().getDimension(DimenRes.text_size_small)
        )
    }

    fun resetTextColor() {
        // -0x1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        binding.titleText.setTextColor(-0x1)
    }

    fun incrementCount() {
        // For example, the share label is read as "0" and becomes "1", and "12" becomes "13". Text
        // that is already abbreviated fails the toInt call.
        val createText = binding.titleText.getText().toString()
        var str = "分享啦"
        val countText = if (TextHelper.contentEquals(createText, "分享啦")) "0" else createText
        try {
            str = TextHelper.abbreviateNumber((countText.toInt() + 1).toString())
        } catch (e: NumberFormatException) {
            // keep the share label when the text is no number
        }
        binding.titleText.setText(str)
    }

    fun bind(
        clubEmojiData: ClubEmojiData,
        workType: String,
        uid: String,
        id: String,
        isLarge: Boolean,
        itemClickCallBack: ((AnimatedImagePopup) -> Unit),
        showInputListener: ((Int) -> Unit),
        shareListener: (() -> Unit),
        likeListener: ((ClubEmojiData) -> Unit)? = null,
    ) {
        // This must be set before updateIcon runs below, because the unliked icon is picked by
        // isLarge.
        this.isLarge = isLarge
        binding.coverImage.setTag(clubEmojiData)
        // A count of zero abbreviates to "0". In that case each type shows its own placeholder
        // label instead of the number.
        val valueOf = TextHelper.abbreviateNumber(clubEmojiData.count.toString())
        var text = valueOf
        if (clubEmojiData.expression_id == "expression_comment") {
            binding.titleText.setOnClickListener { onCommentClick(it) }
            binding.coverImage.loadImageResource(
                if (isLarge) R.drawable.icon_comment_large else R.drawable.icon_comment,
            )
            if (TextHelper.contentEquals(valueOf, "0")) {
                text = "聊一聊"
            }
        } else if (clubEmojiData.expression_id == "expression_share") {
            binding.coverImage.loadImageResource(
                if (isLarge) R.drawable.icon_share_large else R.drawable.icon_share,
            )
            if (TextHelper.contentEquals(valueOf, "0")) {
                text = "分享啦"
            }
        } else {
            updateIcon(clubEmojiData)
            if (TextHelper.contentEquals(valueOf, "0")) {
                text = "比个心"
            }
        }
        binding.titleText.setText(text)
        this.workType = workType
        this.uid = uid
        this.workId = id
        this.itemClickListener = itemClickCallBack
        this.inputListener = showInputListener
        this.shareListener = shareListener
        this.likeListener = likeListener
        // The icon and text are resized only on large screens. On other screens the layout keeps
        // its inflated sizes.
        if (DeviceUtils.isLargeScreen()) {
            if (isLarge) changeToLargeLayout() else changeToSmallLayout()
        }
    }

    /**
     * A zero count shows the comment placeholder, so this is meant for the comment button.
     */
    fun setCount(count: Int) {
        val valueOf = TextHelper.abbreviateNumber(count.toString())
        var text = valueOf
        if (TextHelper.contentEquals(valueOf, "0")) {
            text = "聊一聊"
        }
        binding.titleText.setText(text)
    }

    fun bindCount(clubEmojiData: ClubEmojiData) {
        updateIcon(clubEmojiData)
        var text = ""
        // Here a count of zero or less gets the like placeholder. This is a numeric check, unlike
        // bind, which compares the abbreviated text with "0".
        if (clubEmojiData.count <= 0) {
            text = "比个心"
        } else {
            text = TextHelper.abbreviateInt(clubEmojiData.count)
        }
        binding.titleText.setText(text)
    }

    private fun updateIcon(data: ClubEmojiData) {
        binding.coverImage.loadImageResource(
            if (data.isLike) R.drawable.icon_liked else (if (isLarge) R.drawable.icon_like_large else R.drawable.icon_like),
        )
    }

    // isLike true sends the cancel request, false sends the like request
    private fun requestLike(data: ClubEmojiData, isLike: Boolean) {
        if (isRequesting) return
        isRequesting = true
        val requestParams = RequestParams<String>()
        // The URL is built as base address, then the action path, then the default parameters
        // appended by UrlParamBuilder, then work_type and work_id.
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(if (isLike) CartoonApi.dislikeAction else CartoonApi.likeAction)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&work_type=").append(workType).append("&work_id=").append(workId)
        requestParams.setUrl(sb.toString())
        // Connect timeout of 3000 ms.
        requestParams.setConnectTimeout(3000)
        requestParams.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestParams,
            object : ResponseCallback<String?> {
                override fun onSuccess(statusCode: Int, result: String?) {
                    // A null body is treated as failure code 10001, which shows the generic
                    // failure toast.
                    if (result == null) {
                        onFail(10001, "")
                        return
                    }
                    try {
                        val json = JSONObject(result)
                        // Any code other than "A00000" becomes failure 9999, which carries the
                        // server's message into the toast.
                        if (json.optString("code") != "A00000") {
                            onFail(9999, json.optString("message"))
                            return
                        }
                        isRequesting = false
                        // Only the like path calls the like callback. Both paths post one message
                        // with the work id, plus a second message when the work's uid is the
                        // logged-in user.
                        if (!isLike) {
                            likeListener?.invoke(data)
                            if (!TextUtils.isEmpty(CartoonPassportUtils.getUserId())
                                && TextUtils.equals(CartoonPassportUtils.getUserId(), uid)
                            ) {
                                EventBusUtils.post(
                                    ParamBuilder<Any?>()
                                        .setLimit(4268),
                                )
                            }
                            EventBusUtils.post(
                                ParamBuilder<String?>()
                                    .setLimit(4270)
                                    .setValue(workId),
                            )
                        } else {
                            if (!TextUtils.isEmpty(CartoonPassportUtils.getUserId())
                                && TextUtils.equals(CartoonPassportUtils.getUserId(), uid)
                            ) {
                                EventBusUtils.post(
                                    ParamBuilder<Any?>()
                                        .setLimit(4269),
                                )
                            }
                            EventBusUtils.post(
                                ParamBuilder<String?>()
                                    .setLimit(4271)
                                    .setValue(workId),
                            )
                        }
                    } catch (e: Exception) {
                        // A parse error or any exception thrown above is reported as code 10000,
                        // which shows the generic toast.
                        onFail(10000, "")
                    }
                }

                override fun onFail(statusCode: Int, result: Any?) {
                    isRequesting = false
                    // Only 9999 shows the server text. Every other code shows the fixed failure
                    // message.
                    if (statusCode == 9999) {
                        ToastUtils.showShortText(result.toString())
                    } else {
                        ToastUtils.showShortText("点赞失败，请稍后再试")
                    }
                }
            },
        )
    }
}
