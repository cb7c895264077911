/*
 * Shows one club video as a poster with a title and a duration. The layout is chosen once at
 * construction: the large-screen layout, the phone rebuild layout or the default. bindItem tags
 * the image view with the URL and loads the bitmap. On success it picks a scale mode from the
 * aspect ratio before giving the URL to the Fresco view; on failure it sets a placeholder. The
 * caller then sizes the view with applyHeight or applyWidth. Both read the existing layout params,
 * so a parent must have set them first.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import app.dialog7.RoundedBlurDrawable
import app.util6.DeviceUtils2
import app.util6.TextHelper
import com.velreren.video.child.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.BitmapUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.view.FontTextView
import app.globals.AppContext
import org.velreren.basecore.card.model.item._B

class ClubVideoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val image: FrescoImageView
    private val container: FrameLayout
    private val durationText: FontTextView
    private val titleText: FontTextView

    /**
     * The inflate must come first, because the four lookups below search its children. The
     * large-screen layout wins when both conditions are true.
     */
    init {
        when {
            DeviceUtils2.isLargeScreen() -> LayoutInflater.from(context).inflate(R.layout.card_start_club_video_item_view_oldman, this, true)
            CartoonConstants.phone_rebuild -> LayoutInflater.from(context).inflate(R.layout.card_start_club_video_item_view_rebuild, this, true)
            else -> LayoutInflater.from(context).inflate(R.layout.card_start_club_video_item_view, this, true)
        }
        image = findViewById(R.id.image)
        container = findViewById(R.id.container)
        durationText = findViewById(com.iqiyi.video.adview.R.id.tv_duration)
        titleText = findViewById(R.id.title)
    }

    /**
     * Formats seconds as minutes plus zero-padded seconds, with no hours. For example, 125 gives
     * 2:05 and 3725 gives 62:05.
     */
    private fun formatDuration(duration: Int): String {
        val minutes = duration / 60
        val seconds = duration - (minutes * 60)
        return "$minutes:${if (seconds < 10) "0$seconds" else "$seconds"}"
    }

    fun bindItem(item: _B) {
        // The tag holds the latest URL. If the view is reused, onSuccess ignores a late callback
        // from an earlier bind.
        image.tag = item.img
        ImageLoader.loadBitmapDefault(context, item.img, object : ImageLoadCallback {
            override fun onSuccess(imageUrl: String, bitmap: Bitmap) {
                if (TextHelper.contentEquals(image.tag.toString(), imageUrl) && !BitmapUtils.isEmptyBitmap(bitmap)
                    && bitmap.height != 0) {
                    // A width-to-height ratio of at least 0.75, e.g. 300x400, fits the poster
                    // inside a rounded blurred background built from the same bitmap. A narrower
                    // poster, e.g. 300x500 at 0.6, fills the view by center crop.
                    if ((bitmap.width * 1f / bitmap.height) >= 0.75) {
                        val hierarchy: GenericDraweeHierarchy = GenericDraweeHierarchyBuilder(context.resources)
                                .setBackground(
                                    RoundedBlurDrawable(
                                        context, image, bitmap,
                                        AppContext.get().resources.getDimension(R.dimen.dp_8_5)
                                    )
                                )
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                .build()
                        image.hierarchy = hierarchy
                        image.setImageUrl(item.img)
                    } else {
                        image.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        image.setImageUrl(item.img)
                    }
                }
            }

            override fun onFailure(code: String) {
                image.hierarchy.setPlaceholderImage(R.drawable.playlist_default)
            }
        })
        // The title is written only when the first meta text is non-empty, and the duration only
        // when it is also positive. Otherwise the views keep what an earlier bind left.
        item.meta?.let { texts ->
            if (texts.size > 0) {
                texts[0].let { t ->
                    if (!TextUtils.isEmpty(t.text)) {
                        titleText.text = t.text
                        val duration = item.getIntOtherInfo("duration")
                        if (duration > 0) {
                            durationText.text = formatDuration(duration)
                        }
                    }

                }
            }

        }

    }

    /**
     * The width applies the 0.72 ratio to the height minus the dp_55 strip. Example: height 400,
     * with dp_55 at 110 px, gives (400 - 110) * 0.72 = 208 px.
     */
    fun applyHeight(itemHeight: Int) {
        val lp = layoutParams
        lp.height = itemHeight
        lp.width =
            ((itemHeight - AppContext.get().resources.getDimensionPixelOffset(R.dimen.dp_55)) * 0.72f).toInt()
        layoutParams = lp
    }

    fun applyWidth(width: Int) {
        val lp = layoutParams
        lp.width = width
        // The height inverts the 0.72 ratio and adds two dp offsets. The offsets differ between
        // the default or large-screen layouts and the phone rebuild layout. Example: width 216
        // gives 300 plus the offsets.
        lp.height = if (!CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen()) {
            (width / 0.72f + AppContext.get().resources
                .getDimensionPixelOffset(R.dimen.dp_22) +
                    AppContext.get().resources
                        .getDimensionPixelOffset(R.dimen.dp_43)).toInt()
        } else {
            (width / 0.72f + AppContext.get().resources
                .getDimensionPixelOffset(R.dimen.dp_36) +
                    AppContext.get().resources
                        .getDimensionPixelOffset(R.dimen.dp_8_5)).toInt()
        }
        layoutParams = lp
    }
}
