/*
 * Adds ad behaviour to a web panel. enable checks the panel and its configuration, reads the ad
 * settings, gives them to the panel's download controller and styles the bottom bar straight away.
 * When ad extras exist, it also creates an AdAppInfoView and defers that view's work. The
 * configuration steps are posted to run 5 ms later, and script injection is posted 5 ms after each
 * page-load-finished event. Without extras, only the immediate steps happen.
 */
package ad.webview;

import android.os.Handler;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import logging.Logger2;

import common.listener.Event2;
import common.listener.EventListener2;

/**
 * 根据广告需要来扩展 WebView
 */
public class AdBusinessExtension {
    /**
     * 需要增强广告能力的 panel
     */
    private final QYWebviewCorePanel panel;
    /**
     * 广告配置
     */
    private final AdExtraHolder adConfig;
    /**
     * 广告额外信息
     */
    private final AdExtraEntity adExtra;
    /**
     * 界面控制者
     */
    private AdAppInfoView infoView;

    /**
     * The constructor is private, so instances come only from enable, which has already ensured a
     * non-null panel and configuration.
     */
    private AdBusinessExtension(QYWebviewCorePanel panel) {
        this.panel = panel;
        this.adConfig = AdExtraHolder.fromConfiguration(panel.getWebViewConfiguration());
        // adExtra may be null when the configuration carries no extras; bindPanel checks for that
        // before creating the view.
        this.adExtra = adConfig.getExtra();
    }

    /**
     * 启动延迟配置
     */
    private void runAfterConfiguration() {
        Logger2.debug("AdBusinessExtension", "delayRunAfterConfiguration");
        // Click binding and the download override run before the info view applies its config.
        AdWebViewHelper.bindTrueViewClick(panel, panel.getWebViewConfiguration(), adExtra);
        AdWebViewHelper.applyDownloadOverride(panel, panel.getWebViewConfiguration(), adExtra);
        infoView.applyAdConfig();
    }

    /**
     * 启动延迟运行注入
     */
    private void runAfterPageFinished() {
        Logger2.debug("AdBusinessExtension", "delayRunAfterPageFinished");
        infoView.injectScripts();
    }

    /**
     * Logs and returns null when the panel or its configuration is missing; otherwise it returns
     * an extension that is already bound.
     */
    public static AdBusinessExtension enable(QYWebviewCorePanel panel) {
        if (panel == null || panel.getWebViewConfiguration() == null) {
            Logger2.error("AdBusinessExtension",
                    "QYWebviewCorePanel or CommonWebViewConfiguration is null, skip enabling AdBusinessExtension.");
            return null;
        }
        AdBusinessExtension extension = new AdBusinessExtension(panel);
        extension.bindPanel();
        return extension;
    }

    private void bindPanel() {
        //将当前配置给 WebDownloadController
        panel.webDependent.setDownloadConfig(adConfig);
        // 应用底部按钮样式
        AdBottomLayoutBinder.applyBottomLayout(panel, panel.getWebViewConfiguration());

        if (adExtra != null) {
            createInfoView();
        } else {
            Logger2.verbose("AdBusinessExtension", "AdExtraEntity is null.");
        }
    }

    private void createInfoView() {
        // 广告 app 信息、H5 互动、云游戏
        infoView = new AdAppInfoView(panel, adExtra);
        // 配置
        scheduleConfigurationRun();
        // 页面加载完毕后可以继续注入
        listenPageLoadFinished();
    }

    private void scheduleConfigurationRun() {
        // new Handler() uses the calling thread's looper, so enable must run on a thread that has
        // one; the posted run happens after the current message finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runAfterConfiguration();
            }
        }, 5);
    }

    private void listenPageLoadFinished() {
        // Every page-load-finished event posts another injection, so injectScripts runs once per
        // finished load.
        panel.setPageLoadFinishedEventListener(new EventListener2() {
            @Override
            public void dispatch(Event2 event) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runAfterPageFinished();
                    }
                }, 5);
            }
        });
    }
}
