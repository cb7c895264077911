package app.comment3

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.velreren.video.child.R
import app.util6.TextHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.imageloader.FrescoImageView
import java.lang.ref.WeakReference

/**
 * Helper wrapping [FrescoImageView] loads with the placeholder/failure-image conventions
 * used across the comment UI.
 *
 * Placeholder drawables are created from the requesting view's resources; the [Bitmap] of a
 * bitmap placeholder is kept in a [WeakReference] and reused while it is still alive.
 */
object FrescoImageHelper {

    /**
     * Matches only a whole URL on a www or numbered pic host; such URLs naming a gender are the
     * server's stock avatars and are drawn from the local default instead.
     */
    private val PIC_URL_PATTERN = Regex(""".*(www|pic\d)\.i?imghost\.example.*""")

    private val failurePlaceholder = PlaceholderCache(R.drawable.FAILURE)
    private val defaultPlaceholder = PlaceholderCache(R.drawable.DEFAULT)

    private fun isDefaultAvatar(url: String): Boolean =
        (url.contains("female") || url.contains("male")) && url.matches(PIC_URL_PATTERN)

    /** Set the failure placeholder image on a FrescoImageView. */
    fun loadFailurePlaceholder(view: FrescoImageView) {
        view.hierarchy.setFailureImage(
            failurePlaceholder.getDrawable(view), ScalingUtils.ScaleType.CENTER_INSIDE
        )
    }

    /** Load an avatar image with appropriate placeholder logic. */
    fun loadAvatar(view: FrescoImageView, gender: Int, avatarUrl: String?) {
        // A null, blank or stock-avatar URL shows the default resource directly, with no network
        // request and no placeholder.
        if (avatarUrl == null || TextHelper.isNullString(avatarUrl) || isDefaultAvatar(avatarUrl)) {
            view.loadImageResource(R.drawable.DEFAULT)
        } else {
            view.setPlaceholderDrawable(defaultPlaceholder.getDrawable(view))
            view.setImageUrl(avatarUrl)
        }
    }

    /**
     * Creates drawables for a drawable resource, caching the [Bitmap] of a bitmap drawable
     * as a [WeakReference]<[Bitmap]>.
     */
    private class PlaceholderCache(private val resId: Int) {
        private var bitmapRef: WeakReference<Bitmap>? = null

        /**
         * A live cached bitmap is wrapped in a fresh BitmapDrawable per call, so views never share
         * one drawable's bounds or state. Non-bitmap drawables are never cached and are reloaded
         * each time.
         */
        fun getDrawable(view: FrescoImageView): Drawable {
            val cachedBitmap = bitmapRef?.get()
            if (cachedBitmap != null) {
                return BitmapDrawable(view.resources, cachedBitmap)
            }
            @Suppress("DEPRECATION")
            val drawable = view.resources.getDrawable(resId, view.context.theme)
            if (drawable is BitmapDrawable) {
                // Held weakly so the cache never keeps the bitmap alive by itself; once it is
                // collected the next call decodes the resource again.
                bitmapRef = WeakReference(drawable.bitmap)
            }
            return drawable
        }
    }
}
