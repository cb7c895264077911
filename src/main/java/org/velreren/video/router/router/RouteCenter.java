/*
 * Turns route URLs into QYIntent objects and then into Android Intents, using lookup tables held
 * by a lazily created singleton. routeUrl passes a URL to transformQYIntent. That method converts
 * registry JSON into a QYIntent; the JSON must have a non-empty biz_id and biz_params.biz_sub_id,
 * and may be given directly or in the pluginParams query parameter of a URL starting with
 * registerUrl. It tries cloud configs, local routes, extend handlers and component configs, in
 * that order. createIntent then maps a QYIntent to an Intent through cloud and component configs
 * keyed by URL, pattern-matched route targets, and finally system resolution. setComponentConfigs
 * only indexes while components are enabled, so setComponentEnabled(true) must come first.
 */
package org.velreren.video.router.router;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.collection.LruCache;
import bizrouter.BizExtendHandler;
import router.registry.RegistryJsonCodec;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.Logger2;
import org.velreren.video.router.utils.ParseUtils;
import org.velreren.video.router.utils.UrlUtils;
import org.velreren.video.router.view.TransitionActivity;

public class RouteCenter {
    /**
     * Static and shared by every caller. setRegisterScheme rewrites it, which changes the prefix
     * that transformQYIntent treats as a plugin registration URL.
     */
    private static String registerUrl;
    private static volatile RouteCenter instance;
    /**
     * Keyed by "bizId_subId". A value may be a full URL or a bare path, and getQYIntentFromLocal
     * prefixes a bare path with DEFAULT_REGISTER. Callers fill it through getLocalRoutes.
     */
    private Map<String, String> localRoutes;
    /**
     * Keys are route patterns (scheme, host, path segments; a segment starting with ":" is a
     * placeholder). Values are activity class names that createIntent passes to setClassName.
     */
    private Map<String, String> routeTargets;
    /**
     * Keyed by config scheme and read by createIntent. The next map holds the same configs keyed
     * by "bizId_subId" and is read by buildIntentFromJson. updateCloudConfigs replaces both
     * together.
     */
    private Map<String, DynamicConfig> cloudConfigs;
    private Map<String, DynamicConfig> cloudConfigsByRegistry;
    /**
     * Holds up to 20 classes loaded by name in queryIntentFromCloud, so a repeated route skips
     * Class.forName.
     */
    private LruCache<String, Class<?>> classCache;
    /**
     * Same layout as the cloud maps, but nothing clears these, so each setComponentConfigs call
     * adds to or overwrites earlier entries.
     */
    private Map<String, DynamicConfig> componentConfigs;
    private Map<String, DynamicConfig> componentConfigsByRegistry;
    /**
     * Gates both the indexing in setComponentConfigs and the component lookups in
     * buildIntentFromJson and createIntent.
     */
    private boolean componentEnabled;

    static {
        registerUrl = ActivityRouter.DEFAULT_SCHEME + "://mobile/register_business/qyclient";
    }

    private RouteCenter() {
        this.localRoutes = new ConcurrentHashMap<String, String>();
        this.routeTargets = new ConcurrentHashMap<String, String>();
        this.cloudConfigs = new ConcurrentHashMap<String, DynamicConfig>(1);
        this.cloudConfigsByRegistry = new ConcurrentHashMap<String, DynamicConfig>(1);
        this.classCache = new LruCache<String, Class<?>>(20);
        this.componentConfigs = new ConcurrentHashMap<String, DynamicConfig>(1);
        this.componentConfigsByRegistry = new ConcurrentHashMap<String, DynamicConfig>(1);
        this.componentEnabled = false;
    }

