/*
 * Shows up to four medal thumbnails and a more button, inflating either a large-screen or a phone
 * layout. setMedalInfo hides every slot first, then fills slots in list order from each medal's
 * img url, and shows the more button only on large screens. Both the more button and the whole
 * view call the callback stored by setMoreClickListener. That callback is read at click time, so
 * it may be set after construction, and only the more button also sends a pingback event.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.log5.ListUtils
import logging.Logger2
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import app.util6.setDebouncedClickListener
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.MedalInfo
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgDrawableTextView

/**
 * 我的勋章记录View
 * 显示用户获得的勋章缩略图和更多按钮
 */
class UserMedalRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 勋章ImageView列表
    private val medalViews: List<FrescoImageView>

    // 更多按钮
    private val moreButton: AcgDrawableTextView?

    // 点击更多按钮的回调
    private var onMoreClick: (() -> Unit)? = null

    init {
        // 根据设备类型加载布局
        val layoutRes = if (DeviceUtils2.isLargeScreen()) {
            R.layout.item_record_medal_real
        } else {
            R.layout.item_record_medal_phone_real
        }
        // Inflating with attachToRoot true puts the layout's views under this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(layoutRes, this, true)

        // 初始化View列表
        medalViews = listOf(
            findViewById<FrescoImageView>(R.id.iv_medal_1),
            findViewById<FrescoImageView>(R.id.iv_medal_2),
            findViewById<FrescoImageView>(R.id.iv_medal_3),
            findViewById<FrescoImageView>(R.id.iv_medal_4)
        )

        // 初始化更多按钮
        moreButton = findViewById<AcgDrawableTextView>(R.id.tv_more)

        // 设置更多按钮点击监听器
        moreButton?.setDebouncedClickListener {
            Logger2.d("UserMedalRecordView", "More button clicked")
            // The callback runs before the pingback is sent. Block and rseat are both
            // "more_badge", on statistics cloned from rseat "dhw_knowledge_record".
            onMoreClick?.invoke()
            val block = "more_badge"
            val rseat = "more_badge"
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"), block, rseat
                )
            )
        }

        // 设置根视图的点击监听器
        this.setDebouncedClickListener{
            // Clicks anywhere on the view reach the same callback but send no pingback.
            onMoreClick?.invoke()
        }

        Logger2.d("UserMedalRecordView", "UserMedalRecordView initialized")
    }

    /**
     * 设置勋章信息
     * @param medals 勋章数据
     */
    fun setMedalInfo(medals: MedalInfo?) {
        val total = medals?.total
        val medalCount = medals?.medalList?.size
        Logger2.d("UserMedalRecordView", "setMedalInfo: total=$total, medalList size=$medalCount")

        // 默认隐藏所有View
        medalViews.forEach { it.visibility = View.INVISIBLE }
        // Everything is hidden first so slots filled by an earlier call do not stay visible when
        // the new list is shorter. Medal slots use INVISIBLE and keep their space, while the
        // button uses GONE.
        moreButton?.visibility = View.GONE

        // A null MedalInfo or an empty medalList returns here with all slots hidden.
        if (medals == null || ListUtils.isEmpty(medals.medalList)) {
            Logger2.d("UserMedalRecordView", "MedalInfo is null or empty, hiding all medal views")
            // 勋章列表为空时，所有View都隐藏
            return
        }

        // 显示勋章信息
        val medalList = medals.medalList
        // Used only for the log below; medals past the fourth never get a slot.
        val displayCount = minOf(medalList.size, 4)

        // 显示勋章缩略图
        medalList.take(4).forEachIndexed { index, medal ->
            if (index < medalViews.size) {
                // A slot becomes visible even when its url is empty, but in that case setImageUrl
                // is not called.
                medalViews[index].visibility = View.VISIBLE
                // 使用 img 字段作为图片地址
                if (medal.img.isNotEmpty()) {
                    medalViews[index].setImageUrl(medal.img)
                    Logger2.d("UserMedalRecordView", "Loading medal $index: name=${medal.name}, img=${medal.img}")
                } else {
                    Logger2.w("UserMedalRecordView", "Medal $index has empty image url: name=${medal.name}")
                }
            }
        }

        // 如果有勋章，在大屏设备上显示更多按钮
        if (medalList.isNotEmpty()) {
            // Phones never show the more button, even when there are medals.
            moreButton?.visibility = if (DeviceUtils2.isLargeScreen()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            Logger2.d("UserMedalRecordView", "Showing more button")
        }

        Logger2.d("UserMedalRecordView", "Displayed $displayCount medals out of ${medalList.size}")
    }

    /**
     * 设置更多按钮点击监听器
     * @param listener 点击回调
     */
    fun setMoreClickListener(listener: (() -> Unit)?) {
        onMoreClick = listener
        Logger2.d("UserMedalRecordView", "More click listener set: ${listener != null}")
    }

    /**
     * 清理监听器
     */
    fun clearListeners() {
        // Clears the stored callback and the click listeners of both the button and the root view.
        onMoreClick = null
        moreButton?.setOnClickListener(null)
        setOnClickListener(null)
    }

    companion object
}
