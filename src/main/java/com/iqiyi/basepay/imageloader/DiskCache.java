/*
 * Stores bitmaps as files in per-area cache directories, named by the MD5 hex of the url, and
 * reads them back with optional downsampling and circle cropping. Writes go to a .w file that is
 * renamed to .r once complete, and readers open only .r files, so a half-written image is never
 * decoded. Each putBitmap first calls trimDirectory, which may start a background thread that
 * deletes the oldest third of an area's files once the tracked size passes that area's limit.
 * Directory lookup, trimDirectory and the increments and decrements of currentSize synchronize on
 * the instance.
 */
package com.iqiyi.basepay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;
import android.util.SparseArray;

import com.iqiyi.basepay.imageloader.AbstractImageLoader.ImageType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.cache.BitmapUtil;
import app.cache.ValueHolder;
import logging.Logger2;
import app.util8.AppUtils;

public class DiskCache {
	private static final String defaultDirName = "image_cache" + File.separator
			+ "default";
	private static final String adDirName = "image_cache" + File.separator
			+ "ad";
	/**
	 * Area 0 is the default directory with a 20 MB limit and area 1 the ad directory with 10 MB;
	 * any other area uses the default directory name and a 20 MB limit.
	 */
	private static SparseArray<String> dirNames = new SparseArray<String>(3);

	private static SparseArray<Long> dirMaxSizes = new SparseArray<Long>(3);
	static {
		dirNames.put(0, defaultDirName);
		dirMaxSizes.put(0, 20 * 1024 * 1024L);

		dirNames.put(1, adDirName);
		dirMaxSizes.put(1, 10 * 1024 * 1024L);
	}

	private SparseArray<File> internalDirs = new SparseArray<File>(3);
	private SparseArray<File> externalDirs = new SparseArray<File>(3);
	/**
	 * One counter in bytes for all areas: a trim scan resets it to the total of the scanned area's
	 * directory, and later writes and deletions adjust it.
	 */
	private volatile long currentSize = 0;
	SparseArray<String> areaNames = new SparseArray<String>(3);

