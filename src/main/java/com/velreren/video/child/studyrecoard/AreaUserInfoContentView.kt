/*
 * Shows the signed-in child's study summary: a greeting and avatar, study figures, a medal count
 * and record, a worn medal, and a deer icon with dialog text. Views are inflated and looked up
 * once in init, which also reads the current child's name and icon from the shared user data.
 * After that, callers push data through the public setters, and each setter updates only its own
 * views. Clicks in the medal record area are routed to the single listener given to
 * setOnMedalWallListener. reset detaches listeners but leaves what is shown on screen.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.IpInfo
import com.velreren.video.child.model.MedalInfo
import com.velreren.video.child.model.WatchInfo
import com.velreren.video.child.view.FontTextView

import logging.LogHolder

class AreaUserInfoContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read only when the medal record's more-click lambda runs, so it can be set before or after
     * setMedalInfo and still take effect. reset sets it back to null.
     */
    private var medalWallListener: (() -> Unit)? = null
    
    private lateinit var imgUserBackground: FrescoImageView
    private lateinit var imgUserIcon: FrescoImageView
    private lateinit var tvKnowledgeUserName: FontTextView
    private lateinit var viewUserStudyData: UserStudyDataView
    private lateinit var tvUserMedalTotal: FontTextView
    private lateinit var viewUserMedalRecord: UserMedalRecordView
    private lateinit var tvDeerDialog: FontTextView
    private lateinit var imgDeerIcon: FrescoImageView
    private lateinit var imgOverlay: FrescoImageView
    private lateinit var imgUserBadge: FrescoImageView
    private lateinit var imgUserMedalWear: FrescoImageView

    private var onUserIconClickListener: (() -> Unit)? = null
    private var onDeerIconClickListener: (() -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout.
        // Every findViewById below depends on this, and a lateinit field that is never assigned
        // throws when it is first used.
        LayoutInflater.from(context).inflate(R.layout.item_study_user_info, this, true)
        
        imgUserBackground = findViewById(R.id.img_user_background)
        imgUserIcon = findViewById(R.id.img_user_icon)
        imgUserMedalWear = findViewById(R.id.img_user_medal_wear)
        viewUserStudyData = findViewById(R.id.view_user_study_data)
        tvKnowledgeUserName = findViewById(R.id.tv_knowledge_user_name)
        imgUserBadge = findViewById(R.id.img_user_badge)
        tvUserMedalTotal = findViewById(R.id.tv_user_medal_total)
        viewUserMedalRecord = findViewById(R.id.view_user_medal_record)

        imgOverlay = findViewById(R.id.img_overlay)
        tvDeerDialog = findViewById(R.id.tv_deer_dialog)
        imgDeerIcon = findViewById(R.id.img_deer_icon)



        // 设置用户图标点击监听
        imgUserIcon.setOnClickListener {
            onUserIconClickListener?.invoke()
        }

        // 设置小鹿图标点击监听
        imgDeerIcon.setOnClickListener {
            onDeerIconClickListener?.invoke()
        }
        LogHolder.debug(TAG,"AreaUserInfoContentView初始化完成")
        // Name and avatar are taken from the current child only here, at construction. Any null
        // along the chain passes null down, which gives the default greeting and leaves the avatar
        // untouched.
        val userData = UserControlDataOperator.getInstance().userData
        setUserName(userData?.mCurrentChild?.nickname)
        setUserIcon(userData?.mCurrentChild?.icon)
    }

    fun setUserName(name: String?) {
        // Blank counts as missing, so a name made only of spaces also falls back to the default
        // greeting.
        if (!name.isNullOrBlank()) {
            tvKnowledgeUserName.text = "hi，$name"
            LogHolder.debug(TAG,"更新用户名: $name")
        } else {
            tvKnowledgeUserName.text = "hi，你好"
            LogHolder.debug(TAG,"使用默认用户名")
        }
    }

    fun setUserIcon(iconUrl: String?) {
        // There is no else branch: a null or blank URL keeps whatever image the view already shows
        // instead of clearing it.
        if (!iconUrl.isNullOrBlank()) {
            imgUserIcon.setImageUrl(iconUrl)
            LogHolder.debug(TAG,"设置用户头像: $iconUrl")
        }
    }

    fun setWatchInfo(watchInfo: WatchInfo?) {
        // Returns early without touching the study data view, so the figures from the last call
        // stay on screen.
        if (watchInfo == null) {
            LogHolder.warn(TAG,"watchInfo为空")
            return
        }

        // 更新观看信息
        viewUserStudyData.updateStudyData(watchInfo)
        
        LogHolder.debug(TAG,"更新观看信息完成")
    }

    fun setDeerInfo(ipInfo: IpInfo?) {
        // Unlike the other setters, null here actively clears the dialog text and hides the deer
        // icon.
        if (ipInfo == null) {
            // 清空文案并隐藏图标
            tvDeerDialog.text = ""
            imgDeerIcon.visibility = View.GONE
            LogHolder.warn(TAG,"ipInfo为空，隐藏小鹿图标并清空文案")
            return
        }
        // 更新文本（对话文案）
        tvDeerDialog.text = ipInfo.label

        // 根据状态选择图标
        val iconRes = when (ipInfo.currentStatus) {
            0 -> R.drawable.study_record_icon_deer_original_default
            1 -> R.drawable.study_record_icon_deer_vr_progress_begin
            2 -> R.drawable.study_record_icon_deer_vr_progress
            else -> 0
        }

        if (iconRes != 0) {
            imgDeerIcon.loadImageResource(iconRes)
            imgDeerIcon.visibility = View.VISIBLE
        } else {
            // 未知状态时隐藏图标
            imgDeerIcon.visibility = View.GONE
        }

        LogHolder.debug(TAG,"更新小鹿IP信息，status=${ipInfo.currentStatus} label=${ipInfo.label}")
    }

    fun setMedalInfo(medalInfo: MedalInfo?) {
        if (medalInfo == null) {
            LogHolder.warn(TAG,"medalInfo为空")
            return
        }

        // 更新勋章总数（高亮显示数量）
        val total = medalInfo.total
        val totalText = "共获得 $total 枚学习勋章"
        val highlightedText = buildHighlightText(
            totalText, 
            total.toString()
        )
        tvUserMedalTotal.text = highlightedText

        // 更新勋章记录视图
        viewUserMedalRecord.setMedalInfo(medalInfo)

        // 设置勋章记录区域的点击回调
        viewUserMedalRecord.setMoreClickListener {
            medalWallListener?.invoke()
        }

        // 设置佩戴勋章图片
        setMedalWearImage(medalInfo.wear_medal)
        LogHolder.debug(TAG,"更新勋章信息完成，总数: $total")
    }

    fun setMedalWearImage(medalImageUrl: String?) {
        // A null or blank URL hides the worn-medal image completely rather than leaving an old
        // image in place.
        if (!medalImageUrl.isNullOrBlank()) {
            imgUserMedalWear.setImageUrl(medalImageUrl)
            imgUserMedalWear.visibility = View.VISIBLE
            LogHolder.debug(TAG, "设置佩戴勋章: $medalImageUrl")
        } else {
            imgUserMedalWear.visibility = View.GONE
            LogHolder.debug(TAG, "隐藏佩戴勋章")
        }
    }

    fun setOnMedalWallListener(listener: () -> Unit) {
        medalWallListener = listener
    }

    /**
     * 构建高亮文本
     * @param text 完整文本
     * @param highlight 需要高亮的部分
     * @return SpannableString
     */
    private fun buildHighlightText(text: String, highlight: String): SpannableString {
        // Base color and size spans cover the whole text. The highlight spans are added afterwards
        // over the matched range only, so the number gets its own color, size and bold on top of
        // the base style.
        val spannableString = SpannableString(text)
        val hvpSpDimen = resources.getDimensionPixelSize(R.dimen.hvp_16sp)
        val a24sp = resources.getDimensionPixelSize(R.dimen.a_24sp)

        // 设置整体文本颜色和大小
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6F4B44")), 
            0, 
            text.length, 
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(a24sp), 
            0, 
            text.length, 
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 高亮显示部分
        val startIndex = text.indexOf(highlight)
        // indexOf returns the first match. With total 12, the text has three characters and a
        // space before "12", so the range is 4 to 6. If there is no match (-1), only the base
        // styling is kept.
        if (startIndex != -1) {
            val endIndex = startIndex + highlight.length
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF7600")), 
                startIndex, 
                endIndex, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(hvpSpDimen), 
                startIndex, 
                endIndex, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD), 
                startIndex, 
                endIndex, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Only listeners are dropped. Text, images and visibility stay as they are. The activity calls
     * this from onDestroy.
     */
    fun reset() {
        // 清空所有监听
        medalWallListener = null
        onUserIconClickListener = null
        onDeerIconClickListener = null
        
        // 重置子视图
        viewUserMedalRecord.clearListeners()
    }

    companion object {
        private const val TAG = "AreaUserInfoContentView"
    }
}
