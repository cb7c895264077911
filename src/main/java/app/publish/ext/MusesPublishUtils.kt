/*
 * Fills in missing uploader fields on a VideoUploadInfo from PublishManager, but only when
 * isQyuploader is set.
 */
package app.publish.ext

import app.upload3.VideoUploadInfo
import com.iqiyi.muses.publish.PublishManager

fun VideoUploadInfo.restoreFromCache() {
    if (isQyuploader) {
        // 填默认的关联结构
        if (!qyUploadAppKey.isNullOrBlank() && businessType <= 0) {
            val tmp = PublishManager.getChannelMap()[qyUploadAppKey]
            if (tmp != null) {
                businessType = tmp.platformId
            }
        }
    }
}

fun VideoUploadInfo.fillDefaultId() {
    // An existing non-blank key is never overwritten; a null secret leaves the field blank.
    if (isQyuploader && qyUploadAppKey.isNullOrBlank()) {
        // 填默认id
        val secret = PublishManager.getSecret()
        if (secret != null) {
            qyUploadAppKey = secret
        }
    }
}
