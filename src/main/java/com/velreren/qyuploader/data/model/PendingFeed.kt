/*
 * Holds the details of one feed post (ids, text, media and storage URLs, location, privacy and
 * sync settings) as mutable, nullable properties that Gson can fill from or write to JSON.
 * Properties marked @SerializedName use the given snake_case key, and the rest use their own
 * property name. Privacy is kept as a raw Int and read through the nested Status enum. equals,
 * hashCode and toString are written out by hand over the same 32 properties, so adding or removing
 * a property means editing all three.
 */
package com.velreren.qyuploader.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM. An instance can therefore be built with nothing set and filled in afterwards.
 */
class PendingFeed(
    
    var feedId: Long? = null,
    
    @SerializedName("album_id")
    var albumId: Long? = null,
    
    var description: String? = null,
    
    @SerializedName("at_uids")
    var atUids: String? = null,
    
    @SerializedName("audio_id")
    var audioId: Long? = null,
    
    @SerializedName("create_time")
    var createTime: Long? = null,
    
    @SerializedName("file_id")
    var fileId: String? = null,
    
    var width: Int = 0,
    
    var height: Int = 0,
    
    var latitude: Double? = null,
    
    var longitude: Double? = null,
    
    var poi: Poi? = null,
    
    @SerializedName("privacy")
    var privacyType: Int = Status.PUBLIC.ordinal,
    
    @SerializedName("props_id")
    var propsId: Long? = null,
    
    @SerializedName("props_id_list")
    var propsIdList: List<Long?>? = null,
    
    @SerializedName("scene_id")
    var sceneId: Long? = null,
    
    @SerializedName("topic_id")
    var topicId: Long? = null,
    
    var url: String? = null,
    
    @SerializedName("video_duration")
    var videoDuration: Long = 0,
    
    @SerializedName("url_with_watermark")
    var urlWithWatermark: String? = null,
    
    @SerializedName("video_title")
    var videoTitle: String? = null,
    
    @SerializedName("video_type")
    var videoType: Int = 0,
    
    var descForOven: String? = null,
    
    var titleForOven: String? = null,
    
    @SerializedName("oss_object_id")
    var ossObjectId: String? = null,

    @SerializedName("oss_type")
    var ossType: Int = 1,
    
    @SerializedName("oss_url")
    var ossUrl: String? = null,
    
    var staticCoverUrl: String? = null,
    
    @SerializedName("oss_static_cover_url")
    var ossStaticCoverUrl: String? = null,

    @SerializedName("oven_redirect")
    var ovenRedirect: String? = null,

    var accessToken: String? = null,

    var audioFileId: String? = null,

    var syncBaselineEnabled: Int = 2,
) {
    // This is true only when privacyType is 2. A FRIEND value of 1 or an unknown value such as 5
    // both give false. It has no backing field, so Gson neither writes nor reads it.
    val isPrivate get() = privacyType == Status.PRIVATE.ordinal

    // The value argument is not stored as a property, so callers such as privacyType's default and
    // isPrivate rely on ordinal. Reordering the entries would change the numbers that get sent and
    // compared.
    enum class Status(value: Int = 0) {
        /**
         * The ordinals 0, 1 and 2 match the declared values only because of this order.
         */
        PUBLIC(0), FRIEND(1), PRIVATE(2)
    }

    // Two feeds are equal only when every property matches. A single null-versus-value difference,
    // such as feedId null versus 7, makes them unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingFeed) return false
        if (feedId != other.feedId) return false
        if (albumId != other.albumId) return false
        if (description != other.description) return false
        if (atUids != other.atUids) return false
        if (audioId != other.audioId) return false
        if (createTime != other.createTime) return false
        if (fileId != other.fileId) return false
        if (width != other.width) return false
        if (height != other.height) return false
        // Compared through equals(), not IEEE 754 comparison
        if ((latitude as Any?) != other.latitude) return false
        if ((longitude as Any?) != other.longitude) return false
        if (poi != other.poi) return false
        if (privacyType != other.privacyType) return false
        if (propsId != other.propsId) return false
        // List equality is element by element and depends on order, so [1, 2] and [2, 1] are not
        // equal.
        if (propsIdList != other.propsIdList) return false
        if (sceneId != other.sceneId) return false
        if (topicId != other.topicId) return false
        if (url != other.url) return false
        if (videoDuration != other.videoDuration) return false
        if (urlWithWatermark != other.urlWithWatermark) return false
        if (videoTitle != other.videoTitle) return false
        if (videoType != other.videoType) return false
        if (descForOven != other.descForOven) return false
        if (titleForOven != other.titleForOven) return false
        if (ossObjectId != other.ossObjectId) return false
        if (ossType != other.ossType) return false
        if (ossUrl != other.ossUrl) return false
        if (staticCoverUrl != other.staticCoverUrl) return false
        if (ossStaticCoverUrl != other.ossStaticCoverUrl) return false
        if (ovenRedirect != other.ovenRedirect) return false
        if (accessToken != other.accessToken) return false
        if (audioFileId != other.audioFileId) return false
        if (syncBaselineEnabled != other.syncBaselineEnabled) return false
        return true
    }

    // Null properties add 0, Int properties add their own value, and the running total is
    // multiplied by 31 before each step, with Int overflow wrapping silently. For a default
    // instance everything stays 0 until ossType gives 1. Six null properties then give 31^6 =
    // 887,503,681, and the final step gives 31 * 887,503,681 + 2, which wraps to 1,742,810,337.
    override fun hashCode(): Int {
        var result = feedId?.hashCode() ?: 0
        result = 31 * result + (albumId?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (atUids?.hashCode() ?: 0)
        result = 31 * result + (audioId?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (fileId?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        // Boxed Double hashing agrees with the equals comparison above, so 0.0 and -0.0 hash
        // differently while NaN always hashes the same.
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (poi?.hashCode() ?: 0)
        result = 31 * result + privacyType
        result = 31 * result + (propsId?.hashCode() ?: 0)
        result = 31 * result + (propsIdList?.hashCode() ?: 0)
        result = 31 * result + (sceneId?.hashCode() ?: 0)
        result = 31 * result + (topicId?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        // videoDuration is a non-null Long, so it needs no null fallback. Its hash folds the high
        // and low 32 bits together.
        result = 31 * result + videoDuration.hashCode()
        result = 31 * result + (urlWithWatermark?.hashCode() ?: 0)
        result = 31 * result + (videoTitle?.hashCode() ?: 0)
        result = 31 * result + videoType
        result = 31 * result + (descForOven?.hashCode() ?: 0)
        result = 31 * result + (titleForOven?.hashCode() ?: 0)
        result = 31 * result + (ossObjectId?.hashCode() ?: 0)
        result = 31 * result + ossType
        result = 31 * result + (ossUrl?.hashCode() ?: 0)
        result = 31 * result + (staticCoverUrl?.hashCode() ?: 0)
        result = 31 * result + (ossStaticCoverUrl?.hashCode() ?: 0)
        result = 31 * result + (ovenRedirect?.hashCode() ?: 0)
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        result = 31 * result + (audioFileId?.hashCode() ?: 0)
        result = 31 * result + syncBaselineEnabled
        return result
    }

    // Several labels differ from the property names (id, atList, timestamp, videoTime,
    // watermarkUrl, title), so text searches over this output must use the labels.
    override fun toString(): String {
        return "PendingFeed(id=$feedId, albumId=$albumId, description=$description, atList=$atUids, audioId=$audioId, " +
                "timestamp=$createTime, fileId=$fileId, width=$width, height=$height, latitude=$latitude, longitude=$longitude, " +
                "poi=$poi, privacyType=$privacyType, propsId=$propsId, propsIdList=$propsIdList, sceneId=$sceneId, " +
                "topicId=$topicId, url=$url, videoTime=$videoDuration, watermarkUrl=$urlWithWatermark, title=$videoTitle, " +
                "videoType=$videoType, descForOven=$descForOven, titleForOven=$titleForOven, ossObjectId=$ossObjectId, " +
                "ossType=$ossType, ossUrl=$ossUrl, staticCoverUrl=$staticCoverUrl, ossStaticCoverUrl=$ossStaticCoverUrl, " +
                "ovenRedirect=$ovenRedirect, accessToken=$accessToken, audioFileId=$audioFileId, syncBaselineEnabled=$syncBaselineEnabled)"
    }
}
