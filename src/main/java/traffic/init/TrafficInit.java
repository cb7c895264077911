/*
 * Sets up the traffic module at application start and holds its process-wide config and ready
 * callback. onApplicationCreate stores the context and config string in AppContextHolder and sets
 * the debug flag. When NetUtils reports the module enabled, it also starts the domain list and
 * init config requests. It then posts traffic data loading at once and a user id report 10 seconds
 * later to BackgroundThread, and only then sets the initialized flag. TrafficConfig is a
 * chained-setter holder of request parameters, which getConfig replaces with a fresh default when
 * none was set.
 */
package traffic.init;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.traffic3.BackgroundThread;
import app.traffic3.Logger2;
import app.traffic3.MockConfig;
import app.traffic3.NetUtils;
import app.traffic3.TrafficBizReporter;
import app.traffic4.TrafficLogger;
import appcontext.AppContextHolder;
import flowconfig.DomainListManager;
import flowconfig.InitConfigRequest;

public class TrafficInit {
    /**
     * Set to true once onApplicationCreate has finished its synchronous setup.
     */
    private static boolean initialized = false;
    /**
     * Stays null until setConfig is called; getConfig hides the null behind a fresh default
     * object.
     */
    private static TrafficConfig config = null;
    /**
     * Stays null until setCallback is called, and getCallback then returns null, so readers must
     * check for it.
     */
    private static ConfigCallback callback = null;

    /**
     * 获取config，未设置时返回默认配置
     */
    public static TrafficConfig getConfig() {
        // With no config set, each call builds a new TrafficConfig, so values set on the returned
        // default are lost. For example, getConfig().setChannel("en") followed by
        // getConfig().getChannel() still gives "cn"; pass the object to setConfig to keep it.
        return config == null ? new TrafficConfig() : config;
    }

    public static Map<String, String> getFlowInfo(Context context){
        // A null context gives null instead of a map, so callers must check the result.
        if(context == null){
            return null;
        }
       return DomainListManager.getInstance().getDomainMap(context);
    }

    /**
     * 获取回调
     */
    public static ConfigCallback getCallback() {
        return callback;
    }

