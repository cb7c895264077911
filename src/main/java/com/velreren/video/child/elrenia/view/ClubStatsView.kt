/*
 * Shows four counts (works, likes, fans and follows) in a horizontal row inflated from a layout.
 * During construction it binds the child views, then sizes the count text, the label text and
 * every SlashDividerView in the tree from dimension resources chosen by
 * DeviceUtils2.isLargeScreen(). setCounts writes abbreviated numbers and leaves a field alone when
 * its value is negative. Text sizing goes through isInitialized checks because the label views may
 * be missing. Only the follow and fans panels can take click listeners.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import logging.Logger2
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.TextHelper
import com.velreren.video.child.view.SlashDividerView

/**
 * 统计数字视图控件
 * 
 * 显示关注、粉丝、作品、喜欢的数量统计
 */
class ClubStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned together in bindViews during init; setCounts uses tvWorksCount alone to decide
     * whether all four are ready.
     */
    private lateinit var tvFollowCount: TextView
    private lateinit var tvFansCount: TextView
    private lateinit var tvWorksCount: TextView
    private lateinit var tvLikeCount: TextView

    // 点击面板
    private lateinit var llFollowCount: View
    private lateinit var llFansCount: View
    
    /**
     * These may stay uninitialized when the inflated layout lacks them, so every access is guarded
     * by isInitialized.
     */
    private lateinit var tvFollowLabel: TextView
    private lateinit var tvFansLabel: TextView
    private lateinit var tvWorksLabel: TextView
    private lateinit var tvLikeLabel: TextView

    private val TAG = "ClubStatsView"

    /**
     * Order matters: bindViews must run before updateTextSizes, because setTextSizes silently
     * skips unbound fields, and the slash resize must follow inflate so the dividers exist in the
     * tree.
     */
    init {
        orientation = HORIZONTAL
        
        LayoutInflater.from(context).inflate(LayoutIds.clubStatsView, this, true)
        
        bindViews()
        updateTextSizes()
        updateSlashSizes()
    }

    /**
     * Reads width and height in pixels from dimension resources picked by screen class and applies
     * the same pair to every divider found.
     */
    private fun updateSlashSizes() {
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val width = resources.getDimensionPixelSize(
            if (isLargeScreen) DrawableResourceIds.drawableIdT0 else DrawableResourceIds.drawableIdJ1
        )
        val height = resources.getDimensionPixelSize(
            if (isLargeScreen) DrawableResourceIds.drawableIdLowerS else DrawableResourceIds.drawableIdJ
        )
        
        // 递归查找所有 SlashDividerView 并更新大小
        resizeViewTree(this, width, height)
    }

    /**
     * Depth-first walk from this view. A SlashDividerView that has layout params gets them
     * reassigned only when width or height actually differs, which avoids a needless relayout. One
     * without params falls back to setFixedSize. The walk also descends into a divider if it is
     * itself a ViewGroup.
     */
    private fun resizeViewTree(view: View, width: Int, height: Int) {
        if (view is SlashDividerView) {
            val lp = view.layoutParams
            if (lp != null) {
                var changed = false
                if (lp.width != width) {
                    lp.width = width
                    changed = true
                }
                if (lp.height != height) {
                    lp.height = height
                    changed = true
                }
                if (changed) {
                    view.layoutParams = lp
                }
            } else {
                view.setFixedSize(width, height)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                resizeViewTree(view.getChildAt(i), width, height)
            }
        }
    }

    /**
     * Picks a pair of dimension resources (count size, label size) by screen class and converts
     * them to pixels through setTextSizesFromResources.
     */
    private fun updateTextSizes() {
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        if (isLargeScreen) {
            setTextSizesFromResources(DrawableResourceIds.drawableIdLowerH, DrawableResourceIds.drawableIdJ1)
        } else {
            setTextSizesFromResources(DrawableResourceIds.drawableIdF, DrawableResourceIds.drawableIdLowerO)
        }
    }

    private fun bindViews() {
        tvFollowCount = findViewById(ViewIds.tvFollowCount)
        tvFansCount = findViewById(ViewIds.tvFansCount)
        tvWorksCount = findViewById(ViewIds.tvWorksCount)
        tvLikeCount = findViewById(ViewIds.tvLikeCount)
        
        // These two panels are the only click targets, and the listener setters use them without
        // an initialization check.
        llFollowCount = findViewById(ViewIds.llFollowCount)
        llFansCount = findViewById(ViewIds.llFansCount)

        // 标签视图可能不存在于布局中
        findViewById<TextView>(ViewIds.tvFollowLabel)?.let { tvFollowLabel = it }
        findViewById<TextView>(ViewIds.tvFansLabel)?.let { tvFansLabel = it }
        findViewById<TextView>(ViewIds.tvWorksLabel)?.let { tvWorksLabel = it }
        findViewById<TextView>(ViewIds.tvLikeLabel)?.let { tvLikeLabel = it }
    }

    /**
     * 设置统计数字
     * 
     * @param works 作品数
     * @param likes 获赞数
     * @param fans 粉丝数
     * @param follow 关注数
     */
    fun setCounts(works: Int, likes: Long, fans: Int, follow: Int) {
        // Guards a call made before bindViews has run by logging and returning with no text
        // changed.
        if (!::tvWorksCount.isInitialized) {
            Logger2.log(TAG, "views not initialized yet")
            return
        }
        
        // A negative argument means "keep the current text". For example, setCounts(12, -1, 3, 0)
        // updates works, fans and follow, shows 0 for follow, and leaves likes unchanged.
        if (works >= 0) {
            tvWorksCount.text = TextHelper.abbreviateWan(works.toString())
        }
        
        // likes is a Long, so it may exceed Int.MAX_VALUE. Like the others, it is passed to
        // abbreviateWan as its decimal string.
        if (likes >= 0) {
            tvLikeCount.text = TextHelper.abbreviateWan(likes.toString())
        }

        if (fans >= 0) {
            tvFansCount.text = TextHelper.abbreviateWan(fans.toString())
        }

        if (follow >= 0) {
            tvFollowCount.text = TextHelper.abbreviateWan(follow.toString())
        }
    }

    /**
     * 设置文字大小
     * 
     * @param countTextSize 数字字体大小
     * @param labelTextSize 标签字体大小
     */
    fun setTextSizes(countTextSize: Float, labelTextSize: Float) {
        // Sizes are in raw pixels (COMPLEX_UNIT_PX), so callers must pass values that are already
        // converted, as setTextSizesFromResources does.
        if (::tvFollowCount.isInitialized) tvFollowCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize)
        if (::tvFansCount.isInitialized) tvFansCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize)
        if (::tvWorksCount.isInitialized) tvWorksCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize)
        if (::tvLikeCount.isInitialized) tvLikeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize)

        if (::tvFollowLabel.isInitialized) tvFollowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        if (::tvFansLabel.isInitialized) tvFansLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        if (::tvWorksLabel.isInitialized) tvWorksLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        if (::tvLikeLabel.isInitialized) tvLikeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
    }
    
    /**
     * 从资源ID设置文字大小（更方便调用）
     * 
     * @param countSizeRes 数字字体大小资源ID
     * @param labelSizeRes 标签字体大小资源ID
     */
    fun setTextSizesFromResources(countSizeRes: Int, labelSizeRes: Int) {
        // getDimensionPixelSize rounds each dimension to whole pixels before it is widened to
        // Float.
        setTextSizes(
            resources.getDimensionPixelSize(countSizeRes).toFloat(),
            resources.getDimensionPixelSize(labelSizeRes).toFloat()
        )
    }

    /**
     * 设置粉丝统计区域点击监听
     */
    fun setFansClickListener(listener: View.OnClickListener?) {
        // Passing null removes the current listener.
        llFansCount.setOnClickListener(listener)
    }

    /**
     * 设置关注统计区域点击监听
     */
    fun setFollowClickListener(listener: View.OnClickListener?) {
        llFollowCount.setOnClickListener(listener)
    }
}
