/*
 * Builds the end-of-ad overlay panel for a player ad: it inflates a layout, fills the icon, title,
 * description and buttons from OverlayAdData, and routes clicks to ad click handling, click
 * tracking and page statistics. updateData or updateCupidAd set the current ad, then run
 * updateButtonTxt, checkDownloadButtonViewShowOrNot and initDownloadButtonView in that order, so
 * the visibility flag is set before the buttons are configured. For direct-download ads, a
 * download-button click goes to the app download module according to the button's current state.
 * Download results arrive through onDownloadCallback and are posted to the view so the button
 * updates on the UI thread. release drops the data and unregisters the download callback.
 */
package com.iqiyi.video.adview.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.overlay.utils.OverlayAdTrackingUtils;
import com.iqiyi.video.adview.overlay.utils.OverlayAdUtils;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.image3.ImageConfig;
import app.screen.DensityUtil;
import cupid.platform.PackageUtil;

import java.util.Objects;

import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Implements the download callback so the OverlayAdDownloadManager built with this instance can
 * push task results back. Implements OnClickListener for every panel view except the download
 * button, which gets its own listener.
 */
public class OverlayFinishView implements OverlayDownloadButtonCallBack, View.OnClickListener {
    /**
     * OverlayFinishView对外抛出的click事件
     */
    public interface FinishViewClickListener {
        /**
         * Called only from onClick on the retry view, and only when a listener has been set.
         */
        void onRetry();
    }

    /**
     * Holds the last value passed to updateData; release sets it to null, after which the icon
     * branch of onClick and updateButtonTxt return early.
     */
    private OverlayAdData mData;
    private IAdAppDownload mAdAppDownload;
    /**
     * Set by checkDownloadButtonViewShowOrNot and read by initDownloadButtonView to show either
     * the download button or the detail button, never both.
     */
    private boolean mShowDownloadButtonView;
    /**
     * Filled only for direct-download ads in initDownloadButtonView; for other ad types it keeps
     * whatever value an earlier ad left.
     */
    private String mDownloadUrl;//下载地址
    /**
     * Set from the creative in initDownloadButtonView; updateDownloadButton can replace it with
     * the package name reported by the download task.
     */
    private String mPackageName;//下载包名

    private FinishViewClickListener mListener;
    private RelativeLayout mRootView;
    private Context mContext;
    private Activity mActivity;

    private AdDraweView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mDesButton;
    private DownloadButtonView mDownloadButtonView;
    private TextView mRetry;
    private ImageView mBgImageView;

    private long mProgress = 0;

    private IAdInvoker mAdInvoker;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private OverlayAdDownloadManager mDownloadManager;//ad 下载管理器

    /**
     * Current ad, set by updateData from data.cupidAd or directly by updateCupidAd.
     */
    public CupidAD<TemplateRenderAD> mCupidAd;


    /**
     * No activity is given, so mActivity stays null when passed to the click handlers.
     */
    public OverlayFinishView(Context context, IAdInvoker invoker) {
        initOverlayFinishView(context, invoker, null);
    }

    public OverlayFinishView(Context context, IAdInvoker invoker, Activity activity) {
        initOverlayFinishView(context, invoker, activity);
    }

    /**
     * 判断当前广告是否直接下载类型，是的话显示下载按钮，否显示详情按钮。
     */
    private void checkDownloadButtonViewShowOrNot() {
        // With no ad set, the flag keeps its previous value instead of being reset.
        if (mCupidAd == null) {
            return;
        }
        //是否直接下载
        boolean needDirectDownload = mCupidAd.getClickThroughType()
                == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
        //是否仅支持webview打开
        boolean onlySupportWebview = OverlayAdUtils.onlySupportWebviewForDownloadAd(mCupidAd);

        // Example: a direct-download ad that is not limited to the webview gives true; a deeplink
        // ad, or a direct-download ad limited to the webview, gives false.
        mShowDownloadButtonView = needDirectDownload && !onlySupportWebview;
    }

