/*
 * Keeps a process-wide registry from module names to ICommunication instances and routes integer
 * events to the modules registered for them. getModule checks the mModules cache, then asks
 * ModuleCenter's provider and caches a hit, and otherwise falls back to null, the passport
 * placeholder or a new EmptyCommunication. registerEvent and unregisterEvent maintain mEventPool,
 * which notifyEvent reads to build one ModuleBean per listening module and deliver it on the main
 * thread. init stores the process role, reconnect limit and context and may start binding to the
 * host process; the EventBus methods forward to EventMetroManager.
 */
package org.velreren.video.module.icommunication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import keep.KeepAnnotation;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventMetroManager;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.icommunication.empty.PassportEmptyModule;
import org.velreren.video.module.icommunication.ipc.HostServiceManager;
import org.velreren.video.module.icommunication.ipc.ProcessUtil;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.IModuleProvider;
import org.velreren.video.module.v2.MMConfigHolder;
import org.velreren.video.module.v2.internal.ModuleCenter;

@KeepAnnotation
public class ModuleManager {

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely when this nested
     * class is first initialised by getInstance.
     */
    private static class ModuleManagerHolder {
        private final static ModuleManager instance = new ModuleManager();
    }

    public final static String TAG = "ModuleManager";
    /**
     * 存储模块
     */
    private ConcurrentHashMap<String, ICommunication> mModules = new ConcurrentHashMap<>(MMConfigHolder.sInitCapacity);

    /**
     * Only stored and read through its accessor pair; nothing in this class branches on it.
     */
    private boolean isUseEventMetroForBiz;
    /**
     * 存储所有事件，以及注册的Module名称。
     * 通过该结构可以方便的操作注册Module的Callback<br>
     * 结构如下所示：<br>
     * EventId:{"module1_name":"clazz","module2_name":"clazz"...}<br>
     * EventId:{"module1_name":"clazz","module2_name":"clazz"...}<br>
     * ......<br>
     */
    private ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>> mEventPool = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, ICommunication> availableModules = new ConcurrentHashMap<>();

    /**
     * UI thread
     */
    private Handler mMainHandler;
    /**
     * Process name given to init; getProcessName fills it lazily from ProcessUtil when it is empty
     * or null.
     */
    private String mProcessName;

    /**
     * Application context set by init or setGlobalContext; it stays null until one of them runs.
     */
    private Context mGlobalContext;

