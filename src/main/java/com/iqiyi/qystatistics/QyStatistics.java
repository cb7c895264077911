package com.iqiyi.qystatistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.iqiyi.qystatistics.core.AppInitializer;
import com.iqiyi.qystatistics.manager.ActivityTracker;
import com.iqiyi.qystatistics.manager.AutoLifecycleCallbacks;
import com.iqiyi.qystatistics.manager.ConfigManager;
import com.iqiyi.qystatistics.manager.IQyStatisticsVersionHook;
import com.iqiyi.qystatistics.manager.IQyStatisticsVideoHook;
import com.iqiyi.qystatistics.manager.ISpControl;
import com.iqiyi.qystatistics.manager.NetworkClientHolder;
import com.iqiyi.qystatistics.manager.SpControlHolder;
import com.iqiyi.qystatistics.manager.StartupTask;
import com.iqiyi.qystatistics.manager.VersionHookHolder;
import com.iqiyi.qystatistics.model.Gps;
import com.iqiyi.qystatistics.model.ReportConfig;
import com.iqiyi.qystatistics.model.StringValue;
import com.iqiyi.qystatistics.network.INetworkClient;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static entry point for the component; all state is static, so one configuration is shared by the
 * whole process.
 */
public class QyStatistics {
    /**
     * Flipped once by compareAndSet in initialize; every tracking method checks it, so calls made
     * before initialization are silently dropped.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds only what setDebug writes; initialize passes its debug argument to ConfigManager and
     * never sets this field.
     */
    private static boolean debug = false;
    /**
     * Read once inside initialize, so setIsAutoLifecycle only has an effect when it is called
     * before the first initialize.
     */
    private static boolean autoLifecycle = true;
    private static boolean irsVideoPost = true;
    /**
     * When set, the hook is asked first for each video event; if it returns true the built-in
     * tracking is skipped.
     */
    private static IQyStatisticsVideoHook videoHook;

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     */
    public static void initialize(Application application) {
        // 30 is the default sid expiry in seconds, shared by every overload that takes no expire
        // argument.
        initialize(application, 30, false);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param debug 是否启用debug模式
     */
    public static void initialize(Application application, boolean debug) {
        initialize(application, 30, debug);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param expire 超过多少秒浪起之后需要重新生成sid
     */
    public static void initialize(Application application, int expire) {
        initialize(application, expire, false);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param expire 超过多少秒浪起之后需要重新生成sid
     * @param debug 是否启用debug模式
     */
    public static void initialize(Application application, int expire, boolean debug) {
        initialize(application, expire, debug, ConfigManager.DEFAULT_REPORT_CONFIGS);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param expire 超过多少秒浪起之后需要重新生成sid
     * @param reportConfigList 日志上报的配置信息
     */
    public static void initialize(Application application, int expire, List<ReportConfig> reportConfigList) {
        initialize(application, expire, false, reportConfigList);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param debug 是否启用debug模式
     * @param reportConfigList 日志上报的配置信息
     */
    public static void initialize(Application application, boolean debug, List<ReportConfig> reportConfigList) {
        initialize(application, 30, debug, reportConfigList);
    }

    /**
     * 当使用本组件的时候，只有调用初始化函数，才能真正的开启本组件的逻辑
     * @param application Application 上下文
     * @param expire 超过多少秒浪起之后需要重新生成sid
     * @param debug 是否启用debug模式
     * @param reportConfigList 日志上报的配置信息
     */
    public static void initialize(Application application, int expire, boolean debug, List<ReportConfig> reportConfigList) {
        // compareAndSet lets only the first caller run the setup, even under concurrent calls;
        // later calls with other arguments are ignored, not applied.
        if (initialized.compareAndSet(false, true)) {
            // AppInitializer runs before ConfigManager, and ConfigManager.init before prepare; the
            // callbacks and StartupTask come after configuration is in place.
            AppInitializer.init(application);

            // 初始化准备
            ConfigManager.init(application, expire, debug, reportConfigList);
            ConfigManager.prepare(application);

            // 注册生命周期监听回调
            if (isAutoLifecycle()) {
                // A fresh callbacks object is registered only here, and this block runs once, so
                // lifecycle events are never counted twice by this path.
                application.registerActivityLifecycleCallbacks(new AutoLifecycleCallbacks());
            }

            // 启动预热时的任务
            StartupTask.start(application);
        }
    }

    /**
     * 在指定活动的 Activity 的 onResumed() 生命周期当中主动调用本方法
     * @param activity 指定的 Activity
     */
    public static void onActivityResumed(Activity activity) {
        // getLocalClassName serves as the default page name; a null activity throws here before
        // the initialization check.
        onActivityResumed(activity, activity.getLocalClassName());
    }

    /**
     * 在指定的 Context 环境的 onResumed() 生命周期当中主动调用本方法，按照这样的设计，
     * Activity、Fragment、View 都是可以很方便的进行调用，对于页面名称，可以填入希望定义的名称
     * @param context 指定的 Context 环境
     * @param pageName 希望命名的页面名称
     */
    public static void onActivityResumed(Context context, String pageName) {
        // Before initialization this does nothing, without error or queueing.
        if (isInited()) {
            ActivityTracker.onPageResumed(context, pageName);
        }
    }

    /**
     * 在指定的 Context 环境的 onResumed() 生命周期当中主动调用本方法，按照这样的设计，
     * Activity、Fragment、View 都是可以很方便的进行调用，对于页面名称和分页，可以填入希望定义的名称
     * @param context 指定的 Context 环境
     * @param pageName 希望命名的页面名称
     * @param tabName 希望命名的页面分页名称
     */
    public static void onActivityResumed(Context context, String pageName, String tabName) {
        if (isInited()) {
            ActivityTracker.onTabResumed(context, pageName, tabName);
        }
    }

    /**
     * 在指定活动的 Activity 的 onPaused() 生命周期当中主动调用本方法
     * @param activity 指定的 Activity
     */
    public static void onActivityPaused(Activity activity) {
        // Uses the same default page name as onActivityResumed(Activity), so resume and pause
        // events pair up for the same page.
        onActivityPaused(activity, activity.getLocalClassName());
    }

    /**
     * 在指定的 Context 环境的 onPaused() 生命周期当中主动调用本方法，按照这样的设计，
     * Activity、Fragment、View 都是可以很方便的进行调用，对于页面名称，可以填入希望定义的名称
     * @param context 指定的 Context 环境
     * @param pageName 希望命名的页面名称
     */
    public static void onActivityPaused(Context context, String pageName) {
        if (isInited()) {
            ActivityTracker.onPagePaused(context, pageName);
        }
    }

    /**
     * 在指定的 Context 环境的 onPaused() 生命周期当中主动调用本方法，按照这样的设计，
     * Activity、Fragment、View 都是可以很方便的进行调用，对于页面名称和分页，可以填入希望定义的名称
     * @param context 指定的 Context 环境
     * @param pageName 希望命名的页面名称
     * @param tabName 希望命名的页面分页名称
     */
    public static void onActivityPaused(Context context, String pageName, String tabName) {
        if (isInited()) {
            ActivityTracker.onTabPaused(context, pageName, tabName);
        }
    }

    /**
     * 设定保存的时间，一般配合长时间在应用内的片段使用，即存在APP用户长时间在A页面
     * 但是不经过resume方法退出的情况，这个时候，直接调用 ActivityTracker 暴露的
     * saveTime() 方法即可
     * @param context 指定的 Context 环境
     */
    public static void saveTime(Context context) {
        if (isInited()) {
            ActivityTracker.saveTime(context);
        }
    }

    /**
     * 判断并且发送前后两个 Fragment 用来发送切换的 Fragment 调用函数
     * @param context 指定的 Context 环境
     */
    public static void onFragmentChanged(Context context) {
        // Same effect as saveTime; nothing about the two fragments is passed on.
        if (isInited()) {
            ActivityTracker.saveTime(context);
        }
    }

    /**
     * 设置网络的请求客户端
     * @param networkClient 网络的请求客户端
     */
    public static void setNetworkClient(INetworkClient networkClient) {
        // Stored regardless of initialization state, so it may be set before or after initialize.
        NetworkClientHolder.setClient(networkClient);
    }

    /**
     * 设置宿主版本信息的获取接口
     * @param versionHook 宿主版本信息的获取接口的回调
     */
    public static void setVersionHook(IQyStatisticsVersionHook versionHook) {
        VersionHookHolder.setHook(versionHook);
    }

    /**
     * 用来发送开始播放视频的统计事件记录，用于追踪当前 Activity 的播放视频事件，并且判断是否发送 pUpdate
     * @param context 指定的 Context 环境
     * @param tabName 视频所在的页面分页名称
     * @param videoName 视频的名称
     * @param tvid 视频的全局唯一 tv ID
     * @param vid 视频的全局唯一视频 ID
     */
    public static void videoStart(Context context, String tabName, String videoName, String tvid, String vid) {
        // A hook that returns true suppresses both the saveTime call and the video event; a hook
        // that returns false still lets default tracking run.
        boolean handled = videoHook != null && videoHook.videoStart(context, tabName, videoName, tvid, vid);
        if (!handled && isInited()) {
            // Time for the current page is saved before the video event is recorded.
            ActivityTracker.saveTime(context);
            ActivityTracker.videoStart(context, tabName, videoName, tvid, vid);
            // When irsVideoPost is true, postIrsVideo is sent in addition to videoStart, not in
            // its place.
            if (isIrsVideoPost()) {
                ActivityTracker.postIrsVideo(context, videoName);
            }
        }
    }

    /**
     * 用来发送开始播放视频的统计事件记录，用于追踪当前 Activity 的播放视频事件，并且判断是否发送 pUpdate
     * @param context 指定的 Context 环境
     * @param tabName 视频所在的页面分页名称
     * @param videoName 视频的名称
     * @param tvid 视频的全局唯一 tv ID
     * @param vid 视频的全局唯一视频 ID
     * @param contentType 视频类型 --- y: 点播 l: 直播（必传）
     * @param cid 主频道（必传）
     */
    public static void videoStart(Context context, String tabName, String videoName, String tvid, String vid, String contentType, String cid) {
        // Same hook and fallback rule as the five-argument videoStart, with contentType and cid
        // passed through.
        boolean handled = videoHook != null && videoHook.videoStart(context, tabName, videoName, tvid, vid, contentType, cid);
        if (!handled && isInited()) {
            ActivityTracker.saveTime(context);
            ActivityTracker.videoStart(context, tabName, videoName, tvid, vid, contentType, cid);
            if (isIrsVideoPost()) {
                ActivityTracker.postIrsVideo(context, videoName);
            }
        }
    }

    /**
     * 用来发送切换播放视频的统计事件记录，用于追踪当前 Activity 的播放视频事件，并且判断是否发送 pUpdate
     * @param context 指定的 Context 环境
     * @param tabName 视频所在的页面分页名称
     * @param videoName 视频的名称
     * @param tvid 视频的全局唯一 tv ID
     * @param vid 视频的全局唯一视频 ID
     * @param playTimeMills 视频播放时长, 毫秒
     */
    public static void videoEnd(Context context, String tabName, String videoName, String tvid, String vid, long playTimeMills) {
        // videoEnd never posts the irs video event; only the start methods do.
        boolean handled = videoHook != null && videoHook.videoEnd(context, tabName, videoName, tvid, vid, playTimeMills);
        if (!handled && isInited()) {
            ActivityTracker.saveTime(context);
            ActivityTracker.videoEnd(context, tabName, videoName, tvid, vid, playTimeMills);
        }
    }

    /**
     * 用来发送切换播放视频的统计事件记录，用于追踪当前 Activity 的播放视频事件，并且判断是否发送 pUpdate
     * @param context 指定的 Context 环境
     * @param tabName 视频所在的页面分页名称
     * @param videoName 视频的名称
     * @param tvid 视频的全局唯一 tv ID
     * @param vid 视频的全局唯一视频 ID
     * @param contentType 视频类型 --- y: 点播 l: 直播（必传）
     * @param cid 主频道（必传）
     * @param playTimeMills 视频播放时长, 毫秒
     */
    public static void videoEnd(Context context, String tabName, String videoName, String tvid, String vid, long playTimeMills, String contentType, String cid) {
        boolean handled = videoHook != null && videoHook.videoEnd(context, tabName, videoName, tvid, vid, playTimeMills, contentType, cid);
        if (!handled && isInited()) {
            ActivityTracker.saveTime(context);
            ActivityTracker.videoEnd(context, tabName, videoName, tvid, vid, playTimeMills, contentType, cid);
        }
    }

    /**
     * 获取当前的 Sid 值
     * @param context 指定的 Context 环境
     * @return String 返回当前的 Sid 值
     */
    public static String getSid(Context context) {
        // Not guarded by isInited, so this can be called before initialize.
        return ConfigManager.getSid(context);
    }

    /**
     * 获取当前的 Sid 时间
     * @param context 指定的 Context 环境
     * @return String 返回当前的 Sid 时间
     */
    public static String getSidTime(Context context) {
        return ConfigManager.getSidTime(context);
    }

    /**
     * 设定当前的 deviceId 的值
     * @param deviceId 设定的 deviceId 的值
     */
    public static void setDeviceId(String deviceId) {
        // Fixed values are wrapped in StringValue, so ConfigManager sees only the
        // IQyStatisticsValue form.
        setDeviceId(new StringValue(deviceId));
    }

    /**
     * 设定当前的 deviceId 的实现接口
     * @param deviceIdValue 设定的 deviceId 的实现接口的回调
     */
    public static void setDeviceId(IQyStatisticsValue<String> deviceIdValue) {
        ConfigManager.setDeviceId(deviceIdValue);
    }

    /**
     * 设定当前的 openUdid 的值
     * @param openUdid 设定的 openUdid 的值
     */
    public static void setOpenUdid(String openUdid) {
        setOpenUdid(new StringValue(openUdid));
    }

    /**
     * 设定当前的 openUdid 的实现接口
     * @param openUdidValue 设定的 openUdid 的实现接口的回调
     */
    public static void setOpenUdid(IQyStatisticsValue<String> openUdidValue) {
        ConfigManager.setOpenUdid(openUdidValue);
    }

    /**
     * 设定当前的 ChannelKey 的值
     * @param channelKey 设定的 ChannelKey 的值
     */
    public static void setChannelKey(String channelKey) {
        ConfigManager.setChannelKey(new StringValue(channelKey));
    }

    /**
     * 设定当前的 ChannelKey 的实现接口
     * @param channelKeyValue 设定的 ChannelKey 的实现接口的回调
     */
    public static void setChannelKey(IQyStatisticsValue<String> channelKeyValue) {
        ConfigManager.setChannelKey(channelKeyValue);
    }

    /**
     * 设定当前的 PackageName 的实现接口
     * @param packageName 设定的 PackageName 的实现接口的回调
     */
    public static void setPackageName(IQyStatisticsValue<String> packageName) {
        ConfigManager.setPackageName(packageName);
    }

    /**
     * 设定当前的 PackageName 的值
     * @param packageName 设定的 PackageName 的值
     */
    public static void setPackageName(String packageName) {
        ConfigManager.setPackageName(new StringValue(packageName));
    }

    /**
     * 设定当前的 AppVersion 的实现接口
     * @param appVersion 设定的 AppVersion 的实现接口的回调
     */
    public static void setAppVersion(IQyStatisticsValue<String> appVersion) {
        ConfigManager.setAppVersion(appVersion);
    }

    /**
     * 设定当前的 AppVersion 的值
     * @param appVersion 设定的 AppVersion 的值
     */
    public static void setAppVersion(String appVersion) {
        ConfigManager.setAppVersion(new StringValue(appVersion));
    }

    /**
     * 设定当前的 IsPlugin 的值
     * @param isPlugin 设定的 IsPlugin 的值
     */
    public static void setIsPlugin(String isPlugin) {
        ConfigManager.setIsPlugin(new StringValue(isPlugin));
    }

    /**
     * 设定当前的 IsPlugin 的实现接口
     * @param isPlugin 设定的 IsPlugin 的实现接口的回调
     */
    public static void setIsPlugin(IQyStatisticsValue<String> isPlugin) {
        ConfigManager.setIsPlugin(isPlugin);
    }

    /**
     * 设定当前的 GPS 的实现接口
     * @param gps 设定的 GPS 的实现接口的回调
     */
    public static void setGps(IQyStatisticsValue<Gps> gps) {
        ConfigManager.setGps(gps);
    }

    /**
     * 设定当前的 SharedPreferences 的控制接口
     * @param spControl 设定的 SharedPreferences 的控制接口的回调
     */
    public static void setSpControl(ISpControl spControl) {
        SpControlHolder.setSpControl(spControl);
    }

    /**
     * 判断当前组件是否已经经过初始化方法进行初始化
     * @return 返回布尔值
     */
    public static boolean isInited() {
        // Turns true at the start of initialize, before setup finishes, so another thread can see
        // true while setup is still running.
        return initialized.get();
    }

    /**
     * 判断当前组件的 Debug 模式是否进行开启
     * @return 返回布尔值
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 提供开关方法用来控制是否将组件的 Debug 模式进行开启
     * @param debug 是否将组件的 Debug 模式进行开启的开关
     */
    public static void setDebug(boolean debug) {
        // Can be changed at any time, independent of initialization.
        QyStatistics.debug = debug;
    }

    /**
     * 判断当前组件的 AutoLifecycle 模式是否进行开启
     * @return 返回布尔值
     */
    public static boolean isAutoLifecycle() {
        return autoLifecycle;
    }

    /**
     * 提供开关方法用来控制是否将组件的 AutoLifecycle 模式进行开启
     * @param autoLifecycle 是否将组件的 AutoLifecycle 模式进行开启的开关
     */
    public static void setIsAutoLifecycle(boolean autoLifecycle) {
        QyStatistics.autoLifecycle = autoLifecycle;
    }

    /**
     * 判断当前组件播放视频完成后是上报pUpdate，还是irsVideoPost
     * @return true--iqy_video_post false--pUpdate
     */
    public static boolean isIrsVideoPost() {
        return irsVideoPost;
    }

    /**
     * 提供开关方法用来控制是否将组件的播放视频完成后发的事件
     * @param irsVideoPost true--iqy_video_post false--pUpdate
     */
    public static void setIrsVideoPost(boolean irsVideoPost) {
        QyStatistics.irsVideoPost = irsVideoPost;
    }

    /**
     * 提供接口回调劫持视频播放事件
     * @param videoHook 视频播放事件hook
     */
    public static void setVideoHook(IQyStatisticsVideoHook videoHook) {
        // Null removes the hook and restores default tracking for every video event.
        QyStatistics.videoHook = videoHook;
    }
}
