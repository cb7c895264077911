/*
 * Queues, sends and retries pingbacks across two stores: an SQLite-backed data source and an
 * MMKV-backed store, both reused from or registered into the shared PingbackManager2 holder.
 * schedulePingback wraps a request in a PingbackBatchTask. On the executor, preparePingbacks uses
 * the integer source code to pick the store and how many items to load, and handlePendingResult or
 * handlePendingResultByMmkv marks guaranteed items as in flight before sending. Results come back
 * through mSendCallback. It runs the launch-pingback check first, then handleSendSuccess or
 * handleSendFailure, which delete, reschedule or drop items and start further sweeps. Sweep
 * timestamps, launch uuids and the lazily created MMKV store are mutable fields read and written
 * from executor runnables and the callback, with no synchronization in this class.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.pingback9.AppContextHolder;
import pingback4.MainPingbackMonitor;
import pingback4.PingbackConfig;
import pingback4.PingbackRecord;
import pingback4.PingbackSwitch;
import datasource.PingbackDataSource;
import app.util3.NetworkTypeHelper;
import app.util3.ProcessChecker;
import pingback.executor.PingbackBatchTask;
import pingback.executor.PingbackExecutorUtil;
import logging.Logger2;
import app.pingback.store.MmkvInitializer;
import app.pingback.store.MmkvPingbackStore;
import org.velreren.android.pingback.internal.db.PingbackSQLiteDataSource;
import app.pingback4.PingbackMmkvChecker;
import app.pingback4.PingbackUtils;
import app.qos.QosMonitor;
import app.pingback.sender.PingbackSenderFactory;
import app.pingback.sender.SendCallback;

public final class PingbackManager3 {

    /**
     * Log tag for every Logger2 call in this class, taken from the nested Consts holder.
     */
    private static final String TAG = PingbackManager3.Consts.TAG_INTERNAL_PINGBACK_SCHEDULER;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PingbackManager3 sInstance;

    private static class Consts {

        static final String TAG_INTERNAL_PINGBACK_SCHEDULER = "PingbackManager.InternalScheduler";

    }

    /**
     * mCurrentLaunchUuid is set after a successful send of a launch pingback created today, and
     * mPendingLaunchUuid after a failed one. Neither is cleared in this class, so once either is
     * set, checkLaunchPingback returns at its first guard for the rest of the instance's life.
     */
    private String mPendingLaunchUuid;
    private String mCurrentLaunchUuid;


    /**
     * Shared holder that supplies the stores, the listener and the ScheduleManager. The
     * constructor writes newly created stores back into it so later users get the same instances.
     */
    private PingbackManager2 mComponents;


    private PingbackDataSource mDbDataSource;
    /**
     * Can end up null after construction when MMKV initialization reports an error. Most methods
     * that need it create a MmkvPingbackStore on demand when they find it null.
     */
    private PingbackDataSource mMmkvDataSource;
    /**
     * Obtained through getPingbackConfig and used as the event sink: onBatchAdded on success,
     * onBatchSaved on failure, plus per-pingback added, failed and sent notifications.
     */
    private MainPingbackMonitor mEventListener;
    /**
     * Several methods check this for null before use.
     */
    private ScheduleManager mScheduleManager;

    /**
     * One callback instance is passed to every send made here. checkLaunchPingback runs first
     * because it reads each pingback's name and params, and handleSendSuccess recycles the
     * pingbacks afterwards.
     */
    private SendCallback mSendCallback = new SendCallback() {
        @Override
        public void onSuccess(List<Pingback> pingbacks) {
            checkLaunchPingback(true, pingbacks);
            handleSendSuccess(pingbacks);
        }

        @Override
        public void onFailure(List<Pingback> pingbacks, Exception e) {
            checkLaunchPingback(false, pingbacks);
            handleSendFailure(pingbacks, e);
        }
    };

    // time of performing database sweeping
    private long mLastDbSweepTimestamp = 0;
    /**
     * Zero means the next performDbSweepingDelivery passes its interval test at once;
     * resetSweepTimestamps restores this state for both stores.
     */
    private long mLastMmkvSweepTimestamp = 0;
    /**
     * Set once by scheduleSweepTimestampUpdate and never cleared here, so stale-entry cleanup is
     * queued at most once per instance.
     */
    private boolean mSweepScheduled = false;


    /**
     * Reuses stores already registered in the holder. Otherwise it creates an SQLite store,
     * registers it with PingbackExecutorUtil as storage, and registers a new MMKV store as the
     * rejected storage.
     */
    private PingbackManager3(Context pContext) {
        mComponents = PingbackManager2.getInstance();
        // 获取组件
        PingbackDataSource databaseStorage = mComponents.getPrimaryCallback();
        if(databaseStorage == null) {
            databaseStorage = new PingbackSQLiteDataSource(pContext);
            PingbackExecutorUtil.setStorage(databaseStorage);
            mComponents.setPrimaryCallback(databaseStorage);
        }
        PingbackDataSource mmkvStorage = mComponents.getSecondaryCallback();
        if(mmkvStorage == null) {
            MmkvInitializer.initMmkv(pContext);
            mMmkvDataSource = new MmkvPingbackStore();
            PingbackExecutorUtil.setRejectedStorage(mMmkvDataSource);
            mComponents.setSecondaryCallback(mMmkvDataSource);
            if(!MmkvInitializer.isMmkvError()) {
                mmkvStorage = mComponents.getSecondaryCallback();
            }
        }
        mMmkvDataSource = mmkvStorage;
        mDbDataSource = databaseStorage;
        mEventListener = mComponents.getPingbackConfig();
        mScheduleManager = mComponents.getScheduleManager();
        // Initialized here although the field is declared below; the set is exposed only through
        // getObservers.
        mObservers = new HashSet<>();
    }

    private HashSet<PingbackRecord> mObservers;

    /**
     * With both timestamps at zero, now minus zero exceeds any configured interval shorter than
     * the epoch time, so the next connected performDbSweepingDelivery call starts both sweeps.
     */
    private void resetSweepTimestamps() {
        mLastDbSweepTimestamp = 0;
        mLastMmkvSweepTimestamp = 0;
    }

    /**
     * Runs when preparePingbacks produced nothing to send. Codes 0 and 6 re-arm the alarm at
     * targetTime. Codes 1, 4, 5 and 7 only log. Code 3 persists the one-shot pingback so it can be
     * sent later. Any other code does nothing.
     */
    private void handleScheduleResult(int from, Pingback pingback, long targetTime) {

        switch (from) {
            case 0:
            case 6:
                Logger2.verbose(TAG, "DELAY_TIME_UP query nothing by time: ", targetTime, " and resetAlarm");
                if (mScheduleManager != null) {
                    mScheduleManager.updateAlarm(targetTime);
                }
                break;
            case 1:
            case 4:
            case 5:
            case 7:
                Logger2.verbose(TAG, "CLIENT_START or CLEARANCE query nothing by time:", targetTime);
                break;
            case 3:
                if (pingback != null) {
                    long result;
                    // For policy 0 the send target time is recomputed before saving, so the stored
                    // entry carries the same time that is later registered with the schedule
                    // manager.
                    int policy = pingback.getTimingPolicy();
                    if (policy == 0) {
                        pingback.updateSendTargetTime();
                    }
                    // The MMKV-or-SQLite choice uses the same PingbackMmkvChecker test as every
                    // other save and delete in this class.
                    if(PingbackMmkvChecker.shouldUseMmkv(pingback)){
                        if(mMmkvDataSource == null){
                            mMmkvDataSource = new MmkvPingbackStore();
                        }
                        result = mMmkvDataSource.saveOne(pingback);
                    }else{
                        result = mDbDataSource.saveOne(pingback);
                    }

                    // saveOne returning zero or less counts as a failed store. The delay is
                    // cleared and the pingback goes out at once through mSendCallback, so its
                    // outcome still passes through the success or failure handlers.
                    if (result <= 0) {
                        Logger2.error(TAG, "storePingbackForScheduling \u66f4\u65b0\u5931\u8d25\uff0c\u7acb\u5373\u53d1\u9001");
                        pingback.setDelayTimeMillis(0);
                        // Storing failed, so send it right away
                        PingbackExecutorUtil.sendPingbacks(
                                Collections.singletonList(pingback),
                                mSendCallback);
                    } else {
                        // Policy 0 registers its target time and is then recycled, and policy 2 is
                        // only recycled. Policy 1 is neither registered nor recycled on this path.
                        if (policy == 0) {
                            if(mScheduleManager != null) {
                                mScheduleManager.addTargetTime(pingback.getSendTargetTimeMillis());
                            }
                            pingback.recycle();
                        } else if (policy == 2) {
                            pingback.recycle();
                        }
                    }
                }

                break;
            default:
        }
    }

    /**
     * Returns early when a launch uuid is already recorded, no app context exists, the process is
     * not the main one, or PingbackSwitch is disabled. The result code feeds only the debug log.
     * For example, a failed send of today's launch pingback while connected records it as pending,
     * resends it and logs 2.
     */
    private void checkLaunchPingback(boolean sendCallbackSuccess, List<Pingback> pingbackList) {
        if (Logger2.isDebug()) {
            Logger2.info(TAG, "checkLaunchPingback sendCallbackSuccess:", sendCallbackSuccess,
                    " size:", pingbackList.size());
        }
        // Because neither uuid is reset, only sends made before the first recorded launch pingback
        // reach the checks below.
        if (mCurrentLaunchUuid != null || mPendingLaunchUuid != null) {
            return;
        }
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            if (Logger2.isDebug()) {
                Logger2.warn(TAG, "checkLaunchPingback context Null");
            }
            return;
        }

        if (!ProcessChecker.isMainProcess(context)) {
            if (Logger2.isDebug()) {
                Logger2.warn(TAG, "checkLaunchPingback Not Main Process.");
            }
            return;
        }

        final boolean privacyGranted = PingbackSwitch.isEnabled();
        if (!privacyGranted) {
            if (Logger2.isDebug()) {
                Logger2.warn(TAG, "checkLaunchPingback Not Privacy Granted");
            }
            return;
        }


        Pingback appLaunchPingback = findAppLaunchPingback(pingbackList);
        int result;
        if (appLaunchPingback != null) {
            boolean today = DateUtils.isToday(appLaunchPingback.getCreateAt());
            // When the pingback is not from today or the send failed, this writes null, which the
            // guard at 173 already guarantees.
            mCurrentLaunchUuid = today && sendCallbackSuccess ? appLaunchPingback.toString() : null;
            // mPendingLaunchUuid == null always holds here because of the guard at 173.
            if (today && !sendCallbackSuccess && mPendingLaunchUuid == null) {
                mPendingLaunchUuid = appLaunchPingback.toString();
                if (NetworkTypeHelper.isNetworkConnected(context)) {
                    if (Logger2.isDebug()) {
                        Logger2.info(TAG, "checkLaunchPingback reSend:", Thread.currentThread(), " ", appLaunchPingback);
                    }
                    // Resent with null in place of mSendCallback, so this single resend does not
                    // pass through the handlers of this class.
                    PingbackSenderFactory.send(Collections.singletonList(appLaunchPingback), null);
                    result = 2;
                } else {
                    // With no network, both sweep timestamps are zeroed and the temporary sweep
                    // interval is set to 0, so the next connected sweep attempt is not held back
                    // by earlier sweep times.
                    resetSweepTimestamps();
                    PingbackConfig.setSweepDeliverTempInterval(0L);
                    result = 3;
                }
            } else {
                result = 1;
            }
        } else {
            result = -1;
        }

        if (Logger2.isDebug()) {
            Logger2.info(TAG, "checkLaunchPingback appLaunchPingback:", appLaunchPingback != null && (mCurrentLaunchUuid != null || mPendingLaunchUuid != null) ? "find " + appLaunchPingback.getUuidValue() + (
                    mCurrentLaunchUuid != null ? " Current" : " Pending"
            ) : "null", " result[1-current_Success, 2-pending_NetAvailable, 3-pending_NetNotConnect]:", result,
                    " sendCallbackSuccess:", sendCallbackSuccess);
        }
    }

    /**
     * Returns the first match in list order, or null when none has the name "startupexit_pbcldctr"
     * with param "t" equal to "3".
     */
    private Pingback findAppLaunchPingback(List<Pingback> list) {
        for (Pingback pingback : list) {
            if ("startupexit_pbcldctr".equals(pingback.getName())
                    && "3".equals(pingback.getParams().get("t"))
            ) {
                return pingback;
            }
        }
        return null;
    }



    /**
     * The cutoff is fixed when this is called, as now minus the retention: with now 1,000,000 and
     * a retention of 400,000 ms, both stores clean entries at cutoff 600,000.
     */
    private void scheduleSweepTimestampUpdate() {
        // The flag is never reset, so only the first success or failure per instance queues this
        // cleanup.
        if (mSweepScheduled) {
            return;
        }
        mSweepScheduled = true;
        final long cutOffTimestamp = System.currentTimeMillis() - PingbackConfig.getRetentionMillis();
        // Runs on the misc executor. The MMKV store is created here if the field is still null, so
        // both stores are always cleaned.
        PingbackExecutorUtil.executeMisc(new Runnable() {
            @Override
            public void run() {
                mDbDataSource.cleanStaled(cutOffTimestamp);
                if(mMmkvDataSource == null) {
                    mMmkvDataSource = new MmkvPingbackStore();
                }
                mMmkvDataSource.cleanStaled(cutOffTimestamp);
            }
        });
    }

    /* Singleton */

    /***@Nullable */
    public static PingbackManager3 peekInstance() {
        // Returns null until getInstance has run once.
        return sInstance;
    }

    /**@NonNull */
    public static PingbackManager3 getInstance(Context context) {
        // Double-checked locking: only the first caller's context reaches the constructor, and
        // later arguments are ignored.
        if (sInstance == null) {
            synchronized (PingbackManager3.class) {
                if (sInstance == null) {
                    sInstance = new PingbackManager3(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * If the store is null or has nothing unsent, only the next sweep is requested. Otherwise a
     * worker re-checks, schedules a source-4 load at the current time, and then requests the next
     * sweep.
     */
    private void scheduleDbSweepingDelivery(
                                            final PingbackDataSource dataSource,
                                            final String reason) {
        if (dataSource == null || dataSource.countUnsent() <= 0) {
            Logger2.debug(TAG, "Sqlite\u5e38\u89c4\u6e05\u7406:\u65e0\u9700\u6e05\u7406");
            Logger2.debug(TAG, "scheduleDbSweepingDelivery - Next");
            mScheduleManager.scheduleSweep(reason);
            return;
        }

        Logger2.debug(TAG, "Perform a DB sweeping delivery.");

        PingbackExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                    // Counted again on the worker because entries may be sent or deleted between
                    // the caller's check and this runnable.
                    if (dataSource == null || dataSource.countUnsent() <= 0) {
                        Logger2.debug(TAG, "Sqlite\u5e38\u89c4\u6e05\u7406:\u65e0\u9700\u6e05\u7406");
                    } else {
                        schedulePingback(4, null, System.currentTimeMillis());
                }
                // The next sweep is requested in both branches, which keeps the periodic sweep
                // chain alive.
                mScheduleManager.scheduleSweep(reason);
            }
        });
    }

    private void handleSendFailure(List<Pingback> failList, Exception e) {

            // The listener is notified before the null and empty check, so it also receives null
            // or empty lists.
            mEventListener.onBatchSaved(failList);

        if (failList == null || failList.isEmpty())
                return;

            long maxSendTargetTime = 0;
            long newSendTargetTimeNeeded = 0;

            List<Pingback> needToSaveAgain = new ArrayList<>();


            // Example: with a cutoff of 600,000, a pingback created at 500,000 is dropped and
            // reported with 5000. A createAt of 0 or less is never treated as old.
            final long cutOffTimestamp = System.currentTimeMillis() - PingbackConfig.getRetentionMillis();
            for (Pingback pingback : failList) {
                long createTimestamp = pingback.getCreateAt();
                if (createTimestamp > 0 && createTimestamp < cutOffTimestamp) {
                    if (Logger2.isDebug()) {
                        Logger2.verbose(TAG, "This Pingback is old enough, dropping.", pingback);
                    }
                    // A guaranteed pingback may be in either store, so it is deleted from both.
                    if (pingback.isGuarantee()) {
                        if(mMmkvDataSource == null){
                            mMmkvDataSource = new MmkvPingbackStore();
                        }
                        mMmkvDataSource.deleteOne(pingback);
                        mDbDataSource.deleteOne(pingback);
                        if (Logger2.isDebug()) {
                            Logger2.info(TAG, "handleError#cleanPingback");
                        }
                    }
                    mEventListener.onPingbackFailed(pingback, 5000);
                    continue;
                }

                // Taken before any retry updates the target, so this is the largest old target
                // among the non-expired items; it later re-arms the alarm.
                if (pingback.getSendTargetTimeMillis() > maxSendTargetTime) {
                    maxSendTargetTime = pingback.getSendTargetTimeMillis();
                }

                if (pingback.isRetryPingback()) {
                    // handleRetry decides whether another attempt is allowed. When it refuses, the
                    // item is reported with 1001 and dropped.
                    if (pingback.handleRetry()) {
                        mEventListener.onPingbackAdded(pingback, pingback.getRetryCount());

                        if (Logger2.isDebug()) {
                            Logger2.verbose(TAG, "Scheduling retry No.", pingback.getRetryCount(),
                                    " ", pingback);
                        }
                        if (pingback.isGuarantee()) {
                            // State 0 is written before saving. handlePendingResult later sets
                            // state 1 when loading, and counts a retry if it finds 1 already
                            // there.
                            pingback.setState(0);
                            long result;
                            if(PingbackMmkvChecker.shouldUseMmkv(pingback)){
                                if(mMmkvDataSource == null){
                                    mMmkvDataSource = new MmkvPingbackStore();
                                }
                                result = mMmkvDataSource.saveOne(pingback);
                            }else{
                                result = mDbDataSource.saveOne(pingback);
                            }
                            if (result <= 0) {
                                Logger2.error(TAG, "handleError \u66f4\u65b0\u5931\u8d25");
                            }
                        }
                        needToSaveAgain.add(pingback);
                        // updateSendTargetTime returns the new target, and the largest one is
                        // kept. For example, retries with new targets 10,000 and 12,000 lead to
                        // addTargetTime(12,000).
                        long tNSTT = pingback.updateSendTargetTime();
                        if (tNSTT > newSendTargetTimeNeeded) {
                            newSendTargetTimeNeeded = tNSTT;
                        }
                    } else {
                        // drop current pingback
                        mEventListener.onPingbackFailed(pingback, 1001);
                        if (Logger2.isDebug()) {
                            String errorMsg = "";
                            if (e != null) {
                                errorMsg = e.getMessage();
                            }
                            Logger2.debug(TAG, "Drop pingback after retry ", pingback,
                                    ", ", errorMsg);
                        }
                    }
                    continue;
                }

                // Drop current pingback
                mEventListener.onPingbackFailed(pingback, 1000);
                if (Logger2.isDebug()) {
                    String errorMsg = "";
                    if (e != null) {
                        errorMsg = e.getMessage();
                    }
                    Logger2.debug(TAG, "Drop pingback due to request failure. ", pingback,
                            ", ", errorMsg);
                }
            }

            // Each call is made only for a positive maximum, so a batch where every item expired
            // changes no alarm.
            if (mScheduleManager != null) {
                if (maxSendTargetTime > 0) {
                    mScheduleManager.updateAlarm(maxSendTargetTime);
                }
                if (newSendTargetTimeNeeded > 0) {
                    mScheduleManager.addTargetTime(newSendTargetTimeNeeded);
                }
            }

            // Save the retried pingbacks again.
            if(!needToSaveAgain.isEmpty()){
                if(mMmkvDataSource == null){
                    mMmkvDataSource = new MmkvPingbackStore();
                }
                // Every retried item is saved once more, now carrying the target time updated
                // after the synchronous save above.
                for (Pingback pingback : needToSaveAgain) {
                    if(PingbackMmkvChecker.shouldUseMmkv(pingback)){
                        PingbackExecutorUtil.savePingback(pingback, mMmkvDataSource);
                    }else{
                        PingbackExecutorUtil.savePingback(pingback, mDbDataSource);
                    }
                }
            }
        // Queues the one-time stale cleanup after every non-empty failure batch.
        scheduleSweepTimestampUpdate();
    }


    /**
     * MMKV counterpart of scheduleDbSweepingDelivery. It schedules source 5 instead of 4 and
     * requests the next MMKV sweep in every branch.
     */
    private void scheduleMmkvSweepingDelivery(
            final PingbackDataSource dataSource,
            final String reason) {

        if (dataSource == null || dataSource.countUnsent() <= 0) {
            Logger2.debug(TAG, "MMKV\u5e38\u89c4\u6e05\u7406:\u65e0\u9700\u6e05\u7406");
            Logger2.debug(TAG, "scheduleDbSweepingDelivery - Next[mmkv]");
            mScheduleManager.scheduleMmkvSweep(reason);
            return;
        }

        Logger2.debug(TAG, "Perform a DB sweeping delivery[mmkv].");

        PingbackExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                    // Re-counted on the worker for the same reason as in the SQLite version.
                    if (dataSource == null || dataSource.countUnsent() <= 0) {
                        Logger2.debug(TAG, "MMKV\u5e38\u89c4\u6e05\u7406:\u65e0\u9700\u6e05\u7406");
                    } else {
                        schedulePingback(5, null, System.currentTimeMillis());
                }
                mScheduleManager.scheduleMmkvSweep(reason);
            }
        });
    }

    /**
     * Guaranteed items are saved with state 1, and a retry is counted if they were already 1.
     * Non-guaranteed items loaded from storage are deleted from SQLite before sending. For
     * example, if three are deleted but deleteAll reports 2, all three leave the list. Guaranteed
     * items whose save failed also leave the list when they came from storage. The same list
     * instance is returned.
     */
    private List<Pingback> handlePendingResult(int from, List<Pingback> pendingList) {

        if (Logger2.isDebug()) {
            Logger2.info(TAG, "from=" + MivoViaPreSubmitEvent.fromName(from) + " handlePendingResult, uuids:", PingbackUtils.collectUuids(pendingList), " stack:", Log.getStackTraceString(new Exception()));
        }
        List<Pingback> outdatedList = new ArrayList<>();
        List<Pingback> failedUpdateList = new ArrayList<>();
        // Removals happen after the loop, so this for-each over pendingList is not disturbed.
        for (Pingback pingback : pendingList) {
            if (pingback.isGuarantee()) {
                if (pingback.getState() == 1) {
                    pingback.updateRetryTimes();
                }
                pingback.setState(1);
                long result = 0;
                if (PingbackMmkvChecker.shouldUseMmkv(pingback)) {
                    if (mMmkvDataSource == null) {
                        mMmkvDataSource = new MmkvPingbackStore();
                    }
                    result = mMmkvDataSource.saveOne(pingback);
                } else {
                    result = mDbDataSource.saveOne(pingback);
                }
                if (result <= 0) {
                    Logger2.error(TAG, "handlePendingResult \u66f4\u65b0\u5931\u8d25");
                    if (pingback.isFromDb()) {
                        failedUpdateList.add(pingback);
                    }
                    continue;
                }
                // Items not loaded from storage take the id returned by saveOne.
                if (!pingback.isFromDb()) {
                    pingback.setId(result);
                }
                continue;
            }
            if (pingback.isFromDb()) {
                outdatedList.add(pingback);
            }
        }

        // Pingbacks that could not be removed from storage are not sent now
        if (!outdatedList.isEmpty()
                && mDbDataSource.deleteAll(outdatedList) != outdatedList.size()) {
            pendingList.removeAll(outdatedList);
        }
        if (!failedUpdateList.isEmpty()) {
            pendingList.removeAll(failedUpdateList);
        }
        return pendingList;
    }


    /**
     * Same marking and pruning as handlePendingResult, but every save and delete goes to the MMKV
     * store regardless of PingbackMmkvChecker.
     */
    private List<Pingback> handlePendingResultByMmkv(int from, List<Pingback> pendingList) {

        if (Logger2.isDebug()) {
            Logger2.info(TAG, "from=" + MivoViaPreSubmitEvent.fromName(from) + " handlePendingResultByMmkv, uuids:", PingbackUtils.collectUuids(pendingList), " stack:", Log.getStackTraceString(new Exception()));
        }
        List<Pingback> outdatedList = new ArrayList<>();
        List<Pingback> failedUpdateList = new ArrayList<>();
        for (Pingback pingback : pendingList) {
            if (pingback.isGuarantee()) {
                if (pingback.getState() == 1) {
                    pingback.updateRetryTimes();
                }
                pingback.setState(1);
                long result = 0;

                if (mMmkvDataSource == null) {
                    mMmkvDataSource = new MmkvPingbackStore();
                }
                result = mMmkvDataSource.saveOne(pingback);

                if (result <= 0) {
                    Logger2.error(TAG, "handlePendingResultByMmkv \u66f4\u65b0\u5931\u8d25");
                    if (pingback.isFromDb()) {
                        failedUpdateList.add(pingback);
                    }
                    continue;
                }
                if (!pingback.isFromDb()) {
                    pingback.setId(result);
                }
                continue;
            }
            if (pingback.isFromDb()) {
                outdatedList.add(pingback);
            }
        }

        // All callers create the MMKV store before calling, so the field is non-null when
        // deleteAll runs.
        if (!outdatedList.isEmpty()
                && mMmkvDataSource.deleteAll(outdatedList) != outdatedList.size()) {
            pendingList.removeAll(outdatedList);
        }
        if (!failedUpdateList.isEmpty()) {
            pendingList.removeAll(failedUpdateList);
        }
        return pendingList;
    }


    private void handleSendSuccess(List<Pingback> successList) {
            // Notified before the null and empty check, as in handleSendFailure.
            mEventListener.onBatchAdded(successList);

            if (successList == null || successList.isEmpty())
                return;

            if (mScheduleManager != null) {
                // The schedule manager sees the successful batch before any item is deleted or
                // recycled.
                mScheduleManager.scheduleFromPingbacks(successList);
            }

            if (Logger2.isDebug()) {
                Logger2.verbose(TAG, "===== Success: ",
                        successList.size(), " pingbacks sent. uuids=", PingbackUtils.collectUuids(successList));
            }

            for (Pingback pingback : successList) {
                if (pingback.isGuarantee()) {
                    if(mMmkvDataSource == null){
                        mMmkvDataSource = new MmkvPingbackStore();
                    }
                    // Deleted from both stores because a guaranteed item may live in either one.
                    mMmkvDataSource.deleteOne(pingback);
                    mDbDataSource.deleteOne(pingback);
                    if (Logger2.isDebug()) {
                        Logger2.info(TAG, "handleSuccess#cleanPingback");
                    }
                }

                // Recycled last, after scheduleFromPingbacks and the deletions have used it.
                pingback.recycle();
            }

        scheduleSweepTimestampUpdate();

        // Every non-empty success may start a sweep; performDbSweepingDelivery limits how often
        // this happens by its interval check.
        performDbSweepingDelivery("Sweep_Deliver_From_HandleSuccess");
    }

    /**
     * Chooses the store and the selection by source code. Codes 6, 5 and 7 return through
     * handlePendingResultByMmkv. Codes 3, 1, 0 and 4 fall through to handlePendingResult at the
     * end. Unknown codes or nothing loaded yield an empty list.
     */
    private List<Pingback> preparePingbacks(int from, Pingback oneShot, long deliveryTimeMillis) {
            List<Pingback> batchList = null;
            boolean needAppendOneShot = false;

            // Load pingbacks based on scheduling source
            switch (from) {
                case 3:
                    if (oneShot != null && !TextUtils.isEmpty(oneShot.getUrl())) {
                        // A one-shot mode sending
                        int policy = oneShot.getTimingPolicy();

                        if(Logger2.isDebug()){
                            Logger2.info(TAG,"preparePingbacks_ADD:"+policy );
                        }

                        switch (policy) {
                            case 0:
                                // Example: with a max load limit of 50, amount is 49. With 30
                                // items of type 0 stored, nothing is loaded and nothing is
                                // appended, so handleScheduleResult stores the one-shot. With 49
                                // or more, up to 49 items due before now plus the one-shot's delay
                                // are loaded and the one-shot is appended.
                                int amount = PingbackConfig.getMaxDbLoadLimit() - 1; // One is added pingback
                                if(PingbackMmkvChecker.shouldUseMmkv(oneShot)){
                                    if(mMmkvDataSource == null){
                                        mMmkvDataSource = new MmkvPingbackStore();
                                    }
                                    long mmkvCount = mMmkvDataSource.countByType(policy);
                                    if (mmkvCount >= amount) {
                                        // Only if new pingback count is at least (BATCH_COUNT -1) then call database.
                                        batchList = mMmkvDataSource.getPendingByTypeUntil(
                                                0, amount,
                                                System.currentTimeMillis() + oneShot.getDelayTimeMillis());
                                        needAppendOneShot = true;
                                    }
                                }else{
                                    long dbCount = mDbDataSource.countByType(policy);
                                    if (dbCount >= amount) {
                                        // Only if new pingback count is at least (BATCH_COUNT -1) then call database.
                                        batchList = mDbDataSource.getPendingByTypeUntil(
                                                0, amount,
                                                System.currentTimeMillis() + oneShot.getDelayTimeMillis());
                                        needAppendOneShot = true;
                                    }
                                }
                                break;
                            // Policy 1 always appends the one-shot and loads up to batchCount
                            // minus one items of type 1 due by now. The MMKV path loads only when
                            // the store already exists.
                            case 1:
                                amount = PingbackConfig.getBatchCount() - 1; // One is added pingback
                                if(PingbackMmkvChecker.shouldUseMmkv(oneShot)){
                                    if(mMmkvDataSource != null){
                                        batchList = mMmkvDataSource.getPendingByTypeUntil(
                                                1, amount,
                                                System.currentTimeMillis());
                                    }
                                }else{
                                    batchList = mDbDataSource.getPendingByTypeUntil(
                                            1, amount,
                                            System.currentTimeMillis());
                                }
                                needAppendOneShot = true;
                                break;
                            // Policy 2 loads only when at least batchCount minus one items of this
                            // type are stored, and it applies no time limit.
                            case 2:
                                amount = PingbackConfig.getBatchCount() - 1; // One is added pingback
                                if(PingbackMmkvChecker.shouldUseMmkv(oneShot)){
                                    // A null MMKV store is created lazily before use here.
                                    if(mMmkvDataSource == null){
                                        mMmkvDataSource = new MmkvPingbackStore();
                                    }
                                    if(mMmkvDataSource.countByType(policy) >= amount){
                                        batchList = mMmkvDataSource.getPendingByType(policy, amount);
                                        needAppendOneShot = true;
                                    }
                                }else if(mDbDataSource.countByType(policy) >= amount){
                                    batchList = mDbDataSource.getPendingByType(policy, amount);
                                    needAppendOneShot = true;
                                }
                                break;
                            default:
                        }

                        // LinkedList is used when no batch was loaded, so the one-shot can still
                        // be sent alone.
                        if (needAppendOneShot) {
                            if (batchList == null) {
                                batchList = new LinkedList<>();
                            }
                            batchList.add(oneShot);
                        }
                    } else {
                        Logger2.debug(TAG, "Pingback with empty url: ", oneShot);
                    }
                // Also runs for an empty url, when batchList is null. Items matching
                // PingbackRecordUtil.isPrefStorageOrListed are removed, except those named
                // "startupexit_pbcldctr". A copy is iterated because batchList is modified, and
                // any Throwable is only printed before the list continues.
                try {
                    if (batchList != null && !batchList.isEmpty()) {
                        List<Pingback> removeList = new ArrayList<>(batchList);
                        for (Pingback pingback : removeList) {
                            if (PingbackRecordUtil.isPrefStorageOrListed(pingback)
                                    && !"startupexit_pbcldctr".equals(pingback.getName())
                            ) {
                                batchList.remove(pingback);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
                // SQLite startup load: a nonzero total is reported to QosMonitor, then up to the
                // client-start limit of items due by now are loaded.
                case 1:
                    Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\u5f00\u59cb:Sqlite");
                int sum = mDbDataSource.countAll();
                    if (sum > 0) {
                        QosMonitor.getInstance().reportNetworkState(sum);
                    }

                batchList = mDbDataSource.getAllForStart(
                        System.currentTimeMillis(),
                        PingbackConfig.getClientStartDbLoadLimit());

                Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1aSqlite\u5e93\u5b58\u603b\u6570\u4e3a\uff1a" + sum);
                    if (Logger2.isDebug()) {
                        if (batchList != null && !batchList.isEmpty()) {
                            Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1asqlite\u6b64\u6b21\u6295\u9012\u6570\u4e3a\uff1a" + batchList.size());
                        } else {
                            Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1asqlite\u6b64\u6b21\u65e0\u6295\u9012");
                        }
                    }
                    break;
                // MMKV startup load with the same reporting and limit. A null result becomes an
                // empty list.
                case 7:
                    Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\u5f00\u59cb:MMKV");
                    if (mMmkvDataSource == null) {
                        mMmkvDataSource = new MmkvPingbackStore();
                    }
                    int allCount = mMmkvDataSource.countAll();
                    if (allCount > 0) {
                        QosMonitor.getInstance().reportNetworkState(allCount);
                    }
                    Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1ammkv\u5e93\u5b58\u603b\u6570\u4e3a\uff1a" + allCount);
                    batchList = mMmkvDataSource.getAllForStart(
                            System.currentTimeMillis(),
                            PingbackConfig.getClientStartDbLoadLimit());
                    if (batchList != null && !batchList.isEmpty()) {
                        Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1ammkv\u6b64\u6b21\u6295\u9012\u6570\u4e3a" + batchList.size());
                    } else {
                        Logger2.debug(TAG, "\u542f\u52a8\u8865\u6295\uff1ammkv\u6b64\u6b21\u65e0\u6295\u9012");
                    }
                    if (batchList != null) {
                        return handlePendingResultByMmkv(from, batchList);
                    }
                    return Collections.emptyList();
                case 0:
                    // A non-positive time is replaced by now. Items due up to 60,000 ms later are
                    // included, so delivery at 1,000,000 loads everything due by 1,060,000.
                    if (deliveryTimeMillis <= 0) {
                        deliveryTimeMillis = System.currentTimeMillis();
                    }
                    batchList = mDbDataSource.getPendingUntil(deliveryTimeMillis + 60000);
                    if(Logger2.isDebug()){
                        Logger2.info(TAG,"preparePingbacks_DELAY_TIME_UP:" );
                    }

                   break;
                case 6:
                    if (deliveryTimeMillis <= 0) {
                        deliveryTimeMillis = System.currentTimeMillis();
                    }
                    if (mMmkvDataSource == null) {
                        mMmkvDataSource = new MmkvPingbackStore();
                    }
                    // Same 60,000 ms window as code 0, read from the MMKV store.
                    batchList = mMmkvDataSource.getPendingUntil(deliveryTimeMillis + 60000);
                    if(batchList != null){
                        return handlePendingResultByMmkv(from,batchList);
                    }
                    return Collections.emptyList();
                case 5:
                    if (mMmkvDataSource == null) {
                        mMmkvDataSource = new MmkvPingbackStore();
                    }
                    // Type -1 with the max load limit, bounded by deliveryTimeMillis as passed.
                    // Sweep callers pass the current time.
                    batchList = mMmkvDataSource.getPendingByTypeUntil(
                            -1, PingbackConfig.getMaxDbLoadLimit(),
                            deliveryTimeMillis);

                    if (Logger2.isDebug()) {
                        Logger2.debug(TAG, "MMKV\u5e38\u89c4\u6e05\u7406\uff08success\u4e4b\u540e\uff09");
                        if (batchList != null && !batchList.isEmpty()) {
                            Logger2.debug(TAG, "MMKV\u5e38\u89c4\u6e05\u7406:\u6295\u9012\u7684Pingback\u6570\uff1a" + batchList.size());
                        } else {
                            Logger2.debug(TAG, "MMKV\u5e38\u89c4\u6e05\u7406:\u6ca1\u6709\u8981\u6295\u9012\u7684pingback");
                        }
                    }
                    if (batchList != null) {
                        return handlePendingResultByMmkv(from, batchList);
                    }
                    return Collections.emptyList();
                case 4:
                    // SQLite counterpart of code 5, with the same type, limit and time bound.
                    batchList = mDbDataSource.getPendingByTypeUntil(-1,
                            PingbackConfig.getMaxDbLoadLimit(),
                            deliveryTimeMillis);
                    if (Logger2.isDebug()) {
                        Logger2.debug(TAG, "Sqlite\u5e38\u89c4\u6e05\u7406\uff08success\u4e4b\u540e\uff09");
                        if (batchList != null && !batchList.isEmpty()) {
                            Logger2.debug(TAG, "Sqlite\u5e38\u89c4\u6e05\u7406:\u6295\u9012\u7684Pingback\u6570\uff1a" + batchList.size());
                        } else {
                            Logger2.debug(TAG, "Sqlite\u5e38\u89c4\u6e05\u7406:\u6ca1\u6709\u8981\u6295\u9012\u7684pingback");
                        }
                   }
                    break;
                default:
            }

        // Code 3 also ends here even when its items came from MMKV. handlePendingResult saves each
        // item per PingbackMmkvChecker, but deletes non-guaranteed ones only through the SQLite
        // store.
        if (batchList != null) {
            return handlePendingResult(from, batchList);
        }

            return Collections.emptyList();
    }

    /**
     * The task notifies the listener with the pingback, which may be null, and the source before
     * loading. It then either sends the prepared list through mSendCallback or passes the empty
     * outcome to handleScheduleResult.
     */
    void schedulePingback(final int from, final Pingback pingback, final long deliveryTimeMillis) {
        if (Logger2.isDebug()) {
            Logger2.info(TAG, "schedule::from=" + MivoViaPreSubmitEvent.fromName(from) + " pingback=" + pingback + " targetTime=" + deliveryTimeMillis + " stack=" + Log.getStackTraceString(new Exception()));
        }

        PingbackBatchTask task = new PingbackBatchTask(pingback) {
            @Override
            public void run() {
                mEventListener.onPingbackSent(pingback, from);

                List<Pingback> preparePingbacks = preparePingbacks(from, pingback, deliveryTimeMillis);
                if (Logger2.isDebug()) {
                    Logger2.verbose(TAG, "[from=" + MivoViaPreSubmitEvent.fromName(from) + "] Pingbacks ready to send: ", preparePingbacks.size(), " ", preparePingbacks, " ", pingback != null ? pingback.getUuidValue() : "null", " targetTime=" + deliveryTimeMillis);
                }
                if (!preparePingbacks.isEmpty()) {
                    PingbackExecutorUtil.sendPingbacks(preparePingbacks, mSendCallback);
                } else {
                    handleScheduleResult(from, pingback, deliveryTimeMillis);
                }
            }
        };

        // Without a pingback, the task is queued at normal priority.
        boolean highPriority = pingback != null && pingback.isHighPriority();
        PingbackExecutorUtil.executeWithPriority(task, highPriority);
    }

    /**
     * Startup queues two separate tasks: the SQLite load (1) first, then the MMKV load (7).
     */
    void scheduleStartupTasks() {

        schedulePingback(1, null, System.currentTimeMillis());
        schedulePingback(7, null, System.currentTimeMillis());
    }

    /**
     * Requests sweeps for both stores and sets the temporary sweep interval to -1.
     */
    void handleNetworkChange() {
        mScheduleManager.scheduleSweep("Sweep_Deliver_From_NetworkChange");
        mScheduleManager.scheduleMmkvSweep("Sweep_Deliver_From_NetworkChange");
        PingbackConfig.setSweepDeliverTempInterval(-1);
    }

    /**
     * Skips preparePingbacks, so these items are not marked in flight by handlePendingResult;
     * their results still go through mSendCallback.
     */
    void sendPingbacksNow(List<Pingback> pingbacks) {
        PingbackExecutorUtil.sendPingbacks(pingbacks, mSendCallback);
    }

    PingbackManager2 getComponents() {
        return mComponents;
    }

    /**
     * Returns the live set, not a copy, so callers change the instance's own observers.
     */
    public HashSet<PingbackRecord> getObservers() {
        return mObservers;
    }

    /**
     * A non-positive time becomes now. Two independent tasks check type-0 counts: SQLite schedules
     * code 0, MMKV schedules code 6, and a store that is null or empty only re-arms the alarm at
     * that time. Both tasks may re-arm the alarm.
     */
    void handlePingbackScheduled(final long pDeliveryTimeMillis) {
        final long now = pDeliveryTimeMillis <= 0 ? System.currentTimeMillis() : pDeliveryTimeMillis;
        PingbackExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                    if(mDbDataSource == null || mDbDataSource.countByType(0) <=0) {
                        if(mScheduleManager != null){
                            mScheduleManager.updateAlarm(now);
                        }
                        Logger2.verbose(TAG,"[sql] reset alarm handlePingbackScheduled, not fit duration from ", now, " mPingbackDataSource="+mDbDataSource, " mScheduleManager="+mScheduleManager);
                    } else {
                        schedulePingback(0, null, now);
                        Logger2.verbose(TAG,"[sql] handlePingbackScheduled, has task, from ", now);
                }
            }
        });
        PingbackExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                if(mMmkvDataSource == null || mMmkvDataSource.countByType(0) <=0) {
                    if(mScheduleManager != null){
                        mScheduleManager.updateAlarm(now);
                    }
                    Logger2.verbose(TAG,"[mmkv] reset alarm handlePingbackScheduled, not fit duration from ", now, " mmKvDataSource="+mMmkvDataSource, " mScheduleManager=", mScheduleManager);
                } else {
                    schedulePingback(6, null, now);
                    Logger2.verbose(TAG,"[mmkv] handlePingbackScheduled, has task, from ", now);
                }
            }
        });
    }

    /**
     * Does nothing without a network. Each store keeps its own timestamp and is compared against
     * the interval for this reason. Example: with an interval of 30,000 and a last sweep at
     * 100,000, a call at 125,000 is skipped and one at 131,000 sweeps.
     */
    void performDbSweepingDelivery(String reason) {
        if (!NetworkTypeHelper.isNetworkConnected(AppContextHolder.getAppContext())) {
            return;
        }
        if (System.currentTimeMillis() - mLastDbSweepTimestamp >= PingbackConfig.getSweepDeliverInterval(reason)) {
            if (Logger2.isDebug()) {
                Logger2.info(TAG, "performDbSweepingDelivery Db Sweeping, mLastDbSweepTimestamp:", mLastDbSweepTimestamp, " stack:", Log.getStackTraceString(new Exception()));
            }
            // The timestamp is stamped before scheduling, so another call within the interval is
            // skipped even while this sweep is still queued.
            mLastDbSweepTimestamp = System.currentTimeMillis();
                scheduleDbSweepingDelivery(mDbDataSource, reason);
        }
        if (System.currentTimeMillis() - mLastMmkvSweepTimestamp >= PingbackConfig.getSweepDeliverInterval(reason)) {
            if (Logger2.isDebug()) {
                Logger2.info(TAG, "performDbSweepingDelivery MMKV Sweeping, mLastMmkvSweepTimestamp:", mLastMmkvSweepTimestamp, " stack:", Log.getStackTraceString(new Exception()));
            }
            mLastMmkvSweepTimestamp = System.currentTimeMillis();
            scheduleMmkvSweepingDelivery(mMmkvDataSource, reason);
        }
    }
}
