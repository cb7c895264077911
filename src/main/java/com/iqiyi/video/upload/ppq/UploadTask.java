/*
 * Uploads one video item in a fixed chain of network steps: get a token, request upload targets
 * for the video and cover, upload the cover, send metadata, send the video in byte ranges, then
 * announce completion. startProcess runs the steps in order and stops at the first one that
 * returns false; each step reports to the optional UploadDelegate and leaves a code in mErrorCode.
 * Later steps read results that earlier ones stored on the shared UploadItem, and flags on the
 * item mark finished steps, so a repeated run skips them and resumes the video at its saved
 * position.
 */
package com.iqiyi.video.upload.ppq;

import android.content.Context;

import com.iqiyi.video.upload.ppq.network.OpenApiTokenParser.OpenApiTokenResp;
import com.iqiyi.video.upload.ppq.network.PPQCoverUploadParser.PPQCoverUploadResp;
import com.iqiyi.video.upload.ppq.network.PPQRequestUploadParser.PPQRequestUploadResp;
import com.iqiyi.video.upload.ppq.network.PPQSetMetaParser.PPQSetMetaResp;
import com.iqiyi.video.upload.ppq.network.PPQUploadController;
import com.iqiyi.video.upload.ppq.network.PPQUploadFinishParser.PPQUploadFinishResp;
import com.iqiyi.video.upload.ppq.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.UploadItem;
import org.velreren.basecore.utils.StringUtils2;

public class UploadTask {

	public static final String TAG = "PPQ_UploadTask";
	public static final String TAG_PREFIX = "PPQ_";

	/**
	 * Minimum milliseconds that must pass after the block upload starts before a block's progress
	 * is reported.
	 */
	private static final long SYSTEM_TIME_INTERVAL = 1000L;
	/**
	 * Added to a block's start offset to get its inclusive end, so a full block carries
	 * MAX_BLOCK_SIZE + 1 bytes, that is 100000.
	 */
	private static final int MAX_BLOCK_SIZE = 99999;

	/**
	 * Number of attempts pieceUploadRetry makes for one block when the server's reply does not
	 * confirm it.
	 */
	private static final int RETRY_MORE = 3;

	/**
	 * Shares of overall progress, in percent, for each stage; they add up to 100 and are divided
	 * by 100 when written as the item's total percent.
	 */
	private static final int PERCENT_VIDEO_FILE_ID = 1;
	private static final int PERCENT_UPLOAD_PICTURE = 2;
	private static final int PERCENT_META_DATA = 1;
	private static final int PERCENT_BLOCK_MODEL = 95;
	private static final int PERCENT_NOTIFY_COMPLETED = 1;

	private Context mContext;
	private UploadItem mCurrentItem;
	private UploadDelegate mUploadDelegate;
	/**
	 * Last code set by any step: 2 for a failed request or reply, 3 for a missing file or bad byte
	 * range, 6 for cancellation, 8 and 9 for two specific server codes, and 200 after a block
	 * upload succeeded.
	 */
	private int mErrorCode;
	private long mLastSystemTime;
	/**
	 * Set by setCancelled, read by isCancelled and the block upload methods, and never cleared.
	 */
	private boolean mCancelled;
	private String mId;

	public UploadTask(Context context, UploadItem item) {
		mContext = context;
		mCurrentItem = item;
	}

	public void setUploadTaskDelegate(UploadDelegate ud) {
		mUploadDelegate = ud;
	}

