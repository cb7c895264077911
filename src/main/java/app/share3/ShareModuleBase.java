/*
 * Implements the share API on top of ShareModuleCommunication, with doShare as its main path.
 * doShare copies the bean's listeners and callback into the ShareDataManager singleton and
 * delivers the bean. It then sets the night-mode and PNG flags and picks a route: the "link"
 * platform goes straight to a channel handler. Otherwise the panel is shown inside the calling
 * Activity through the static shareHelper, or in a new SharePanelActivity. dismissShareDialog
 * releases that holder, and ShareModule.startShare uses it too. The remaining methods hand queries
 * to platform and utility helpers or fragment factories. initShareData checks its input, records
 * the request on ShareRequestInfo and asks SharePosterModel for data.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velreren.share.SharePanelActivity;
import com.velreren.share.utils.PermissionJumper;

import java.util.List;

import share2.ShareDeliver;

import org.velreren.android.corejar.deliver.share.ShareAdapterUtil;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import app.share5.ShareDataManager;
import app.share5.SharePosterModel;

import app.sharechannel.ShareHandler;
import app.sharechannel.ShareFactory;

import com.velreren.share.helper.SharePlatfromsHelper;
import app.share7.ShareUtils;
import app.share7.ShareViewHolder;

import share.ui.ShareFragment;
import share.ui.VipShareFragment;

import app.theme6.DarkModeUtil;

import sharelog.ShareLogger;

public abstract class ShareModuleBase extends ShareModuleCommunication {
    /**
     * One holder for all callers, created lazily on the Activity path. Null means no panel is
     * being tracked.
     */
    protected static ShareViewHolder shareHelper;

    /**
     * Dismisses the view before dropping the reference, so the next share builds a new holder.
     */
    private static void releaseShareHelper() {
        if (shareHelper != null) {
            shareHelper.dismissShareView();
            shareHelper = null;
        }
    }

    /**
     * Only drops the reference. A panel still on screen is not dismissed by this call.
     */
    public static void clearShareHelper() {
        if (shareHelper != null) {
            shareHelper = null;
        }
    }

    /**
     * Every setter below overwrites the previous share's value, nulls included, so only the latest
     * bean's listeners and callback stay active.
     */
    protected static void doShare(ShareBean shareBean, Callback<String> callback) {
        ShareDataManager shareManager = ShareDataManager.getInstance();
        shareManager.setShareResultListener(shareBean.getShareResultListener());
        shareManager.setDismissListener(shareBean.getDismissListener());
        shareManager.setWrapperDismissListener(shareBean.getWrapperDismissListener());
        shareManager.setShareItemClickListener(shareBean.getShareItemClickListener());
        shareManager.setCustomizedShareItemClickListener(shareBean.getCustomizedShareItemClickListener());
        shareManager.setCustomizedShareItemClickCallback(shareBean.getCustomizedShareItemClickCallback());
        // share(bean, callback) passes a callback here. share(bean), shareSingleVipPiece and
        // shareWithResult pass null.
        shareManager.setCallback(callback);
        shareManager.setNegativeFeedbackCallback(shareBean.getNegativeFeedbackCallback());
        shareManager.setNegativeFeedbackParams(shareBean.getNegativeFeedbackParams());
        shareManager.setBeforeShareCompleteListener(shareBean.getCompleteShareBeanListener());
        ShareLogger.log("shareModule", "shareResultListener : " + shareManager.getShareResultListener());
        ShareDeliver.deliverSharePanel(QyContext.getAppContext(), shareBean);
        // Night mode is forced only for action 123. Every other share sets the flag back to false.
        ShareUtils.setForceNightMode(shareBean.getAction() == 123);
        ShareUtils.updatePngFlag(shareBean);
        // Defaults to true: with no bundle, or no "need_report_ok_result" key, getBoolean gives
        // false and the value stays true.
        boolean noReportOkResult = true;
        if ("link".equals(shareBean.getPlatform())) {
            // Link sharing shows no panel. The handler gets the bean's context or, if that is
            // null, the app context.
            ShareHandler shareHandler = ShareFactory.createChannel(shareBean, "link");
            Context curContext = shareBean.context != null ? shareBean.context : QyContext.getAppContext();
            shareHandler.handleShare(curContext, shareBean);
        } else {
            Bundle bundle = shareBean.getShareBundle();
            if(bundle != null){
                // For example, a bundle with need_report_ok_result set to true makes this false.
                // The share then goes to SharePanelActivity even from an Activity.
                noReportOkResult = !bundle.getBoolean("need_report_ok_result");
            }
            // 不需要回报结果且为 Activity 时在当前页面展示分享面板，否则启动 SharePanelActivity
            if (shareBean.context instanceof Activity && noReportOkResult) {
                Activity activity = (Activity) shareBean.context;
                // Records the hosting activity's task on the manager before the panel is shown.
                shareManager.setTaskId(activity.getTaskId());
                DarkModeUtil.applyDarkMode(shareBean.context);
                if (shareHelper == null) {
                    shareHelper = new ShareViewHolder();
                }
                shareHelper.showShareView(shareBean);
            } else {
                ShareLogger.log("shareModule", "create SharePanelActivity");
                // Started from the app context, which is why FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent(QyContext.getAppContext(), SharePanelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("bean", shareBean);
                intent.putExtra("bundle", bundle1);
                QyContext.getAppContext().startActivity(intent);
            }
        }
    }

    @Override
    public void dismissShareDialog() {
        releaseShareHelper();
    }

    @Override
    public List<String> getAllDefaultSharePlatforms(ShareBean shareBean) {
        return SharePlatfromsHelper.getUsefulSharePlatfroms(QyContext.getAppContext());
    }

    @Override
    public List<String> getAllGifSharePlatforms(ShareBean shareBean) {
        return SharePlatfromsHelper.getUsefulGifSharePlatfroms(QyContext.getAppContext());
    }

    @Override
    public List<String> getAllImageSharePlatforms(ShareBean shareBean) {
        return SharePlatfromsHelper.getUsefulImageSharePlatfroms(QyContext.getAppContext());
    }

    @Override
    public Fragment getShareFragment(ShareBean shareBean) {
        // Differs from getShareFragmentWithoutSina only in passing true instead of false.
        return ShareBizHelper.createSharePanelFragment(shareBean, true);
    }

    @Override
    public Fragment getShareFragmentForLand(ShareBean shareBean) {
        //横屏具体化
        return VipShareFragment.newInstance(shareBean, true, true);
    }

    /**
     * Differs from getShareFragmentForLand only in its second argument, false instead of true.
     */
    @Override
    public Fragment getShareFragmentForLandWithoutSina(ShareBean shareBean) {
        //横屏具体化
        return VipShareFragment.newInstance(shareBean, false, true);
    }

    @Override
    public Fragment getShareFragmentWithoutSina(ShareBean shareBean) {
        return ShareBizHelper.createSharePanelFragment(shareBean, false);
    }

    @Override
    public Fragment getSingleHorizontalFragment(ShareBean shareBean) {
        // Same fragment that ShareModule builds for action 123.
        return ShareFragment.newInstanceFull(shareBean, true, true);
    }

    @Override
    public void handleWeixinShareResponse(int error) {
        // Passes an empty description, unlike action 117, which passes the bean's description.
        ShareBizHelper.onWechatResult(error, "");
    }

    @Override
    public void initShareData(String shareId, int type, String rpage, String r) {
        // With no callback, invalid parameters fail without any signal to the caller.
        initShareData(shareId, type, rpage, r, null, null);
    }

    @Override
    public String initShareDataV2(String shareId, int type, String rpage, String r) {
        return initShareDataV2(shareId, type, rpage, r, null, null);
    }

    @Override
    public boolean isAnonymousSwitchOpen() {
        return ShareUtils.isAnonymousSwitchOn();
    }

    @Override
    public boolean isFacebookSupportShare() {
        return ShareUtils.isFacebookInstalled(QyContext.getAppContext());
    }

    @Override
    public boolean isLineSupportShare() {
        return ShareUtils.isLineInstalled(QyContext.getAppContext());
    }

    @Override
    public boolean isQQSupportShare() {
        return SharePlatfromsHelper.isQQEnable(QyContext.getAppContext());
    }

    @Override
    public boolean isShareDialogShow() {
        return ShareBizHelper.isSharePending();
    }

    @Override
    public boolean isShortCutExists(Context context, String qipuId) {
        // A null context is replaced by the app context, so the check still runs.
        if (context == null) {
            context = QyContext.getAppContext();
        }
        return ShareUtils.isShortcutPinned(context, qipuId);
    }

    @Override
    public boolean isWechatPYQSupportShare() {
        return SharePlatfromsHelper.isWeChatCircleEnable(QyContext.getAppContext());
    }

    @Override
    public boolean isWechatSupportShare() {
        return SharePlatfromsHelper.isWeChatEnable(QyContext.getAppContext());
    }

    @Override
    public boolean isWeiboSupportShare() {
        return SharePlatfromsHelper.isSinaEnable(QyContext.getAppContext());
    }

    @Override
    public boolean isZfbSupportShare() {
        return ShareUtils.isAlipayAvailable(QyContext.getAppContext());
    }

    @Override
    public void jumpToOpenShortcutAuthority(Context context) {
        // Only an Activity context opens the permission settings. Any other context is ignored.
        if (context instanceof Activity) {
            PermissionJumper jumper = new PermissionJumper(context);
            jumper.jumpToPermissionSetting();
        }
    }

    @Override
    public void share(ShareBean shareBean) {
        doShare(shareBean, null);
    }

    @Override
    public void shareSingleVipPiece(ShareBean shareBean) {
        doShare(shareBean, null);
    }

    @Override
    public void shareWithResult(ShareBean bean, Callback<String> callback) {
        // The callback goes to ShareAdapterUtil with the bean, not to the manager. doShare then
        // gets null, which clears any callback stored by an earlier share.
        ShareAdapterUtil.resultCallbackToListener(bean, callback);
        doShare(bean, null);
    }

    @Override
    public void updateAnonymousSwitch(boolean isOpen) {
        ShareUtils.setAnonymousSwitch(isOpen);
    }

    @Override
    public void initShareData(String shareId, int type, String rpage, String r, Bundle bundle, final Callback<ShareModuleData> callback) {
        ShareLogger.log("shareModule", "shareId is  " + shareId + " shareType is " + type + " rpage is " + rpage);
        // Invalid input calls onFail(null), if a callback was given, and sends no request.
        if (!ShareUtils.isValidShareParam(shareId, type, rpage)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        // Request details go on the ShareRequestInfo singleton before the request, so they always
        // describe the latest one. For example, shareId "a1" and rpage "home" give the key
        // "a1home".
        sx.ShareRequestInfo.getInstance().setTimestamp(System.currentTimeMillis());
        sx.ShareRequestInfo.getInstance().setShareKey(shareId + rpage);
        sx.ShareRequestInfo.getInstance().setShareType(type);
        // The string that SharePosterModel returns is dropped here. initShareDataV2 returns it.
        SharePosterModel.requestShareData(shareId, type, rpage, r, bundle, callback);
    }

    @Override
    public String initShareDataV2(String shareId, int type, String rpage, String r, Bundle bundle, final Callback<ShareModuleData> callback) {
        ShareLogger.log("shareModule", "shareId is  " + shareId + " shareType is " + type + " rpage is " + rpage);
        if (!ShareUtils.isValidShareParam(shareId, type, rpage)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return "";
        }
        sx.ShareRequestInfo.getInstance().setTimestamp(System.currentTimeMillis());
        sx.ShareRequestInfo.getInstance().setShareKey(shareId + rpage);
        sx.ShareRequestInfo.getInstance().setShareType(type);
        return SharePosterModel.requestShareData(shareId, type, rpage, r, bundle, callback);
    }

    @Override
    public void share(ShareBean bean, Callback<String> callback) {
        // ShareModule.sendDataToModule reaches this method for actions 100, 110 and 123, with the
        // caller's callback.
        doShare(bean, callback);
    }

}
