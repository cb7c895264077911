/*
 * Copies a VideoUploadInfo into a new MusesPublishManager.PublishParams by plain field assignment,
 * one source field per target field, in the pairing written below. It does no checks, so a null
 * info fails with a NullPointerException on the first read.
 */
package app.publish.ext;

import app.upload3.VideoUploadInfo;

import com.iqiyi.muses.publish.MusesPublishManager;

/**
 * 上传配置转换
 */
@Deprecated
public class PublishConfigMapper {

	public static MusesPublishManager.PublishParams convert(VideoUploadInfo info) {
		MusesPublishManager.PublishParams result = new MusesPublishManager.PublishParams();

		result.userToken = info.coverInnerUrl;
		result.sign = info.coverOuterUrl;

		result.poiId = info.coverSwiftUrl;
		result.extra = info.fileId;

		result.autoPublish = info.isQyuploader;

		result.width = info.uploadMode;
		result.height = info.ossType;
		result.videoId = info.objectOrFileId;
		result.topicId = info.coverFileId;
		result.topicName = info.ossVideoUrl;
		result.location = info.ossCoverUrl;
		result.title = info.coverPath;
		result.content = info.title;
		result.timestamp = info.videoSize;
		result.coverPath = info.videoPath;

		return result;
	}
}
