/*
 * Shows a picked image in a view sized to fit a crop area, with an optional draggable crop frame
 * (`CropEditView`) over it, and writes the chosen region to a JPEG. `setCropSize` must come first:
 * it sets the crop area that `initCropView` and `refreshImage` use to size the view.
 * `initCropView` reads only the image bounds and EXIF rotation, then `refreshImage` resizes the
 * view, decodes a downsampled bitmap and rotates it. `cropImage` later maps the frame's rectangle
 * from view pixels back to bitmap pixels on a background job. All methods share the `rotation`,
 * `imageWidth`/`imageHeight` and `bitmap` fields.
 */
package org.teldetix.video.camera.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.time.CameraUtils
import logging.Logger2
import org.velreren.basecore.jobquequ.JobScheduler2
import ui.binding.CropEditBinding
import java.io.File
import java.io.IOException

class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Space left for the image once the frame handles' padding is taken off; zero until
     * `setCropSize` runs.
     */
    private var cropWidth: Float = 0f
    private var cropHeight: Float = 0f
    /**
     * Image size after EXIF rotation is applied, so width and height are already swapped for 90 or
     * 270 degrees.
     */
    private var imageWidth: Float = 0f
    private var imageHeight: Float = 0f
    private var imageUri: Uri? = null
    private var bitmap: Bitmap? = null
    private var rotation: Float = 0f
    private var hideCropEditView: Boolean = false

    private val binding =
        CropEditBinding.inflate(LayoutInflater.from(context), this)

    fun initCropView(context: Context, uri: Uri?, hideCropEditView: Boolean): Boolean {
        // Returns true without loading anything when `setCropSize` has not yet given a positive
        // area, so a true result does not mean the image was shown.
        if (cropWidth <= 0 || cropHeight <= 0) return true

        this.hideCropEditView = hideCropEditView
        if (hideCropEditView) {
            binding.cropEditView.visibility = View.GONE
            (binding.cropEditIcon.layoutParams as? LayoutParams)?.let { params ->
                params.setMargins(0, 0, 0, 0)
                // Assigning the params back is what makes the cleared margins take effect.
                binding.cropEditIcon.layoutParams = params
            }
        }

        uri?.let {
            imageUri = uri
            // Clearing the bitmap makes `refreshImage` decode the new URI instead of reusing the
            // previous image.
            bitmap = null

            val options = BitmapFactory.Options()
            try {
                // Bounds-only decode: fills `outWidth`/`outHeight` without allocating pixels.
                options.inJustDecodeBounds = true
                context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, options)
                }
            } catch (e: IOException) {
                Logger2.error("CropImageView", "initCropView: read image failed, ", e)
                return false
            } catch (e: SecurityException) {
                Logger2.error("CropImageView", "initCropView: read image denied, ", e)
                return false
            }

            try {
                if (options.outWidth > 0 && options.outHeight > 0) {
                    rotation = CameraUtils.getExifRotation(context, uri)
                    imageWidth = options.outWidth.toFloat()
                    imageHeight = options.outHeight.toFloat()
                    // For a 90-degree rotation of a 4000x3000 file, 90 % 180 = 90, so the image is
                    // treated as 3000x4000.
                    if (rotation.toInt() % 180 != 0) {
                        imageWidth = options.outHeight.toFloat()
                        imageHeight = options.outWidth.toFloat()
                    }

                    refreshImage()
                    if (!this.hideCropEditView) {
                        binding.cropEditView.resetCropRect()
                    }
                    return true
                }
                Logger2.warn("CropImageView", "initCropView: image bounds invalid")
                return false
            } catch (e: IOException) {
                Logger2.error("CropImageView", "initCropView: read image failed, ", e)
                return false
            } catch (e: SecurityException) {
                Logger2.error("CropImageView", "initCropView: read image denied, ", e)
                return false
            }
        }
        return true
    }

    fun setCropSize(width: Int, height: Int, hideCropEditView: Boolean) {
        this.hideCropEditView = hideCropEditView
        // Each side loses two handle sizes, one per edge, leaving room for the frame's handles
        // around the image.
        val padding = if (hideCropEditView) 0f else (CropEditView.defaultHandleSize * 2).toFloat()
        cropWidth = width - padding
        cropHeight = height - padding
    }

    fun cropImage(filePath: String, cropFinish: (Boolean) -> Unit) {
        JobScheduler2.postJob({
            bitmap?.let {
                var croppedBitmap = it
                if (hideCropEditView) {
                    Logger2.debug(
                        "CropImageView",
                        "cropImage: hideCropEditView mode, save full image, width=${croppedBitmap.width}, height=${croppedBitmap.height}"
                    )
                } else {
                    // Maps view pixels to bitmap pixels. For a 1000-pixel-wide bitmap in a view
                    // 540 wide with handle size 20, the ratio is 1000 / 500 = 2.
                    val scaleRatio = it.width * 1f / (this.layoutParams.width - CropEditView.defaultHandleSize * 2)
                    Logger2.debug(
                        "CropImageView",
                        "it.width = ${it.width}, it.height = ${it.height}" + "layoutParams.width = ${this.layoutParams.width}, CropEditView.INDICATOR_SIZE = ${CropEditView.defaultHandleSize}, scaleRatio = $scaleRatio"
                    )
                    Logger2.debug(
                        "CropImageView",
                        "left = ${((binding.cropEditView.cropRect.left - CropEditView.defaultHandleSize) * scaleRatio).toInt()}, top = ${((binding.cropEditView.cropRect.top - CropEditView.defaultHandleSize) * scaleRatio).toInt()}, width = ${(binding.cropEditView.cropRect.width() * scaleRatio).toInt()}, height = ${(binding.cropEditView.cropRect.height() * scaleRatio).toInt()}"
                    )

                    // The crop rectangle is in view coordinates that include the handle margin, so
                    // the margin is removed before scaling; with left 70 and the numbers above,
                    // xOffset = (70 - 20) * 2 = 100.
                    val xOffset =
                        ((binding.cropEditView.cropRect.left - CropEditView.defaultHandleSize) * scaleRatio).toInt()
                    val yOffset =
                        ((binding.cropEditView.cropRect.top - CropEditView.defaultHandleSize) * scaleRatio).toInt()

                    //处理crop接界
                    croppedBitmap = Bitmap.createBitmap(
                        it,
                        xOffset,
                        yOffset,
                        (binding.cropEditView.cropRect.width() * scaleRatio).toInt()
                            .coerceAtMost(it.width - xOffset),
                        (binding.cropEditView.cropRect.height() * scaleRatio).toInt()
                            .coerceAtMost(it.height - yOffset)
                    )
                }

                // `cropFinish` is called from inside the posted job, with true only when JPEG
                // compression at quality 90 succeeds.
                val file = File(filePath)
                try {
                    file.outputStream().use { outputStream ->
                        if (croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                            outputStream.flush()
                            cropFinish(true)
                        } else {
                            cropFinish(false)
                        }
                    }
                } catch (e: IOException) {
                    Logger2.error("CropImageView", "cropImage: write image failed, ", e)
                    cropFinish(false)
                }
            } ?: cropFinish(false)
        }, "cropImage")
    }


    /**
     * Fits the image inside the crop area keeping its aspect ratio, then adds back the handle
     * padding.
     */
    private fun refreshImage() {
        val padding = if (hideCropEditView) 0f else (CropEditView.defaultHandleSize * 2).toFloat()
        val viewWidth: Float
        val viewHeight: Float
        // The smaller scale wins. With a 600x800 area and a 1200x900 image, 0.5 <= 0.89, so the
        // view becomes 600 wide and 450 high, plus padding.
        if (cropWidth / imageWidth <= cropHeight / imageHeight) {
            viewWidth = cropWidth + padding
            viewHeight = cropWidth / imageWidth * imageHeight + padding
        } else {
            viewWidth = cropHeight / imageHeight * imageWidth + padding
            viewHeight = cropHeight + padding
        }
        setViewSize(viewWidth, viewHeight)

        if (!hideCropEditView) {
            binding.cropEditView.setViewSize(viewWidth, viewHeight)
        }

        imageUri?.let { uri ->
            if (bitmap == null) {
                bitmap = BitmapFactory.Options().apply {
                    inJustDecodeBounds = false
                    // Downsamples by the ratio of image width to view width; a 4000-wide image in
                    // a 1000-wide view gives 4.
                    inSampleSize = (imageWidth / viewWidth).toInt()
                }.let { options ->
                    context.contentResolver.openInputStream(uri)?.use { stream ->
                        BitmapFactory.decodeStream(stream, null, options)
                    }
                }
            }
            // Rotates the stored bitmap in place by `rotation`, so every call turns the current
            // bitmap again rather than the original decode.
            Matrix().apply {
                postRotate(rotation)
                bitmap = bitmap?.let {
                    Bitmap.createBitmap(
                        it, 0, 0, it.width, it.height, this, true
                    )
                }
            }

            binding.cropEditIcon.setImageBitmap(bitmap)
        }
    }

    /**
     * Requires the view to already have layout params of this layout's `LayoutParams` type; the
     * cast fails otherwise.
     */
    private fun setViewSize(width: Float, height: Float) {
        (this.layoutParams as LayoutParams).apply {
            this.width = width.toInt()
            this.height = height.toInt()
        }.let {
            this.layoutParams = it
        }
    }

    /**
     * Swaps the stored width and height so `refreshImage` resizes the view to the turned image,
     * then asks the frame to rotate its own rectangle.
     */
    fun rotateImage() {
        rotation = -90f
        val temp = imageHeight
        imageHeight = imageWidth
        imageWidth = temp
        refreshImage()
        binding.cropEditView.rotateCrop()
    }

    companion object
}
