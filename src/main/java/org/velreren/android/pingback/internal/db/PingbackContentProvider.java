/*
 * Exposes the two pingback tables through a ContentProvider whose authority is the package name
 * plus ".pingback.provider", mapping the paths pingback_storage and pingback_qos_data to tables of
 * the same name and delegating each operation to the shared PingbackDbHelper. Row counts go
 * through call() with method "query_nums" rather than query, and come back in a Bundle. The static
 * authority, base URI and matcher are set once by init, which both onCreate and
 * BaseSQLiteDataSource call, so either side can run first.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import android.util.SparseArray;

public class PingbackContentProvider extends ContentProvider {
    private PingbackDbHelper dbHelper;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Code-to-table lookup; an unknown URI matches NO_MATCH, whose lookup yields null, and each
     * CRUD method treats null as "no such table".
     */
    private static final SparseArray<String> uriTypes = new SparseArray<>(2);
    private static boolean initialized = false;
    static String authority;
    private static Uri baseUri;

    private static void registerUri(String path, int code) {
        uriMatcher.addURI(authority, path, code);
        uriTypes.put(code, path);
    }

    /**
     * The table comes from call()'s arg and the optional filter from extras; a negative count,
     * which the helper gives while the database is closed, returns null so the client reads -1.
     */
    private Bundle handleCountCall(String table, Bundle params) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }

        String selection = null;
        String[] args = null;
        if (params != null) {
            selection = params.getString("selection", null);
            args = params.getStringArray("args");
        }

        long count = dbHelper.countRows(table, selection, args);
        if (count >= 0) {
            Bundle result = new Bundle();
            result.putLong("query_nums", count);
            return result;
        }
        return null;
    }

    private String getTableName(Uri uri) {
        int uriType = uriMatcher.match(uri);
        return uriTypes.get(uriType);
    }

    public static void init(Context context) {
        // Guards against registering the same URIs with the matcher twice.
        if (!initialized) {
            setAuthority(context.getPackageName() + ".pingback.provider");
            registerUri("pingback_storage", 1);
            registerUri("pingback_qos_data", 2);
            initialized = true;
        }
    }

    /**
     * Client side of the count call. Selection args are only sent with a non-empty selection; e.g.
     * "state=?" with ["1"] becomes a Bundle holding both. Returns -1 before init, for a missing
     * table or context, with no resolver, or when the provider returns null.
     */
    public static long countRecords(
            Context context,
            String table,
            String selection,
            String[] params) {
        if (context != null && !TextUtils.isEmpty(table) && baseUri != null) {
            Bundle option = null;
            if (!TextUtils.isEmpty(selection)) {
                option = new Bundle();
                option.putString("selection", selection);
                if (params != null && params.length > 0) {
                    option.putStringArray("args", params);
                }
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return -1L;
            }

            // baseUri carries no path; the table travels as the arg string.
            Bundle result = resolver.call(baseUri, "query_nums", table, option);
            if (result != null) {
                return result.getLong("query_nums", -1L);
            }
        }
        return -1L;
    }

    private static void setAuthority(String authority) {
        PingbackContentProvider.authority = authority;
        baseUri = Uri.parse("content://" + PingbackContentProvider.authority);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("query_nums".equals(method)) {
            return handleCountCall(arg, extras);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        if (table != null) {
            return dbHelper.deleteRows(table, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        if (table != null) {
            // Whatever id insertRow returns is appended, including -1 when the database is closed
            // or the insert fails, and Long.MAX_VALUE after a uuid conflict update without an _id.
            long rowId = dbHelper.insertRow(table, values);
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    /**
     * Opens the database writable once and keeps that reference for the provider's lifetime;
     * returns false only when there is no context.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        init(context);
        dbHelper = PingbackDbHelper.getInstance(context);
        dbHelper.open(false);
        return true;
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        String table = getTableName(uri);
        if (table != null) {
            return dbHelper.queryRows(table, projection, selection, selectionArgs, sortOrder, null);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        if (table != null) {
            return dbHelper.updateRows(table, values, selection, selectionArgs);
        }
        return 0;
    }
}