	private static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Single-digit values are padded so every byte gives two hex characters, e.g. 0x0A
			// becomes "0a" and 0xFF & -1 = 255 becomes "ff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1)
				sb.append('0'); 
			sb.append(hex);
		}
		return sb.toString();
	}

  
	private synchronized File getDirectory(Context context, int area) {
		if (context == null)
			return null;

		File file = null;
		// Directories are memoized per area in separate maps for external and internal storage, so
		// a change in media state uses the other map; when no external cache dir exists, the
		// internal one is stored in the external map.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = externalDirs.get(area);

			if (file == null) {
				File cacheDir = context.getExternalCacheDir();

				if (cacheDir == null)
					cacheDir = context.getCacheDir();

				file = new File(cacheDir, getDirName(area));
				externalDirs.put(area, file);
			}
		} else {
			file = internalDirs.get(area);

			if (file == null) {
				file = new File(context.getCacheDir(), getDirName(area));
				internalDirs.put(area, file);
			}
		}

		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	private volatile Thread trimThread = null;

	private long getMaxSize(int area) {
		Long maxSize = dirMaxSizes.get(area);
  		// An absent limit or one of 1000 bytes or less falls back to 20 * 1024 * 1024 = 20971520
  		// bytes.
  		if (maxSize == null || maxSize <= 1000)
			maxSize = 20 * 1024 * 1024L;   
		return maxSize;
	}

	private String getDirName(int area) {
		String name = dirNames.get(area);
		return AppUtils.isNullOrEmpty(name) ? defaultDirName : name;
	}





  
	private File getCacheFile(Context context, String fileName, int area) {
		File dir = getDirectory(context, area);
		return new File(dir, fileName);
	}

	private File getReadFile(Context context, String fileName, int area) {
		return getCacheFile(context, fileName + ".r", area);
	}

	private File getWriteFile(Context context, String fileName, int area) {
		return getCacheFile(context, fileName + ".w", area);
	}

	private static String md5Key(String url) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException exception) {
  			// Without MD5 the file name is the url's decimal hashCode instead of a 32-character
  			// hex digest.
  			return String.valueOf(url.hashCode());
		}

		digest.update(url.getBytes());
		return toHexString(digest.digest());
	}

	static class LastModifiedComparator implements Comparator<File> {
		private final Map<File, Long> lastModifiedMap;

		LastModifiedComparator(Map<File, Long> map) {
			super();
			this.lastModifiedMap = map;
		}

		@Override
		public int compare(File lhs, File rhs) {
			long lhsModified = 0;
			long rhsModified = 0;
			// Files missing from the snapshot count as 0 and sort first; Long.compare gives
			// ascending order, oldest first.
			if (lastModifiedMap.containsKey(lhs)) {
				lhsModified = this.lastModifiedMap.get(lhs);
			}
			if (lastModifiedMap.containsKey(rhs)) {
				rhsModified = this.lastModifiedMap.get(rhs);
			}

			int result = Long.compare(lhsModified, rhsModified);
			return result;
		}

	}

	public synchronized void trimDirectory(final Context context,
			final int area) {
		if (context == null)
			return;

		// A size of 0 means nothing has been counted yet, which forces one scan; trimThread being
		// null keeps at most one trim running.
		if ((getMaxSize(area) < currentSize || currentSize == 0)
				&& trimThread == null) {
			trimThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
  
					File dir = getDirectory(context, area);
					ArrayList<File> files = new ArrayList<File>();
					if (dir != null) {
						File[] fileArray = dir.listFiles();
						if (fileArray != null) {
							// The counter is reset only when listing succeeds, so a failed listing
							// leaves the previous total for the size check below.
							currentSize = 0;
							for (File file : fileArray) {
								if (file != null && file.exists()
										&& file.isFile()) {
									synchronized (DiskCache.this) { currentSize += file.length(); }
  									files.add(file);
								}
							}
						}
					}

					if (currentSize > getMaxSize(area)) {
  										// Modification times are read once into a map so the
  										// comparator sees stable values even if a file is touched
  										// during the sort.
  										Map<File, Long> fileMTimeMap = new HashMap<File, Long>(
								files.size());
						for (File file : files) {
							fileMTimeMap.put(file, file.lastModified());
						}

						Collections.sort(files, new LastModifiedComparator(
								fileMTimeMap));

						// 删除最旧的三分之一文件
						int num = files.size() / 3;
						for (int i = 0; i < num; ++i) {
							File file = files.get(i);
							if (file != null && file.exists() && file.isFile()) {
								synchronized (DiskCache.this) { currentSize -= file.length(); }
								file.delete();
							}
						}
					}
					// Cleared at the end so the next trimDirectory call can start a new scan.
					trimThread = null;
				}
			}, "DiskCache");

			trimThread.start();
		}
	}

	public ValueHolder getBitmap(Context context,
			String url, ImageType type, boolean autoScale, int area) {
		return decodeBitmap(context, url, type, autoScale, area, false);
	}

	public ValueHolder decodeBitmap(Context context,
			String url, ImageType type, boolean autoScale, int area, boolean isFilePath) {
		if (context == null)
			return null;
		File file;
		if (isFilePath){
			file = new File(url);
		}
		else {
			file = getReadFile(context, md5Key(url), area);
		}
		// A GIF is never decoded from disk and gives null, the same as a missing file.
		if (file == null || !file.exists()
				|| type.equals(ImageType.GIF)) {
  			return null;
  		}

		ValueHolder value = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// With autoScale off, a bounds-only decode first reads the image size so
			// BitmapUtil.roundSampleSize can pick a sample size before the full decode.
			if (!autoScale) {
				options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = BitmapUtil.roundSampleSize(options, 480, 800 * 480);
			}

			options.inJustDecodeBounds = false; 
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap = null;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			switch (type) {
			case CIRCLE:
				// The original is recycled only when the circle version was created; otherwise the
				// uncropped bitmap is returned.
				Bitmap output = BitmapUtil.toCircle(bitmap);
				if (output != null) {
					bitmap.recycle();
					bitmap = output;
				}
				break;
			default:
				break;
			}

			if (bitmap != null) {
				value = new ValueHolder();
				value.setValue(bitmap);
			}
		} catch (OutOfMemoryError error) {
			System.gc();
		}
		return value;
	}


  
	/**
	 * Checks only the finished .r file, so an image still being written counts as not cached.
	 */
	public boolean hasCachedFile(Context context, String url, int area) {
		File file = getReadFile(context, md5Key(url), area);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}


	public void putBitmap(Context context, String url,
			ValueHolder value, final ImageType type,
			int area) {
		if (value == null || url == null || context == null)
			return;

		final Context ctx = context;
		final String key = url;

		// Trimming is requested before the write, so this file's size is added to currentSize only
		// after the rename below.
		trimDirectory(ctx, area);
		String md5key = md5Key(key);
		File file = getWriteFile(context, md5key, area);
		if (file == null)
			return;
		if (file.exists()) {
			if (!file.delete()) {
				return;
			}
		}
		try {
			if (!file.createNewFile()) {
				return;
			}
		} catch (IOException exception) {
			Logger2.error("DiskCache", "创建文件异常，msg=" + exception.getMessage());
			return;
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException exception) {
			Logger2.error("DiskCache", exception.getMessage());
			if (file.exists()) {
				file.delete();
				return;
			}
			return;
		}
		// For GIF no bytes are compressed into the file.
		if (!type.equals(ImageType.GIF)) {
			Bitmap bitmap = (Bitmap) value.getValue();
  			switch (type) {
			case JPG:
				// A JPG with an alpha channel is stored as PNG so transparency survives; every
				// other non-GIF type is stored as PNG at quality 100.
				if (bitmap.hasAlpha()) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				break;
			case PNG:
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				break;
			default:
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				break;
			}
		}

		try {
			out.close();
		} catch (IOException e) {
			Logger2.error(e.getMessage());
		}

		// 先写入 .w 文件，完成后再重命名为 .r 文件
		File destFile = getReadFile(context, md5key, area);
		if (destFile != null) {
			// An existing .r is deleted before the rename; if that fails, the new .w is removed
			// and the old .r stays in place.
			if (destFile.exists()) {
				if (!destFile.delete()) {
					if (file.exists()) {
						file.delete();
					}
					return;
				}
			}
			if (!file.renameTo(getReadFile(context, md5key, area))) {
				if (file.exists()) {
					file.delete();
				}
				return;
			} else {
				destFile = getReadFile(context, md5key, area);
				if (destFile != null) {
					synchronized (this) { currentSize += destFile.length(); }
				}
			}
		}
		try {
			// The stream is already closed before the rename; closing it again is harmless.
			out.close();
		} catch (IOException e) {
			Logger2.error(e.getMessage());
		}

	}
}
