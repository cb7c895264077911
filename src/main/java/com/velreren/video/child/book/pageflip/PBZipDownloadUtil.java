/*
 * Downloads a book zip over HTTP, extracts it into a folder beside it, fetches the file at the
 * picture URL into that folder, and then fetches and extracts an audio zip, reporting one combined
 * 0–100 progress through a ZipDownloadCallback. start runs ZipDownloadTask and stores the audio
 * URL, directory and file name in fields. On success that task's onPostExecute either reports
 * completion, if a folder named by the MD5 of the audio URL already exists, or chains a
 * BgmDownloadTask. The progress bands are 0–20 for the zip download, 20–30 for extraction, 30–80
 * for the picture, 80–98 for the audio download and 98–100 for audio extraction. Every entry point
 * replaces the one shared callback field, and cancelDownload cancels whichever task references are
 * still set.
 */
package com.velreren.video.child.book.pageflip;

import android.os.AsyncTask;
import android.util.Log;

import com.velreren.video.child.book.utils.PictureBookUtils;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PBZipDownloadUtil {
	/**
	 * Shared by all four task types, so the callback set by the most recent entry point receives
	 * events from every running task; doInBackground error paths call it on the worker thread.
	 */
	private ZipDownloadCallback callback;

	/**
	 * Kept so cancelDownload can reach the tasks; ResDownloadTask and SizeCalculateTask clear
	 * their own reference when they finish, while the other two keep theirs.
	 */
	ZipDownloadTask zipTask = null;
	
	BgmDownloadTask bgmTask;
	SizeCalculateTask sizeTask;
	ResDownloadTask resTask;

	/**
	 * Set by start to the audio URL, save directory and file name, and read only by
	 * ZipDownloadTask.onPostExecute to check for or download the audio archive.
	 */
	String zipUrl;
	String saveDir;
	String zipFileName;
	
	public PBZipDownloadUtil() {
	}

	// 开始下载
	public void start(String uriString, String filePath, String fileName, String picUrl,
			   String picName, String audioUrl, String audioFilePath, String audioFileName, ZipDownloadCallback<Integer> callback) {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		zipTask = new ZipDownloadTask();
		// 设置回调
		this.callback = callback;
		// 执行zip下载
		zipTask.execute(uriString, filePath, fileName,picUrl,picName);
		// These are assigned after execute, but they are read only in onPostExecute, once the
		// whole book stage has finished.
		this.zipUrl = audioUrl;
		this.saveDir = audioFilePath;
		this.zipFileName = audioFileName;
	}
	
	/**
	 * Used by the chain to skip the audio stage when its extracted folder is already on disk.
	 */
	public boolean isFileExists(String fileFullPath){
		
		 		File file = new File(fileFullPath);
		 		 
				return file.exists();
	}
	
	/**
	 * Runs only the audio download-and-extract stage; its progress still starts at 80 because
	 * BgmDownloadTask works in the 80–100 band.
	 */
	public void downloadAudioBGM(String uriString, String filePath, String fileName, ZipDownloadCallback<Integer> callback){
		bgmTask = new BgmDownloadTask();
		// 设置回调
		this.callback = callback;

		bgmTask.execute(uriString, filePath, fileName);
	}
	
	/**
	 * Delivers, through onComplete, the sum of the two Content-Length values, or -1 if either
	 * request throws.
	 */
	public void calculateStart(String audioUrl, String zipUrl, ZipDownloadCallback<Long> callback){
		sizeTask = new SizeCalculateTask();
		// 设置回调
		this.callback = callback;
		// 计算文件总大小
		sizeTask.execute(audioUrl, zipUrl);
	}
	
	/**
	 * The argument order here is directory, URL, file name, which differs from the other entry
	 * points; ResDownloadTask reads them in this order.
	 */
	public void downloadAudioRes(String filePath, String uriString, String fileName, ZipDownloadCallback<Integer> callback){
		resTask = new ResDownloadTask();
		// 设置回调
		this.callback = callback;
		// 执行资源下载
		resTask.execute(filePath, uriString, fileName);
	}

	// 取消
	public void cancelDownload() {
		// With cancel(true), AsyncTask calls onCancelled instead of onPostExecute; for
		// ZipDownloadTask that also means the chained audio stage never starts.
		if(zipTask != null)
			zipTask.cancel(true);
		
		if(bgmTask != null)
			bgmTask.cancel(true);
		
		if(sizeTask != null)
			sizeTask.cancel(true);
		
		if(resTask != null)
			resTask.cancel(true);
	}

	/**
	 * Runs the first three stages of start. It returns 1 on success, -1 for a failed or short zip
	 * download, -2 for an extraction error and -3 for a failed or short picture download.
	 */
	private class ZipDownloadTask extends AsyncTask<String, Integer, Integer> {
		/*
		 * 口 将在onPreExecute方法执行后马上执行 口 在后台线程池中运行 口
		 * 接受输入参数和返回计算结果。在执行过程中可调用publishProgress(progress)来更新任务的进度
		 * 口 可调用onProgressUpdate()方法
		 */
		@Override
		protected Integer doInBackground(String... strings) {
			publishProgress(0);
			
			String uriString = strings[0];
			
			String filePath = strings[1];

			String fileName = strings[2];

			InputStream inputStream = null;

			FileOutputStream outStream = null;

			File zipFile = null;

			try {
				File file = new File(filePath);

				// 判断目录是否需要创建
				if (!file.exists()) {
					file.mkdirs();
				}
				// 文件如果已存在, 先删除
				zipFile = new File(filePath + File.separator + fileName);
				if (zipFile.exists()) {
					Log.d("Tinker.HttpDownload", "file exists");
					zipFile.delete();
				}

				URL url = new URL(uriString);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// getContentLength returns an int, -1 when the header is absent; this value is the
				// byte count checked after the loop.
				long completeSize = conn.getContentLength();
								
				// 进行网络请求
				inputStream = conn.getInputStream();
				

				// 获取文件目录, 创建结果文件
				new File(filePath).mkdirs();
				// 创建一个空的文件
				zipFile.createNewFile();
				Log.d("Tinker.HttpDownload", "created file :"+zipFile.getAbsolutePath());
				// 创建一个空的文件流
				outStream = new FileOutputStream(zipFile);
				// 临时
				byte[] downloadBuffer = new byte[1024];
				int bytesum = 0;
				int byteread = 0;
				long currentSize = 0;
				while ((byteread = inputStream.read(downloadBuffer)) > 0) {

					outStream.write(downloadBuffer, 0, byteread);
					// bytesum counts bytes since the last report, and a report fires once it
					// reaches a twentieth of the total. With 100000 bytes expected, that is every
					// 5000 bytes, and currentSize*20/completeSize rises from 0 to 20. currentSize
					// is added after this check, so each report trails by the chunk just written.
					if (bytesum * 20 / completeSize >= 1) {
						publishProgress((int)(currentSize*20/completeSize));
						bytesum = 0;
						Log.d("Tinker.HttpDownload", "progress: "+(currentSize*20/completeSize));
					}
					currentSize+=byteread;
					bytesum += byteread;
				}
				outStream.flush();
				conn.disconnect();
				// 比较下载完成的文件的大小
				if (currentSize != completeSize) {
					// 文件尺寸有误
					Log.d("Tinker.HttpDownload", "file not complete:"+currentSize+" expect:"+completeSize);
					// A byte count that differs from Content-Length fails the stage with -1, and
					// extraction is not attempted.
					return -1;
				}
				
			} catch (Exception e) {
				// A failing download produces onError right away from the worker thread, then
				// onComplete with the negative code from onPostExecute. Close failures in the
				// finally block also raise onError but leave the result unchanged.
				callback.onError(e);// 下载出错
				return -1;

			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception e) {
						callback.onError(e);
						
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
						
					} catch (Exception e) {
						callback.onError(e);
					}
				}
			}
			
			
			// 用于解压文件的输入流
			InputStream unzipInputStream = null;

			// 解压文件的输出流
			FileOutputStream unzipOutStream = null;

			// 真实的压缩包大小
			long zipSize = getZipTrueSize(zipFile.getAbsolutePath());
			// zipSize, the sum of the entries' uncompressed sizes, is the denominator for
			// extraction progress.
			long unzipCompleteSize = 0;
			// 解压目录
			String unzipName;
			ZipFile unZip = null;
			try {
				// 通过ZipFile打开一个压缩文件
				unZip = new ZipFile(zipFile.getAbsolutePath());

				// 文件名
				unzipName = unZip.getName().substring(
						unZip.getName().lastIndexOf('\\') + 1,
						unZip.getName().lastIndexOf('.'));
				// unzipName is the archive path with its extension cut off. On Android, paths use
				// '/', so lastIndexOf('\\') is -1 and /data/books/abc.zip becomes /data/books/abc;
				// every entry is written under that folder, next to the archive.
				Enumeration<? extends ZipEntry> entries = unZip.entries();

				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String fileName1 = entry.getName();

					// zip解压, 防止在解压路径中出现多个,影响目录结构体
					String zipFileName = (unzipName + "/" + fileName1)
							.replaceAll("\\*", "/");
					// The joined path, with any '*' turned into '/', is canonicalized. Entries
					// that resolve outside unzipName, such as ../x, are skipped without any
					// report.
					if (!isInsideDir(unzipName, zipFileName)) {
						continue;
					}

					// 打开一个输入流
					unzipInputStream = unZip.getInputStream(entry);

					// 创建该文件之前, 创建好需要的目录
					File createDir = new File(zipFileName.substring(0,
							zipFileName.lastIndexOf('/')));
					// The parent is everything before the last '/'. For a directory entry
					// abc/dir/, that is abc/dir itself, which is created here and then skipped by
					// the isDirectory check below.
					if (!createDir.exists()) {
						createDir.mkdirs();
					}

					// 如果是directory, 进行下一个
					File destTemp = new File(zipFileName);
					// Directory entries have no data to copy, so the stream opened above is closed
					// and the loop moves on.
					if (destTemp.isDirectory()) {
						unzipInputStream.close();
						continue;
					}

					// 创建文件
					unzipOutStream = new FileOutputStream(zipFileName);
					int unzipByteread = 0;
					byte[] unzipDownloadBuffer = new byte[1024];
					while ((unzipByteread = unzipInputStream
							.read(unzipDownloadBuffer)) > 0) {

						unzipOutStream.write(unzipDownloadBuffer, 0,
								unzipByteread);
						unzipCompleteSize += unzipByteread;
						// Extraction maps to 20–30: with zipSize 4000 and 2000 bytes written, 20 +
						// 2000*10/4000 = 25. Unlike the throttled download loop, this reports
						// after every read.
						publishProgress((int)(20 + unzipCompleteSize*10/zipSize));
						Log.d("Tinker.HttpDownload", "progress: "+(20 + unzipCompleteSize*10/zipSize));
					}
					// Each entry's streams are closed here so the file is complete before the next
					// entry reuses these variables; the finally block only sees the last pair.
					unzipOutStream.close();
					unzipInputStream.close();
					
				}
			} catch (Exception e) {
				// Any exception, including one from canonicalization in isInsideDir, stops the
				// rest of the archive with -2; files already written stay on disk.
				callback.onError(e);	
				return -2;

			} finally {
				try {
					if (unzipInputStream != null) {
						unzipInputStream.close();
					}
					if (unzipOutStream != null) {
						unzipOutStream.close();
					}
					if (unZip != null) {
						unZip.close();
					}
				} catch (Exception e) {
					callback.onError(e);
				}
			}
			
			// 在解压目录中下载图片资源
			InputStream picInputStream = null;

			// The picture is saved inside the extracted folder, so this step depends on unzipName
			// having been set by the extraction above.
			String picUri = strings[3];

			String picName = strings[4];

			FileOutputStream picOutStream = null;

			try {
				// 文件如果已存在, 先删除
				File picFile = new File(unzipName + File.separator + picName);
				if (picFile.exists()) {
					Log.d("Tinker.HttpDownload", "file exists");
					picFile.delete();
				}

				URL url = new URL(picUri);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				long completeSize = conn.getContentLength();

				// 进行网络请求
				picInputStream = conn.getInputStream();

				// 创建一个空的文件
				picFile.createNewFile();
				Log.d("Tinker.HttpDownload", "created file :"+picFile.getAbsolutePath());
				// 创建一个空的文件流
				picOutStream = new FileOutputStream(picFile);
				// 临时
				byte[] downloadBuffer = new byte[1024];
				int bytesum = 0;
				int byteread = 0;
				long currentSize = 0;
				while ((byteread = picInputStream.read(downloadBuffer)) > 0) {

					picOutStream.write(downloadBuffer, 0, byteread);
					// Same throttling as the zip loop but in fiftieths, mapping the picture to
					// 30–80. A 200000-byte file reports every 4000 bytes, and at the halfway point
					// it reports 30 + 100000*50/200000 = 55.
					if (bytesum * 50 / completeSize >= 1) {
						publishProgress((int)(30 + currentSize*50/completeSize));
						bytesum = 0;
						Log.d("Tinker.HttpDownload", "progress: "+(30 + currentSize*50/completeSize));
					}
					currentSize+=byteread;
					bytesum += byteread;
				}
				picOutStream.flush();
				conn.disconnect();
				// 比较下载完成的文件的大小
				if (currentSize != completeSize) {
					// 文件尺寸有误
					Log.d("Tinker.HttpDownload", "file not complete:"+currentSize+" expect:"+completeSize);
					// -3 covers both a short picture download and any exception in this step.
					return -3;
				}

			} catch (Exception e) {
				Log.d("Tinker.HttpDownload", e.toString());
				callback.onError(e);// 下载出错
				return -3;

			} finally {
				if (picOutStream != null) {
					try {
						picOutStream.close();
					} catch (Exception e) {
						Log.d("Tinker.HttpDownload", e.toString());
						callback.onError(e);
					}
				}
				if (picInputStream != null) {
					try {
						picInputStream.close();
					} catch (Exception e) {
						Log.d("Tinker.HttpDownload", e.toString());
						callback.onError(e);
					}
				}
			}
			
			// Here 1 only means the book stage is done; onPostExecute decides whether the audio
			// stage still runs.
			return 1;
		}

		/*
		 * 口 在调用publishProgress()时将调用此方法 息显示到UI中
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.d("onProgressUpdate", "progress:"+values[0]);
			callback.onLoading(values[0]);
		}

		/*
		 * 口 在doInBackground执行完成后，onPostExecute 方法将被UI 线程调用， 后台的计算结果
		 * 将通过该方法传递到UI线程
		 */
		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);

			// Any failure code ends the whole chain here, and the audio stage is not attempted.
			if(result != 1){
				callback.onComplete(result);
				
			}else{
				// 封包下载成功, 继续下载语音包
				String picBookMD5 = PictureBookUtils.getStringMD5(zipUrl);
				boolean isFoldersExists = isFileExists(saveDir + File.separator + picBookMD5);
				if(isFoldersExists){
					//本地已经存在音频包
					if(callback!=null){
						callback.onLoading(100);
						callback.onComplete(1);
					}
					return;
				}
				
				bgmTask = new BgmDownloadTask();
				// Stored in bgmTask so cancelDownload can still stop the chained stage; the serial
				// executor runs tasks one at a time in submission order.
				bgmTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, zipUrl, saveDir, zipFileName);
				
			}
		}

		/*
		 * 口 取消任务，在UI线程中调用
		 */
		protected void onCancelled() {
			// onCanceled takes the place of onComplete for a cancelled task, because AsyncTask
			// skips onPostExecute after cancel.
			if (isCancelled()) {
				callback.onCanceled();
			}
			super.onCancelled();
		}
		
	}
	
	/**
	 * Downloads one file without extraction, using its own 0–100 scale; returns 1 or -3.
	 */
	private class ResDownloadTask extends AsyncTask<String, Integer, Integer> {
		/*
		 * 口 将在onPreExecute方法执行后马上执行 口 在后台线程池中运行 口
		 * 接受输入参数和返回计算结果。在执行过程中可调用publishProgress(progress)来更新任务的进度
		 * 口 可调用onProgressUpdate()方法
		 */
		@Override
		protected Integer doInBackground(String... strings) {
			// Index 0 is the directory and index 1 the URL, the reverse of the other tasks.
			String picFilePath = strings[0];
			String picUri = strings[1];

			String picName = strings[2];

			InputStream inputStream = null;

			FileOutputStream outStream = null;
			File textFile = null;
			try {
				// 文件如果已存在, 先删除
				textFile = new File(picFilePath + File.separator + picName);
				if (textFile.exists()) {
					Log.d("Tinker.HttpDownload", "file exists");
					textFile.delete();
				}

				URL url = new URL(picUri);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				
				long completeSize = conn.getContentLength();
								
				// 进行网络请求
				inputStream = conn.getInputStream();


				// 获取文件目录, 创建结果文件
				new File(picFilePath).mkdirs();
				// 创建一个空的文件
				textFile.createNewFile();
				Log.d("Tinker.HttpDownload", "created file :"+textFile.getAbsolutePath());
				// 创建一个空的文件流
				outStream = new FileOutputStream(textFile);
				// 临时
				byte[] downloadBuffer = new byte[1024];
				int bytesum = 0;
				int byteread = 0;
				long currentSize = 0;
				while ((byteread = inputStream.read(downloadBuffer)) > 0) {

					outStream.write(downloadBuffer, 0, byteread);
					// Reports once a hundredth of the expected size has arrived since the last
					// report. For example, 50000 bytes gives a threshold of 500, so with 1024-byte
					// reads nearly every chunk reports.
					if (bytesum * 100 / completeSize >= 1) {
						publishProgress((int)(currentSize * 100 /completeSize));
						bytesum = 0;//Update progress every 1%
					}
					currentSize += byteread;
					bytesum += byteread;
				}
				outStream.flush();
				conn.disconnect();
				
				// 比较下载完成的文件的大小
				if (currentSize != completeSize) {
					// 文件尺寸有误
					Log.d("Tinker.HttpDownload", "file not complete:"+currentSize+" expect:"+completeSize);
					return -3;
				}
				
			} catch (Exception e) {
				callback.onError(e);// 下载出错
				return -3;
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception e) {
						callback.onError(e);
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						callback.onError(e);
					}
				}
				
				// Because this runs in finally, 100 is published whether the download succeeded,
				// fell short or threw.
				publishProgress(100);
			}
			
			return 1;
		}

		
		/*
		 * 口 在doInBackground执行完成后，onPostExecute 方法将被UI 线程调用， 后台的计算结果
		 * 将通过该方法传递到UI线程
		 */
		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			
			// The result is passed on as is: 1 or -3.
			callback.onComplete(result);	
			
			resTask = null;//Clean the download task
		}
		
		
	}
	
	
	/**
	 * The audio stage downloads and extracts like ZipDownloadTask, but without the picture step
	 * and in the 80–100 band; it returns 1, -1 or -2.
	 */
	private class BgmDownloadTask extends AsyncTask<String, Integer, Integer> {
		/*
		 * 口 将在onPreExecute方法执行后马上执行 口 在后台线程池中运行 口
		 * 接受输入参数和返回计算结果。在执行过程中可调用publishProgress(progress)来更新任务的进度
		 * 口 可调用onProgressUpdate()方法
		 */
		@Override
		protected Integer doInBackground(String... strings) {
			String uriString = strings[0];

			String filePath = strings[1];

			String fileName = strings[2];

			InputStream inputStream = null;

			FileOutputStream outStream = null;

			File zipFile = null;

			try {
				File file = new File(filePath);

				// 判断目录是否需要创建
				if (!file.exists()) {
					file.mkdirs();
				}
				// 文件如果已存在, 先删除
				zipFile = new File(filePath + File.separator + fileName);
				if (zipFile.exists()) {
					zipFile.delete();
				}

				URL url = new URL(uriString);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				
				long completeSize = conn.getContentLength();

				// 进行网络请求
				inputStream = conn.getInputStream();

				// 获取文件目录, 创建结果文件
				new File(filePath).mkdirs();
				// 创建一个空的文件
				zipFile.createNewFile();
				// 创建一个空的文件流
				outStream = new FileOutputStream(zipFile);
				// 临时
				byte[] downloadBuffer = new byte[1024];
				int bytesum = 0;
				int byteread = 0;
				long currentSize = 0;
				while ((byteread = inputStream.read(downloadBuffer)) > 0) {

					outStream.write(downloadBuffer, 0, byteread);
					// The download maps to 80–98 in eighteenths. A 90000-byte archive reports
					// every 5000 bytes, and at 45000 bytes it reports 80 + 45000*18/90000 = 89.
					if (bytesum * 18 / completeSize >= 1) {
						publishProgress((int)(80 + currentSize*18/completeSize));
						bytesum = 0;
						Log.d("Tinker.HttpDownload", "progress: "+(int)(80 + currentSize*18/completeSize));
					}
					currentSize+=byteread;
					bytesum += byteread;
				}
				outStream.flush();
				conn.disconnect();
				// 比较下载完成的文件的大小
				if (currentSize != completeSize) {
					// 文件尺寸有误
					Log.d("Tinker.HttpDownload", "file not complete:"+currentSize+" expect:"+completeSize);
					return -1;
				}
				
			} catch (Exception e) {
				callback.onError(e);// 下载出错
				return -1;

			} finally {
				if (outStream != null) {
					try {
						outStream.close();
						
					} catch (Exception e) {
						callback.onError(e);
					}
				}
				
				if (inputStream != null) {
					try {
						inputStream.close();
						
					} catch (Exception e) {
						callback.onError(e);
					}
				}
			}
			
			
			// 用于解压文件的输入流
			InputStream unzipInputStream = null;

			// 解压文件的输出流
			FileOutputStream unzipOutStream = null;

			// 真实的压缩包大小
			long zipSize = getZipTrueSize(zipFile.getAbsolutePath());
			long unzipCompleteSize = 0;
			ZipFile unZip = null;
			try {
				// 通过ZipFile打开一个压缩文件
				unZip = new ZipFile(zipFile.getAbsolutePath());

				// 文件名
				String unzipName = unZip.getName().substring(
						unZip.getName().lastIndexOf('\\') + 1,
						unZip.getName().lastIndexOf('.'));
				// The extraction folder is derived as in ZipDownloadTask: the audio archive path
				// minus its extension, inside the save directory.
				Enumeration<? extends ZipEntry> entries = unZip.entries();

				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String fileName1 = entry.getName();

					// zip解压, 防止在解压路径中出现多个,影响目录结构体
					String zipFileName = (unzipName + "/" + fileName1)
							.replaceAll("\\*", "/");
					if (!isInsideDir(unzipName, zipFileName)) {
						continue;
					}

					// 打开一个输入流
					unzipInputStream = unZip.getInputStream(entry);

					// 创建该文件之前, 创建好需要的目录
					File createDir = new File(zipFileName.substring(0,
							zipFileName.lastIndexOf('/')));
					if (!createDir.exists()) {
						createDir.mkdirs();
					}

					// 如果是directory, 进行下一个
					File destTemp = new File(zipFileName);
					if (destTemp.isDirectory()) {
						unzipInputStream.close();
						continue;
					}

					// 创建文件
					unzipOutStream = new FileOutputStream(zipFileName);
					int unzipByteread = 0;
					byte[] unzipDownloadBuffer = new byte[1024];
					while ((unzipByteread = unzipInputStream
							.read(unzipDownloadBuffer)) > 0) {

						unzipOutStream.write(unzipDownloadBuffer, 0,
								unzipByteread);
						unzipCompleteSize += unzipByteread;
						// Extraction fills 98–100 and reaches 100 only when all zipSize bytes have
						// been written.
						publishProgress((int)(98 + unzipCompleteSize*2/zipSize));
						Log.d("Tinker.HttpDownload", "progress: "+(98 + unzipCompleteSize*2/zipSize));
					}
					unzipOutStream.close();
					unzipInputStream.close();
					
				}
			} catch (Exception e) {
				callback.onError(e);
				return -2;

			} finally {
				try {
					if (unzipInputStream != null) {
						unzipInputStream.close();
					}
					if (unzipOutStream != null) {
						unzipOutStream.close();
					}
					if (unZip != null) {
						unZip.close();
					}
				} catch (Exception e) {
					callback.onError(e);
				}
			}
			
			return 1;
		}

		/*
		 * 口 在调用publishProgress()时将调用此方法 息显示到UI中
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			callback.onLoading(values[0]);
		}

		/*
		 * 口 在doInBackground执行完成后，onPostExecute 方法将被UI 线程调用， 后台的计算结果
		 * 将通过该方法传递到UI线程
		 */
		@Override
		protected void onPostExecute(Integer result) {
			// Passes 1, -1 or -2 on; when this task was chained by start, this is the final
			// onComplete of the chain.
			super.onPostExecute(result);

			// 将结果传递到UI线程
			callback.onComplete(result);
		}

		/*
		 * 口 取消任务，在UI线程中调用
		 */
		protected void onCancelled() {
			if (isCancelled()) {
				callback.onCanceled();
			}
			super.onCancelled();
		}
	}
	
	/**
	 * All tasks report through one instance. T is Integer for download results and Long for the
	 * size total. onError may arrive on a worker thread and be followed by onComplete with a
	 * negative code.
	 */
	public interface ZipDownloadCallback<T> {
		/**
		 * 正在下载中
		 * @param current 下载的进度
		 */
		public void onLoading(int current);

		/**
		 * 下载完成之后
		 * @param result 下载结果
		 */
		public void onComplete(T result);

		/** 下载取消*/
		public void onCanceled();

		/**
		 * 下载出现错误
		 */
		public void onError(Exception e);

	}
	
	/**
	 * Asynctask for calculate the full size of files
	 */
	private class SizeCalculateTask extends AsyncTask<String, Integer, Long> {

		/**
		 * doInBackground only calls calculateSize, and onPostExecute only calls onResult, which
		 * keeps the work separate from the delivery.
		 */
		@Override
		protected Long doInBackground(String... params) {
			return calculateSize(params);
		}

		@Override
		protected void onPostExecute(Long o) {
			onResult(o);
		}
		
		/*
		 * 口 将在onPreExecute方法执行后马上执行 口 在后台线程池中运行 口
		 * 接受输入参数和返回计算结果。在执行过程中可调用publishProgress(progress)来更新任务的进度
		 * 口 可调用onProgressUpdate()方法
		 */
		protected Long calculateSize(String... strings) {
			//获取Audio包的url
			String audioUrl = strings[0];
			long audioLength;//音频包的长度
			try {
				URL url = new URL(audioUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the Content-Length header is used; the connection is disconnected without
				// reading the body.
				audioLength = conn.getContentLength();
				conn.disconnect();//关闭连接
			} catch (Exception e) {
				callback.onError(e);
				return -1L;
			}
				
			String picUrl = strings[1];
			long zipLength;//图片包的长度
			try {
				URL url = new URL(picUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// The total is the second URL's length plus the first URL's length.
				zipLength = conn.getContentLength() /*true zip length*/+ audioLength;
				conn.disconnect();//关闭连接
			} catch (Exception e) {
				callback.onError(e);
				return -1L;
			}
			return zipLength;
		}

		/*
		 * 口 在doInBackground执行完成后，onPostExecute 方法将被UI 线程调用， 后台的计算结果
		 * 将通过该方法传递到UI线程
		 */
		protected void onResult(Long result) {
			// super here is AsyncTask.onPostExecute, reached from this helper rather than from an
			// override.
			super.onPostExecute(result);

			// 将结果传递到UI线程
			callback.onComplete(result);
			
			sizeTask = null;
		}
	}

	/**
	 * The appended separator makes a sibling such as /a/bookX fail the prefix test for base
	 * /a/book. Canonicalization resolves '..' and symbolic links and may throw IOException.
	 */
	private static boolean isInsideDir(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath() + File.separator;
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base);
	}

	//解析压缩包真实大小
	public long getZipTrueSize(String filePath) {
		long size = 0;
		ZipFile unZip = null;
		try {
			// 通过ZipFile打开一个压缩文件
			unZip = new ZipFile(filePath);
			Enumeration<? extends ZipEntry> entries = unZip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// ZipEntry.getSize is -1 when an entry's size is unknown, and that -1 is added to
				// the total as is.
				size += entry.getSize();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e){
			Logger.e("Zip unziping error", "MALFORMED，压缩文件有不支持字符");
		} finally {
			if (unZip != null) {
				try {
					unZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return size;
	}
}
