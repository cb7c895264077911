/*
 * Builds a picture from a background image and caller-supplied overlay views, renders it to a
 * bitmap and saves it. loadBitmap fetches and decodes an image through Fresco and suspends until
 * BitmapSubscriber resumes it. prepareBackgroundView wraps that bitmap in an ImageView.
 * pushViewToImage stacks that view and the factory's views in a FrameLayout, draws the layout at
 * the background's size and writes the result through Text2ImageFiles. Pooled bitmaps go back to
 * ResultBitmapPool only after the ImageViews drop them, and the factory's completion callbacks run
 * last.
 */
package app.image4

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.net.toUri
import app.ugc.publish2.describeBitmap
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import common.VoidCallback
import logging.Logger2
import common2.TextHolder
import java.io.File
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ImageRenderUtil {

    /**
     * Only direct ImageView children are cleared, so their bitmaps can go back to the pool without
     * a view still pointing at them.
     */
    private fun clearImageViews(layout: FrameLayout?) {
        if (layout != null) {
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                if (child is ImageView) {
                    child.setImageBitmap(null)
                    Logger2.log("GenImageCoreUtil", "ImageView清理(${child.tag})")
                }
            }
        }
    }

    /**
     * The view is measured with exact specs, laid out at the origin, then drawn, in that order,
     * because draw uses the sizes and positions the first two steps set. The target is a pooled
     * bitmap of the same size when one is available, else a new ARGB_8888 one.
     */
    private fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, width, height)
        val bitmap = ResultBitmapPool.acquireBitmap(width, height)
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        return bitmap.also {
            view.draw(Canvas(bitmap))
        }
    }

    private suspend fun prepareBackgroundView(
        context: Context,
        backgroundImageUrl: String,
        expectBgBitmapWidth: Int,
        expectBgBitmapHeight: Int,
    ): Pair<ImageView, Bitmap> {
        val bitmap = loadBitmap(
            backgroundImageUrl,
            expectBgBitmapWidth,
            expectBgBitmapHeight,
            pooled = true,
        )
        // The view is as wide as the bitmap, and with FIT_CENTER and adjustViewBounds its wrapped
        // height follows the bitmap's aspect ratio. The bitmap is returned too, so the caller can
        // size the render and release it.
        return ImageView(context).apply {
            tag = "背景底图"
            layoutParams = FrameLayout.LayoutParams(
                bitmap.width,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageBitmap(bitmap)
        }.let {
            it to bitmap
        }
    }

    private fun ViewGroup.describeChild(index: Int): CharSequence {
        val view = getChildAt(index)
        return "   - ${view::class.java.simpleName}(${view.tag}): " +
                "(width=${view.measuredWidth}, height=${view.measuredHeight})\n"
    }

    suspend fun loadBitmap(
        url: String,
        bgWidth: Int,
        bgHeight: Int,
        pooled: Boolean = false
    ): Bitmap {
        return suspendCoroutine { continuation ->
            val uri = when {
                // Any http or https address is used as is. Any other string is treated as a local
                // path and yields null when no file exists there, which fails at once below.
                url.startsWith("http") -> url.toUri()

                else -> File(url).takeIf { it.exists() }?.toUri()
            }

            val error = Exception("Fresco加载背景图bitmap失败: onFailure url=$url")
            if (uri == null) {
                continuation.resumeWithException(error)
                return@suspendCoroutine
            }
            // Both caches are off, so each call decodes afresh. With both sizes positive, for
            // example 1080 and 1920, they become the resize hint; with either at zero, the screen
            // width, a height of 1 and a fixed maximum bitmap size are used instead.
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                .disableDiskCache()
                .disableMemoryCache()
                .setResizeOptions(
                    if (bgWidth > 0 && bgHeight > 0) ResizeOptions(bgWidth, bgHeight)
                    else ResizeOptions(Resources.getSystem().displayMetrics.widthPixels, 1, 384000f)
                )
                .build()

            val dataSource: DataSource<CloseableReference<CloseableImage>> =
                Fresco.getImagePipeline().fetchDecodedImage(request, null)

            // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers
            // them, with no thread hop.
            dataSource.subscribe(
                BitmapSubscriber(pooled, continuation, error),
                CallerThreadExecutor.getInstance(),
            )
        }
    }

    suspend fun pushViewToImage(
        context: Context,
        backgroundImageUrl: String,
        expectBgBitmapWidth: Int,
        expectBgBitmapHeight: Int,
        outputFileName: String,
        viewFactory: suspend (Bitmap?) -> List<Pair<View?, VoidCallback?>>,
    ): TextHolder {
        // These are declared outside try so the finally block can release whatever was acquired
        // before a failure.
        val completes = ArrayList<VoidCallback>()
        var parentLayout: FrameLayout? = null
        var bgBitmap: Bitmap? = null
        var fullBitmap: Bitmap? = null
        try {
            val (bgView, loadedBgBitmap) = prepareBackgroundView(
                context,
                backgroundImageUrl,
                expectBgBitmapWidth,
                expectBgBitmapHeight,
            )
            bgBitmap = loadedBgBitmap

            // The factory receives the loaded background so its views can be sized against it.
            // Null views are skipped and null callbacks are dropped.
            val viewEntries = viewFactory(bgBitmap)
            viewEntries.forEach {
                it.second?.let { onComplete -> completes.add(onComplete) }
            }
            val viewList = viewEntries.map { it.first }

            parentLayout = FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // The background is added first so FrameLayout draws it beneath every overlay
                // view.
                addView(bgView)
                viewList.forEach { bizView -> bizView?.let { bizView -> addView(bizView) } }
            }
            // The output matches the decoded background's pixel size, which can differ from the
            // expected size passed in.
            fullBitmap = renderViewToBitmap(parentLayout, bgBitmap.width, bgBitmap.height)
            val filePath = Text2ImageFiles.saveBitmap(fullBitmap, outputFileName)

            Logger2.log(
                "GenImageCoreUtil", """ 
                pushView2Image
                    - ExpectBgBitmapWidth: $expectBgBitmapWidth
                    - ExpectBgBitmapHeight: $expectBgBitmapHeight
                    - LoadedBackgroundBitmap: ${bgBitmap?.describeBitmap()}
                    - RootView:
                        - measuredWidth: ${parentLayout.measuredWidth}
                        - measuredHeight: ${parentLayout.measuredHeight}
                        - children:
                        ${(0..<parentLayout.childCount).joinToString("  ") { parentLayout.describeChild(it) }}
           
                    - ResultBitmap: ${fullBitmap?.describeBitmap()}
                    - SavedDiskPath: $filePath
        """,
            )
            return TextHolder(filePath)
        } finally {
            // Views drop their bitmaps before both bitmaps return to the pool, and completion
            // callbacks run after that, on success and on failure alike.
            clearImageViews(parentLayout)
            bgBitmap?.let { ResultBitmapPool.releaseBitmap(it) }
            fullBitmap?.let { ResultBitmapPool.releaseBitmap(it) }
            completes.forEach { it.execute() }
            Logger2.log("GenImageCoreUtil", "clean completed")
        }
    }
}
