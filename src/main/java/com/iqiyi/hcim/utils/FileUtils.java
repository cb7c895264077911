package com.iqiyi.hcim.utils;

import android.os.Environment;

import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtils {
	
	public static boolean existSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The current time is mixed into the seed, so repeated calls give different names. The MD5 hex
	 * is upper-cased with the default locale.
	 */
	public static String genAudioFilename(final String account) {
		String seedStr = account + "say" + System.currentTimeMillis();
		return EncoderUtils.encodeMD5(seedStr).toUpperCase(Locale.getDefault());
	}

	public static String genImageFilename(final long msgId, final int seq) {
		String seedStr = "image" + msgId + seq + System.currentTimeMillis();
		return EncoderUtils.encodeMD5(seedStr).toUpperCase(Locale.getDefault());
	}

	/**
	 * Null data yields "" rather than a path. Parent directories are created when missing. A
	 * relative path without a parent makes getParentFile() null and throws. Both streams are
	 * closed even when a write fails.
	 */
	public static String saveFileToSdcard(byte[] data, String filePath) throws IOException {
		if (data == null) {
			return "";
		}
		InputStream is = new ByteArrayInputStream(data);
		File file = new File(filePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			CodeUtils.closeStream(fos);
			CodeUtils.closeStream(is);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Unlike the byte[] overload, parent directories are not created here. Both streams are
	 * closed even when a write fails.
	 */
	public static String saveFileToSdcard(InputStream is, String filePath) throws IOException {
		File file = new File(filePath);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			CodeUtils.closeStream(fos);
			CodeUtils.closeStream(is);
		}
		return file.getAbsolutePath();
	}
}
