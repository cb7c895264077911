package upload2

data class PublishProgress(
    var fileKey: String,            // 文件的 key
    var uploadType: String,         // 上传内容类型
    var uploadId: String?,          // 文件的 upload ID
    var md5: String,
    var progressIndex: Int,
    var progress: String?,
    var keyCreateTime: Long,        // 上传 Key 生成的时间戳
    var endpoint: String = ""
)
