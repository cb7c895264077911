/*
 * Drives an ad app download from inside a web view panel by binding a download URL to the panel's
 * bottom download button and listening for progress on it. It starts, pauses, resumes, installs or
 * opens the app depending on the button's current state, showing confirmation and reminder dialogs
 * along the way. The entry points are handleDownloadClick, initDownload and the bottom button's
 * DownloadClickListener. Each of them calls bindDownloadUrl, which creates or keeps the
 * downloadBean field, and then registerCallback, which registers a progress callback keyed by that
 * bean with AdAppDownloadUtil. Progress updates are posted to the button's thread and applied by
 * updateDownloadState. destroy unregisters the callbacks and drops the panel reference; the dialog
 * callbacks and the entry points check webviewPanel for null and stop early once it is gone.
 */
package app.webdownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;

import ad.webview.AdExtraHolder;
import logging.Logger2;
import app.network4.NetworkTypeUtils;
import com.velreren.video.child.R;
import app.calendar.JsItem;
import passport.util.ExceptionLogger;
import deliver.PingbackMessage;
import webview.util.ClickCallbackRegistry;
import webview.util.WebViewTimeStore;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.model.Game;
import org.velreren.basecore.widget.dialog.AlertDialog1;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.AdAppDownloadCallback;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;

public class AdWebDownloadController {

    /**
     * Log tag for almost every Logger2 call here; updateDownloadState also logs one line under a
     * separate tag.
     */
    private static final String TAG = "QYWebDependent";

