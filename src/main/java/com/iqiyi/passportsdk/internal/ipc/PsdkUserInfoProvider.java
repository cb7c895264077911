/*
 * Exposes the signed-in user's phone number and user id to other processes as a read-only content
 * provider. query reads both values from PsdkUserStore on each call and returns them as a
 * single-row cursor. The insert, update and delete methods change nothing and return null or 0.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.iqiyi.psdk.base.PsdkUserStore;

public class PsdkUserInfoProvider extends ContentProvider {

    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registers the userInfo path under this authority with match code 1.
        uriMatcher.addURI("com.iqiyi.video.passportsdk.userInfo", "userInfo", 1);
    }

    public PsdkUserInfoProvider() {
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load; the provider needs no setup.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        //查询用户信息
        MatrixCursor cursor = new MatrixCursor(new String[]{"phoneNum", "userId"});
        // Values are read on each query, so callers see the store's current contents; the
        // projection, selection and sort arguments are ignored.
        cursor.addRow(new Object[]{PsdkUserStore.getPhoneNum(), PsdkUserStore.getUserId()});

        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
