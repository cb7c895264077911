/*
 * Drives the ad-specific parts of a web panel's bottom download bar, and the dialogs opened from
 * it, using values from an AdExtraEntity. The owner builds one instance per panel. It calls
 * applyAdConfig once the configuration is ready, and calls injectScripts after each page finishes
 * loading. applyAdConfig fills the bar through bindBottomLayout and, for cloud-game ads, restyles
 * it through bindBottomLayoutStyle. Clickable privacy, permission and extra-entry spans open
 * showLandingDialog, which hosts a second panel inside a dialog. Lottie animations for the bar are
 * read synchronously from zip files cached under a storage directory held in static fields shared
 * by all instances.
 */
package ad.webview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.video.child.R;
import passport.util.ExceptionLogger;
import app.webdownload.AdWebDownloadController;
import app.webdownload.ThemeColors;

import logging.Logger2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.biz.ad.view.WebDownloadBar;
import com.velreren.video.child.utils.StringUtils;

import media.util.ColorUtils2;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;

import app.player.setup.TraceLog;

import com.velreren.baselib.utils.ui.ScreenTool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class AdAppInfoView {

    /**
     * lottie 根目录
     */
    private static File lottieDir = StorageUtil.getStorageDir(QyContext.getAppContext(), "app/spgg");
    /**
     * lottie 子文件夹
     */
    private static String lottieSubDir = "lottie";

    /**
     * Panel whose bottom bar, web view configuration and download controller this class reads and
     * mutates; it is fixed for the object's life.
     */
    private final QYWebviewCorePanel panel;
    /**
     * Copied from the panel's webDependent at construction, so this class keeps using that
     * reference even if the panel's field is later reassigned.
     */
    private final AdWebDownloadController webDependent;
    /**
     * Ad extras that supply every value the public methods apply.
     */
    private final AdExtraEntity adExtra;

    public AdAppInfoView(QYWebviewCorePanel panel, AdExtraEntity adExtra) {
        this.panel = panel;
        this.webDependent = panel.webDependent;
        this.adExtra = adExtra;
    }

    /**
     * Maps a Lottie id to the absolute path lottieDir/lottie/<id>.zip, creating the lottie
     * subfolder on first use; mkdir creates only that last level, not the root above it. Example:
     * id abc gives .../lottie/abc.zip.
     */
    private static String buildLottieFilePath3(String lottieId) {
        TraceLog.info("AppInfoUI", "buildLottieFilePath()  lottieId: ", lottieId);
        File subDir = new File(lottieDir, lottieSubDir);
        if (!subDir.exists()) {
            subDir.mkdir();
        }
        return new File(subDir, lottieId).getAbsolutePath() + ".zip";
    }

    /**
     * Returns the parsed composition only when the cached zip exists and parses. A missing file,
     * or any exception while opening or parsing, yields null, so callers must treat null as no
     * animation. The read and parse block the calling thread.
     */
    public static LottieComposition getCompositionFromCache3(String lottieId) {
        TraceLog.info("AppInfoUI", "getCompositionFromCache()  lottieId: ", lottieId);
        File file = new File(buildLottieFilePath3(lottieId));
        if (file.exists()) {
            try {
                TraceLog.debug("AppInfoUI", "getCompositionFromCache()  file is exists");
                ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
                return LottieCompositionFactory.fromZipStreamSync(zipInputStream, null).getValue();
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        return null;
    }

    /**
     * Applies the fixed green theme over the content that bindBottomLayout has already set: white
     * bar background, horizontal padding of 20, theme colors for the button's background, progress
     * cover, idle text and covered text, and one corner radius converted from dp to pixels for
     * both the download button and the tag button. It is only called when getCloudGaming returns
     * 1.
     */
    private void bindBottomLayoutStyle() {

        ThemeColors theme = ThemeColors.greenTheme();

        panel.bottomLayout.tagView.setTypeface(null, Typeface.BOLD);

        //整体背景
        panel.bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        //整体边界
        panel.bottomLayout.setHorizontalPadding(20);

        //右侧下载按钮
        //背景颜色
        panel.bottomLayout.downloadButton.setBackgroundColor(ColorUtils2.parseColor(theme.backgroundColor));

        //进度条颜色
        panel.bottomLayout.downloadButton.setBackgroundCoverColor(ColorUtils2.parseColor(theme.buttonColor));

        //文字未点击颜色
        panel.bottomLayout.downloadButton.setTextColor(ColorUtils2.parseColor(theme.textColor));

        //文字点击后颜色，也是下载完成后的文字
        panel.bottomLayout.downloadButton.setTextCoverColor(ColorUtils2.parseColor(theme.buttonTextColor));

        //圆角
        panel.bottomLayout.downloadButton.setButtonRadius(ScreenTool.dip2px(panel.mHostActivity, theme.cornerRadius));
        // The progress text color is optional in the theme; an empty titleColor leaves the
        // button's current progress text color in place.
        if (!StringUtils.isEmpty(theme.titleColor)) {
            panel.bottomLayout.downloadButton.setProgressTextColor(ColorUtils2.parseColor(theme.titleColor));
        }

        //标签按钮
        panel.bottomLayout.tagView.setButtonRadius(ScreenTool.dip2px(panel.mHostActivity, theme.cornerRadius));
        //刷新ui
        panel.bottomLayout.invalidate();
    }

    /**
     * Shows url in a dialog that embeds a new panel built from the given one. It returns without
     * showing anything when context is null, url is empty, or building the inner panel throws. The
     * dialog sits at the bottom-end corner, ignores touches outside it, and matches the outer
     * panel's width when that width is known.
     */
    private void showLandingDialog(final Activity context, final QYWebviewCorePanel panel, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.landingDialog, null);
        Dialog dialog = new Dialog(new ContextThemeWrapper(context, R.style.landingDialogTheme));
        dialog.setContentView(view);
        FrameLayout flLandingPage = (FrameLayout) view.findViewById(R.id.landingPageContainer);
        final QYWebviewCorePanel innerPanel;

        try {
            // Construction failures of any Throwable are logged and end the method; the Dialog
            // created above is then never shown.
            innerPanel = new QYWebviewCorePanel(panel);
            innerPanel.getWebview().setBackgroundResource(R.color.webviewBackground);
        } catch (Throwable th) {
            ExceptionLogger.logThrowable(th);
            return;
        }

        // A width of 0 means unknown, because the panel is null or not yet measured. In that case
        // both the inner view and the window fall back to MATCH_PARENT.
        int panelWidth = 0;
        if (panel != null) {
            panelWidth = panel.getWidth();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(panelWidth > 0 ? panelWidth : FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        flLandingPage.addView(innerPanel, params);

        // The close button dismisses whatever dialog the inner panel holds as its store alert
        // dialog. That is set to this dialog only after it has been shown below.
        ImageView ivClose = view.findViewById(R.id.closeButton);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("AppInfoUI", "innercorePanel close  ");
                if (null != innerPanel.getStoreAlertDialog()) {
                    innerPanel.getStoreAlertDialog().dismiss();
                }
            }
        });

        // The URL starts loading before the dialog is shown.
        innerPanel.loadUrl(url);

        Window window = dialog.getWindow();
        // The dialog is shown only when it has a window; its size and transparent background are
        // set after show().
        if (window != null) {
            window.setGravity(Gravity.END | Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            window.setLayout((panelWidth > 0 ? panelWidth : ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            innerPanel.setStoreAlertDialog(dialog);
        }
    }

    /**
     * 应用广告配置到 {@link #panel}
     */
    public void applyAdConfig() {
        // 云游戏图标地址
        String cloudGameGif = adExtra.getCloudGameGif();
        // A non-empty cloud-game GIF address becomes the controller's inner URL. injectScripts
        // repeats this step and the remind time after the page has loaded.
        if (!StringUtils.isEmpty(cloudGameGif)) {
            Logger2.debug("AppInfoUI", "animationUrl " + cloudGameGif);
            webDependent.setInnerUrl(cloudGameGif);
        }

        // The animation interval is passed on as the remind time unconditionally, whatever its
        // value.
        long interval = adExtra.getAnimationInterval();
        Logger2.debug("AppInfoUI", "animation interval " + interval);
        webDependent.setRemindTime(interval);
        // H5 返回时展示云游戏弹窗
        long cloudGameWebViewBack = adExtra.getCloudGameWebViewBack();
        String cloudGameTipText = adExtra.getCloudGameTipText();
        long cloudGame = adExtra.getCloudGaming();
        // H5 互动信息
        String h5InteractiveInfo = adExtra.getH5FeedbackInfo();
        // The feedback info is handed to the panel exactly as the extras return it.
        panel.setH5FeedbackInfo(h5InteractiveInfo);
        // Binding runs before styling, so the cloud-game theme is laid over whatever
        // bindBottomLayout set.
        if (webDependent != null) {
            bindBottomLayout();
        }
        if (cloudGame == 1) {
            bindBottomLayoutStyle();
        }

        // When webview-back equals 1 and a controller exists, the controller handles the back
        // flow. In every other case, including a missing controller, the panel shows its tips
        // popup with the same cloud-game flag and tip text.
        if (cloudGameWebViewBack == 1 && webDependent != null) {
            webDependent.handleCloudGameBack(cloudGame, cloudGameTipText, cloudGameWebViewBack);
        } else {
            panel.showTipsPopwindow(cloudGame, cloudGameTipText);
        }

        // The creative's app name and icon URL are copied into the panel configuration only when
        // both the creative and the configuration exist.
        AdExtraEntity.AdCreativeObject creativeObject = adExtra.getCreativeObject();
        if (creativeObject != null) {
            if (panel.getWebViewConfiguration() != null) {
                panel.getWebViewConfiguration().mADAppName = creativeObject.getAppName();
                panel.getWebViewConfiguration().mADAppIconUrl = creativeObject.getAppIcon();
            }
        }
    }

    /**
     * 在 {@link #panel} 正式加载 URL 完毕后才需要运行
     */
    public void injectScripts() {
        // adInfo
        String adInfo = adExtra.getAdInfo();
        // The ad info is stored on the JS item registered for the current page URL. The map is
        // queried twice, and nothing is stored when no item exists for that URL.
        if (!StringUtils.isEmpty(adInfo) && DelegateUtil.getInstance().getJsItemFromMap(panel.mCurrentPagerUrl) != null) {
            DelegateUtil.getInstance().getJsItemFromMap(panel.mCurrentPagerUrl).adInfo = adInfo;
        }
        // 有的页面加载慢，需等加载完成后再设置
        String cloudGameGif = adExtra.getCloudGameGif();
        if (!StringUtils.isEmpty(cloudGameGif)) {
            webDependent.setInnerUrl(cloudGameGif);
        }
        long interval = adExtra.getAnimationInterval();
        webDependent.setRemindTime(interval);
        // Each landing-page SDK URL is injected into the web view in list order; nothing is
        // injected when the panel has no web view.
        List<String> sdks = adExtra.getLpSdks();
        if (panel.getWebview() != null) {
            for (String sdk : sdks) {
                panel.getWebview().injectJsScriptUrl(sdk);
            }
        }
    }

    /**
     * 绑定底部界面控件信息
     */
    private void bindBottomLayout() {

        final WebDownloadBar bottomLayout = panel.bottomLayout;

        if (null != bottomLayout) {

            // With mShowBottomBtn off, the whole bar is hidden and every later step is skipped,
            // including the app-info section.
            if (panel == null || !panel.getWebViewConfiguration().mShowBottomBtn) {
                bottomLayout.setVisibility(View.GONE);
                return;
            }
            AdExtraEntity.LandingPageButton landingPageBtn = adExtra.getLandingPageBtn();
            if (landingPageBtn != null) {
                // showType controls the first row: 0 hides it and asks the delegate to hide the
                // bottom button, 2 hides only the row, and any other value shows it.
                int showType = landingPageBtn.getShowType();
                //不展示第一行图标信息
                if (showType == 0 || showType == 2) {
                    bottomLayout.contentLayout.setVisibility(View.GONE);
                } else {//展示
                    bottomLayout.contentLayout.setVisibility(View.VISIBLE);
                }
                if (showType == 0) {
                    DelegateUtil.getInstance().hideBottomBtn(true);
                }
                String btnText = landingPageBtn.getButtonTitle();
                // The custom title replaces the button text only while the button reports state
                // -2; in any other state the text is left alone.
                if (!StringUtils.isEmpty(btnText) && bottomLayout.downloadButton.getState() == -2) {
                    bottomLayout.downloadButton.setCurrentText(btnText);
                    bottomLayout.downloadButton.invalidate();
                }
                String cloudGameBtnTitle = landingPageBtn.getCloudGameBtnTitle();
                if (!StringUtils.isEmpty(cloudGameBtnTitle)) {
                    bottomLayout.tagView.setTitle(cloudGameBtnTitle);
                    bottomLayout.tagView.invalidate();
                }
                String lottieId = landingPageBtn.getLottieId();
                // The loading animation plays only when showType is not 0, the id is non-empty,
                // the button state is neither 1 nor 3, and a composition is found in the local
                // cache. Example: showType 1 with state 3 skips it.
                if (showType != 0 && !StringUtils.isEmpty(lottieId) &&
                        (bottomLayout.downloadButton.getState() != 1 &&
                                bottomLayout.downloadButton.getState() != 3)) {
                    LottieComposition lottieTask = getCompositionFromCache3(lottieId);
                    if (lottieTask != null) {
                        bottomLayout.loadingView.setComposition(lottieTask);
                        bottomLayout.loadingView.setVisibility(View.VISIBLE);
                        bottomLayout.loadingView.playAnimation();
                    }
                }
            }


            //底部展示广告各项包体
            AdExtraEntity.AdAppInfo appInfo = adExtra.getAppInfo();
            // App-info text is built only when landingPageAppInfo equals 1. Any other value
            // returns after the button settings above have already been applied.
            int landingPageAppInfo = adExtra.getLandingPageAppInfo();
            Logger2.debug("AppInfoUI", "landingPageAppInfo " + landingPageAppInfo);
            if (landingPageAppInfo != 1) {
                Logger2.debug("AppInfoUI", "landingPageAppInfo != 1");
                return;
            }
            if (appInfo != null) {
                // Each missing entry object becomes an empty string here rather than null.
                String appName = appInfo.getAppName() != null ? appInfo.getAppName().getTitle() : "";
                String version = appInfo.getVersion() != null ? appInfo.getVersion().getTitle() : "";
                String developer = appInfo.getDeveloper() != null ? appInfo.getDeveloper().getTitle() : "";
                String prefix = appInfo.getPrivacy() != null ? appInfo.getPrivacy().getTitle() : "";
                final String privacyLink = appInfo.getPrivacy() != null ? appInfo.getPrivacy().getUrl() : "";
                String suffix = appInfo.getPermission() != null ? appInfo.getPermission().getTitle() : "";
                final String permissionLink = appInfo.getPermission() != null ? appInfo.getPermission().getUrl() : "";
                // setInfo runs if at least one of name, version or developer is non-empty; its
                // argument order is name, developer, version.
                if (!StringUtils.isEmpty(appName) || !StringUtils.isEmpty(version) || !StringUtils.isEmpty(developer)) {
                    bottomLayout.setInfo(appName, developer, version);
                }

                // The privacy span covers the whole prefix and opens its URL in a landing dialog.
                // It is built only for a non-empty privacy URL; otherwise subtitle keeps its
                // earlier value.
                if (!StringUtils.isEmpty(privacyLink)) {
                    bottomLayout.subtitle = new SpannableString(prefix);
                    bottomLayout.subtitle.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The activity is looked up when the span is clicked, unlike the extra
                            // entries below, which capture it once at bind time.
                            Activity activity = bottomLayout.getActivity();
                            showLandingDialog(activity, panel, privacyLink);
                        }
                    }, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bottomLayout.subtitle.setSpan(new ForegroundColorSpan(Color.parseColor("#4D000000")), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bottomLayout.subtitle.setSpan(new UnderlineSpan(), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The permission text gets the same clickable, colored and underlined treatment,
                // stored in suffix instead of subtitle.
                if (!StringUtils.isEmpty(permissionLink)) {
                    bottomLayout.suffix = new SpannableString(suffix);
                    bottomLayout.suffix.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Activity activity = bottomLayout.getActivity();
                            showLandingDialog(activity, panel, permissionLink);
                        }
                    }, 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bottomLayout.suffix.setSpan(new ForegroundColorSpan(Color.parseColor("#4D000000")), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bottomLayout.suffix.setSpan(new UnderlineSpan(), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                final Activity activity = bottomLayout.getActivity();
                // tags is replaced with a fresh list on every bind, so repeated binding does not
                // accumulate entries; each ext entry becomes a span that opens its own URL.
                bottomLayout.tags = new ArrayList<>();
                for (final AdExtraEntity.AdAppInfo.AdAppInfoEntry info : adExtra.getAppInfo().getExt()) {
                    String title = info.getTitle();
                    final SpannableString item = new SpannableString(title);
                    item.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            showLandingDialog(activity, panel, info.getUrl());
                        }
                    }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setSpan(new ForegroundColorSpan(Color.parseColor("#4D000000")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setSpan(new UnderlineSpan(), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bottomLayout.tags.add(item);
                }
                // The text is refreshed once, after subtitle, suffix and tags have all been set.
                bottomLayout.refreshText();
            }
        }
    }
}
