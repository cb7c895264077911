/*
 * Keeps a per-process map of named string values and serves it through ContentProvider.call():
 * "get" reads a value, "set" writes or removes one, and "get_de" returns PingbackSessionManager's
 * session bundle. The map, the application context and the provider Uri are static, so they are
 * shared by every instance and by static callers. onCreate stores the context and builds the Uri.
 * getProviderUri builds the same Uri lazily when it is needed before onCreate has run. The insert,
 * query, update and delete overrides throw UnsupportedOperationException, and getType returns
 * null.
 */
package org.velreren.android.pingback.internal.global;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.pingback4.PingbackSessionManager;

public class GlobalVariableProvider extends ContentProvider {

    @SuppressLint("StaticFieldLeak")
    private static Context                                    appContext;
    /**
     * Static, so each value lives as long as the process. A concurrent map lets get and set calls
     * arriving together read and write it without a lock.
     */
    private static ConcurrentMap<String, String>              variableCache = new ConcurrentHashMap<>(4);
    /**
     * Volatile so the double-checked locking in initProviderUri publishes the parsed Uri fully to
     * other threads.
     */
    private static volatile Uri                           providerUri;

    public GlobalVariableProvider() {
    }

    /**
     * Builds the Uri first if neither onCreate nor an earlier call has built it. Returns null when
     * c is null and the Uri has never been built.
     */
    public static Uri getProviderUri(Context c) {
        initProviderUri(c);
        return providerUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Wraps the cached value under the key "data" in a new Bundle. Returns null when the name has
     * no entry and throws for a null or empty name. For example, after set("k", {data:"v"}),
     * get("k") gives {data:"v"}.
     */
    private Bundle getVariable(String variableName) {
        if (TextUtils.isEmpty(variableName)) {
            throw new IllegalArgumentException("Variable name MUST not be null or empty.");
        }
        String variable = variableCache.get(variableName);

        if (variable == null) {
            return null;
        }

        Bundle b = new Bundle();
        b.putString("data", variable);
        return b;
    }

    /**
     * A null bundle, or a bundle whose "data" is missing or empty, removes the entry instead of
     * storing it. Because of this, an empty string can never be held as a value: set("k",
     * {data:""}) deletes k.
     */
    private void setVariable(String variableName, Bundle variable) {
        if (TextUtils.isEmpty(variableName)) {
            throw new IllegalArgumentException("Variable name MUST not be null or empty.");
        }

        if (variable == null) {
            variableCache.remove(variableName);
            return;
        }

        // The "" default makes a missing "data" key take the same removal path as an empty value.
        String value = variable.getString("data", "");
        if (TextUtils.isEmpty(value)) {
            variableCache.remove(variableName);
            return;
        }

        variableCache.put(variableName, value);
    }

    @Override
    public boolean onCreate() {
        Context c = getContext();
        // Returning false reports that startup failed, and the static context and Uri stay unset.
        if (c == null) {
            return false;
        }

        appContext = c;
        initProviderUri(c);
        return true;
    }

    private static void initProviderUri(Context c) {
        if (c == null || providerUri != null) {
            return;
        }

        synchronized (GlobalVariableProvider.class) {
            if (providerUri == null) {
                String authority = c.getPackageName() + ".pingback.global_variable";
                //noinspection ConstantConditions
                providerUri = Uri.parse("content://" + authority);
            }
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // method must be non-null, since a switch on a null String throws NullPointerException.
        // Unknown method names return null. "set" also returns null after it stores or removes the
        // value.
        switch (method) {
            case "get_de":
                return PingbackSessionManager.getSessionBundle();
            case "get":
                return getVariable(arg);
            case "set":
                setVariable(arg, extras);
                return null;
            default:
                return null;
        }
    }
}
