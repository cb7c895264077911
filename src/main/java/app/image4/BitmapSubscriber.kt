/*
 * Turns a Fresco decode result into a resumed coroutine. For a static bitmap it copies the pixels
 * into a bitmap the caller owns, taken from ResultBitmapPool when pooled is set or newly allocated
 * otherwise. It then closes the image reference and the data source before resuming. Cancellation,
 * failure and non-bitmap images all resume with the one exception passed in, so the caller cannot
 * tell them apart.
 */
package app.image4

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Canvas
import androidx.core.graphics.createBitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BitmapSubscriber(
    private val pooled: Boolean,
    private val continuation: Continuation<Bitmap>,
    private val error: Exception,
) : DataSubscriber<CloseableReference<CloseableImage>> {

    override fun onCancellation(
        dataSource: DataSource<CloseableReference<CloseableImage>>
    ) {
        // The data source is closed before resuming. Cancellation reuses the caller's exception
        // rather than throwing a cancellation exception.
        dataSource.close()
        continuation.resumeWithException(error)
    }

    override fun onFailure(
        dataSource: DataSource<CloseableReference<CloseableImage>>
    ) {
        dataSource.close()
        continuation.resumeWithException(error)
    }

    override fun onNewResult(
        dataSource: DataSource<CloseableReference<CloseableImage>>
    ) {
        dataSource.result?.let { imageRef ->
            val image = imageRef.get()
            // Only static bitmaps resume with a bitmap; a non-bitmap image resumes with the error,
            // and a null result returns without resuming.
            if (image is CloseableBitmap) {
                val original = image.underlyingBitmap
                // If the pool has no bitmap of this size, or pooling is off, a new bitmap is made
                // with the decoded config, falling back to ARGB_8888 when that config is null.
                val result: Bitmap = if (pooled) {
                    ResultBitmapPool.acquireBitmap(original.width, original.height)
                        ?: createBitmap(original.width, original.height, original.config ?: ARGB_8888)
                } else {
                    createBitmap(original.width, original.height, original.config ?: ARGB_8888)
                }
                // Drawing at the origin makes a copy that stays valid after imageRef is closed
                // below, since closing the reference hands the underlying bitmap back to Fresco.
                Canvas(result).apply {
                    drawBitmap(original, 0f, 0f, null)
                }
                imageRef.close()
                dataSource.close()
                continuation.resume(result)
            } else {
                imageRef.close()
                dataSource.close()
                continuation.resumeWithException(error)
            }
        }
    }

    override fun onProgressUpdate(
        dataSource: DataSource<CloseableReference<CloseableImage>>
    ) {

    }
}
