package com.velreren.video.child.utils;

import android.content.Context;
import android.os.Environment;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件存储的工具类
 * 
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/**
	 * Returns application cache directory. Cache directory will be created on
	 * SD card <i>("/Android/data/[app_package_name]/cache")</i> (if card is
	 * mounted and app has appropriate permission) or on device's file system
	 * depending incoming parameters.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}
	 */
	public static File getCacheDirectory(Context context) {
		return getCacheDirectory(context, true);
	}

	/**
	 * Returns application cache directory. Cache directory will be created on
	 * SD card <i>("/Android/data/[app_package_name]/cache")</i> (if card is
	 * mounted and app has appropriate permission) or on device's file system
	 * depending incoming parameters.
	 * 
	 * @param context
	 *            Application context
	 * @param preferExternal
	 *            Whether prefer external location for cache
	 * @return Cache {@link File directory}
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		// External storage is used only when it is mounted and the write permission is granted;
		// otherwise the internal cache is used.
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		// Last fallback builds the conventional internal path without creating it, so the
		// directory may not exist.
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * Returns individual application cache directory (for only image caching
	 * from ImageLoader). Cache directory will be created on SD card
	 * <i>("/Android/data/[app_package_name]/cache/uil-images")</i> (if card is
	 * mounted and app has appropriate permission) or on device's file system
	 * depending incoming parameters.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}
	 */
	public static File getIndividualCacheDirectory(Context context) {
		
		File cacheDir = getCacheDirectory(context);
		File individualDir = new File(cacheDir, "uil-images");
		// If the subdirectory can be neither found nor created, the plain cache directory is
		// returned instead.
		if (individualDir.exists() || individualDir.mkdir()) {
			cacheDir = individualDir;
		}
		return cacheDir;
	}

	/**
	 * Returns specified application cache directory. Cache directory will be
	 * created on SD card by defined path if card is mounted and app has
	 * appropriate permission. Else - Android defines cache directory on device's
	 * file system.
	 * 
	 * @param context
	 *            Application context
	 * @param cacheDir
	 *            Cache directory path (e.g.:
	 *            "AppCacheDir", "AppDir/cache/images")
	 * @return Cache {@link File directory}.<br />
	 *         <b>NOTE:</b> Can be null in some unpredictable cases (if SD card
	 *         is unmounted and {@link Context#getCacheDir()
	 *         Context.getCacheDir()} returns null).
	 */
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File appCacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
		}
		// Falls back to the internal cache when the external path is missing and cannot be
		// created; that fallback may be null.
		if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
			appCacheDir = context.getCacheDir();
		}
		return appCacheDir;
	}

	public static boolean isExists(Context context, String fileName) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		file = new File(new File(file, context.getPackageName()), fileName);
		if ((file != null) && (file.exists())) {
			return true;
		}
		return false;
	}

	public static boolean isFileExists(String fileName) {

		File file = new File(fileName);
		return file.exists();

	}

	public static File getExternalDir(Context context, String type) {
		File file;
		File file0 = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		file0 = new File(file0, context.getPackageName());
		if ((file0 == null) || !file0.exists()) {
			file0.mkdirs();
		}
		file = new File(file0, type);
		if (!file.exists() && file.mkdirs()) {
			try {
				// A .nomedia marker is written only when this call created the directory; failure
				// to write it is ignored.
				new File(file, ".nomedia").createNewFile();
			} catch (IOException ioexception) {
			}
		}
		return file;
	}

	public static File getExternalCacheDir(Context context) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		file = new File(file, context.getPackageName());
		if ((file == null) || !file.exists()) {
			file.mkdirs();
		}
		File file1 = new File(file, "cache");
		if (!file1.exists() && file1.mkdirs()) {
			try {
				new File(file1, ".nomedia").createNewFile();
			} catch (IOException ioexception) {
			}
		}
		return file1;
	}

	public static File getExternalPath() {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				file = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
			} catch (Exception e) {
			}
		}
		return file;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		// Zero is PackageManager.PERMISSION_GRANTED.
		return perm == 0;
	}

	/**
	 * 删除指定目录下文件及目录
	 * 
	 * @param path
	 * 
	 * @return
	 */
	public static boolean deleteAllInFolder(String path) {
		boolean isSucess = true;
		File file = new File(path);
		// A missing path or a plain file returns false; only directories are emptied.
		if (!file.exists() || file.isFile()) {
			return false;
		}
		if (file.isDirectory()) {
			String[] tempList = file.list();
			File temp = null;
			// list() can return null on an I/O error, and that case is not guarded here.
			for (int i = 0; i < tempList.length; i++) {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					if (!temp.delete()) {
						return false;
					}
				}
				// A subdirectory is emptied first, because delete() fails on a non-empty
				// directory. The folder itself is kept.
				if (temp.isDirectory()) {
					if (deleteAllInFolder(path + File.separator + tempList[i])) {
						if (new File(path + File.separator + tempList[i])
								.delete()) {
							isSucess = true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			}
		}
		// True when every entry was removed; any failed deletion has already returned false.
		return isSucess;
	}

	public static void upZipFile(File zipFile) throws Exception {
		if (zipFile.exists()) {
			ZipFile zFile = new ZipFile(zipFile);// 首先创建一个该zip的文件
			try {
			File outDir = new File(zipFile.getParent() + File.separator);
			// 循环出该zip对象的文件夹对象
			Enumeration<?> files = zFile.entries();
			ZipEntry entry = null;
			// 读取到文件输入流
			byte[] buffer = new byte[1024];
			while (files.hasMoreElements()) {// 循环读取文件
				entry = (ZipEntry) files.nextElement();
				// Entries whose names contain MACOSX, the archive metadata folders, are skipped.
				if (!entry.getName().contains("MACOSX")) {
					if (entry.isDirectory()) {// 如果是文件夹，则创建一个该文件夹
						File dir = new File(zipFile.getParent() + File.separator
								+ entry.getName());
						if (isInsideDir(outDir, dir)) {
							dir.mkdir();
						}
					} else {// 如果不是文件夹则解压文件
						String fileNames = entry.getName();
						if (fileNames.contains("/")) {
							// Only the first path segment is dropped, flattening one top-level
							// folder, e.g. "pkg/img/a.png" becomes "img/a.png".
							fileNames = fileNames.substring(fileNames.indexOf("/") + 1);
						}
						File outFile = new File(zipFile.getParent()
								+ File.separator +fileNames);
						// Entries that resolve outside the zip's parent directory are skipped,
						// blocking "../" paths.
						if (!isInsideDir(outDir, outFile)) {
							continue;
						}
						outFile.getParentFile().mkdirs();
						OutputStream os = new BufferedOutputStream(
								new FileOutputStream(outFile));
						InputStream is = null;
						try {
							is = new BufferedInputStream(
									zFile.getInputStream(entry));
							int readLen = 0;
							while ((readLen = is.read(buffer, 0, 1024)) != -1) {
								os.write(buffer, 0, readLen);
							}
						} finally {
							if (is != null) {
								is.close();
							}
							os.close();
						}
					}
				}

			}
			} finally {
				zFile.close();
			}
		}
	}
	
	public static void upZipFileWithFolders(File zipFile) throws Exception {
		if (zipFile.exists()) {
			ZipFile zFile = new ZipFile(zipFile);// 首先创建一个该zip的文件
			try {
			int name_int = zFile.getName().lastIndexOf('\\');
			int name_int_point = zFile.getName().lastIndexOf('.');
			// The output directory is the archive name without its extension, cut after the last
			// backslash; with forward-slash paths it keeps the whole leading path.
			String outDirectory = zFile.getName().substring(name_int + 1,name_int_point);
			// 循环出该zip对象的文件夹对象
			Enumeration<?> enumeration = zFile.entries();
			ZipEntry entry = null;
			while (enumeration.hasMoreElements()){
		
		    	entry = (ZipEntry) enumeration.nextElement();
		    	String name = entry.getName();
		    	
		    	InputStream in = zFile.getInputStream(entry);
		    	/**
		    	* 为防止所解压的zip中含有多层目录，这里要先把父级目录name创建出来然后把子级目录name创建进去
		    	*/
		    		String path = (outDirectory + "/" + name).replaceAll("\\*", "/");
		    		// Entries that would resolve outside the output directory are skipped, and
		    		// their stream is closed first.
		    		if (!isInsideDir(new File(outDirectory), new File(path))) {
		    			in.close();
		    			continue;
		    		}
		    		
		    		// The parent folders must exist before FileOutputStream can create the file.
		    		File zipDirFile = new File(path.substring(0, path.lastIndexOf('/'))); 
		    		if (!zipDirFile.exists()) { 
		    			zipDirFile.mkdirs(); 
		    			}
		    		File file = new File(path);
		    		if(!file.isDirectory()){
		    		FileOutputStream out = new FileOutputStream(path);
		    		byte buffer[] = new byte[1024];
		    		int step ;
		    		while ((step = in.read(buffer)) > 0){
		    			out.write(buffer, 0, step);
		    		}
		    		in.close();
		    		out.close();
		    		}
		    		
		    	}
			System.out.println("******************解压完毕********************");
			} finally {
				zFile.close();
			}
		    }
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test;
	 * the trailing separator stops "/a/bc" from matching "/a/b".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	
	

	public static String getPath(String baseFileDir, String fileName) {
    	
        // The two parts are concatenated without a separator, so baseFileDir must end with one.
        File file = new File(baseFileDir + fileName);
        return file.getAbsolutePath() + ".png";

    }

	public static String getCommonPath(String type, String fileName) {
		
		try {
			File file =  new File(getExternalDir(CartoonGlobalContext.getAppContext(), type) + File.separator + fileName);
			String fPath = file.getAbsolutePath();
			
			return fPath;
		} catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}
	
    
}
