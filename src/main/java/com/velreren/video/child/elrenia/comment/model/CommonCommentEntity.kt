/*
 * Base model for one comment row, combining server fields with two derived values: extObj, parsed
 * lazily from the ext JSON string into ExtCommentEntity, and itemHeight, which is inherited from
 * ICommentData. Subclasses choose the viewType passed up to ICommentData. itemHeight stays at its
 * inherited default of 0 until initViewHeight is called.
 */
package com.velreren.video.child.elrenia.comment.model

import android.text.Layout
import android.text.StaticLayout

import com.google.gson.Gson

import app.globals.AppContext

import com.velreren.video.child.R

import org.teldetix.video.utils.ScreenUtils

abstract class CommonCommentEntity(
    var contentId:String="",
    var content: String = "",
    var addTime: Long = 0,
    var floor: Int = 0,
    var id: String = "",
    var userInfo: CommentUserInfo? = null,
    var likes: Int = 0,
    var agree: Boolean = false,
    var replyId: String = "",
    var rootCommentId: Long = 0,
    var status: Int = 0,
    var userShutUp: Boolean = false,
    var replyCount: Int = 0,
    var isContentUser: Boolean = false,
    var agreeCommentAllowed: Boolean = true,
    var networkType: Int = 0,
    var location: String = "",
    var pictures: List<CommentPicture>? = null,
    var ext: String = "",
    var isRequestingLike:Boolean = false,
    viewType:Int
) : ICommentData(viewType){
    /**
     * Marked transient, so Gson skips this field by default when serializing or deserializing.
     */
    @Transient
    var publishedId = ""

    // Parsed lazily from the ext JSON; null when it cannot be parsed
    val extObj by lazy {
        if (ext == null) {
            return@lazy null
        }
        try {
            // The parse runs once, on first access, and the result is cached, so later changes to
            // ext do not update extObj.
            return@lazy Gson().fromJson(
                ext,
                ExtCommentEntity::class.java
            )
        } catch (e: Exception) {
        }
        null
    }

    /**
     * 初始化item高度
     */
    fun initViewHeight(){
        // Wraps content with the shared text paint at the screen width minus the start and end
        // content margins, so layout.height is the wrapped text height; for example, a 1080px
        // screen with 48px and 32px margins gives a 1000px wrap width.
        val layout = StaticLayout(
            content,
            TextPaintHolder.INSTANCE.textPaint,
            (ScreenUtils.getScreenWidth() - AppContext.getContext().resources.getDimension(R.dimen.contentMarginStart) - AppContext.getContext().resources.getDimension(
                R.dimen.contentMarginEnd)).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1F, 0F, true)
        // Adds the text height to two vertical paddings, two vertical spacings and one extra
        // height; for example, padding 12, spacing 8, extra 40 and text 60 give 24+16+40+60=140px.
        itemHeight =AppContext.getContext().resources.getDimension(R.dimen.itemPaddingVertical) * 2 +AppContext.getContext().resources.getDimension(R.dimen.itemSpacingVertical) * 2 + AppContext.getContext().resources.getDimension(R.dimen.itemExtraHeight)+layout.height
    }
}
