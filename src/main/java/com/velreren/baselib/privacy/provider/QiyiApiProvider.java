/*
 * Exposes device, network, clipboard and package-manager lookups from PrivacyApi through a
 * ContentProvider, and offers a static client entry point, obtain, that fetches them through that
 * provider. A caller passes a relative path such as "string/getPhIme". obtain turns it into a
 * content URI under the app's package name plus ".qyapi" and matches the first path segment
 * against a shared static UriMatcher. String values then travel through query as a one-row,
 * one-column cursor; clipboard and package results travel through call as a Bundle entry named
 * "result". When the provider route yields nothing, obtain calls PrivacyApi directly in the
 * calling process. Matching needs initUriMatcher to have run first; both obtain and onCreate
 * invoke it, and it registers the routes only once.
 */
package com.velreren.baselib.privacy.provider;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.SocketException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import privacy.PrivacyApi;

import passport.util.ExceptionLogger;

import logging.DebugLog;

public class QiyiApiProvider extends ContentProvider {
    private static final String TAG = "PrivacyApi_" + QiyiApiProvider.class.getSimpleName();

    /**
     * Codes that uriMatcher returns for each first path segment; obtain and query both switch on
     * them, so a new route needs a code here, an addURI line in initUriMatcher, and a case in both
     * switches.
     */
    private static final int MATCH_STRING = 1;
    private static final int MATCH_PMCLIP = 2;
    private static final int MATCH_PMDES = 3;
    private static final int MATCH_INSPKG = 4;
    private static final int MATCH_INSALI = 5;
    private static final int MATCH_PKGINFO = 6;

    /**
     * Built with -1 as the no-match code, so an unrecognised URI hits no case in obtain (result
     * null) and the default branch in query (null cursor).
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    /**
     * At most ten obtain calls hold a permit at once; an eleventh blocks in acquire until the
     * finally block of another call releases one.
     */
    private static final Semaphore semaphore = new Semaphore(10);

    /**
     * Set only after all six routes are registered, so later calls to initUriMatcher return at
     * once without adding duplicates.
     */
    private static volatile boolean initialized = false;