    /**
     * Indexes each non-null config in map by its non-empty scheme, and in map2 once per registry
     * entry whose biz_id and biz_sub_id are both non-empty. For example, biz_id "100" and
     * biz_sub_id "8" give key "100_8". A later config with the same key overwrites an earlier one.
     * A null list leaves both maps untouched, and nothing is cleared here.
     */
    private static void indexConfigs(final List<DynamicConfig> list, final Map<String, DynamicConfig> map, final Map<String, DynamicConfig> map2) {
        if (list == null) {
            return;
        }
        for (final DynamicConfig dynamicConfig : list) {
            if (dynamicConfig == null) {
                continue;
            }
            if (!TextUtils.isEmpty((CharSequence)dynamicConfig.scheme)) {
                map.put(dynamicConfig.scheme, dynamicConfig);
                Logger2.debug("ActivityRouter_RouteCenter", "init, scheme=" + dynamicConfig.scheme);
            }
            final List<DynamicConfig.Registry> registries = dynamicConfig.registry;
            if (registries == null) {
                continue;
            }
            for (final DynamicConfig.Registry registry : registries) {
                if (TextUtils.isEmpty((CharSequence)registry.biz_id) || TextUtils.isEmpty((CharSequence)registry.biz_sub_id)) {
                    continue;
                }
                final String registryId = registry.biz_id + "_" + registry.biz_sub_id;
                map2.put(registryId, dynamicConfig);
                Logger2.debug("ActivityRouter_RouteCenter", "init, registry=" + registryId);
            }
        }
    }

    /**
     * Double-checked locking; the volatile instance field makes the fully constructed object
     * visible to other threads.
     */
    public static RouteCenter getInstance() {
        if (RouteCenter.instance == null) {
            synchronized (RouteCenter.class) {
                if (RouteCenter.instance == null) {
                    RouteCenter.instance = new RouteCenter();
                }
            }
        }
        return RouteCenter.instance;
    }