	/**
	 * Fetches an access token for the uid held in the item's server path and stores it through
	 * setCoverUrl, where prepareUpload and setMeta read it back. It has no done flag, so it runs
	 * on every startProcess call. An empty uid or a non-zero response code sets error 2 and
	 * reports didErrorWhenStartUploadModel.
	 */
	private boolean getUploadToken() {
		boolean executeOk = false;

		// uid
		String uid = mCurrentItem.getServerPath();
		if (StringUtils2.isEmpty(uid)) {
			DebugLog.log(TAG, "getUploadToken # ERROR # uid is empty !!!");
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenStartUploadModel(null, this, mCurrentItem, mErrorCode);
			}
			return executeOk;
		}
		OpenApiTokenResp openApiTokenResp = PPQUploadController.getInstance(mContext).getOpenApiAccessToken(uid);
		DebugLog.log(TAG, "******** [0] -> getUploadToken # " + openApiTokenResp.toString() + " ********");
		if (openApiTokenResp.code != 0) {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenStartUploadModel(null, this, mCurrentItem, mErrorCode);
			}
		} else {
			mCurrentItem.setCoverUrl(openApiTokenResp.access_token);
			executeOk = true;
			if (mUploadDelegate != null) {
				mUploadDelegate.didStartUploadModel(null, this, mCurrentItem);
			}
		}
		return executeOk;
	}

	/**
	 * Asks the server for upload targets, sending the video size from getTotalSize and the cover
	 * file's byte length as strings. On A00000 it saves the video file id, the block upload URL in
	 * the local path and the cover file id in the share URL, then sets the uploading flag and 1%
	 * progress. It requires the cover file to exist and both open id and token to be non-empty,
	 * else error 2.
	 */
	private boolean prepareUpload() {
		boolean executeOk = false;

		// The uploading flag marks this step as done by an earlier run.
		if (mCurrentItem.isUploading()) {
			DebugLog.log(TAG, "prepareUpload # isFinishedVideoFileId");
			executeOk = true;
			return executeOk;
		}

		// cover path
		String coverPath = mCurrentItem.getRemark();
		if (StringUtils2.isEmpty(coverPath)) {
			DebugLog.log(TAG, "prepareUpload # ERROR # coverPath is empty !!!");
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenVideoFileId(null, this, mCurrentItem, mErrorCode);
			}
			return executeOk;
		}

		String uid = mCurrentItem.getServerPath();
		// videoSize
		String videoSize = String.valueOf(mCurrentItem.getTotalSize());
		String openId = mCurrentItem.getUserId();
		String accessToken = mCurrentItem.getCoverUrl();
		File coverFile = new File(coverPath);
		if (!coverFile.exists() || StringUtils2.isEmpty(openId) || StringUtils2.isEmpty(accessToken)) {
			DebugLog.log(TAG, "prepareUpload # ERROR # coverPath=" + coverPath);
			DebugLog.log(TAG, "prepareUpload # ERROR # auth=" + (StringUtils2.isEmpty(openId) ? "" : openId));
			DebugLog.log(TAG, "prepareUpload # ERROR # accessToken=" + (StringUtils2.isEmpty(accessToken) ? "" : "***"));
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenVideoFileId(null, this, mCurrentItem, mErrorCode);
			}
			return executeOk;
		}

		// get coverSize
		String coverSize = String.valueOf(coverFile.length());

		// execute request
		PPQRequestUploadResp requestUploadResp = PPQUploadController.getInstance(mContext)
				.onPPQRequestUpload("mp4", videoSize, "jpg", coverSize, openId, accessToken, uid);
		DebugLog.log(TAG, "******** [1] -> prepareUpload # " + requestUploadResp.toString() + " ********");

		if ("A00018".equals(requestUploadResp.code)) {// errorVideoSize
			mErrorCode = 8;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenVideoFileId(null, this, mCurrentItem, mErrorCode);
			}
		} else if ("Q00001".equals(requestUploadResp.code)) {// errorSDKCode
			mErrorCode = 9;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenVideoFileId(null, this, mCurrentItem, mErrorCode);
			}
		} else if (StringUtils2.isEmpty(requestUploadResp.code) || !requestUploadResp.code.equals("A00000")) {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenVideoFileId(null, this, mCurrentItem, mErrorCode);
			}
		} else {
			// Cancellation is checked only after a successful reply and before the item is
			// updated, so a later run repeats this request; it is reported through
			// didErrorWhenUploadPicture.
			if (isCancelled()) {
				mErrorCode = 6;
				if (mUploadDelegate != null) {
					mUploadDelegate.didErrorWhenUploadPicture(null, this, mCurrentItem, mErrorCode);
				}
				return executeOk;
			}
			// execute ok, update upload item
			mCurrentItem.setFileId(requestUploadResp.file_id);
			mCurrentItem.setLocalPath(requestUploadResp.upload_url);
			mCurrentItem.setShareUrl(requestUploadResp.cover_file_id);
			mCurrentItem.setUploading(true);
			mCurrentItem.setTotalPercent(1.0 * PERCENT_VIDEO_FILE_ID / 100);
			executeOk = true;
			if (mUploadDelegate != null) {
				mUploadDelegate.didFinishVideoFileId(null, this, mCurrentItem);
			}
		}
		return executeOk;
	}

	/**
	 * Uploads the cover file at the item's remark path to the cover file id from prepareUpload, in
	 * one request with an empty relative path and zero uploaded size. On A00000 it stores the
	 * returned file path as the thumbnail URL, which setMeta requires, marks the item succeeded so
	 * later runs skip the step, and sets progress to (1 + 2) / 100 = 3%.
	 */
	private boolean uploadCoverPic() {
		boolean executeOk = false;

		if (mCurrentItem.isSucceeded()) {
			DebugLog.log(TAG, "uploadCoverPic # isFinishedUploadPicture");
			executeOk = true;
			return executeOk;
		}

		// prepare params
		String coverFileId = mCurrentItem.getShareUrl();
		if (StringUtils2.isEmpty(coverFileId)) {
			DebugLog.log(TAG, "uploadCoverPic # ERROR # coverFileId is empty !!!");
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenUploadPicture(null, this, mCurrentItem, mErrorCode);
			}
			return executeOk;
		}

		String openId = mCurrentItem.getUserId();
		String path = mCurrentItem.getRemark();
		File file = new File(path);
		String relative_paths = "";
		int uploaded_size = 0;

		PPQCoverUploadResp coverUploadResp = PPQUploadController.getInstance(mContext)
				.onPPQUploadCover(coverFileId, "public", relative_paths, uploaded_size, openId, file);
		DebugLog.log(TAG, "******** [2] -> uploadCoverPic # " + coverUploadResp.toString() + " ********");
		if (StringUtils2.isEmpty(coverUploadResp.code) || !coverUploadResp.code.equals("A00000")) {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenUploadPicture(null, this, mCurrentItem, mErrorCode);
			}
		} else {
			// A cancel seen here leaves the succeeded flag unset and is reported through
			// didErrorWhenMetaData.
			if (isCancelled()) {
				mErrorCode = 6;
				if (mUploadDelegate != null) {
					mUploadDelegate.didErrorWhenMetaData(null, this, mCurrentItem, mErrorCode);
				}
				return executeOk;
			}
			// execute ok, update upload item
			mCurrentItem.setThumbnailUrl(coverUploadResp.file_path);
			mCurrentItem.setSucceeded(true);
			mCurrentItem.setTotalPercent((1.0 * PERCENT_VIDEO_FILE_ID + 1.0 * PERCENT_UPLOAD_PICTURE) / 100);
			mCurrentItem.setSucceeded(true);
			executeOk = true;
			if (mUploadDelegate != null) {
				mUploadDelegate.didFinishUploadPicture(null, this, mCurrentItem);
			}
		}
		return executeOk;
	}

	/**
	 * Sends the title, the thumbnail URL from the cover upload, a category and an upload type for
	 * the file id, passing the stored token as the uid argument; the title is sent as both title
	 * and content. The paused-by-user flag marks this step as done, and success raises progress to
	 * 4%.
	 */
	private boolean setMeta() {
		boolean executeOk = false;

		if (mCurrentItem.isPausedByUser()) {
			DebugLog.log(TAG, "setMeta # isFinishedMetaData");
			executeOk = true;
			return executeOk;
		}

		// file id to network
		String fileId = mCurrentItem.getFileId();
		// thumbnail url to network
		String thumbnailUrl = StringUtils2.maskNull(mCurrentItem.getThumbnailUrl());
		String title = StringUtils2.maskNull(mCurrentItem.getTitle());
		String content = StringUtils2.maskNull(mCurrentItem.getTitle());

		// access token to network
		String uid = mCurrentItem.getCoverUrl();

		// check params
		if (StringUtils2.isEmpty(fileId) || StringUtils2.isEmpty(thumbnailUrl)) {
			DebugLog.log(TAG, "setMeta # ERROR # fileId=" + (StringUtils2.isEmpty(fileId) ? "" : fileId));
			DebugLog.log(TAG, "setMeta # ERROR # imgUrl=" + (StringUtils2.isEmpty(thumbnailUrl) ? "" : thumbnailUrl));
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenMetaData(null, this, mCurrentItem, mErrorCode);
			}
			return executeOk;
		}

		// An empty cover path or open status falls back to 27 and 0 respectively.
		String categoryId = StringUtils2.isEmpty(mCurrentItem.getCoverPath()) ? "27" : mCurrentItem.getCoverPath();
		String uploadType = StringUtils2.isEmpty(mCurrentItem.getOpenStatus()) ? "0" : mCurrentItem.getOpenStatus();

		PPQSetMetaResp setMetaResp = PPQUploadController.getInstance(mContext).onPPQSetMeta(uid, fileId, title,
				content, thumbnailUrl, categoryId, uploadType);
		DebugLog.log(TAG, "******** [3] -> setMeta # " + setMetaResp.toString() + " ********");

		if (StringUtils2.isEmpty(setMetaResp.code) || !setMetaResp.code.equals("A00000")) {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenMetaData(null, this, mCurrentItem, mErrorCode);
			}
		} else {
			if (isCancelled()) {
				mErrorCode = 6;
				if (mUploadDelegate != null) {
					mUploadDelegate.didErrorWhenBlockModel(null, this, mCurrentItem, mErrorCode);
				}
				return executeOk;
			}
			// meta data finished
			mCurrentItem.setTotalPercent((1.0 * PERCENT_VIDEO_FILE_ID + 1.0 * PERCENT_UPLOAD_PICTURE
					+ 1.0 * PERCENT_META_DATA) / 100);
			mCurrentItem.setPausedByUser(true);
			executeOk = true;
			if (mUploadDelegate != null) {
				mUploadDelegate.didFinishMetaData(null, this, mCurrentItem);
			}
		}
		return executeOk;
	}

	/**
	 * Runs the block upload unless the pending flag shows it finished on an earlier run; a skipped
	 * upload counts as success. A failure is reported with whatever code the block upload left in
	 * mErrorCode.
	 */
	private boolean uploadVideo() {
		boolean executeOk = true;

		if (!mCurrentItem.isPending()) {
			DebugLog.log(TAG, "uploadVideo # Begin Upload Block Model");
			// begin upload piece by piece
			executeOk = beginBlockModel();
		}

		DebugLog.log(TAG, "******** [4] -> uploadVideo result=" + executeOk + " ********");

		if (!executeOk) {
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenBlockModel(null, this, mCurrentItem, mErrorCode);
			}
			executeOk = false;
		} else {
			// isCancelled sets mErrorCode to 6 before the callback reads it, and the step fails
			// even though every block was sent; the pending flag stays set, so a later run goes
			// straight to completion.
			if (isCancelled()) {
				if (mUploadDelegate != null) {
					mUploadDelegate.didErrorWhenNotifyCompleted(null, this, mCurrentItem, mErrorCode);
				}
				return false;
			}
		}

		return executeOk;
	}

	/**
	 * Tells the server the video file is complete, passing the file id, an empty title and the
	 * item's user id. Codes A00000 and A00012 both count as success, which sets progress to 100%
	 * and the suspended flag that marks the step done; a null, empty or other code gives error 2.
	 */
	private boolean uploadComplete() {
		boolean executeOk = false;

		if (mCurrentItem.isSuspended()) {
			DebugLog.log(TAG, "uploadComplete # isFinishedNotifyCompleted");
			executeOk = true;
			return executeOk;
		}

		// prepare params
		String uid = mCurrentItem.getServerPath();
		String fileId = mCurrentItem.getFileId();
		String title = "";
		String titleID = mCurrentItem.getUserId();

		PPQUploadFinishResp uploadFinishResp = PPQUploadController.getInstance(mContext).onPPQUploadFinish(fileId,
				"video", "public", title, 0, titleID, uid);
		DebugLog.log(TAG, "******** [5] -> uploadComplete # " + uploadFinishResp.toString() + " ********");
		boolean finish = false;
		if (StringUtils2.isEmpty(uploadFinishResp.code)) {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenNotifyCompleted(null, this, mCurrentItem, mErrorCode);
			}
		} else if (uploadFinishResp.code.equals("A00000") || uploadFinishResp.code.equals("A00012")) {
			finish = true;
		} else {
			mErrorCode = 2;
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenNotifyCompleted(null, this, mCurrentItem, mErrorCode);
			}
		}

		if (finish) {
			// update item state
			mCurrentItem.setTotalPercent(1.0);
			mCurrentItem.setSuspended(true);
			executeOk = true;
			if (mUploadDelegate != null) {
				mUploadDelegate.didFinishNotifyCompleted(null, this, mCurrentItem);
			}
		}
		return executeOk;
	}

	/**
	 * 执行入口
	 */
	public boolean startProcess() {
		// Each step returns true on success or when its done flag is already set, and the nested
		// calls stop at the first false; the failing step has already reported its own error, so
		// only full success gets a callback here.
		boolean finished = false;
		// 1.检查数据合法性
		if (!checkParams() || isCancelled()) {
			// checkParams leaves error 3 for a missing video file, and isCancelled leaves 6.
			if (mUploadDelegate != null) {
				mUploadDelegate.didErrorWhenStartUploadModel(null, this, mCurrentItem, mErrorCode);
			}
			return finished;
		}

		// 2.获取开放平台令牌
		if (getUploadToken()) {
			// 3. 准备上传
			if (prepareUpload()) {
				// 4.上传封面图片
				if (uploadCoverPic()) {
					// 5.通知元信息
					if (setMeta()) {
						// 6.上传视频文件
						if (uploadVideo()) {
							// 7.通知完成
							if (uploadComplete()) {
								finished = true;
								if (mUploadDelegate != null) {
									mUploadDelegate.didFinishUploadModel(null, this, mCurrentItem);
								}
							}
						}
					}
				}
			}
		}
		return finished;
	}

	/**
	 * Only requests cancellation; running steps notice it at their next check, and a block request
	 * already in flight still completes.
	 */
	public void setCancelled() {
		mCancelled = true;
	}

	/**
	 * When cancelled it also sets mErrorCode to 6, which callers then pass to the delegate.
	 */
	private boolean isCancelled() {
		if (mCancelled) {
			mErrorCode = 6;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The video file path is read from the item's tags; a missing file gives error 3.
	 */
	private boolean checkParams() {
		boolean ok = true;
		if (!FileUtils.isFileExist(mCurrentItem.getTags())) {
			ok = false;
			mErrorCode = 3;
		}
		return ok;
	}

	/**
	 * Sends the video from the item's saved start position to its last byte in inclusive ranges,
	 * through one client and one reused POST to the upload URL from prepareUpload. For a
	 * 250000-byte file starting at 0 the ranges are 0-99999, 100000-199999 and 200000-249999. Any
	 * block failure returns false with its code in mErrorCode; full success sets progress to 97%,
	 * sets the pending flag and reports didFinishBlockModel.
	 */
	private boolean beginBlockModel() {

		// 上传结果
		boolean executeOk = false;
		// 起始位置
		long startPos = mCurrentItem.getStartPos();
		// 终点位置
		long endPos = mCurrentItem.getTotalSize() - 1;

		// 每块的大小
		int blockSize = MAX_BLOCK_SIZE;

		// 上一次通知进度时的位置
		long lastStartPos = startPos;
		// 记录开始上传的时间
		mLastSystemTime = System.currentTimeMillis();

		// 存储起始位置
		long tempStartPos;
		// 存储结束位置
		long tempEndPos;

		// Rejects a negative start, a start past the end, and a total size of one byte or less,
		// since endPos is then zero or negative; error 3.
		if (startPos < 0 || endPos <= 0 || startPos > endPos) {
			mErrorCode = 3;
			return false;
		}

		// 获取块的摆放位置
		tempStartPos = startPos;
		tempEndPos = tempStartPos + blockSize;
		if (tempEndPos > endPos) {
			tempEndPos = endPos;
		}

		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(mCurrentItem.getLocalPath());
			httpPost.addHeader("Connection", "Keep-Alive");
			httpPost.addHeader("Accept-Encoding", "gzip,deflate");

			// 开始上传数据块
			while (tempStartPos <= endPos) {
				// 上传文件块
				mErrorCode = pieceUploadRetry(client, httpPost, tempStartPos, tempEndPos);

				// 成功则更新上传下标，失败则结束上传
				if (mErrorCode == 200) {// 成功
					// On success mErrorCode holds 200. The next range starts one past the
					// confirmed end and again spans up to blockSize + 1 bytes, clamped to the last
					// byte.
					tempStartPos = tempEndPos + 1;
					tempEndPos = tempStartPos + blockSize;
					if (tempEndPos > endPos) {
						tempEndPos = endPos;
					}
					// The clamp only matters after the last block; tempStartPos then equals endPos
					// and the loop stops, since the last byte has been sent.
					if (tempStartPos > endPos) {
						tempStartPos = endPos;
						mCurrentItem.setStartPos(tempStartPos);
						break;
					}
					// Saving the start after each block lets an interrupted upload resume at the
					// first unconfirmed byte.
					mCurrentItem.setStartPos(tempStartPos);

					// 超过时间间隔后通知进度
					long t = System.currentTimeMillis() - mLastSystemTime;
					// mLastSystemTime is set once before the loop and not updated, so after the
					// first second every successful block reports progress.
					boolean updateProgress = t > SYSTEM_TIME_INTERVAL;
					if (updateProgress) {
						lastStartPos = tempStartPos;
						if (mUploadDelegate != null) {
							// Progress is 95% scaled by the bytes done plus a 2% base; with 100000
							// of 250000 bytes sent it is 0.95 × 0.4 + 0.02 = 0.40. The percent is
							// written only when a delegate is set.
							mCurrentItem.setTotalPercent(1.0 * PERCENT_BLOCK_MODEL / 100 * lastStartPos / (endPos + 1)
									+ 1.0 * PERCENT_UPLOAD_PICTURE / 100);
							mUploadDelegate.didProgressBlockModel(null, this, mCurrentItem);
						}
					}
				} else {
					// The failing code from pieceUploadRetry stays in mErrorCode for uploadVideo
					// to report.
					executeOk = false;
					return executeOk;
				}
			}

			executeOk = true;
			mCurrentItem.setTotalPercent((1.0 * PERCENT_UPLOAD_PICTURE + 1.0 * PERCENT_BLOCK_MODEL) / 100);
			mCurrentItem.setPending(true);
			if (mUploadDelegate != null) {
				mUploadDelegate.didFinishBlockModel(null, this, mCurrentItem);
			}
			return executeOk;
		} finally {
			if (client != null) {
				ClientConnectionManager manager = client.getConnectionManager();
				if (manager != null) {
					// Expired connections are closed and the client's connection manager is shut
					// down.
					manager.closeExpiredConnections();
					manager.shutdown();
				}
			}
		}
	}

	/**
	 * Sends one range up to RETRY_MORE times, retrying only when the server answered but did not
	 * confirm the block (code 4), with a two-second pause between attempts. Codes 2, 3, 6 and 200
	 * return at once; after three unconfirmed replies 4 is returned, and a cancel seen after an
	 * unconfirmed reply returns 6.
	 */
	private int pieceUploadRetry(DefaultHttpClient httpClient, HttpPost httpPost, long tempStartPos, long tempEndPos) {
		int result = 200;
		for (int retry = RETRY_MORE; retry > 0; retry--) {
			result = pieceUpload(httpClient, httpPost, tempStartPos, tempEndPos);
			if (result == 4) {
				if (mCancelled) {
					// 已经取消
					result = 6;
					return result;
				} else {
					try {
						DebugLog.log(TAG, "上传文件区间失敗，2s后重试！");
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// An interrupt only cuts the pause short; the next attempt still runs.
						DebugLog.log(TAG, "error", e);
					}
				}
			} else {
				break;
			}
		}

		return result;
	}

	/**
	 * Loads the range into the shared POST, sends it and checks the JSON reply. Returns 3 if the
	 * file is missing or the range cannot be read in full; 2 for a non-200 status, a missing body
	 * or an I/O error; 6 if cancelled once a reply arrived; 4 if the reply lacks range_md5,
	 * file_range_accepted or file_id, or its id or accepted length differ; and 200 otherwise.
	 */
	private int pieceUpload(DefaultHttpClient httpClient, HttpPost httpPost, long tempStartPos, long tempEndPos) {

		// 上传结果
		int result = 200;

		// 获取文件绝对路径
		String absPath = mCurrentItem.getTags();
		// 判断文件是否存在
		if (!FileUtils.isFileExist(absPath)) {
			return 3;
		}

		// The range is inclusive, so 0-99999 gives 100000; the cast stays in range because a block
		// spans at most MAX_BLOCK_SIZE + 1 bytes.
		int blockLength = (int) (tempEndPos - tempStartPos + 1);
		// 更新Http请求信息
		httpPost = updateRequestParams(httpPost, absPath, tempStartPos, tempEndPos, blockLength,
				mCurrentItem.getFileId(), mCurrentItem.getTotalSize());

		if (httpPost == null) {
			return 3;
		}

		// 请求返回
		HttpResponse response = null;
		String responseMsg = null;
		try {
			response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				result = 2;
				if (response.getEntity() != null) {
					// The error body is consumed so the connection can be reused for the next
					// block.
					response.getEntity().consumeContent();
				}
			} else {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					BufferedHttpEntity buffer = new BufferedHttpEntity(entity);
					responseMsg = EntityUtils.toString(buffer, "UTF-8");
				} else {
					result = 2;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = 2;
		} catch (IOException e) {
			e.printStackTrace();
			result = 2;
		}

		if (result == 2) {
			return result;
		}

		DebugLog.log(TAG, "upload result: " + responseMsg);

		if (mCancelled) {
			// 已经取消
			result = 6;
			return result;
		}

		String fileId = null;
		int rangeAccepted = 0;
		try {
			// 处理上传返回结果
			JSONObject object = new JSONObject(responseMsg);
			if (object != null) {
				if (object.has("range_md5") && object.has("file_range_accepted") && object.has("file_id")) {
					rangeAccepted = object.getInt("file_range_accepted");
					fileId = object.getString("file_id");
				}
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON leaves fileId null and rangeAccepted 0, which the
			// check below turns into code 4, so it gets retried.
			e.printStackTrace();
		}

		if (result == 200) {
			// The reply must echo the item's file id and accept exactly blockLength bytes.
			if (mCurrentItem.getFileId().equals(fileId) && blockLength == rangeAccepted) {
				result = 200;
			} else {
				result = 4;
			}
		} else {
			DebugLog.log(TAG, "UploadBlock失败，错误信息：");
		}

		return result;
	}

	/**
	 * 更新请求的参数
	 */
	private HttpPost updateRequestParams(HttpPost httpPost, String absPath, long startPos, long endPos, int length,
			String fileId, long totalSize) {
		// 读取文件片
		byte[] byteBuffer = null;
		// Reads the block at startPos and puts it, with file_id, file_size and range headers, into
		// the given POST, returning that object, or null when the bytes could not be read. Because
		// one POST is reused for every block, file_size and range are replaced on each call while
		// file_id is added only once.
		FileInputStream in = null;

		try {
			in = new FileInputStream(absPath);
			in.skip(startPos);
			byteBuffer = new byte[length];
			// 如果读取数据大小不等于块大小
			if (in.read(byteBuffer) != length) {
				// A single read that returns fewer than length bytes, such as near the end of the
				// file, drops the buffer so the caller returns error 3.
				byteBuffer = null;
			}
		} catch (FileNotFoundException e) {
			DebugLog.log(TAG, "error", e);
		} catch (IOException e) {
			DebugLog.log(TAG, "error", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					DebugLog.log(TAG, "error", e);
				}
			}
		}

		// The range header is the inclusive start and end offsets joined by a hyphen, for example
		// 100000-199999.
		if (byteBuffer != null) {
			// 文件区间字符串
			String rangeParam = "";
			// 获取String格式的Range字段
			rangeParam = startPos + "-" + endPos;

			if (!httpPost.containsHeader("file_id")) {
				httpPost.addHeader("file_id", fileId);
			}

			if (!httpPost.containsHeader("file_size")) {
				httpPost.addHeader("file_size", String.valueOf(totalSize));
			} else {
				httpPost.removeHeader(httpPost.getFirstHeader("file_size"));
				httpPost.addHeader("file_size", String.valueOf(totalSize));
			}

			if (!httpPost.containsHeader("range")) {
				httpPost.addHeader("range", rangeParam);
			} else {
				httpPost.removeHeader(httpPost.getFirstHeader("range"));
				httpPost.addHeader("range", rangeParam);
			}

			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byteBuffer);
			httpPost.setEntity(byteArrayEntity);
		} else {
			httpPost = null;
		}

		return httpPost;
	}

}