    /**
     * @param application context
     * @param isDebugMode 是否是调试模式
     */
    public static void onApplicationCreate(Context application, boolean isDebugMode, String configString) {
        // With no context nothing is logged or started, and initialized stays false.
        if (application == null) {
            //in case no application
            return;
        }
        //对外SDK的方法，操作前加log
        String startLog = "====TrafficApplication onCreate start====" + configString;
        TrafficLogger.appendBuffer(startLog);
        Logger2.logMessage("ObreRix", startLog);
        // The cost measured from here covers only the synchronous steps; the posted tasks run
        // after this method returns and are not counted.
        long time1 = System.currentTimeMillis();

        //上下文赋值
        AppContextHolder.init(application);
        // The context must be stored before the posted tasks run, because they read it back
        // through AppContextHolder.getContext instead of using the parameter.
        AppContextHolder.setConfigString(configString);
        Logger2.setDebug(isDebugMode);
        // setDebug comes first so that checkDebugMode sees the flag passed in.
        Logger2.checkDebugMode();
        // The domain list and init config requests start only when NetUtils reports the module
        // enabled; the background tasks below are posted either way.
        if (NetUtils.isTrafficSdkEnabled(application)) {
            //流量域名列表
            DomainListManager.getInstance().requestDomainList(application);
            InitConfigRequest.requestInitConfig(application);
        }

        //进程启动，流量卫士数据更新
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                MockConfig.loadTestData();

                // The fully qualified name is needed because this class is also named TrafficInit.
                // The call reaches the class in app.traffic5 after MockConfig has loaded its test
                // data on the same background task.
                app.traffic5.TrafficInit.initTrafficData(AppContextHolder.getContext(), "application");
            }
        });

        //进程启动，上报userid
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                TrafficBizReporter.reportUserIdStatusOnRequest();
            }
        }, 10 * 1000L);

        long time2 = System.currentTimeMillis();
        String endLog = "====TrafficApplication onCreate end====" + (time2 - time1);
        Logger2.logMessage("ObreRix", "TrafficApplication init cost time:", (time2 - time1), " ms>>>>>>>>>>");
        TrafficLogger.appendBuffer(endLog);
        // The flag is set once the tasks are posted, not once they finish, so true means only that
        // the synchronous setup has run.
        initialized = true;
    }


    /**
     * 是否已初始化
     *
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConfig(TrafficConfig config) {
        // Passing null returns getConfig to handing out fresh defaults.
        TrafficInit.config = config;
    }

    public static void setCallback(ConfigCallback callback) {
        TrafficInit.callback = callback;
    }

    /**
     * Single-method callback stored by setCallback and returned by getCallback; nothing in this
     * class invokes it.
     */
    public interface ConfigCallback {
        void onReady();
    }

    /**
     * traffic初始化配置
     */
    public static class TrafficConfig {
        /**
         * The only field with a non-empty default; setChannel keeps it from becoming empty.
         */
        private String channel = "cn";
        private String productId = "";
        private String userId = "";
        private String model = "";
        private String osVersion = "";
        private String sdkVersion = "";
        private String clientId = "";
        private String imei = "";
        private String imsi = "";
        private String aid = "";
        /**
         * uuid, serial, sessionId, zone, bundle, pkgName, secret and token have no setter, so
         * their getters always return the empty string.
         */
        private String uuid = "";
        private String mac = "";
        private String ip = "";
        private String carrier = "";
        private String networkType = "";
        private String ua = "";
        private String region = "";
        private String lang = "";
        private String os = "";
        /**
         * The only field that defaults to null instead of an empty string.
         */
        private Map<String, String> extraParams = null;
        private String tag = "";
        private String serial = "";
        private String screen = "";
        private String zone = "";
        private String bundle = "";
        private String pkgName = "";
        private String sessionId = "";
        private String secret = "";
        private String token = "";


        /**
         * Every setter except setChannel stores its argument as given, null included, so the
         * matching getters can return null despite the empty-string defaults. Each setter returns
         * this so that calls can be chained.
         */
        public TrafficConfig setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public TrafficConfig setChannel(String channel) {
            // A null or empty argument falls back to "cn": setChannel("") leaves "cn", while
            // setChannel("en") stores "en".
            this.channel = TextUtils.isEmpty(channel) ? "cn" : channel;
            return this;
        }

        public TrafficConfig setOs(String os) {
            this.os = os;
            return this;
        }

        public TrafficConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TrafficConfig setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public TrafficConfig setScreen(String screen) {
            this.screen = screen;
            return this;
        }

        public TrafficConfig setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public TrafficConfig setModel(String model) {
            this.model = model;
            return this;
        }

        public TrafficConfig setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public TrafficConfig setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public TrafficConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrafficConfig setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public TrafficConfig setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public TrafficConfig setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public TrafficConfig setRegion(String region) {
            this.region = region;
            return this;
        }

        public TrafficConfig setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public TrafficConfig setExtraParams(Map<String, String> extraParams) {
            // Keeps the caller's map itself, so later changes the caller makes to that map show
            // through getExtraParams.
            this.extraParams = extraParams;
            return this;
        }

        public TrafficConfig setUa(String ua) {
            this.ua = ua;
            return this;
        }


        public TrafficConfig setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public TrafficConfig setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public TrafficConfig setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public String getUuid() {
            return uuid;
        }

        public String getSerial() {
            return serial;
        }

        public String getProductId() {
            return productId;
        }

        public String getChannel() {
            return channel;
        }

        public String getOs() {
            return os;
        }

        public String getTag() {
            return tag;
        }

        public String getAid() {
            return aid;
        }

        public String getScreen() {
            return screen;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getZone() {
            return zone;
        }

        public String getIp() {
            return ip;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getSecret() {
            return secret;
        }

        public String getImei() {
            return imei;
        }

        public String getLang() {
            return lang;
        }

        public String getClientId() {
            return clientId;
        }

        public String getRegion() {
            return region;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        public String getUa() {
            return ua;
        }

        public String getNetworkType() {
            return networkType;
        }

        public String getCarrier() {
            return carrier;
        }

        public String getImsi() {
            return imsi;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getBundle() {
            return bundle;
        }

        /*
         * The common request parameters (util3.UrlParams) under their parameter names. The host
         * fills this config through setters named otherwise (app.init.CartoonRequestInfo: the
         * product id is the app key, the tag the app version, the user id the platform id, the
         * model the OS version, the OS version the device model, the mac the hardware JSON, the
         * ua the screen density, the SDK version the qyid, the client id the passport uid, the imei
         * the auth cookie, the region the VIP flag, the lang the login state, the aid the player
         * core, the channel the language mode); these read them back under the parameter's name.
         * The parameters the host hands no value for go out empty.
         */

        public String getAppKey() {
            // Each getter in this group reads the same field as a getter above, so one setter
            // feeds two getters. For example, setTag("x") makes both getTag and getAppVersion
            // return "x".
            return productId;
        }

        public String getAppVersion() {
            return tag;
        }

        public String getPlatformId() {
            return userId;
        }

        public String getDevOs() {
            return model;
        }

        public String getDevUa() {
            return osVersion;
        }

        public String getDevHw() {
            return mac;
        }

        public String getNetIp() {
            return ip;
        }

        public String getScreenDpi() {
            return ua;
        }

        public String getQyid() {
            return sdkVersion;
        }

        public String getPspUid() {
            return clientId;
        }

        public String getPspCki() {
            return imei;
        }

        public String getPspVip() {
            return region;
        }

        public String getPspStatus() {
            return lang;
        }

        public String getCore() {
            return aid;
        }

        public String getAppLm() {
            return channel;
        }

        public String getSecureP() {
            return "";
        }

        public String getApiVersion() {
            return "";
        }

        public String getScreenStatus() {
            return "";
        }

        public String getScreenResolution() {
            // Returns the empty constant even after setScreen has stored a value; the screen field
            // is read only by getScreen.
            return "";
        }

        public String getAppType() {
            return "";
        }

        public String getAppGv() {
            return "";
        }

        public String getCupidVersion() {
            return "";
        }

        public String getUnlogSub() {
            return "";
        }

        public String getServiceFilter() {
            return "";
        }

        public String getCustCount() {
            return "";
        }

        public String getProfile() {
            return "";
        }

        public String getOem() {
            return "";
        }
    }
}