    /**
     * Returns an empty string when the app name, package name, data or context is missing, which
     * makes updateButtonTxt fall back to mData.btnTxt.
     */
    private String getDeeplinkButtonText(String appName, String packageName) {
        if (StringUtils.isEmpty(appName) ||
                StringUtils.isEmpty(packageName)) {
            return "";
        }

        if (mData == null) {
            return "";
        }

        if (mContext == null) {
            return "";
        }
        boolean isInstall = PackageUtil.isInstalled(mContext, packageName);
        // Installed apps get dlBtnTxt and missing apps get btnTxt.
        if (isInstall) {
            return mData.dlBtnTxt;
        } else {
            return mData.btnTxt;
        }

    }

    /**
     * The context must be stored before the download manager is created, and the layout must be
     * inflated before initView, because initView looks up every child view in mRootView.
     */
    private void initOverlayFinishView(Context context, IAdInvoker invoker, Activity activity) {
        mContext = context;
        mActivity = activity;
        mRootView = (RelativeLayout) View.inflate(context, R.layout.qiyi_sdk_player_overlay_ad_finish, null);
        mAdInvoker = invoker;
        mDownloadManager = new OverlayAdDownloadManager(this, mContext);
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        initView();
    }

    private void onDownloadButtonClicked() {
        if (mDownloadButtonView == null) {
            return;
        }

        // The URL is only set for direct-download ads, and without it no download task can be
        // addressed, so the click is ignored and no tracking is sent.
        if (StringUtils.isEmpty(mDownloadUrl)) {
            return;
        }

        if (mAdInvoker != null) {
            mAdInvoker.getPlayerInfo();
        }

        // The download module is looked up on the first click and cached for later clicks.
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }

        // The task is identified by package name and download URL, the same two keys that
        // isSameDownloadApk uses to match callbacks.
        AdAppDownloadExBean mAdAppDownloadExBean = new AdAppDownloadExBean();
        mAdAppDownloadExBean.setPackageName(mPackageName);
        mAdAppDownloadExBean.setDownloadUrl(mDownloadUrl);

        // The button's state decides the action: -2 and -1 only report a click plus a page
        // statistic with the same codes as the detail button; 1 pauses; 0 and 3 resume; 2 installs
        // with source 4; 6 opens the app. Any other state falls through to the tracking call.
        switch (mDownloadButtonView.getState()) {
            case -2: // 请求下载
            case -1:
                OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_button");
                //局部浮层点击详情button
                IPlayerStatisticsTool iPlayerStatisticsTool = mIPlayerStatisticsTool;
                CupidAD<TemplateRenderAD> cupidAd = mCupidAd;
                String tvId = mData != null ? mData.tvId : "";
                String logStr = mData != null ? mData.logStr : "";
                iPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(cupidAd, 2, 21, tvId, logStr));
                break;
            case 1: // 暂停下载
                mAdAppDownload.pauseDownloadTask(mAdAppDownloadExBean);

