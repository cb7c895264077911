/*
 * Bundles an optional pending feed with video and cover URLs as a value whose equality and hash
 * cover all three fields, with nulls included.
 */
package app.config2

import upload3.PendingFeed

class UploadParams2(val feed: PendingFeed?, val videoUrl: String?, val coverUrl: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadParams2) return false

        if (feed != other.feed) return false
        if (videoUrl != other.videoUrl) return false
        if (coverUrl != other.coverUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = feed?.hashCode() ?: 0
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed label is UploadCommonParams, not the class name.
        return "UploadCommonParams(feed=$feed, videoUrl=$videoUrl, coverUrl=$coverUrl)"
    }
}
