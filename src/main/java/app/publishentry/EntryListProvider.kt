package app.publishentry

import com.velreren.video.child.R
import com.velreren.video.child.elrenia.publishentry.PublishEntryType

/**
 * The entries of the upload panel, in display order. Event uploads (category 1) take a photo or
 * video only, so they offer the gallery and the camera; other uploads add the text entry and, when
 * their cloud switches are on, the AI picture and AI video entries.
 */
object EntryListProvider {

    private const val CATEGORY_EVENT = 1

    private val galleryEntry = PublishEntry(
        R.id.publish_entry_gallery, "publish_entry_gallery.png", IconCrop(), R.string.publish_entry_gallery, PublishEntryType.GALLERY,
    )
    private val cameraEntry = PublishEntry(
        R.id.publish_entry_camera, "publish_entry_camera.png", IconCrop(), R.string.publish_entry_camera, PublishEntryType.CAMERA,
    )
    private val textEntry = PublishEntry(
        R.id.publish_entry_text, "publish_entry_text.png", IconCrop(), R.string.publish_entry_text, PublishEntryType.TEXT,
    )
    private val aiImageEntry = PublishEntry(
        R.id.publish_entry_ai_image, "publish_entry_ai_image.png", IconCrop(), R.string.publish_entry_ai_image, PublishEntryType.AI_IMAGE,
    )
    private val aiVideoEntry = PublishEntry(
        R.id.publish_entry_ai_video, "publish_entry_ai_video.png", IconCrop(), R.string.publish_entry_ai_video, PublishEntryType.AI_VIDEO,
    )

    /**
     * channelId is the media type the caller passes on to the camera and gallery; it does not
     * change which entries are shown.
     */
    fun getEntries(
        category: Int,
        channelId: Int,
        aiImageEnabled: Boolean,
        aiVideoEnabled: Boolean,
    ): List<PublishEntry> {
        val entries = mutableListOf(galleryEntry, cameraEntry)
        if (category == CATEGORY_EVENT) {
            return entries
        }
        entries += textEntry
        if (aiImageEnabled) {
            entries += aiImageEntry
        }
        if (aiVideoEnabled) {
            entries += aiVideoEntry
        }
        return entries
    }
}
