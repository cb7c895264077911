/*
 * Reports device memory in kilobytes: available memory from ActivityManager and total memory from
 * the first line of /proc/meminfo. isLowMemory compares that total with MAXIMUM_MEMORY, which as a
 * kB count is 1 GiB. getTotalMemo returns that same value when the file can't be read or parsed,
 * so a failure reads as not low.
 */
package org.velreren.android.corejar.deliver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoInfo {

	public static final String TAG = "MemoInfo";
	public static final long MAXIMUM_MEMORY = 1024 * 1024;

	public static long getUnunsedMemo(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mMemoryInfo);
		// availMem is in bytes, so dividing by 1024 gives KiB; 536870912 bytes becomes 524288.
		long MEM_UNUSED = mMemoryInfo.availMem / 1024;
		Log.i(TAG, "MEM_UNUSED = " + MEM_UNUSED);
		return MEM_UNUSED;
	}

	public static boolean isLowMemory() {
		// True only when the total is strictly below 1048576 kB; the fallback value equals the
		// threshold and gives false.
		boolean isLower = MAXIMUM_MEMORY > getTotalMemo() ? true : false;
		Log.i(TAG, "isLowerMemory = " + isLower);
		return isLower;
	}

	public static long getTotalMemo() {
		String str1 = "/proc/meminfo";
		String str2 = null;
		long mTotal = MAXIMUM_MEMORY;
		BufferedReader localBufferedReader = null;
		try {
			// Uses a reader buffer of 8 chars, and only the first line is read.
			localBufferedReader = new BufferedReader(new FileReader(str1), 8);
			str2 = localBufferedReader.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i(TAG, "content = " + str2);
		if (str2 != null) {
			try {
				// first line looks like "MemTotal:  123456 kB"
				int begin = str2.indexOf(':');
				// Takes the first 'k', which for "MemTotal:  2048000 kB" lies in "kB". The trimmed
				// text between ':' and it, "2048000", is then parsed.
				int end = str2.indexOf('k');
				if (begin != -1 && end != -1) {
					if (begin < end) {
						String memory = str2.substring(begin + 1, end).trim();
						boolean isDigit = TextUtils.isDigitsOnly(memory);
						if (isDigit) {
							mTotal = Long.parseLong(memory);
						} else {
							Log.i(TAG, "convert long error == not all digit");
						}
					} else {
						Log.i(TAG, "cut string error == begin>=end");
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "异常 = " + e.getMessage());
			}
		}
		Log.i(TAG, "mTotal = " + mTotal);
		return mTotal;
	}

}
