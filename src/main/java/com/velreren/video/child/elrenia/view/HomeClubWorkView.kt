/*
 * Shows one work card with a cover image, a title, a ticket count and a video badge. bindItem
 * fills in the text and the badge at once, but it posts the cover load to run after layout,
 * because the card's width is computed from its measured height. The cover URL is stored as the
 * image view's tag before the load starts, and CoverLoadCallback checks it so that a bitmap
 * arriving after the view was rebound is dropped. The callback then chooses the scale type from
 * the bitmap's aspect ratio and loads the image into the cover.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.iqiyi.video.upload.R
import com.velreren.video.child.app.AppContextHolder
import com.velreren.video.child.databinding.HomeClubWorkBinding
import com.velreren.video.child.imageloader.BitmapHelper
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.utils.StringUtils
import app.log5.ListUtils
import org.teldetix.video.cartoon.view.RoundedBackgroundDrawable
import org.velreren.basecore.card.model.item._B

class HomeClubWorkView : RelativeLayout {
    private val binding = HomeClubWorkBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun updateLayoutParams() {
        val layoutParams = this.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = AppContextHolder.getAppContext().resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        // Width is 0.72 of the current height, so a card 250px tall becomes 180px wide; before
        // layout the height is 0 and the width would be 0.
        layoutParams.width = (height * 0.72).toInt()
        this.layoutParams = layoutParams
    }

    private fun loadItemImage(item: _B) {
        updateLayoutParams()
        // The tag records which URL this cover should show now, so CoverLoadCallback can tell a
        // current result from one that arrives too late.
        binding.workCover.setTag(item.img)
        ImageLoader.load(context, item.img, CoverLoadCallback(this, item))
    }

    fun bindItem(item: _B) {
        // The badge is shown for video items and hidden otherwise, so a reused view reflects the
        // current item.
        binding.videoIcon.visibility = if (item.getStrOtherInfo("isVideo") == "true") VISIBLE else GONE
        // The load is posted so it runs after layout, when the height used by updateLayoutParams
        // is known.
        post { loadItemImage(item) }
        // The first meta entry is the title; with no meta the title is cleared so a reused view
        // does not keep the old text.
        if (!ListUtils.isEmpty(item.meta)) {
            binding.titleText.setText(item.meta[0].text)
        } else {
            binding.titleText.setText("")
        }
        binding.ticketText.setText(StringUtils.formatTicket(item.getStrOtherInfo("ticket")))
    }

    class CoverLoadCallback(private val view: HomeClubWorkView, private val item: _B) : ImageLoadCallback {
        override fun onBitmapLoaded(imageUrl: String, bitmap: Bitmap) {
            // The cover may have been rebound to another image in the meantime
            if (!StringUtils.isSameUrl(view.binding.workCover.tag.toString(), imageUrl)) return
            if (BitmapHelper.isInvalid(bitmap)) return
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            // A zero height would make the ratio undefined, so such a bitmap leaves the cover
            // unchanged.
            if (height != 0f) {
                val ratio = width / height
                // A ratio of 0.75 or more, e.g. 600x800 (0.75), fits the whole image over a
                // rounded background drawn from the bitmap; a narrower one, e.g. 450x800 (0.5625),
                // is center-cropped to fill the cover.
                if (ratio >= 0.75) {
                    val hierarchy = GenericDraweeHierarchyBuilder(view.context.resources)
                            .setBackground(RoundedBackgroundDrawable(view.context, view.binding.workCover, bitmap,
                                    AppContextHolder.getAppContext().resources.getDimension(R.dimen.dimen_8dp)))
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .build()
                    view.binding.workCover.hierarchy = hierarchy
                    view.binding.workCover.loadImage(item.img)
                } else {
                    view.binding.workCover.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    view.binding.workCover.loadImage(item.img)
                }
            }
        }

        /**
         * On failure the cover keeps whatever it showed before.
         */
        override fun onLoadFailed(code: String) {}
    }
}
