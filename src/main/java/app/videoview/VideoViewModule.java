/*
 * Exposes the "videoview" module as a singleton endpoint for PlayerExBean messages.
 * getDataFromModule answers only beans that carry the videoview module code, using getActionValue
 * and falling back to PlayerActionUtils.getActionData. sendDataToModule sends videoview beans to
 * handleAction and player-event module beans to onLoginEvent. Both entry points release the bean
 * in a finally block, including on early returns, so callers must not use the bean afterwards.
 */
package app.videoview;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import logging.Logger2;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import config.PlayerConfigProvider;
import app.player.setup.DownloadController;
import app.utils.SharedPrefs;
import player.kernel.LibsVerManager;
import util2.PlayerInfo2;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.player.exbean.PlayerExBean;

@Module("videoview")
public class VideoViewModule extends BaseCommunication<PlayerExBean> {

    private static final VideoViewModule instance = new VideoViewModule();

    private VideoViewModule() {
        // Registers PlayerExBean events 1, 2 and 3 under "videoview" once, when the singleton is
        // created during class initialization.
        registerEvent(1, "videoview", PlayerExBean.class);
        registerEvent(2, "videoview", PlayerExBean.class);
        registerEvent(3, "videoview", PlayerExBean.class);
    }

    private boolean isVideoViewModule(PlayerExBean playerExBean){
        // Compares against one fixed module code and rejects null beans, so later steps can
        // dereference the bean.
        return playerExBean != null && playerExBean.getModule() == 96468992;
    }

    private boolean isPlayerEventModule(PlayerExBean playerExBean){
        return playerExBean != null && playerExBean.getModule() == 12582912;
    }

    private <V> void handleAction(PlayerExBean exBean, Callback<V> callback) {
        int action = exBean.getAction();
        
        Logger2.logWithArgs("VideoViewModule", "doAction action = ", String.valueOf(action));

        // The listed codes are accepted and do nothing. Only 606 and unlisted codes have an
        // effect, and of the unlisted codes PlayerActionUtils acts only on 514 and 515.
        switch (action) {
            case 101:
            case 102:
            case 103:
            case 105:
            case 212:
            case 214:
            case 223:

                break;

            case 802:
            case 816:

                break;

            case 606:
                handlePluginActivity(exBean);

                break;

            case 217:
            case 218:
            case 219:

                break;
            default:
                PlayerActionUtils.handleExtInfo(exBean);
                break;
        }
    }

    private void handlePluginActivity(PlayerExBean exBean) {
        // Only requests from a plugin activity start the core download, with the big-core
        // permission taken from the bean's context.
        if (exBean != null && exBean.isFromPluginActivity) {
            DownloadController.getInstance().requestCoreDownload(LibsVerManager.isBigCoreAllowed(exBean.context));
        }
    }

    private <V> V getActionValue(PlayerExBean exBean) {
        int hashcode = exBean.hashCode;
        int action = exBean.getAction();

        // Codes handled here return directly. Any other code, including 510 to 513, 516 and 804,
        // goes to PlayerActionUtils.getActionData and may yield null.
        switch (action) {
            case 201:
                return (V) Boolean.valueOf(DownloadController.getInstance().isCoreUsable());
            case 202:
                return (V) DownloadController.getInstance().getKernelAndHcdnVersion();
            case 203:
                return (V) getPlayerType();
            case 204:
                return (V) DownloadController.getInstance().getKernelState().kernelType;

            case 205:
                return (V) Boolean.valueOf(PlayerConfigProvider.getInstance().isEnabled());
                
            case 206:
                return (V) ThirdPartnerConfig.thirdPartnerVersion;
                
            case 207:
                return (V) ThirdPartnerConfig.getThirdPartnerPlatform();
                
            case 208:
                return (V) ThirdPartnerConfig.getThirdPartnerSecurityCodeOne();
                
            case 209:
                return (V) ThirdPartnerConfig.getThirdPartnerSecurityCodeTwo();
                
            case 506:
                return (V) PlayerInfo2.getPlayerVersion();
                
            case 222:
                // True when a KEY_SETTING_SKIP value other than "-1" is stored; a missing value
                // reads as "-1" and gives false.
                return (V) new Boolean(!"-1".equals(SharedPrefs.getDefaultString(QyContext.j(), "KEY_SETTING_SKIP", "-1")));
                
            case 211:
                return (V) Boolean.FALSE;
                
            case 507:
                return (V) PlayerInfo2.getDefaultDeviceId();
                
            case 508:
                return (V) PlayerInfo2.getPlayerId();
        }

        return (V) PlayerActionUtils.getActionData(exBean);
    }

    @SingletonMethod(false)
    public static VideoViewModule getInstance() {
        return instance;
    }

    /**
     * 根据当前播放的核心类型获取播放器类型字符串
     * @return 播放器类型代码
     */
    private String getPlayerType() {
        String defaultCoreType;

        // The checks run in this order and the first true one wins, so an active play core reports
        // "1" even when a system core is also present.
        if (DownloadController.getInstance().isPlayCoreActive()) {
            defaultCoreType = "1";
        } else if (DownloadController.getInstance().isSystemKernelActive()) {
            defaultCoreType = "5";
        } else if (DownloadController.getInstance().isSystemCore()) {
            defaultCoreType = "4";
        } else {
            defaultCoreType = "";
        }

        return defaultCoreType;
    }


    private void onLoginEvent(PlayerExBean exBean){
        int action = exBean.getAction();
        Logger2.logWithArgs("VideoViewModule", "onEvent action = ", String.valueOf(action));
        // Actions 1, 2 and 3 all refresh the member status and differ only in their log line; any
        // other action is only logged.
        if (action == 1) {
            Logger2.logInfo("VideoViewModule","onEvent event = EVENT_LOGIN");
            this.refreshMemberStatus();
        } else if (action == 2) {
            Logger2.logInfo("VideoViewModule","onEvent event = EVENT_LOGIN_OUT");
            this.refreshMemberStatus();
        } else if (action == 3) {
            Logger2.logInfo("VideoViewModule","onEvent event = EVENT_LOGIN_USERINFO_CHANGE");
            this.refreshMemberStatus();
        }
    }
    
    /**
     * 刷新会员状态
     */
    private void refreshMemberStatus() {
        CupidAdUtils.setMemberStatus();
    }

    @Override
    public <V> V getDataFromModule(PlayerExBean exBean) {
        V actionValue = null;
        try {
            if (!isVideoViewModule(exBean)) {
                return null;
            }

            // The value is computed inside the try, so the bean is released only after it has been
            // read.
            actionValue = getActionValue(exBean);

            if (actionValue == null) {
                return null;
            }
        } finally {
            PlayerExBean.release(exBean);
        }

        return actionValue;
    }

    /**
     * 获取模块名称
     * @return 模块名称
     */
    @Override
    public String getModuleName() {
        return "videoview";
    }

    /**
     * 发送数据到模块
     * 处理播放器事件和动作
     */
    @Override
    public <V> void sendDataToModule(PlayerExBean exBean, Callback<V> callback) {
        try {
            // A bean that matches neither module code is released without any handling.
            if (isVideoViewModule(exBean)) {
                handleAction(exBean, callback);
            } else if (isPlayerEventModule(exBean)) {
                onLoginEvent(exBean);
            }
        } finally {
            PlayerExBean.release(exBean);
        }
    }
}
