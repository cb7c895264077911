/*
 * Process-wide router that turns a URL or a prepared QYIntent into an activity launch. A URL start
 * first asks RouteCenter to resolve it. Both paths then run the one-time setup tasks, let each
 * registered interceptor veto the route, and have RouteCenter transform the QYIntent. They then
 * either build an Android Intent and launch it or, for extend-type intents, pass a JSON registry
 * entry to the first business handler that accepts it. Callbacks hear notFound, error, beforeOpen
 * and afterOpen along the way. init should come first, since mBaseContext is null until then and
 * several paths launch or report through it.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import bizrouter.BizExtendHandler;

import dynamicrouter.DynamicRouter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import keep.KeepAnnotation;

import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.utils.Logger2;

import router.registry.RegistryJsonCodec;

import app.router.RouterSwitchConfig;

import router.rule.RouteRuleValidator;

/**
 * this is activity router,you can use it to start activity
 */
@KeepAnnotation
public class ActivityRouter {

    /**
     * Not final: init overwrites it whenever it is given a non-empty scheme.
     */
    public static String DEFAULT_SCHEME = "iqiyi";

    public static String DEFAULT_REGISTER = DEFAULT_SCHEME + "://router/";

    /**
     * Extras key under which an extend-type QYIntent carries its registry entry as JSON, read by
     * handleExtendBizRoute.
     */
    public static final String REG_KEY = "reg_key";

    private static final String TAG = "ActivityRouter";

    private Context mBaseContext;
    /**
     * Guards mBaseContext so that only the first init call with a non-null context sets it.
     */
    private boolean isInit = false;
    /**
     * Copy-on-write lists let start iterate a snapshot while other threads add interceptors or
     * handlers.
     */
    private List<IRouteInterceptor> mRouteInterceptors = new CopyOnWriteArrayList<>();

    private List<BizExtendHandler> mBizHandlerList = new CopyOnWriteArrayList<>();

    private DynamicRouter mDynamicRouter;
    private boolean mMultipleTaskFlag = false;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is created once across threads.
     */
    private static class InstanceHolder {
        private final static ActivityRouter instance = new ActivityRouter();
    }

    private ActivityRouter() {
    }

    public static ActivityRouter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * set the scheme OF APP ，default is iqiyi
     * <p>
     * 设置路由的协议 ，默认 iqiyi
     * </p>
     *
     * @param scheme 协议名
     */
    public static void setDefaultRegister(String scheme) {
        DEFAULT_REGISTER = scheme + "://router/";
    }

    /**
     * init activity router ，default scheme is iqiyi
     * <p>
     * 初始化路由
     * </p>
     *
     * @param context 上下文
     * @param scheme  协议key
     */
    public void init(Context context, String scheme) {
        // A null context returns early, so the scheme is not applied either.
        if (context == null) {
            return;
        }
        // The scheme is applied on every call, even after init. It is pushed to RouteCenter and to
        // the register prefix together so the two agree.
        if (!TextUtils.isEmpty(scheme)) {
            DEFAULT_SCHEME = scheme;
            RouteCenter.getInstance().setRegisterScheme(scheme);
            setDefaultRegister(scheme);
        }
        if (!isInit) {
            // Keeps the application context rather than the passed one, so the singleton never
            // holds an activity. Later calls with another context are ignored.
            mBaseContext = context.getApplicationContext();
            isInit = true;
        }

    }

    /**
     * init the activity router
     * <p>
     * 初始化router
     * </p>
     *
     * @param context context
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        if (!isInit) {
            mBaseContext = context.getApplicationContext();
            isInit = true;
        }
    }

    /**
     * 注册外部业务扩展处理器
     *
     * @param handler
     */
    public void registerExtendBizRouter(BizExtendHandler handler) {
        // Null handlers are accepted here and skipped by handleExtendBizRoute. Handlers are asked
        // in registration order.
        mBizHandlerList.add(handler);
    }

    /**
     * 添加业务扩展router
     *
     * @param bizHandlerList
     */
    public void initExtendBizRouters(List<BizExtendHandler> bizHandlerList) {
        // Appends after any handlers already registered; a null list makes addAll throw
        // NullPointerException.
        this.mBizHandlerList.addAll(bizHandlerList);
    }

    /**
     * 返回业务扩展处理器
     */
    protected List<BizExtendHandler> getExtendBizRouters() {
        // Returns the live list, so any change the caller makes affects routing.
        return mBizHandlerList;
    }

