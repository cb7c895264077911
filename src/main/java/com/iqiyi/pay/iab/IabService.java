/*
 * Process-wide singleton that binds to the Google Play billing service and runs billing work on a
 * cached thread pool. The work covers purchase queries, SKU details, the purchase flow,
 * consumption and the cleanup of owned purchases, and results go back to callbacks on the main
 * thread. Every public operation first checks isSetupSuccess and isDisposed and reports an error
 * instead of running when either check fails. dispose tears down the pool, the binding and the
 * handler once; the instance then stays disposed for the rest of the process.
 */
package com.iqiyi.pay.iab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.util.AppInstallUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IabService {

    /**
     * The holder class is loaded only on the first call, so INSTANCE is created lazily, and JVM
     * class initialization makes that creation thread-safe.
     */
    public static IabService getInstance() {
        return IabService.InstanceHolder.INSTANCE;
    }

    private IabService() {
    }

    private ServiceConnection serviceConnection;
    /**
     * These package-visible fields are read by handleActivityResult, the support checks and
     * runOnMainThread. isSetupSuccess stays false while billingService is null.
     */
    Handler mainHandler;
    IInAppBillingService billingService;
    Context context;
    private boolean setupInProgress;
    private boolean setupDone;

    private boolean disposed;

    IabHelper helper;
    int requestCode;
    IPurchaseCallback purchaseCallback;
    String itemType;
    String developerPayload;

    private ExecutorService executor;
    private ConsumeOwnerPurchaseRunnable consumeRunnable;

    /**
     * Any exception during setup calls markSetupEnded(false), which clears both state flags, so a
     * later startSetup call can try again.
     */
    public void startSetup(Context context) {
        try {
            setup(context);
        } catch (Exception e) {
            markSetupEnded(false);
            DbLog.e(e);
        }
    }

    private void setup(Context context) {
        // Calls are ignored while a bind is pending or after setup has finished successfully.
        if (setupInProgress || setupDone) {
            DbLog.i("IabService", String.format("setup failed: setupDoing : %s mSetupDone %s", setupInProgress, setupDone));
            return;
        }
        // Without the Play Store or outside the Google channel it returns before markSetupStarted,
        // so the state is left unchanged.
        if (!isPackageExist(context) || !PayBaseInfoUtils.isGoogleChannel()) {
            DbLog.i("IabService", "setup failed: not find Google Play");
            return;
        }
        markSetupStarted();
        // The application context is stored rather than the caller's, because the singleton
        // outlives any activity that starts setup.
        this.context = context.getApplicationContext();

        // bindService needs an explicit intent on Android 5.0 and later, so the Play Store package
        // is set on the intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        serviceConnection = new BillingServiceConnection(IabService.this);
        // Binding completes asynchronously through BillingServiceConnection. Until setup is marked
        // done, setupInProgress stays true and every operation reports an error.
        this.context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * All three must hold: no setup pending, setup finished, and a service reference present.
     */
    public boolean isSetupSuccess() {
        return !setupInProgress && setupDone && billingService != null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isPackageExist(Context mContext) {
        return AppInstallUtil.isGooglePlayInstalled(mContext);
    }

    /**
     * When not ready this returns false without touching helper, which is null after dispose. The
     * two checks below follow the same rule.
     */
    public boolean isSupportIab3() {
        return (isSetupSuccess() && !isDisposed()) ? helper.checkIab3Support().isSuccess() : false;
    }

    public boolean isSupportSubscribe() {
        return (isSetupSuccess() && !isDisposed()) ? helper.checkSubscriptionSupport().isSuccess() : false;
    }

    public boolean isSupportType(int apiVersion, String type) {
        return (isSetupSuccess() && !isDisposed()) ? helper.checkSupportType(apiVersion, type).isSuccess() : false;
    }

    /**
     * Only one cleanup task runs at a time. true means a new task was submitted, not that any
     * purchase was consumed.
     */
    public boolean tryConsumeOwnedPurchase() {
        boolean success = false;
        if (consumeRunnable != null && consumeRunnable.isRunning()) {
            DbLog.i("IabService", "tryConsumeOwnedPurchase : runnable is Running");
        } else if (!isSetupSuccess()) {
            DbLog.i("IabService", "tryConsumeOwnedPurchase : setup Failure");
        } else if (isDisposed()) {
            DbLog.i("IabService", "tryConsumeOwnedPurchase : is disposed");
        } else {
            consumeRunnable = new ConsumeOwnerPurchaseRunnable(helper);
            success = true;
            DbLog.i("IabService", "tryConsumeOwnedPurchase : begin");
            submitTask("tryConsumeOwnedPurchase", consumeRunnable);
        }
        return success;
    }

    //===================================================================================================================
    // QueryPurchaseAsync
    //===================================================================================================================
    public interface IQueryPurchasesCallback {
        void onDataPrepared(List<Purchase> purchases);

        void onActionError(IabErrorInfo error);
    }

    /**
     * The callback must not be null, because the not-ready path calls it directly. The error
     * passed there has code 0 and therefore no default message.
     */
    public void queryPurchaseAsync(final String itemType, final IFilter<Purchase> filter, final IQueryPurchasesCallback callback) {
        if (!isSetupSuccess() || isDisposed()) {
            callback.onActionError(IabErrorInfo.builder().build());
            return;
        }
        submitTask("queryPurchaseAsync", new QueryPurchaseTask(this, itemType, filter, callback));
    }

    /**
     * The notify helpers drop null callbacks and deliver on the main thread through
     * runOnMainThread.
     */
    private void notifyPurchasesLoaded(final IQueryPurchasesCallback callback, final List<Purchase> purchases) {
        if (callback != null) {
            runOnMainThread(new NotifyPurchasesLoadedTask(this, callback, purchases));
        }
    }

    private void notifyPurchasesError(final IQueryPurchasesCallback callback, final IabErrorInfo error) {
        if (callback != null) {
            runOnMainThread(new NotifyPurchasesErrorTask(this, callback, error));
        }
    }

    //===================================================================================================================
    // QuerySkuDetailsAsync
    //===================================================================================================================
    public interface IQuerySkuDetailsCallback {
        void onDataPrepared(List<SkuDetails> skuDetails);

        void onActionError(IabErrorInfo error);
    }

    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final IQuerySkuDetailsCallback callback) {
        if (!isSetupSuccess() || isDisposed()) {
            callback.onActionError(IabErrorInfo.builder().build());
            return;
        }
        // A null or empty SKU list is answered at once, on the calling thread, with an empty list
        // and no background task.
        if (skuList == null || skuList.isEmpty()) {
            callback.onDataPrepared(Collections.<SkuDetails>emptyList());
            return;
        }
        submitTask("querySkuDetails", new QuerySkuDetailsTask(this, itemType, skuList, callback));
    }

    private void notifySkuDetailsLoaded(final IQuerySkuDetailsCallback callback, final List<SkuDetails> skuDetails) {
        if (callback != null) {
            runOnMainThread(new NotifySkuDetailsLoadedTask(this, callback, skuDetails));
        }
    }

    private void notifySkuDetailsError(final IQuerySkuDetailsCallback callback, final IabErrorInfo error) {
        if (callback != null) {
            runOnMainThread(new NotifySkuDetailsErrorTask(this, callback, error));
        }
    }

    //===================================================================================================================
    // LaunchPurchaseFlow
    //===================================================================================================================
    public interface IPurchaseCallback {
        void onActionSuccess(Purchase purchase);

        void onActionError(IabErrorInfo error);
    }

    /**
     * handleActivityResult later reads the requestCode, purchaseCallback, itemType and
     * developerPayload fields, not these arguments.
     */
    public void launchPurchaseFlow(final Activity activity, final int requestCode, final String sku, final String extraData, final IPurchaseCallback callback) {
        if (!isSetupSuccess() || isDisposed()) {
            callback.onActionError(IabErrorInfo.builder().build());
            return;
        }
        submitTask("launchPurchase", new LaunchPurchaseFlowTask(this, requestCode, sku, callback, activity, extraData));
    }


    private void notifyPurchaseSuccess(IPurchaseCallback callback, Purchase purchase) {
        if (callback != null) {
            runOnMainThread(new NotifyPurchaseSuccessTask(this, callback, purchase));
        }
    }

    private void notifyPurchaseError(final IPurchaseCallback callback, final IabErrorInfo error) {
        if (callback != null) {
            runOnMainThread(new NotifyPurchaseErrorTask(IabService.this, callback, error));
        }
    }

    /**
     * Returns false for other request codes so the host can pass the result on; true means the
     * result belonged to the purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (!isSetupSuccess()) {
            purchaseCallback.onActionError(null);
        } else {
            IabResult<Purchase> result = helper.handlePurchaseResult(resultCode, itemType, data, developerPayload);
            if (purchaseCallback != null) {
                if (result.isSuccess()) {
                    notifyPurchaseSuccess(purchaseCallback, result.getData());
                } else {
                    // The billing message goes into reportInfo, not errorMsg, so build supplies
                    // the localized default for the code. For example, response 1 yields the
                    // pay-error string.
                    IabErrorInfo error = IabErrorInfo.builder()
                            .reportInfo(result.getMessage())
                            .responseCode(result.getResponse())
                            .build();
                    notifyPurchaseError(purchaseCallback, error);
                }
            }
        }
        return true;
    }

    //===================================================================================================================
    // consumePurchaseAsync
    //===================================================================================================================
    public interface IConsumeCallback {
        void onActionSuccess();

        void onActionError(IabErrorInfo error);
    }


    /**
     * With no callback the outcome is not reported, because the notify helpers skip null
     * callbacks.
     */
    public void consumePurchaseAsync(Purchase purchase) {
        consumePurchaseAsync(purchase, null);
    }

    public void consumePurchaseAsync(final Purchase purchase, final IConsumeCallback callback) {
        // Unlike the other operations, the not-ready error goes through notifyConsumeError, so a
        // null callback is allowed here.
        if (!isSetupSuccess() || isDisposed()) {
            notifyConsumeError(callback, IabErrorInfo.builder().build());
            return;
        }
        submitTask("consumePurchase", new ConsumePurchaseTask(this, purchase, callback));
    }

    private void notifyConsumeSuccess(final IConsumeCallback callback) {
        if (callback != null) {
            runOnMainThread(new NotifyConsumeSuccessTask(this, callback));
        }
    }

    private void notifyConsumeError(final IConsumeCallback callback, final IabErrorInfo error) {
        if (callback != null) {
            runOnMainThread(new NotifyConsumeErrorTask(this, callback, error));
        }
    }

    private void markSetupStarted() {
        setupInProgress = true;
        setupDone = false;
        DbLog.i("IabService", "startSetup");
    }

    private void markSetupEnded(boolean success) {
        setupInProgress = false;
        setupDone = success;
        DbLog.i("IabService", "endSetup : " + success);
    }

    /**
     * Runs once; later calls do nothing. shutdownNow interrupts pool threads, and the cleanup task
     * is also told to stop because its loop polls that flag. Clearing helper and billingService
     * makes isSetupSuccess false, so every later operation reports an error.
     */
    public void dispose() {
        if (!disposed) {
            DbLog.i("IabService", "dispose");
            disposed = true;
            if (executor != null) {
                executor.shutdownNow();
            }
            if (consumeRunnable != null && consumeRunnable.isRunning()) {
                consumeRunnable.stop();
            }

            if (serviceConnection != null && context != null) {
                context.unbindService(serviceConnection);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }

            setupDone = false;
            helper = null;
            billingService = null;
            context = null;
        }
    }


    /**
     * The pool is created lazily on the first task. The Future returned by submit is ignored, and
     * a submit rejected after shutdownNow lands in the catch and is only logged.
     */
    private void submitTask(String taskName, Runnable task) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.submit(new TaskRunnable(taskName, task));
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    /**
     * On the main thread the task runs inline and synchronously. From other threads it is posted
     * to mainHandler, which must be set by then.
     */
    private void runOnMainThread(Runnable task) {
        if (task != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }

    /**
     * Wraps each task so its start and end are logged and any exception goes to DbLog. The end
     * line is still written when the task throws.
     */
    private class TaskRunnable implements Runnable {
        String taskName;
        Runnable task;

        public TaskRunnable(String taskName, Runnable task) {
            this.taskName = taskName;
            this.task = task;
        }

        @Override
        public void run() {
            DbLog.i("IabService", String.format("task %s start", taskName));
            try {
                task.run();
            } catch (Exception e) {
                DbLog.e(e);
            }
            DbLog.i("IabService", String.format("task %s end", taskName));
        }
    }

    private static class InstanceHolder {
        /**
         * The lint warning is suppressed because the singleton holds a Context; setup stores only
         * the application context there.
         */
        @SuppressLint("StaticFieldLeak")
        static final IabService INSTANCE = new IabService();
    }
}
