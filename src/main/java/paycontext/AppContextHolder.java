package paycontext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import java.util.HashMap;

import api.VipListener;
import callback6.ActionCallback;

/**
 * The pay module's contexts. {@link #init(Context)} keeps the context it is given as
 * {@link #activity} (an activity when the cashier is opened from one) and its application context
 * as {@link #context} and {@link #appContext}; until then all three come from the app's context
 * holder, once that one has a context.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** The context the pay module was last started from. */
    public volatile Context activity;

    /** The application context. */
    public volatile Context context;

    /** The application context, under the name the cashier pages read. */
    public volatile Context appContext;

    /** What the host app tells the pay module about itself and its user; null until set. */
    private volatile BaseInfo baseInfo;

    /** The host's vip account actions; null until set. */
    private volatile VipInfo vipInfo;

    /** The values the host's pingbacks carry; null until set. */
    private volatile PingbackInfo pingbackInfo;

    private AppContextHolder() {
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public PingbackInfo getPingbackInfo() {
        return pingbackInfo;
    }

    public void setPingbackInfo(PingbackInfo pingbackInfo) {
        this.pingbackInfo = pingbackInfo;
    }

    public static AppContextHolder getInstance() {
        if (INSTANCE.appContext == null) {
            INSTANCE.init();
        }
        return INSTANCE;
    }

    /** Takes the app's context when none was given yet. */
    public synchronized void init() {
        if (appContext == null) {
            Context app = appcontext.AppContextHolder.getContext();
            if (app != null) {
                init(app);
            }
        }
    }

    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        activity = ctx;
        context = app;
        appContext = app;
    }

    /** The host app and its user, as the pay module sees them. */
    public interface BaseInfo {
        void loginUser(Activity activity, String tipText);

        void setUserInfo(HashMap<String, Object> paramsMap);

        void toRegisterPage(Context context, String tip, String phone);

        void toWebview(Context context, QYPayWebviewBean bean);

        void bindPhone(Activity activity);

        Bitmap createBitmap(String content, int width, int height);

        String getAgentType();

        String getAgentId();

        String getClientVersion();

        String getRegion();

        String getDfp();

        String getDeviceId();

        int getFontSizeType();

        String getPlatform();

        String getAppId();

        String getPaymentChannel();

        String getPtid();

        String getQiyiId();

        String getEmail();

        String getUserId();

        boolean isLogin();

        String getUserName();

        String getUserPhone();

        String getUserType();

        String getAvatarUrl();

        boolean isSupported(Context context);

        boolean isVip();

        boolean isDebug();

        boolean isGoogleChannel();

        boolean isOverseas();
    }

    /** The host's vip account: its pages and its sign-in and refresh calls. */
    public interface VipInfo {
        void changeUser(Activity activity);

        void openVipPage(Activity activity, String params);

        String getBossPlatform();

        void addVipListener(VipListener vipListener);

        String getUserIcon(String userId, String type);

        void requestWithCallback(ActionCallback actionCallback);

        boolean isVipSuspended();

        void loginByAuth();

        void loginByAuthWithCallback(String token, ActionCallback actionCallback);

        void refreshWithCallback(ActionCallback actionCallback);

        void registerUser(Activity activity, String params);

        void syncVipInfo();

        void initVip(Context context);

        void toOnlineService(Activity activity, String params);

        void toSuspendActivity();

        void updateUserInfoAfterPay();

        void logout();

        void queryPayInfo(callback.VipListener<String> vipListener);
    }

    /** The values the host's pingbacks carry. */
    public interface PingbackInfo {
        String getBIqid();

        String getDe();

        String getHu();

        String getKey();

        String getMode();

        String getP1();

        String getSid();
    }
}
