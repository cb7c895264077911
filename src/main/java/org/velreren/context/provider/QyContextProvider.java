package org.velreren.context.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.taldenex.TaldeNexLayerManager;

import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.monitor.AppStatusMonitor;

/**
 * The main process's shared state, reached from the app's other processes by key (one path
 * segment under the authority package + ".context"):
 * "appstatus": a process reports its activity state by update, and AppStatusMonitor adds it up;
 * "taldenex_info": the back-to-source popup's info that the main process's TaldeNexLayerManager
 * holds, read by obtain.
 */
public class QyContextProvider extends ContentProvider {

    private static final String KEY_APP_STATUS = "appstatus";
    private static final String KEY_TALDENEX_INFO = "taldenex_info";
    private static final String METHOD_OBTAIN = "obtain";
    private static final String EXTRA_DATA = "data";

    public static Uri buildUri(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".context/" + key);
    }

    /**
     * The value the main process holds under key, or null when it has none or cannot be reached.
     */
    public static Object obtain(Context context, String key) {
        try {
            Bundle result = context.getContentResolver().call(buildUri(context, key), METHOD_OBTAIN, key, null);
            if (result == null) {
                return null;
            }
            result.setClassLoader(QyContextProvider.class.getClassLoader());
            return result.getParcelable(EXTRA_DATA);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_OBTAIN.equals(method) && KEY_TALDENEX_INFO.equals(arg)) {
            BackPopupInfo info = TaldeNexLayerManager.getInstance().getInfo();
            if (info == null) {
                return null;
            }
            Bundle result = new Bundle();
            result.putParcelable(EXTRA_DATA, info);
            return result;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (KEY_APP_STATUS.equals(uri.getLastPathSegment()) && values != null) {
            AppStatusMonitor.getInstance().updateProcessActivity(getContext(), values);
            return 1;
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
}
