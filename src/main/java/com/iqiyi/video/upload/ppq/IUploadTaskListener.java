/*
 * Hooks for the network steps of an upload: getting an OpenAPI access token, requesting an upload,
 * uploading a cover image, reporting that the upload finished, and setting metadata. Each hook
 * receives the client id, tokens, cookies, ids or a file that the step needs. It returns the
 * matching parsed response type from the network package, so the caller gets a parsed result
 * rather than raw HTTP.
 */
package com.iqiyi.video.upload.ppq;

import com.iqiyi.video.upload.ppq.network.OpenApiTokenParser;
import com.iqiyi.video.upload.ppq.network.PPQCoverUploadParser.PPQCoverUploadResp;
import com.iqiyi.video.upload.ppq.network.PPQRequestUploadParser;
import com.iqiyi.video.upload.ppq.network.PPQSetMetaParser.PPQSetMetaResp;
import com.iqiyi.video.upload.ppq.network.PPQUploadFinishParser.PPQUploadFinishResp;

import java.io.File;

public interface IUploadTaskListener {

	public OpenApiTokenParser.OpenApiTokenResp getOpenApiAccessToken(String clientId);
	
	public PPQRequestUploadParser.PPQRequestUploadResp onPPQRequestUpload(
			String clientId, String accessToken,
			String qcToken, String uid,
			String authCookie, String authUidExt,
			String jsonContent);
	
	public PPQCoverUploadResp onPPQUploadCover(String authCookie, String uid,
			String fileId, int groupId, String clientId, File file);
	
	public PPQUploadFinishResp onPPQUploadFinish(String clientId, String accessToken,
			String qcToken, String uid,
			int version, String fileId, String authCookie);
	
	public PPQSetMetaResp onPPQSetMeta(String clientId,String accessToken, 
			String qcToken, String uid,
			String authCookie, String authUidExt, String jsonContent);
}
