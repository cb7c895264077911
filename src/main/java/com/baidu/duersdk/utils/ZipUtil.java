/*
 * Downloads a zip over HTTP into "<filedir>/<fileName>.tmp", optionally compares its MD5, and
 * renames it to the final name. It also unzips an archive into a sibling temp directory and
 * renames that directory over the target. Two maps hold a busy flag per download URL and per zip
 * path, so a second request for the same key while the first is running only gets onExcute. Worker
 * threads report through doSendHandler, which posts a Message to mHander; the handler runs the
 * callback and then clears the flag. A few early download failures call the callback and clear the
 * flag directly instead.
 */
package com.baidu.duersdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.com3;
import com.loopj.android.http.con;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;

public class ZipUtil {

	private static ZipUtil mUtil;
	private String mRootPath = null;

	private final String TAG = "cys";

	/**
	 * Maps a download URL to true while that download runs; false or absent lets a new download
	 * start.
	 */
	private Map<String, Boolean> downloadCache = new HashMap<String, Boolean>();

	/** 解压资源时，防止多次解压 **/
	private Map<String, Boolean> unzipCache = new HashMap<String, Boolean>();

	private Handler mHander;
	/**
	 * Message codes; each one selects which callback to run and which of the two maps to reset.
	 */
	private final int DOWN_ON_SUCCESS = 3333;
	private final int DOWN_ON_FAILURE = 3334;
	private final int UNZI_ON_SUCCESS = 3335;
	private final int UNZI_ON_FAILURE = 3336;

	public interface HandleCallBack {
		public void onExcute();
		public void onSuccess();
		public void onFailure();
	}

	/**
	 * Lazily creates one shared instance under a class lock. The constructor is public, so
	 * separately built instances keep their own maps and handler.
	 */
	public static ZipUtil getInstance() {
		if (mUtil == null) {
			synchronized (ZipUtil.class) {
				if (mUtil == null) {
					mUtil = new ZipUtil();
				}
			}
		}

		return mUtil;
	}

	/**
	 * Carries the cache key and the callback through Message.obj, so the handler knows which flag
	 * to clear.
	 */
	private class HandleMSG{
		String keyValue;
		HandleCallBack handleCallBack;
	}

