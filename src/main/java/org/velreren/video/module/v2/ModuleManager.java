/*
 * Static entry point over ModuleCenter for finding, registering and messaging modules. init stores
 * the application context and process name, registers a DispatcherReceiver for register,
 * batch-register and sync broadcasts, and then broadcasts a sync request. initCable lets cable
 * serve remote calls from ModuleCenter and converts between the two callback types. getModule
 * returns a module registered in this process if there is one; otherwise it asks ModuleCenter
 * which process hosts it and fetches it through cable. Events go to the local message_dispatch
 * module, and global events also go to each remote one.
 */
package org.velreren.video.module.v2;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.iqiyi.cable.BizWhitelist;
import com.iqiyi.cable.CableConfig;
import com.iqiyi.cable.ResultCallback;

import keep.KeepAnnotation;

import app.eventbus.EventBusManager;

import java.util.List;

import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.api.message.IMessageDispatchApi;
import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.EmptyModuleApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ipc.ProcessUtil;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.IntentUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

/**
 * Class To Manage Modules.
 */
@KeepAnnotation
public class ModuleManager {

    public static final String TAG = "MMV2_ModuleManager";
    /**
     * Both are set only by init and stay null before it runs.
     */
    private static String sCurrentProcessName;
    private static Context sContext;

    private ModuleManager() {
    }

    /**
     * Get the reference of the application
     *
     * @return The application
     */
    public static Context getContext() {
        return sContext;
    }

    public static String getCurrentProcessName() {
        return sCurrentProcessName;
    }

    /**
     * Retrieve the {@link IDownloadApi} object
     * {@link ICommunication}
     *
     * @return The instance of {@link IDownloadApi}
     * @see #getModule(String, Class)
     */
    @Deprecated
    public static IDownloadApi getDownloadModule() {
        return getModule("download", IDownloadApi.class);
    }

    /**
     * {@link ICommunication}
     *
     * @return The instance of {@link IDownloadServiceApi}
     * @see #getModule(String, Class)
     */
    @Deprecated
    public static IDownloadServiceApi getDownloadServiceModule() {
        return getModule("download_service", IDownloadServiceApi.class);
    }

    /**
     * Looks only in this process, with no remote fallback; returns null when the name is not
     * registered, and the unchecked cast fails at the caller's assignment if the type is wrong.
     */
    protected static <T> T getLocalModule(String moduleName) {
        Object iCommunication = ModuleCenter.getInstance().getModule(moduleName);
        if (iCommunication != null) {
            return (T) iCommunication;
        }
        return null;
    }

    /**
     * Retrieve the {@link INavigationApi} object
     * <p>
     * {@link org.velreren.video.module.icommunication.ICommunication}
     *
     * @return The instance of {@link INavigationApi}
     * @see #getModule(String, Class)
     */
    @Deprecated
    public static INavigationApi getNavigationModule() {
        return getModule("navigation", INavigationApi.class);
    }

    /**
     * {@link org.velreren.video.module.icommunication.ICommunication}
     *
     * @return The instance of {@link IQYPageApi}
     * @see #getModule(String, Class)
     */
    @Deprecated
    public static IQYPageApi getQYPageModel() {
        return getModule("qypage", IQYPageApi.class);
    }

    /**
     * Rejects a null or non-interface class by reporting to APM and then throwing. The local
     * lookup is returned without checking it against the class; only a missing local module leads
     * to the remote lookup.
     */
    public static <T> T getModule(String moduleName, Class<T> moduleInterfaceClass) {
        if (moduleInterfaceClass == null || !moduleInterfaceClass.isInterface()) {
            APMUtils.reportBizException(
                    new IllegalArgumentException("Invalid module interface class"),
                    "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }
        Object iCommunication = ModuleCenter.getInstance().getModule(moduleName);
        if (iCommunication != null) {
            return (T) iCommunication;
        } else {
            String processName = ModuleCenter.getInstance().findRemoteProcess(moduleName);
            return getRemoteModuleByCable(moduleName, moduleInterfaceClass, processName);
        }
    }

    /**
     * With no process name found, it logs an error and returns EmptyModuleApi's default
     * implementation for the interface instead of calling cable.
     */
    private static <T> T getRemoteModuleByCable(String moduleName, Class<T> moduleInterfaceClass, String processName) {
        // use cable process name
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "invalid process name is empty ! Class=", moduleInterfaceClass.getSimpleName());
            return EmptyModuleApi.newDefaultImplApi(moduleInterfaceClass);
        }
        LogUtils.d(TAG, "getModule#Cable Class=", moduleInterfaceClass.getSimpleName());
        return BizWhitelist.getModule(moduleInterfaceClass, moduleName, processName);
    }

    /**
     * Register a new module.
     *
     * @param moduleName The module name
     */
    public static void registerModule(String moduleName, final ICommunication<? extends ModuleBean>
            iCommunication) {
        // Delegates to ModuleCenter; the same name is also what cable's module fetcher uses for
        // remote callers.
        ModuleCenter.getInstance().registerModule(moduleName, iCommunication);
    }

