/*
 * Tracks the native kernel libraries the player loads as three sets: a current set in use, an
 * updatable set being downloaded, and a last set kept for cleanup. Each set is persisted as an
 * "@@"-joined string in a key-value store. The constructor may first reset stored state after an
 * SDK version or ABI change; initLibraries then rebuilds the in-memory maps from the store,
 * checking files either inline or later on a background job. New configurations arrive through
 * requestKernelConfig or replaceUpdatableConfig, are fetched by downloadUpdates, are marked ready
 * piece by piece, and are promoted to current by switchToUpdatableLib.
 */
package player.kernel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

import app.player.setup.DownloadController;
import app.player.setup.ServerKernelInfo;
import app.player.setup.TraceLog;
import app.playernetwork.facade.RequestFacade;
import app.storage4.PreferencesRegistry;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import utils.DeviceUtils;
import config.PlayerConfigProvider;

/**
 * Both maps are concurrent, but the steps that read and then replace several entries
 * (replaceUpdatableConfig, switchToUpdatableLib, downloadUpdates and the vector getters) are
 * synchronized on the instance.
 */
public class KernelLibsManager {
    /**
     * Pairs one library entry with its zip path and two flags. Download filtering and the vector
     * checks read ready; verified holds the file check result. Every place in this class that sets
     * one flag sets the other to the same value.
     */
    public static class LibraryHolder {
        public boolean ready = false;
        public boolean verified = false;
        public LibraryItem item;
        public String path;

        public LibraryHolder(LibraryItem item, boolean isReady) {
            this.item = item;
            this.ready = isReady;
            this.verified = isReady;
        }

        public LibraryHolder() {}

        /**
         * Holders are equal when their items are equal. This lets containsValue on libraryHolders
         * find a stored holder from one built fresh for the same item. With a null item or a
         * non-holder argument, it falls back to identity.
         */
        @Override
        public boolean equals(Object target) {
            if (target != null && item != null && (target instanceof LibraryHolder)) {
                LibraryHolder holder = (LibraryHolder) target;
                return item.equals(holder.item);
            }
            return super.equals(target);
        }

        /**
         * Kept consistent with equals: item-based when an item is present, identity otherwise.
         */
        @Override
        public int hashCode() {
            if (item != null) {
                return item.hashCode();
            }
            return super.hashCode();
        }
    }

    /**
     * Keyed by the three config keys (current, updatable, last). When a key has no entry,
     * loadKernelConfig falls back to parsing the stored string.
     */
    private final Map<String, LibsStatus> kernelVectors = new ConcurrentHashMap(3);
    /**
     * Keyed by each item's file base name and shared by all sets, so one library has one holder
     * and one ready flag wherever it appears. Vectors keep ids and resolve them here, as
     * toLibItems shows.
     */
    private final Map<String, LibraryHolder> libraryHolders = new ConcurrentHashMap(16);
    private final IdlFileVerifier verifier = new IdlFileVerifier();
    private final DownloadManager downloader = DownloadManager.getInstance();
    /**
     * True when the stored int "big_core_verify_async" is 1, which is also its default. In that
     * mode holders trust the persisted validate flag, and the file checks run later in
     * verifyLibsAsync.
     */
    private final boolean bigCoreVerifyAsync;
    /**
     * The backing store is chosen once, from isFullKernelEnabled, so every read and write below
     * goes to the same store for the life of this object.
     */
    private final UrlResolver store;

