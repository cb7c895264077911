/*
 * Reads hardware and environment facts: supported ABIs, the CPU hardware name, a hash of the full
 * /proc/cpuinfo text, the default time zone's display name, the real screen size, total RAM and
 * total storage. Files under /proc are read through BufferedReader and closed with
 * FileUtils2.closeQuietly. Read errors are printed, and the method falls back to a platform value
 * or to whatever was read so far. Storage size comes from PingbackComponents, which is asked for
 * its external directory first.
 */
package app.device6;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

import pay.base64.HashUtil;

public class SystemInfo {

	/**
	 * Puts a '#' after every ABI, e.g. arm64-v8a and armeabi-v7a give "arm64-v8a#armeabi-v7a#"; an
	 * empty ABI list gives an empty string.
	 */
	public static String getSupportedAbis() {
		StringBuilder builder = new StringBuilder();
		for (String abi : Build.SUPPORTED_ABIS) {
			builder.append(abi).append("#");
		}
		return builder.toString();
	}
	
	public static String getCpuHardware() {
		String hardware = "";
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Takes the text after the first colon on the first line containing Hardware, e.g.
				// "Hardware\t: xyz" gives "xyz"; with no such line, Build.HARDWARE is used.
				if (line.contains("Hardware")) {
					hardware = line.split(":")[1].trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils2.closeQuietly(bufferedReader);
		}
		if (TextUtils.isEmpty(hardware)) {
			hardware = Build.HARDWARE;
		}
		return hardware;
	}
	
	public static String getCpuInfo() {
		StringBuilder sb = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			// Reads raw 4096-char chunks instead of lines so the hashed text keeps its line
			// breaks; text read before an IOException is still hashed.
			char[] buffer = new char[4096];
			while (true) {
				int read = bufferedReader.read(buffer);
				if (read == -1) {
					break;
				}
				sb.append(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils2.closeQuietly(bufferedReader);
		}
		return HashUtil.hash(sb.toString());
	}
	
	public static String getTimeZoneName() {
		try {
			// Non-daylight display name in the default locale; style 0 equals TimeZone.SHORT.
			return TimeZone.getDefault().getDisplayName(false, 0);
		} catch (Exception | AssertionError e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getScreenResolution(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics includes the system bars, so this is the full display size, formatted
		// width*height, e.g. "1080*2400".
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
	
	public static long getTotalMemory(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(memoryInfo);
		long totalMem = memoryInfo.totalMem;
		// Values of 1 MiB (1048576 bytes) or less are treated as unusable.
		if (totalMem > 1048576) {
			return totalMem;
		}
		// Implausibly small value from ActivityManager: try /proc/meminfo instead
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
			String readLine;
			while ((readLine = bufferedReader.readLine()) != null) {
				if (readLine.startsWith("MemTotal")) {
					// MemTotal is given in kB, e.g. "MemTotal:  3809004 kB" splits to 3809004, and
					// times 1024 that is 3900420096 bytes; with no such line or a parse failure,
					// the small ActivityManager value is returned.
					totalMem = Long.valueOf(readLine.split("\\s+")[1]) * 1024; // kb->bytes
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			FileUtils2.closeQuietly(bufferedReader);
		}
		return totalMem;
	}
	
	public static long getTotalStorage(Context mContext) {
		// Uses the total space of the external directory when PingbackComponents provides one,
		// otherwise the size from its StorageInfo, and 0 when that is null as well.
		File externalDir = PingbackComponents.getExternalDir();
		if (externalDir != null) {
			return externalDir.getTotalSpace();
		} else {
			PingbackComponents.StorageInfo storageInfo = PingbackComponents.getStorageInfo(mContext);
			return storageInfo != null ? storageInfo.getSize() : 0;
		}
	}
}
