/*
 * Uploads an inclusive byte range of a local file to a server in chunks on one background thread,
 * resizing each chunk by how fast the last one was accepted. start stores the upload info and
 * launches the worker. The worker reads a chunk, posts it through HttpUploadTools with size, range
 * and file id parameters, and checks the server's accepted length and MD5. Only then does it
 * advance the range and write progress back into the shared upload info. cancel sets a flag the
 * worker polls between steps, and every status change is pushed to the one registered listener.
 */
package com.velreren.video.upload.uploader;

import com.velreren.video.upload.data.ReturnCode;
import com.velreren.video.upload.net.HttpUploadTools;
import com.velreren.video.upload.unit.UploadResponseMsg;
import com.velreren.video.upload.util.VCOPUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

public class SegmentUploadPorcesser<T extends UploadInfor> implements BaseUploadProcesser<T> {

	/**
	 * Chunk sizes in bytes: chunks start at 100 KiB, and adjustBufferSize keeps them between 10
	 * KiB and 1 MiB.
	 */
	public static final int READ_DEFAULT_SIZE = 100 * 1024;
	public static final int READ_MIN_SIZE = 10 * 1024;
	public static final int READ_MAX_SIZE = 1024 * 1024;
	/**
	 * Set by cancel from any thread; the worker polls it before reading, after reading, after
	 * retries and after each server reply.
	 */
	private volatile boolean cancelled;
	// 1 starting, 2 uploading, 3 cancelled, 4 idle or finished, 5 failed
	private volatile int status = 4;
	private SegmentULRunnable uploadRunnable;
	private T uploadInfo;
	private InnerProcessListener<T> listener;

	@Override
	public void start(T uploadInfo) {
		this.uploadInfo = uploadInfo;
		// While status is 1 or 2 a repeated start only swaps uploadInfo; the worker is created
		// only while uploadRunnable is null, and this class never resets that field.
		if (status != 1 && status != 2) {
			status = 1;
			if (uploadRunnable == null) {
				uploadRunnable = new SegmentULRunnable();
				new Thread(uploadRunnable).start();
			}
		}
	}

