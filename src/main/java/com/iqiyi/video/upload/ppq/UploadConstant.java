/*
 * String result codes for upload requests: success, duplicate work, time limit, and phone-binding
 * errors.
 */
package com.iqiyi.video.upload.ppq;

public class UploadConstant {

	//手机绑定错误
	public static final String QC_UPLOAD_BIND_PHONE_ERROR="Q00001";
	
	// 有限时限
	public static final String QC_UPLOAD_LIMIT_ERROR = "A00018";

	// 处理成功
	public static final String QIYI_REQUEST_OK = "A00000";
	
	// 作品重复
	public static final String QC_UPLOAD_DUPLICATE_ERROR = "A00012";
	
}
