/*
 * Publishes one draft video item and tracks whether a publish is in flight. prefillCoverSize can
 * fetch the external cover through Fresco and cache its decoded width and height. startPublish
 * passes those cached sizes into buildRequest, which hands the draft's fields to
 * MivoViaRequestBuilder. A publish started before the cover finishes decoding is sent with null
 * sizes. release closes any pending image fetch, cancels the repository's requests and clears the
 * busy flag.
 */
package app.mivovia

import android.net.Uri
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftItemEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPublishRequest
import com.velreren.video.child.httpmanager.Status

class MivoViaPublishController private constructor(
    val entity: MivoViaDraftItemEntity,
    private val publisher: MivoViaRepository,
) {
    /**
     * Blocks overlapping publishes. It is set just before the repository call and cleared in its
     * callback or by release.
     */
    private var publishing = false
    /**
     * Pending cover fetch. It is non-null only while a decode is outstanding, which lets
     * prefillCoverSize skip a second fetch.
     */
    private var imageDataSource: DataSource<CloseableReference<CloseableImage>>? = null
    /**
     * Decoded cover dimensions, stored only when both are positive. They stay null until a fetch
     * succeeds.
     */
    private var coverWidth: Int? = null
    private var coverHeight: Int? = null

    fun release() {
        imageDataSource?.close()
        imageDataSource = null
        publisher.cancelRequests()
        publishing = false
    }

    fun prefillCoverSize() {
        // Skips when a fetch is already running or a size is already known, so repeated calls
        // start at most one fetch at a time.
        if (imageDataSource != null || coverWidth != null || coverHeight != null) {
            return
        }
        // Loads only when the parsed cover fields yield an external URL. A null parse or a null
        // coverExternal does nothing.
        MivoViaRequestBuilder.parseCoverFields(entity.cover)?.coverExternal?.let(::loadCoverImage)
    }

    fun startPublish(
        title: String,
        description: String?,
        workPrivacy: Int,
        callback: (MivoViaPublishOutcome) -> Unit,
    ): Boolean {
        if (publishing) {
            return false
        }
        // A null request from the builder returns false without setting the busy flag, so the
        // caller can try again.
        val request = buildRequest(
            title,
            description,
            workPrivacy,
            coverWidth = coverWidth,
            coverHeight = coverHeight,
        ) ?: return false
        publishing = true
        publisher.publishVideo(request) { resource ->
            publishing = false
            callback(
                MivoViaPublishOutcome(
                    isSuccess = resource.status == Status.SUCCESS && resource.data?.clubWorkSaved == true,
                    message = resource.message,
                )
            )
        }
        return true
    }

    /**
     * Callable on its own, without publishing. coverValue defaults to the draft's cover and the
     * sizes default to null; startPublish supplies the cached sizes instead.
     */
    fun buildRequest(
        title: String,
        description: String?,
        workPrivacy: Int,
        coverValue: String = entity.cover,
        coverWidth: Int? = null,
        coverHeight: Int? = null,
    ): MivoViaPublishRequest? {
        return MivoViaRequestBuilder.buildPublishRequest(
            publishType = entity.publishType,
            templateId = entity.templateId,
            qipuId = entity.qipuId,
            title = title,
            workPrivacy = workPrivacy,
            videoUrl = entity.videoDescription,
            workIntro = description,
            coverValue = coverValue,
            coverWidth = coverWidth,
            coverHeight = coverHeight,
        )
    }

    private fun loadCoverImage(coverExternal: String) {
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverExternal)).build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        imageDataSource = dataSource
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the fields are written from that thread.
        dataSource.subscribe(object : DataSubscriber<CloseableReference<CloseableImage>> {
            override fun onCancellation(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Clearing the pending source lets a later prefillCoverSize call try again.
                imageDataSource = null
                dataSource.close()
            }

            override fun onFailure(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                imageDataSource = null
                dataSource.close()
            }

            override fun onNewResult(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Intermediate results are ignored; only the final result is read.
                if (!dataSource.isFinished) {
                    return
                }
                imageDataSource = null
                val result = dataSource.result
                try {
                    val image = result?.get()
                    // Zero or negative sizes are discarded, which leaves the cached dimensions
                    // null.
                    if (image != null && image.width > 0 && image.height > 0) {
                        coverWidth = image.width
                        coverHeight = image.height
                    }
                } finally {
                    CloseableReference.closeSafely(result)
                    dataSource.close()
                }
            }

            override fun onProgressUpdate(dataSource: DataSource<CloseableReference<CloseableImage>>) = Unit
        }, CallerThreadExecutor.getInstance())
    }

    companion object Factory {
        /**
         * Each controller gets its own repository built from currentMode, and release cancels that
         * repository's requests.
         */
        fun create(
            item: MivoViaDraftItemEntity,
            currentMode: Int,
        ): MivoViaPublishController {
            return MivoViaPublishController(item, MivoViaRepository(currentMode))
        }
    }
}