    public static Uri buildUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".qyapi/" + path);
    }

    /**
     * Answers MATCH_STRING queries by comparing the path, with its leading slash removed, against
     * a fixed list of names. The single PrivacyApi result goes into a one-row cursor whose only
     * column is named after the last path segment, the same name obtain uses to read it back.
     * Unknown names return null, which obtain treats as having no first row.
     */
    private Cursor queryStringInfo(Context context, Uri uri) {
        String path = uri.getPath();
        // getPath keeps the leading "/", so without this strip "/string/getPhIme" would never
        // equal "string/getPhIme" and every lookup would fall to the null branch.
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        // For ".../string/getPhImeIndex" the column is "getPhImeIndex"; obtain looks up the column
        // index with that same segment.
        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        // The row is created before the path is checked; if no branch matches, this cursor is
        // dropped and null is returned instead.
        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("string/getPhDevId".equals(path)) {
            row.add(PrivacyApi.getPhDevId(context));
        } else if ("string/getDeviceIdIndex".equals(path)) {
            // A missing or non-numeric "index" makes parseInt throw. The exception is logged and
            // simId stays 0, so both "?index=abc" and no index at all ask for index 0.
            String tmp = uri.getQueryParameter("index");
            int simId = 0;
            try {
                simId = Integer.parseInt(tmp);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            row.add(PrivacyApi.getPhDevIdIndex(context, simId));
        } else if ("string/getPhDevSoftwareVersion".equals(path)) {
            row.add(PrivacyApi.getPhDevSoftwareVersion(context));
        } else if ("string/getPhIme".equals(path)) {
            row.add(PrivacyApi.getPhIme(context));
        } else if ("string/getPhImeIndex".equals(path)) {
            String tmp = uri.getQueryParameter("index");
            int simId = 0;
            try {
                simId = Integer.parseInt(tmp);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            row.add(PrivacyApi.getPhImeIndex(context, simId));
        } else if ("string/getPhLineNum".equals(path)) {
            row.add(PrivacyApi.getPhLine1Number(context));
        } else if ("string/getPhMei".equals(path)) {
            row.add(PrivacyApi.getPhMei(context));
        } else if ("string/getPhMeiIndex".equals(path)) {
            String tmp = uri.getQueryParameter("index");
            int meiIndex = 0;
            try {
                meiIndex = Integer.parseInt(tmp);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            row.add(PrivacyApi.getPhMeiIndex(context, meiIndex));
        } else if ("string/getPhSimSerialNum".equals(path)) {
            row.add(PrivacyApi.getPhSimSerialNumber(context));
        } else if ("string/getPhSubId".equals(path)) {
            row.add(PrivacyApi.getPhSubId(context));
        } else if ("string/getPhSubIdIndex".equals(path)) {
            String tmp = uri.getQueryParameter("index");
            int subId = 0;
            try {
                subId = Integer.parseInt(tmp);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            row.add(PrivacyApi.getPhSubIdIndex(context, subId));
        } else if ("string/getPhVoiceMailNum".equals(path)) {
            row.add(PrivacyApi.getPhVoiceMail(context));
        } else if ("string/getPhWifiMac".equals(path)) {
            row.add(PrivacyApi.getWifiMac(context));
        } else if ("string/getPhAndId".equals(path)) {
            row.add(PrivacyApi.getPhAndId(context));
        } else if ("string/getPhMac".equals(path)) {
            String interfaceName = uri.getQueryParameter("interfaceName");
            // Starts as the empty string, so a SocketException from the lookup leaves "" in the
            // row rather than no value.
            String mac = "";
            try {
                mac = PrivacyApi.getMacAddressStub(interfaceName);
            } catch (SocketException e) {
                ExceptionLogger.log(e);
            }
            row.add(mac);
        } else if ("string/getPhWhiteMac".equals(path)) {
            String interfaceName = uri.getQueryParameter("interfaceName");
            String mac = "";
            try {
                mac = PrivacyApi.getPhWhiteMac(context, interfaceName);
            } catch (SocketException e) {
                ExceptionLogger.log(e);
            }
            row.add(mac);
        } else if ("string/getPhNetType".equals(path)) {
            // The result is turned into its string form by concatenation, so the getString read in
            // obtain returns text; a value of 1 comes back as "1".
            row.add("" + PrivacyApi.getPhNetType(context));
        } else if ("string/getPhGps".equals(path)) {
            row.add(PrivacyApi.getSystemLocation(context));
        } else if ("string/getPhBdGps".equals(path)) {
            row.add(PrivacyApi.getBiLocation(context));
        } else if ("string/getSSID".equals(path)) {
            row.add(PrivacyApi.getWifiSsid(context));
        } else if ("string/getBSSID".equals(path)) {
            row.add(PrivacyApi.getWifiBssid(context));
        } else if ("string/getSceneState".equals(path)) {
            // The "type" parameter is forwarded unchanged and is null when the URI has no such
            // parameter.
            String type = uri.getQueryParameter("type");
            row.add(PrivacyApi.getSceneTypeState(context, type));
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * Answers MATCH_INSALI queries by putting the installed-application list object itself into
     * the single cell. The "flag" parameter must parse as an int; a missing or non-numeric flag is
     * logged and the method returns null rather than an empty cursor. obtain does not use this
     * route for these kinds, because it goes through call.
     */
    private Cursor queryInstalledApps(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("insali/getPhInsAli".equals(path)) {
            try {
                String flag = uri.getQueryParameter("flag");
                row.add(PrivacyApi.getInstalledApplications2(context, Integer.parseInt(flag)));
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return null;
            }
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * Same shape as queryInstalledApps, but for "inspkg/getPhInsPkg": it stores the
     * installed-package list from getInstalledPackages2 and returns null when the flag fails to
     * parse.
     */
    private Cursor queryInstalledPackages(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("inspkg/getPhInsPkg".equals(path)) {
            try {
                String flag = uri.getQueryParameter("flag");
                row.add(PrivacyApi.getInstalledPackages2(context, Integer.parseInt(flag)));
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return null;
            }
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * Expects a "flag" parameter of the form "name,flags". For example, "a.b,64" calls
     * getPackageInfo3(context, "a.b", 64). A flag with no comma throws an index exception and a
     * non-numeric second part throws NumberFormatException; both are logged and give a null
     * cursor.
     */
    private Cursor queryPackageInfo(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("pkginfo/getPhPkgInfo".equals(path)) {
            try {
                String flag = uri.getQueryParameter("flag");
                String[] array = flag.split(",");
                PackageInfo packageInfo = PrivacyApi.getPackageInfo3(context, array[0], Integer.parseInt(array[1]));
                row.add(packageInfo);
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return null;
            }
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * Puts the primary ClipData object into the single cell for "pmclip/getPhPmClip"; any other
     * name under pmclip returns null.
     */
    private Cursor queryClipData(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("pmclip/getPhPmClip".equals(path)) {
            ClipData data = PrivacyApi.getPrimaryClip(context);
            row.add(data);
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * Puts the primary ClipDescription into the single cell for "pmdes/getPhPmDes"; any other name
     * under pmdes returns null.
     */
    private Cursor queryClipDescription(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verbose(TAG, "uri=", uri, ", path=", path);

        String columnName = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});

        MatrixCursor.RowBuilder row = matrixCursor.newRow();
        if ("pmdes/getPhPmDes".equals(path)) {
            ClipDescription description = PrivacyApi.getPrimaryClipDescription(context);
            row.add(description);
        } else {
            return null;
        }

        return matrixCursor;
    }

    /**
     * 'Safely' move a cursor to the first row.
     *
     * @param cursor The cursor to move.
     * @return True if the move succeeded, false if the cursor is null or the move threw
     */
    private static boolean hasFirstRow(Cursor cursor) {
        if (cursor != null) {
            try {
                return cursor.moveToFirst();
            } catch (RuntimeException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the value for path through an unchecked cast to the caller's T, so a wrong T only
     * fails with a ClassCastException where the caller uses the result. The result is null for a
     * null context, an unmatched path, or when both the provider route and the local fallback
     * fail.
     */
    public static <T> T obtain(Context context, String path) {
        if (context == null) {
            return null;
        }
        // Routes must be registered before match; otherwise every URI would give -1 and no case
        // would run.
        initUriMatcher(context);
        Uri uri = buildUri(context, path);
        DebugLog.debug(TAG, "obtain:", path, " uri:", uri);
        Object ret = null;
        Cursor cursor = null;
        boolean acquired = false;
        try {
            // If the wait is interrupted, the outer catch handles it; acquired stays false, so the
            // finally block does not release a permit that was never taken.
            semaphore.acquire();
            acquired = true;
            ContentResolver resolver = context.getContentResolver();
            int matchUri = uriMatcher.match(uri);
            DebugLog.debug(TAG, "match:", matchUri, " uri:", uri);
            // Each non-string case asks the provider first and falls back to a direct local lookup.
            switch (matchUri) {
                case MATCH_STRING:
                    // The cursor is kept in the outer variable so the finally block closes it
                    // after the string has been copied out.
                    cursor = queryResolver(resolver, uri);
                    if (hasFirstRow(cursor)) {
                        String columnName = uri.getLastPathSegment();
                        DebugLog.verbose(TAG, "columnName=", columnName);
                        // Guards against a URI with no last segment, since the column is looked up
                        // by that segment's name.
                        if (!TextUtils.isEmpty(columnName)) {
                            ret = cursor.getString(cursor.getColumnIndex(columnName));
                            DebugLog.verbose(TAG, "obtain ret=", ret);
                        }
                    }
                    break;
                case MATCH_PMCLIP:
                    try {
                        DebugLog.info(TAG, "get clip data");
                        // The method name must match a branch in this class's call; the argument
                        // is empty because clipboard lookups take none.
                        Bundle result = context.getContentResolver().call(uri, "getPhPmClip", "", new Bundle());
                        if (result != null) {
                            // Tells the Bundle which class loader to use, so getParcelable can
                            // rebuild the ClipData when the result is unparcelled.
                            result.setClassLoader(ClipData.class.getClassLoader());
                            ret = result.getParcelable("result");
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                    // Also runs when the provider returned a Bundle without "result", so a missing
                    // entry and an exception end the same way.
                    if (ret == null) {
                        ret = PrivacyApi.getPrimaryClip(context);
                    }
                    break;
                case MATCH_PMDES:
                    try {
                        DebugLog.info(TAG, "get clip description");
                        Bundle result = context.getContentResolver().call(uri, "getPhPmDes", "", new Bundle());
                        if (result != null) {
                            result.setClassLoader(ClipDescription.class.getClassLoader());
                            ret = result.getParcelable("result");
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                    if (ret == null) {
                        ret = PrivacyApi.getPrimaryClipDescription(context);
                    }
                    break;
                case MATCH_INSPKG:
                    try {
                        DebugLog.info(TAG, "get install pkgs");
                        String flag = uri.getQueryParameter("flag");
                        // The raw flag text is passed as the call argument; the provider's call
                        // parses it with Integer.parseInt.
                        Bundle result = context.getContentResolver().call(uri, "getPhInsPkg", flag, new Bundle());
                        if (result != null) {
                            result.setClassLoader(PackageInfo.class.getClassLoader());
                            PackageInfo[] packageInfos = (PackageInfo[]) result.getParcelableArray("result");
                            // Any failure while reading or wrapping the array is caught below and
                            // leaves ret null, so the local lookup runs instead.
                            ret = Arrays.asList(packageInfos);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                    if (ret == null) {
                        try {
                            String flag = uri.getQueryParameter("flag");
                            // Parses the flag a second time; a missing or non-numeric flag is
                            // logged again and leaves ret null.
                            ret = PrivacyApi.getInstalledPackages2(context, Integer.parseInt(flag));
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                    break;
                case MATCH_INSALI:
                    try {
                        DebugLog.info(TAG, "get install applications");
                        String flag = uri.getQueryParameter("flag");
                        Bundle result = context.getContentResolver().call(uri, "getPhInsAli", flag, new Bundle());
                        if (result != null) {
                            result.setClassLoader(ApplicationInfo.class.getClassLoader());
                            ApplicationInfo[] applicationInfos = (ApplicationInfo[]) result.getParcelableArray("result");
                            ret = Arrays.asList(applicationInfos);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                    if (ret == null) {
                        try {
                            String flag = uri.getQueryParameter("flag");
                            ret = PrivacyApi.getInstalledApplications2(context, Integer.parseInt(flag));
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                    break;
                case MATCH_PKGINFO:
                    try {
                        DebugLog.info(TAG, "get pkginfo");
                        String flag = uri.getQueryParameter("flag");
                        String[] array = flag.split(",");
                        // Parsing here means a bad flag such as "a.b,x" throws before any provider
                        // call is made. A good flag such as "a.b,64" is rebuilt unchanged as
                        // "a.b,64", the form the provider's call splits on the comma.
                        String arg = array[0] + "," + Integer.parseInt(array[1]);
                        Bundle result = context.getContentResolver().call(uri, "getPhPkgInfo", arg, new Bundle());
                        if (result != null) {
                            result.setClassLoader(PackageInfo.class.getClassLoader());
                            ret = result.getParcelable("result");
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                    if (ret == null) {
                        try {
                            String flag = uri.getQueryParameter("flag");
                            String[] array = flag.split(",");
                            // Repeats the same split and parse, so a flag that failed above also
                            // fails here and ret stays null.
                            ret = PrivacyApi.getPackageInfo3(context, array[0], Integer.parseInt(array[1]));
                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
            ExceptionLogger.log(e);
            DebugLog.error(TAG, "obtain error:", path);
        } finally {
            // Runs on success and on failure alike: the cursor is closed and the permit returned,
            // keeping the count of free permits at ten when no call is active.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    ExceptionLogger.log(e1);
                }
            }
            if (acquired) {
                semaphore.release();
            }
        }

        if (ret == null) {
            DebugLog.warn(TAG, path + ": ret is null");
        } else {
            DebugLog.debug(TAG, path + ": ret is ", ret);
        }

        return (T) ret;
    }

    /**
     * Wraps resolver.query so that failures come back as a logged null cursor rather than an
     * exception; hasFirstRow then treats null as having no row. All three catches log in the same
     * way, and NullPointerException and SecurityException are both RuntimeExceptions.
     */
    private static Cursor queryResolver(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
        } catch (NullPointerException e) {
            ExceptionLogger.log(e);
        } catch (SecurityException e) {
            ExceptionLogger.log(e);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
        return cursor;
    }

    /**
     * Synchronized, so two threads racing on the first call cannot both register the routes. The
     * authority comes from the first context's package name. Each "*" matches exactly one segment,
     * so "string/getPhIme" matches and "string/a/b" does not.
     */
    private static synchronized void initUriMatcher(Context context) {
        if (initialized) {
            return;
        }
        String authority = (context != null ? context.getPackageName() : "com.velreren.video") + ".qyapi";
        uriMatcher.addURI(authority, "string/*", MATCH_STRING);
        uriMatcher.addURI(authority, "pmclip/*", MATCH_PMCLIP);
        uriMatcher.addURI(authority, "pmdes/*", MATCH_PMDES);
        uriMatcher.addURI(authority, "inspkg/*", MATCH_INSPKG);
        uriMatcher.addURI(authority, "insali/*", MATCH_INSALI);
        uriMatcher.addURI(authority, "pkginfo/*", MATCH_PKGINFO);
        initialized = true;
    }

    /**
     * Serves obtain's call requests by method name and puts each result under "result". For the
     * package methods, a parse or lookup failure is logged and control falls through to
     * super.call, which returns null for a ContentProvider. A null context or an unknown method
     * ends the same way, and in each of these cases obtain uses its local fallback.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        DebugLog.debug(TAG, "context= ", context, " method= ", method, " arg=", arg, " extras=", extras);
        if (context != null) {
            if ("getPhPmClip".equals(method)) {
                ClipData data = PrivacyApi.getPrimaryClip(context);
                Bundle bundle = new Bundle();
                bundle.putParcelable("result", data);
                return bundle;
            } else if ("getPhPmDes".equals(method)) {
                ClipDescription description = PrivacyApi.getPrimaryClipDescription(context);
                Bundle bundle = new Bundle();
                bundle.putParcelable("result", description);
                return bundle;
            } else if ("getPhInsPkg".equals(method)) {
                try {
                    List<PackageInfo> infoList = PrivacyApi.getInstalledPackages2(context, Integer.parseInt(arg));
                    // The list is copied into a typed array because putParcelableArray takes an
                    // array, not a List.
                    PackageInfo[] packageInfos = new PackageInfo[infoList.size()];
                    for (int i = 0; i < infoList.size(); i++) {
                        packageInfos[i] = infoList.get(i);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArray("result", packageInfos);
                    return bundle;
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            } else if ("getPhInsAli".equals(method)) {
                try {
                    List<ApplicationInfo> infoList = PrivacyApi.getInstalledApplications2(context, Integer.parseInt(arg));
                    ApplicationInfo[] application = new ApplicationInfo[infoList.size()];
                    for (int i = 0; i < infoList.size(); i++) {
                        application[i] = infoList.get(i);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArray("result", application);
                    return bundle;
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            } else if ("getPhPkgInfo".equals(method)) {
                try {
                    // arg has the "name,flags" form that obtain builds, for example "a.b,64"; a
                    // missing comma or a non-numeric flag lands in the catch below.
                    String[] array = arg.split(",");
                    PackageInfo packageInfo = PrivacyApi.getPackageInfo3(context, array[0], Integer.parseInt(array[1]));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("result", packageInfo);
                    return bundle;
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws only when debug logging is enabled; otherwise delete does nothing and reports 0
        // rows.
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("QiyiApiProvider not support delete operation");
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws only when debug logging is enabled; otherwise insert does nothing and returns
        // null.
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("QiyiApiProvider not support insert operation");
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Registers the routes with the provider's own context, so incoming query URIs can be
        // matched even if obtain has not yet run in this process.
        initUriMatcher(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Dispatches on the first path segment. projection, selection and sortOrder are ignored,
        // and each handler names its single column after the last path segment.
        switch (uriMatcher.match(uri)) {
            case MATCH_STRING:
                DebugLog.verbose(TAG, "query get string info, uri=", uri);
                return queryStringInfo(getContext(), uri);
            case MATCH_PMCLIP:
                DebugLog.verbose(TAG, "query get pmclip info, uri=", uri);
                return queryClipData(getContext(), uri);
            case MATCH_PMDES:
                DebugLog.verbose(TAG, "query get pmdes info, uri=", uri);
                return queryClipDescription(getContext(), uri);
            case MATCH_INSPKG:
                DebugLog.verbose(TAG, "query get inspkg info, uri=", uri);
                return queryInstalledPackages(getContext(), uri);
            case MATCH_INSALI:
                DebugLog.verbose(TAG, "query get insali info, uri=", uri);
                return queryInstalledApps(getContext(), uri);
            case MATCH_PKGINFO:
                DebugLog.verbose(TAG, "query get pkginfo, uri=", uri);
                return queryPackageInfo(getContext(), uri);
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws only when debug logging is enabled; otherwise update does nothing and reports 0
        // rows.
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("QiyiApiProvider: not supported uri " + uri + " for update operation");
        }
        return 0;
    }
}
