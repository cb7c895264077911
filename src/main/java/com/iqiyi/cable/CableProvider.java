/*
 * A ContentProvider that exposes this process's CableBridge binder. query ignores its arguments
 * and wraps the bridge in a BinderCursor, so another process can get the binder by querying the
 * URI that getUri builds. getUri turns a process name into an authority based on the app package:
 * the main process uses "<package>.cable", and other processes add a short alias of their name.
 * onCreate runs Cable's default initialization when the provider is created. The nested subclasses
 * P0 to P29 add no behavior, and the getType, insert, delete and update operations all throw.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import keep.KeepAnnotation;
import com.iqiyi.cable.util.ProcessUtils;

@SuppressLint("Registered")
public class CableProvider extends ContentProvider {

    /**
     * Format arguments are the package name and, for the sub form only, the process alias.
     */
    private static final String CONTENT_URI_MAIN = "content://%s.cable/bridge"; // 主进程
    private static final String CONTENT_URI_SUB = "content://%s.cable.%s/bridge"; // 子进程 %s=processName 简化

    /**
     * 获取 processName 简化CONTENT_URI_SUB的格式
     *
     * @param processName 进程名
     * @return 简化 processName
     */
    private static String getSimpleProcessNameAlias(String processName) {
        // Only the text after the last colon is kept, and dots become underscores:
        // "com.app:remote.a" gives "remote_a", and "com.app.web" gives "com_app_web".
        if (processName.contains(":")) {
            processName = processName.substring(processName.lastIndexOf(":") + 1);
        }
        return processName.contains(".")
                ? processName.replaceAll("\\.", "_")
                : processName;
    }

    public static Uri getUri(String processName) {
        String processAlias = null;
        // The main process keeps a null alias and so gets the main URI. An empty alias would also
        // fall back to that URI.
        if (!ProcessUtils.isMainProcess(BizWhitelist.getContext(), processName)) {
            processAlias = getSimpleProcessNameAlias(processName);
        }
        String authority = BizWhitelist.getContext().getPackageName();
        return TextUtils.isEmpty(processAlias)
                ? Uri.parse(String.format(CONTENT_URI_MAIN, authority))
                : Uri.parse(String.format(CONTENT_URI_SUB, authority, processAlias));
    }

    @Override
    public boolean onCreate() {
        // initDefalut passes a null initializer, so a custom CableConfig set earlier in this
        // process is kept.
        BizWhitelist.initDefalut(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI, projection and selection are ignored. Every query returns a cursor that carries
        // the singleton bridge.
        return BinderCursor.createCursor(CableBridge.getInstance());
    }

    @Override
    public String getType(Uri uri) {
        // Of the provider operations, only query is supported.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Behaves exactly like CableProvider; the annotation marks the class to be kept.
     */
    @KeepAnnotation
    public static class P0 extends CableProvider { }


    @KeepAnnotation
    public static class P1 extends CableProvider { }


    @KeepAnnotation
    public static class P2 extends CableProvider { }


    @KeepAnnotation
    public static class P3 extends CableProvider { }


    @KeepAnnotation
    public static class P4 extends CableProvider { }


    @KeepAnnotation
    public static class P5 extends CableProvider { }


    @KeepAnnotation
    public static class P6 extends CableProvider { }


    @KeepAnnotation
    public static class P7 extends CableProvider { }


    @KeepAnnotation
    public static class P8 extends CableProvider { }


    @KeepAnnotation
    public static class P9 extends CableProvider { }


    @KeepAnnotation
    public static class P10 extends CableProvider { }


    @KeepAnnotation
    public static class P11 extends CableProvider { }


    @KeepAnnotation
    public static class P12 extends CableProvider { }


    @KeepAnnotation
    public static class P13 extends CableProvider { }


    @KeepAnnotation
    public static class P14 extends CableProvider { }


    @KeepAnnotation
    public static class P15 extends CableProvider { }


    @KeepAnnotation
    public static class P16 extends CableProvider { }


    @KeepAnnotation
    public static class P17 extends CableProvider { }


    @KeepAnnotation
    public static class P18 extends CableProvider { }


    @KeepAnnotation
    public static class P19 extends CableProvider { }


    @KeepAnnotation
    public static class P20 extends CableProvider { }


    @KeepAnnotation
    public static class P21 extends CableProvider { }


    @KeepAnnotation
    public static class P22 extends CableProvider { }


    @KeepAnnotation
    public static class P23 extends CableProvider { }


    @KeepAnnotation
    public static class P24 extends CableProvider { }


    @KeepAnnotation
    public static class P25 extends CableProvider { }


    @KeepAnnotation
    public static class P26 extends CableProvider { }


    @KeepAnnotation
    public static class P27 extends CableProvider { }


    @KeepAnnotation
    public static class P28 extends CableProvider { }


    @KeepAnnotation
    public static class P29 extends CableProvider { }


}
