/*
 * Full-screen image preview that loads an image from a URL, with an optional "@name" label at the
 * image's bottom-left and an optional avatar at its bottom-right. launch passes the path, name and
 * avatar URL as extras and suppresses the transition. onCreate and onNewIntent both hand the
 * intent to bindIntent, which sets up the overlays and loads the bitmap. After a successful load,
 * positionOverlays pins the overlays to the image's drawn bounds, and a pre-draw listener repeats
 * this before each draw until onDestroy removes it.
 */
package com.velreren.video.child.elrenia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import app.binding.ItemDragImageBinding
import com.velreren.video.child.R
import app.util6.ImmersionHelper

class ScaleImagePreviewActivity : BaseNewActivity() {

    private lateinit var binding: ItemDragImageBinding
    /**
     * Holds the most recently added listener so onDestroy can detach it from the image's
     * ViewTreeObserver.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ItemDragImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindIntent(intent)
        ImmersionHelper.applyImmersive(window)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bindIntent(intent)
    }

    private fun bindIntent(intent: Intent?) {
        if (intent == null) return

        binding.dragImage.setOnClickListener {
            finish()
        }

        // The path is read as a serializable extra cast to String; a missing or non-String value
        // becomes an empty URL.
        val url = intent.getSerializableExtra("draggableImages") as? String ?: ""
        val name = intent.getStringExtra("authorName")
        val mask = intent.getStringExtra("aiMask")

        if (name.isNullOrEmpty()) {
            binding.label.visibility = View.GONE
        } else {
            binding.label.text = "@$name"
            binding.label.visibility = View.VISIBLE
            applyShadow()
        }

        if (mask.isNullOrEmpty()) {
            binding.avatar.visibility = View.GONE
        } else {
            binding.avatar.setImageUrl(mask)
            binding.avatar.visibility = View.VISIBLE
        }

        ImageLoader.loadBitmapDefault(this, url, object : ImageLoadCallback {
            override fun onFailure(url: String?) {
                // On failure a placeholder is shown on a transparent background, and the overlays
                // are not repositioned.
                binding.dragImage.setBackgroundColor(resources.getColor(android.R.color.transparent))
                binding.dragImage.setImageResource(R.drawable.loadFailedImage)
            }

            override fun onSuccess(url: String?, bitmap: Bitmap?) {
                // A null bitmap leaves the view as it was and adds no listener.
                val b = bitmap ?: return
                binding.dragImage.setImageBitmap(b)
                // Overlays are placed at once and then kept aligned by the listener as the image
                // matrix changes, for example after layout.
                positionOverlays()
                addPreDrawListener()
            }
        })
    }

    private fun applyShadow() {
        val radius = resources.getDimension(R.dimen.shadowRadius)
        val dx = resources.getDimension(R.dimen.smallSpacing)
        val dy = resources.getDimension(R.dimen.smallSpacing)
        // Black at alpha 76 of 255, about 30% opacity.
        val color = Color.argb(76, 0, 0, 0)
        binding.label.paint.setShadowLayer(radius, dx, dy, color)
    }

    private fun addPreDrawListener() {
        val listener = ViewTreeObserver.OnPreDrawListener {
            positionOverlays()
            // Returning true lets the pending draw go ahead.
            true
        }
        preDrawListener = listener
        binding.dragImage.viewTreeObserver.addOnPreDrawListener(listener)
    }

    private fun positionOverlays() {
        val imageView = binding.dragImage
        val drawable = imageView.drawable ?: return
        // Without a positive intrinsic size there are no image bounds to map, so the overlays stay
        // where they are.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val matrix = imageView.imageMatrix
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        // Maps the drawable's own bounds into view coordinates. For example, a 1000x500 image
        // fitted to the width of a 1080x1920 view and centred maps to left 0, right 1080, bottom
        // 1230.
        matrix.mapRect(rect)

        val margin = resources.getDimensionPixelSize(R.dimen.overlayMargin)

        if (binding.label.visibility == View.VISIBLE) {
            // UNSPECIFIED specs give the label's content size, so its height is known even before
            // layout.
            binding.label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            binding.label.x = rect.left + margin
            binding.label.y = rect.bottom - binding.label.measuredHeight - margin
        }

        if (binding.avatar.visibility == View.VISIBLE) {
            binding.avatar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // The avatar's right and bottom edges sit margin inside the image's bottom-right
            // corner.
            binding.avatar.x = rect.right - binding.avatar.measuredWidth - margin
            binding.avatar.y = rect.bottom - binding.avatar.measuredHeight - margin
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so closing the preview also has no exit animation.
        overridePendingTransition(0, 0)  // ✅ pop 也无动画
    }

    override fun onDestroy() {
        preDrawListener?.let {
            binding.dragImage.viewTreeObserver.removeOnPreDrawListener(it)
        }
        preDrawListener = null
        super.onDestroy()
    }

    companion object Launcher {
        fun launch(context: Context, path: String, name: String?, mask: String?) {
            val intent = Intent(context, ScaleImagePreviewActivity::class.java)
            intent.putExtra("draggableImages", path)
            intent.putExtra("authorName", name)
            intent.putExtra("aiMask", mask)
            context.startActivity(intent)
            if (context is Activity) {
                // Only an Activity can override the transition; other contexts just start the
                // preview.
                context.overridePendingTransition(0, 0)
            }
        }
    }
}
