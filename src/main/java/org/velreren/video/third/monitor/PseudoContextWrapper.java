/*
 * Implements every Context operation by forwarding it unchanged to the one Context passed to the
 * constructor, so an instance behaves as that context while being a distinct object. Its only
 * state is baseContext; nothing is cached, checked or altered, and each return value, side effect
 * and exception comes straight from the base. Because the class extends Context directly instead
 * of ContextWrapper, it must override each abstract Context method itself, so the set of overrides
 * has to match the abstract methods of the framework it is built against or it will not compile.
 */
package org.velreren.video.third.monitor;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.support.annotation.RequiresApi;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PseudoContextWrapper extends Context {

    /**
     * Target of every call; final and assigned only in the constructor, so one wrapper stays tied
     * to one base for its whole life and can only change behaviour as the base's own state
     * changes.
     */
    final Context baseContext;

    /**
     * Assets, resources, the package manager and the content resolver are the base's own objects,
     * so they are the same instances a caller would get from baseContext.
     */
    @Override
    public AssetManager getAssets() {
        return baseContext.getAssets();
    }

    @Override
    public Resources getResources() {
        return baseContext.getResources();
    }

    @Override
    public PackageManager getPackageManager() {
        return baseContext.getPackageManager();
    }

    @Override
    public ContentResolver getContentResolver() {
        return baseContext.getContentResolver();
    }

    @Override
    public Looper getMainLooper() {
        return baseContext.getMainLooper();
    }

    /**
     * Returns the base's application context, not this wrapper, so code that stores this result
     * works with the application context from then on and no longer passes through the wrapper.
     */
    @Override
    public Context getApplicationContext() {
        return baseContext.getApplicationContext();
    }

    /**
     * The theme is held by baseContext, so setting it here changes the theme seen through the base
     * and through any other wrapper around the same base; getTheme reads that same shared theme.
     */
    @Override
    public void setTheme(int resid) {
        baseContext.setTheme(resid);
    }

    @Override
    public Resources.Theme getTheme() {
        return baseContext.getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        return baseContext.getClassLoader();
    }

    /**
     * The wrapper has no package identity of its own: package name, application info and code
     * paths are all the base's values.
     */
    @Override
    public String getPackageName() {
        return baseContext.getPackageName();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return baseContext.getApplicationInfo();
    }

    @Override
    public String getPackageResourcePath() {
        return baseContext.getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return baseContext.getPackageCodePath();
    }

    /**
     * Preferences are opened by the base, so the same name opened here and through baseContext
     * gives the same store; the mode flags pass through untouched.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return baseContext.getSharedPreferences(name, mode);
    }

    /**
     * The API-level annotation only informs lint; the call still goes straight to baseContext, so
     * on an older platform whose Context lacks the method it fails at run time, and callers must
     * guard with an SDK check.
     */
    @RequiresApi(24)
    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        return baseContext.moveSharedPreferencesFrom(sourceContext, name);
    }

    @RequiresApi(24)
    @Override
    public boolean deleteSharedPreferences(String name) {
        return baseContext.deleteSharedPreferences(name);
    }

    /**
     * A FileNotFoundException thrown by the base reaches the caller unchanged, since nothing here
     * catches it; the same holds for every checked exception declared further down.
     */
    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return baseContext.openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return baseContext.openFileOutput(name, mode);
    }

    @Override
    public boolean deleteFile(String name) {
        return baseContext.deleteFile(name);
    }

    @Override
    public File getFileStreamPath(String name) {
        return baseContext.getFileStreamPath(name);
    }

    @Override
    public String[] fileList() {
        return baseContext.fileList();
    }

    @RequiresApi(24)
    @Override
    public File getDataDir() {
        return baseContext.getDataDir();
    }

    /**
     * Directory results are the base's own paths; any null the base returns, such as for
     * unavailable external storage, is passed back without a check, so callers must handle it.
     */
    @Override
    public File getFilesDir() {
        return baseContext.getFilesDir();
    }

    @RequiresApi(21)
    @Override
    public File getNoBackupFilesDir() {
        return baseContext.getNoBackupFilesDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return baseContext.getExternalFilesDir(type);
    }

    @RequiresApi(19)
    @Override
    public File[] getExternalFilesDirs(String type) {
        return baseContext.getExternalFilesDirs(type);
    }

    @RequiresApi(11)
    @Override
    public File getObbDir() {
        return baseContext.getObbDir();
    }

    @RequiresApi(19)
    @Override
    public File[] getObbDirs() {
        return baseContext.getObbDirs();
    }

    @Override
    public File getCacheDir() {
        return baseContext.getCacheDir();
    }

    @RequiresApi(21)
    @Override
    public File getCodeCacheDir() {
        return baseContext.getCodeCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return baseContext.getExternalCacheDir();
    }

    @RequiresApi(19)
    @Override
    public File[] getExternalCacheDirs() {
        return baseContext.getExternalCacheDirs();
    }

    @RequiresApi(21)
    @Override
    public File[] getExternalMediaDirs() {
        return baseContext.getExternalMediaDirs();
    }

    /**
     * The name and mode are not validated here; creating or locating the directory is left
     * entirely to the base.
     */
    @Override
    public File getDir(String name, int mode) {
        return baseContext.getDir(name, mode);
    }

    /**
     * The database is opened by the base and the wrapper keeps no reference to it, so closing the
     * returned SQLiteDatabase is left entirely to the caller.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return baseContext.openOrCreateDatabase(name, mode, factory);
    }

    @RequiresApi(11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return baseContext.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @RequiresApi(24)
    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        return baseContext.moveDatabaseFrom(sourceContext, name);
    }

    @Override
    public boolean deleteDatabase(String name) {
        return baseContext.deleteDatabase(name);
    }

    @Override
    public File getDatabasePath(String name) {
        return baseContext.getDatabasePath(name);
    }

    @Override
    public String[] databaseList() {
        return baseContext.databaseList();
    }

    /**
     * The wallpaper methods are deprecated but still abstract on Context, so each must be
     * overridden for the class to compile; they only forward.
     */
    @Deprecated
    @Override
    public Drawable getWallpaper() {
        return baseContext.getWallpaper();
    }

    @Deprecated
    @Override
    public Drawable peekWallpaper() {
        return baseContext.peekWallpaper();
    }

    @Deprecated
    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return baseContext.getWallpaperDesiredMinimumWidth();
    }

    @Deprecated
    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return baseContext.getWallpaperDesiredMinimumHeight();
    }

    /**
     * An IOException from the base propagates to the caller unchanged.
     */
    @Deprecated
    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        baseContext.setWallpaper(bitmap);
    }

    @Deprecated
    @Override
    public void setWallpaper(InputStream data) throws IOException {
        baseContext.setWallpaper(data);
    }

    @Deprecated
    @Override
    public void clearWallpaper() throws IOException {
        baseContext.clearWallpaper();
    }

    /**
     * The intent is passed on unmodified and the wrapper adds no launch flags, so any flags the
     * base requires when it is not an activity must already be set by the caller.
     */
    @Override
    public void startActivity(Intent intent) {
        baseContext.startActivity(intent);
    }

    @RequiresApi(16)
    @Override
    public void startActivity(Intent intent, Bundle options) {
        baseContext.startActivity(intent, options);
    }

    @RequiresApi(11)
    @Override
    public void startActivities(Intent[] intents) {
        baseContext.startActivities(intents);
    }

    @RequiresApi(16)
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        baseContext.startActivities(intents, options);
    }

    /**
     * A SendIntentException thrown by the base propagates to the caller unchanged.
     */
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        baseContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @RequiresApi(16)
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        baseContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Broadcasts go out with the base as sender; the intent, receiver permission and any options
     * reach the base exactly as given.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        baseContext.sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        baseContext.sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        baseContext.sendOrderedBroadcast(intent, receiverPermission);
    }

    /**
     * The result receiver is handed to the base without being wrapped or held; it gets the final
     * result on scheduler's thread, or on the main thread when scheduler is null.
     */
    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    /**
     * The user handle is forwarded as given; whether acting for that user is allowed is decided by
     * the base and the system, not here.
     */
    @RequiresApi(17)
    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user) {
        baseContext.sendBroadcastAsUser(intent, user);
    }

    @RequiresApi(17)
    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
        baseContext.sendBroadcastAsUser(intent, user, receiverPermission);
    }

    @RequiresApi(17)
    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    /**
     * Sticky broadcasts and their removal both act through the base, so a sticky intent sent here
     * can be removed through the base and the reverse.
     */
    @Override
    public void sendStickyBroadcast(Intent intent) {
        baseContext.sendStickyBroadcast(intent);
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        baseContext.removeStickyBroadcast(intent);
    }

    @RequiresApi(17)
    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        baseContext.sendStickyBroadcastAsUser(intent, user);
    }

    @RequiresApi(17)
    @Override
    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Deprecated
    @RequiresApi(17)
    @Override
    public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
        baseContext.removeStickyBroadcastAsUser(intent, user);
    }

    /**
     * Registration is done by baseContext and the wrapper keeps no list of its own, so pairing it
     * with unregisterReceiver relies entirely on the base; unregistering through the wrapper or
     * the base reaches the same registration.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return baseContext.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return baseContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        baseContext.unregisterReceiver(receiver);
    }

    /**
     * Returns whatever component the base reports, including a null result, which is passed back
     * unchecked.
     */
    @Override
    public ComponentName startService(Intent service) {
        return baseContext.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return baseContext.stopService(name);
    }

    /**
     * The ServiceConnection is handed to the base as is, so unbindService must be given the same
     * connection object, through this wrapper or through the base.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return baseContext.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        baseContext.unbindService(conn);
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return baseContext.startInstrumentation(className, profileFile, arguments);
    }

    /**
     * Services come from the base, so context-bound ones such as a LayoutInflater are tied to
     * baseContext rather than to this wrapper; a null for an unknown name is returned as is.
     */
    @Override
    public Object getSystemService(String name) {
        return baseContext.getSystemService(name);
    }

    @RequiresApi(23)
    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        return baseContext.getSystemServiceName(serviceClass);
    }

    /**
     * Permission checks report the base's grant result without change; the wrapper neither grants
     * nor caches anything.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return baseContext.checkPermission(permission, pid, uid);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return baseContext.checkCallingPermission(permission);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        return baseContext.checkCallingOrSelfPermission(permission);
    }

    @RequiresApi(23)
    @Override
    public int checkSelfPermission(String permission) {
        return baseContext.checkSelfPermission(permission);
    }

    /**
     * A denial surfaces as the SecurityException thrown by the base, which nothing here catches.
     */
    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        baseContext.enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        baseContext.enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        baseContext.enforceCallingOrSelfPermission(permission, message);
    }

    /**
     * Granting and revoking both act through the base, so a grant made here can be revoked through
     * baseContext and the reverse.
     */
    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        baseContext.grantUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        baseContext.revokeUriPermission(uri, modeFlags);
    }

    /**
     * URI permission checks return the base's result as is, for both the simple and the
     * read/write-permission overloads.
     */
    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return baseContext.checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return baseContext.checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return baseContext.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return baseContext.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    /**
     * As with the plain permission enforcers, a denial is the base's SecurityException, passed
     * through uncaught.
     */
    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        baseContext.enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        baseContext.enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        baseContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        baseContext.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    /**
     * The new context is created by the base and returned without a wrapper, so calls on it bypass
     * this class; a NameNotFoundException propagates unchanged.
     */
    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return baseContext.createPackageContext(packageName, flags);
    }

    /**
     * Configuration and display contexts are likewise the base's own, not wrapped, so they behave
     * as derived from baseContext only.
     */
    @RequiresApi(17)
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        return baseContext.createConfigurationContext(overrideConfiguration);
    }

    @RequiresApi(17)
    @Override
    public Context createDisplayContext(Display display) {
        return baseContext.createDisplayContext(display);
    }

    /**
     * Restriction and storage-mode flags are the base's; the wrapper does not change how storage
     * is reached.
     */
    @Override
    public boolean isRestricted() {
        return baseContext.isRestricted();
    }

    @RequiresApi(24)
    @Override
    public Context createDeviceProtectedStorageContext() {
        return baseContext.createDeviceProtectedStorageContext();
    }

    @RequiresApi(24)
    @Override
    public boolean isDeviceProtectedStorage() {
        return baseContext.isDeviceProtectedStorage();
    }

    /**
     * Requires API 26; the component returned is the base's result, passed back unchecked.
     */
    @RequiresApi(26)
    @Override
    public ComponentName startForegroundService(Intent service) {
        return baseContext.startForegroundService(service);
    }

    /*
     * The members below are the platform's hidden abstract Context methods, present in the
     * framework this is built against; each is forwarded like the public ones.
     */

    @Override
    public String getBasePackageName() {
        return baseContext.getBasePackageName();
    }

    @Override
    public void reloadSharedPreferences() {
        baseContext.reloadSharedPreferences();
    }

    /**
     * The path is computed by the base, so it matches the file the base opens for the same
     * preferences name.
     */
    @Override
    public File getSharedPreferencesPath(String name) {
        return baseContext.getSharedPreferencesPath(name);
    }

    @Override
    public File getPreloadsFileCache() {
        return baseContext.getPreloadsFileCache();
    }

    /**
     * The permission array is handed to the base as given; it is neither checked for null nor
     * filtered.
     */
    @Override
    public void sendBroadcastAsUserMultiplePermissions(Intent intent, UserHandle user, String[] receiverPermissions) {
        baseContext.sendBroadcastAsUserMultiplePermissions(intent, user, receiverPermissions);
    }

    @Override
    public Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return baseContext.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler);
    }

    /**
     * Each registerReceiverAsUser overload calls the base overload with the same parameters, so
     * the flags argument here is kept rather than dropped.
     */
    @Override
    public Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return baseContext.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler, flags);
    }

    /**
     * Service start and stop for another user both act through the base, so they follow the same
     * pairing as startService and stopService.
     */
    @Override
    public ComponentName startForegroundServiceAsUser(Intent service, UserHandle user) {
        return baseContext.startForegroundServiceAsUser(service, user);
    }

    @Override
    public ComponentName startServiceAsUser(Intent service, UserHandle user) {
        return baseContext.startServiceAsUser(service, user);
    }

    @Override
    public boolean stopServiceAsUser(Intent service, UserHandle user) {
        return baseContext.stopServiceAsUser(service, user);
    }

    /**
     * The application and split contexts are created by the base and returned without a wrapper;
     * NameNotFoundException propagates unchanged.
     */
    @Override
    public Context createApplicationContext(ApplicationInfo application, int flags) throws PackageManager.NameNotFoundException {
        return baseContext.createApplicationContext(application, flags);
    }

    @Override
    public Context createContextForSplit(String splitName) throws PackageManager.NameNotFoundException {
        return baseContext.createContextForSplit(splitName);
    }

    @Override
    public Context createCredentialProtectedStorageContext() {
        return baseContext.createCredentialProtectedStorageContext();
    }

    @Override
    public android.view.DisplayAdjustments getDisplayAdjustments(int displayId) {
        return baseContext.getDisplayAdjustments(displayId);
    }

    @Override
    public int getDisplayId() {
        return baseContext.getDisplayId();
    }

    /**
     * Changing the display on the base also changes what getDisplayId and getDisplayAdjustments
     * report through this wrapper, since both read the base.
     */
    @Override
    public void updateDisplay(int displayId) {
        baseContext.updateDisplay(displayId);
    }

    @Override
    public boolean isCredentialProtectedStorage() {
        return baseContext.isCredentialProtectedStorage();
    }

    /**
     * This File-keyed overload goes to the base's File overload, not to the name-based
     * getSharedPreferences above.
     */
    @Override
    public SharedPreferences getSharedPreferences(File file, int mode) {
        return baseContext.getSharedPreferences(file, mode);
    }

    /**
     * The appOp value is passed with the other arguments to the base overload with the same
     * parameters, so no argument is dropped on the way.
     */
    @Override
    public void sendBroadcast(Intent intent, String receiverPermission, int appOp) {
        baseContext.sendBroadcast(intent, receiverPermission, appOp);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, int appOp, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendOrderedBroadcast(intent, receiverPermission, appOp, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, Bundle options) {
        baseContext.sendBroadcastAsUser(intent, user, receiverPermission, options);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp) {
        baseContext.sendBroadcastAsUser(intent, user, receiverPermission, appOp);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, appOp, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp, Bundle options, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        baseContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, appOp, options, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user, Bundle options) {
        baseContext.sendStickyBroadcastAsUser(intent, user, options);
    }

    /**
     * Flag-taking registerReceiver overloads go to their matching base overloads, so the flags
     * reach the base unchanged.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return baseContext.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return baseContext.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    /**
     * The caller token is forwarded with the permission, pid and uid, so the base decides the
     * result exactly as for a direct call.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid, android.os.IBinder callerToken) {
        return baseContext.checkPermission(permission, pid, uid, callerToken);
    }

    @Override
    public void revokeUriPermission(String toPackage, Uri uri, int modeFlags) {
        baseContext.revokeUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags, android.os.IBinder callerToken) {
        return baseContext.checkUriPermission(uri, pid, uid, modeFlags, callerToken);
    }

    /**
     * Reports the base's answer; the wrapper adds no policy of its own.
     */
    @Override
    public boolean canLoadUnsafeResources() {
        return baseContext.canLoadUnsafeResources();
    }

    /**
     * Stores the reference without a null check: a null base is accepted here but makes every
     * forwarded call throw NullPointerException, and since the base is shared rather than copied,
     * its later changes show through the wrapper.
     */
    public PseudoContextWrapper(Context baseContext){
        this.baseContext = baseContext;
    }
}