    public static void unregisterModule(String moduleName) {
        ModuleCenter.getInstance().unregisterModule(moduleName);
    }

    /**
     * Use {@link ModuleManager#registerEventSubscriber(Object)} instead.
     *
     * @param subscriber The subscriber object
     */
    @Deprecated
    public static void registerEvent(Object subscriber) {
        EventBusManager.getInstance().register2(subscriber);
    }

    /**
     * Register an event subscriber(e.g. an activity).
     *
     * @param subscriber The subscriber object
     */
    public static void registerEventSubscriber(Object subscriber) {
        EventBusManager.getInstance().register2(subscriber);
    }

    /**
     * Use {@link ModuleManager#unregisterEventSubscriber(Object)} instead.
     *
     * @param subscriber The subscriber object
     */
    @Deprecated
    public static void unregisterEvent(Object subscriber) {
        EventBusManager.getInstance().unregister2(subscriber);
    }

    /**
     * Unregister an event subscriber(e.g. an already destroyed activity).
     *
     * @param subscriber The subscriber object
     */
    public static void unregisterEventSubscriber(Object subscriber) {
        EventBusManager.getInstance().unregister2(subscriber);
    }

    /**
     * Only for this process: if no message_dispatch module is registered locally, the event is
     * silently dropped.
     */
    public static void postEvent(BaseEventBusMessageEvent event) {
        IMessageDispatchApi api = getLocalModule("message_dispatch");
        if (api != null) {
            api.sendMessage(event);
        }
    }

    /**
     * Sends locally first, then to each remote process listed for message_dispatch; a null list
     * means only local delivery. A listed process with an empty name gets the empty default
     * implementation instead of a cable call.
     */
    public static void postGlobalEvent(BaseEventBusMessageEvent event) {
        postEvent(event);
        List<String> remoteProcesses = ModuleCenter.getInstance().findAllRemoteProcesses("message_dispatch");
        if (remoteProcesses != null) {
            IMessageDispatchApi api;
            for (String processName : remoteProcesses) {
                api = getRemoteModuleByCable("message_dispatch", IMessageDispatchApi.class, processName);
                api.sendMessage(event);
            }
        }
    }

    public static void init(Context context, String processName) {
        init(context, processName, true);
    }

    /**
     * Init default role of module manager.
     *
     * @param context The context of application
     */
    public static void init(Context context, String processName, boolean registerReceiver) {
        sContext = context;
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtil.getProcessNameInner();
        }
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "init, current process name is empty !");
            APMUtils.reportBizException(new IllegalArgumentException("Invalid process name"), "init failed");
        }
        sCurrentProcessName = processName;
        DispatcherReceiver.initAction(sContext.getPackageName());
        // Register main receiver
        if (registerReceiver) {
            registerReceiver(context);
        }
        // Notify sync
        DispatcherReceiver.notifyToSync();
    }

    /**
     * Listens for register, batch-register and sync actions. A failure is only logged in release
     * builds and rethrown in debug builds.
     */
    private static void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DispatcherReceiver.ACTION_MM_REGISTER);
            intentFilter.addAction(DispatcherReceiver.ACTION_MM_REGISTER_BATCH);
            intentFilter.addAction(DispatcherReceiver.ACTION_MM_SYNC);
            IntentUtils.registerReceiverCompat(context, new DispatcherReceiver(), intentFilter);
        } catch (Exception e) {
            LogUtils.e(TAG, "init, registerReceiver failed, error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * Package-private and called by MMInitializer after init. The fetcher serves any module
     * registered in this process to cable requests. The swap wraps a Callback as a ResultCallback,
     * and swapBack wraps any ResultCallback as a Callback, mapping success and failure one to one.
     */
    static void initCable() {
        CableConfig.setModuleFetcher(new CableConfig.ModuleFetcher2() {
            @Override
            public Object getModule(String moduleName) {
                return ModuleCenter.getInstance().getModule(moduleName);
            }
        });
        CableConfig.setCallbackSwap(new CableConfig.SwapCallback() {
            @Override
            public ResultCallback swap(final Object originalCallback) {
                if (originalCallback instanceof Callback) {
                    return new ResultCallback() {
                        final Callback callback = (Callback) originalCallback;

                        @Override
                        public void callback(Object result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFail(Object error) {
                            callback.onFail(error);
                        }
                    };
                }
                // Objects that are not a Callback are not converted and yield null.
                return null;
            }

            @Override
            public Callback swapBack(final ResultCallback originalCallback) {
                return new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        originalCallback.callback(result);
                    }

                    @Override
                    public void onFail(Object error) {
                        originalCallback.onFail(error);
                    }
                };
            }
        });
    }

    @Deprecated
    public static ILogger sLogger = new DefaultLogger();
}
