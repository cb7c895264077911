/*
 * Routes share requests from the share UI to channel handlers and reports outcomes to a
 * ShareActionListener. A ShareBean moves from sendToQq through an optional interceptor into
 * doShare, which either shares directly via sendSingleShare, then sendShare and a ShareFactory
 * handler, or finishes the panel flow. Three pending flags are set by the wechat, copy-link and
 * prefix actions. They are read when the panel is dismissed through shareWithCode and cleared at
 * the end of doShare and shareWithCode. Listeners live in the process-wide ShareDataManager
 * singleton, and this class fires most of them once and then unregisters them.
 */
package share3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.brivolio.BrivoLioUtils;
import app.network4.NetworkTypeUtils;
import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import app.share5.BitmapCallback;
import app.share5.ShareBeanConverter;
import app.share5.ShareDataManager;
import app.share5.ShareImageLoader;
import shareutils.ShareChannelUtils;
import app.share7.ShareUtils;
import app.share7.SharePluginUtils;
import app.sharechannel.DesktopShortcutChannel;
import app.sharechannel.ReportShareHandler;
import app.sharechannel.ShareFactory;
import app.toast.ToastHelper;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.share.SharePanelActivity;

import sharesdk.PluginSwitch;

import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

import share.ShareActionListener;
import share.ShareHandler;

import shareintercept.InterceptCallback;
import shareintercept.ShareInterceptor;

import sharelog.ShareLogger;

import sharerequest.ShareRequestState;

import java.util.List;

/**
 * 分享执行器
 */
public class SharePresenter implements ShareHandler {
    /**
     * Receives start, finish, error-code, cancel and bitmap signals; it is set only by the
     * constructor.
     */
    private ShareActionListener callback;
    /**
     * Set by sendToWechat; while set, shareWithCode skips its own share and reset.
     */
    private boolean pendingShareItem;
    /**
     * Set by copyLink, with the same effect on shareWithCode.
     */
    private boolean pendingSharePanel;
    /**
     * Set by shareWithPrefix; besides the shareWithCode skip, it makes clearListeners keep the
     * result and click listeners registered.
     */
    private boolean pendingShareDirect;
    private String lastPlatform;

    public SharePresenter(ShareActionListener callback) {
        this.callback = callback;
    }

    /**
     * 通知分享面板关闭
     *
     * @param result 关闭结果
     */
    private void notifyDismiss(int result) {
        // The wrapper listener is cleared after firing, so a second dismiss does not notify again.
        ShareDataManager calllbackManager = ShareDataManager.getInstance();
        if (calllbackManager.getWrapperDismissListener() != null) {
            calllbackManager.getWrapperDismissListener().onDismiss(result);
            calllbackManager.setWrapperDismissListener(null);
        }
    }

    /**
     * 发送分享请求
     *
     * @param context  上下文
     * @param shareBean 分享数据源
     * @param platform  分享类型
     */
    private void sendShare(Context context, ShareBean shareBean, String platform) {
        // A null handler means no channel exists for this platform, so the share state is reset
        // and nothing is sent.
        app.sharechannel.ShareHandler handler = ShareFactory.createChannel(shareBean, platform);
        if (handler == null) {
            onShareFailed(context);
            return;
        }
        ShareLogger.log("SharePresenter---->", "absSharePlatform send share ");
        // The hook runs before handleShare, so it sees the bean before the channel uses it.
        ShareBean.IBeforeShareCompleteShareBean beforeShareListener = ShareDataManager.getInstance().getBeforeShareCompleteListener();
        if (beforeShareListener != null) {
            beforeShareListener.beforeShare(shareBean);
        }
        handler.handleShare(context, shareBean);
        // Whether the panel closes is decided only after the handler has run; see
        // shouldReportResult.
        if (shouldReportResult(context, shareBean, handler)) {
            ShareBizHelper.finishSharePanel(context);
        }
    }

    /**
     * 判断是否为分享到站内
     *
     * @param data 分享数据源
     * @return 是否为分享到站内
     */
    private boolean isInternalShare(ShareBean data) {
        return isLocalPlatform(data) || canShare(data);
    }

