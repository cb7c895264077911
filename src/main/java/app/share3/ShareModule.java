/*
 * Routes module requests to the share features and opens the share panel from outside code.
 * getDataFromModule and sendDataToModule act only on a ShareBean whose module id matches. Requests
 * go through getDataForAction, which returns a flag, a platform list or a panel fragment. Commands
 * share, dismiss, pass on a result, store extra JSON or upload a share code. Any other ModuleBean
 * goes to the superclass. startShare converts ShareParams, puts their listeners on the
 * ShareDataManager singleton, then shows the panel through the static shareHelper it shares with
 * ShareModuleBase.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.baselib.utils.ValueParser;
import com.velreren.share.SharePanelActivity;

import kx.ShareExtraStore;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.api.IShareApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

import app.share5.ShareBeanConverter;
import app.share5.ShareDataManager;
import app.share5.ShareRelationshipModel;

import app.share7.ShareViewHolder;

import share.ui.ShareFragment;
import share.ui.VipShareFragment;

import sharelog.ShareLogger;

/**
 * 分享模块对外接口
 */
@Module(api = IShareApi.class, value = "share", v2 = true)
public class ShareModule extends ShareModuleBase {

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private ShareModule() {

    }

    /**
     * Rejects null and beans for other modules, so those get a null answer or are ignored instead
     * of running a share action.
     */
    private boolean isShareModule(ShareBean bean) {
        // 分享模块的 module id
        return bean != null && bean.getModule() == 25165824;

    }

    /**
     * The instance is built when SingletonHolder is first touched, which the JVM's class
     * initialisation makes lazy and thread-safe.
     */
    @SingletonMethod(false)
    public static ShareModule getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Maps an action code to its answer. Codes that are not listed give null. Results may be a
     * boxed Boolean, a List or a Fragment, so the caller's type parameter must match the code it
     * sends. For example, 108 gives the default platform list.
     */
    private Object getDataForAction(ShareBean shareBean) {
        int action = shareBean.getAction();
        switch (action) {
            case 103:
                return isWeiboSupportShare();
            case 102:
                return isQQSupportShare();
            case 106:
                return isWechatSupportShare();
            case 107:
                return isWechatPYQSupportShare();
            case 101:
                return isFacebookSupportShare();
            case 105:
                return isLineSupportShare();
            case 108:
                return getAllDefaultSharePlatforms(shareBean);
            case 109:
                return getShareFragment(shareBean);
            case 113:
                return getShareFragmentWithoutSina(shareBean);
            case 114:
                return getShareFragmentForLand(shareBean);
            case 115:
                return getShareFragmentForLandWithoutSina(shareBean);
            case 104:
                return isZfbSupportShare();
            case 111:
                return getAllImageSharePlatforms(shareBean);
            case 112:
                return getAllGifSharePlatforms(shareBean);
            case 122:
                return getSingleHorizontalFragment(shareBean);
            case 123:
                // Builds the same fragment that action 122 gets through
                // getSingleHorizontalFragment.
                return ShareFragment.newInstanceFull(shareBean, true, true);
            case 119:
                return VipShareFragment.newInstance(shareBean, true, false);
            default:
                return null;
        }
    }

    /**
     * 根据 ShareParams 展示分享面板
     *
     * @param context
     * @param params
     */
    public static void startShare(Context context, ShareParams params) {
        // Keeps the caller's context on the bean, so the panel that receives the bean has it.
        ShareBean bean = ShareBeanConverter.toShareBean(context, params);
        bean.context = context;
        ShareDataManager shareManager = ShareDataManager.getInstance();
        // These listeners are put on the shared manager before any panel is shown, so they are in
        // place for the user's first tap. They overwrite those of any earlier share.
        shareManager.setParamsShareResultListener(params.getShareResultListener());
        shareManager.setParamsShareItemClickListener(params.getShareItemClickListener());
        shareManager.setParamsDismissListener(params.getDismissListener());
        ShareLogger.log("ShareModule--ShareResultTransfer:", "shareResultListener : " + shareManager.getShareResultListener());

        // A non-Activity context cannot host the panel view, so a standalone SharePanelActivity is
        // started instead. A null context returns only after the listeners above were already set.
        if (!(context instanceof Activity)) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, SharePanelActivity.class);
            // Needed because the activity is started from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The bean travels as a Parcelable under "bean" inside a Bundle stored as the "bundle"
            // extra, the same keys doShare uses.
            bundle.putParcelable("bean", bean);
            intent.putExtra("bundle", bundle);
            if (context != null) {
                context.startActivity(intent);
            }
            return;
        }

        // Reuses the one static holder and creates it on first use. dismissShareDialog sets it
        // back to null.
        if (shareHelper == null) {
            shareHelper = new ShareViewHolder();
        }
        shareHelper.showShareView(bean);
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof ShareBean) {
            ShareBean shareBean = (ShareBean) moduleBean;
            if (isShareModule(shareBean)) {
                // Unchecked cast: the action code decides the real type.
                return (V) getDataForAction(shareBean);
            }
            // A ShareBean for another module stops here and is not passed to the superclass.
            return null;
        }
        return super.getDataFromModule(moduleBean);
    }

    @Override
    public String getModuleName() {
        return "share";
    }

    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        if (moduleBean instanceof ShareBean) {
            // Has the same effect as the callback variant called with no callback.
            sendDataToModule(moduleBean, null);
            return;
        }

        super.sendDataToModule(moduleBean);
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean instanceof ShareBean) {
            ShareBean shareBean = (ShareBean) moduleBean;
            if (isShareModule(shareBean)) {
                switch (shareBean.getAction()) {
                    case 100:
                    case 110:
                    case 123:
                        // Actions 100, 110 and 123 all share, and the callback is cast unchecked
                        // to Callback<String>.
                        share(shareBean, (Callback<String>) callback);
                        break;
                    case 118:
                        dismissShareDialog();
                        break;
                    case 117:
                        // The extra JSON is read as an int result code and passed with the bean's
                        // description.
                        ShareBizHelper.onWechatResult(ValueParser.parseInt(shareBean.getExJson()), shareBean.getDes());
                        break;
                    case 116:
                        ShareExtraStore.saveExtra(shareBean.getExJson());
                        break;
                    case 124:
                        ShareRelationshipModel.uploadShareCode(shareBean);
                        break;
                    default:
                        // Unknown actions are only logged and have no other effect.
                        ShareLogger.log("ShareModule--ShareResultTransfer:", "action is not useful, Action now is: ", String.valueOf(shareBean.getAction()));
                        break;
                }
            }
            return;
        }
        super.sendDataToModule(moduleBean, callback);
    }

    /**
     * Holder class for the lazy singleton used by getInstance.
     */
    private static class SingletonHolder {
        private static ShareModule instance = new ShareModule();
    }


}
