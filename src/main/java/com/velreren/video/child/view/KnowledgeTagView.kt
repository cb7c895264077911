/*
 * Renders one navigation tab with an icon, a gradient mask, a title and a triangle marker. bind
 * reads navigation fields from the item's other-info map to set the width, title, colors and icon.
 * It then posts refreshOnLayout so the centering offset is measured after layout. Selection
 * changes go through setSelectedState, which waits for a posted refresh until updateOffset has
 * recorded a real offsetX. After that, updateSelected either sets or animates, over 180 ms, the
 * mask and background alpha, the title color, weight and shadow, the content gravity and
 * translation, and the triangle. The measured flag links these steps: applyIconState clears it on
 * every bind, and updateOffset sets it once widths are known.
 */
package com.velreren.video.child.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.iqiyi.video.adview.R
import com.velreren.video.child.imageloader.FrescoImageView
import org.velreren.basecore.card.model.item._B

class KnowledgeTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Keywords are matched after trimming and lowercasing. The default gradient colors apply when
     * the item's colors are missing or fail to parse.
     */
    companion object {
        private val ALL_KEYWORDS = setOf("all", "all_content", "all_category")
        private val DEFAULT_START_COLOR = Color.parseColor("#33000000")
        private val DEFAULT_END_COLOR = Color.parseColor("#11000000")
        private val SHADOW_COLOR = Color.parseColor("#33000000")
    }

    private val rootView: View
    private val container: FrameLayout
    private val iconView: FrescoImageView
    private val maskView: GradientMaskView
    private val contentLayout: LinearLayout
    private val backgroundView: View
    private val titleView: TextView
    private val triangleView: KnowledgeTriangleIndicatorView

    /**
     * titleColor is the unselected title color and also tints the triangle. offsetX is the shift
     * that centers the title when selected. measured records whether offsetX came from a real
     * layout.
     */
    private var item: _B? = null
    private var navigationId: String? = null
    private var isAllTab = false
    private var titleColor = ContextCompat.getColor(context, R.color.p_color_333333)
    private var selected = false
    private var offsetX = 0f
    private var measured = false
    private var textVisible = true

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Because attachToRoot is true, inflate returns the root passed in, so rootView refers to
        // this tab itself.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_knowledge_work_tab_item, this, true)
        container = findViewById(R.id.tab_container)
        iconView = findViewById(R.id.iv_icon)
        maskView = findViewById(R.id.view_mask)
        contentLayout = findViewById(R.id.tab_content)
        backgroundView = findViewById(R.id.view_background)
        titleView = findViewById(R.id.tv_title)
        triangleView = findViewById(R.id.v_triangle)
        isClickable = true
        isFocusable = true
    }

    /**
     * The shadow is used only while selected, with a p_w_2 radius and no offset. A zero radius
     * with a transparent color removes it.
     */
    private fun applyShadow(enabled: Boolean) {
        if (enabled) {
            val radius = resources.getDimension(R.dimen.p_w_2)
            titleView.setShadowLayer(radius, 0f, 0f, SHADOW_COLOR)
        } else {
            titleView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
    }

    /**
     * For example, a navigation_id of " Arts " normalizes to "arts" and gets width p_w_82, while
     * other ids get p_w_114. minimumWidth is reset so the fixed width wins. If the container has
     * no layout params yet, no width is set.
     */
    fun bind(item: _B, selected: Boolean, placeholder: Drawable?) {
        this.item = item
        navigationId = item.getStrOtherInfo("navigation_id")
        val targetWidth = if (isAllOrArts(navigationId)) {
            resources.getDimensionPixelSize(R.dimen.p_w_82)
        } else {
            resources.getDimensionPixelSize(R.dimen.p_w_114)
        }
        container.minimumWidth = 0
        val layoutParams = container.layoutParams
        layoutParams?.width = targetWidth
        container.layoutParams = layoutParams

        // The title falls back in order through navigation_title, txt, _id, navigationId, and
        // finally an empty string. For example, an empty navigation_title with a txt of "Music"
        // gives "Music".
        val title = item.getStrOtherInfo("navigation_title").takeUnless { it.isNullOrEmpty() }
            ?: item.txt?.takeIf { it.isNotEmpty() }?.toString()
            ?: item._id?.takeIf { it.isNotEmpty() }?.toString()
            ?: navigationId.orEmpty()

        titleView.text = title
        // All tabs are drawn without mask or background (see applyIconState).
        isAllTab = isAllCategory(navigationId, title)

        titleColor = parseColorOrNull(item.getStrOtherInfo("navigation_title_color"))
            ?: ContextCompat.getColor(context, R.color.p_color_333333)
        titleView.setTextColor(titleColor)

        val startColor = parseColorOrNull(item.getStrOtherInfo("navigation_start_color"))
            ?: DEFAULT_START_COLOR
        val endColor = parseColorOrNull(item.getStrOtherInfo("navigation_end_color"))
            ?: DEFAULT_END_COLOR
        maskView.setGradientColors(startColor, endColor)

        val iconUrl = item.getStrOtherInfo("navigation_url")
        textVisible = shouldShowText(navigationId, title)
        applyIconState(textVisible, iconUrl, isAllTab, placeholder)
        // The triangle is tinted with the unselected title color, and updateSelected keeps it that
        // way.
        triangleView.setTriangleColor(titleColor)

        // The selection state is applied only after layout, because the offset needs real widths.
        post { refreshOnLayout(selected) }
    }

    /**
     * Before measurement, a refresh is posted that re-measures and applies the state without
     * animation. After measurement, the animate flag is honoured.
     */
    fun setSelectedState(newSelected: Boolean, animate: Boolean) {
        if (!measured) {
            post { refreshOnPost(newSelected) }
        } else {
            updateSelected(newSelected, animate)
        }
    }

    fun getIconDrawable(): Drawable? = iconView.getCurrentDrawableCopy()

    /**
     * The drawable becomes the placeholder, not the loaded image, and null clears it.
     */
    fun setIconDrawable(drawable: Drawable?) {
        if (drawable != null) {
            iconView.setPlaceholderDrawable(drawable)
        } else {
            iconView.clearPlaceholder()
        }
        iconView.invalidate()
    }

    /**
     * The mask and background are enabled only when the icon is visible and the tab is not an All
     * tab.
     */
    private fun applyIconState(visible: Boolean, url: String?, isAllTab: Boolean, placeholder: Drawable?) {
        container.minimumWidth = 0
        iconView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        maskView.setMaskEnabled(visible && !isAllTab)
        backgroundView.visibility = if (visible && !isAllTab) View.VISIBLE else View.GONE
        // A hidden background is forced to zero alpha so later non-animated or animated passes
        // start from it.
        if (backgroundView.visibility != View.VISIBLE) {
            backgroundView.alpha = 0f
        }
        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.p_w_14)
        contentLayout.setPadding(
            horizontalPadding,
            contentLayout.paddingTop,
            resources.getDimensionPixelOffset(R.dimen.p_w_14),
            contentLayout.paddingBottom
        )
        // The placeholder is set before the URL so it shows while loading. An empty URL clears any
        // earlier image.
        if (visible) {
            if (placeholder != null) {
                iconView.setPlaceholderDrawable(placeholder)
            } else {
                iconView.clearPlaceholder()
            }
            iconView.invalidate()
            if (!url.isNullOrEmpty()) {
                iconView.setImageUrl(url)
            } else {
                iconView.setImageURI(null as Uri?)
            }
        } else {
            iconView.setImageURI(null as Uri?)
            iconView.clearPlaceholder()
        }
        // Cleared so the next setSelectedState re-measures; the new title and width can change
        // offsetX.
        measured = false
    }

    /**
     * This and refreshOnPost do the same work: measure, then apply the state without animation.
     */
    private fun refreshOnLayout(newSelected: Boolean) {
        updateOffset()
        updateSelected(newSelected, false)
    }

    private fun refreshOnPost(newSelected: Boolean) {
        updateOffset()
        updateSelected(newSelected, false)
    }

    /**
     * Example: a container 200 wide has center 100. A title with left 20 and width 60 has center
     * 50, so offsetX is 50. If either width is still zero, measured stays false and the offset is
     * 0.
     */
    private fun updateOffset() {
        if (!textVisible) {
            offsetX = 0f
            measured = true
            return
        }
        val containerWidth = container.width
        val titleWidth = titleView.width
        if (containerWidth > 0 && titleWidth > 0) {
            val containerCenter = containerWidth / 2f
            val titleCenter = titleView.left + titleWidth / 2f
            offsetX = containerCenter - titleCenter
            measured = true
        } else {
            offsetX = 0f
            measured = false
        }
    }

    /**
     * The early return applies only to animated calls. Non-animated calls always reapply, which
     * restores every view property after a rebind.
     */
    private fun updateSelected(newSelected: Boolean, animate: Boolean) {
        if (selected == newSelected && animate) {
            return
        }
        selected = newSelected
        val targetAlpha = if (newSelected) 1f else 0f
        val targetColor = if (newSelected) Color.WHITE else titleColor
        val targetGravity = if (newSelected) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        val targetTranslation = if (newSelected) offsetX else 0f
        setBoldText(newSelected)
        applyShadow(newSelected)
        val iconVisible = textVisible
        val backgroundVisible = backgroundView.visibility == View.VISIBLE

        if (!animate) {
            // The mask is shown only when the icon is visible and the tab is unselected.
            maskView.alpha = if (iconVisible) if (newSelected) 0f else 1f else 0f
            if (backgroundVisible) {
                backgroundView.alpha = if (newSelected) 0f else 1f
            } else {
                backgroundView.alpha = 0f
            }
            triangleView.visibility = if (newSelected) View.VISIBLE else View.INVISIBLE
            triangleView.alpha = targetAlpha
            titleView.setTextColor(targetColor)
            contentLayout.gravity = targetGravity
            contentLayout.translationX = targetTranslation
            triangleView.setTriangleColor(titleColor)
            return
        }

        if (iconVisible) {
            maskView.animate().alpha(if (newSelected) 0f else 1f).setDuration(180).start()
            if (backgroundVisible) {
                backgroundView.animate().alpha(if (newSelected) 0f else 1f).setDuration(180).start()
            } else {
                backgroundView.animate().cancel()
                backgroundView.alpha = 0f
            }
        } else {
            maskView.animate().cancel()
            backgroundView.animate().cancel()
            maskView.alpha = 0f
            backgroundView.alpha = 0f
        }

        // When deselecting, gravity switches to START right away while the translation eases back
        // to 0. When selecting, CENTER is applied as the animation starts.
        if (!newSelected) {
            contentLayout.gravity = targetGravity
        }
        contentLayout.animate()
            .translationX(targetTranslation)
            .setDuration(180)
            .withStartAction {
                if (newSelected) {
                    contentLayout.gravity = targetGravity
                }
            }
            .withEndAction {
                if (!newSelected) {
                    contentLayout.gravity = targetGravity
                }
            }
            .start()

        // The animation starts from the color currently shown, so an interrupted change continues
        // from where it stopped.
        val currentColor = titleView.currentTextColor
        if (currentColor != targetColor) {
            ValueAnimator.ofArgb(currentColor, targetColor).apply {
                duration = 180
                addUpdateListener { titleView.setTextColor(it.animatedValue as Int) }
                start()
            }
        }

        // When the triangle is already hidden and the tab is deselecting, it is set directly with
        // no animation.
        if (triangleView.visibility != View.VISIBLE && !newSelected) {
            triangleView.visibility = View.INVISIBLE
            triangleView.alpha = 0f
        } else {
            triangleView.animate()
                .alpha(targetAlpha)
                .setDuration(180)
                .withStartAction {
                    if (newSelected) {
                        triangleView.visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (!newSelected) {
                        triangleView.visibility = View.INVISIBLE
                    }
                }
                .start()
        }
        triangleView.setTriangleColor(titleColor)
    }

    /**
     * Fake bold thickens strokes on the existing typeface. invalidate forces a redraw with the
     * changed paint.
     */
    private fun setBoldText(isBold: Boolean) {
        titleView.paint.isFakeBoldText = isBold
        titleView.invalidate()
    }

    /**
     * Returns true for every input, so each bind shows the icon and measures the offset.
     */
    private fun shouldShowText(navigationId: String?, title: String): Boolean = true

    /**
     * A trimmed title equal to the literal, or an id in ALL_KEYWORDS, marks the All tab.
     */
    private fun isAllCategory(navigationId: String?, title: String): Boolean {
        if (title.trim() == "全部") {
            return true
        }
        val normalized = navigationId?.trim()?.lowercase()
        return normalized in ALL_KEYWORDS
    }

    /**
     * Used only to choose the narrower tab width.
     */
    private fun isAllOrArts(navigationId: String?): Boolean {
        val normalized = navigationId?.trim()?.lowercase()
        return normalized == "all" || normalized == "arts"
    }

    /**
     * Color.parseColor throws IllegalArgumentException on formats it cannot read. That case, like
     * a null or empty input, returns null so callers fall back to defaults.
     */
    private fun parseColorOrNull(colorString: String?): Int? {
        if (colorString.isNullOrEmpty()) {
            return null
        }
        return try {
            Color.parseColor(colorString)
        } catch (ex: IllegalArgumentException) {
            null
        }
    }
}
