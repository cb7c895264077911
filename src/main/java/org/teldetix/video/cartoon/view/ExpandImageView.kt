/*
 * Stacks the images from a comma-separated URL list in a card, loading each with ImageLoader. Once
 * the loaded images grow tall enough, the card collapses to a fixed height. Tapping the container
 * toggles expanded, updates the label, notifies ExpandListener and sends a pingback. setImages
 * clears earlier views and bumps loadGeneration, so callbacks from an older call are ignored.
 * Tapping a loaded image pauses playback for the given position and opens an ImagePreviewDialog,
 * which resumes playback on dismiss.
 */
package org.teldetix.video.cartoon.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.R
import ui.binding.CardBinding
import app.dialog7.ImagePreviewDialog
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import app.pingback3.PingbackHelper
import app.util9.scale
import app.util9.LayoutSizeUtil

class ExpandImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    interface ExpandListener {
        fun onExpandChanged(expanded: Boolean)
    }

    private lateinit var binding: CardBinding
    private var babelStatics: BabelStatics? = null
    private var position = 0
    private var expandListener: ExpandListener? = null

    /**
     * Example: if getThirdScreenWidth() returns 360 and cardHorizontalPadding is 16, this is 328,
     * and the collapsed card height is 1.8 times that, 590 px.
     */
    private val maxCollapsedHeight =
        LayoutSizeUtil.getThirdScreenWidth() - AppContext.getAppContext().resources.getDimensionPixelOffset(
            R.dimen.cardHorizontalPadding
        ) * 2
    private var expanded = false
    private var contentHeight = 0
    /**
     * Incremented by each setImages call; load callbacks compare the value they captured against
     * it.
     */
    private var loadGeneration = 0

    init {
        val inflater = LayoutInflater.from(context)
        binding = CardBinding.inflate(inflater, this)

        binding.container.setOnClickListener {
            expanded = !expanded
            refreshLayout()
            expandListener?.onExpandChanged(expanded)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics, "jianjie", "image_more"
                )
            )
        }
    }

    private fun checkCollapse() {
        // Collapsing is applied only once the summed image heights exceed the collapsed height.
        // Shorter content keeps the wrap_content height set while resetting.
        if (contentHeight > maxCollapsedHeight * 1.8f) {
            refreshLayout()
        }
    }

    private fun createImageView(): FrescoImageView {
        return FrescoImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.MATRIX
        }
    }

    private fun resetImages() {
        binding.layout.removeAllViews()
        refreshLayout()
        expanded = false
        contentHeight = 0
    }

    private fun refreshLayout() {
        if (binding.layout.childCount == 0) {
            binding.container.visibility = GONE
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning layoutParams makes the view request a new layout with the changed
            // height.
            layoutParams = layoutParams
        } else {
            binding.container.visibility = VISIBLE
            val containerParams = layoutParams
            // The cast relies on binding.layout sitting in a RelativeLayout, since LayoutParams
            // here resolves to RelativeLayout.LayoutParams.
            val headerParams = binding.layout.layoutParams as LayoutParams
            if (expanded) {
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.text.text = "收起"
                binding.text.isSelected = true

                val resources = AppContext.getAppContext().resources
                headerParams.bottomMargin =
                    resources.getDimensionPixelOffset(R.dimen.expandedBottomMargin)
            } else {
                containerParams.height = (maxCollapsedHeight * 1.8f).toInt()
                binding.text.text = "查看更多"
                binding.text.isSelected = false
                headerParams.bottomMargin =
                    0
            }
            layoutParams = containerParams
            binding.layout.layoutParams = headerParams
        }
    }

    fun setImages(
        imgString: String, position: Int, babelStatics: BabelStatics
    ) {
        // Each entry is used as given, without trimming, and gets its own image view.
        val imgArray = imgString.split(",")
        this.position = position
        this.babelStatics = babelStatics
        resetImages()
        // Captured by every callback created in this call, so loads started by an earlier call
        // fail the check below once this call has run.
        val generation = ++loadGeneration
        for (i in imgArray.indices) {
            val imageView = createImageView()
            // The click handler reads this URL back from the tag to open the preview.
            imageView.tag = imgArray[i]
            ImageLoader.loadBitmapDefault(
                AppContext.getAppContext(),
                imgArray[i],
                object : ImageLoadCallback {
                    override fun onSuccess(url: String?, bitmap: Bitmap?) {
                        if (generation != loadGeneration) {
                            return
                        }
                        // Loads that finish while the whole view is hidden are skipped.
                        if (this@ExpandImageView.visibility == GONE) {
                            return
                        }
                        bitmap?.let {
                            val width = measuredWidth
                            // Images that arrive before the view has a measured width are dropped:
                            // they are neither shown nor counted in contentHeight.
                            if (width > 0) {
                                val scaledBitmap = it.scale(width, false)
                                imageView.setImageBitmap(scaledBitmap)
                                imageView.setOnClickListener {
                                    val tag = it.tag as String?
                                    if (tag != null) {
                                        PlayerUiHandler.getInstance(position).pausePlayback(true, 1, false)
                                        val dialog = ImagePreviewDialog(context, babelStatics, tag)
                                        dialog.setOnDismissListener {
                                            PlayerUiHandler.getInstance(position).pausePlayback(false, 1, false)
                                        }
                                        dialog.show()
                                    }
                                }
                                // Running total of the loaded heights; each successful load
                                // rechecks whether to collapse.
                                contentHeight += scaledBitmap.height
                                checkCollapse()
                            }
                        }
                    }

                    override fun onFailure(url: String?) {

                    }
                })
            // Views are added immediately in URL order, so their order does not depend on which
            // load finishes first.
            binding.layout.addView(imageView)
        }
    }

    fun setExpandListener(expandListener: ExpandListener) {
        this.expandListener = expandListener
    }
}
