/*
 * Keeps two sets of downloaded player kernel libraries, the one in use and a pending one, both in
 * memory and in a key-value store, and moves the pending set into use once every library in it has
 * been downloaded and verified. The constructor first wipes everything when the stored client or
 * SDK version differs, then rebuilds both LibraryVector objects from the stored strings, checking
 * each zip on disk. Server config arrives through CloseImgListener, which calls
 * replaceUpdatableKernelConfig. Downloads report back through GetMsgCodeListener, which marks each
 * finished library valid and re-stores the pending set. Both vectors refer to libraries by unique
 * key, and libraryHolderMap, shared by all methods, maps each key to the holder that carries its
 * zip path and its downloaded and valid flags.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ApkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import com.velreren.video.child.utils.NetworkUtils;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.android.coreplayer.bigcore.PlayerCoreConfigFromServer;

public class LibsVerManager {
    /**
     * These two names serve both as keys of libraryVectorMap and as keys in the config store, so
     * applyLibsVector and getLibItemsByConfig read and write the same entries that the in-memory
     * map uses.
     */
    public static final String CURRENT_KERNEL_CONFIG = "current_kernel_config";
    public static final String UPDATABLE_KERNEL_CONFIG = "updatable_kernel_config";

    public static final String BIGCORE_FILE_TASK = "bigcore_file_task";
    private static final String TAG = "LibsVerManager";

    /**
     * When true, the constructor skips the version reset, and createLibObjectHolder treats any zip
     * that is present and large enough as valid without running libsVerifier.
     */
    private final boolean skipVerify;


    /**
     * 存储当前版本的libs以及已更新的版本的libs
     * key - CURRENT_KERNEL_CONFIG -> 当前版本内核的版本号（非三端版本号） & 当前版本的LibraryVector
     * key - UPDATABLE_KERNEL_CONFIG -> 需更新的版本的内核版本号（非三端版本号） & 需更新的LibraryVector
     */
    private final Map<String, LibraryVector> libraryVectorMap = new ConcurrentHashMap<>(3);


    /**
     * 维系lib文件的Map
     * key - libUniqueKey & LibraryObjectHolder
     */
    private final Map<String, LibraryObjectHolder> libraryHolderMap = new ConcurrentHashMap<>(16);

    /**
     * Used only in createLibObjectHolder, and only when skipVerify is false.
     */
    final DefaultLibsVerifier libsVerifier = new DefaultLibsVerifier();
    /**
     * A shared singleton: its isDownloading state decides whether a request starts a new download
     * or only attaches the caller's callback to the one already running.
     */
    private final DLDownloadManager downloadManager = DLDownloadManager.getInstance();
    /**
     * Field initializers run before the constructor body, so the store is already chosen when
     * checkVersionAndReset and loadKernelConfigs read from it.
     */
    private final BackKeyListener configStore = isSdkPlayer2() ? new SdkPlayerConfigStore() : new AppConfigStore();

    public LibsVerManager(@NonNull Context context, boolean skipVerify) {

        this.skipVerify = skipVerify;

        // 如果需要执行校验，则校验当前版本
        if (!this.skipVerify) {
            // The reset must run before loading, so that loadKernelConfigs reads the cleared
            // config and not libraries left from another client or SDK version.
            checkVersionAndReset(context);
        }
        loadKernelConfigs(context);
    }

    /**
     * 首次加载当前使用的内核 以及待更新的内核
     * @param context application context
     */
    private void loadKernelConfigs(Context context) {
        // Clearing both maps makes getLibItemsByConfig miss the in-memory vectors and parse the
        // stored strings instead, which is what a first load needs.
        libraryVectorMap.clear();
        libraryHolderMap.clear();
        // 首先缓存当前的内核Vector
        List<LibraryItem> currentLibs = getLibItemsByConfig(context, CURRENT_KERNEL_CONFIG);
        LibraryVector currentVector = new LibraryVector();

        if (!StringUtils.isEmpty(currentLibs)) {
            boolean isAllCurrentLibsValid = false;
            for (LibraryItem libraryItem : currentLibs) {

                // The flag is set back to true at the start of each pass, so it ends false only
                // when the loop breaks. Example: with three current libs whose second has no save
                // path, the first holder is registered, the loop stops and the vector is cleared.
                // The first holder stays in libraryHolderMap.
                isAllCurrentLibsValid = true;
                String key = libraryItem.generateUniqueKey();
                // Passing false for onlyCheckMd5 asks the verifier for its full check of each zip.
                LibraryObjectHolder holder = createLibObjectHolder(context, libraryItem, false);
                if (holder != null) {
                    libraryHolderMap.put(key, holder);
                    currentVector.addLib(holder);
                } else {
                    // 当前版本中，任何一个lib不成功，需要清空所有当前版本的lib记录，必须同时成功或失败
                    isAllCurrentLibsValid = false;
                    break;
                }
            }
            if (!isAllCurrentLibsValid) {
                currentVector.clear();
            }
        }
        // The key comes from a separately stored id, not from the libraries, so a vector cleared
        // above still carries the stored kernel id.
        currentVector.key = getCurrentReadyKernelId(context);
        libraryVectorMap.put(CURRENT_KERNEL_CONFIG, currentVector);

        // 然后缓存待更新内核的 Vector
        List<LibraryItem> updatableLibs = getLibItemsByConfig(context, UPDATABLE_KERNEL_CONFIG);
        LibraryVector updableVector = new LibraryVector();

        // The pending kernel id is read whether or not any pending libraries are stored.
        updableVector.key = getUpdatableKernelId(context);

        if (!StringUtils.isEmpty(updatableLibs)) {
            for (LibraryItem updatableItem : updatableLibs) {
                String key = updatableItem.generateUniqueKey();
                // A library shared by the current and pending kernels reuses the holder built
                // above, so both vectors point to one holder and its zip is checked only once.
                LibraryObjectHolder holder = libraryHolderMap.get(key);
                if (holder == null) {
                    holder = createLibObjectHolder(context, updatableItem, false);
                    if (holder != null) {
                        libraryHolderMap.put(key, holder);
                    }
                }
                updableVector.addLib(holder);
            }
        }
        libraryVectorMap.put(UPDATABLE_KERNEL_CONFIG, updableVector);
    }

    /**
     * 尝试将更新内核切换到当前使用内核
     * 调用完该方法后，两个内核都有了对应的vector，可以继续后续的逻辑
     * @param context
     * @return 新的且 validate(文件和md5校验无误)的vector
     */
    public synchronized Pair<String, LibraryVector> tryToSwitchLib(@NonNull Context context) {

        LibraryVector updateVector = libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG);
        LibraryVector readyedUsingVector;

        if (updateVector != null && updateVector.isValidate()) {
            // 如果待升级内核存在且已经验证合法，需要切换到这个内核
            deleteObsoleteLibs(context, libraryVectorMap.get(CURRENT_KERNEL_CONFIG), updateVector, null);
            // 切换updatableVector为当前内核
            libraryVectorMap.remove(UPDATABLE_KERNEL_CONFIG);
            libraryVectorMap.put(UPDATABLE_KERNEL_CONFIG, new LibraryVector());
            applyLibsVector(context, UPDATABLE_KERNEL_CONFIG, new LibraryVector(), false);
            saveUpdatableKernelId(context, "");

            applyLibsVector(context, CURRENT_KERNEL_CONFIG, updateVector, false);
            // Recording the id under the current key lets the next constructor load this vector as
            // the current kernel.
            saveCurrentReadyKernelId(context, updateVector.key);
            readyedUsingVector = updateVector;
        } else {
            readyedUsingVector = libraryVectorMap.get(CURRENT_KERNEL_CONFIG);
        }
        return new Pair<>(readyedUsingVector.key, readyedUsingVector);
    }

    /**
     * Replaces one of the two named vectors in memory and stores its libraries as a single string;
     * any other name is ignored. onlyForTemporaryUsing is passed unchanged to the config store.
     */
    void applyLibsVector(@NonNull Context context,
                                   @NonNull String librayVectorName,
                                   @NonNull LibraryVector vector,
                                   boolean onlyForTemporaryUsing) {
        if (TextUtils.equals(librayVectorName, CURRENT_KERNEL_CONFIG)
                || TextUtils.equals(librayVectorName, UPDATABLE_KERNEL_CONFIG)) {

            // 交换Vector才需要暴露这个方法，否则不需要操作vector
            libraryVectorMap.put(librayVectorName, vector);

            // save to disk
            List<LibraryObjectHolder> holders = getLibraryHolderFromVector(vector);
            StringBuilder curLibs = new StringBuilder();
            for (LibraryObjectHolder current: holders) {
                // Each library is serialized by Tools.libraryItemToString and passed through
                // StringUtils.toStr with an empty default.
                String description = Tools.libraryItemToString(current.mLib);
                curLibs.append(StringUtils.toStr(description, "")).append("@@");
            }
            // 去掉末尾的分隔符
            String valueToStore = curLibs.length() > 0
                    ? curLibs.delete(curLibs.length() - "@@".length(), curLibs.length()).toString()
                    : "";
            configStore.putConfig(context, librayVectorName, valueToStore, onlyForTemporaryUsing);
        }
    }

    /**
     * 删除在当前组件列表中存在、而在可更新组件列表中不存在的组件
     * 对于这些组件，均删除其占用的空间
     * @param context       上下文
     * @param currentVector 当前正在使用的组件列表
     * @param updableVector 可更新的组件列表
     * @param excludeList    依然需要保留的 item
     */
    private void deleteObsoleteLibs(@NonNull Context context, @NonNull LibraryVector currentVector, @Nullable LibraryVector updableVector, @Nullable List<LibraryItem> excludeList) {
        List<String> obsoleteLibUniqueKeys = new ArrayList<>();
        if (currentVector == null
                || StringUtils.isEmpty(currentVector.uniqueKeys)) {
            // 当前使用的内核，没有补丁包的存在，不需要删除
            return;
        }

        if (updableVector == null
                || StringUtils.isEmpty(updableVector.uniqueKeys)) {
            // 当前升级补丁包不存在，则将所有缓存的核心都删除
            obsoleteLibUniqueKeys.addAll(currentVector.uniqueKeys);
        } else {
            // 寻找过期的离线补丁
            for (String currentLibUniqueKey : currentVector.uniqueKeys) {
                if (!updableVector.uniqueKeys.contains(currentLibUniqueKey)) {
                    obsoleteLibUniqueKeys.add(currentLibUniqueKey);
                }
            }
        }
        List<LibraryItem> needClearLibrary = new ArrayList<>();
        for (String uniqueKey : obsoleteLibUniqueKeys) {
            // The holder leaves libraryHolderMap even when the exclude list keeps its files.
            LibraryObjectHolder holder = libraryHolderMap.remove(uniqueKey);
            if (holder != null && holder.mLib != null) {
                // Files are queued for deletion unless the exclude list contains the library. A
                // null or empty exclude list therefore keeps no files.
                if (StringUtils.isEmpty(excludeList)
                        || !excludeList.contains(holder.mLib)) {
                    needClearLibrary.add(holder.mLib);
                }
            }
        }
        if (needClearLibrary.size() == 0) {
            return;
        }
        // Files are not deleted here: a DeleteObsoleteLibsTask receives the base directory and one
        // storage key per library and is handed to the job queue.
        String libDir = LibraryPersistenceOperator.getLibsBaseDir(context);
        List<String> keySet = new ArrayList<>(8);
        for (LibraryItem item: needClearLibrary) {
            keySet.add(LibraryPersistenceOperator.buildLibraryKey(item));
        }
        DeleteObsoleteLibsTask task = new DeleteObsoleteLibsTask(libDir, keySet);
        JobManagerUtils.addJob(task);
    }

    /**
     * 删除所有已下载库，并清空相关配置
     * @param context
     */
    private void cleanAllLibs(@NonNull Context context) {

        // 清空当前的内核列表
        applyLibsVector(context, CURRENT_KERNEL_CONFIG, new LibraryVector(), true);
        applyLibsVector(context, UPDATABLE_KERNEL_CONFIG, new LibraryVector(), true);
        saveUpdatableKernelId(context, "");
        saveCurrentReadyKernelId(context, "");
        clearKernelAndHcdnVersion(context);
        String cacheLibBasePath = LibraryPersistenceOperator.getLibsBaseDir(context);
        if (!TextUtils.isEmpty(cacheLibBasePath)) {
            File target = new File(cacheLibBasePath);
            DebugLog.i(TAG, "deleteDirectory start");
            deleteDirectory(target);
            DebugLog.i(TAG, "deleteDirectory end");
        }
    }

    /**
     * Depth-first: files are deleted inside each subdirectory before the directory itself. Results
     * are only logged, so a failed delete is not retried, and a directory whose children were not
     * all removed stays, since File.delete does not remove a non-empty directory.
     */
    private void deleteDirectory(File directory) {
        if (directory == null) {
            return;
        }
        if (!directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            File[] subDir = directory.listFiles();
            if (subDir != null
                    && subDir.length > 0) {
                for (File sub : subDir) {
                    if (sub != null) {
                        if (sub.isDirectory()) {
                            deleteDirectory(sub);
                        } else {
                            boolean result = sub.delete();
                            DebugLog.i(TAG, "delete file ", sub.getAbsolutePath(), " , result = ", result);
                        }
                    }
                }
            }
        }
        boolean result = directory.delete();
        DebugLog.i(TAG, "delete file ", directory.getAbsolutePath(), " , result = ", result);
    }

    /**
     * 当清空内核时,也需要清空
     * @param context
     */
    private void clearKernelAndHcdnVersion(Context context) {
        // Blanked together with the kernel so no version value outlives the libraries it
        // describes.
        configStore.putConfig(context, "com.velreren.video.KERNEL_AND_HCDNVERSION", "", false);
    }

    /**
     * 返回可更新的Vector
     * @return
     */
    public synchronized LibraryVector getUpdableLibsVector() {
        return libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG);
    }

    /**
     * 返回当前正在使用的Vector
     * @return
     */
    public synchronized LibraryVector getCurrentLibsVector() {
        return libraryVectorMap.get(CURRENT_KERNEL_CONFIG);
    }

    /**
     * Three outcomes: a vector already in memory is turned into its items; an empty stored string
     * gives null; otherwise the stored string is split on "@@" and parsed. One unparsable entry
     * discards the whole list and yields an empty list, matching the all-or-nothing rule for the
     * current kernel.
     */
    private List<LibraryItem> getLibItemsByConfig(@NonNull Context context, String whichLibs) {
        if (context == null
                || TextUtils.isEmpty(whichLibs)) {
            return new ArrayList<>(2);
        }
        LibraryVector vector = libraryVectorMap.get(whichLibs);
        if (vector != null) {
            return getLibraryItemFromVector(vector);
        }
        String currentLibConfig = configStore.getConfig(context, whichLibs, "");

        if (StringUtils.isEmpty(currentLibConfig)) {
            return null;
        }

        String[] libStrings = currentLibConfig.split("@@");
        List<LibraryItem> result = null;
        if (!StringUtils.isEmptyArray(libStrings)) {
            result = new ArrayList<>();
            for (String libString : libStrings) {
                LibraryItem curLib = Tools.parseLibraryItem(libString);
                if (curLib == null) {
                    result = new ArrayList<>(2);
                    break;
                }
                result.add(curLib);
            }
        }
        return result;
    }

    /**
     * 更新所有可更新组件 - 内部会尝试是否可以热切换
     * @param context                               上下文
     * @param requestCallBack                       如果是新配置，会涉及到网络回包，这里需要主线程通知继续触发后续的播放
     * @param callback                              下载回调
     * @param wifiOnly                              是否仅wifi下更新
     */
    public void checkAndUpdateLibs(@NonNull Context context,
                                   RequestCallback requestCallBack,
                                   final DLDownloadManager.IPlayCoreDownloadCallback callback,
                                   final boolean wifiOnly) {
        LibraryVector vector = getUpdableLibsVector();
        // Computed before the request so the listener can fall back to these libraries if the
        // server sends no usable config.
        List<LibraryItem> needDownloadLibsList = getUnvalidatedUpdatableLibs();

        if (vector == null || StringUtils.isEmpty(vector.uniqueKeys)) {
            // 需要请求动态配置名单
            GetKernelInfoTask requestTask = new GetKernelInfoTask();
            PlayerRequestManager.getInstance().sendRequest(
                    context, requestTask, new CloseImgListener(this, context, callback, wifiOnly, requestCallBack,
                            vector, needDownloadLibsList), new KernelInfoResponse());
        } else {
            downloadLibsIfNeeded(context, needDownloadLibsList, callback, wifiOnly);
        }
    }


    /**
     * 仅从DL上检查下载播放器内核，这里会自动屏蔽已验证合法的内核
     * 注意：这里不验证包是否已经下载好或者size是否ok
     * @param context
     * @param callback
     * @param wifiOnly
     */
    public void tryToDownloadDLUpdate(@NonNull Context context,
                                            final DLDownloadManager.IPlayCoreDownloadCallback callback,
                                            final boolean wifiOnly) {

        List<LibraryItem> needDownloadLibsList = getUnvalidatedUpdatableLibs();
        downloadLibsIfNeeded(context, needDownloadLibsList, callback, wifiOnly);
    }

    /**
     * 尝试下载
     * @param context
     * @param downLoadLibs
     * @param callback
     * @param undownloadOnFlow
     */
    private synchronized void downloadLibsIfNeeded(@NonNull Context context,
                                                    @NonNull List<LibraryItem> downLoadLibs,
                                                    final DLDownloadManager.IPlayCoreDownloadCallback callback,
                                                    final boolean undownloadOnFlow) {
        // 其他进程播放时不更新内核
        if (PlayerStrategy.getInstance().isOtherProcessPlay()) {
            DebugLog.i(TAG, "updatelib from other process, should ignore !");
            return;
        }
        if (undownloadOnFlow && NetworkUtils.isMobileNetWork(context)) {
            //当前流量环境中不下载,通知失败
            if (callback != null) {
                callback.downloadCoreFailure();
            }
            return;
        }

        if (downloadManager.isDownloading()) {
            DebugLog.i(TAG, "isRunningUpdateLibs true");
            if (callback != null) {
                downloadManager.addPlayerCoreDownloadCallback(callback);
            }
        } else {
            // Filtered again because callers such as replaceUpdatableKernelConfig pass the full
            // upgrade list. When nothing is left, no download starts and the callback is not
            // called.
            List<LibraryItem> filterList = filterNotValidatedLibs(downLoadLibs);
            if (!StringUtils.isEmpty(filterList)) {
                downloadManager.downloadLib(context, filterList, undownloadOnFlow, new GetMsgCodeListener(this, callback, context));
            }
        }
    }

    /**
     * 如果更新的libs都已缓存，则不再生成新的LibraryVector，避免重复刷存储，否则会新生成一个LibraryVector
     * @param context
     * @param updateKernelId 更新的Kernel
     * @param upgradeLibs 新配置中的upgradeZip
     * @param needDownload 是否需要现在下载
     * @param callback
     * @param undownloadOnFlow
     */
    public synchronized void replaceUpdatableKernelConfig(@NonNull Context context,
                                                          @NonNull String updateKernelId,
                                                          @NonNull List<LibraryItem> upgradeLibs,
                                                          boolean needDownload,
                                                          @Nullable DLDownloadManager.IPlayCoreDownloadCallback callback,
                                                          final boolean undownloadOnFlow) {
        if (StringUtils.isEmptyList(upgradeLibs)
                || TextUtils.isEmpty(updateKernelId)) {
            return;
        }
        // Cached here means every unique key already has a holder in libraryHolderMap, from either
        // kernel; it says nothing about whether the files are downloaded.
        boolean isAllLibCached = checkAllLibsCached(context, updateKernelId, upgradeLibs);

        if (isAllLibCached) {
            // Copies the new download URLs into the existing holders so a later download uses the
            // server's current addresses.
            syncDownloadUrls(upgradeLibs);
            if (needDownload) {
                if (downloadManager.isDownloading()) {
                    if (callback != null) {
                        downloadManager.addPlayerCoreDownloadCallback(callback);
                    }
                } else {
                    downloadLibsIfNeeded(context, upgradeLibs, callback, undownloadOnFlow);
                }
            }
            return;
        }

        // 生成待更新版本的holder，构建新的待更新版本的vector
        List<LibraryObjectHolder> updableLibsHolders = new ArrayList<>(8);
        for (LibraryItem current: upgradeLibs) {
            LibraryObjectHolder holder = new LibraryObjectHolder(current, false);
            holder.mZipPath = LibraryPersistenceOperator.getZipFileSavePath(context, current);
            updableLibsHolders.add(holder);
        }
        // The arguments are the reverse of tryToSwitchLib: libraries of the old pending set that
        // the current kernel does not use are dropped, except those listed again in upgradeLibs.
        deleteObsoleteLibs(context, libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG),
                libraryVectorMap.get(CURRENT_KERNEL_CONFIG), upgradeLibs);

        LibraryVector vectorForUpdate = new LibraryVector(updableLibsHolders);
        vectorForUpdate.key = updateKernelId;
        libraryVectorMap.put(UPDATABLE_KERNEL_CONFIG, vectorForUpdate);

        // 准备缓存待下载的内核信息（仅在需要缓存的时候才有必要记录）
        for (LibraryObjectHolder current : updableLibsHolders) {

            // 如果该Holder 已经被现有库引用，直接更新地址信息
            if (libraryHolderMap.containsValue(current)) {
                String key = current.mLib.generateUniqueKey();
                LibraryItem oldItem = libraryHolderMap.get(key).mLib;
                oldItem.downloadUrl = current.mLib.downloadUrl;
                continue;
            }

            // Holders built above start with mIsValidate false, so in practice each new item with
            // a library is registered.
            boolean needChacedForDownload =
                    (current != null
                            && !current.mIsValidate
                            && current.mLib != null);

            if (needChacedForDownload) {
                // 缓存ready for update信息
                libraryHolderMap.put(current.mLib.generateUniqueKey(), current);
            }
        }
        saveUpdatableKernelId(context, updateKernelId);
        syncUpdatableConfig(context);
        // 需要时立即下载
        if (needDownload) {
            downloadLibsIfNeeded(context, upgradeLibs, callback, undownloadOnFlow);
        }
    }

    /**
     * Only libraries that already have an equal holder are touched; new ones are ignored here.
     */
    private void syncDownloadUrls(List<LibraryItem> upgradeLibs) {
        for (LibraryItem libraryItem: upgradeLibs) {
            LibraryObjectHolder newItem = new LibraryObjectHolder(libraryItem, false);
            if (libraryHolderMap.containsValue(newItem)) {
                String key = newItem.mLib.generateUniqueKey();
                libraryHolderMap.get(key).mLib.downloadUrl = libraryItem.downloadUrl;
            }
        }
    }

    /**
     * 检查需要更新的lib是否都已经缓存
     * @param context
     * @param kernelId
     * @param upgradeLibs
     * @return
     */
    private boolean checkAllLibsCached(@NonNull Context context,
                                               String kernelId,
                                               List<LibraryItem> upgradeLibs) {
        boolean isAllLibCached = true;

        for (LibraryItem libraryItem: upgradeLibs) {
            if (!libraryHolderMap.containsKey(libraryItem.generateUniqueKey())) {
                isAllLibCached = false;
                break;
            }
        }
        return isAllLibCached;
    }

    /**
     * 获取尚未验证合法的待更新Libs列表
     * @return
     */
    private synchronized List<LibraryItem> getUnvalidatedUpdatableLibs() {
        LibraryVector vector = libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG);
        List<LibraryItem> list = new ArrayList<>(8);
        for (String key : vector.uniqueKeys) {
            LibraryObjectHolder holder = libraryHolderMap.get(key);
            if (holder != null) {
                if (!holder.mIsValidate) {
                    list.add(holder.mLib);
                }
            }
        }
        return list;
    }

    /**
     * 持久化存储待更新配置
     * @param context
     */
    private void syncUpdatableConfig(@NonNull Context context) {
        applyLibsVector(context, UPDATABLE_KERNEL_CONFIG,
                libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG), false);
    }

    /**
     * Resolves each non-empty key of the vector to its holder, keeping the vector's order and
     * skipping keys whose holder or library is missing. A null or empty vector gives an empty
     * list.
     */
    public List<LibraryObjectHolder> getLibraryHolderFromVector(LibraryVector vector) {
        if (vector == null) {
            return new ArrayList<>(2);
        }
        List<LibraryObjectHolder> result = null;
        if (!StringUtils.isEmpty(vector.uniqueKeys)) {
            result = new ArrayList<>(8);
            for (String key : vector.uniqueKeys) {
                if (!TextUtils.isEmpty(key)) {
                    LibraryObjectHolder temp = libraryHolderMap.get(key);
                    if (temp != null
                            && temp.mLib != null) {
                        result.add(temp);
                    }
                }
            }
        } else {
            result = new ArrayList<>(2);
        }
        return result;
    }

    /**
     * 各个Vector内部本身就存储了每个lib的key，本方法仅仅为了返回给外部调用
     * @param vector
     * @return vector中各lib对应的LibraryItem列表
     */
    public List<LibraryItem> getLibraryItemFromVector(LibraryVector vector) {
        if (vector != null) {
            List<LibraryItem> result = null;
            if (!StringUtils.isEmpty(vector.uniqueKeys)) {
                result = new ArrayList<>(8);
                for (String key : vector.uniqueKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        LibraryObjectHolder temp = libraryHolderMap.get(key);
                        if (temp != null
                                && temp.mLib != null) {
                            result.add(temp.mLib);
                        }
                    }
                }
            } else {
                result = new ArrayList<>(2);
            }
            return result;
        }
        return new ArrayList<>(2);
    }

    /**
     * 仅仅获取所需zip包中so对应的路径
     * @param context
     * @param needLibNames  所需的zipId数组
     * @return
     */
    public List<String> getPartialLibPath(Context context, String[] needLibNames) {
        List<LibraryItem> currentVector = getLibraryItemFromVector(getCurrentLibsVector());
        List<String> paths = null;
        if (currentVector != null
                && currentVector.size() != 0) {
            paths = new ArrayList<>();
            for (LibraryItem current : currentVector) {
                for (String currentLibName : needLibNames) {
                    if (current.zipId.equals(currentLibName)) {
                        String fileDir = LibraryPersistenceOperator.getZipFileSavePath(context, current);
                        String zipDir = Tools.zipPath2ZipDir(fileDir);
                        String[] pathArray = LibraryPersistenceOperator.getLibsArrayFullPathByZipId(currentLibName, zipDir);
                        if (pathArray != null) {
                            paths.addAll(Arrays.asList(pathArray));
                        }
                    }
                }
            }
        }
        return paths;
    }
    /**
     * Sets both flags on the registered holder, then lazily re-checks whether the whole pending
     * set is now valid. A missing holder throws only in debug builds; in release builds it is
     * ignored.
     */
    private void markLibValidated(@NonNull LibraryItem libraryItem) {
        if (libraryItem != null) {
            String unlueKey = libraryItem.generateUniqueKey();
            LibraryObjectHolder obj = libraryHolderMap.get(unlueKey);
            if (obj != null) {
                DebugLog.i(TAG, "changeLibObjToValidate: " + unlueKey);
                obj.mIsValidate = true;
                obj.mHasFinishDownload = true;
                updateUpdatableValidate(true);
            } else if (DebugLog.isDebug()) {
                throw new NullPointerException("changeLibObjToValidate shouldn't change a NULL's status, key = " + unlueKey + " LibraryObjectHolder = null");
            }
        }
    }

    /**
     * 如果当前更新vector内所有均已经下载到了本地，并且下载OK，则标记为合法
     * @param isLazyUpdate
     */
    private void updateUpdatableValidate(boolean isLazyUpdate) {
        LibraryVector updableVector = libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG);
        if (updableVector != null) {
            if (isLazyUpdate && updableVector.isValidate()) {
                return;
            }
            boolean validate = true;
            if (!isLazyUpdate) {
                updableVector.updateValidate(false);
            }
            for (String key : updableVector.uniqueKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                LibraryObjectHolder holder = libraryHolderMap.get(key);
                if (holder == null
                        || !holder.mIsValidate) {
                    // 一个核心没有下载完毕，需要标记为未完成
                    validate = false;
                    break;
                }
            }
            updableVector.updateValidate(validate);
        }
    }

    /**
     * 创建包装类，包含文件存储信息以及含有生效标志位
     * @param context
     * @param libraryItem    库文件的配置信息
     * @param onlyCheckMd5   是否仅仅check md5
     * @return
     */

    private LibraryObjectHolder createLibObjectHolder(@NonNull Context context,
                                                      @NonNull LibraryItem libraryItem,
                                                      boolean onlyCheckMd5) {
        if (libraryItem == null
                || (libraryItem != null
                && !libraryItem.isValidate())) {
            return null;
        }

        LibraryObjectHolder holder = null;

        String fullFileSavePath = LibraryPersistenceOperator.getZipFileSavePath(context, libraryItem);

        //不能获取zip文件存储路径，肯定异常
        if (TextUtils.isEmpty(fullFileSavePath)) {
            return null;
        }

        holder = new LibraryObjectHolder();
        holder.mLib = libraryItem;
        holder.mZipPath = fullFileSavePath;

        File zipFile = new File(fullFileSavePath);

        if (zipFile.exists()
                && zipFile.length() >= libraryItem.fileSize) {
            // 已经下载，继续验证文件
            holder.mHasFinishDownload = true;
            // 可以跳过校验
            if (skipVerify) {
                holder.mIsValidate = true;
            } else {
                holder.mIsValidate = libsVerifier.verify(fullFileSavePath, libraryItem, onlyCheckMd5);
            }
        } else {
            // 没有，说明该包从未下载完成
            holder.mIsValidate = false;
            holder.mHasFinishDownload = false;
        }
        return holder;
    }

    private String getCurrentReadyKernelId(@NonNull Context context) {
        return configStore.getConfig(context, "current_ready_kernel_id", "");
    }

    private void saveCurrentReadyKernelId(@NonNull Context context, @NonNull String kernelId) {
        configStore.putConfig(context, "current_ready_kernel_id", kernelId, false);
    }

    private String getUpdatableKernelId(@NonNull Context context) {
        return configStore.getConfig(context, "updatable_kernel_id", "");
    }

    private void saveUpdatableKernelId(@NonNull Context context, @NonNull String kernelId) {
        configStore.putConfig(context, "updatable_kernel_id", kernelId, false);
    }

    /**
     * Any value that does not parse, including the empty default for a missing key, gives -1.
     */
    private int getIntConfig(@NonNull Context context, String discovery) {
        String configValue = configStore.getConfig(context, discovery, "");
        int persistedInt = -1;
        try {
            persistedInt = Integer.parseInt(configValue);
        } catch (Exception e) {
            return persistedInt;
        }
        return persistedInt;
    }

    /**
     * The version is stored as a decimal string so getIntConfig can parse it back.
     */
    public void setPreviousClientVersion(@NonNull Context context, int newVersion, String discovery) {
        configStore.putConfig(context, discovery, "" + newVersion, false);
    }

    /**
     * 发送下载完成广播, 告诉播放页面
     */
    final void sendDownloadFinishBroadcast(@NonNull Context context) {
        LibraryVector vector = libraryVectorMap.get(UPDATABLE_KERNEL_CONFIG);
        if (vector != null) {
            Intent intent = new Intent();
            intent.putExtra("mCurrentPlayCore", vector.key);
            intent.setAction("qy.player.core.dwonload.finish");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 过滤需要下载的列表
     * @param needUpdateLibs 需要升级的
     * @return 返回需要下载的列表（尚未校验合法的）
     */
    private List<LibraryItem> filterNotValidatedLibs(List<LibraryItem> needUpdateLibs) {
        List<LibraryItem> list = new ArrayList<>(8);
        if (needUpdateLibs != null) {
            for (LibraryItem item: needUpdateLibs) {
                if (item != null
                        && item.isValidate()) {
                    LibraryObjectHolder existedHolder = libraryHolderMap.get(item.generateUniqueKey());
                    boolean needUpdateCurLib = !(existedHolder != null
                            && existedHolder.mIsValidate);
                    if (needUpdateCurLib) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Pairs a library item with its zip path and state. Equality and hash follow the item, so a
     * fresh holder for the same item matches a registered one in containsValue.
     */
    public static class LibraryObjectHolder {
        public boolean mIsValidate = false;     // 文件存在且被校验合法
        public boolean mHasFinishDownload = false;  // 文件已下载完成
        public String mZipPath;                 // 当前组件所在的下载路径
        public LibraryItem mLib;                // 库文件元信息

        public LibraryObjectHolder() {}

        public LibraryObjectHolder(LibraryItem item, boolean isVerify) {
            mLib = item;
            mIsValidate = isVerify;
            mHasFinishDownload = isVerify;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null
                    || this.mLib == null
                    || !(o instanceof LibraryObjectHolder)) {
                // Without a library on this holder, or against a non-holder, equality falls back
                // to identity.
                return super.equals(o);
            }
            return this.mLib.equals(((LibraryObjectHolder) o).mLib);
        }

        @Override
        public int hashCode() {
            return this.mLib != null ? this.mLib.hashCode() : super.hashCode();
        }
    }

    /**
     * 如果上次的VersionCode或SDK版本和本次不一致，则清空内核数据，确保所有的Component都重新下载
     * @param context
     */
    private void checkVersionAndReset(@NonNull Context context) {
        int previousClientVersion = getIntConfig(context,
                "previous_client_version");

        int previousSdkVersion = getIntConfig(context,
                "previous_sdk_version");

        int mCurrentCilentVersion = ApkUtil.getVersionCode(context);

        // 134 为当前播放器SDK版本
        boolean isPersistCacheAvaliable = (134 == previousSdkVersion
                && mCurrentCilentVersion == previousClientVersion);

        if (isPersistCacheAvaliable) {
            return;
        } else {
            clearPathCache(context);
            cleanAllLibs(context);
            setPreviousClientVersion(context, mCurrentCilentVersion, "previous_client_version");
            setPreviousClientVersion(context, 134, "previous_sdk_version");
        }
    }

    /**
     * 如果更新了播放器版本，清空所有缓存的组件路径配置
     * @param context
     */
    private void clearPathCache(Context context) {
        SharedPreferencesFactory.set(context, "PATH_LIBHCDNCLIENTNET", "",
                "song_download",
                false);
        SharedPreferencesFactory.set(context, "PATH_LIBCURL", "",
                "song_download",
                false);
        SharedPreferencesFactory.set(context, "PATH_LIBHCDNDOWNLOADER", "",
                "song_download",
                false);
        SharedPreferencesFactory.set(context, "PATH_CUPID", "",
                "song_download",
                true);

    }

    public void removeDownloadCallback(DLDownloadManager.IPlayCoreDownloadCallback callback) {
        downloadManager.removePlayerCoreDownloadCallback(callback);
    }

    /**
     * Decides which config store the manager uses.
     */
    private boolean isSdkPlayer2() {
        return PlayerStrategy.getInstance().isSdkPlayer();
    }

    /** Where the library vectors and kernel ids are kept. */
    interface BackKeyListener {
        /**
         * Both stores forward onlyForTemporaryUsing negated as the last argument of
         * SharedPreferencesFactory.set.
         */
        void putConfig(Context context, String key, String value, boolean onlyForTemporaryUsing);

        String getConfig(Context context, String key, String defaultValue);
    }

    /**
     * The store of the player SDK build: its own preferences file. A value only for temporary use
     * is written without waiting for the disk.
     */
    static class SdkPlayerConfigStore implements BackKeyListener {
        private static final String SP_NAME = "sp_kernel_info";

        @Override
        public void putConfig(Context context, String key, String value, boolean onlyForTemporaryUsing) {
            SharedPreferencesFactory.set(context, key, value, SP_NAME, !onlyForTemporaryUsing);
        }

        @Override
        public String getConfig(Context context, String key, String defaultValue) {
            return SharedPreferencesFactory.get(context, key, defaultValue, SP_NAME);
        }
    }

    /** The store of the app build: the app's default preferences. */
    static class AppConfigStore implements BackKeyListener {
        @Override
        public void putConfig(Context context, String key, String value, boolean onlyForTemporaryUsing) {
            SharedPreferencesFactory.set(context, key, value, !onlyForTemporaryUsing);
        }

        @Override
        public String getConfig(Context context, String key, String defaultValue) {
            return SharedPreferencesFactory.get(context, key, defaultValue);
        }
    }

    /**
     * Answer to the kernel info request: a new kernel replaces the pending config and is
     * downloaded; without one the cached pending libraries are downloaded, if there are any.
     */
    static class CloseImgListener implements RequestCallback<PlayerCoreConfigFromServer> {
        /**
         * The pending vector and its unvalidated libraries are captured when the request is sent;
         * the listener does not re-read them on reply.
         */
        private final LibsVerManager manager;
        private final Context context;
        private final DLDownloadManager.IPlayCoreDownloadCallback callback;
        private final boolean wifiOnly;
        private final RequestCallback requestCallBack;
        private final LibraryVector cachedVector;
        private final List<LibraryItem> pendingLibs;

        CloseImgListener(LibsVerManager manager, Context context,
                         DLDownloadManager.IPlayCoreDownloadCallback callback, boolean wifiOnly,
                         RequestCallback requestCallBack, LibraryVector cachedVector,
                         List<LibraryItem> pendingLibs) {
            this.manager = manager;
            this.context = context;
            this.callback = callback;
            this.wifiOnly = wifiOnly;
            this.requestCallBack = requestCallBack;
            this.cachedVector = cachedVector;
            this.pendingLibs = pendingLibs;
        }

        /**
         * Pending means the captured vector had at least one key at request time.
         */
        private boolean hasPending() {
            return cachedVector != null && !StringUtils.isEmpty(cachedVector.uniqueKeys);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int code, PlayerCoreConfigFromServer config) {
            // A config counts only with a non-empty kernel id and a non-empty library list; it
            // replaces the pending set and is downloaded straight away, since needDownload is
            // passed as true.
            if (config != null && !TextUtils.isEmpty(config.mKernelIdFromServer)
                    && !StringUtils.isEmptyList(config.mLibSoListFromServer)) {
                manager.replaceUpdatableKernelConfig(context, config.mKernelIdFromServer,
                        config.mLibSoListFromServer, true, callback, wifiOnly);
                if (requestCallBack != null) {
                    requestCallBack.onSuccess(code, config);
                }
            } else if (hasPending()) {
                manager.downloadLibsIfNeeded(context, pendingLibs, callback, wifiOnly);
                if (requestCallBack != null) {
                    requestCallBack.onSuccess(code, config);
                }
            } else if (requestCallBack != null) {
                requestCallBack.onFail(code, config);
            }
        }

        @Override
        public void onFail(int code, Object result) {
            // On failure with pending libraries, those are downloaded and the request callback is
            // not told of the failure.
            if (hasPending()) {
                manager.downloadLibsIfNeeded(context, pendingLibs, callback, wifiOnly);
            } else if (requestCallBack != null) {
                requestCallBack.onFail(code, result);
            }
        }
    }

    /**
     * Hears one library download: each finished library is marked valid and the pending config
     * stored; the caller's callback hears everything, and a finished download is announced.
     */
    static class GetMsgCodeListener implements DLDownloadManager.IPlayCoreDownloadCallback {
        private final LibsVerManager manager;
        private final DLDownloadManager.IPlayCoreDownloadCallback callback;
        private final Context context;

        GetMsgCodeListener(LibsVerManager manager, DLDownloadManager.IPlayCoreDownloadCallback callback,
                           Context context) {
            this.manager = manager;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void downloadCoreSuccess() {
            // The caller hears success before the broadcast is sent.
            if (callback != null) {
                callback.downloadCoreSuccess();
            }
            manager.sendDownloadFinishBroadcast(context);
        }

        @Override
        public void downloadCoreFailure() {
            if (callback != null) {
                callback.downloadCoreFailure();
            }
        }

        @Override
        public void onPartCoreDownloadSuccess(LibraryItem item) {
            // Marking comes before syncing so the stored pending config is written after the
            // holder is flagged; the caller then hears of the single library.
            manager.markLibValidated(item);
            manager.syncUpdatableConfig(context);
            if (callback != null) {
                callback.onPartCoreDownloadSuccess(item);
            }
        }

        @Override
        public void onDownloadProgressChange(float progress) {
            if (callback != null) {
                callback.onDownloadProgressChange(progress);
            }
        }
    }
}