    private boolean isHostProcess;

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance;
    }

    /**
     * Handler on the main looper, so notifyEvent delivers beans on the UI thread whatever thread
     * calls it.
     */
    private ModuleManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化模块通信框架
     * @param processName 当前进程名
     * @param isHost 是否主进程
     * @param retry 进程间通信断链后重连次数
     * @param bindService 是否绑定主进程服务
     */
    public void init(Application application, String processName, boolean isHost, int retry, boolean bindService) {
        // The reconnect limit is written to HostServiceManager before setGlobalContext may start
        // the host-service binding.
        setProcessName(processName);
        setIsHostProcess(isHost);
        setBindServiceRetryTime(retry);
        // Prefers the application context; if that is null the Application itself, which is also a
        // Context, is stored.
        if (application.getApplicationContext() != null) {
            setGlobalContext(application.getApplicationContext(), bindService);
        } else {
            setGlobalContext(application, bindService);
        }
    }

    /**
     * Removes only the cached instance; a later getModule with the same name asks ModuleCenter
     * again and may register it anew. Empty or null names are ignored.
     */
    public void unregisterModule(String str) {
        if (!TextUtils.isEmpty(str)) {
            LogUtils.v(TAG, "ModuleManager->unregisterModule:", str);
            mModules.remove(str);
        }
    }

    /**
     * 注册模块。
     */
    public void registerModule(String str, ICommunication module) {
        // Null modules and empty names are skipped; an existing entry under the same name is
        // replaced.
        if (!TextUtils.isEmpty(str) && module != null) {
            LogUtils.d(TAG, "ModuleManager->registerModule: ", str);
            mModules.put(str, module);
        }
    }

    public boolean isHostProcess() {
        return isHostProcess;
    }

    public void setIsHostProcess(boolean isHostProcess) {
        this.isHostProcess = isHostProcess;
    }

    /**
     * The looked-up name is kept in mProcessName, so ProcessUtil is queried only while the stored
     * name is empty.
     */
    public String getProcessName() {
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = ProcessUtil.getProcessNameInner();
        }
        return mProcessName;
    }

    public void setProcessName(String processName) {
        mProcessName = processName;
    }

    /**
     * Resolves in three steps: the cache, then ModuleCenter's provider (caching a hit), then a
     * fallback. When fail-fast is configured, a missing non-empty name throws
     * IllegalStateException; otherwise "passport" gets the PassportEmptyModule singleton, and
     * other names get null if needNullInstance is true, else a new EmptyCommunication. An empty
     * name never throws and skips the passport case. Example: getModule("share", true) with no
     * cache entry and no provider returns null unless fail-fast is on.
     */
    public <T extends ModuleBean> ICommunication<T> getModule(String str, boolean needNullInstance) {
        if (!TextUtils.isEmpty(str)) {
            LogUtils.d(TAG, "ModuleManager->getModule: ", str);
            ICommunication<T> icommunication = mModules.get(str);
            if (icommunication == null) {
                IModuleProvider moduleProvider = ModuleCenter.getInstance().getModuleProvider(str);
                if (moduleProvider != null) {
                    // The provider is looked up and queried with the same name; its result is
                    // unchecked-cast to the caller's bean type.
                    icommunication = (ICommunication<T>) moduleProvider.get(str);
                }
                if (icommunication != null) {
                    // Once cached, later lookups skip ModuleCenter until unregisterModule removes
                    // the entry.
                    registerModule(str, icommunication);
                } else {
                    if (MMConfigHolder.sFailFast) {
                        throw new IllegalStateException(str + " module not found !");
                    }

                    // Checked before needNullInstance, so passport never yields null even when the
                    // caller asks for it; the singleton is not cached, so each call retries the
                    // provider first.
                    if ("passport".equals(str)) {
                        return (ICommunication<T>) (ICommunication) PassportEmptyModule.get();
                    }

                    if (needNullInstance) {
                        return null;
                    }
                    // A fresh placeholder per call, also not cached.
                    return new EmptyCommunication<>();
                }
            }
            return icommunication;
        } else {
            LogUtils.e(TAG, "ModuleManager->getModule fail: ", str);
            if (needNullInstance) {
                return null;
            }
            return new EmptyCommunication<>();
        }
    }

    /**
     * 获取插件模块
     */
    public <T extends ModuleBean> ICommunication<T> getPluginModule() {
        // Every named getter passes needNullInstance as false, so a missing module yields a
        // placeholder rather than null.
        return getModule("plugins", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDeliverModule() {
        return getModule("deliver", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayerModule() {
        return getModule("player", false);
    }

    public <T extends ModuleBean> ICommunication<T> getCollectionModule() {
        return getModule("collection", false);
    }

    /**
     * 获取下载业务api模块
     */
    @Deprecated
    public <T extends ModuleBean> org.velreren.video.module.api.download.IDownloadApi getDownloadApiModule() {
        // Delegates to the v2 ModuleManager instead of getModule; the type parameter T plays no
        // part in the result.
        return org.velreren.video.module.v2.ModuleManager.getDownloadModule();
    }

    @Deprecated
    public <T extends ModuleBean> org.velreren.video.module.api.qypage.IQYPageApi getQYPageApiModule() {
        return org.velreren.video.module.v2.ModuleManager.getQYPageModel();
    }

    public <T extends ModuleBean> ICommunication<T> getDownloadModule() {
        return getModule("download", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport", false);
    }

    public <T extends ModuleBean> ICommunication<T> getShareModule() {
        return getModule("share", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDanmakuModule() {
        return getModule("danmaku", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDebugCenterModule() {
        return getModule("debug_center", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPayModule() {
        return getModule("pay", false);
    }

    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("qiyi_client", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPlayRecordModule() {
        return getModule("playrecord", false);
    }

    @Deprecated
    public <T extends ModuleBean> ICommunication<T> getQYPageModule() {
        return getModule("qypage", false);
    }

    public <T extends ModuleBean> ICommunication<T> getTrafficForPluginModule() {
        return getModule("traffic_for_plugin", false);
    }

    public <T extends ModuleBean> ICommunication<T> getTrafficModule() {
        return getModule("traffic", false);
    }

    public <T extends ModuleBean> ICommunication<T> getPaoPaoModule() {
        return getModule("paopao", false);
    }

    public <T extends ModuleBean> ICommunication<T> getDlanModule() {
        return getModule("qy_dlan_module", false);
    }

    public <T extends ModuleBean> ICommunication<T> getInitLoginModule() {
        return getModule("initlogin", false);
    }

    public <T extends ModuleBean> ICommunication<T> getFingerPrintModule() {
        return getModule("fingerprint", false);
    }


    /**
     * 获取插件中心模块
     */
    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter", false);
    }

    public <T extends ModuleBean> ICommunication<T> getAIVoiceModule() {
        return getModule("aivoice", false);
    }

    public <T extends ModuleBean> ICommunication<T> getFinanceModule() {
        return getModule("finance", false);
    }

    public <T extends ModuleBean> ICommunication<T> getMyMainModule() {
        return getModule("mymain", false);
    }

    /**
     * 获取下载服务模块
     */
    public <T extends ModuleBean> ICommunication<T> getDownloadServiceModule() {
        return getModule("download_service", false);
    }

    public <T extends ModuleBean> ICommunication<T> getMessageDispatchModule() {
        return getModule("message_dispatch", false);
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    public boolean isUseEventMetroForBiz() {
        return isUseEventMetroForBiz;
    }

    public void setUseEventMetroForBiz(boolean useEventMetroForBiz) {
        isUseEventMetroForBiz = useEventMetroForBiz;
    }

    /**
     * Writes a static field of HostServiceManager, so the limit applies to the whole process.
     */
    public void setBindServiceRetryTime(int maxTime) {
        HostServiceManager.sMaxReconnectTimes = maxTime;
    }

    /**
     * The context is stored in every case; binding starts only when bindService is true, and this
     * listener overrides only onSuccess, which just logs.
     */
    public void setGlobalContext(Context context, boolean bindService) {
        mGlobalContext = context;
        if (bindService) {
            HostServiceManager.getInstance()
                    .connectToHostProcess(new HostServiceManager.IBindHostServiceListener() {
                        @Override
                        public void onSuccess() {
                            // Reads the field directly, so it logs null if no name was set and
                            // getProcessName has not filled it.
                            LogUtils.v("BaseCommunication", "setGlobalContext: ", mProcessName,
                                    " bind host Process Success！");
                        }
                    });
        }
    }

    /**
     * 注册事件，事件通知时通过clazz构造ModuleBean并发送给对应模块。
     * @param event 事件id
     * @param key modulename
     * @param clazz 调用Module的回调类
     */
    synchronized void registerEvent(int event, String key, Class<? extends ModuleBean> clazz) {
        // Synchronized on this instance together with unregisterEvent and notifyEvent, so creating
        // a per-event map cannot race. The first registration wins: repeating the same event and
        // key keeps the original class. Empty keys are ignored, and a null clazz makes
        // ConcurrentHashMap.put throw NullPointerException.
        if (!TextUtils.isEmpty(key)) {
            Map<String, Class<? extends ModuleBean>> clsMap = mEventPool.get(event);
            if (clsMap != null) {
                if (!clsMap.containsKey(key)) {
                    clsMap.put(key, clazz);
                    LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", key, ",event:", event, ",size:", clsMap.size());
                }
            } else {
                // The inner map is created on the first registration for this event id and is
                // never removed, even after unregisterEvent empties it.
                clsMap = new ConcurrentHashMap<>();
                clsMap.put(key, clazz);
                mEventPool.put(event, clsMap);
                LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", key, ",event:", event, ",size:", 1);
            }
        }
    }

    synchronized void unregisterEvent(int event, String key) {
        // Removes at most the one entry whose key equals the name; an unknown event or name leaves
        // the pool unchanged.
        if (!TextUtils.isEmpty(key)) {
            LogUtils.i(TAG, "ModuleManager->start unregisterEvetn...");
            Map<String, Class<? extends ModuleBean>> clsMap = mEventPool.get(event);
            if (clsMap != null) {
                Iterator<Map.Entry<String, Class<? extends ModuleBean>>> iterator = clsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (key.equals(iterator.next().getKey())) {
                        iterator.remove();
                        LogUtils.v(TAG, "ModuleManager->unregister success!");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same delivery as the two-argument form, with null event data on every bean.
     */
    synchronized public void notifyEvent(int event) {
        notifyEvent(event, null);
    }

    synchronized public void notifyEvent(final int event, final Parcelable data) {
        // Events with no registrations are ignored. Each module is resolved now, on the caller's
        // thread, which may create and cache it through ModuleCenter or throw under fail-fast,
        // while building and sending the bean are posted to the main thread and happen later.
        Map<String, Class<? extends ModuleBean>> clsMap = mEventPool.get(event);
        if (clsMap != null) {
            for (final Map.Entry<String, Class<? extends ModuleBean>> entry : clsMap
                    .entrySet()) {
                final String moduleName = entry.getKey();
                final ICommunication icommunication = getModule(moduleName, false);
                if (icommunication != null) {
                    LogUtils.v(TAG, "ModuleManager->notifyEvent success! and moduleName is:", moduleName);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Class<? extends ModuleBean> cls = entry.getValue();
                            try {
                                // Each bean class needs a constructor taking one int;
                                // setAccessible allows it to be private. The event id is ORed with
                                // 0xC00000 first, so event 5 is passed as 0xC00005.
                                Constructor constructor = cls.getDeclaredConstructor(int.class);
                                constructor.setAccessible(true);
                                ModuleBean moduleBean = (ModuleBean)constructor.newInstance(event | 0xC00000);
                                moduleBean.setEventData(data);
                                icommunication.sendDataToModule(moduleBean);
                            } catch (Exception e) {
                                // Errors are printed and swallowed; each module has its own posted
                                // task, so one failure does not block the others.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * EventBus输出的EventIndex
     * @param eventIndex
     */
    public void addEventIndex(SubscriberInfoIndex eventIndex) {
        // Forwards to EventMetroManager, as the methods below do; ModuleManager keeps no
        // EventMetro state of its own.
        EventMetroManager.getInstance().addEventIndex(eventIndex);
    }

    /**
     * EventBus初始化必须参数
     * @param appName
     * @param channelName
     */
    public void initEventMetro(String appName, String channelName) {
        EventMetroManager.getInstance().initEventMetro(appName, channelName);
    }
    /**
     * EventBus注册Lifecycle回调
     */
    public void registerLifecycle(Application application) {
        EventMetroManager.getInstance().registerLifecycle(application);
    }

    /**
     * EventBus注册Module
     * @param subscriber
     */
    public void registerSubscriber(ICommunication subscriber) {
        EventMetroManager.getInstance().registerSubscriber(subscriber);
    }

    /**
     * EventBus通知Module
     * @param event 通知参数
     */
    public void sendEvent(Object event) {
        EventMetroManager.getInstance().sendEvent(event);
    }

    public void registerLifecycle(Application application, Application.ActivityLifecycleCallbacks callbacksObject) {
        EventMetroManager.getInstance().registerLifecycle(application, callbacksObject);
    }
}
