/*
 * Wraps MediaMetadataRetriever and the MediaStore video table for local video files. The path
 * overload of register checks the file exists through FileUtils, gathers name, extension, size,
 * MIME type and duration, then passes the ContentValues to the other overload, which inserts them
 * under external video storage. Each metadata reader opens its own retriever, reads the keys it
 * needs and releases it before parsing, so no retriever is held across calls. The remaining
 * helpers convert between ids and content URIs, classify URI schemes and format millisecond
 * durations.
 */
package com.iqiyi.video.upload.ppq.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.utils.StringUtils2;

public class VideoUtils {
	private static final String TAG = VideoUtils.class.getSimpleName();
	/**
	 * Projection that selects only the DATA column, which holds the file path of a video row.
	 */
	private static final String[] DATA_PATH_PROJECTION = new String[] { MediaStore.Video.Media.DATA };

	/**
	 * 向 MediaStore 数据库插入一条视频记录 ,{@link VideoUtils#register(Context, String)}
	 * 
	 * @param ctx
	 * @param content
	 * @return
	 */
	public static Uri register(Context ctx, ContentValues content) {
		// Empty values return null without touching the resolver, the same result a failed insert
		// gives, so callers see one null for both cases.
		if (content == null || content.size() == 0) {
			return null;
		}
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = ctx.getContentResolver();
		Uri rs = null;
		try {
			// Any exception from the insert is logged and swallowed, leaving rs null.
			rs = resolver.insert(uri, content);
		} catch (Exception e) {
			DebugLog.log(TAG, e);
		}
		return rs;
	}

	/**
	 * 向 MediaStore 数据库插入一条视频记录
	 * 
	 * @param ctx
	 * @param videoPath
	 * @return
	 */
	public static Uri register(Context ctx, String videoPath) {
		if (!FileUtils.isFileExist(videoPath)) {
			return null;
		}
		// Initial capacity matches the seven columns put below.
		ContentValues content = new ContentValues(7);
		String name = FileUtils.getFileNameWithoutExtension(videoPath);
		String ext = FileUtils.getFileExtension(videoPath);
		long now = System.currentTimeMillis();
		long size = FileUtils.getFileSize(videoPath);
		String type = getMimeType(ext);
		// Despite its name, this returns whole seconds; they are converted to milliseconds for the
		// DURATION column.
		int duration = getDurationInMS(videoPath);

		content.put(MediaStore.Video.Media.TITLE, name);
		content.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		content.put(MediaStore.Video.Media.DATE_TAKEN, now);
		content.put(MediaStore.Video.Media.MIME_TYPE, type);
		content.put(MediaStore.Video.Media.DATA, videoPath);
		content.put(MediaStore.Video.Media.SIZE, size);
		content.put(MediaStore.Video.Media.DURATION, duration * 1000L);

		return register(ctx, content);
	}

	/**
	 * Only a "3gp" extension, in any letter case, maps to video/3gpp; every other extension,
	 * including an empty or null one, is labelled video/mp4.
	 */
	private static String getMimeType(String ext) {
		if (!StringUtils2.isEmpty(ext)) {
			if (ext.equalsIgnoreCase("3gp")) {
				return "video/3gpp";
			}
		}
		return "video/mp4";
	}