    /**
     * 判断是否为本地平台
     *
     * @param data 分享数据源
     * @return 是否为本地平台
     */
    private boolean isLocalPlatform(ShareBean data) {
        // Empty platforms count as not local; "shortcut", "report" and "link" count as local.
        String platform = data.getPlatform();
        if (ShareUtils.isEmptyString(platform)) {
            return false;
        }
        switch (platform) {
            case "shortcut":
            case "report":
            case "link":
                return true;
            default: {
                return false;
            }
        }
    }

    /**
     * 判断是否可以分享
     *
     * @param data 分享数据源
     * @return 是否可以分享
     */
    private boolean canShare(ShareBean data) {

        boolean ret = true;
        return ret;
    }

    /**
     * 分享数据到合适渠道
     *
     * @param activity 上下文
     * @param data     分享数据源
     */
    private void doShare(Activity activity, ShareBean data) {
        if (ShareLogger.isDebugEnabled() && isNormalShare(data)) {
            callback.onShareStart(activity, data, lastPlatform);
            return;
        }
        // Records the panel-closed state from whether the share came from player video.
        ShareBizHelper.setPanelClosed(data.isFromPlayerVideo());
        ShareDataManager calllbackManager = ShareDataManager.getInstance();
        calllbackManager.setResultExJson(data.getResultExJson());
        calllbackManager.setFrom(data.getFrom());
        // Only shrtp "8" from player video marks a player share and stores its exJson for later
        // callbacks.
        if ("8".equals(data.getShrtp()) && data.isFromPlayerVideo()) {
            calllbackManager.setPlayerShare(true);
            calllbackManager.setExJson(data.getExJson());
        }
        // A preset platform means a direct share; otherwise the listener finishes the panel flow
        // below.
        if (!TextUtils.isEmpty(data.getPlatform())) {
            sendSingleShare(activity, data, data.getPlatform());
        } else {
            if (!isSimpleMode() && !isSdkReady(activity)) {
                dismissPanel();
            }
            String id = ShareRequestState.getInstance().getRequestKey();
            // && binds tighter than ||, so either a request id on the bean suffices or the stored
            // key must equal tvid+rpage, e.g. "123" + "half" = "123half"; the user must also be
            // logged in.
            if (ShareBizHelper.getPassportApi().isLogin() && (!StringUtils.isEmpty(data.getShareDataRequestId())
                    || !StringUtils.isEmpty(id) && id.equals(data.getTvid() + data.getRpage()))) {
                // The anonymous switch is shown only while the request status is 0 or 3.
                if (ShareRequestState.getInstance().getStatus() == 0 || ShareRequestState.getInstance().getStatus() == 3) {
                    data.setShowAnonymousSwitch(true);
                }
            }
            callback.onShareFinish(activity, data);
        }
        // Flags are reset after both paths, so a following shareWithCode runs its own reset path.
        pendingShareItem = false;
        pendingSharePanel = false;
        pendingShareDirect = false;
    }

    /**
     * Panel and params dismiss callbacks always fire once and are cleared; the result and click
     * listeners are dropped only when no direct share is pending.
     */
    private void clearListeners() {
        ShareDataManager calllbackManager = ShareDataManager.getInstance();
        if (calllbackManager.getParamsDismissListener() != null) {
            calllbackManager.getParamsDismissListener().onDismiss();
            calllbackManager.setParamsDismissListener(null);
        }
        if (calllbackManager.getPanelDismissCallback() != null) {
            calllbackManager.getPanelDismissCallback().onDismiss();
            calllbackManager.setPanelDismissCallback(null);
        }
        // Reads pendingShareDirect, so callers must invoke this before clearing the flags, as
        // shareWithCode does.
        if (pendingShareDirect) {
            return;
        }
        calllbackManager.setShareResultListener(null);
        calllbackManager.setParamsShareResultListener(null);
        calllbackManager.setShareItemClickListener(null);
        calllbackManager.setWrapperDismissListener(null);
        calllbackManager.setParamsShareItemClickListener(null);
    }