    /**
     * Only the panel is set here, so remindTime starts at 0, and the inner install dialog stays
     * disabled until setRemindTime gives it a non-zero value.
     */
    public AdWebDownloadController(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    /**
     * Teardown order matters: both kinds of callback are unregistered while downloadBean is still
     * set, because the bean identifies the download they were attached to. After that the fields
     * are cleared, the business utilities are destroyed, the web view's download listener is
     * detached, and the shared DelegateUtil state is reset. Either callback kind may be present,
     * because registerCallback picks one by process, so both are checked.
     */
    public void destroy(QYWebviewCorePanel mWebviewCorePanel, QYWebviewCore qyWebviewCore) {

        // This must run before downloadBean is nulled below; without the bean the callback could
        // not be unregistered from the download it follows.
        if (null != downloadCallback && null != downloadBean) {
            AdAppDownloadUtil.unRegisterCallback2(downloadBean, downloadCallback);
        }
        if (null != downloadStubCallback && null != downloadBean) {
            Logger2.log(TAG, "destroy: callback : " + downloadStubCallback.hashCode() + ": url: " + downloadBean.getDownloadUrl());
            AdAppDownloadUtil.unRegisterCallbackNew2(downloadBean, downloadStubCallback);
        }
        if (null != downloadCallback) {
            downloadCallback = null;
        }
        if (null != downloadStubCallback) {
            downloadStubCallback = null;
        }
        if (null != downloadBean) {
            downloadBean = null;
        }

        // Runs before the panel null check, so the controller's own business utility is released
        // even when a null panel is passed in. A throwing destroy is logged, and the field is
        // still cleared.
        if (WebDownloadBusinessUtil.isGpadLeakFixEnabled() && downloadBusinessUtil != null) {
            Logger2.log(TAG, "destroy gpadLeakFix QYWebDownloadBussinessUtil before panel check");
            try {
                downloadBusinessUtil.destroy();
            } catch (Throwable e) {
                ExceptionLogger.log(e);
            }
            downloadBusinessUtil = null;
        }
        // Everything below needs the panel. The reference to the controller's own panel is kept
        // until later in this method.
        if (mWebviewCorePanel == null) return;
        mWebviewCorePanel.dismissTips();

        // The panel's dependent utility is always destroyed, but its reference is cleared only
        // when the WebDownloadBusinessUtil flag is on.
        if (mWebviewCorePanel.webDependent != null && mWebviewCorePanel.webDependent.getDownloadBusinessUtil() != null) {
            mWebviewCorePanel.webDependent.getDownloadBusinessUtil().destroy();
            if (WebDownloadBusinessUtil.isGpadLeakFixEnabled()) {
                mWebviewCorePanel.webDependent.setDownloadBusinessUtil(null);
            }
        }
        if (null != clickListener) {
            clickListener = null;
        }

        // Failures while detaching the listener are logged and do not stop the rest of the
        // teardown.
        if (qyWebviewCore != null) {
            try {
                qyWebviewCore.setDownloadListener(null);
            } catch (Throwable e) {
                ExceptionLogger.log(e);
                Logger2.debug(TAG, "onDestroy e = ", e.toString());
            }
        }
        // From here on, dialog callbacks that are still showing see a null panel and only dismiss
        // themselves.
        if (webviewPanel != null) {
            webviewPanel = null;
        }

        // DelegateUtil is a shared singleton, so its download listener delegate is cleared.
        // hideBottomBtn(false) is reset here so that shouldShowBottomButton on a later page is not
        // forced to false by this one.
        DelegateUtil.getInstance().setDownloadListenerDelegate(null);
        DelegateUtil.getInstance().hideBottomBtn(false);
        Logger2.debug(TAG, "onDestroy ");
    }

    /**
     * Three URLs play different roles here. url is the key for the app name cache and the JsItem
     * lookups. currentUrl is the file to download and is stored in a field. originalUrl is
     * compared with currentUrl by isDifferentUrl to decide whether the button's existing state
     * applies to this click. When the reminder interval has passed, a reminder confirmation dialog
     * is shown; otherwise the URL is bound and the method acts on the button state: 2 installs, 6
     * opens the app, and any other state goes to showDownloadConfirm.
     */
    public void handleDownloadClick(final String url, final String currentUrl, final String originalUrl) {
        if (webviewPanel == null) {
            Logger2.log(TAG, "webviewCorePanel == null");
            return;
        }

        // Kept in a field because the dialog callbacks read
        // AdWebDownloadController.this.currentUrl when they are clicked, so a later call replaces
        // the URL that a pending dialog will use.
        this.currentUrl = currentUrl;
        final String downUrl = currentUrl;
        // This returns at once unless the button state is -2, innerUrl is set, remindTime is
        // non-zero and the animation interval has expired.
        showInnerInstallDialog(webviewPanel);
        // This is a snapshot of the field and is null on the very first click. In that case
        // registerCallback receives null and cannot take its URL-switch branch.
        final AdAppDownloadExBean downloadBean = this.downloadBean;
        if (shouldRemindDownload(webviewPanel.mHostActivity)) {
            // 优先使用配置的应用名,再从字符串缓存中获取
            final String shortName = getShortAppName(url, webviewPanel.getWebViewConfiguration().mADAppName);
            // The fallback name is used when neither a configured name nor a cached name exists,
            // and also when url is empty, because getShortAppName returns "" then.
            final String appName1 = StringUtils.isEmpty(shortName) ? "本应用" : shortName;
            if (webviewPanel.mHostActivity != null && !webviewPanel.mHostActivity.isFinishing()) {
                AlertDialog2 mDownLoadConfirmDialog = new AlertDialog2.AlertDialog2Builder(webviewPanel.mHostActivity).setTitle("下载安装提示").
                        setMessage("确定要下载" + appName1 + "吗？\n" + "可忽略后续风险提示，放心安装。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (webviewPanel == null) {
                                    dialog.dismiss();
                                    return;
                                }
                                if (webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton != null) {
                                    // The bind must come before registerCallback, because
                                    // registration reads this.downloadBean, which bindDownloadUrl
                                    // may have just replaced.
                                    bindDownloadUrl(AdWebDownloadController.this.currentUrl);
                                    registerCallback(downloadBean, AdWebDownloadController.this.currentUrl);
                                }
                                if (webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton != null) {
                                    if (shouldShowBottomButton(webviewPanel.getWebViewConfiguration())) {
                                        webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                                        webviewPanel.getBottomLayout().buttonRow.setVisibility(View.VISIBLE);
                                    }

                                }
                                // A button in state 6 (installed), shown on screen, for the same
                                // URL only gets a toast instead of a new download. With an empty
                                // originalUrl, isDifferentUrl returns false, so only the state and
                                // the button's visibility decide.
                                if (webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton.getState() == 6 && shouldShowBottomButton(webviewPanel.getWebViewConfiguration()) && !isDifferentUrl(originalUrl, currentUrl)) {
                                    Unit.showToast(QyContext.getAppContext(), "应用已安装，可直接打开");
                                } else {
                                    // After starting, the JsItem for the current page records the
                                    // URL and gets ",download" appended to its actions; for
                                    // example "show" becomes "show,download".
                                    AdAppDownloadUtil.startDownload(webviewPanel.getWebViewConfiguration().mServerId, buildDownloadTask(webviewPanel, AdWebDownloadController.this.currentUrl), "webview", webviewPanel.mHostActivity);

                                    final String currentPagerUrl = webviewPanel.getCurrentPagerUrl();
                                    final JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(currentPagerUrl);
                                    if (jsItem != null) {
                                        jsItem.downloadUrl = AdWebDownloadController.this.currentUrl;
                                        jsItem.actions = jsItem.actions + ",download";
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (webviewPanel == null) {
                                    dialog.dismiss();
                                    return;
                                }
                                // Cancelling still binds and registers, so the bottom button
                                // reflects any existing download for this URL.
                                if (shouldShowBottomButton(webviewPanel.getWebViewConfiguration())) {
                                    webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                                    webviewPanel.getBottomLayout().buttonRow.setVisibility(View.VISIBLE);
                                }
                                bindDownloadUrl(AdWebDownloadController.this.currentUrl);
                                registerCallback(downloadBean, AdWebDownloadController.this.currentUrl);
                                dialog.dismiss();
                            }
                        }).build();
                mDownLoadConfirmDialog.show();
                // Saving the time makes shouldRemindDownload return false until the configured
                // interval has passed again.
                WebViewTimeStore.saveCurrentTime(webviewPanel.mHostActivity);
            }

        } else {
            // This is the no-reminder path. The URL is bound first so the button state read below
            // belongs to downUrl.
            bindDownloadUrl(downUrl);
            // State 2 with the same URL installs the downloaded package. The JsItem here is keyed
            // by url, whereas the dialog branch looks it up by the page URL.
            if (webviewPanel.getBottomLayout().downloadButton.getState() == 2 && shouldShowBottomButton(webviewPanel.getWebViewConfiguration()) && !isDifferentUrl(originalUrl, currentUrl)) {
                if (DelegateUtil.getInstance().getJsItemFromMap(url) != null) {
                    JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(url);
                    jsItem.actions = jsItem.actions + ",install";
                }
                AdAppDownloadUtil.installApp2(this.downloadBean);
            } else if (webviewPanel.getBottomLayout().downloadButton.getState() == 6 && shouldShowBottomButton(webviewPanel.getWebViewConfiguration()) && !isDifferentUrl(originalUrl, currentUrl)) {

                if (DelegateUtil.getInstance().getJsItemFromMap(url) != null) {
                    JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(url);
                    jsItem.actions = jsItem.actions + ",complete";
                }

                // With no host activity the flow falls back to showDownloadConfirm, which itself
                // returns at its first check when the activity is missing.
                if (webviewPanel.mHostActivity != null) {
                    PackageManager packageManager = webviewPanel.mHostActivity.getPackageManager();
                    String packageName = webviewPanel.getWebViewConfiguration().mPackageName;
                    // When the configuration has no package name, it is taken from the stored
                    // download record for this bean.
                    if (StringUtils.isEmpty(packageName)) {
                        packageName = AdAppDownloadUtil.getDownloadBean(this.downloadBean).getPackageName();
                    }
                    // A configured deeplink is preferred. setPackage limits it to that app, and
                    // FLAG_ACTIVITY_NEW_TASK is added for the start. If the start fails, the error
                    // is logged and the method returns without trying the launcher intent.
                    if (downloadConfig != null && downloadConfig.getExtra() != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadConfig.getExtra().getDeeplink())) {
                        try {
                            Uri uri2 = Uri.parse(downloadConfig.getExtra().getDeeplink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                            intent.setPackage(packageName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webviewPanel.mHostActivity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            Logger2.log(TAG, e.toString());
                            return;
                        }
                    }
                    // getLaunchIntentForPackage gives null when the package has no launchable
                    // activity, and then nothing is started.
                    Intent intent = StringUtils.isEmpty(packageName) ? null : packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        webviewPanel.mHostActivity.startActivity(intent);
                    }
                } else {
                    showDownloadConfirm(downloadBean, url, originalUrl, downUrl);
                }
            } else {
                showDownloadConfirm(downloadBean, url, originalUrl, downUrl);
            }

        }

    }