	public ZipUtil() {
		// Handler() binds to the Looper of the thread running this constructor, so callbacks
		// delivered through it run on that thread, and that thread needs a Looper.
		mHander = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_ON_SUCCESS:
					((HandleMSG)msg.obj).handleCallBack.onSuccess();
					// The callback runs before the flag is cleared, so if it restarts the same URL
					// straight away, the new call still sees the busy flag and gets onExcute.
					downloadCache.put(((HandleMSG)msg.obj).keyValue, false);
					break;
				case DOWN_ON_FAILURE:
					((HandleMSG)msg.obj).handleCallBack.onFailure();
					downloadCache.put(((HandleMSG)msg.obj).keyValue, false);
					break;
				case UNZI_ON_SUCCESS:
					((HandleMSG)msg.obj).handleCallBack.onSuccess();
					unzipCache.put(((HandleMSG)msg.obj).keyValue, false);
					break;
				case UNZI_ON_FAILURE:
					((HandleMSG)msg.obj).handleCallBack.onFailure();
					unzipCache.put(((HandleMSG)msg.obj).keyValue, false);
					break;
				}
			}

		};
	}


	/**
	 * 下载zip文件
	 * @param context
	 * @param url 下载地址，需要是zip的路径
	 * @param filedir 下载路径
	 * @param fileName 文件名称，需包含.zip
	 * @param md5 文件的MD5值
	 * @param isCheckmd5 是否开启md5检查
	 * @param handleCallBack 下载成功会执行{@link HandleCallBack#onSuccess()},失败会执行{@link HandleCallBack#onFailure()}
	 */
	public void downloadFile(final Context context, final String url, final String filedir, String fileName,
			final String md5, final boolean isCheckmd5, final HandleCallBack handleCallBack) throws Exception {

		// containsKey is checked first because get on a missing key returns null, which would fail
		// when unboxed. This check runs before argument validation, so a duplicate call with bad
		// arguments gets onExcute rather than an exception.
		if(downloadCache.containsKey(url) && downloadCache.get(url)){
			handleCallBack.onExcute();
			return ;
		}

		if(TextUtils.isEmpty(url) ||
				TextUtils.isEmpty(fileName)
				||!fileName.contains(".zip")){
			throw new IllegalArgumentException("参数传输非法");
		}

		if(isCheckmd5 && TextUtils.isEmpty(md5)){
			throw new IllegalArgumentException("参数传输非法");
		}

		// For filedir "/sdcard/res" and fileName "a.zip" this gives "/sdcard/res/a.zip.tmp", and
		// zip below becomes "/sdcard/res/a.zip".
		final String tmpZip = filedir + "/" + fileName +".tmp";

		final String zip = filedir + "/" + fileName;
		con client = new con();

		String[] allowedContentTypes = { "application/zip" };

		// Set just before the request starts; the completion paths below set it back to false.
		downloadCache.put(url, true);
		client.a(url,
				new com3(allowedContentTypes) {

					@Override
					public void onRetry(int retryNo) {
						super.onRetry(retryNo);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, byte[] binaryData,
										  Throwable error) {

						if (error != null) {
							AppLogger.d(TAG, "error:" + error);
						} else {
							AppLogger.d(TAG, "error: null ");
						}

						// On failure, an unreadable temp file and an unreadable or empty final zip
						// are removed, while a readable final zip from an earlier download is
						// kept.
						File tmpFilie = new File(tmpZip);
						if (tmpFilie.exists() && !tmpFilie.canRead()) {
							tmpFilie.delete();
						}

						File targePath = new File(zip);
						if (targePath.exists()) {
							if (!targePath.canRead() || targePath.length() <= 0) {
								targePath.delete();
							}
						}
						downloadCache.put(url, false);
						handleCallBack.onFailure();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  final byte[] binaryData) {
						// A null or empty body fails at once on this callback's thread, without
						// going through the handler.
						if (binaryData != null && binaryData.length > 0) {
							// Writing, hashing and renaming run on a new thread, and their results
							// come back only through doSendHandler.
							new Thread(new Runnable() {

								@Override
								public void run() {
									File fileP = new File(filedir);
									if (!fileP.exists()) {
										// mkdir creates only the last directory level, so the
										// parent of filedir must already exist.
										fileP.mkdir();
									}

									File targePath = new File(tmpZip);
									if (targePath.exists()) {
										targePath.delete();
									}

									try {
										targePath.createNewFile();
									} catch (Exception e) {
										e.printStackTrace();
									}

									write(binaryData, targePath);

									// write swallows IO errors and may delete the file, so this
									// readable and non-empty check is what detects a failed write.
									if (!targePath.canRead()
											|| targePath.length() <= 0) {
										targePath.delete();
										doSendHandler(DOWN_ON_FAILURE,url,handleCallBack);
									} else {

										// The old final zip is deleted only if the rename fails,
										// since renameTo may fail when the destination exists.
										File targePathend = new File(zip);
										if (isCheckmd5) {
											String md5Check = Md5Util
													.getFileMD5(targePath);
											// An empty hash result counts as a failed download and
											// is not compared with md5.
											if (TextUtils.isEmpty(md5Check)) {
												targePath.delete();
												doSendHandler(DOWN_ON_FAILURE,url,handleCallBack);
												return;
											}

											// The comparison is exact and case-sensitive, so md5
											// must use the same letter case as Md5Util's output.
											if (md5Check.equals(md5)) {
												AppLogger.d(TAG,"这个是可以使用的压缩包");
												boolean isResult = targePath
														.renameTo(targePathend);
												if (!isResult && targePathend.exists()) {
													targePathend.delete();
													isResult = targePath.renameTo(targePathend);
												}
												if (isResult) {
													AppLogger.d(TAG,"下载成功");
													targePath.delete();
													doSendHandler(DOWN_ON_SUCCESS,url,handleCallBack);
												} else {
													AppLogger.d(TAG,"重命名失败");
													targePath.delete();
													doSendHandler(DOWN_ON_FAILURE,url,handleCallBack);
												}
											} else {
												AppLogger.d(TAG,"这个压缩包有问题");
												targePath.delete();
												doSendHandler(DOWN_ON_FAILURE,url,handleCallBack);
											}
										} else {
											boolean isResult = targePath
													.renameTo(targePathend);
											if (!isResult && targePathend.exists()) {
												targePathend.delete();
												isResult = targePath.renameTo(targePathend);
											}
											if (isResult) {
												AppLogger.d(TAG,"下载成功");
												targePath.delete();
												doSendHandler(DOWN_ON_SUCCESS,url,handleCallBack);
											} else {
												AppLogger.d(TAG,"重命名失败");
												targePath.delete();
												doSendHandler(DOWN_ON_FAILURE,url,handleCallBack);
											}
										}

									}
								}
							}).start();

						} else {
							downloadCache.put(url, false);
							handleCallBack.onFailure();
						}
					}
				});
	}

	public void unzip(final Context context, final String unzipDir, final String zippath,final HandleCallBack callBack) {

		// Same guard as downloadFile, keyed by zip path; the flag is set below and reset to false
		// by the handler.
		if(unzipCache.containsKey(zippath) && unzipCache.get(zippath)){
			callBack.onExcute();
			return ;
		}
		unzipCache.put(zippath, true);

		// For unzipDir "/data/res" this gives the temp directory "/data/restmp/" and the target
		// "/data/res/"; the temp directory is a sibling of the target, not a child.
		final String tmpUnzipDir = unzipDir + "tmp/";
		final String relUnzipDir = unzipDir + "/";


		new AsyncTask<String, Integer, Boolean>() {
			protected Boolean doInBackground(final String... args) {
				try {
					File unzipFile = new File(zippath);
					File unzipTargFile = new File(relUnzipDir);
					File unzipTmpFile = new File(tmpUnzipDir);
					if(!unzipFile.exists()){
						doSendHandler(UNZI_ON_FAILURE,zippath,callBack);
						return false;
					}

					try {

						// Clearing the temp directory first keeps leftovers from an earlier run
						// out of the new result.
						FileUtil.removeDirectory(unzipTmpFile);
						Unzip(zippath, tmpUnzipDir);
						// The old target is removed before the rename; between these two steps,
						// neither the old nor the new content is at the target.
						FileUtil.removeDirectory(unzipTargFile);
						// If the rename fails, failure is reported and the zip is kept.
						if (!unzipTmpFile.renameTo(unzipTargFile)) {
							doSendHandler(UNZI_ON_FAILURE,zippath,callBack);
							return false;
						}

						// The zip is deleted only after its contents are in place.
						unzipFile.delete();

						doSendHandler(UNZI_ON_SUCCESS,zippath,callBack);
					} catch (IOException e) {
						e.printStackTrace();
						FileUtil.removeDirectory(unzipTmpFile);
						// A failed extraction removes the partial temp directory and also deletes
						// the zip, so a retry needs a fresh download.
						unzipFile.delete();
						doSendHandler(UNZI_ON_FAILURE,zippath,callBack);
					}

				} catch (IOException e) {
					e.printStackTrace();
					doSendHandler(UNZI_ON_FAILURE,zippath,callBack);
				}
				return false;
			}

		}.execute("");
	}

	/**
	 * Entry paths are built by plain string concatenation onto targetDir, so targetDir must end
	 * with a separator.
	 */
	private void Unzip(String zipFile, String targetDir) throws IOException {
		int BUFFER = 4096; //这里缓冲区我们使用4KB，
		String strEntry; //保存每个zip的条目名称

		BufferedOutputStream dest = null; //缓冲输出流
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(
				new BufferedInputStream(fis));
		ZipEntry entry; //每个zip条目的实例
		try {
		// The trailing separator makes the prefix check exact; without it, a root of "/a/tmp"
		// would also match "/a/tmp2/x".
		String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

		while ((entry = zis.getNextEntry()) != null) {
			AppLogger.i("Unzip: ", "=" + entry);
			int count;
			byte data[] = new byte[BUFFER];
			strEntry = entry.getName();

			File entryFile = new File(targetDir + strEntry);

			// 跳过指向解压目录之外的条目
			if (!entryFile.getCanonicalPath().startsWith(targetRoot)) {
				continue;
			}

			if(entry.isDirectory()){
				if(!entryFile.exists()){
					entryFile.mkdirs();//创建文件夹
				}
			}else{

				// An existing file with the same name is replaced.
				if (entryFile.exists()) {
					entryFile.delete();
				}

				// Parent folders are created because an archive may list a file without a separate
				// entry for its directory.
				entryFile.getParentFile().mkdirs();
				entryFile.createNewFile();

				FileOutputStream fos = new FileOutputStream(
						entryFile);
				dest = new BufferedOutputStream(fos,
						BUFFER);
				// read returns -1 at the end of the current entry, not the whole archive, so this
				// loop copies one file.
				while ((count = zis.read(data, 0, BUFFER))
						!= -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
			}

		}
		} finally {
			// dest is still open only if an exception struck mid-entry; closing zis also closes
			// the underlying FileInputStream.
			closeQuietly(dest);
			closeQuietly(zis);
		}
	}


	private void doSendHandler(int what, String keyValue, HandleCallBack handleCallBack){
		HandleMSG msg = new HandleMSG();
		msg.keyValue = keyValue;
		msg.handleCallBack = handleCallBack;
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		// sendMessage only enqueues, so the callback and flag reset run later on the handler's
		// thread, never inline here.
		mHander.sendMessage(message);
	}

	/** 写文件 **/
	private static void write(byte[] bytes, File file) {
		if (bytes == null) {
			throw new NullPointerException("bytes is null");
		}
		if (file == null) {
			throw new NullPointerException("file is null");
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(bytes);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			closeQuietly(bos);
		}
	}

	/** 关闭Cloasable对象 **/
	private static void closeQuietly(Closeable closeable) {
		// Close errors are ignored so that cleanup in finally blocks never throws.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

}
