/*
 * Names the kinds of requests in the upload flow: checking and fetching a token, posting meta
 * info, file pieces and cancel, deleting a file id, and the client's upload, finish and notify
 * requests.
 */
package com.valrovia.addon.sdk.cloud.upload.http.consts;

public enum DataRequestType {

	/**
	 * 检测七川 FileId 合法性
	 */
	DATA_REQUEST_TYPE_CHECK_CALVILIN_TOKEN,

	/**
	 * 到七川申请上传凭证（TOKEN）
	 */
	DATA_REQUEST_TYPE_GET_CALVILIN_TOKEN,

	// 七川上传协议
	DATA_REQUEST_TYPE_POST_META_INFO, DATA_REQUEST_TYPE_POST_FILE_PIECES, DATA_REQUEST_TYPE_POST_UPLOAD_CANCEL,

	/**
	 * 删除在七川上传的文件
	 */
	DATA_REQUEST_TYPE_DELETE_FILE_ID,

	/**
	 * 客户端发送单个文件上传请求
	 */
	DATA_REQUEST_TYPE_UPLOAD_FILE_ID,

	/**
	 * 客户端上传文件ID
	 */
	DATA_REQUEST_TYPE_UPLOAD_PIC,

	/**
	 * 客户端发送上传结束请求
	 */
	DATA_REQUEST_TYPE_UPLOAD_FINISH,

	/**
	 * 客户端发送通知
	 */
	DATA_REQUEST_TYPE_NOTIFY_PAOPAO

}
