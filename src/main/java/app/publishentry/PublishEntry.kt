/*
 * Describes one publish entry: its view id, icon asset and crop, label string resource and click
 * type.
 */
package app.publishentry

import com.velreren.video.child.elrenia.publishentry.PublishEntryType

data class PublishEntry(
    val viewId: Int,
    val assetName: String,
    val iconCrop: IconCrop,
    val contentDescriptionRes: Int,
    val type: PublishEntryType,
)