	@Override
	public void cancel() {
		this.cancelled = true;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void registProcListener(InnerProcessListener<T> listener) {
		this.listener = listener;

	}

	@Override
	public void unRegistProcLisener(InnerProcessListener<T> listener) {
		// Clears the current listener whatever the argument is.
		this.listener = null;
	}

	protected void notifyListener() {
		if (this.listener != null)
			this.listener.update(getStatus(), uploadInfo);
	}

	protected class SegmentULRunnable implements Runnable {

		private int bufferSize = READ_DEFAULT_SIZE;
		private long rangeStart;
		private long rangeEnd;
		private long chunkEnd;
		private long completedSize;

		@Override
		public void run() {
			if (StringUtils.isEmpty(uploadInfo.filePath)) {
				status = 5;
				notifyListener();
				return;
			}
			rangeStart = uploadInfo.startPos;
			rangeEnd = uploadInfo.endPos;
			completedSize = uploadInfo.completeSize;
			// An inverted range, or a completeSize already equal to endPos - startPos, leaves
			// nothing to send, so the worker reports status 4 at once.
			if(rangeStart>rangeEnd||completedSize==rangeEnd-rangeStart){
				status = 4;
				notifyListener();
				return;
			}
			status = 2;
			notifyListener();
			String mimeType = VCOPUtil.getMIMEType(uploadInfo.filePath);
			RandomAccessFile accessFile = null;
			try {
				accessFile = new RandomAccessFile(uploadInfo.filePath, "r");
				accessFile.seek(uploadInfo.startPos);
				HttpUploadTools httpTools = new HttpUploadTools(uploadInfo.uploadUrl);
				while (true) {
					// shrink the last chunk to the remaining range; stop once the range is consumed
					if (rangeEnd > 0 && (rangeEnd - rangeStart) >= 0 && (rangeEnd - rangeStart) < bufferSize) {
						bufferSize = (int) (rangeEnd - rangeStart + 1);
					} else if ((rangeEnd+1) == rangeStart) {
						status = 4;
						notifyListener();
						break;
					}
					System.gc();
					byte[] buffer = new byte[bufferSize];
					if (cancelled) {
						status = 3;
						break;
					}
					// read may return fewer bytes than the buffer holds, so chunkEnd uses the real
					// count and the range sent matches the bytes read.
					int readBufferSize = accessFile.read(buffer);
					DebugLog.log("upload.SegmentUploadPorcesser", "Upload Runnable #I", "readBufferSize =" + readBufferSize);
					if (readBufferSize == -1) {
						status = 4;
						notifyListener();
						break;
					}
					chunkEnd = rangeStart + readBufferSize - 1;
					if (cancelled) {
						status = 3;
						break;
					}
					// The loop makes one attempt and up to five retries, three seconds apart, so
					// retryCount above 5 means all six attempts failed.
					int retryCount = 0;
					// upload the chunk, retrying up to five times
					while (retryCount <= 5 && !uploadPart(httpTools, buffer, readBufferSize,mimeType)) {
						DebugLog.log("upload.SegmentUploadPorcesser", "Upload Runnable #I", "retry Counter =" + retryCount);
						retryCount++;
						try {
							Thread.sleep(3000L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (cancelled) {
						status = 3;
						break;
					}
					if (retryCount > 5) {
						status = 5;
						notifyListener();
						break;
					}
					System.gc();
				}
				// The cancel paths break without notifying, so the cancelled status is reported
				// once, here.
				if (status == 3) {
					notifyListener();
				}
			} catch (IOException e) {
				e.printStackTrace();
				status = 5;
				notifyListener();
			} finally {
				if (accessFile != null) {
					try {
						accessFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Returns true if the chunk was accepted or the upload was cancelled. Only an accepted
		 * chunk whose length and MD5 match advances rangeStart and completedSize and stores them
		 * in uploadInfo, so a retry resends the same range.
		 */
		private boolean uploadPart(HttpUploadTools httpTools, byte[] uploadBuffer, int length,String mimeType) {
			long startTime = System.currentTimeMillis();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("file_size", String.valueOf(uploadInfo.fileSize)));
			params.add(new BasicNameValuePair("range", rangeStart + "-" + chunkEnd));
			params.add(new BasicNameValuePair("file_id", uploadInfo.fileiId));
			String ret = httpTools.HttpToolsUploadPartFile(params, uploadBuffer, length,mimeType);
			UploadResponseMsg uploadResponseMsg = UploadResponseMsg.parseMsg(ret);
			if (cancelled) {
				status = 3;
				return true;
			}
			if (ReturnCode.isSuccess(uploadResponseMsg.getCode())) {
				long endTime = System.currentTimeMillis();
				try {
					boolean chunkReceived = Integer.parseInt(uploadResponseMsg.getFileRangeAccepted()) == length;
					if (chunkReceived) {
						adjustBufferSize(endTime - startTime, true);
						if (VCOPUtil.isSameMd5(uploadResponseMsg.getRangeMd5(), VCOPUtil.getMd5(uploadBuffer, length))) {
							rangeStart = chunkEnd + 1;
							completedSize += (long) length;
							double progress = 0;
							if (uploadInfo.fileSize != 0) {
								// Progress is a percentage of the whole file: 512000 of 2048000
								// bytes gives 25.0.
								progress = completedSize * 100.0 / uploadInfo.fileSize;
							}
							if (cancelled) {
								status = 3;
								return true;
							}
							uploadInfo.setCompleteSize(completedSize);
							uploadInfo.setStartPos(rangeStart);
							uploadInfo.setEndPos(rangeEnd);
							uploadInfo.setProgress(progress);
							notifyListener();
							return true;
						}
					}
					adjustBufferSize(endTime - startTime, false);
				} catch (Exception e) {
					e.printStackTrace();
					adjustBufferSize(endTime - startTime, false);
				}
			} else {
				adjustBufferSize(0 - startTime, false);
			}
			return false;
		}

		/**
		 * A failure halves the size, with a floor of READ_MIN_SIZE (102400 becomes 51200). A
		 * success sets it to bufferSize divided by 0.7 times the elapsed milliseconds, times 1024,
		 * kept within READ_MIN_SIZE to READ_MAX_SIZE.
		 */
		private void adjustBufferSize(long interval, boolean isSuccess) {
			if(!isSuccess){
				if(bufferSize/2 < READ_MIN_SIZE){
					bufferSize = READ_MIN_SIZE;
				}else{
					bufferSize = bufferSize/2;
				}
			}else{
				interval = (long) (interval * 0.7);
				if (interval > 0) {
					// Integer division comes before the multiply: a 102400 buffer over 1000 ms
					// gives interval 700, then 102400 / 700 = 146, and 146 × 1024 = 149504.
					long tempSize = bufferSize / interval * 1024;
					if (tempSize > READ_MAX_SIZE) {
						bufferSize = READ_MAX_SIZE;
					} else if (tempSize < READ_MIN_SIZE) {
						bufferSize = READ_MIN_SIZE;
					} else {
						bufferSize = (int) tempSize;
					}
				}
			}
		}
	}

}