	/**
	 * Exceptions from release are logged so cleanup never replaces the caller's result.
	 */
	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			DebugLog.log(TAG, e);
		}
	}

	/**
	 * 获取视频时长
	 * 
	 * @param videoPath
	 * @return
	 */
	public static int getDurationInMS(String videoPath) {
		int dur = 0;
		if (!FileUtils.isFileExist(videoPath)) {
			return dur;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		try {
			// setDataSource throws a RuntimeException for a file it cannot open; the retriever is
			// still released on that path before returning 0.
			retriever.setDataSource(videoPath);
		} catch (RuntimeException e) {
			release(retriever);
			return dur;
		}
		String sduration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		release(retriever);
		if (sduration != null) {
			// The retriever reports milliseconds, which are truncated to whole seconds, so "2999"
			// gives 2.
			dur = (int) (Long.parseLong(sduration) / 1000);
		}
		return dur;
	}

	/**
	 * 获取视频的宽高信息 width = rs[0] height = rs[1]
	 * 
	 * @param videoPath
	 * @return
	 */
	public static int[] getWidthAndHeight(String videoPath) {

		// A missing file gives null while an unreadable one gives {0, 0}; isVideoValid in
		// PapaqiTools treats both as invalid.
		if (!FileUtils.isFileExist(videoPath)) {
			return null;
		}

		int[] rs = new int[] { 0, 0 };
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
		} catch (RuntimeException e) {
			release(retriever);
			return new int[] { 0, 0 };
		}
		String swidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String sheight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		release(retriever);

		// If either dimension is missing or not a number, both entries keep their 0 defaults.
		if (swidth != null && sheight != null) {
			try {
				int width = Integer.parseInt(swidth);
				int height = Integer.parseInt(sheight);
				rs[0] = width;
				rs[1] = height;
			} catch (NumberFormatException e) {
			}
		}
		return rs;
	}

	public static int[] getInforms(String localPath) {
		if (!FileUtils.isFileExist(localPath)) {
			return null;
		}

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		try {
			retriever.setDataSource(localPath);
		} catch (RuntimeException e) {
			// The result holds {seconds, width, height}; a missing or unreadable metadata value
			// counts as 0, as in getWidthAndHeight.
			release(retriever);
			return new int[] { 0, 0, 0 };
		}
		String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		String swidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String sheight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		release(retriever);
		// For duration "90500", width "1920" and height "1080" this returns {90, 1920, 1080}.
		return new int[] { (int) (parseOrZero(duration) / 1000), (int) parseOrZero(swidth), (int) parseOrZero(sheight) };
	}

	private static long parseOrZero(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean delete(Context ctx, long videoId) {
		Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
		// True only when exactly one row was removed; an id with no row gives false.
		int affectRows = ctx.getContentResolver().delete(deleteUri, null, null);

		return affectRows == 1;
	}

	public static boolean delete(Context ctx, String videoPath) {
		// Matches rows whose stored path equals videoPath exactly, so zero or several matches both
		// report false.
		String where = MediaStore.Video.Media.DATA + "=?";
		int affectRows = ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where,
				new String[] { videoPath });
		return affectRows == 1;
	}

	public static Uri toUri(long id) {
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}

	/**
	 * Unlike getIdFromUri, ContentUris.parseId throws NumberFormatException when the last segment
	 * is not a number.
	 */
	public static long parseId(Uri uri) {
		return ContentUris.parseId(uri);
	}

	public static boolean isFromNetVideo(String videoUri) {
		if (videoUri == null || videoUri.isEmpty()) {
			return false;
		}
		Uri uri = Uri.parse(videoUri);
		String scheme = uri.getScheme();
		// Scheme comparison ignores case; a plain file path has no scheme and yields false.
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "rtsp".equalsIgnoreCase(scheme));
	}

	public static boolean isFromMediaStore(String videoUri) {
		if (videoUri == null || videoUri.isEmpty()) {
			return false;
		}
		Uri uri = Uri.parse(videoUri);
		String scheme = uri.getScheme();
		// Here the comparison is case-sensitive against "content".
		return ContentResolver.SCHEME_CONTENT.equals(scheme);
	}

	/**
	 * 按秒格式化时间
	 * 
	 * @param duration
	 * @param forceSecond
	 * @return
	 */
	public static String getDurationFormatString(final int duration, boolean forceSecond) {

		// The input is in milliseconds; a positive value under one second forces the seconds field
		// to at least 1, so 500 gives "00:01" rather than "00:00".
		if ((duration < 1000) && (duration > 0)) {
			forceSecond = true;
		}

		int seconds = duration / 1000;
		int minutes = seconds / 60;

		int hours = minutes / 60;
		minutes = minutes % 60;
		seconds = seconds % 60;

		if (forceSecond && seconds == 0) {
			seconds = 1;
		}
		StringBuilder sb;
		// Hours appear only when non-zero: 3725000 ms gives "01:02:05", while 125000 ms gives
		// "02:05".
		if (hours == 0) {
			sb = new StringBuilder(String.format("%02d:%02d", minutes, seconds));
		} else {
			sb = new StringBuilder(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		}

		return sb.toString();
	}

	/**
	 * URI 的范例： content://media/external/video/media/103625 路径的 segment 是这样的 [media, external,
	 * video, media, 103625] 最后一个 segment 就是 Id
	 * 
	 * @param uri
	 * @return
	 */
	public static long getIdFromUri(Uri uri) {
		List<String> paths = uri.getPathSegments();
		if (paths == null) {
			return -1;
		}
		// The last path segment is taken as the id, as in the example above; a non-numeric segment
		// yields -1 instead of throwing.
		String sid = paths.get(paths.size() - 1);
		long id = -1;
		try {
			id = Long.parseLong(sid);
		} catch (NumberFormatException nfe) {
			id = -1;
		}
		return id;
	}

}
