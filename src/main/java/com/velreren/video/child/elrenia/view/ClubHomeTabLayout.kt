/*
 * A clickable tab item that inflates its layout and takes its title text and an optional icon from
 * XML attributes. On large screens, adaptLayoutForPad swaps in larger dimensions for the icon, the
 * title and the content badge. Callers then drive the badge through setTabText and
 * setContentVisible. The selected state shows as a fake-bold title.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.R.dimen as DimenIds
import com.velreren.video.child.R
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import com.velreren.video.child.view.FontTextView

class ClubHomeTabLayout @JvmOverloads constructor(c: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(c, attrs, defStyleAttr) {
    private val contentText: FontTextView
    private val iconView: ImageView
    private val titleText: FontTextView
    init {
        LayoutInflater.from(c).inflate(LayoutIds.homeTabLayout, this, true)
        contentText = findViewById(ViewIds.tabContentId)!!
        iconView = findViewById(ViewIds.tabIconId)!!
        titleText = findViewById(ViewIds.tabTitleId)!!
        // run makes the TypedArray the receiver, so the attribute getters read from it, and
        // recycle() comes last, after every read.
        c.obtainStyledAttributes(attrs, R.styleable.ClubHomeTabLayout).run {
            val title = getString(R.styleable.ClubHomeTabLayout_clubHomeTabTitle)
            val icon = getResourceId(R.styleable.ClubHomeTabLayout_clubHomeTabIcon, 0)
            titleText.text = title
            // A resource id of 0 means the attribute is absent, so the icon set in the layout is
            // kept.
            if (icon != 0) {
                iconView.setImageResource(icon)
            }
            // TypedArray has no isClickable, so this line sets the tab view itself as clickable.
            isClickable = true
            recycle()
        }
        // This must run after the findViewById calls above, since it resizes the views they
        // return.
        adaptLayoutForPad()
    }
    private fun adaptLayoutForPad() {
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        // Small screens keep the sizes from the layout XML unchanged.
        if (!isLargeScreen) {
            return
        }
        AdPingbackSender.setViewSize(iconView, AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.tabIconSize),AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.tabIconSize))
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppContext.getApp().resources.getDimensionPixelSize(DimenIds.smallSize).toFloat())
        AdPingbackSender.setViewSize(contentText, LayoutParams.WRAP_CONTENT, AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.badgeHeight))
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppContext.getApp().resources.getDimensionPixelSize(DimenIds.mediumSize).toFloat())
        contentText.setPadding(AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.badgeHorizontalPadding),0, AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.badgeHorizontalPadding),0)
        // This assumes the badge's parent supplies MarginLayoutParams. Assigning the params back
        // makes the view apply the changed margin.
        contentText.layoutParams.let {
            it as MarginLayoutParams
            it.rightMargin = AppContext.getApp().resources.getDimensionPixelSize(DimenIds.badgeRightMargin)
            contentText.layoutParams = it
        }
        titleText.layoutParams.let {
            it as MarginLayoutParams
            it.topMargin = AppContext.getApp().resources.getDimensionPixelSize(DimenIds.titleTopMargin)
            titleText.layoutParams = it
        }
    }
    /**
     * Setting badge text always makes the badge visible, even if it was hidden before.
     */
    fun setTabText(text: CharSequence) {
        setContentVisible(true)
        contentText.text = text
    }
    fun setContentVisible(visible: Boolean) {
        contentText.visibility = if (visible) VISIBLE else GONE
    }
    /**
     * The super call keeps the normal selected state for drawables, and only the title switches to
     * fake bold.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        titleText.paint.isFakeBoldText = selected
    }
}