    /**
     * Each click listener fires at most once and is then unregistered; the params listener
     * receives shrtp converted by ShareBeanConverter.
     */
    private void notifyItemClick(String shrtp, ShareBean data) {
        ShareDataManager calllbackManager = ShareDataManager.getInstance();
        if (calllbackManager.getShareItemClickListener() != null) {
            calllbackManager.getShareItemClickListener().onShareItemClick(shrtp);
            ShareDataManager.getInstance().setShareItemClickListener(null);
        }
        if (calllbackManager.getParamsShareItemClickListener() != null) {
            calllbackManager.getParamsShareItemClickListener().onShareItemClick(ShareBeanConverter.toSharePlatform(shrtp));
            ShareDataManager.getInstance().setParamsShareItemClickListener(null);
        }
        // The customized listener reacts only to "grant" and receives that item's index in the
        // first customized row.
        if ("grant".equals(shrtp) && calllbackManager.getCustomizedShareItemClickListener() != null) {
            calllbackManager.getCustomizedShareItemClickListener().onCustomizedShareItemClick(findCustomizedItemIndex(data, "grant"));
            ShareDataManager.getInstance().setCustomizedShareItemClickListener(null);
        }
    }

    private void onShareFailed(Context context) {
        ShareBizHelper.resetShare(context);
    }

