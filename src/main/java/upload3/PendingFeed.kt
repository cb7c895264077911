package upload3

import app.serialization.FieldName

/**
 * uploadType defaults to "braralia" and ossType to 0; the other fields stay null until set.
 * FieldName gives the serialized keys, such as file_id and video_title, which differ from the
 * property names.
 */
data class PendingFeed(var uploadType: String = "braralia",
                      var id: Long? = null, var description: String? = null,
                      @field:FieldName("file_id")
                      var fileId: String? = null,
                      var url: String? = null, var coverFileId: String? = null,
                      var coverUrl: String? = null,
                      var latitude: Double? = null, var longitude: Double? = null,
                      @field:FieldName("video_title")
                      var title: String? = null,
                      @field:FieldName("oss_object_id")
                      var ossObjectId: String? = null,
                      @field:FieldName("oss_type")
                      var ossType: Int = 0,
                      @field:FieldName("oss_url")
                      var ossUrl: String? = null,
                      @field:FieldName("oss_static_cover_url")
                      var ossStaticCoverUrl: String? = null,
                      var smallFileEntity: SmallFileEntity? = null)