                break;
            case 0: // 继续下载
            case 3:
                // With a host activity, the resume goes through the same-process module, tagged
                // "full_ply" and given that activity; otherwise the cached module resumes without
                // one.
                if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                    final IAdAppDownloadSameProcess mIAdAppDownloadSameProcess
                            = ModuleManager.getModule("adappdownload_same_process",
                            IAdAppDownloadSameProcess.class);
                    mIAdAppDownloadSameProcess.resumeDownloadTask(
                            mAdAppDownloadExBean,
                            "full_ply",
                            mAdInvoker.getActivity());
                } else {
                    mAdAppDownload.resumeDownloadTask(mAdAppDownloadExBean);
                }
                break;
            case 2: // 安装apk
                mAdAppDownloadExBean.setInstallFromSource(4);
                mAdAppDownload.installApp(mAdAppDownloadExBean);
                break;
            case 6://打开deeplink
                // The deeplink path needs the ad, its creative, a package name and a non-null deep
                // link. The intent is bound to that package and uses NEW_TASK because mContext may
                // not be an activity. Parse or start failures, such as no activity handling the
                // link, are only logged.
                if (mCupidAd != null && mCupidAd.getCreativeObject() != null && !TextUtils.isEmpty(mPackageName)
                        && Objects.nonNull(mCupidAd.getCreativeObject().getDeepLink())) {
                    try {
                        Uri deepLinkUri = Uri.parse(mCupidAd.getCreativeObject().getDeepLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
                        intent.setPackage(mPackageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception exception) {
                        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", exception.toString());
                    }
                } else {
                    // Without a usable deep link, the app's launcher intent is used; if the
                    // package has none, getLaunchIntentForPackage returns null and nothing starts.
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager == null || TextUtils.isEmpty(mPackageName)) {
                        break;
                    }
                    final Intent intent = packageManager.getLaunchIntentForPackage(mPackageName);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
                break;
        }

        // Button click tracking is sent after every state branch, including states that match no
        // case, but not after the early returns above.
        OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "button");
    }

    public RelativeLayout getView() {
        return mRootView;
    }

    /**
     * Relies on mShowDownloadButtonView already being computed for the current ad, which is why
     * both update paths call checkDownloadButtonViewShowOrNot first.
     */
    public void initDownloadButtonView() {
        if (mData == null || mData.cupidAd == null) {
            return;
        }

        if (mDownloadButtonView == null) {
            return;
        }

        mDesButton.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);

        mDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);

        // The button's look is reapplied on every call, so each new ad starts from the same
        // initial fill, colors and corner radius.
        mDownloadButtonView.setHasFillForInit(true);
        mDownloadButtonView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.player_overlay_ad_button_bg));
        mDownloadButtonView.setTextColor(Color.WHITE);
        mDownloadButtonView.setButtonRadius(DensityUtil.dpToPx(mContext, 3.0F));

        mDownloadButtonView.setBorderWidth(0);

        //添加广告下载文本描述显示
        if (mShowDownloadButtonView && mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            // The initial label comes from the creative's button title, and only when the download
            // button is the one shown.
            mDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
        }

        //每次添加都要重新跑一下初始化
        if (mDownloadManager != null) {
            // The download manager is given the current ad on every call, so its callbacks follow
            // the latest ad.
            mDownloadManager.updateCupidAd(mCupidAd);
        }

        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            if (mCupidAd.getClickThroughType()
                    == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {//直接下载
                mDownloadUrl = mCupidAd.getClickThroughUrl();
                mPackageName = mCupidAd.getCreativeObject().getPackageName();


                // The download-button listener is attached only for direct-download ads; for other
                // types this method attaches none.
                mDownloadButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadButtonClicked();
                    }
                });
            }
        }

    }

    /**
     * Does nothing when inflation produced no root. The icon, title, description, detail button,
     * retry view and background all share this class as listener; the background matches no branch
     * in onClick, so tapping it triggers no ad action.
     */
    public void initView() {
        if (mRootView == null) {
            return;
        }
        mIcon = (AdDraweView) mRootView.findViewById(R.id.finish_icon);
        mIcon.setOnClickListener(this);

        mTitle = mRootView.findViewById(R.id.ad_title);
        mTitle.setOnClickListener(this);

        mDesc = mRootView.findViewById(R.id.ad_des);
        mDesc.setOnClickListener(this);

        mDesButton = mRootView.findViewById(R.id.finish_ad_detail_button);
        mDesButton.setOnClickListener(this);

        mDownloadButtonView = mRootView.findViewById(R.id.finish_ad_download_button_view);

        mRetry = mRootView.findViewById(R.id.finish_ad_retry);
        mRetry.setOnClickListener(this);

        mBgImageView = mRootView.findViewById(R.id.iv_bg);
        mBgImageView.setOnClickListener(this);
    }

    /**
     * Matches by download URL first, then by package name; an empty key is skipped. Example: if
     * the bean's URL equals downloadUrl, the result is true even when the packages differ; with an
     * empty downloadUrl, only the package names are compared. A null bean gives false.
     */
    boolean isSameDownloadApk(AdAppDownloadBean adAppDownloadBean,
                                     String downloadUrl, String pkgName) {
        if (adAppDownloadBean != null) {
            if (!StringUtils.isEmpty(downloadUrl)
                    && StringUtils.equals(adAppDownloadBean.getDownloadUrl(), downloadUrl)) {
                return true;
            } else if (!StringUtils.isEmpty(pkgName)
                    && StringUtils.equals(adAppDownloadBean.getPackageName(), pkgName)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each ad branch calls the click handler, sends click tracking and records a page
        // statistic: 22 for the icon, 20 for the title and description, and 21 for the detail
        // button. The icon branch uses mData.cupidAd and is skipped entirely when mData is null;
        // the other branches use mCupidAd.
        if (view.getId() == R.id.finish_icon) {
            if (mData != null) {
                OverlayAdUtils.handleClickEvents(mData.cupidAd, mAdInvoker, "click_icon", mActivity);
                OverlayAdTrackingUtils.sendClickTracking(mData.cupidAd, "ext_graphic");
                //点击小标题图标
                IPlayerStatisticsTool iPlayerStatisticsTool = mIPlayerStatisticsTool;
                OverlayAdData data = mData;
                String tvId = mData != null ? mData.tvId : "";
                String logStr = mData != null ? mData.logStr : "";
                iPlayerStatisticsTool
                        .onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(data.cupidAd, 2, 22, tvId, logStr));
            }
        } else if (view.getId() == R.id.ad_title) {
            OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des", mActivity);
            OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "ext_graphic");
            //点击小标题文字
            IPlayerStatisticsTool iPlayerStatisticsTool = mIPlayerStatisticsTool;
            CupidAD<TemplateRenderAD> cupidAd = mCupidAd;
            String tvId = mData != null ? mData.tvId : "";
            String logStr = mData != null ? mData.logStr : "";

            iPlayerStatisticsTool
                    .onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(cupidAd, 2, 20, tvId, logStr));
        } else if (view.getId() == R.id.ad_des) {
            OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des", mActivity);
            OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "ext_graphic");
            //点击小标题文字
            IPlayerStatisticsTool iPlayerStatisticsTool = mIPlayerStatisticsTool;
            CupidAD<TemplateRenderAD> cupidAd = mCupidAd;
            String tvId = mData != null ? mData.tvId : "";
            String logStr = mData != null ? mData.logStr : "";

            iPlayerStatisticsTool
                    .onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(cupidAd, 2, 20, tvId, logStr));
        } else if (view.getId() == R.id.finish_ad_detail_button) {
            OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_button", mActivity);
            OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "ext_button");
            //局部浮层点击下载button
            IPlayerStatisticsTool iPlayerStatisticsTool = mIPlayerStatisticsTool;
            CupidAD<TemplateRenderAD> cupidAd = mCupidAd;
            String tvId = mData != null ? mData.tvId : "";
            String logStr = mData != null ? mData.logStr : "";
            iPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(cupidAd, 2, 21, tvId, logStr));
        } else if (view.getId() == R.id.finish_ad_retry) {
            if (mListener != null) {
                mListener.onRetry();
            }
        }
    }

    @Override
    public void onDownloadCallback(final AdAppDownloadBean result) {
        if (mDownloadButtonView != null) {
            mDownloadButtonView.post(() -> updateDownloadButton(result));
        }

    }

    /**
     * Views and mCupidAd are kept, but unregistering and nulling the manager stops further
     * download callbacks, and later initDownloadButtonView calls skip updating it.
     */
    public void release() {
        mData = null;
        //广告下载相关
        if (mDownloadManager != null) {
            mDownloadManager.unRegisterDownloadCallback();
            mDownloadManager = null;
        }
    }

    public void setFinishViewClickListener(FinishViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Only deeplink ads use the installed-state text; any empty result falls back to btnTxt.
     * Example: for a deeplink ad whose package is installed, the label is dlBtnTxt; if the app
     * name is empty, the label is btnTxt.
     */
    public void updateButtonTxt() {
        if (mCupidAd == null || mDesButton == null || mData == null) {
            return;
        }

        String showText = "";
        if (mCupidAd.getClickThroughType()
                == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() //deeplink拉起
                && mCupidAd.getCreativeObject() != null) {
            showText = getDeeplinkButtonText(mCupidAd.getCreativeObject().getAppName(),
                    mCupidAd.getCreativeObject().getPackageName());
        }

        if (TextUtils.isEmpty(showText)) {
            showText = mData.btnTxt;
        }
        mDesButton.setText(showText);
    }


    /**
     * Replaces the ad but keeps mData, so the statistics and fallback texts still come from the
     * earlier data.
     */
    public void updateCupidAd(CupidAD<TemplateRenderAD> cupidAd) {
        if (cupidAd == null) {
            return;
        }

        mCupidAd = cupidAd;

        updateButtonTxt();

        //moble下载图，下载判断
        checkDownloadButtonViewShowOrNot();

        //初始化下载
        initDownloadButtonView();
    }


    /**
     * An empty ad skips filling the icon and texts, leaving the previous content. Button text,
     * button visibility and download setup still run.
     */
    public void updateData(OverlayAdData data) {
        if (data == null) {
            return;
        }
        this.mData = data;

        mCupidAd = data.cupidAd;

        if (!data.isEmptyAd) {
            // The icon's corner radius is twice the configured width: 10 * 2.0 = 20.
            ImageConfig config = new ImageConfig.ImageConfigBuilder()
                    .setWidth(10)
                    .build();
            RoundingParams params = RoundingParams.fromCornersRadius(config.getWidth() * 2.0F);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mIcon.getResources()).build();
            hierarchy.setRoundingParams(params);
            mIcon.setHierarchy(hierarchy);
            mIcon.setImageURI(data.appIcon, config);
            String title = data.title;
            mTitle.setText(title);
            String desc = data.desc;
            mDesc.setText(desc);
            // For deeplink ads, updateButtonTxt below may replace this text right away.
            mDesButton.setText(data.btnTxt);
        }

        updateButtonTxt();
        //记录浮层view,用于浮层回调进行View更新操作
        mData.currentFinishView = this;

        //moble下载图，下载判断
        checkDownloadButtonViewShowOrNot();

        //初始化下载
        initDownloadButtonView();
    }

    //更新ad下载按钮
    void updateDownloadButton(AdAppDownloadBean result){
        //判断下载是否相同任务
        boolean isSameApk = isSameDownloadApk(
                result,
                mDownloadUrl,
                mPackageName);

        if (isSameApk){
            int currentState = result.getStatus();

            // The state is set before the progress so the progress draws in the new state.
            mDownloadButtonView.setState(currentState, true);
            switch (currentState) {
                case -2:
                case 1:
                case 0:
                    // Only states -2, 1 and 0 carry progress; other states change only the button
                    // state.
                    mDownloadButtonView.setProgress(result.getProgress());
                    break;
                case 6://唤醒
                    if (!StringUtils.isEmpty(result.getPackageName())) {
                        //完成下载后替换为安装包中获取包名
                        mPackageName = result.getPackageName();
                    }
                    break;
            }
        }else{
            mDownloadButtonView.setState(-2, true);
        }

        // The gradient at angle 315 and the background drawable are reapplied after every
        // callback, whatever state was set.
        if (mDownloadButtonView != null && mContext != null) {
            mDownloadButtonView.setBackgroundCoverGradient(new int[]{
                    mContext.getResources().getColor(R.color.color_149ecc),
                    mContext.getResources().getColor(R.color.color_13BF3E)}, 315);
            mDownloadButtonView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.player_overlay_ad_button_bg));
        }

    }


}