    /**
     * Returns 0 both for a match at the first position and for no match, so callers cannot tell
     * these apart.
     */
    private int findCustomizedItemIndex(ShareBean data, String name) {
        if (data != null && !CollectionUtils2.isEmpty(data.getFirstRowCustomizedShareItems())) {
            List<CustomizedSharedItem> customizedItemList = data.getFirstRowCustomizedShareItems();
            for (int i = 0; i < customizedItemList.size(); i++) {
                CustomizedSharedItem item = customizedItemList.get(i);
                if (item != null && name.equals(item.getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private boolean isNormalShare(ShareBean data) {
        return !isInternalShare(data);
    }

    /**
     * Decides whether the share panel should finish after a channel runs, testing conditions in
     * order. A blocked channel finishes only with a preset platform. Command shares, a report
     * handler with a negative-feedback callback, and desktop shortcuts never finish. Otherwise
     * sharing is disabled first.
     */
    public static boolean shouldReportResult(Context context, ShareBean shareData, app.sharechannel.ShareHandler handler) {
        if (ShareBizHelper.isBlockShareChannel(shareData)) {
            return !ShareUtils.isEmptyString(shareData.getPlatform());
        }
        if (ShareBizHelper.isCommandShareAvailable(shareData)) {
            return false;
        }
        if (handler instanceof ReportShareHandler && ShareDataManager.getInstance().getNegativeFeedbackCallback() != null) {
            return false;
        }
        if (handler instanceof DesktopShortcutChannel) {
            return false;
        }
        ShareBizHelper.setShareEnabled(false);
        // For a report from SharePanelActivity, a bundle flag of true re-enables sharing and keeps
        // the panel, returning false. A false or absent flag keeps sharing disabled and finishes
        // the panel; a null bundle also finishes it.
        if ((context instanceof SharePanelActivity) && "report".equals(shareData.getChannel())) {
            Bundle bundle = shareData.getShareBundle();
            if (bundle == null) {
                return true;
            }

            boolean result = bundle.getBoolean("need_report_ok_result");
            ShareBizHelper.setShareEnabled(result);
            return !result;
        }
        return true;
    }

    /**
     * 直接分享
     *
     * @param context  上下文
     * @param shareData 分享数据源
     * @param shrtp     分享类型
     */
    public void sendSingleShare(Context context, ShareBean shareData, String shrtp) {
        ShareLogger.log("SharePresenter---->", "sendSingleShare");
        // With the share plugin available, each listed channel code is checked for its app or
        // version; a failed check shows a toast, resets the share and returns. Codes outside the
        // switch go straight to sending.
        if (SharePluginUtils.isSharePluginAvailable()) {
            switch (shrtp) {
                case "fb":
                    if (!ShareUtils.isFacebookInstalled(context)) {
                        ToastHelper.showToastRes(context, R.string.fbUnavailable);
                        onShareFailed(context);
                        return;
                    }
                    break;
                case "line":
                    if (!ShareUtils.isLineInstalled(context)) {
                        ToastHelper.showToastRes(context, R.string.lineUnavailable);
                        onShareFailed(context);
                        return;
                    }
                    break;
                case "zfb":
                    if (!ShareUtils.isAlipayAvailable(context)) {
                        ToastHelper.showToastRes(context, R.string.alipayUnavailable);
                        onShareFailed(context);
                        return;
                    }
                    break;
                case "qq":
                case "qqsp":
                    if (!ShareUtils.isQQVersionSupported(context)) {
                        ToastHelper.showToastRes(context, R.string.qqUnavailable);
                        onShareFailed(context);
                        return;
                    }
                    break;
                // When the plugin switch is on, "xlwb" also needs SDK support, and that toast uses
                // the application context.
                case "xlwb":
                    if (!PluginSwitch.getInstance().isEnabled()) {
                        if (!ShareUtils.isWeiboInstalled(context)) {
                            ToastHelper.showToastRes(context, R.string.weiboUnavailable);
                            onShareFailed(context);
                            return;
                        }
                    } else {
                        if (!ShareUtils.isWeiboInstalled(context)) {
                            ToastHelper.showToastRes(context, R.string.weiboUnavailable);
                            onShareFailed(context);
                            return;
                        }

                        if (!ShareChannelUtils.isWeiboShareSupported(context)) {
                            ToastHelper.showToastRes(QyContext.getAppContext(), R.string.weiboUnsupported);
                            ShareLogger.log("SharePresenter---->", "sdk >= 24, not support weibo share");
                            onShareFailed(context);
                            return;
                        }
                    }
                    break;
            }
        } else {
            // Without the plugin, these four codes are rejected outright while the others still
            // send.
            if ("qq".equals(shrtp) || "qqsp".equals(shrtp) || "zfb".equals(shrtp) || "xlwb".equals(shrtp)) {
                ToastHelper.showToastRes(context, R.string.pluginUnavailable);
                onShareFailed(context);
                return;
            }
        }

        sendShare(context, shareData, shrtp);
    }

    @Override
    public void onShareResult(int which) {
        // Reports code 0 first, then hands `which` to the customized listener once.
        callback.onShareError(0);
        ShareDataManager calllbackManager = ShareDataManager.getInstance();
        if (calllbackManager.getCustomizedShareItemClickListener() != null) {
            calllbackManager.getCustomizedShareItemClickListener().onCustomizedShareItemClick(which);
            ShareDataManager.getInstance().setCustomizedShareItemClickListener(null);
        }
    }

    @Override
    public void sendToWechat(Context context, ShareBean shareData) {
        // The flag is set before the reset so the later panel dismiss skips its own share and
        // reset.
        pendingShareItem = true;
        ShareBizHelper.share(shareData, 2);
        callback.onShareError(2);
        onShareFailed(context);
    }

    @Override
    public void sendToQq(Activity activity, ShareBean shareData) {
        // Ignores a repeated panel share (no platform) that arrives soon after the last one;
        // direct shares with a platform are never dropped here.
        if (ShareBizHelper.isRecentlyShared()) {
            boolean multipleShow = TextUtils.isEmpty(shareData.getPlatform());
            if (multipleShow) {
                ShareLogger.log("SharePresenter---->", "isMultipleShow");
                return;
            }
        }

        // The time is recorded before the network check, so an offline attempt also starts the
        // repeat window.
        ShareBizHelper.setLastShareTime(System.currentTimeMillis());

        if (!NetworkTypeUtils.isConnected(activity)) {
            if (BrivoLioUtils.isPadCurrent()) {
                ToastHelper.showToastRes(QyContext.getAppContext(), R.string.networkOffPad);
            } else {
                ToastHelper.showToastRes(activity, R.string.networkOff);
            }

            ShareBizHelper.resetShare(activity);
            ShareLogger.log("SharePresenter---->", "network is off, return directly");
            return;
        }

        // In panel mode with no customized items, share type 3 gets its item list built here.
        if (TextUtils.isEmpty(shareData.getPlatform())) {
            List<String> platforms = shareData.getCustomizedSharedItems();
            if (platforms == null || platforms.isEmpty()) {
                if (shareData.getShareType() == 3) {
                    List<String> shareItems = ShareChannelUtils.buildCustomizedItems(shareData);
                    shareData.setCustomizedSharedItems(shareItems);
                }
            }
        }

        if (ShareInterceptor.isEnabled()) {
            // The interceptor may hand back a different bean, and doShare uses whichever bean it
            // returns.
            ShareInterceptor.intercept(activity, shareData, new InterceptCallback() {
                @Override
                public void onResult(ShareBean data) {
                    doShare(activity, data);
                }
            });
        } else {
            doShare(activity, shareData);
        }
    }

    @Override
    public void sendToWeibo(Context context, final ShareBean shareData) {
        // Proceeds only while the share UI is visible; with no cover URL or a failed load it
        // cancels, and a successful load arrives later through onShareBitmap.
        if (!callback.isShareVisible()) {
            onShareFailed(context);
            return;
        }
        String coverUrl = shareData.getDialogInnerImgUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            ShareImageLoader.loadBitmap(context, coverUrl, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    callback.onShareBitmap(bitmap, shareData);
                }

                @Override
                public void onFailed(String message) {
                    callback.onShareCancel();
                }
            });
        } else {
            callback.onShareCancel();
        }
    }

    @Override
    public void copyLink(Context context, ShareBean shareData) {
        // Set before the reset so the dismiss handling in shareWithCode treats the panel as
        // already acted on.
        pendingSharePanel = true;
        ShareBizHelper.share(shareData, 3);
        callback.onShareError(4);
        onShareFailed(context);
    }

    @Override
    public void dismissPanel() {
        ICommunication plugin = ModuleManager.getInstance().getPluginCenterModule();
        // Posts a plugin-center request built from code 104 with the package name and sValue1
        // filled in.
        PluginCenterExBean bean = PluginCenterExBean.obtain(104);
        bean.packageName = "com.iqiyi.share";
        bean.sValue1 = "manually download";
        plugin.sendDataToModule(bean);
    }

    @Override
    public void shareWithUrl(Activity activity, String data) {
        // Opens a webview titled from resources, tagged with this class's name.
        ShareUtils.openWebviewWithTitle(activity, data, activity.getResources().getString(R.string.webviewTitle),
                SharePresenter.class.getName() + ",SharePresenter");
    }

    @Override
    public void showSharePanel(Context context) {
        onShareFailed(context);
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public void shareWithPrefix(Context context, ShareBean shareData, String shrtp) {
        // Set before the network check, so even an offline failure keeps listeners in
        // clearListeners and skips the shareWithCode reset.
        pendingShareDirect = true;
        if (!NetworkTypeUtils.isConnected(context)) {
            if (BrivoLioUtils.isPadCurrent()) {
                ToastHelper.showToastRes(QyContext.getAppContext(), R.string.networkOffPad);
            } else {
                ToastHelper.showToastRes(context, R.string.networkOff);
            }
            callback.onShareError(5);
            onShareFailed(context);
            return;
        }

        sendShare(context, shareData, shrtp);
        // Code 0 is reported unless the channel is blocked, and click listeners are notified only
        // after the send.
        if (!ShareBizHelper.isBlockShareChannel(shareData)) {
            callback.onShareError(0);
        }
        notifyItemClick(shrtp, shareData);
    }

    @Override
    public void shareWithCode(Context context, ShareBean shareData, int which) {
        // When no action flag is set, a which of 0 becomes 1 before the dismiss listener sees it.
        // Any other value triggers ShareBizHelper.share with mode 4, and both cases reset the
        // share.
        if (pendingSharePanel || pendingShareItem || pendingShareDirect) {
            // do nothing
        } else {
            if (which == 0) {
                which = 1;
            } else {
                ShareBizHelper.share(shareData, 4);
            }
            onShareFailed(context);
        }

        ShareBizHelper.setSharePending(false);
        // Runs in every case after the pending mark is cleared; clearListeners must run before the
        // flags reset because it reads pendingShareDirect.
        notifyDismiss(which);
        clearListeners();
        pendingShareItem = false;
        pendingSharePanel = false;
        pendingShareDirect = false;
    }

    @Override
    public List<String> getShareChannels(Context context, ShareBean shareData) {
        int type = shareData.getShareType();
        // Share type 3 lists customized channels, 4 lists alternate channels, and every other
        // value lists the default channels.
        switch (type) {
            case 3:
                return ShareChannelUtils.getCustomizedChannels(context, shareData);
            case 4:
                return ShareChannelUtils.getAlternateChannels(context, shareData);
            default:
                return ShareChannelUtils.getDefaultChannels(context, shareData);
        }
    }

    public boolean isSdkReady(Context context) {
        // Gives the same plugin-availability answer as the check in sendSingleShare, whatever the
        // context.
        return SharePluginUtils.isSharePluginAvailable();
    }

    public boolean isSimpleMode() {
        return LocaleInfo.isSimpleMode();
    }
}
