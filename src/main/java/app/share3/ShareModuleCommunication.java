/*
 * Dispatches module-bus requests to this object's IShareApi share methods. Each ModuleBean is
 * first checked for the fixed share module id. getDataFromModule sends query actions through
 * getData and returns a value, while sendDataToModule sends command actions through doAction and
 * may pass the caller's Callback on. Both switch on the bean's action code and read positional
 * arguments stored under the keys arg0 to arg5. Every path releases the bean in a finally block,
 * so the call consumes it; exceptions are logged, then rethrown in debug builds or swallowed
 * otherwise.
 */
package app.share3;

import android.content.Context;
import android.os.Bundle;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.api.IShareApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class ShareModuleCommunication extends BaseCommunication<ModuleBean> implements IShareApi {
    /**
     * Accepts only a non-null bean whose module id equals the fixed share id; for any other bean
     * getDataFromModule returns null and sendDataToModule does nothing.
     */
    protected boolean checkActionModule(ModuleBean module) {
        return module != null && module.getModule() == 25165824;
    }

    /**
     * The (T) cast is unchecked because of erasure, so a caller expecting the wrong type gets a
     * ClassCastException at its own assignment, outside this try block. A null result can mean a
     * foreign module, an unknown action, a method that returned null, or a caught failure in a
     * non-debug build.
     */
    @Override
    public <T> T getDataFromModule(ModuleBean module) {
        try {
            if (checkActionModule(module)) {
                return (T) getData(module);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("shareModule", "getDataFromModule# error=", e);

            // Debug builds rethrow after logging; other builds return null instead.
            if (LogUtils.isDebug()) {
                throw e;
            } else {
                return null;
            }
        } finally {
            // Runs on every path, including non-matching and failing requests, so the caller must
            // not reuse the bean once this returns.
            ModuleBean.release(module);
        }
    }

    /**
     * Maps each query action code to one IShareApi call and reads its arguments from the bean by
     * position key. The casts are only checked when they run, so a wrongly typed argument throws
     * ClassCastException into the caller's catch.
     */
    private Object getData(ModuleBean data) {
        switch (data.getAction()) {
            case 109:
                // Actions 108, 109, 111 to 115 and 122 each take a single ShareBean under arg0 and
                // differ only in which share method receives it.
                ShareBean bean0 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean0);
                return getShareFragment(bean0);

            case 111:
                ShareBean bean4 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean4);
                return getAllImageSharePlatforms(bean4);

            case 112:
                ShareBean bean2 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean2);
                return getAllGifSharePlatforms(bean2);

            case 122:
                ShareBean bean7 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean7);
                return getSingleHorizontalFragment(bean7);

            case 114:
                ShareBean bean1 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean1);
                return getShareFragmentForLand(bean1);

            case 115:
                ShareBean bean3 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean3);
                return getShareFragmentForLandWithoutSina(bean3);

            case 113:
                ShareBean bean6 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean6);
                return getShareFragmentWithoutSina(bean6);

            case 129:
                String arg0 = (String) data.getArg("arg0");
                // Unboxing a missing arg1 throws NullPointerException; for example, a 129 request
                // without arg1 logs the error and yields null in a non-debug build.
                int arg1 = (Integer) data.getArg("arg1");
                String arg2 = (String) data.getArg("arg2");
                String arg3 = (String) data.getArg("arg3");
                Bundle arg4 = (Bundle) data.getArg("arg4");
                // Only action 129 forwards a Bundle and a Callback, which selects the six-argument
                // initShareDataV2; action 128 calls the four-argument overload.
                Callback arg5 = (Callback) data.getArg("arg5");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3, ", arg4=", arg4);
                return initShareDataV2(arg0, arg1, arg2, arg3, arg4, arg5);

            case 128:
                String arg00 = (String) data.getArg("arg0");
                int arg11 = (Integer) data.getArg("arg1");
                String arg22 = (String) data.getArg("arg2");
                String arg33 = (String) data.getArg("arg3");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", arg00, ", arg1=", arg11, ", arg2=", arg22, ", arg3=", arg33);
                return initShareDataV2(arg00, arg11, arg22, arg33);

            case 108:
                ShareBean bean5 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", bean5);
                return getAllDefaultSharePlatforms(bean5);

            case 101:
                // Actions 101 to 107, 125 and 132 read no arguments from the bean and return the
                // result of the matching query method.
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isFacebookSupportShare();

            case 102:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isQQSupportShare();

            case 103:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isWeiboSupportShare();

            case 106:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isWechatSupportShare();

            case 107:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isWechatPYQSupportShare();

            case 105:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isLineSupportShare();

            case 104:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isZfbSupportShare();

            case 125:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isShareDialogShow();

            case 132:
                LogUtils.d("shareModule", "getData# action=", data.getAction());
                return isAnonymousSwitchOpen();

            case 121:
                // Action 121 needs a Context in arg0 and the id string in arg1, and passes both to
                // isShortCutExists.
                Context context = (Context) data.getArg("arg0");
                String qipuId = (String) data.getArg("arg1");
                LogUtils.d("shareModule", "getData# action=", data.getAction(), ", arg0=", context, ", arg1=", qipuId);
                return isShortCutExists(context, qipuId);

            default:
                // Unknown action codes give null, which the caller cannot tell apart from a
                // non-matching module.
                return null;
        }
    }


    /**
     * The callback reaches only actions 98, 99 and 127; every other action ignores it. Nothing
     * here invokes it, not even on error or for a non-matching module.
     */
    @Override
    public <T> void sendDataToModule(ModuleBean module, Callback<T> callback) {
        try {
            if (checkActionModule(module)){
                doAction(module,callback);
            }

        } catch (Exception e) {
            LogUtils.e("shareModule", "sendDataToModule# error=", e);

            // Same policy as getDataFromModule: rethrow in debug builds, otherwise return quietly
            // without notifying the callback.
            if (LogUtils.isDebug()) {
                throw e;
            } else {
                return;
            }
        } finally {
            // Releases the bean on every path, so it must not be touched after the call.
            ModuleBean.release(module);
        }

    }


    private <V> void doAction(ModuleBean data, Callback<V> callback) {
        switch (data.getAction()) {
            case 110:
                ShareBean arg0 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg0);
                shareSingleVipPiece(arg0);
                break;
            case 118:
                LogUtils.d("shareModule", "doAction# action=", data.getAction());
                dismissShareDialog();
                break;
            case 117:
                // Unboxing throws NullPointerException if arg0 is absent, and the caller's catch
                // logs it.
                int error = (Integer) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", error);
                handleWeixinShareResponse(error);
                break;

            case 98:
                ShareBean arg0_2 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg0_2);
                // The raw Callback cast drops V, so nothing checks the caller's expected type
                // against what shareWithResult reports.
                shareWithResult(arg0_2, (Callback) callback);
                break;

            case 99:
                ShareBean arg0_3 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg0_3);
                share(arg0_3, (Callback) callback);
                break;

            // Action 100 shares a ShareBean like action 99 but without a callback, so the caller
            // gets no result.
            case 100:
                ShareBean arg0_4 = (ShareBean) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg0_4);
                share(arg0_4);
                break;

            case 120:
                boolean isOpen = (Boolean) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", isOpen);
                updateAnonymousSwitch(isOpen);
                break;

            case 131:
                Context context = (Context) data.getArg("arg0");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", context);
                jumpToOpenShortcutAuthority(context);
                break;

            case 126:
                String arg_0 = (String) data.getArg("arg0");
                int arg_1 = (Integer) data.getArg("arg1");
                String arg_2 = (String) data.getArg("arg2");
                String arg_3 = (String) data.getArg("arg3");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg_0, ", arg1=", arg_1, ", arg2=", arg_2, ", arg3=", arg_3);
                initShareData(arg_0, arg_1, arg_2, arg_3);
                break;

            // Action 127 extends 126 with a Bundle and the caller's callback, which selects the
            // six-argument initShareData overload.
            case 127:
                String arg_00 = (String) data.getArg("arg0");
                int arg_11 = (Integer) data.getArg("arg1");
                String arg_22 = (String) data.getArg("arg2");
                String arg_33 = (String) data.getArg("arg3");
                Bundle arg_44 = (Bundle) data.getArg("arg4");
                LogUtils.d("shareModule", "doAction# action=", data.getAction(), ", arg0=", arg_00, ", arg1=", arg_11, ", arg2=", arg_22, ", arg3=", arg_33, ", arg4=", arg_44);
                initShareData(arg_00, arg_11, arg_22, arg_33, arg_44, (Callback) callback);
                break;

            // Unrecognised command codes are ignored without logging.
            default:
                break;
        }
    }




}
