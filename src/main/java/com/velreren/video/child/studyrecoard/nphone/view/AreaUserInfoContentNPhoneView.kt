/*
 * Displays the current child's profile block: avatar, nickname, worn medal, a status icon with
 * label text, study data and a medal summary. initViews binds every child view once during
 * construction and fills the name and avatar from UserControlDataOperator. Callers then push data
 * through the public setters. bindMedalInfo builds the styled medal count, hands the info to the
 * record view, routes both "more" clicks to mainClickListener and sets the worn medal. Click
 * lambdas read the callback fields at click time, so reset can null the fields without detaching
 * the image listeners.
 */
package com.velreren.video.child.studyrecoard.nphone.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.R
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.IpInfo
import com.velreren.video.child.model.MedalInfo
import com.velreren.video.child.model.WatchInfo
import com.velreren.video.child.studyrecoard.UserMedalRecordView
import com.velreren.video.child.studyrecoard.UserStudyDataView
import com.velreren.video.child.view.AcgDrawableTextView
import com.velreren.video.child.view.FontTextView
import logging.Logger2

/**
 * 用户信息区域内容组合view
 * 包含：用户头像、昵称、鹿小勋图标弹窗、学习数据、勋章记录等
 *
 */
class AreaUserInfoContentNPhoneView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 子view
    private lateinit var imgBackground: FrescoImageView
    /**
     * Every lateinit view is assigned in initViews during init, so each public method can use them
     * once construction finishes.
     */
    private lateinit var imgUserIcon: FrescoImageView
    private lateinit var imgUserMedalWear: FrescoImageView
    private lateinit var viewUserStudyData: UserStudyDataView
    private lateinit var tvKnowledgeUserName: FontTextView
    private lateinit var imgExtra: FrescoImageView
    private lateinit var tvUserMedalTotal: FontTextView
    private lateinit var viewUserMedalRecord: UserMedalRecordView
    private lateinit var btnMore: AcgDrawableTextView
    private lateinit var imgSideIcon: FrescoImageView
    private lateinit var imgDeerIcon: FrescoImageView
    private lateinit var tvDeerDialog: FontTextView

    // 回调
    private var mainClickListener: (() -> Unit)? = null
    /**
     * Read by the avatar and deer icon click lambdas; while null, those clicks do nothing.
     */
    private var userIconClickListener: (() -> Unit)? = null
    private var deerIconClickListener: (() -> Unit)? = null

    companion object {
        private const val TAG = "AreaUserInfoContentNPhone"
        /**
         * Fallback text that setUserName shows when the nickname is null or blank.
         */
        private const val DEFAULT_USER_NAME = "\u4f60\u597d"
    }

    init {
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below search this view for them.
        LayoutInflater.from(context).inflate(R.layout.layout_pad_user_info_content, this, true)

        imgBackground = findViewById(R.id.imgBackground)
        imgUserIcon = findViewById(R.id.userIconImage)
        imgUserMedalWear = findViewById(R.id.imgMedalWear)
        viewUserStudyData = findViewById(R.id.userStudyDataView)
        tvKnowledgeUserName = findViewById(R.id.userNameText)
        imgExtra = findViewById(R.id.imgExtra)
        tvUserMedalTotal = findViewById(R.id.medalTotalText)
        viewUserMedalRecord = findViewById(R.id.medalRecordView)
        btnMore = findViewById(R.id.moreButton)
        imgSideIcon = findViewById(R.id.imgSideIcon)
        imgDeerIcon = findViewById(R.id.deerIconImage)
        tvDeerDialog = findViewById(R.id.deerDialogText)

        // The lambdas look up the callback fields on each click, so callbacks assigned or cleared
        // later take effect without registering the listeners again.
        imgDeerIcon.setOnClickListener { deerIconClickListener?.invoke() }
        imgUserIcon.setOnClickListener { userIconClickListener?.invoke() }

        Logger2.info(TAG, "AreaUserInfoContentNPhoneView init finish")

        // 获取当前孩子的昵称和头像
        val userData = UserControlDataOperator.getInstance().userData
        // If there is no user or no current child, both setters get null: the default name is
        // shown and the avatar keeps its previous image.
        userData.let {
            setUserName(it?.mCurrentChild?.nickname)
            setUserIconUrl(it?.mCurrentChild?.icon)
        }
    }

    /**
     * 重置所有状态
     */
    fun reset() {
        // After this, the still-attached icon click lambdas find null fields and do nothing.
        mainClickListener = null
        userIconClickListener = null
        deerIconClickListener = null

        // 清理子view的监听器
        viewUserMedalRecord.clearListeners()
        // Bound views keep their current content; only click handling is detached.
        btnMore.setOnClickListener(null)
    }

    /**
     * 设置主点击事件回调
     * @param listener 点击回调
     */
    fun setMainClickListener(listener: () -> Unit) {
        mainClickListener = listener
    }

    /**
     * 设置用户头像URL
     * @param iconUrl 头像URL
     */
    fun setUserIconUrl(iconUrl: String?) {
        // A null or blank URL leaves the current avatar in place, whereas setMedalWearUrl hides
        // its view in that case.
        if (!iconUrl.isNullOrBlank()) {
            imgUserIcon.setImageUrl(iconUrl)
        }
    }

    /**
     * 设置佩戴勋章URL
     * @param iconUrl 勋章URL
     */
    fun setMedalWearUrl(iconUrl: String?) {
        // Shown only for a non-blank URL, so a medal that is removed later disappears instead of
        // leaving a stale image.
        if (!iconUrl.isNullOrBlank()) {
            imgUserMedalWear.setImageUrl(iconUrl)
            imgUserMedalWear.visibility = VISIBLE
        } else {
            imgUserMedalWear.visibility = GONE
        }
    }

    /**
     * 更新鹿小勋弹窗
     * @param ipInfo 鹿小勋弹窗信息
     */
    fun updateDeerDialog(ipInfo: IpInfo?) {
        // Null info clears the label and hides the icon; the label view's own visibility is not
        // changed.
        if (ipInfo == null) {
            tvDeerDialog.text = ""
            imgDeerIcon.visibility = GONE
            return
        }
        tvDeerDialog.text = ipInfo.label
        // Status values 0, 1 and 2 each select a drawable. Any other value, such as 3, hides the
        // icon while the label text stays.
        when (ipInfo.currentStatus) {
            0 -> {
                imgDeerIcon.loadImageResource(R.drawable.icon_status_hello)
                imgDeerIcon.visibility = VISIBLE
            }
            1 -> {
                imgDeerIcon.loadImageResource(R.drawable.icon_status_smile)
                imgDeerIcon.visibility = VISIBLE
            }
            2 -> {
                imgDeerIcon.loadImageResource(R.drawable.icon_status_love)
                imgDeerIcon.visibility = VISIBLE
            }
            else -> {
                imgDeerIcon.visibility = GONE
            }
        }
    }

    /**
     * 绑定勋章信息
     * @param medalInfo 勋章信息数据
     */
    fun bindMedalInfo(medalInfo: MedalInfo?) {
        // With null info, only the more button is hidden; the count text, record view and worn
        // medal keep what they showed before.
        if (medalInfo == null) {
            Logger2.warn(TAG, "medalInfo is null")
            btnMore.visibility = GONE
            return
        }

        // For total 5 the text is 共获得 5 枚学习勋章, and highlightText finds "5" at index 4. Only the
        // first match is styled, and no digit comes before the count.
        val medalText = "共获得 ${medalInfo.total} 枚学习勋章"
        val spannedString = highlightText(medalText, medalInfo.total.toString())
        tvUserMedalTotal.text = spannedString

        // 设置勋章记录视图
        viewUserMedalRecord.setMedalInfo(medalInfo)

        // 设置勋章更多按钮点击事件
        viewUserMedalRecord.setMoreClickListener {
            // The record view's own "more" action and btnMore both lead to the same main callback.
            mainClickListener?.invoke()
        }

        // 勋章更多按钮
        btnMore.visibility = if (medalInfo.medalList.isNullOrEmpty()) GONE else VISIBLE
        // The button is visible only when medalList has entries. The listener is set again on
        // every bind, replacing the previous one.
        btnMore.setOnClickListener {
            mainClickListener?.invoke()
        }

        // A null or blank wear_medal hides the worn-medal image.
        setMedalWearUrl(medalInfo.wear_medal)
    }

    /**
     * 设置用户昵称
     * @param nickname 昵称
     */
    fun setUserName(nickname: String?) {
        // Logs the nickname on every update.
        if (!nickname.isNullOrBlank()) {
            tvKnowledgeUserName.text = nickname
            Logger2.info(TAG, "update user name: $nickname")
        } else {
            // Used for both null and whitespace-only names.
            tvKnowledgeUserName.text = AreaUserInfoContentNPhoneView.Companion.DEFAULT_USER_NAME
            Logger2.info(TAG, "use default user name")
        }
    }

    /**
     * 设置学习数据
     * @param watchInfo 学习信息
     */
    fun setStudyData(watchInfo: WatchInfo?) {
        // Null leaves the study view showing whatever data it had before.
        if (watchInfo == null) {
            Logger2.warn(TAG, "watchInfo is null")
            return
        }
        viewUserStudyData.updateStudyData(watchInfo)
    }

    /**
     * 创建高亮文本
     * @param text 完整文本
     * @param keyword 需要高亮的关键词
     * @return 高亮后的SpannableString
     */
    private fun highlightText(text: String, keyword: String): android.text.SpannableString {
        // Builds the span set fresh on each call: base color and size cover the whole text, and
        // the keyword range then gets its own color, a larger size and bold.
        val spannable = android.text.SpannableString(text)
        val highLightSize = context.resources.getDimensionPixelSize(R.dimen.sp_14)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.sp_11)

        // 设置整体样式
        spannable.setSpan(
            android.text.style.ForegroundColorSpan(Color.parseColor("#FF6F4B44")),
            0,
            text.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both dimensions are resolved to pixels through the current resources, so they follow the
        // device's configuration.
        spannable.setSpan(
            android.text.style.AbsoluteSizeSpan(textSize),
            0,
            text.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置关键词高亮
        val startIndex = text.indexOf(keyword)
        // -1 means the keyword is absent, and the text then keeps only the base style.
        if (startIndex != -1) {
            // endIndex is exclusive, matching the span's end, so for a keyword at 4 with length 1
            // the range is 4 to 5.
            val endIndex = startIndex + keyword.length
            spannable.setSpan(
                android.text.style.ForegroundColorSpan(Color.parseColor("#FF7600")),
                startIndex,
                endIndex,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                android.text.style.AbsoluteSizeSpan(highLightSize),
                startIndex,
                endIndex,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                startIndex,
                endIndex,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // TextView renders the returned SpannableString with these styles.
        return spannable
    }
}
