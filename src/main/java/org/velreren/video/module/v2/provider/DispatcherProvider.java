package org.velreren.video.module.v2.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import keep.KeepAnnotation;

/**
 * 跨进程通信。
 */
@KeepAnnotation
public class DispatcherProvider extends ContentProvider {

    private static volatile String sAuthority;
    private static volatile Uri sContentUriBinder;
    private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static String getAuthority(Context context) {
        // Computed on first use; the context only supplies the package name, so later calls ignore
        // the context they pass.
        if (TextUtils.isEmpty(sAuthority)) {
            sAuthority = context.getPackageName() + ".module.dispatcher";
        }
        return sAuthority;
    }

    public static Uri getContentUriBinder(Context context) {
        if (sContentUriBinder == null) {
            sContentUriBinder = Uri.parse("content://" + getAuthority(context) + "/binder");
        }
        return sContentUriBinder;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start to the system; there is nothing to set up.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
