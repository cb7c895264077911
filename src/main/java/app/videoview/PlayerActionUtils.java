/*
 * Handles player extension actions by numeric action code. Two codes carry JSON ext_info that is
 * parsed and forwarded to the traffic pingback or to the decode setting. getActionData answers
 * queries about codec info, hardware decoding, the play core and screen sides; any code it does
 * not handle returns null.
 */
package app.videoview;

import android.text.TextUtils;
import android.util.Pair;

import prefs.CertStore;
import app.player.presenter.ScreenStatus;
import app.player.setup.DownloadController;
import app.player11.PlayTools;
import org.teldetix.video.mode.PlayerGlobals;
import playerhelper.TrafficPingback;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * 播放器动作处理工具类
 * 提供各种播放器相关动作的处理方法
 */
public class PlayerActionUtils {

    /**
     * 处理播放器扩展信息
     * 根据动作类型分发到相应的处理方法
     */
    public static void handleExtInfo(PlayerExBean playerExBean) {
        String ext_info = playerExBean.ext_info;
        
        // Codes other than 515 and 514 are ignored.
        switch (playerExBean.getAction()) {
            case 515:
                dispatchTvidAction(ext_info);
                break;

            case 514:
                applyHardwareDecodeSwitch(ext_info);
                break;
                
            default:
                break;
        }
    }

    /**
     * 解析 ext_info 中的 tvid 和 action 并发送
     * 格式: {"tvid":"...","action":"..."}
     */
    private static void dispatchTvidAction(String ext_info) {
        String tvid = "";
        String action = "";
        
        // Empty or malformed JSON still triggers the send, with tvid and action left as ""; a
        // missing field also becomes "".
        if (!TextUtils.isEmpty(ext_info)) {
            try {
                JSONObject jsonObject = new JSONObject(ext_info);
                tvid = jsonObject.optString("tvid", "");
                action = jsonObject.optString("action", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        TrafficPingback.sendFluxAction(tvid, action);
    }

    /**
     * 获取动作对应的数据
     * 根据不同的动作类型返回相应的数据
     */
    public static Object getActionData(PlayerExBean exBean) {
        // Case order does not matter in a switch. The default in the middle breaks out and returns
        // null, like any unlisted code.
        switch (exBean.getAction()) {
            case 516:
                return PlayerActionUtils.getCodecInfo();

            case 512:
                // True only when the device supports hardware decoding and the kernel is installed; false if either
                // does not hold.
                if (!PlayTools.isSupportedDevice() || !DownloadController.getInstance().isCoreUsable()) {
                    return false;
                } else {
                    return true;
                }
                
            case 513:
                return PlayTools.isDefaultDecodeEnabled();

            default:
                break;

            case 510:
                return DownloadController.getInstance().getCoreDescription();
                
            case 511:
                return DownloadController.getInstance().getPlayerLog();
                
            case 804:
                // The pair holds getMaxSideCopy first and getMaxSide second.
                Pair<Integer, Integer> pair = new Pair<>(ScreenStatus.getInstance().getMaxSideCopy(), ScreenStatus.getInstance().getMaxSide());
                return pair;
        }

        return null;
    }

    /**
     * 从 SharedPreferences 获取解码器信息
     */
    private static String getCodecInfo() {
        // Returns "" when nothing is stored under codec_info_sp_key.
        return CertStore.getInstance(PlayerGlobals.appContext).getString("codec_info_sp_key", "");
    }

    /**
     * 应用硬件解码开关设置
     * 解析 ext_info 中的硬件解码开关，并应用到播放工具类
     */
    private static void applyHardwareDecodeSwitch(String ext_info) {
        boolean localDecodeEnabled = false;
        
        // Empty or malformed ext_info, or a missing field, applies false.
        if (!TextUtils.isEmpty(ext_info)) {
            try {
                JSONObject jsonObject = new JSONObject(ext_info);
                localDecodeEnabled = jsonObject.optBoolean("hardware_decode_switch", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        PlayTools.applyDecodeType(localDecodeEnabled);
    }
}
