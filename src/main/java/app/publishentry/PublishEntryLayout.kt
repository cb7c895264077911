/*
 * Builds a row of tappable publish entries inside entryContainer, each an icon from the app assets
 * over a one-line bold title, and adjusts the cancel button's top margin and the canvas's bottom
 * padding. showEntries runs first: it creates the frames, sets their top margins for the screen
 * class and entry count, and posts the cancel button's touch enlargement. positionEntries later
 * sets each frame's left margin from centers computed against animationCanvas's measured size.
 * Clicks reach the caller as the entry's PublishEntryType.
 */
package app.publishentry

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velreren.video.child.elrenia.publishentry.PublishEntryType

import app.resources6.R
import app.util6.DeviceUtils2
import app.util6.setDebouncedClickListener

import java.util.Locale

import kotlin.math.min
import kotlin.math.roundToInt

internal class PublishEntryLayout(
    private val activity: Activity,
    val animationCanvas: LinearLayout,
    private val entryContainer: FrameLayout,
    private val cancelButton: TextView,
) {

    /**
     * Frames in entry order; an index here matches the index into the result of
     * computeEntryCenters.
     */
    val entryViews = mutableListOf<View>()

    private fun dispatchEntryClick(
        onEntryClick: (PublishEntryType) -> Unit,
        entry: PublishEntry,
        view: View,
    ) {
        val clickAction = onEntryClick
        clickAction(entry.type)
    }

    /**
     * All frames are added before updateLayoutMetrics runs, because its margins depend on the
     * total count.
     */
    fun showEntries(
        entries: List<PublishEntry>,
        onEntryClick: (PublishEntryType) -> Unit,
    ) {
        for (entry in entries) {
            addEntryView(entry, onEntryClick)
        }
        updateLayoutMetrics(entries.size)
        postTouchDelegate()
    }

    /**
     * leftMargin is the center minus half the frame width, e.g. a center of 156 and a width of 54
     * px give 129. Frames beyond the computed centers fall back to even spacing, width × (index +
     * 1) / (count + 1).
     */
    fun positionEntries() {
        val centers = computeEntryCenters(entryViews.size)
        entryViews.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            val fallbackCenter = animationCanvas.width * (index + 1f) / (entryViews.size + 1f)
            layoutParams.leftMargin = (centers.getOrNull(index) ?: fallbackCenter).minus(layoutParams.width / 2f).roundToInt()
            view.layoutParams = layoutParams
            view.translationY = 0f
        }
    }

    private fun addEntryView(
        entry: PublishEntry,
        onEntryClick: (PublishEntryType) -> Unit,
    ) {
        // Frame width is the larger of the icon size and a screen-class minimum.
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val iconSize = getDimen(if (isLargeScreen) R.dimen.d_88 else R.dimen.d_54)
        val titleTopMargin = getDimen(if (isLargeScreen) R.dimen.d_44 else R.dimen.d_16)
        val titleHeight = getDimen(if (isLargeScreen) R.dimen.d_26 else R.dimen.d_18)
        val entryWidth = maxOf(iconSize, getDimen(if (isLargeScreen) R.dimen.d_56 else R.dimen.d_32))

        val entryFrame = FrameLayout(activity).apply {
            id = entry.viewId
            contentDescription = activity.getString(entry.contentDescriptionRes)
            setDebouncedClickListener {
                dispatchEntryClick(onEntryClick, entry, it)
            }
        }

        val iconView = ImageView(activity).apply {
            // Hidden from accessibility so only the frame's content description is announced.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            scaleType = ImageView.ScaleType.FIT_XY
            setImageDrawable(loadEntryIcon(entry))
        }
        entryFrame.addView(
            iconView,
            FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP or Gravity.CENTER_HORIZONTAL),
        )

        val titleView = TextView(activity).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            gravity = Gravity.CENTER
            includeFontPadding = false
            isSingleLine = true
            setText(entry.contentDescriptionRes)
            setTextColor(ContextCompat.getColor(activity, R.color.entry_title_text))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimension(if (isLargeScreen) R.dimen.d_16 else R.dimen.d_15),
            )
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }
        // The title spans the frame width, and its top margin is the icon size plus the gap.
        val titleParams = FrameLayout.LayoutParams(LAYOUT_MATCH_PARENT, titleHeight, Gravity.TOP)
        titleParams.topMargin = iconSize + titleTopMargin
        entryFrame.addView(
            titleView,
            titleParams,
        )

        // updateLayoutMetrics reads this height to place the second row.
        entryFrame.layoutParams = FrameLayout.LayoutParams(
            entryWidth,
            titleParams.topMargin + titleHeight,
        )
        entryContainer.addView(entryFrame)
        entryViews += entryFrame
    }

    /**
     * Only a small screen with exactly five entries gets two rows: indices 3 and 4 move down by
     * one frame height plus a d_46 gap, while 0 to 2 keep iconTopMargin.
     */
    private fun updateLayoutMetrics(entryCount: Int) {
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        val iconTopMargin = getDimen(if (isLargeScreen) R.dimen.d_92 else R.dimen.d_88)
        val secondRowTopMargin = getDimen(R.dimen.d_46)
        entryViews.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = if (!isLargeScreen && entryCount == 5 && index >= 3) {
                iconTopMargin + layoutParams.height + secondRowTopMargin
            } else {
                iconTopMargin
            }
            view.layoutParams = layoutParams
        }

        // Large screens are checked first, so five entries there still use d_10; only small
        // screens with five entries use d_48.
        val cancelTopMargin = getDimen(
            when {
                isLargeScreen -> R.dimen.d_10
                entryCount == 5 -> R.dimen.d_48
                else -> R.dimen.d_14
            },
        )
        val cancelLayoutParams = cancelButton.layoutParams as LinearLayout.LayoutParams
        cancelLayoutParams.topMargin = cancelTopMargin
        cancelButton.layoutParams = cancelLayoutParams

        val bottomPadding = getDimen(if (isLargeScreen) R.dimen.d_26 else R.dimen.d_64)
        animationCanvas.setPadding(0, 0, 0, bottomPadding)
    }

    private fun getDimen(resId: Int): Int = activity.resources.getDimensionPixelSize(resId)

    // Grows the cancel button's touch area up to the minimum touch size.
    private fun postTouchDelegate() {
        // Posted so the hit rectangle is read after layout has sized the button.
        animationCanvas.post {
            val touchArea = Rect()
            cancelButton.getHitRect(touchArea)
            val minTouchSize = getDimen(R.dimen.min_touch_size)
            // Negative insets grow each side by half the shortfall: a 40 by 30 px button with a 48
            // px minimum grows by 4 and 9 px to 48 by 48, and a side already large enough is
            // unchanged.
            touchArea.inset(
                -((minTouchSize - touchArea.width()).coerceAtLeast(0) / 2),
                -((minTouchSize - touchArea.height()).coerceAtLeast(0) / 2),
            )
            animationCanvas.touchDelegate = TouchDelegate(touchArea, cancelButton)
        }
    }

    /**
     * Returns null instead of throwing when opening, decoding or cropping fails, which leaves the
     * ImageView empty.
     */
    private fun loadEntryIcon(entry: PublishEntry): Drawable? {
        return try {
            activity.assets.open(ASSET_IMAGE_DIR.format(Locale.US, entry.assetName)).use { inputStream ->
                val sourceBitmap = BitmapFactory.decodeStream(inputStream) ?: return@use null
                val cropRect = entry.iconCrop.computeCropRect(sourceBitmap.width, sourceBitmap.height)
                if (cropRect.width() <= 0 || cropRect.height() <= 0) {
                    sourceBitmap.recycle()
                    return@use null
                }
                val trimmedBitmap = Bitmap.createBitmap(
                    sourceBitmap,
                    cropRect.left,
                    cropRect.top,
                    cropRect.width(),
                    cropRect.height(),
                )
                // createBitmap may return the source itself when the crop covers the whole image,
                // so the source is recycled only if a copy was made.
                if (trimmedBitmap != sourceBitmap) {
                    sourceBitmap.recycle()
                }
                BitmapDrawable(activity.resources, trimmedBitmap)
            }
        } catch (e: Exception) {
            null
        }
    }

    // Horizontal centers of the entry views, scaled from reference layouts to the canvas.
    private fun computeEntryCenters(entryCount: Int): FloatArray {
        // Three or five entries on a large screen and five on a small one scale fixed centers by
        // width alone; other cases fit a composition by both width and height.
        val isLargeScreen = DeviceUtils2.isLargeScreen()
        return when {
            isLargeScreen && entryCount == 3 -> scaleCenters(512f, threeEntryCenters)
            entryCount == 5 -> scaleCenters(
                if (DeviceUtils2.isLargeScreen()) 512f else 360f,
                if (DeviceUtils2.isLargeScreen()) fiveEntryCenters else fiveEntryOffsets,
            )
            else -> {
                val spec = specFor(entryCount)
                // E.g. two entries on a 1080 by 1460 px canvas: scale = min(1080/1119, 1460/730) ≈
                // 0.965, offset 0, centers ≈ 349 and 719 px; the offset centers the composition
                // when height limits the scale.
                val scale = min(animationCanvas.width / spec.width, animationCanvas.height / 730f)
                val horizontalOffset = (animationCanvas.width - spec.width * scale) / 2f
                FloatArray(spec.entryCenters.size) { index ->
                    horizontalOffset + scale * spec.entryCenters[index]
                }
            }
        }
    }

    /**
     * E.g. a 720 px canvas against 360 doubles the five small-screen offsets to 156, 360, 564,
     * 256, 464.
     */
    private fun scaleCenters(
        scaleWidth: Float,
        centers: FloatArray,
    ): FloatArray {
        val scale = animationCanvas.width / scaleWidth
        return FloatArray(centers.size) { index -> scale * centers[index] }
    }


    /**
     * Any count besides two or three, including one or six and more, uses a four-entry spec chosen
     * by screen class.
     */
    private fun specFor(entryCount: Int): CompositionSpec {
        if (entryCount == 2) return twoEntrySpec
        if (entryCount == 3) return threeEntrySpec
        return if (DeviceUtils2.isLargeScreen()) fourEntryTallSpec else fourEntrySpec
    }

    /**
     * A reference width and the entry centers measured along it.
     */
    private data class CompositionSpec(
        val width: Float,
        val entryCenters: FloatArray,
    )

    companion object {
        private const val LAYOUT_MATCH_PARENT = FrameLayout.LayoutParams.MATCH_PARENT

        private const val ASSET_IMAGE_DIR = "images/%s"

        private val fourEntrySpec = CompositionSpec(
            width = 1119f,
            entryCenters = floatArrayOf(169f, 429f, 691f, 951f),
        )
        private val fourEntryTallSpec = CompositionSpec(
            width = 1630f,
            entryCenters = floatArrayOf(209.11f, 613.04f, 1016.96f, 1420.89f),
        )
        private val twoEntrySpec = CompositionSpec(
            width = 1119f,
            entryCenters = floatArrayOf(362f, 745f),
        )
        private val threeEntrySpec = CompositionSpec(
            width = 1119f,
            entryCenters = floatArrayOf(234f, 563f, 893f),
        )
        /**
         * Small-screen five-entry centers against a 360 width; the last two belong to the second
         * row.
         */
        private val fiveEntryOffsets = floatArrayOf(
            78f,
            180f,
            282f,
            128f,
            232f,
        )
        /**
         * Large-screen centers measured against a 512 width.
         */
        private val threeEntryCenters = floatArrayOf(190f, 256f, 322f)
        private val fiveEntryCenters = floatArrayOf(124f, 190f, 256f, 322f, 388f)
    }
}
