/*
 * Unpacks and checks native player library files on disk. unzipToSelfPath derives a directory from
 * a .zip path and hands it to unzip, which passes every entry through unzipEntry and writes each
 * file flat into that directory. isFileUpToDate looks up a file's name in a Properties table of
 * "crc,size" values and confirms both through isCrcMatching, which hashes a head read by
 * readFileHead, and through isSizeMatching. checkExistNativeLibsOfAPK looks for lib<name>.so files
 * in the app's native library directory, and libraryItemToString and parseLibraryItem turn
 * LibraryItem records into "~~"-separated lines and back. All methods are static and the class
 * declares no fields.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import logging.DebugLog;

public class Tools extends LibsToolsBase {

	public Tools() {
	}

	/**
	 * Keeps srcStr whole when splitStr does not occur; otherwise it takes the tail after the last
	 * splitStr, so "lib/arm/a.so" with "/" gives "a.so" and "dir/" gives an empty string.
	 */
	private static String trimAroundLast(String srcStr, String splitStr,
			boolean includeFront) {
		if (srcStr != null && srcStr.lastIndexOf(splitStr) < 0)
			return srcStr;
		return substringAroundLast(srcStr, splitStr, includeFront, false);
	}

	// Returns the part before (autoTrim) or after the last splitStr; null if it is missing or at index 0.
	static String substringAroundLast(String srcStr, String splitStr,
			boolean includeFront, boolean autoTrim) {
		String retStr = null;
		if (!StringUtils.isEmpty(srcStr)) {
			int index = srcStr.lastIndexOf(splitStr);
			// A separator at index 0 also yields null rather than the remainder, so "/a.so" gives
			// null.
			if (index < 1) {
				retStr = null;
			} else if (autoTrim) {
				// With "a/b/c" and "/" (index 3), includeFront true keeps the separator ("a/b/")
				// and false drops it ("a/b").
				retStr = srcStr.substring(0, includeFront ? index + 1 : index);
			} else {
				// With the same input, includeFront true gives "/c" and false gives "c".
				retStr = srcStr.substring(includeFront ? index : index + 1);
			}
		}
		return retStr;
	}

	static boolean isSizeMatching(long size, File file) {
		boolean isSameSize = false;
		long fileSize = file.length();
		// The sizes must match exactly; File.length reports 0 for a missing file, so an expected
		// size of 0 matches a file that is absent.
		isSameSize = size == fileSize;
		return isSameSize;
	}

	static boolean isCrcMatching(File file, String crcStr) {
		boolean isSameCrc = false;
		if (!StringUtils.isEmpty(crcStr)) {
			// Only the first 1024 bytes are hashed, and the whole buffer is hashed even for
			// shorter files, so the stored CRC must be computed the same way.
			byte[] head = readFileHead(file, 1024);
			if (head != null) {
				CRC32 crc = new CRC32();
				crc.update(head);
				// Long.toHexString adds no leading zeros and the result is uppercased, so the
				// comparison is exact and case-sensitive: a CRC of 0x0ABC12 must be stored as
				// "ABC12".
				String crcFile = StringUtils.toStr(Long.toHexString(
						crc.getValue()).toUpperCase(), "");
				isSameCrc = crcFile.equals(crcStr);
			}
		}
		return isSameCrc;
	}

	private static byte[] readFileHead(File file, int head_len) {
		byte[] res = null;
		// Missing or unreadable files, and lengths above 1024, give null, and the CRC check then
		// fails.
		if (file == null || !file.exists() || !file.canRead() || head_len > 1024)
			return null;
		int length = 0;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			byte[] buf = new byte[head_len];
			length = stream.read(buf);
			// An empty file reads -1, so it also yields null.
			if (length > 0) {
				res = buf;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public static String zipPath2ZipDir(String zipPath, boolean filesep_dir) {
		// Removes the last four characters and assumes a ".zip" suffix: "/data/k.zip" becomes
		// "/data/k", plus a separator when filesep_dir is set. Paths shorter than four characters
		// throw StringIndexOutOfBoundsException.
		String unzipPath = zipPath.substring(0, (zipPath.length() - ".zip".length()));
		unzipPath = StringUtils.toStr(unzipPath, "");
		unzipPath += (filesep_dir ? File.separator : "");
		return unzipPath;
	}

	public static String zipPath2ZipDir(final String absoluteZipPath) {
		return zipPath2ZipDir(absoluteZipPath, true);
	}

	public static boolean unzipToSelfPath(final String absoluteZipPath,
			final boolean isOver) {
		if (StringUtils.isEmpty(absoluteZipPath)) {
			return false;
		}
		// The one-argument form appends the separator that unzip needs, because it joins entry
		// names directly onto this path.
		String unzipPath = zipPath2ZipDir(absoluteZipPath);
		return unzip(absoluteZipPath, unzipPath, isOver);
	}

	/**
	 * This returns true only if no entry returned below -1. Entries skipped with -1 (directories)
	 * do not count as failures. Only one directory level is created, and
	 * unzipPath must end with a separator because names are appended directly.
	 */
	public static boolean unzip(final String absoluteZipPath, String unzipPath,
			final boolean isOver) {
		if (StringUtils.isEmpty(absoluteZipPath)
				|| StringUtils.isEmpty(unzipPath)) {
			return false;
		}
		File f = new File(absoluteZipPath);
		if (!f.exists()) {
			return false;
		}
		File dir = new File(unzipPath);
		if (!dir.exists()) {
			// The result of mkdir is not checked; if the directory cannot be made, each write in
			// unzipEntry fails and returns -2.
			dir.mkdir();
		}
		boolean entryUnzipSucc = true;
		int retCode = 0;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(f);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// The loop goes on after a failed entry, so every entry is attempted and a single
				// failure only changes the final result.
				retCode = unzipEntry(zipFile, entry, unzipPath, isOver);
				if (retCode < -1) {
					entryUnzipSucc = false;
				}
			}
			return entryUnzipSucc;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when opening or walking the archive throws; the finally block has already
		// closed the ZipFile.
		return false;
	}

	// Returns 0 when written or kept, -1 for entries without a file name, -2 on failure.
	private static int unzipEntry(ZipFile zipFile, ZipEntry entry,
			String unzipPath, boolean isOver) {
		int result = -2;
		DebugLog.i("LibsVerManager", "unzipAndWriteOneFile unzipPath = " + unzipPath
				+ " shouldOverride = " + isOver);
		if (entry == null)
			return result;
		// Folder paths inside the archive are dropped, so entries with the same base name in
		// different folders land on one file, and the later one either overwrites it or is
		// skipped.
		String fileName = StringUtils.toStr(
				trimAroundLast(entry.getName(), "/", false), "");
		if (StringUtils.isEmpty(fileName))
			return -1;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		FileOutputStream fos = null;
		try {
			String pathname = unzipPath + fileName;
			File file = new File(pathname);
			// Without isOver, an existing file is kept as it is and still counts as success, even
			// if its content differs.
			if (!isOver && file.exists()) {
				DebugLog.i("LibsVerManager",
						new Object[]{" unzipAndWriteOneFile file exists pathname = ",
								pathname});
				return 0;
			}
			input = new BufferedInputStream(zipFile.getInputStream(entry));
			fos = new FileOutputStream(file);
			output = new BufferedOutputStream(fos, 8192);
			byte[] buffer = new byte[8192];
			int readLen = 0;
			while ((readLen = input.read(buffer, 0, 8192)) != -1) {
				output.write(buffer, 0, readLen);
			}
			output.flush();
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A separator follows every element, including the last: {"a","b"} with "," gives "a,b,".
	 */
	public static String arrayToString(String[] arrayStr, String split) {
		StringBuilder sb = new StringBuilder();
		for (String s : arrayStr) {
			sb.append(s).append(split);
		}
		return sb.toString();
	}

	public static Properties readPropertisFromFile(File file) {
		Properties properties = new Properties();
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			properties.load(stream);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, returns null rather than an empty Properties,
			// so callers must check for null.
			return null;
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	static boolean isFileUpToDate(Properties prop, File file) {
		boolean isUdateToDate = false;
		// The key is the bare file name, and the value is expected as "CRC,size", for example
		// "ABC12,20480".
		String propCrcAndFileSize = prop.getProperty(file.getName(), "");
		if (!StringUtils.isEmpty(propCrcAndFileSize)) {
			String[] crcAndFileSize = propCrcAndFileSize.split(",");
			if (!StringUtils.isEmptyArray(crcAndFileSize)) {
				// The CRC is checked first, so the size field is read only after the CRC matches;
				// a value with no comma splits into one element, and reading index 1 then throws.
				isUdateToDate = isCrcMatching(file, crcAndFileSize[0])
						&& isSizeMatching(
								StringUtils.toLong(crcAndFileSize[1], 0), file);
			}
		}
		return isUdateToDate;
	}

	public static boolean checkExistNativeLibsOfAPK(Context context,
			final String neededLibs[]) {
		boolean ifExistLibs = false;
		String soPath = context.getApplicationInfo().nativeLibraryDir
				+ File.separator;
		DebugLog.i("LibsVerManager", "load lib", "so path = ", soPath);
		String[] list = new File(soPath).list();
		if (StringUtils.isEmptyArray(list)) {
			DebugLog.i("LibsVerManager", "load lib", soPath, " no so files ");
			return false;
		} else {
			Map<String, String> files = new HashMap<String, String>();
			for (String fileName : list) {
				files.put(fileName, "1");
				DebugLog.i("LibsVerManager", "load lib", " so = ", fileName);
			}
			// A null neededLibs list counts as satisfied as long as the directory lists any file
			// at all.
			if (neededLibs != null) {
				boolean tempExist = false;
				for (String neededLib : neededLibs) {
					DebugLog.i("LibsVerManager", "load lib", "need so = ", neededLib);
					// "livenet6" is accepted without looking in the directory.
					if ("livenet6".equals(neededLib)) {
						tempExist = true;
						continue;
					} else {
						// Each name is mapped to its file name, so "foo" must be present as
						// "libfoo.so"; the first one missing returns false.
						tempExist = files.containsKey("lib" + neededLib
								+ ".so");
						if (!tempExist) {
							return ifExistLibs;
						}
					}
				}
			}
			ifExistLibs = true;
		}
		return ifExistLibs;
	}

	static String getLibNameFromFile(String fileName) {
		// "libfoo.so" gives "foo"; any name without both the prefix and the suffix gives an empty
		// string.
		if (!StringUtils.isEmpty(fileName) && fileName.startsWith("lib")
				&& fileName.endsWith(".so")) {
			fileName = fileName.substring("lib".length(),
					fileName.length() - ".so".length());
		} else {
			fileName = "";
		}
		return fileName;
	}

	static String libraryItemToString(LibraryItem item) {
		if (item == null)
			return null;
		StringBuffer sb = new StringBuffer();
		// Writes "kernelId~~zipId~~version~~crc~~size~~"; String.split drops the trailing empty
		// field, so parseLibraryItem gets back exactly five elements.
		sb.append(StringUtils.toStr(item.kernelId, "")).append("~~")
				.append(StringUtils.toStr(item.zipId, "")).append("~~")
				.append(StringUtils.toStr(item.version, "")).append("~~")
				.append(StringUtils.toStr(item.crcValue, "")).append("~~")
				.append(StringUtils.toStr(item.fileSize, "")).append("~~");
		return sb.toString();
	}

	static LibraryItem parseLibraryItem(String line) {
		if (StringUtils.isEmpty(line))
			return null;
		String[] elems = line.split("~~");
		// Lines with fewer than five fields are rejected, and any fields past the fifth are
		// ignored.
		if (StringUtils.isEmptyArray(elems) || elems.length < 5) {
			return null;
		}
		LibraryItem item = new LibraryItem();
		item.kernelId = StringUtils.toStr(elems[0], "");
		item.zipId = StringUtils.toStr(elems[1], "");
		item.version = StringUtils.toStr(elems[2], "");
		item.crcValue = StringUtils.toStr(elems[3], "");
		// A size that is not a number becomes 0, the default passed here.
		item.fileSize = StringUtils.toLong(elems[4], 0);
		return item;
	}

}