    /**
     * regKey is registry JSON. Every QYIntent returned carries the full JSON as its "reg_key"
     * param. Returns null when the ids are missing, the JSON is malformed, or no source matches.
     * In the last case, with dynamic routing on, it also launches TransitionActivity as a side
     * effect.
     */
    private QYIntent buildIntentFromJson(final Context context, final String regKey) {
        try {
            final JSONObject jsonObject = new JSONObject(regKey);
            if (this.hasBizIds(jsonObject)) {
                final String optString = jsonObject.optString("biz_id");
                // optJSONObject cannot return null here, because hasBizIds already required
                // biz_params to be an object.
                final String optString2 = jsonObject.optJSONObject("biz_params").optString("biz_sub_id");
                final String optString3 = jsonObject.optString("biz_plugin");
                final String registryId = optString + "_" + optString2;
                Logger2.debug("ActivityRouter_RouteCenter", "getQYIntent, registry=" + registryId);
                if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                    final QYIntent qyIntentFromCloud = this.getQYIntentFromCloud(registryId, regKey);
                    if (qyIntentFromCloud != null) {
                        return qyIntentFromCloud;
                    }
                }
                final QYIntent qyIntentFromLocal = this.getQYIntentFromLocal(registryId, regKey);
                if (qyIntentFromLocal != null) {
                    return qyIntentFromLocal;
                }
                // Extend handlers are chosen by the biz_plugin value, not by the registry id that
                // the other lookups use.
                final QYIntent qyIntentFromExtend = this.getQYIntentFromExtend(optString3, regKey);
                if (qyIntentFromExtend != null) {
                    return qyIntentFromExtend;
                }
                if (this.componentEnabled) {
                    final QYIntent qyIntentFromComponent = this.getQYIntentFromComponent(registryId, regKey);
                    if (qyIntentFromComponent != null) {
                        return qyIntentFromComponent;
                    }
                }
                if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                    this.startTransitionActivity(context, registryId, regKey);
                }
            }
        }
        catch (JSONException ex) {
            Logger2.error("ActivityRouter_RouteCenter", "getQYIntent, error=" + ex);
        }
        return null;
    }

    private String findMatchedRoute(final QYIntent qyIntent) {
        final List<String> path = qyIntent.getPath();
        outer:
        for (final String key : this.routeTargets.keySet()) {
            final List<String> pathSegments2 = UrlUtils.getPathSegments2(key);
            if (!TextUtils.equals((CharSequence)UrlUtils.getScheme2(key), (CharSequence)qyIntent.getScheme()) || !TextUtils.equals((CharSequence)UrlUtils.getHost2(key), (CharSequence)qyIntent.getHost()) || path.size() != pathSegments2.size()) {
                continue;
            }
            for (int n = 0; n < pathSegments2.size(); n++) {
                // segments starting with ":" are placeholders and match any value
                if (!pathSegments2.get(n).startsWith(":") && !TextUtils.equals((CharSequence)pathSegments2.get(n), (CharSequence)path.get(n))) {
                    // The first mismatching segment abandons this pattern and moves on to the next
                    // key.
                    continue outer;
                }
            }
            Logger2.debug("ActivityRouter_RouteCenter", "findMatchedRoute success=" + key);
            return key;
        }
        Logger2.error("ActivityRouter_RouteCenter", qyIntent.getUrl() + " findMatchedRoute failed !");
        return null;
    }

    /**
     * s is the registry id and s2 the registry JSON. The resulting QYIntent's URL is the config
     * scheme, which queryIntentFromComponent later uses as the key into componentConfigs.
     */
    public QYIntent getQYIntentFromComponent(final String s, final String s2) {
        if (!this.componentConfigsByRegistry.containsKey(s)) {
            return null;
        }
        final DynamicConfig dynamicConfig = this.componentConfigsByRegistry.get(s);
        if (dynamicConfig == null) {
            return null;
        }
        final QYIntent qyIntent = new QYIntent(dynamicConfig.scheme);
        qyIntent.withParams("reg_key", s2);
        Logger2.debug("ActivityRouter_RouteCenter", "getQYIntentFromComponent, find component scheme=" + dynamicConfig.scheme);
        return qyIntent;
    }

    /**
     * Parses the JSON once and asks each registered handler in turn; the first handler that
     * accepts it wins. For example, biz_plugin "pay" gives DEFAULT_REGISTER + "extend_biz/pay".
     * Type 1 makes createIntent return null for this intent.
     */
    private QYIntent getQYIntentFromExtend(final String s, final String s2) {
        final RegistryBean json = RegistryJsonCodec.fromJson(s2);
        for (final BizExtendHandler router : ActivityRouter.getInstance().getExtendBizRouters()) {
            if (router.canHandle(json)) {
                final String scheme = ActivityRouter.DEFAULT_REGISTER + "extend_biz/" + s;
                final QYIntent qyIntent = new QYIntent(scheme);
                qyIntent.setType(1);
                qyIntent.withParams("reg_key", s2);
                Logger2.debug("ActivityRouter_RouteCenter", "getQYIntentFromExtend, find extend biz scheme=" + scheme);
                return qyIntent;
            }
        }
        return null;
    }

    /**
     * A value that neither starts with DEFAULT_REGISTER nor contains "://" is treated as a path
     * and prefixed. startForResult becomes true only when its query param is exactly "1".
     * requestCode is parsed with ParseUtils.parseInt.
     */
    private QYIntent getQYIntentFromLocal(final String s, final String s2) {
        if (this.localRoutes.containsKey(s)) {
            String s3 = this.localRoutes.get(s);
            if (s3 != null && !s3.startsWith(ActivityRouter.DEFAULT_REGISTER) && !s3.contains("://")) {
                s3 = ActivityRouter.DEFAULT_REGISTER + this.localRoutes.get(s);
            }
            final QYIntent qyIntent = new QYIntent(s3);
            qyIntent.withParams("reg_key", s2);
            Logger2.debug("ActivityRouter_RouteCenter", "getQYIntentFromLocal, find local scheme = " + s3);
            final RegistryBean json = RegistryJsonCodec.fromJson(s2);
            if (json != null) {
                if (json.queryParams.containsKey("startForResult")) {
                    qyIntent.setStartForResult(TextUtils.equals((CharSequence)json.queryParams.get("startForResult"), (CharSequence)"1"));
                }
                if (json.queryParams.containsKey("requestCode")) {
                    qyIntent.setRequestCode(ParseUtils.parseInt(json.queryParams.get("requestCode")));
                }
            }
            return qyIntent;
        }
        return null;
    }

    /**
     * A non-empty s limits resolution to package s; an empty s lets any app's
     * activity match the data URI.
     */
    private Intent querySystemIntent(final Context context, final QYIntent qyIntent, final String s) {
        // Builds an intent with data and no action. It is returned only when the PackageManager
        // resolves an activity for it; otherwise the method returns null.
        final Intent intent = new Intent();
        intent.setData(Uri.parse(qyIntent.getUrl()));
        if (!TextUtils.isEmpty((CharSequence)s)) {
            intent.setPackage(s);
        }
        final ComponentName resolveActivity = intent.resolveActivity(context.getPackageManager());
        if (resolveActivity != null) {
            Logger2.debug("ActivityRouter_RouteCenter", "queryIntent found system intent for data ! " + qyIntent.getUrl());
            return intent;
        }
        return null;
    }

    /**
     * optString yields an empty string for missing keys, so an absent biz_id or biz_sub_id counts
     * as empty and gives false.
     */
    private boolean hasBizIds(final JSONObject jsonObject) {
        if (jsonObject != null) {
            final String optString = jsonObject.optString("biz_id");
            final JSONObject optJSONObject = jsonObject.optJSONObject("biz_params");
            if (optJSONObject != null) {
                final String optString2 = optJSONObject.optString("biz_sub_id");
                if (!TextUtils.isEmpty((CharSequence)optString) && !TextUtils.isEmpty((CharSequence)optString2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any string that does not parse as a JSON object, such as an ordinary URL, logs an error and
     * gives false.
     */
    private boolean isRegistryJson(final String s) {
        try {
            return this.hasBizIds(new JSONObject(s));
        }
        catch (JSONException ex) {
            Logger2.error("ActivityRouter_RouteCenter", "isRegistryJson error=" + ex);
            return false;
        }
    }

    /**
     * Looks up the config by the QYIntent URL, which for cloud-built intents is the config scheme.
     * The activity class is loaded by name and cached. Any failure, such as a missing class, is
     * reported and gives null, so createIntent moves on to the next source.
     */
    private Intent queryIntentFromCloud(final Context context, final QYIntent qyIntent) {
        final DynamicConfig dynamicConfig = this.cloudConfigs.get(qyIntent.getUrl());
        final RegistryBean json = RegistryJsonCodec.fromJson(qyIntent.getExtras().getString("reg_key"));
        if (dynamicConfig == null) {
            Logger2.error("ActivityRouter_RouteCenter", "queryIntentFromCloud, dynamic config not found !" + qyIntent.getUrl());
            return null;
        }
        try {
            Class<?> clazz = this.classCache.get(dynamicConfig.activity);
            if (clazz == null) {
                clazz = Class.forName(dynamicConfig.activity);
                this.classCache.put(dynamicConfig.activity, (Class<?>)clazz);
            }
            final Intent putRegistryParams = IntentUtils.putRegistryParams(json, dynamicConfig, new Intent(context, (Class)clazz));
            Logger2.debug("ActivityRouter_RouteCenter", "queryIntentFromCloud, find Activity=" + dynamicConfig.activity + ", Intent=" + putRegistryParams.getExtras());
            return putRegistryParams;
        }
        catch (Exception ex) {
            Logger2.error("ActivityRouter_RouteCenter", "queryIntentFromCloud, error=" + ex);
            ErrorReporter.report(ex, "queryIntentFromCloud failed");
            return null;
        }
    }

    /**
     * Uses setClassName, so the activity class is not loaded or checked here; only exceptions from
     * building the intent lead to null.
     */
    private Intent queryIntentFromComponent(final Context context, final QYIntent qyIntent) {
        final DynamicConfig dynamicConfig = this.componentConfigs.get(qyIntent.getUrl());
        final RegistryBean json = RegistryJsonCodec.fromJson(qyIntent.getExtras().getString("reg_key"));
        if (dynamicConfig == null) {
            Logger2.error("ActivityRouter_RouteCenter", "queryIntentFromComponent, dynamic config not found !" + qyIntent.getUrl());
            return null;
        }
        try {
            final Intent intent = new Intent();
            intent.setClassName(context, dynamicConfig.activity);
            final Intent putRegistryParams = IntentUtils.putRegistryParams(json, dynamicConfig, intent);
            Logger2.debug("ActivityRouter_RouteCenter", "queryIntentFromComponent, find Activity=" + dynamicConfig.activity + ", Intent=" + putRegistryParams.getExtras());
            return putRegistryParams;
        }
        catch (Exception ex) {
            Logger2.error("ActivityRouter_RouteCenter", "queryIntentFromComponent, error=" + ex);
            ErrorReporter.report(ex, "queryIntentFromComponent failed");
            return null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
     * Activity.
     */
    private void startTransitionActivity(final Context context, final String registryId, final String registryJson) {
        // The registry id and raw JSON go in as extras under the PARAM_REGISTRY_ID and
        // PARAM_REGISTRY_JSON keys.
        final Intent intent = new Intent(context, (Class)TransitionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_REGISTRY_ID", registryId);
        intent.putExtra("PARAM_REGISTRY_JSON", registryJson);
        context.startActivity(intent);
    }

    /**
     * Ignored while components are disabled. Unlike updateCloudConfigs, it does not clear earlier
     * entries first.
     */
    public void setComponentConfigs(final List<DynamicConfig> list) {
        if (this.componentEnabled) {
            indexConfigs(list, this.componentConfigs, this.componentConfigsByRegistry);
        }
    }

    public void setComponentEnabled(final boolean componentEnabled) {
        this.componentEnabled = componentEnabled;
    }

    /**
     * Returns the live map, so changes a caller makes take effect on the next lookup.
     */
    public Map<String, String> getLocalRoutes() {
        return this.localRoutes;
    }

    /**
     * ExtendInit and InterceptorInit run on every call, before the URL is transformed.
     */
    public QYIntent routeUrl(final Context context, final String s) {
        ExtendInit.init();
        InterceptorInit.init();
        return this.transformQYIntent(context, new QYIntent(s));
    }

    /**
     * A concurrent refresh may remove the entry between containsKey and get, so a missing config
     * returns null.
     */
    public QYIntent getQYIntentFromCloud(final String s, final String s2) {
        if (!this.cloudConfigsByRegistry.containsKey(s)) {
            return null;
        }
        final DynamicConfig dynamicConfig = this.cloudConfigsByRegistry.get(s);
        if (dynamicConfig == null) {
            return null;
        }
        // The config scheme becomes this intent's URL, so createIntent finds the same config again
        // in cloudConfigs.
        final QYIntent qyIntent = new QYIntent(dynamicConfig.scheme);
        qyIntent.withParams("reg_key", s2);
        Logger2.debug("ActivityRouter_RouteCenter", "getQYIntentFromCloud, find cloud scheme=" + dynamicConfig.scheme);
        return qyIntent;
    }

    public Map<String, String> getRouteTargets() {
        return this.routeTargets;
    }

    /**
     * synchronized keeps two refreshes from interleaving their clear and index steps. Readers do
     * not lock, so between clear and indexConfigs they may find no cloud entries. When dynamic
     * routing is off, the old entries stay.
     */
    public synchronized void updateCloudConfigs(final Context context, final List<DynamicConfig> list) {
        if (!ActivityRouter.getInstance().isDynamicRouterEnable()) {
            return;
        }
        this.cloudConfigs.clear();
        this.cloudConfigsByRegistry.clear();
        indexConfigs(list, this.cloudConfigs, this.cloudConfigsByRegistry);
    }

    /**
     * Returns null for a null QYIntent or for type 1. Otherwise it tries cloud configs, component
     * configs and route patterns. It then falls back to system resolution: first the URL as an
     * action, then as data in the target package, then as data in any app.
     */
    public Intent createIntent(final Context context, final QYIntent qyIntent) {
        if (qyIntent != null) {
            if (1 == qyIntent.getType()) {
                return null;
            }
            if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                final Intent queryIntentFromCloud = this.queryIntentFromCloud(context, qyIntent);
                if (queryIntentFromCloud != null) {
                    return queryIntentFromCloud;
                }
            }
            if (this.componentEnabled) {
                final Intent queryIntentFromComponent = this.queryIntentFromComponent(context, qyIntent);
                if (queryIntentFromComponent != null) {
                    return queryIntentFromComponent;
                }
            }
            final String matchedRoute = this.findMatchedRoute(qyIntent);
            if (!TextUtils.isEmpty((CharSequence)matchedRoute)) {
                final Object o = this.routeTargets.get(matchedRoute);
                Intent intent;
                if (o instanceof String) {
                    intent = new Intent();
                    intent.setClassName(context, (String)o);
                }
                else {
                    intent = new Intent(context, (Class)o);
                }
                // The wrappers apply from the inside out. Placeholder values from the URL are
                // bound first, then query params, then the QYIntent extras, then its data. The
                // result is restricted to this app's package.
                return IntentUtils.setData(qyIntent.getData(), IntentUtils.putExtras(qyIntent.getExtras(), IntentUtils.putQueryParams(qyIntent.getUrl(), IntentUtils.bindPathParams(matchedRoute, qyIntent.getUrl(), intent)))).setPackage(context.getPackageName());
            }
            String packageName;
            // The target package is the QYIntent's own package if it has one, otherwise this app's
            // package.
            if (!TextUtils.isEmpty((CharSequence)qyIntent.getPackageName())) {
                packageName = qyIntent.getPackageName();
            }
            else {
                packageName = context.getPackageName();
            }
            // The whole URL is used as the intent action string here.
            final Intent intent2 = new Intent(qyIntent.getUrl());
            if (!TextUtils.isEmpty((CharSequence)packageName)) {
                intent2.setPackage(packageName);
            }
            final ComponentName resolveActivity = intent2.resolveActivity(context.getPackageManager());
            if (resolveActivity != null) {
                Logger2.debug("ActivityRouter_RouteCenter", "queryIntent found system intent for action ! " + qyIntent.getUrl());
                return intent2;
            }
            final Intent querySystemIntent = this.querySystemIntent(context, qyIntent, packageName);
            if (querySystemIntent != null) {
                return querySystemIntent;
            }
            // A null package lets an activity of any app match the data URI.
            final Intent querySystemIntent2 = this.querySystemIntent(context, qyIntent, null);
            if (querySystemIntent2 != null) {
                return querySystemIntent2;
            }
        }
        return null;
    }

    public void setRegisterScheme(final String s) {
        RouteCenter.registerUrl = s + "://mobile/register_business/qyclient";
    }

    /**
     * A URL starting with DEFAULT_REGISTER, an ordinary URL, or a register URL with an empty
     * pluginParams is returned unchanged. Registry JSON, given directly or in pluginParams, is
     * resolved and merged with the original QYIntent. Returns null for an empty URL.
     */
    QYIntent transformQYIntent(final Context context, final QYIntent qyIntent) {
        final String url = qyIntent.getUrl();
        if (TextUtils.isEmpty((CharSequence)url)) {
            Logger2.error("ActivityRouter_RouteCenter", "transformQYIntent # Invalid empty QYIntent url !");
            return null;
        }
        if (!url.startsWith(ActivityRouter.DEFAULT_REGISTER)) {
            // The JSON check runs first, so a JSON string is never compared against registerUrl.
            if (this.isRegistryJson(url)) {
                final QYIntent buildIntentFromJson = this.buildIntentFromJson(context, url);
                if (buildIntentFromJson != null) {
                    return buildIntentFromJson.merge(qyIntent);
                }
                // Failed resolution gives null rather than the original QYIntent, so the raw JSON
                // never reaches createIntent.
                return null;
            }
            else if (url.startsWith(RouteCenter.registerUrl)) {
                final String s = UrlUtils.getQueryParameter2(url, "pluginParams");
                if (!TextUtils.isEmpty((CharSequence)s)) {
                    final QYIntent pluginIntent = this.buildIntentFromJson(context, s);
                    if (pluginIntent != null) {
                        return pluginIntent.merge(qyIntent);
                    }
                    return null;
                }
            }
        }
        return qyIntent;
    }
}
