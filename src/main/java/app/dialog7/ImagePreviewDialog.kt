/*
 * Shows one image from a URL in a dialog whose window is half the screen wide and full height. The
 * constructor starts the load at once, and ImageLoader's callback scales the bitmap to the same
 * half width before placing it in the binding that createBinding builds.
 */
package app.dialog7

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import app.player.dialog.DefaultLayoutDialog
import app.util6.ScreenUtils
import app.util9.scale
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.pingback.BabelStatics
import ui.binding.ConstraintImageBinding
import androidx.viewbinding.ViewBinding

// Dialog to show picture
class ImagePreviewDialog(
    context: Context?,
    statics: BabelStatics?,
    private val url: String,
) : DefaultLayoutDialog(context, statics) {

    /**
     * Assigned only in createBinding; the success callback writes to it, so the binding must exist
     * before a bitmap arrives.
     */
    private lateinit var binding: ConstraintImageBinding

    init {
        loadImage()
    }

    override fun createBinding(): ViewBinding {
        binding = ConstraintImageBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    protected fun loadImage() {
        // On a 1080-pixel-wide screen, for example, the window becomes 540 pixels wide and matches
        // the parent height.
        window?.setLayout(ScreenUtils.getInstance().screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        ImageLoader.loadBitmapDefault(
            context,
            url,
            object : ImageLoadCallback {
                override fun onSuccess(url: String?, bitmap: Bitmap?) {
                    // A null bitmap leaves the image view unchanged.
                    bitmap?.let {
                        binding.posterImage.setImageBitmap(
                            it.scale(
                                ScreenUtils.getInstance().screenWidth / 2,
                                false,
                            ),
                        )
                    }
                }

                // On failure the dialog keeps an empty image, with no retry and no message.
                override fun onFailure(url: String?) {
                }
            },
        )
    }
}
