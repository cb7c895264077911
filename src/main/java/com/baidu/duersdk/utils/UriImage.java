/*
 * Takes a content or file Uri, works out a filesystem path for it, and reads the image's pixel
 * size by decoding only its bounds. For a content Uri the path comes from the MediaStore DATA
 * column; for a file Uri it comes from the Uri's path. All values are computed once in the
 * constructor, and the getters return the cached results. Orientation is always 0.
 */
package com.baidu.duersdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UriImage {

	private static final String TAG = "UriImage";

	private static final boolean DEBUG = false;

	private String mPath = null;

	private Uri mUri = null;

	private int mOrientatoin = 0;

	private Context mContext = null;

	private int mWidth = 0;

	private int mHeight = 0;

	/**
	 * Throws IllegalArgumentException if context or uri is null. Any other scheme leaves mPath
	 * null, but the bounds decode is still attempted.
	 */
	public UriImage(Context context, Uri uri) {
		if (context == null || uri == null) {
			throw new IllegalArgumentException();
		}

		mContext = context;

		mUri = uri;

		String scheme = mUri.getScheme();
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			initFromContentUri(mContext, mUri);
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			initFromFile(mContext, mUri);
		}

		// Dimensions are read from the Uri stream, not from mPath, so they are filled in even when
		// the path lookup fails.
		decodeBoundsInfo();
		decodeImageDegree(mPath);
	}

	private void decodeImageDegree(String path) {
		if (path == null) {
			mOrientatoin = 0;
			return;
		}
		mOrientatoin = 0;

	}

	private void decodeBoundsInfo() {
		InputStream is = null;
		try {
			ContentResolver cr = mContext.getContentResolver();
			is = cr.openInputStream(mUri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is parsed and no bitmap is allocated; if decoding fails, outWidth
			// and outHeight come back as -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);

			mWidth = options.outWidth;
			mHeight = options.outHeight;

		} catch (FileNotFoundException e) {
			// A Uri that cannot be opened leaves width and height at 0.
			return;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initFromFile(Context context, Uri uri) {
		mPath = uri.getPath();
	}

	private void initFromContentUri(Context context, Uri uri) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor == null) {
			mPath = null;
			return;
		}

		try {
			// Zero rows or more than one row both give a null path.
			if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
				mPath = null;
				return;
			}
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			mPath = path;
		} catch (IllegalArgumentException e) {
			// getColumnIndexOrThrow throws this when the provider has no DATA column; that case
			// also gives a null path.
			mPath = null;
		} finally {
			// The cursor is closed on every path, including the early return above.
			cursor.close();
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getOrientation() {
		return mOrientatoin;
	}

	public Uri getUri() {
		return mUri;
	}

}
