/*
 * Small file and process helpers: closing a stream while ignoring close errors, reading or writing
 * a whole text file with errors printed and swallowed, and telling whether the current process is
 * the app's main process. Both file methods release their streams through closeQuietly in a
 * finally block. isMainProcess compares the process name declared in ApplicationInfo, or the
 * package name when none is declared, with the name read from /proc/self/cmdline. It caches the
 * answer for the life of the process.
 */
package app.device6;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import privacy.PrivacyApi2;

public class FileUtils2 {
	
	@SuppressWarnings("java:S2095")
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String readFileText(Context appContext, File file) {
		// A missing file gives an empty string, the same as an empty file.
		if (!file.exists()) return "";
		
		StringBuilder sb = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line breaks and none are added back, so "a\nb" is returned as
				// "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
		}
		
		return sb.toString();
	}
	
	public static void writeFileText(Context context, File file, String data) {
		File dir = file.getParentFile();
		// Parent directories are created first so that opening the writer does not fail on a
		// missing path.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		BufferedWriter bufferedWriter = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter without append truncates, so data replaces any earlier content.
			bufferedWriter = new BufferedWriter(new FileWriter(file));
			bufferedWriter.write(data);
			bufferedWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedWriter);
		}
	}

	/**
	 * Null until first computed; afterwards the cached answer is returned without reading /proc
	 * again.
	 */
	@SuppressWarnings("java:S3077")
	private static Boolean mainProcessCache;
	
	public static boolean isMainProcess(Context context) {
		if (mainProcessCache == null) {
			String processName = "";
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.processName)) {
				processName = applicationInfo.processName;
			} else {
				processName = context.getPackageName();
			}
			mainProcessCache = TextUtils.equals(processName, currentProcessName());
		}
		return mainProcessCache;
	}

	private static String currentProcessName() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
			String line = reader.readLine();
			if (line == null) return "";
			// cmdline holds NUL-separated arguments; only the text before the first NUL, the
			// process name, is kept, e.g. "pkg:remote\0" gives "pkg:remote".
			int end = line.indexOf('\0');
			return (end >= 0 ? line.substring(0, end) : line).trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			closeQuietly(reader);
		}
	}
}