    /**
     * The compatibility check must run before initLibraries, because it can wipe the stored
     * configs that initLibraries then reads. It runs only when the checkCompatibility argument is
     * false.
     */
    public KernelLibsManager(Context context, boolean checkCompatibility) {
        bigCoreVerifyAsync = SharedPrefs.getDefaultInt(context, "big_core_verify_async", 1) == 1;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " mBigCoreVerifyAsync = ", Boolean.valueOf(bigCoreVerifyAsync)});
        if (isFullKernelEnabled()) {
            store = new SpKernelInfoStore();
        } else {
            store = new PlayerKernelInfoStore();
        }
        if (!checkCompatibility) {
            checkCompatibility(context);
        }
        initLibraries(context);
    }

    /**
     * Compares the stored SDK version and ABI code with this build's values. readIntPref returns
     * -1 for an empty or non-numeric value, and -1 matches neither 1 (64-bit) nor 2, so a first
     * start with nothing stored takes the reset branch.
     */
    private void checkCompatibility(Context context) {
        String prevSdk = readPreviousConfig(context, "PREVIOUS_SDK_VERSION_V2");
        int prevAbi = readIntPref(context, "PREVIOUS_ABI_V2");
        int currentAbi = DeviceUtils.is64Bit() ? 1 : 2;
        boolean abiMatch = prevAbi == currentAbi;
        boolean sameVersion = TextUtils.equals(prevSdk, "16.5.5.5");
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " checkCompatibility lastSdkVersion = ", prevSdk, " previousAbi = ", Integer.valueOf(prevAbi), " runTimeAbi = ", Integer.valueOf(currentAbi), " BigCoreVersionConstant.PLAYER_FULL_VERSION = ", "16.5.5.5", " isAbiValid = ", Boolean.valueOf(abiMatch), " appUpdate = ", Boolean.valueOf(!sameVersion)});
        // Stored kernel state is reset after an SDK version or ABI change
        if (!sameVersion || !abiMatch) {
            // The current config is archived as the last config only when the version changed and
            // the ABI did not. Example: stored ABI 1 on a 64-bit device with a different stored
            // version gives appUpdated true. After an ABI change the old set is not archived.
            boolean appUpdated = !sameVersion && abiMatch;
            applyCompatibilityReset(context, appUpdated);
            // The new markers are written after the reset. If the process stops before they are
            // saved, the mismatch remains and the reset runs again on the next start.
            store.save(context, "PREVIOUS_SDK_VERSION_V2", "16.5.5.5", false);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " checkCompatibility save PREVIOUS_SDK_VERSION_V2 ", "16.5.5.5"});
            store.save(context, "PREVIOUS_ABI_V2", String.valueOf(currentAbi), false);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " checkCompatibility save PREVIOUS_ABI_V2 ", String.valueOf(currentAbi)});
            // Clears the flag that scheduleHotfixCheck sets after a finished download, since the
            // reset discards that downloaded set.
            PreferencesRegistry.getStoreByName("PLAYER_KERNEL_INFO").putBoolean("HAVE_FULL_KERNEL_HOT_FIX", false);
        }
    }

    private void initLibraries(Context context) {
        boolean failed;
        // Both maps are cleared first, so loadKernelConfig below misses the memory cache and
        // parses the persisted strings.
        kernelVectors.clear();
        libraryHolders.clear();
        List<LibraryItem> current = loadKernelConfig(context, currentConfigKey());
        LibsStatus currentVector = new LibsStatus();
        boolean inMainProcess = QyContext.isMainProcess(context);
        if (!CollectionUtils2.isEmpty(current)) {
            // The trace marks bracket the inline file checks, and only in synchronous mode in the
            // main process.
            if (!bigCoreVerifyAsync && inMainProcess) {
                TraceLog.mark("diy_verify");
            }
            failed = false;
            // The first library that fails verification invalidates the whole current kernel
            Iterator it = current.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LibraryItem item = (LibraryItem) it.next();
                String key = item.getFileBaseName();
                LibraryHolder holder = createLibHolder(context, item);
                // createLibHolder returns null only for an invalid item or an empty zip path. A
                // holder whose files fail the check is still registered, with ready false, and
                // passed to addHolder.
                if (holder != null) {
                    libraryHolders.put(key, holder);
                    currentVector.addHolder(holder);
                } else {
                    // Holders registered before the break stay in libraryHolders; only
                    // currentVector is reset below.
                    failed = true;
                    // In asynchronous mode no ping is sent here; verifyLibsAsync sends its own
                    // when a later check fails.
                    if (!bigCoreVerifyAsync) {
                        PlayerCommonParameterHelper.sendPlayerSoVerifyFailedPingback(LibraryPaths.getZipPath(context, item), false);
                    }
                    break;
                }
            }
            if (!bigCoreVerifyAsync && inMainProcess) {
                TraceLog.mark("diy_verify");
            }
            if (failed) {
                currentVector.reset();
            }
        } else {
            failed = false;
        }
        // The stored ready id and timestamp are attached even to a vector reset above, before
        // isPassed decides whether it is kept.
        currentVector.version = readCurrentReadyKernelId(context);
        currentVector.timestamp = readCurrentReadyTimestamp(context);
        if (currentVector.isPassed()) {
            DownloadController.getInstance().getKernelState().usingFullFfmpeg = true;
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " use full kernel ffmpeg lib , mIsUsingFullFfmpeg = ", Boolean.TRUE});
            // Saving the library path and deleting the previous kernel's files happen only in the
            // main process, and only when the current set passed.
            if (QyContext.isMainProcess(context)) {
                saveCurrentLibPath(context);
                if (!PlayerConfigProvider.getInstance().isLegacyMode()) {
                    deleteLastKernelFiles(context);
                }
            }
            kernelVectors.put(currentConfigKey(), currentVector);
        } else {
            // On failure an empty vector replaces the current config in memory and in the store,
            // and the ready id and timestamp are cleared. The next start then begins with no
            // current kernel, and replaceUpdatableConfig compares incoming timestamps against 0.
            LibsStatus empty = new LibsStatus();
            kernelVectors.put(currentConfigKey(), empty);
            saveVector(context, currentConfigKey(), empty, false);
            saveReadyKernelId(context, "");
            saveReadyTimestamp(context, 0L);
        }
        // Each updatable item reuses the current holder with the same base name, so a library
        // shared by both sets keeps one ready flag. Only names not seen yet get a fresh holder.
        List<LibraryItem> updatable = loadKernelConfig(context, updatableConfigKey());
        LibsStatus updatableVector = new LibsStatus();
        // The updatable id and timestamp are set whether or not any items load.
        updatableVector.version = readUpdatableKernelId(context);
        updatableVector.timestamp = readUpdatableTimestamp(context);
        if (!CollectionUtils2.isEmpty(updatable)) {
            Iterator it2 = updatable.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                LibraryItem item2 = (LibraryItem) it2.next();
                String key2 = item2.getFileBaseName();
                LibraryHolder holder2 = libraryHolders.get(key2);
                if (holder2 == null && (holder2 = createLibHolder(context, item2)) != null) {
                    libraryHolders.put(key2, holder2);
                }
                updatableVector.addHolder(holder2);
            }
        }
        // An updatable vector is stored even when empty. getPendingLibItems and
        // replaceUpdatableConfig read this entry without a null check.
        kernelVectors.put(updatableConfigKey(), updatableVector);
    }

    private void verifyLibsAsync(final Context context, final List<LibraryItem> list) {
        // Has effect only in asynchronous mode. In synchronous mode the files were already checked
        // in createLibHolder.
        if (!bigCoreVerifyAsync) {
            return;
        }
        JobScheduler2.post(new Runnable() {
            @Override
            public void run() {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " verify item start "});
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Checks the items in order and stops at the first failure. That item is marked
                // invalid, the whole list is rewritten under the current key, and a ping with the
                // zip path is sent.
                for (LibraryItem item : list) {
                    if (item != null) {
                        String zipPath = LibraryPaths.getZipPath(context, item);
                        boolean status = verifier.verifyCachedDir(zipPath, item);
                        if (!status) {
                            item.validate = false;
                            saveLibItems(context, currentConfigKey(), list, true);
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " verify item failed  ", item.toString()});
                            PlayerCommonParameterHelper.sendPlayerSoVerifyFailedPingback(zipPath, true);
                            boolean locked = false;
                            try {
                                // The reset runs only if the init lock is taken within 10 seconds;
                                // otherwise the failure stays recorded only as the stored invalid
                                // flag. The lock is released in finally only when it was acquired.
                                // An interrupt is logged and the thread's interrupt flag is set
                                // again.
                                locked = DownloadController.getInstance().tryLockInit(10L, TimeUnit.SECONDS);
                                if (locked) {
                                    // Passes false so the failed set is not archived as the last
                                    // config.
                                    applyCompatibilityReset(context, false);
                                }
                            } catch (InterruptedException e) {
                                ExceptionLogger.logException(e);
                                Thread.currentThread().interrupt();
                            } finally {
                                if (locked) {
                                    DownloadController.getInstance().unlockInit();
                                }
                            }
                            break;
                        }
                    }
                }
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " verify item end "});
            }
        }, "job_verify_library");
    }

    /**
     * In asynchronous mode the holder copies the item's persisted validate flag; otherwise the
     * cached directory is checked now. The result is written back to item.validate, so the next
     * saveLibItems stores it. Example: asynchronous mode with validate false gives ready false, so
     * filterDownloadable queues that item for download.
     */
    private LibraryHolder createLibHolder(Context context, LibraryItem item) {
        if (item == null || !item.isValid()) {
            return null;
        }
        String zipPath = LibraryPaths.getZipPath(context, item);
        if (TextUtils.isEmpty(zipPath)) {
            return null;
        }
        LibraryHolder holder = new LibraryHolder();
        holder.item = item;
        holder.path = zipPath;
        if (bigCoreVerifyAsync) {
            holder.verified = item.validate;
            holder.ready = item.validate;
        } else {
            holder.verified = verifier.verifyCachedDir(zipPath, item);
            holder.ready = holder.verified;
        }
        holder.item.validate = holder.ready;
        return holder;
    }

    /**
     * Reads with an empty default and logs the key and value.
     */
    private String readPreviousConfig(Context context, String key) {
        String str = store.get(context, key, "");
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getPreviousConfigByKeyNew key = ", key, " value = ", str});
        return str;
    }

    /**
     * Runs the preload-library scan on a background job. It sets the hotfix flag only on a match
     * and never clears it; checkCompatibility clears it.
     */
    private void scheduleHotfixCheck(final Context context, final List<LibraryItem> list) {
        JobScheduler2.post(new Runnable() {
            @Override
            public void run() {
                if (containsPreloadLib(context, list)) {
                    PreferencesRegistry.getStoreByName("PLAYER_KERNEL_INFO").putBoolean("HAVE_FULL_KERNEL_HOT_FIX", true);
                } else {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", "  containsPreloadLib = false "});
                }
            }
        }, "job_check_hotfix_contains_preload_lib");
    }

    /**
     * Scans the items in order. The first null item, empty zip path, empty directory or empty
     * prefixed-path list ends the scan with false. It returns true as soon as a prefixed path
     * names one of the five listed libraries and that file exists on disk.
     */
    private boolean containsPreloadLib(Context context, List<LibraryItem> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return false;
        }
        for (LibraryItem item : list) {
            String zipPath = LibraryPaths.getZipPath(context, item);
            if (!TextUtils.isEmpty(zipPath) && item != null) {
                String basePath = LibsVerManager.getDirFromZipPath(zipPath);
                if (TextUtils.isEmpty(basePath)) {
                    return false;
                }
                String[] libs = LibraryPaths.prefixPaths(item.zipId, basePath);
                if (libs == null || libs.length == 0) {
                    return false;
                }
                boolean contains = false;
                String[] strArr = libs;
                int length = strArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String path = strArr[i];
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", "  fullLib = ", path});
                    if ((path.contains("libqtpclient.so") || path.contains("libcupid.so") || path.contains("libc++_shared.so") || path.contains("libmcto_media_player.so") || path.contains("libmctocurl.so")) && new File(path).exists()) {
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", "  containsPreloadLib = true"});
                        contains = true;
                        break;
                    }
                    i++;
                }
                if (contains) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Chooses the store implementation in the constructor.
     */
    private boolean isFullKernelEnabled() {
        return PlayerConfigProvider.getInstance().isSpStoreEnabled();
    }

    /**
     * Blanks four library paths in the "song_download" preferences file and one in
     * "launch_sharePreference". Only the last write passes true as its final argument.
     */
    public static void clearSongDownloadPaths(Context context) {
        SharedPrefs.putFileStringCommit(context, "PATH_LIBHCDNCLIENTNET", "", "song_download", false);
        SharedPrefs.putFileStringCommit(context, "PATH_LIBCURL", "", "song_download", false);
        SharedPrefs.putFileStringCommit(context, "PATH_LIBHCDNDOWNLOADER", "", "song_download", false);
        SharedPrefs.putFileStringCommit(context, "PATH_PROTECT", "", "launch_sharePreference", false);
        SharedPrefs.putFileStringCommit(context, "PATH_CUPID", "", "song_download", true);
    }

    /**
     * Writes empty vectors through saveVector, which also replaces the in-memory current and
     * updatable entries, then clears the ids and timestamps. The last config is left untouched, so
     * a config just archived by applyCompatibilityReset survives.
     */
    private void resetPrefs(Context context) {
        saveVector(context, "CURRENT_KERNEL_CONFIG_V2", new LibsStatus(), true);
        saveVector(context, "UPDATABLE_KERNEL_CONFIG_V2", new LibsStatus(), true);
        saveUpdatableKernelId(context, "");
        saveUpdatableTimestamp(context, 0L);
        saveReadyKernelId(context, "");
        saveReadyTimestamp(context, 0L);
        clearKernelVersionPrefs(context);
    }

    private void clearKernelVersionPrefs(Context context) {
        store.save(context, "com.velreren.video.KERNEL_AND_HCDNVERSION", "", false);
    }

    /**
     * Archiving must come before resetPrefs. resetPrefs overwrites the stored current config with
     * an empty string, and archiveCurrentConfig would then find nothing to copy.
     */
    private void applyCompatibilityReset(final Context context, boolean shouldBackupConfig) {
        LibCleaner.scheduleCleanup(context);
        if (shouldBackupConfig) {
            archiveCurrentConfig(context);
        }
        clearSongDownloadPaths(context);
        resetPrefs(context);
    }

    /**
     * Removes the files of the archived last set that the current set no longer uses.
     */
    private void deleteLastKernelFiles(Context context) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " deleteLastKernel start "});
        List<LibraryItem> lastLibs = loadStoredConfig(context, lastKernelConfigKey());
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " deleteLastKernel getKernelConfigFromDb list = ", lastLibs});
        if (lastLibs != null) {
            List<LibraryItem> currentLibs = loadKernelConfig(context, currentConfigKey());
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " deleteLastKernel currentLibItems = ", currentLibs});
            // Nothing is deleted when no current config loads or when the last list equals the
            // current one item by item under LibraryItem.equals.
            if (currentLibs == null || lastLibs.equals(currentLibs)) {
                return;
            }
            if (!lastLibs.isEmpty()) {
                // On a background job, paths still used by the current set are kept. For every
                // other last item, both the unpacked directory and the zip are removed. Example:
                // last {A, B} and current {B, C} delete only A's directory and zip.
                JobScheduler2.post(new Runnable() {
                    @Override
                    public void run() {
                        List<String> currentPaths = new ArrayList();
                        for (LibraryItem cur : currentLibs) {
                            currentPaths.add(LibraryPaths.getZipPath(context, cur));
                        }
                        for (LibraryItem item : lastLibs) {
                            String zipPath = LibraryPaths.getZipPath(context, item);
                            if (currentPaths.contains(zipPath)) {
                                continue;
                            }
                            File dir = new File(LibsVerManager.getDirFromZipPath(zipPath));
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " deleteLastKernel dir = ", dir});
                            if (dir.exists()) {
                                LibsVerManager.deleteRecursively(dir);
                            }
                            File zip = new File(zipPath);
                            if (zip.exists()) {
                                LibsVerManager.deleteRecursively(zip);
                            }
                        }
                    }
                }, "deleteLastKernel");
            }
            // The last config is cleared in memory and in the store right away, without waiting
            // for the background deletion. loadStoredConfig then returns null for it, so the next
            // start skips this method's work.
            LibsStatus empty = new LibsStatus();
            kernelVectors.put(lastKernelConfigKey(), empty);
            saveVector(context, lastKernelConfigKey(), empty, false);
        }
    }

    private synchronized void downloadUpdates(final Context context, List<LibraryItem> list, DownloadManager.DownloadListener2 listener, boolean isDiyUrl) {
        boolean mainProcess = QyContext.isMainProcess(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " downloadDLUpdate mainProcess is ", Boolean.valueOf(mainProcess), " Thread is ", Thread.currentThread().getName()});
        // Downloads start only from the main process and only when no other process reports an
        // update in progress.
        if (!mainProcess) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " updatelib from pluginProcess, should ignore !"});
            return;
        }
        if (PlayerConfigProvider.getInstance().isUpdatingInOtherProcess()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " updatelib from other process, should ignore !"});
            return;
        }
        // While a download runs, the caller's listener is attached to it and no second download
        // starts; without a listener the call just returns.
        if (downloader.isDownloading()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " isRunningUpdateLibs true"});
            if (listener != null) {
                downloader.addListener(listener);
                return;
            }
            return;
        }
        // Keeps only valid items that have no ready holder, so libraries already on disk are not
        // fetched again.
        final List<LibraryItem> filtered = filterDownloadable(list);
        for (LibraryItem item : filtered) {
            // One remaining item without a download URL cancels the whole request, not just that
            // item.
            if (item != null && TextUtils.isEmpty(item.downloadUrl)) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " downloadDLUpdate item.downloadUrl is Empty, item: " + item});
                return;
            }
        }
        if (!CollectionUtils2.isEmpty(filtered)) {
            downloader.downloadItems(context, filtered, isDiyUrl, new DownloadManager.DownloadListener2() {
                @Override
                public void downloadCoreSuccess() {
                    // On full success the in-progress flag is set before the caller is told, then
                    // the finish broadcast goes out and the hotfix scan is queued for the items
                    // just downloaded.
                    DownloadController.getInstance().setDownloadInProgress(true);
                    if (listener != null) {
                        listener.downloadCoreSuccess();
                    }
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " [operationUpdateLibs]", "save Ready Kconfig and Kid SP: done."});
                    broadcastDownloadFinish(context);
                    scheduleHotfixCheck(context, filtered);
                }

                @Override
                public void downloadCoreFailure() {
                    if (listener != null) {
                        listener.downloadCoreFailure();
                    }
                }

                @Override
                public void onPartCoreDownloadSuccess(LibraryItem item) {
                    // Each finished piece is marked ready, which recomputes the updatable vector's
                    // validity. The vector is then persisted with its updated items.
                    markLibValidated(item);
                    LibsStatus vector = kernelVectors.get(updatableConfigKey());
                    if (vector != null) {
                        saveVector(context, updatableConfigKey(), vector, false);
                    }
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " [operationUpdateLibs]", "onPartCoreDownloadSuccess: " + item});
                }

                @Override
                public void onDownloadProgressChange(float progress) {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " [operationUpdateLibs]", "onDownloadProgressChange: " + progress});
                    if (listener != null) {
                        listener.onDownloadProgressChange(progress);
                    }
                }
            });
        }
    }

    /**
     * A null list gives an empty list; null or invalid items are dropped.
     */
    private List<LibraryItem> filterDownloadable(List<LibraryItem> list) {
        List<LibraryItem> result = new ArrayList(8);
        if (list != null) {
            for (LibraryItem item : list) {
                if (item != null && item.isValid()) {
                    LibraryHolder holder = libraryHolders.get(item.getFileBaseName());
                    if (holder == null || !holder.ready) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists the items of the updatable set whose holder exists but is not ready. This relies on
     * initLibraries having stored an updatable vector.
     */
    private synchronized List<LibraryItem> getPendingLibItems() {
        LibsStatus updatable = kernelVectors.get(updatableConfigKey());
        List<LibraryItem> items = new ArrayList(8);
        for (String key : updatable.ids) {
            LibraryHolder holder = libraryHolders.get(key);
            if (holder != null && !holder.ready) {
                items.add(holder.item);
            }
        }
        return items;
    }

    /**
     * Reads the current config from the store, not from memory, and copies it to the last key only
     * when it is non-empty.
     */
    private void archiveCurrentConfig(Context context) {
        List<LibraryItem> current = loadStoredConfig(context, "CURRENT_KERNEL_CONFIG_V2");
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getAndSaveLastKernelConfigNew currentKernelConfig = ", current});
        if (!CollectionUtils2.isEmpty(current)) {
            saveLibItems(context, "LAST_KERNEL_CONFIG_V2", current, true);
        }
    }

    /**
     * Stored as a string; ValueParser falls back to 0 when it can't parse a long.
     */
    private long readCurrentReadyTimestamp(Context context) {
        return ValueParser.toLong2(store.get(context, currentReadyTimestampKey(), ""), 0L);
    }

    private String readCurrentReadyKernelId(Context context) {
        return store.get(context, currentReadyIdKey(), "");
    }

    private long readUpdatableTimestamp(Context context) {
        return ValueParser.toLong2(store.get(context, updatableTimestampKey(), ""), 0L);
    }

    private String readUpdatableKernelId(Context context) {
        return store.get(context, updatableKernelIdKey(), "");
    }

    /**
     * Returns -1 for any value Integer.parseInt rejects, including the empty default.
     */
    private int readIntPref(Context context, String key) {
        String str = store.get(context, key, "");
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Keys other than the three config keys are ignored without notice. The in-memory entry is
     * replaced first. The stored items come from toLibItems, so an id with no holder is left out
     * of the stored string.
     */
    private void saveVector(Context context, String key, LibsStatus status, boolean sync) {
        if (TextUtils.equals(key, currentConfigKey()) || TextUtils.equals(key, updatableConfigKey()) || TextUtils.equals(key, lastKernelConfigKey())) {
            kernelVectors.put(key, status);
            saveLibItems(context, key, toLibItems(status), sync);
        }
    }

    private void saveUpdatableKernelId(Context context, String id) {
        store.save(context, updatableKernelIdKey(), id, false);
    }

    private void saveUpdatableTimestamp(Context context, long timestamp) {
        store.save(context, updatableTimestampKey(), String.valueOf(timestamp), false);
    }

    private void saveReadyKernelId(Context context, String id) {
        store.save(context, currentReadyIdKey(), id, false);
    }

    private void saveReadyTimestamp(Context context, long timestamp) {
        store.save(context, currentReadyTimestampKey(), String.valueOf(timestamp), false);
    }

    private String saveLibItems(Context context, String key, List<LibraryItem> items, boolean sync) {
        StringBuilder builder = new StringBuilder();
        for (LibraryItem item : items) {
            builder.append(StringUtils.valueOrDefault(LibsVerManager.toLibInfoString(item), ""));
            builder.append("@@");
        }
        String value = items.size() > 0 ? builder.substring(0, builder.length() - 2) : "";
        store.save(context, key, value, sync);
        return value;
    }

    /**
     * Prefers the in-memory vector and only parses the stored string when that key has no entry. A
     * null context or an empty key gives an empty list; an empty stored string gives null.
     */
    private List<LibraryItem> loadKernelConfig(Context context, String key) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" getKernelConfig key = ", key});
        if (context == null || TextUtils.isEmpty(key)) {
            return new ArrayList(2);
        }
        LibsStatus vector = kernelVectors.get(key);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" libraryVector = ", vector});
        if (vector != null) {
            return toLibItems(vector);
        }
        String libStr = store.get(context, key, "");
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" libStr = ", libStr});
        if (StringUtils.isEmpty(libStr)) {
            return null;
        }
        String[] libStrs = libStr.split("@@");
        if (CollectionUtils2.isEmpty(libStrs)) {
            return null;
        }
        List<LibraryItem> result = new ArrayList();
        // One entry that parseLibInfo rejects discards the whole config as an empty list.
        // loadStoredConfig skips that entry instead.
        for (String s : libStrs) {
            LibraryItem item = LibsVerManager.parseLibInfo(s);
            if (item != null) {
                result.add(item);
            } else {
                return new ArrayList(2);
            }
        }
        return result;
    }

    /**
     * Always parses the store and never consults kernelVectors, so it sees what was persisted even
     * when memory differs.
     */
    private List<LibraryItem> loadStoredConfig(Context context, String key) {
        String libStr = store.get(context, key, "");
        if (StringUtils.isEmpty(libStr)) {
            return null;
        }
        String[] libStrs = libStr.split("@@");
        if (CollectionUtils2.isEmpty(libStrs)) {
            return null;
        }
        List<LibraryItem> result = new ArrayList();
        for (String s : libStrs) {
            LibraryItem item = LibsVerManager.parseLibInfo(s);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * For each item already known by equality, copies only the new download URL into the existing
     * holder's item. Ready flags and unknown items are left as they are.
     */
    private void refreshLibStatus(List<LibraryItem> libItems) {
        for (LibraryItem item : libItems) {
            LibraryHolder holder = new LibraryHolder(item, false);
            if (libraryHolders.containsValue(holder)) {
                LibraryHolder existing = libraryHolders.get(holder.item.getFileBaseName());
                existing.item.downloadUrl = item.downloadUrl;
            }
        }
    }

    /**
     * A missing holder throws in debug builds and is ignored otherwise. On success all three flags
     * are set, then the updatable vector's validity is recomputed.
     */
    private void markLibValidated(LibraryItem item) {
        if (item == null) {
            return;
        }
        String key = item.getFileBaseName();
        LibraryHolder holder = libraryHolders.get(key);
        if (holder == null) {
            if (PlayerSdkLog.isDebug()) {
                throw new NullPointerException("changeLibObjToValidate shouldn't change a NULL's status, key = " + key + " LibraryObjectHolder = null");
            }
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " changeLibObjToValidate: " + key});
        holder.item.validate = true;
        holder.ready = true;
        holder.verified = true;
        updateUpdatableState(true);
    }

    /**
     * Only markLibValidated calls this, and it passes true. A vector that already passes is left
     * alone. Otherwise it becomes valid once every non-empty id has a ready holder. Example: with
     * ids A and B, A ready and B not, it stays invalid until B's piece finishes.
     */
    private void updateUpdatableState(boolean valid) {
        LibsStatus vector = kernelVectors.get(updatableConfigKey());
        if (vector != null && (!valid || !vector.isPassed())) {
            if (!valid) {
                vector.setValid(false);
                return;
            }
            boolean allValid = true;
            for (String id : vector.ids) {
                if (!TextUtils.isEmpty(id)) {
                    LibraryHolder holder = libraryHolders.get(id);
                    if (holder == null || !holder.ready) {
                        allValid = false;
                        break;
                    }
                }
            }
            vector.setValid(allValid);
        }
    }

    private boolean isStatusOk(LibraryItem item) {
        // Counts an item only when its zipId equals the string "200".
        return item != null && "200".equals(item.zipId);
    }

    /**
     * True when every item's base name already has a holder, whether ready or not. An empty list
     * gives true.
     */
    private boolean containsAllLibs(Context context, String url, List<LibraryItem> items) {
        for (LibraryItem item : items) {
            if (!libraryHolders.containsKey(item.getFileBaseName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Persists whatever updatable vector is in memory, through saveVector.
     */
    private void persistUpdatableVector(Context context) {
        LibsStatus vector = kernelVectors.get(updatableConfigKey());
        saveVector(context, updatableConfigKey(), vector, false);
    }

    public synchronized LibsStatus getCurrentVector() {
        return kernelVectors.get(currentConfigKey());
    }

    /**
     * Searches the archived last set in order for a matching item whose directory holds
     * libHCDNClientNet.so, and returns that file's absolute path. Returns "" when no config is
     * stored or no such file exists.
     */
    public String getLastHcdnPath(Context context) {
        List<LibraryItem> kernelConfig = loadStoredConfig(context, lastKernelConfigKey());
        if (kernelConfig != null && !kernelConfig.isEmpty()) {
            for (LibraryItem item : kernelConfig) {
                if (isStatusOk(item)) {
                    String zipPath = LibraryPaths.getZipPath(context, item);
                    File dir = new File(LibsVerManager.getDirFromZipPath(zipPath));
                    if (dir.exists()) {
                        String hcdnPath = dir.getAbsolutePath() + "/libHCDNClientNet.so";
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getLastHcdnPath = ", hcdnPath});
                        if (new File(hcdnPath).exists()) {
                            return hcdnPath;
                        }
                    }
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Returns the hcdnVersion of the first non-null archived item, which may itself be null.
     * Returns null when nothing is archived.
     */
    public String getLastHcdnVersion(Context context) {
        String lastKey = lastKernelConfigKey();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getLastHcdnVersion lastKernelConfigKey = ", lastKey});
        List<LibraryItem> items = loadStoredConfig(context, lastKey);
        if (items != null && !items.isEmpty()) {
            for (LibraryItem item : items) {
                if (item != null) {
                    String version = item.hcdnVersion;
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getLastHcdnVersion = ", version});
                    return version;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Resolves the vector's ids through libraryHolders in id order. It skips empty ids and ids
     * whose holder or item is missing. A null vector or one with no ids gives an empty list.
     */
    public List<LibraryHolder> toLibHolders(LibsStatus vector) {
        if (vector == null || CollectionUtils2.isEmpty(vector.ids)) {
            return new ArrayList(2);
        }
        List<LibraryHolder> result = new ArrayList(8);
        for (String id : vector.ids) {
            if (!TextUtils.isEmpty(id)) {
                LibraryHolder holder = libraryHolders.get(id);
                if (holder != null && holder.item != null) {
                    result.add(holder);
                }
            }
        }
        return result;
    }

    /**
     * Same resolution as toLibHolders, returning the items. These are the holders' own objects, so
     * changing them changes the shared holders.
     */
    public List<LibraryItem> toLibItems(LibsStatus vector) {
        if (vector == null || CollectionUtils2.isEmpty(vector.ids)) {
            return new ArrayList(2);
        }
        List<LibraryItem> result = new ArrayList(8);
        for (String id : vector.ids) {
            if (!TextUtils.isEmpty(id)) {
                LibraryHolder holder = libraryHolders.get(id);
                if (holder != null && holder.item != null) {
                    result.add(holder.item);
                }
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the current set is empty or no ids are given.
     * Otherwise it collects the prefixed paths of each current item whose zipId matches, in item
     * order. A zipId passed twice adds its paths twice.
     */
    public List<String> getPartialLibPaths(Context context, String[] zipIds) {
        LibsStatus currentLibsVector = getCurrentVector();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getPartialLibPath currentLibsVector = ", currentLibsVector});
        List<LibraryItem> list = toLibItems(currentLibsVector);
        if (list == null || list.size() == 0) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getPartialLibPath list is empty "});
            return null;
        }
        if (zipIds == null || zipIds.length == 0) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " getPartialLibPath zipId is empty "});
            return null;
        }
        List<String> libPaths = new ArrayList();
        for (LibraryItem item : list) {
            for (String zipId : zipIds) {
                if (item.zipId.equals(zipId)) {
                    String zipPath = LibraryPaths.getZipPath(context, item);
                    String basePath = LibsVerManager.getDirFromZipPath(zipPath);
                    String[] paths = LibraryPaths.prefixPaths(zipId, basePath);
                    if (paths != null) {
                        libPaths.addAll(Arrays.asList(paths));
                    }
                }
            }
        }
        return libPaths;
    }

    public synchronized LibsStatus getUpdatableVector() {
        return kernelVectors.get(updatableConfigKey());
    }

    public void addDownloadCallback(DownloadManager.DownloadListener2 listener) {
        downloader.addListener(listener);
    }

    /**
     * Does nothing for an empty list or an empty version. A replacement is accepted only if its
     * timestamp is not older than either the updatable or the current set. Example: current
     * timestamp 100 and incoming 90 leave everything unchanged.
     */
    public synchronized void replaceUpdatableConfig(Context context, String version, List<LibraryItem> libItems, boolean shouldDownload, DownloadManager.DownloadListener2 listener, boolean isDiyUrl, long timestamp) {
        if (!CollectionUtils2.isNullOrEmpty(libItems) && !TextUtils.isEmpty(version)) {
            LibsStatus preUpdatableVector = kernelVectors.get(updatableConfigKey());
            if (timestamp < preUpdatableVector.timestamp) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " do not replaceUpdatableKernelConfig timeStamp = ", Long.valueOf(timestamp), " preUpdatableVector.timeStamp = ", Long.valueOf(preUpdatableVector.timestamp)});
                return;
            }
            LibsStatus currentKernelVector = kernelVectors.get(currentConfigKey());
            if (timestamp < currentKernelVector.timestamp) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " do not replaceUpdatableKernelConfig timeStamp = ", Long.valueOf(timestamp), " currentKernelVector.timeStamp = ", Long.valueOf(currentKernelVector.timestamp)});
                return;
            }
            // When every library is already known, this is treated as the same config. Only the
            // download URLs are refreshed, and the stored updatable vector, id and timestamp stay
            // as they are.
            if (containsAllLibs(context, version, libItems)) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " isSameConfig "});
                refreshLibStatus(libItems);
                if (shouldDownload) {
                    if (downloader.isDownloading()) {
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " isRunningUpdateLibs add callback"});
                        if (listener != null) {
                            downloader.addListener(listener);
                        }
                    } else {
                        downloadUpdates(context, libItems, listener, isDiyUrl);
                    }
                }
                return;
            }
            // A new config gets fresh holders that are not ready. Its vector replaces the
            // in-memory updatable entry before the shared holder map is updated.
            List<LibraryHolder> holders = new ArrayList(8);
            for (LibraryItem item : libItems) {
                LibraryHolder holder = new LibraryHolder(item, false);
                holder.path = LibraryPaths.getZipPath(context, item);
                holders.add(holder);
            }
            LibsStatus updatableVector = new LibsStatus(holders);
            updatableVector.version = version;
            updatableVector.timestamp = timestamp;
            kernelVectors.put(updatableConfigKey(), updatableVector);
            // For a library already registered, only the download URL is copied and the existing
            // holder, with its ready state, stays in the map. Because vectors resolve ids through
            // this map, that library keeps its ready state in the new set.
            for (LibraryHolder holder2 : holders) {
                if (libraryHolders.containsValue(holder2)) {
                    LibraryHolder existing = libraryHolders.get(holder2.item.getFileBaseName());
                    existing.item.downloadUrl = holder2.item.downloadUrl;
                } else if (holder2 != null && !holder2.ready && holder2.item != null) {
                    libraryHolders.put(holder2.item.getFileBaseName(), holder2);
                }
            }
            // The id, timestamp and vector are persisted before any download starts, so a later
            // resumeDownload can find the pending items.
            saveUpdatableKernelId(context, version);
            saveUpdatableTimestamp(context, timestamp);
            persistUpdatableVector(context);
            if (shouldDownload) {
                // Passes the full list; downloadUpdates filters out items whose holder is already
                // ready.
                downloadUpdates(context, libItems, listener, isDiyUrl);
            }
        }
    }

    public void saveHcdnVersion(Context context, String hcdnVersion) {
        if (!TextUtils.isEmpty(hcdnVersion) && !"0.0.0.0".equals(hcdnVersion)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " saveHcdnVersion "});
            List<LibraryItem> currentConfig = loadKernelConfig(context, currentConfigKey());
            if (!CollectionUtils2.isEmpty(currentConfig)) {
                for (LibraryItem item : currentConfig) {
                    if (item != null) {
                        item.hcdnVersion = hcdnVersion;
                    }
                }
                String value = saveLibItems(context, currentConfigKey(), currentConfig, false);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " saveHcdnVersion value = ", value});
            }
        }
    }

    /**
     * Restarts downloading for whatever in the updatable set is not ready yet.
     */
    public void resumeDownload(Context context, DownloadManager.DownloadListener2 listener, boolean isDiyUrl) {
        downloadUpdates(context, getPendingLibItems(), listener, isDiyUrl);
    }

    /**
     * Promotes the updatable set when it passes; otherwise it returns the current set unchanged.
     * Either way the returned set's files are queued for the background check.
     */
    public synchronized Pair<String, LibsStatus> switchToUpdatableLib(Context context) {
        String updatable = updatableConfigKey();
        LibsStatus updatableVector = kernelVectors.get(updatable);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" tryToSwitchLib get ", updatable, " = ", updatableVector});
        String current = currentConfigKey();
        if (updatableVector == null || !updatableVector.isPassed()) {
            updatableVector = kernelVectors.get(current);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" tryToSwitchLib get ", current, " = ", updatableVector});
        } else {
            // The updatable slot is emptied in memory and in the store, and its version and
            // timestamp become the ready id and timestamp. saveVector then stores the promoted
            // vector under the current key, both in the store and in memory.
            kernelVectors.remove(updatable);
            kernelVectors.put(updatable, new LibsStatus());
            saveVector(context, updatable, new LibsStatus(), false);
            saveUpdatableKernelId(context, "");
            saveUpdatableTimestamp(context, 0L);
            saveReadyKernelId(context, updatableVector.version);
            saveReadyTimestamp(context, updatableVector.timestamp);
            saveVector(context, current, updatableVector, false);
        }
        List<LibraryItem> list = toLibItems(updatableVector);
        if (!CollectionUtils2.isEmpty(list)) {
            verifyLibsAsync(context, list);
        }
        // The pair holds the version and the vector, whichever set was returned.
        return new Pair<>(updatableVector.version, updatableVector);
    }

    /**
     * When the updatable set already has ids, the pending items are downloaded without contacting
     * the server.
     */
    public void requestKernelConfig(final Context context, final RequestCallback callback, final DownloadManager.DownloadListener2 listener, final boolean isDiyUrl) {
        final LibsStatus cachedVector = getUpdatableVector();
        final List<LibraryItem> pending = getPendingLibItems();
        if (cachedVector == null || CollectionUtils2.isEmpty(cachedVector.ids)) {
            RequestFacade.sendRequestAsync(context, new KernelUrlBuilder(), new RequestCallback<ServerKernelInfo>() {
                @Override
                public void onSuccess(int code, ServerKernelInfo info) {
                    // A 200 response with a kernel id and a library list replaces the updatable
                    // config and downloads it, then reports success. Any other response downloads
                    // the pending items if the cached vector has ids, or reports failure
                    // otherwise.
                    if (200 == code) {
                        if (!TextUtils.isEmpty(info.kernelId) && !CollectionUtils2.isEmpty(info.libSoList)) {
                            replaceUpdatableConfig(context, info.kernelId, info.libSoList, true, listener, isDiyUrl, info.timestamp);
                            callback.onSuccess(code, info);
                            return;
                        } else if (cachedVector != null && !CollectionUtils2.isEmpty(cachedVector.ids)) {
                            downloadUpdates(context, pending, listener, isDiyUrl);
                            callback.onSuccess(code, info);
                            return;
                        } else {
                            callback.onFail(code, info);
                            return;
                        }
                    } else if (cachedVector != null && !CollectionUtils2.isEmpty(cachedVector.ids)) {
                        downloadUpdates(context, pending, listener, isDiyUrl);
                        callback.onSuccess(code, info);
                        return;
                    } else {
                        callback.onFail(code, info);
                        return;
                    }
                }

                @Override
                public void onFail(int code, Object result) {
                    // A failed request still falls back to the pending items when the cached
                    // vector has ids. In that case the caller's callback is not invoked.
                    if (cachedVector != null && !CollectionUtils2.isEmpty(cachedVector.ids)) {
                        downloadUpdates(context, pending, listener, isDiyUrl);
                    } else {
                        callback.onFail(code, result);
                    }
                }
            }, new KernelInfoResponse());
        } else {
            downloadUpdates(context, pending, listener, isDiyUrl);
        }
    }

    /**
     * These keys name the persisted entries in the store. The three config keys are also the only
     * keys saveVector accepts.
     */
    private String lastKernelConfigKey() {
        return "LAST_KERNEL_CONFIG_V2";
    }

    private String currentConfigKey() {
        return "CURRENT_KERNEL_CONFIG_V2";
    }

    private String updatableConfigKey() {
        return "UPDATABLE_KERNEL_CONFIG_V2";
    }

    private String updatableKernelIdKey() {
        return "UPDATABLE_KERNELID_V2";
    }

    private String updatableTimestampKey() {
        return "UPDATABLE_KERNEL_TIMESTAMP_V2";
    }

    private String currentReadyIdKey() {
        return "CURRENT_READY_KERNELID_V2";
    }

    private String currentReadyTimestampKey() {
        return "CURRENT_READY_KERNEL_TIMESTAMP_V2";
    }

    /**
     * Stores the unpacked directories of the current set, joined with commas, under
     * "player_full_so_filepath". Example: directories "/a" and "/b" are stored as "/a,/b". Nothing
     * is written in legacy mode or when no current items load.
     */
    private void saveCurrentLibPath(Context context) {
        if (!PlayerConfigProvider.getInstance().isLegacyMode()) {
            List<LibraryItem> currentLibs = loadKernelConfig(context, currentConfigKey());
            if (currentLibs != null && !currentLibs.isEmpty()) {
                StringBuilder path = new StringBuilder();
                for (LibraryItem item : currentLibs) {
                    String zipPath = LibraryPaths.getZipPath(context, item);
                    path.append(LibsVerManager.getDirFromZipPath(zipPath));
                    path.append(",");
                }
                // Drops the trailing comma; the non-empty check above guarantees there is one.
                path.deleteCharAt(path.length() - 1);
                String libPath = path.toString();
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{"LibsVerManager", " saveCurrentLibPathToSP value = ", libPath});
                SharedPrefs.putDefaultString(context, "player_full_so_filepath", libPath);
            }
        }
    }

    /**
     * Sends a broadcast whose extra carries the updatable set's version. Nothing is sent when no
     * updatable vector is in memory.
     */
    private void broadcastDownloadFinish(Context context) {
        LibsStatus vector = kernelVectors.get(updatableConfigKey());
        if (vector == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("mCurrentPlayCore", vector.version);
        intent.setAction("qy.player.core.dwonload.finish");
        context.sendBroadcast(intent);
    }
}