    /**
     * init route table
     *
     * @param initializer route table provider
     */
    public void initActivityRouterTable(IRouterTableInitializer initializer) {
        if (initializer != null) {
            // The table is RouteCenter's own map. The initializer fills it in place, then keys
            // that fail RouteRuleValidator are removed through the iterator, so the walk can drop
            // entries as it goes.
            Map<String, String> table = getRouteTable();
            initializer.initRouterTable(table);
            Iterator<String> it = table.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (!RouteRuleValidator.isValidRule(key)) {
                    Logger2.error(TAG, "initActivityRouterTable, found invalid scheme=" + key);
                    it.remove();
                }
            }
        }
    }

    /**
     * initialize dynamic route configuration when dynamic routing is enabled
     * <p>
     * 设置动态链接配置表
     * </p>
     *
     * @param configs 配置列表
     */
    public void initDynamicRoutes(List<DynamicConfig> configs) {
        // Configs reach RouteCenter only when this returns true. mBaseContext is passed along as
        // well, so it is null before init.
        if (isDynamicRouterEnable()) {
            RouteCenter.getInstance().updateCloudConfigs(mBaseContext, configs);
        }
    }

    /**
     * add component configuration
     * <p>
     * 增加配置表
     * </p>
     *
     * @param configs 配置列表
     */
    public void addComponentRoutes(List<DynamicConfig> configs) {
        RouteCenter.getInstance().setComponentConfigs(configs);
    }

    @Deprecated
    public void addMapingTable(Map<String, String> mapingTable) {
        addMappingTable(mapingTable);
    }

    /**
     * add components route mapping table
     * <p>
     * 添加组件跳转映射表
     *
     * @param mapingTable
     */
    public void addMappingTable(Map<String, String> mapingTable) {
        if (mapingTable != null) {
            // Writes into RouteCenter's live local-route map. An existing key is overwritten by
            // the new value, and a null table is ignored.
            RouteCenter.getInstance().getLocalRoutes().putAll(mapingTable);
        }
    }

    /**
     * configure multiple task mode, off by default
     * <p>
     * 设置多任务模式，默认关闭
     *
     * @param multipleTaskFlag 进程模式
     */
    public void setMultipleTaskFlag(boolean multipleTaskFlag) {
        // Read only when launching without an Activity, where it adds FLAG_ACTIVITY_MULTIPLE_TASK
        // to the new-task flag.
        mMultipleTaskFlag = multipleTaskFlag;
    }

    /**
     * current activity router
     *
     * @return Context
     */
    public Context getContext() {
        return mBaseContext;
    }

    /**
     * get RouteTable
     *
     * @return route table
     */
    public Map<String, String> getRouteTable() {
        // Returns the live RouteCenter map, the same one initActivityRouterTable fills and prunes.
        return RouteCenter.getInstance().getRouteTargets();
    }

    /**
     * get mappingTable
     *
     * @return mapping table
     */
    public Map<String, String> getMappingTable() {
        return RouteCenter.getInstance().getLocalRoutes();
    }

    /**
     * use current activity router to start activity
     *
     * @param from   start activity's context
     * @param target target url
     */
    public void start(Context from, String target) {
        start(from, target, null, null);
    }

    public void start(Context from, String target, Bundle options) {
        start(from, target, null, options);
    }

    /**
     * use current activity router to start activity
     *
     * @param from     start activity's context
     * @param target   target url
     * @param callBack route router callback
     */
    public void start(Context from, String target, IRouteCallBack callBack) {
        start(from, target, callBack, null);
    }

    public void start(Context from, String target, IRouteCallBack callBack, Bundle options) {
        // RouteCenter resolves the URL to a QYIntent. A null result means there is no route, and
        // it is reported only as notFound.
        QYIntent intent = RouteCenter.getInstance().routeUrl(from, target);
        if (intent == null) {
            if (callBack != null) {
                callBack.notFound(from, target);
            }
            return;
        }
        Bundle activityOptions = null;
        //add bundle params
        if (options != null) {
            // Every options entry is merged into the intent's extras. A nested ACTIVITY_OPTIONS
            // bundle, if present, becomes the launch options passed to startActivity.
            intent.addExtras(options);
            activityOptions = options.getBundle("ACTIVITY_OPTIONS");
        }
        // A for-result route needs an Activity to receive the result. From any other context the
        // route is only logged and the callback is not told. activityOptions is not used on this
        // path.
        if (intent.isStartForResult()) {
            if (from instanceof Activity) {
                this.startForResult((Activity) from, intent, callBack);
            } else {
                Logger2.error(TAG, "startForResult failed, param 'context' is not instance of Activity");
            }
        } else {
            this.start(from, intent, callBack, activityOptions);
        }
    }


    /**
     * use current activity router to start activity
     *
     * @param from   start activity's context
     * @param qyIntent component intent
     */
    public void start(Context from, QYIntent qyIntent) {
        start(from, qyIntent, null, null);
    }

    /**
     * use current activity router to start activity
     *
     * @param from     start activity's context
     * @param qyIntent component intent
     * @param callBack route router callback
     */
    public void start(Context from, QYIntent qyIntent, IRouteCallBack callBack) {
        start(from, qyIntent, callBack, null);
    }

    /**
     * use current activity router to start activity
     *
     * @param from     start activity's context
     * @param qyIntent component intent
     * @param callBack route router callback
     * @param options  超级跳转参数,比如转场动画等
     */
    public void start(Context from, QYIntent qyIntent, IRouteCallBack callBack, Bundle options) {
        // The one-time setup tasks run before the null check, so the first start call triggers
        // them even with a null intent.
        ExtendInit.init();
        InterceptorInit.init();

        if (qyIntent == null) {
            Logger2.error(TAG, "start failed, param qyIntent is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, "", new NullPointerException("Invalid parameter qyIntent"));
            }
            return;
        }

        // Interceptors are asked in insertion order under the router lock. The first one to return
        // true ends the route with only a debug log and no callback.
        synchronized (this) {
            if (mRouteInterceptors.size() > 0) {
                for (IRouteInterceptor i : mRouteInterceptors) {
                    if (i != null && i.interceptor(from, qyIntent)) {
                        Logger2.debug(TAG, "start failed, intercepted by interceptors !");
                        return;
                    }
                }
            }
        }
        try {
            Activity activity = null;
            // A non-Activity context leaves activity null, which makes enterActivity launch from
            // the application context with a new-task flag.
            if (from instanceof Activity) {
                activity = (Activity) from;
            }
            // Transformation happens after interception, so interceptors see the intent as it was
            // given. Any exception from here on, including a failed launch, reaches callBack.error
            // with the URL of the transformed intent.
            qyIntent = RouteCenter.getInstance().transformQYIntent(from, qyIntent);
            enterActivity(activity, qyIntent, callBack, options);
        } catch (Exception e) {
            Logger2.error(TAG, "start failed, exception = " + e);
            if (callBack != null) {
                String url = (qyIntent != null ? qyIntent.getUrl() : "");
                callBack.error(mBaseContext, url, e);
            }
        }
    }

    /**
     * start activity for result
     *
     * @param from   Activity
     * @param intent component intent
     */
    public void startForResult(Activity from, QYIntent intent) {
        this.startForResultInternal(from, intent, null);
    }

    public void startForResult(Activity from, QYIntent intent, IRouteCallBack callBack) {
        this.startForResultInternal(from, intent, callBack);
    }

    /**
     * Fragment内部启动startForResult
     *
     * @param fragment
     * @param intent
     */
    public void startForResult(Fragment fragment, QYIntent intent) {
        this.startForResultInternal(fragment, intent, null);
    }

    public void startForResult(Fragment fragment, QYIntent intent, IRouteCallBack callBack) {
        this.startForResultInternal(fragment, intent, callBack);
    }

    /**
     * Callers pass only an Activity or a Fragment. For a Fragment this returns its host activity,
     * which is null when the fragment is not attached.
     */
    private Context convert(Object from) {
        if (from instanceof Fragment) {
            return ((Fragment) from).getActivity();
        }
        return (Activity) from;
    }

    /**
     * startActivityForResult entrance
     * <p>
     * startActivityForResult 操作
     *
     * @param from     fromActivity
     * @param qyIntent qyIntent
     * @param callBack routecallback
     */
    private void startForResultInternal(Object from, QYIntent qyIntent, IRouteCallBack callBack) {
        ExtendInit.init();
        InterceptorInit.init();

        // Both missing-argument checks report through callBack.error. For a missing origin the URL
        // is already known and is passed along.
        if (qyIntent == null) {
            Logger2.error(TAG, "startForResult failed, param qyIntent is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, "", new NullPointerException("Invalid parameter qyIntent"));
            }
            return;
        }

        if (from == null) {
            Logger2.error(TAG, "startForResult failed, param activity is null !");
            if (callBack != null) {
                callBack.error(mBaseContext, qyIntent.getUrl(), new NullPointerException("Invalid parameter activity"));
            }
            return;
        }

        synchronized (this) {
            if (mRouteInterceptors.size() > 0) {
                for (IRouteInterceptor i : mRouteInterceptors) {
                    // Interceptors receive the host Activity rather than the Fragment itself.
                    if (i != null && i.interceptor(convert(from), qyIntent)) {
                        Logger2.debug(TAG, "startForResult failed, intercepted by interceptors !");
                        return;
                    }
                }
            }
        }
        try {
            qyIntent = RouteCenter.getInstance().transformQYIntent(convert(from), qyIntent);
            enterActivityForResult(from, qyIntent, callBack);
        } catch (Exception e) {
            Logger2.error(TAG, "startForResult failed, exception = " + e);
            if (callBack != null) {
                String url = (qyIntent != null ? qyIntent.getUrl() : "");
                callBack.error(mBaseContext, url, e);
            }
        }
    }

    /**
     * convert qyIntent to target activity intent，and start activity
     *
     * @param from     fromActivity
     * @param qyIntent qyIntent
     * @param callBack routecallback
     * @param options  超级跳转参数,比如转场动画等
     */
    private void enterActivity(Activity from, QYIntent qyIntent, IRouteCallBack callBack, Bundle options) {
        if (qyIntent == null) {
            Logger2.error(TAG, "startActivity failed, QYIntent is null ! ");
            return;
        }

        // Extend-type intents skip Intent creation entirely and go straight to the business
        // handlers.
        if (QYIntent.TYPE_EXTEND == qyIntent.getType()) {
            handleExtendBizRoute(from, qyIntent, callBack);
            return;
        }

        // A null Intent means RouteCenter found no target. This is reported as notFound, and
        // beforeOpen is never called.
        Intent intent = RouteCenter.getInstance().createIntent(mBaseContext, qyIntent);
        if (intent == null) {
            Logger2.error(TAG, "startActivity failed, QYIntent not found ! ");
            if (callBack != null) {
                callBack.notFound(mBaseContext, qyIntent.getUrl());
            }
            return;
        }

        if (callBack != null) {
            callBack.beforeOpen(mBaseContext, qyIntent.getUrl());
        }

        // Without an Activity the launch goes through the application context, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags already on the
        // Intent, so QYIntent flags of 0 with multiple-task mode off give exactly NEW_TASK.
        if (from == null) {
            Logger2.debug(TAG, "startActivity, fromActivity is null !");
            if (mMultipleTaskFlag) {
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | qyIntent.getFlags());
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | qyIntent.getFlags());
            }
            startActivity(mBaseContext, intent, options);
        } else {
            Logger2.debug(TAG, "startActivity, fromActivity is not null !");
            // From an Activity only the QYIntent flags are set, and they replace any flags
            // createIntent put on the Intent.
            intent.setFlags(qyIntent.getFlags());
            startActivity(from, intent, options);
        }

        Logger2.debug(TAG, "startActivity success ! " + qyIntent.getUrl());

        // afterOpen follows only a launch that returned without throwing. A throw skips it and
        // lands in the caller's catch.
        if (callBack != null) {
            callBack.afterOpen(mBaseContext, qyIntent.getUrl());
        }
    }

    /**
     * convert qyIntent to target activity intent, and start activity for result
     * <p>
     * startActivityForResult操作
     *
     * @param from     fromActivity
     * @param qyIntent qyIntent
     * @param callBack routecallback
     */
    private void enterActivityForResult(Object from, QYIntent qyIntent, IRouteCallBack callBack) {
        if (qyIntent == null) {
            Logger2.error(TAG, "startActivity failed, QYIntent is null ! ");
            return;
        }
        // Extend routing is taken only for an Activity origin. A Fragment origin with an
        // extend-type intent falls through to createIntent.
        if (QYIntent.TYPE_EXTEND == qyIntent.getType() && from instanceof Activity) {
            handleExtendBizRoute((Activity) from, qyIntent, callBack);
            return;
        }

        Intent intent = RouteCenter.getInstance().createIntent(mBaseContext, qyIntent);
        if (intent == null) {
            Logger2.error(TAG, "startActivityForResult failed, QYIntent not found !");
            if (callBack != null) {
                callBack.notFound(mBaseContext, qyIntent.getUrl());
            }
            return;
        }

        if (callBack != null) {
            callBack.beforeOpen(mBaseContext, qyIntent.getUrl());
        }

        // The request code comes from the QYIntent and defaults to 0. The result returns to
        // whichever Fragment or Activity started the launch.
        intent.setFlags(qyIntent.getFlags());
        if (from instanceof Fragment) {
            ((Fragment) from).startActivityForResult(intent, qyIntent.getRequestCode());
        } else {
            ((Activity) from).startActivityForResult(intent, qyIntent.getRequestCode());
        }

        Logger2.debug(TAG, "startActivityForResult success ! " + qyIntent.getUrl());

        if (callBack != null) {
            callBack.afterOpen(mBaseContext, qyIntent.getUrl());
        }
    }

    /**
     * 处理外部对扩展业务的跳转
     *
     * @param from
     * @param qyIntent
     * @param callBack
     */
    private void handleExtendBizRoute(Activity from, QYIntent qyIntent, IRouteCallBack callBack) {
        // Handlers and callbacks get the origin Activity when there is one, otherwise the
        // application context.
        Context context = from == null ? mBaseContext : from;
        String urlJson = qyIntent.getExtras().getString(REG_KEY);
        // The registry entry travels as JSON in the extras under REG_KEY. An entry that fails to
        // parse or has an empty url is reported through error with IllegalArgumentException.
        RegistryBean scheme = RegistryJsonCodec.fromJson(urlJson);
        if (isRegisterMode(scheme)) {
            // The first non-null handler whose canHandle accepts the entry handles it, and the
            // loop stops; if no handler accepts it, notFound is reported. Callbacks receive the
            // JSON string here, not a URL.
            for (BizExtendHandler handler : mBizHandlerList) {
                if (handler != null && handler.canHandle(scheme)) {
                    if (callBack != null) {
                        callBack.beforeOpen(context, urlJson);
                    }
                    // Redirect applies only when the switch returns the string 1 and the entry's
                    // dynamicSupport is the string true. The bean and the JSON are both rewritten
                    // so the handler gets matching forms.
                    if ("1".equals(RouterSwitchConfig.getRouteRedirectSwitch()) && "true".equals(scheme.dynamicSupport)) {
                        scheme = RegistryJsonCodec.applyRedirect(scheme);
                        urlJson = RegistryJsonCodec.applyRedirectToJson(urlJson);
                    }
                    handler.handle(context, scheme, urlJson, qyIntent.getExtras());
                    if (callBack != null) {
                        callBack.afterOpen(context, urlJson);
                    }
                    return;
                }
            }
            if (callBack != null) {
                callBack.notFound(context, urlJson);
            }
        } else {
            if (callBack != null) {
                callBack.error(context, urlJson, new IllegalArgumentException("Invalid Registry Json"));
            }
        }
    }

    /**
     * An entry counts only when it parsed and has a non-empty url.
     */
    private boolean isRegisterMode(RegistryBean scheme) {
        return scheme != null && !TextUtils.isEmpty(scheme.url);
    }

    /**
     * System router API
     *
     * @param from
     * @param intent
     * @param options
     */
    private void startActivity(Context from, Intent intent, Bundle options) {
        // options may be null, in which case the launch uses no activity options.
        from.startActivity(intent, options);
    }

    public boolean isDynamicRouterEnable() {
        return false;
    }

    /**
     * Dynamic routing configuration
     *
     * @return routed api instance
     */
    public DynamicRouter getDynamicRouter() {
        return null;
    }

    /**
     * set dynamic routing
     *
     * @param router dynamic routing
     */
    public void setDynamicRouter(DynamicRouter router) {
    }

    /**
     * add interceptor,handle route
     * <p>
     * 添加路由拦截器
     *
     * @param interceptor interceptor
     */
    public void addRouteInterceptor(IRouteInterceptor interceptor) {
        // Null interceptors are dropped here. Duplicates are kept and are asked once for each time
        // they were added.
        if (interceptor != null) {
            mRouteInterceptors.add(interceptor);
        }
    }

}