    /**
     * Registration is checked first so the button follows this URL even if no download starts. A
     * download is offered only when there is no config or the config says canDownloadApk. A
     * confirmation dialog is shown unless the config's needDialog is 0 or mSkipDownloadDialog is
     * 1; otherwise the download starts directly.
     */
    private void showDownloadConfirm(final AdAppDownloadExBean downloadBean, final String url, final String originalUrl, final String downUrl) {
        if (webviewPanel == null || webviewPanel.mHostActivity == null || webviewPanel.mHostActivity.isFinishing()) {
            Logger2.log(TAG, "webviewCorePanel == null || webviewCorePanel.mHostActivity == null|| webviewCorePanel.mHostActivity.isFinishing()");
            return;
        }
        checkCallbackRegistered(downloadBean, downUrl);
        // 优先使用配置的应用名,再从字符串缓存中获取
        final String shortName = getShortAppName(url, webviewPanel.getWebViewConfiguration().mADAppName);
        final String appName = StringUtils.isEmpty(shortName) ? "本应用" : shortName;
        // When the config exists and canDownloadApk is false, nothing happens after callback
        // registration.
        if (downloadConfig == null || downloadConfig.getExtra() == null || downloadConfig.getExtra().getCanDownloadApk()) {

            if (webviewPanel.mHostActivity == null || webviewPanel.mHostActivity.isFinishing()) {
                return;
            }
            // needDialog defaults to 1 without a config. For example, no config plus
            // mSkipDownloadDialog 0 shows the dialog, while a config with needDialog 0 starts the
            // download at once.
            final int mSmartDownloadTip = downloadConfig != null && downloadConfig.getExtra() != null ? downloadConfig.getExtra().getNeedDialog() : 1;
            if (mSmartDownloadTip != 0 && webviewPanel.getWebViewConfiguration().mSkipDownloadDialog != 1) {
                // A non-empty dialog title from the config replaces the whole default message,
                // including the app name.
                String tip = "确定要下载" + appName + "吗？";
                if (null != downloadConfig && null != downloadConfig.getExtra()) {
                    if (StringUtils.isNotEmpty(downloadConfig.getExtra().getDownloadDialogTitle())) {
                        tip = downloadConfig.getExtra().getDownloadDialogTitle();
                    }
                }
                new AlertDialog2.AlertDialog2Builder(webviewPanel.mHostActivity).setTitle("下载提示").
                        setMessage(tip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (webviewPanel == null) {
                                    dialog.dismiss();
                                    return;
                                }
                                startDownload(downloadBean, originalUrl, downUrl);
                                dialog.dismiss();
                            }
                        }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the null check, so it closes even
                                // after destroy. Otherwise the URL is bound so the button still
                                // tracks this download.
                                dialog.dismiss();
                                if (webviewPanel == null) {
                                    return;
                                }
                                if (shouldShowBottomButton(webviewPanel.getWebViewConfiguration())) {
                                    webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                                    webviewPanel.getBottomLayout().buttonRow.setVisibility(View.VISIBLE);
                                }
                                bindDownloadUrl(downUrl);
                                registerCallback(downloadBean, downUrl);
                            }
                        }).show();
            } else {
                startDownload(downloadBean, originalUrl, downUrl);
            }
        }
    }


    /**
     * Requires a non-null webviewPanel; both callers check it first. It binds and registers, shows
     * the bottom layout including its content area when allowed, then applies the same installed
     * check as handleDownloadClick before starting the download.
     */
    private void startDownload(AdAppDownloadExBean downloadBean, String originalUrl, String downUrl) {
        bindDownloadUrl(downUrl);
        registerCallback(downloadBean, downUrl);
        if (webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton != null) {
            if (shouldShowBottomButton(webviewPanel.getWebViewConfiguration())) {
                if (webviewPanel.getBottomLayout().contentLayout != null) {
                    webviewPanel.getBottomLayout().contentLayout.setVisibility(View.VISIBLE);
                }
                webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                webviewPanel.getBottomLayout().buttonRow.setVisibility(View.VISIBLE);
            }

        }
        if (webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton.getState() == 6 && shouldShowBottomButton(webviewPanel.getWebViewConfiguration()) && !isDifferentUrl(originalUrl, downUrl)) {
            Unit.showToast(QyContext.getAppContext(), "应用已安装，可直接打开");
        } else {
            AdAppDownloadUtil.startDownload(webviewPanel.getWebViewConfiguration().mServerId, buildDownloadTask(webviewPanel, downUrl),
                    "webview", webviewPanel.mHostActivity);
            // The JsItem is keyed by the page URL and receives the currentUrl field as its
            // download URL, not the downUrl parameter.
            final String currentPagerUrl = webviewPanel.getCurrentPagerUrl();
            final JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(currentPagerUrl);
            if (jsItem != null) {
                jsItem.downloadUrl = currentUrl;
                jsItem.actions = jsItem.actions + ",download";
            }
        }
    }

    /**
     * Closes whatever dialog the given panel stores through getStoreAlertDialog. A null panel or a
     * null stored dialog does nothing.
     */
    public void dismissInnerPanel(QYWebviewCorePanel corePanel) {
        if (null != corePanel) {
            Logger2.debug(TAG, "innercorePanel dismiss  ");
            Dialog mInnerAlertDialog = corePanel.getStoreAlertDialog();
            if (null != mInnerAlertDialog) {
                mInnerAlertDialog.dismiss();
            }
        }
    }


    /**
     * The shared hide flag in DelegateUtil overrides the per-page mShowBottomBtn setting.
     */
    private boolean shouldShowBottomButton(CommonWebViewConfiguration openConfig) {
        if (DelegateUtil.getInstance().ifHideBottomBtn()) {
            return false;
        }
        return openConfig.mShowBottomBtn;
    }

    /**
     * Shows a bottom-aligned dialog holding a nested web view panel that loads innerUrl. It
     * appears only when the button state is -2, innerUrl is non-empty, remindTime is non-zero and
     * WebViewTimeStore says the interval has expired. The dialog is stored on innerPanel so the
     * close button can reach it, and the time is saved so the interval starts over.
     */
    private void showInnerInstallDialog(QYWebviewCorePanel corePanel) {
        if (corePanel.getBottomLayout().downloadButton.getState() != -2 || StringUtils.isEmpty(innerUrl) || remindTime == 0 || !WebViewTimeStore.isAnimationIntervalExpired(corePanel.mHostActivity, remindTime)) {
            return;
        }
        View view = LayoutInflater.from(corePanel.mHostActivity).inflate(R.layout.innerDownloadDialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(corePanel.mHostActivity,
                        R.style.innerDownloadDialogTheme));
        dialogBuilder.setView(view);
        FrameLayout framAll = (FrameLayout) view.findViewById(R.id.webviewContainer);
        try {
            // Creating a web view panel can throw; the error is logged and no dialog is shown.
            innerPanel = new QYWebviewCorePanel(corePanel);
            innerPanel.getWebview().setBackgroundResource(R.color.webviewBackground);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            return;
        }

        // The nested panel gets a fresh configuration carrying only the ad extras info of the
        // outer panel.
        CommonWebViewConfiguration config = new CommonWebViewConfiguration.Builder().setAdExtrasInfo(corePanel.getWebViewConfiguration().mAdExtrasInfo)
                .build();
        innerPanel.setWebViewConfiguration(config);
        Logger2.debug(TAG, "mInnerAnimationcorePanel.mAdExtrasInfo ", innerPanel.getWebViewConfiguration().mAdExtrasInfo);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        framAll.addView(innerPanel, layoutParams);

        final ImageView cancle = (ImageView) view.findViewById(R.id.closeButton);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "innercorePanel close  ");
                // The stored dialog is read when the button is clicked; it is set at the end of
                // this method, after the dialog is shown.
                if (innerPanel.getStoreAlertDialog() != null) {
                    innerPanel.getStoreAlertDialog().dismiss();
                }
            }
        });

        innerPanel.loadUrl(innerUrl);

        Dialog dialog = dialogBuilder.create();
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);
        }
        // Touching outside does not close the dialog; only the close button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // This is the time that isAnimationIntervalExpired measures against on the next call.
        WebViewTimeStore.saveAnimationTime(corePanel.mHostActivity);
        // The window exists once the dialog is shown, so the transparent background is applied
        // here.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        innerPanel.setStoreAlertDialog(dialog);
    }

    /**
     * Page-entry setup; it needs a live activity and a download button. It binds originalUrl and
     * shows or hides the bottom layout. Then it looks up an existing download record for the bean:
     * only when one exists is the callback registered and the button brought up to that record's
     * state, so a URL never downloaded stays unregistered until the first click.
     */
    public void initDownload(String originalUrl) {
        if (null == webviewPanel || null == webviewPanel.mHostActivity || webviewPanel.mHostActivity.isFinishing()) {
            return;
        }
        if (webviewPanel.getBottomLayout() == null || webviewPanel.getBottomLayout().downloadButton == null) {
            return;
        }
        this.currentUrl = originalUrl;
        bindDownloadUrl(originalUrl);
        if (shouldShowBottomButton(webviewPanel.getWebViewConfiguration())) {
            webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
            webviewPanel.getBottomLayout().buttonRow.setVisibility(View.VISIBLE);
        } else {
            webviewPanel.getBottomLayout().setVisibility(View.GONE);
        }
        downloadInfo = AdAppDownloadUtil.getDownloadBean(downloadBean);
        if (null != downloadInfo) {
            Logger2.debug(TAG, "进入时显示底部系统级别按钮，初始状态：" + downloadInfo.getStatus());
            // Passing null rules out the URL-switch branch of registerCallback, so only a missing
            // callback or listener leads to a registration.
            registerCallback(null, this.currentUrl);
            updateDownloadState(downloadInfo);
        }
    }

    /**
     * Because && binds tighter than ||, the last three tests form one group: no configured
     * download URL, a bean given, and a URL different from that bean's. For example, with
     * mDownloadUrl empty, a bean URL of "a.apk" and currentUrl "b.apk", it re-registers.
     * downloadCallback is only assigned in the main process, so in any other process this always
     * calls registerCallback, which then checks the stub callback itself.
     */
    private void checkCallbackRegistered(AdAppDownloadExBean downloadBean, String currentUrl) {
        if (null == downloadCallback || null == clickListener || null == this.downloadBean || !hasDownloadUrl() && downloadBean != null && currentUrl != null && !currentUrl.equals(downloadBean.getDownloadUrl())) {
            Logger2.log(TAG, "checkCallbackAndLintener()first intrance,init");
            registerCallback(downloadBean, currentUrl);
        }
    }

    /**
     * Handles the page returning from a cloud game. When cloudgameBack is 1 and the app is
     * installed, or the record from initDownload has status 2 or 6, the tag view is hidden. In
     * every other case the tips popup is shown with the given delay and text.
     */
    public void handleCloudGameBack(long tipDelay, String bottomTip, long cloudgameBack) {
        if (null == webviewPanel) return;
        if (cloudgameBack == 1) {
            Logger2.debug(TAG, "(mWebviewCorePanel.getCloudGameWebViewBack() == 1");
            if (PackageInstallUtil.isPackageInstalled(webviewPanel.mHostActivity, webviewPanel.getWebViewConfiguration().mPackageName) || (downloadInfo != null && downloadInfo.getStatus() == 2) || (downloadInfo != null && downloadInfo.getStatus() == 6)) {
                if (null == webviewPanel.bottomLayout || null == webviewPanel.bottomLayout.tagView)
                    return;
                // 已安装或已下载完成
                webviewPanel.bottomLayout.tagView.setVisibility(View.GONE);
                Logger2.debug(TAG, "  mWebviewCorePanel.bottomLayout.webTextView.setVisibility(View.GONE);");
            } else {
                webviewPanel.showTipsPopwindow(tipDelay, bottomTip);
            }
        } else {
            Logger2.debug(TAG, "(mWebviewCorePanel.getCloudGameWebViewBack() != 1");
            webviewPanel.showTipsPopwindow(tipDelay, bottomTip);
        }
    }

    /**
     * On resume the installed check is repeated, for example after the system installer, and an
     * installed package moves the button to state 6. The cobj argument is only checked for having
     * a web view.
     */
    public void onResume(QYWebviewCorePanel cobj) {
        if (cobj != null && cobj.getWebview() != null) {
            if (webviewPanel != null && webviewPanel.mHostActivity != null && !StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mPackageName)
                    && webviewPanel.getBottomLayout() != null && webviewPanel.getBottomLayout().downloadButton != null) {
                if (PackageInstallUtil.isPackageInstalled(webviewPanel.mHostActivity, webviewPanel.getWebViewConfiguration().mPackageName)) {
                    webviewPanel.getBottomLayout().downloadButton.setState(6, true);
                }
            }
            Logger2.debug(TAG, "onResume");
        }
    }

    /**
     * 优先使用传入的应用名,再从字符串缓存中获取,过长时截断
     */
    private String getShortAppName(String mUrl, String mADAppName) {
        // An empty url returns "" even when an app name is configured. Names shorter than 20
        // characters pass unchanged; longer ones keep 18 characters plus "...". For example, a
        // 25-character name becomes 21 characters, and a 20-character name is also cut.
        String shortName = null;
        if (StringUtils.isEmpty(mUrl)) {
            return "";
        }
        if (!StringUtils.isEmpty(mADAppName)) {
            shortName = mADAppName;

            if (shortName.length() < 20) {
                return shortName;
            } else {
                shortName = shortName.substring(0, 18) + "...";
                return shortName;
            }
        }
        // 获取本地字符串缓存
        if (!StringCache.cache.containsKey(mUrl) || StringUtils.isEmpty(StringCache.cache.get(mUrl))) return "";
        shortName = StringCache.cache.get(mUrl);
        if (shortName.length() < 20) {
            return shortName;
        } else {
            shortName = shortName.substring(0, 18) + "...";
            return shortName;
        }
    }

    /**
     * True when the configuration carries a non-empty mDownloadUrl. bindDownloadUrl,
     * registerCallback and checkCallbackRegistered then stop swapping the bean to a different URL.
     */
    private boolean hasDownloadUrl() {
        if (null != webviewPanel && null != webviewPanel.getWebViewConfiguration() && StringUtils.isNotEmpty(webviewPanel.getWebViewConfiguration().mDownloadUrl)) {
            return true;
        }
        return false;
    }

    /**
     * A missing original never counts as different. For example, (null, "b") gives false, ("a",
     * "a") gives false and ("a", "b") gives true.
     */
    private boolean isDifferentUrl(String originalUrl, String targetUrl) {

        if (StringUtils.isEmpty(originalUrl)) {
            return false;
        }
        if (!originalUrl.equals(targetUrl)) {
            return true;
        }
        return false;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public AdExtraHolder getDownloadConfig() {
        return downloadConfig;
    }

    public void setDownloadConfig(AdExtraHolder downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public WebDownloadBusinessUtil getDownloadBusinessUtil() {
        return downloadBusinessUtil;
    }

    /**
     * With the WebDownloadBusinessUtil flag on, a different previous instance is destroyed before
     * it is replaced. Passing the same instance again keeps it alive.
     */
    public void setDownloadBusinessUtil(WebDownloadBusinessUtil downloadBusinessUtil) {
        if (WebDownloadBusinessUtil.isGpadLeakFixEnabled()) {
            if (this.downloadBusinessUtil != null && this.downloadBusinessUtil != downloadBusinessUtil) {
                Logger2.log(TAG, "setQYWebDownloadBussinessUtil gpadLeakFix destroy previous");
                try {
                    this.downloadBusinessUtil.destroy();
                } catch (Throwable e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        this.downloadBusinessUtil = downloadBusinessUtil;
    }

    /**
     * Holds the activity only through a weak reference, and its message handling just delegates to
     * Handler. Here it is only used to post the delayed dismiss of the reminder dialog.
     */
    private static class SafeHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public SafeHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Resumes directly on a non-mobile network, or when mobile downloads are already allowed.
     * Otherwise it asks the user, sends a "21" pingback when the dialog is shown, and on either
     * choice sends a "20" pingback, stores the choice in QyContext and forwards it to the host
     * process. Only the yes choice resumes the download. A null url does nothing.
     */
    private void showMobileNetworkHint(String url, boolean noSize, final String from, final Activity activity) {
        if (null == url) {
            return;
        }
        if (!NetworkTypeUtils.isMobileNetwork(activity)) {
            AdAppDownloadUtil.resumeDownload(downloadBean, "webview", activity);
        } else {
            if (QyContext.isMobileDownloadAllowed()) {
                Logger2.info(TAG, "mobileHint: isMobileNetwork");
                AdAppDownloadUtil.resumeDownload(downloadBean, "webview", activity);
            } else {
                String message = activity.getString(R.string.mobileNetworkHintMessage);
                if (!noSize) {
                    AdAppDownloadBean downloadBean = AdAppDownloadUtil.getDownloadBean(this.downloadBean);
                    if (downloadBean != null) {
                        long total = downloadBean.getTotalSize();
                        long completedSize = downloadBean.getCompleteSize();

                        // Sizes are divided down to whole megabytes, so 5,242,880 of 20,971,520
                        // bytes shows "(5M/20M)" and 1.9 MB shows as 1M.
                        message += "(" + ((int) (completedSize / 1024 / 1024)) + "M" + "/" + ((int) (total / 1024 / 1024)) + "M" + ")";
                    }
                }
                // The guard checks the panel's activity, while the dialog is built on the activity
                // passed in.
                if (null != webviewPanel.mHostActivity && !webviewPanel.mHostActivity.isFinishing()) {
                    final int positiveText = R.string.mobileNetworkHintConfirm;
                    new AlertDialog2.AlertDialog2Builder(activity).setTitleRes(R.string.mobileNetworkHintTitle).setMessage(message).setPositiveButtonRes(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface loveCancelDialog, int which) {
                            // 上报用户选择
                            sendAdStatistics("20", from, "ad_outwifi_yes", activity);

                            QyContext.setMobileDownloadAllowed(true);
                            sendMobileNetworkPermission();
                            AdAppDownloadUtil.resumeDownload(downloadBean, "webview", activity);
                        }
                    }).setNegativeButtonRes(R.string.mobileNetworkHintCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 上报用户选择
                            sendAdStatistics("20", from, "ad_outwifi_no", activity);

                            QyContext.setMobileDownloadAllowed(false);
                            sendMobileNetworkPermission();
                        }
                    }).build().show();

                    // 弹框上报
                    sendAdStatistics("21", from, "ad_outwifi_reminder", activity);
                }
            }
        }
    }


    /**
     * Maps zone to version, from to tag and mei to channel on the pingback message before
     * delivering it.
     */
    private void sendAdStatistics(String zone, String from, String mei, Activity activity) {
        PingbackMessage p = new PingbackMessage();
        p.version = zone;
        p.tag = from;
        p.channel = mei;
        MessageDelivery.getInstance().deliver(activity, p);
    }

    /**
     * Download record captured in initDownload and read by handleCloudGameBack; progress callbacks
     * do not update it.
     */
    private AdAppDownloadBean downloadInfo;

    /**
     * Ad extras set by setDownloadConfig. When it is null, a download is allowed, the dialog is
     * shown and no deeplink is tried.
     */
    private AdExtraHolder downloadConfig;


    private WebDownloadBusinessUtil downloadBusinessUtil;

    private QYWebviewCorePanel innerPanel;

    /**
     * A value of 0 disables the inner install dialog.
     */
    private long remindTime;

    /**
     * Identifies the current download for AdAppDownloadUtil. bindDownloadUrl replaces it, and
     * destroy clears it after unregistering.
     */
    private AdAppDownloadExBean downloadBean;

    /**
     * Used only in the main process; downloadStubCallback takes its place in other processes.
     */
    private Callback<AdAppDownloadBean> downloadCallback;

    private AdAppDownloadCallback.Stub downloadStubCallback;

    /**
     * Being null is one of the triggers for a new registration in registerCallback and
     * checkCallbackRegistered.
     */
    private DownloadClickListener clickListener;

    private String innerUrl;

    private String currentUrl;

    private QYWebviewCorePanel webviewPanel;

    /**
     * The interval text comes from DelegateUtil. Empty, "0" or unparsable text returns false.
     * Otherwise the number, cast to int, is passed to isWithinDays, which measures from the time
     * saved by saveCurrentTime. For example, with "3" and a reminder still inside that window, no
     * reminder is shown.
     */
    private boolean shouldRemindDownload(Activity activity) {
        String time = DelegateUtil.getInstance().getRemindInterval(activity);
        if (StringUtils.isEmpty(time) || time.equals("0")) {

            Logger2.debug(TAG, "未获取到有效的下载时间间隔");
            return false;
        }

        int MIN_MINUTES_INTERVAL = 0;

        try {
            MIN_MINUTES_INTERVAL = (int) Long.parseLong(time);
        } catch (NumberFormatException e) {
            return false;
        }
        if (WebViewTimeStore.isWithinDays(activity, MIN_MINUTES_INTERVAL)) {
            Logger2.debug(TAG, "获取到的时间间隔" + MIN_MINUTES_INTERVAL + ", 从上次提醒至现在，小于这个间隔");
            return false;
        }
        return true;
    }

    /**
     * The bean is replaced when it is missing, has no URL, or the button has no URL yet, or when
     * no download URL is configured and downUrl differs from the bean's. A configured mDownloadUrl
     * therefore pins the first URL. A new bean sets the button URL and state: 6 if the package is
     * installed, otherwise the stored record's status if there is one.
     */
    private void bindDownloadUrl(String downUrl) {
        if (webviewPanel == null || webviewPanel.getBottomLayout() == null || webviewPanel.getBottomLayout().downloadButton == null) {
            return;
        }
        if (downloadBean == null || downloadBean.getDownloadUrl() == null || webviewPanel.getBottomLayout().downloadButton.getUrl() == null || !hasDownloadUrl() && !downloadBean.getDownloadUrl().equals(downUrl)) {
            downloadBean = new AdAppDownloadExBean();
            downloadBean.setDownloadUrl(downUrl);
            downloadBean.setPackageName(StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mPackageName) ? "" : webviewPanel.getWebViewConfiguration().mPackageName);
            webviewPanel.getBottomLayout().downloadButton.setUrl(downUrl);
            if (PackageInstallUtil.isPackageInstalled(webviewPanel.mHostActivity, webviewPanel.getWebViewConfiguration().mPackageName)) {
                webviewPanel.getBottomLayout().downloadButton.setState(6, true);

            } else {
                AdAppDownloadBean pck = AdAppDownloadUtil.getDownloadBean(downloadBean);
                if (pck != null) {
                    webviewPanel.getBottomLayout().downloadButton.setState(pck.getStatus(), true);
                }
            }
        }
    }

    /**
     * The callback kind depends on the process. A fresh callback is created when it or the click
     * listener is missing, and it is registered against the field downloadBean, so bindDownloadUrl
     * must run first. Otherwise, when the passed bean's URL differs from currentUrl and no URL is
     * configured, the callback moves from the passed bean to the field bean and the click listener
     * is rebuilt. Only the fresh path reaches the listener setup at the end.
     */
    private void registerCallback(AdAppDownloadExBean downloadBean, final String currentUrl) {
        if (AdAppDownloadUtil.isMainProcess()) {

            if ((null == downloadCallback || null == clickListener)) {
                downloadCallback = new Callback<AdAppDownloadBean>() {
                    @Override
                    public void onSuccess(final AdAppDownloadBean data) {
                        Logger2.debug(TAG, "download url" + currentUrl + ", current progress----->" + data.getProgress());
                        // The panel is read once into a local, so the null check and the post use
                        // the same reference. Posting to the button runs updateDownloadState on
                        // the view's thread.
                        final QYWebviewCorePanel panel = webviewPanel;
                        if (panel == null || panel.getBottomLayout() == null)
                            return;
                        panel.getBottomLayout().downloadButton.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.debug(TAG, "current progess----->" + data.getProgress());
                                updateDownloadState(data);
                            }
                        });
                    }
                };

                Logger2.log(TAG, "registerCallback: callback: " + downloadCallback.hashCode() + ": downloadurl: " + this.downloadBean.getDownloadUrl());
                AdAppDownloadUtil.registerCallback2(this.downloadBean, downloadCallback);
            } else {
                // 指针更换
                if (!hasDownloadUrl() && null != downloadBean && null != currentUrl && !currentUrl.equals(downloadBean.getDownloadUrl())) {
                    AdAppDownloadUtil.unRegisterCallback2(downloadBean, downloadCallback);       // 取消之前url的下载注册监听
                    AdAppDownloadUtil.registerCallback2(this.downloadBean, downloadCallback);    // 注册当前url的下载监听
                    clickListener = new DownloadClickListener(webviewPanel, currentUrl);
                    // 重置下载点击事件点击事件
                    webviewPanel.getBottomLayout().downloadButton.setOnClickListener(clickListener);
                }
                return;
            }

        } else {
            if (null == downloadStubCallback || null == clickListener) {
                downloadStubCallback = new AdAppDownloadCallback.Stub() {
                    @Override
                    public void callback(final AdAppDownloadBean data) {
                        Logger2.debug(TAG, "download url" + currentUrl + ", current progress----->" + data.getProgress());
                        // This mirrors the main-process callback: a single read of the panel, then
                        // a post to the button's thread.
                        final QYWebviewCorePanel panel = webviewPanel;
                        if (panel == null || panel.getBottomLayout() == null)
                            return;
                        panel.getBottomLayout().downloadButton.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.debug(TAG, "current progess----->" + data.getProgress());
                                updateDownloadState(data);
                            }
                        });
                    }
                };

                Logger2.log(TAG, "registerCallback: callback: " + downloadStubCallback.hashCode() + ": downloadurl: " + this.downloadBean.getDownloadUrl());
                AdAppDownloadUtil.registerCallbackNew2(this.downloadBean, downloadStubCallback);
            } else {
                // 指针更换
                if (!hasDownloadUrl() && null != downloadBean && null != currentUrl && !currentUrl.equals(downloadBean.getDownloadUrl())) {
                    AdAppDownloadUtil.unRegisterCallbackNew2(downloadBean, downloadStubCallback);
                    AdAppDownloadUtil.registerCallbackNew2(this.downloadBean, downloadStubCallback);
                    clickListener = new DownloadClickListener(webviewPanel, currentUrl);

                    // 重置下载点击事件点击事件
                    webviewPanel.getBottomLayout().downloadButton.setOnClickListener(clickListener);
                }
                return;
            }
        }
        // The listener keeps this URL and uses it when it registers on a later click.
        clickListener = new DownloadClickListener(webviewPanel, currentUrl);


        webviewPanel.getBottomLayout().downloadButton.setOnClickListener(clickListener);
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * Builds the download task from the URL and the configuration's monitor data, app name, icon
     * URL and package name, using "" for empty values. With a null panel, only the URL is set.
     */
    private Game buildDownloadTask(QYWebviewCorePanel webviewPanel, String downUrl) {
        Game adDownloadTask = new Game();
        adDownloadTask.appDownloadUrl = downUrl;
        if (webviewPanel != null) {
            adDownloadTask.tunnelData = StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mADMonitorExtra) ?
                    "" : webviewPanel.getWebViewConfiguration().mADMonitorExtra;
            adDownloadTask.appName = StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mADAppName) ?
                    "" : webviewPanel.getWebViewConfiguration().mADAppName;
            adDownloadTask.appIconUrl = StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mADAppIconUrl) ?
                    "" : webviewPanel.getWebViewConfiguration().mADAppIconUrl;
            adDownloadTask.appPackageName = StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().mPackageName) ?
                    "" : webviewPanel.getWebViewConfiguration().mPackageName;
            Logger2.debug(TAG, "new download tast，url = " + adDownloadTask.appDownloadUrl + "tunnelData = " + adDownloadTask.tunnelData + ",icon" + adDownloadTask.appIconUrl);
        }
        return adDownloadTask;
    }

    /**
     * Reads the current mobile-download flag from QyContext and sends it as "allow_mobile" through
     * the plugin module to the host process.
     */
    private void sendMobileNetworkPermission() {
        PluginExBean msg = new PluginExBean(40972);
        msg.setPackageName("android.app.fw");
        msg.getBundle().putBoolean("allow_mobile", QyContext.isMobileDownloadAllowed());
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(msg);
    }

    /**
     * The button takes the reported status first, and progress is applied only for states 0 and 1.
     * The installed check comes afterwards so an installed app always ends in state 6. The APK
     * name is filled only if the button has none. A network_no_wifi_stop pause schedules the
     * mobile network hint 10 ms later on the main looper, and the panel is checked again when that
     * runs.
     */
    private void updateDownloadState(final AdAppDownloadBean data) {
        if (null == webviewPanel || null == webviewPanel.getBottomLayout() || null == webviewPanel.getBottomLayout().downloadButton || null == webviewPanel.getBottomLayout().downloadButton.getUrl() || data == null) {
            return;
        }
        Logger2.debug("QYWebDependentHYL", data.getStatus() + "progress:" + data.getProgress());
        int downloadStatus = data.getStatus();
        Logger2.debug(TAG, "current status" + data.getStatus() + " ,current progress:" + data.getProgress());
        webviewPanel.getBottomLayout().downloadButton.setState(downloadStatus, true);
        {
            // 移动网络提示
            if (data.getPauseReason().equals("network_no_wifi_stop")) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webviewPanel == null) {
                            return;
                        }
                        showMobileNetworkHint(data.getDownloadUrl(), false, "webview", webviewPanel.mHostActivity);

                    }
                }, 10L);
            }
        }

        switch (downloadStatus) {
            case 0:
            case 1:
                webviewPanel.getBottomLayout().downloadButton.setProgress(data.getProgress());
                break;
        }

        if (PackageInstallUtil.isPackageInstalled(webviewPanel.mHostActivity, webviewPanel.getWebViewConfiguration().mPackageName)) {
            webviewPanel.getBottomLayout().downloadButton.setState(6, true);
        }
        if (StringUtils.isEmpty(webviewPanel.getBottomLayout().downloadButton.getApkName()) && !StringUtils.isEmpty(data.getPackageName())) {
            webviewPanel.getBottomLayout().downloadButton.setApkName(data.getPackageName());
        }
        // For example, a URL with no download yet reports -2; with mShouldDownLoadAuto set,
        // flushBottomState reads the button state, still -2 unless the installed check switched it
        // to 6, and starts the download.
        if (downloadStatus == -2 && null != downloadBean && !StringUtils.isEmpty(downloadBean.getDownloadUrl())) {
            if (webviewPanel.getWebViewConfiguration().mShouldDownLoadAuto) {
                flushBottomState();
            }

        }

    }

    /**
     * Treats the button's current state as the action to take: -2 starts the download, -1 records
     * an error, 0 and 3 resume, 1 pauses, 2 installs and 6 opens the app. Each action appends a
     * tag to the JsItem of the current page when one exists.
     */
    private void flushBottomState() {
        if (null == webviewPanel || null == webviewPanel.getBottomLayout() || null == webviewPanel.getBottomLayout().downloadButton || null == downloadBean) {
            return;
        }
        Logger2.debug(TAG, "try flush botton，flush current status" + webviewPanel.getBottomLayout().downloadButton.getState());
        final String currentPagerUrl = webviewPanel.getCurrentPagerUrl();
        final JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(currentPagerUrl);
        switch (webviewPanel.getBottomLayout().downloadButton.getState()) {
            case -2:
                AdAppDownloadUtil.startDownload(webviewPanel.getWebViewConfiguration().mServerId, buildDownloadTask(webviewPanel, downloadBean.getDownloadUrl()),
                        "webview", webviewPanel.mHostActivity);
                Logger2.debug(TAG, "init，start download。。。。");

                if (jsItem != null) {
                    jsItem.downloadUrl = currentUrl;
                    jsItem.actions = jsItem.actions + ",download";
                }
                break;
            case -1:
                if (jsItem != null) {
                    jsItem.errors = jsItem.errors + ",error";
                }
                break;
            case 0:
            case 3:
                AdAppDownloadUtil.resumeDownload(downloadBean, "webview",
                        webviewPanel.mHostActivity);
                if (jsItem != null) {
                    jsItem.actions = jsItem.actions + ",resume";
                }
                break;
            case 1:
                Logger2.debug(TAG, "stop download。。。。");
                //下载中则暂停下载
                AdAppDownloadUtil.pauseDownload(downloadBean);
                if (jsItem != null) {
                    jsItem.actions = jsItem.actions + ",stop";
                }
                break;
            case 2:
                AdAppDownloadUtil.installApp2(downloadBean);
                if (jsItem != null) {
                    jsItem.actions = jsItem.actions + ",install";
                }
                break;
            case 6://已经安装

                if (jsItem != null) {
                    jsItem.actions = jsItem.actions + ",complete";
                }

                // Opens the app the same way handleDownloadClick does: the deeplink limited to the
                // package first, then the launcher intent. If the configuration has no package
                // name, it is taken from the stored record when one exists.
                if (webviewPanel.mHostActivity != null) {
                    final PackageManager packageManager = webviewPanel.mHostActivity.getPackageManager();
                    String packageName = webviewPanel.getWebViewConfiguration().mPackageName;
                    if (StringUtils.isEmpty(packageName)) {
                        AdAppDownloadBean recordBean = AdAppDownloadUtil.getDownloadBean(downloadBean);
                        if (recordBean != null) {
                            packageName = recordBean.getPackageName();
                        }
                    }
                    if (downloadConfig != null && downloadConfig.getExtra() != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadConfig.getExtra().getDeeplink())) {
                        try {
                            Uri uri2 = Uri.parse(downloadConfig.getExtra().getDeeplink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                            intent.setPackage(packageName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webviewPanel.mHostActivity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            Logger2.log(TAG, e.toString());
                            return;
                        }
                    }
                    Intent intent = StringUtils.isEmpty(packageName) ? null : packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        webviewPanel.mHostActivity.startActivity(intent);
                    }

                }
            default:
                break;
        }

    }

    /**
     * Click handler for the bottom button, tied to one panel and URL. Jump types 11 and 0 notify
     * ClickCallbackRegistry. Then it may show the inner install dialog and, for state -2 once the
     * interval has passed, a reminder. It makes sure a callback is registered and finally acts on
     * the button state through flushBottomState.
     */
    private class DownloadClickListener implements View.OnClickListener {
        QYWebviewCorePanel panel;
        String url;

        DownloadClickListener(QYWebviewCorePanel panel, String url) {
            this.panel = panel;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (panel != null) {
                if (panel.getWebViewConfiguration().mJumpType == 11 || panel.getWebViewConfiguration().mJumpType == 0) {
                    ClickCallbackRegistry.getInstance().notifyClick();
                }
                showInnerInstallDialog(panel);

                // The reminder time is saved both inside and after the activity check, so the
                // interval restarts even when the dialog cannot be shown.
                if (panel.getBottomLayout().downloadButton.getState() == -2 && shouldRemindDownload(panel.mHostActivity)) {
                    checkCallbackRegistered(null, url);
                    // The guard checks the outer webviewPanel's activity, while the dialog uses
                    // this listener's panel.
                    if (webviewPanel.mHostActivity != null && !webviewPanel.mHostActivity.isFinishing()) {
                        final AlertDialog1 dialog = new AlertDialog1.AlertDialog1Builder(panel.mHostActivity)
                                .setTitle("安装提示").setMessage("可忽略后续风险提示，放心安装")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).build();
                        dialog.show();
                        WebViewTimeStore.saveCurrentTime(panel.mHostActivity);
                        // Closes the reminder after 3000 ms if the user has not closed it already.
                        new SafeHandler(panel.mHostActivity).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, 3000);
                    }
                    WebViewTimeStore.saveCurrentTime(panel.mHostActivity);
                }

                // Registers with the URL captured when this listener was created; the null bean
                // rules out the URL-switch branch.
                if (null == downloadCallback || null == clickListener || null == downloadBean) {
                    registerCallback(null, url);
                }

                // Runs after registration so the resulting state changes reach the button's
                // callback.
                flushBottomState();

                if (panel.getWebViewConfiguration() != null) {
                    if (panel.getWebViewConfiguration().mIsCommercial == 1 && !StringUtils.isEmpty(panel.getWebViewConfiguration().mADMonitorExtra)) {
                        String tunnelData = panel.getWebViewConfiguration().mADMonitorExtra;
                        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                    }
                }
            }
        }
    }
}
