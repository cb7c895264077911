/*
 * Comment-entry bar showing the current child's avatar and a placeholder line. A TitleImageBinding
 * is inflated into this layout at construction, and updateUserInfo runs once then; it can be
 * called again to refresh. On large screens it first resizes the avatar and text from dimension
 * resources. It then sets a gender-based portrait through PortraitUtil, passing the icon only when
 * one exists. Finally it takes a random default text from CommentConfigHolder's config.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.TitleImageBinding
import app.comment.CommentConfigHolder
import app.globals.AppContext
import app.resources6.DrawableResourceIds
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.velreren.video.child.data.UserControlDataOperator

class CommentInputLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: TitleImageBinding
    private var hostContext: Context = context

    init {
        binding = TitleImageBinding.inflate(LayoutInflater.from(context), this)
        updateUserInfo()
    }

    /**
     * Both views' layout params must be MarginLayoutParams, or the casts throw. The avatar is made
     * square from one dimension. The text size uses getDimension, which keeps fractional pixels,
     * while the margins use getDimensionPixelOffset, which truncates. All values come from the
     * AppContext context rather than this view's.
     */
    private fun adjustLayoutParams() {
        // 设置头像布局参数（px）
        binding.titleImg.layoutParams = (binding.titleImg.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = 0
            width = AppContext.getContext().resources.getDimensionPixelOffset(
                DrawableResourceIds.drawableIdP
            )
            height = AppContext.getContext().resources.getDimensionPixelOffset(
                DrawableResourceIds.drawableIdP
            )
        }

        // 设置文字布局参数
        binding.title.layoutParams = (binding.title.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = AppContext.getContext().resources.getDimensionPixelOffset(
                DrawableResourceIds.drawableIdJ1
            )
            rightMargin = AppContext.getContext().resources.getDimensionPixelOffset(
                DrawableResourceIds.drawableIdLowerH
            )
        }

        // 设置文字大小（px）
        binding.title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppContext.getContext().resources.getDimension(R.dimen.drawableIdY1)
        )
    }

    fun updateUserInfo() {
        val isLargeScreen = DeviceUtils2.isLargeScreen()

        // 1、大屏下调整头像与文字布局
        if (isLargeScreen) {
            // Small screens keep the XML sizes; repeated calls on large screens reapply the same
            // values.
            adjustLayoutParams()
        }

        // 2、设置头像，无有效头像时不传头像地址
        val usercontrolData = UserControlDataOperator.getInstance().userData
        // An icon counts as valid only when a current child exists and its icon passes
        // TextHelper.isNullString.
        val hasValidIcon = usercontrolData?.mCurrentChild != null &&
                !TextHelper.isNullString(usercontrolData.mCurrentChild.icon)

        if (hasValidIcon) {
            // With no child data the gender argument falls back to 1.
            PortraitUtil.setHeadImageForGender(
                binding.titleImg,
                usercontrolData?.mCurrentChild?.gender ?: 1,
                usercontrolData?.mCurrentChild?.icon
            )
        } else {
            // Passes null instead of the icon so PortraitUtil receives no image address.
            PortraitUtil.setHeadImageForGender(
                binding.titleImg,
                usercontrolData?.mCurrentChild?.gender ?: 1,
                null
            )
        }

        // 3、更新随机默认文案
        CommentConfigHolder.instance.commentConfig?.let { config ->
            val content = config.getRandomDefaultText()
            // A missing config or a null text leaves the title's previous text unchanged.
            if (content != null) {
                binding.title.text = content
            }
        }
    }
}
