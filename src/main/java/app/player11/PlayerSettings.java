/*
 * Singleton of player switches. Each getter reads a stored preference, a module API or a LorleLio
 * value on every call, with no caching, and only colour enhancement can be written.
 */
package app.player11;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.mymain.IMyMainApi;
import org.velreren.video.module.v2.ModuleManager;

import app.lorlelio.LorleLio;
import app.utils.SharedPrefs;

/**
 * 播放器配置项单例
 */
public final class PlayerSettings {
    public static final PlayerSettings instance = new PlayerSettings();

    private PlayerSettings() { }

    /**
     * 是否开启清晰度加强<br/>
     *
     * @return {@code true}表示开启，{@code false}表示关闭
     */
    public final boolean isColorEnhanceEnabled() {
        return SharedPrefs.getDefaultBoolean(QyContext.j(), "SP_KEY_COLOR_ENHANCE", false);
    }

    /**
     * 是否开启滤镜
     *
     * @return {@code true} 开启<br/>
     * {@code false} 关闭
     */
    public final boolean isFilterEnabled() {
        IMyMainApi api = ModuleManager.getModule("mymain", IMyMainApi.class);
        // Any nonzero filter switch state counts as enabled.
        return api.getFilterSwitchState() != 0;
    }

    /**
     * 是否开启双指全屏
     */
    public final boolean isDoubleFingerEnterFullEnabled() {
        int switchValue = SharedPrefs.getDefaultInt(QyContext.j(), "SP_DOUBLE_FINGER_ENTER_FULL", 1);
        // A missing key defaults to 1, so the feature is on unless a value other than 1 is stored.
        return switchValue == 1;
    }

    /**
     * 是否开启横屏快进快退<br/>
     *
     * @return {@code true}表示开启，{@code false}表示关闭
     */
    public final boolean isSwipeSeekEnabled() {
        int switchValue = SharedPrefs.getDefaultInt(QyContext.j(), "SP_SWIPE_SEEK", -1);
        // A stored 0 or 1 decides the result. The default -1 means unset, and then swipe seek is
        // on unless the LorleLio value for player_swipe_close is 1.
        if (switchValue > -1) {
            return switchValue == 1;
        }
        return LorleLio.getInstance().getIntQiyiTech("player_swipe_close") != 1;
    }

    /**
     * 设置是否打开清晰度加强<br/>
     *
     * @param enabled 是否开启 {@code true}，{@code false}表示关闭
     */
    public final void setColorEnhanceEnabled(boolean enabled) {
        SharedPrefs.putDefaultBooleanCommit(QyContext.j(), "SP_KEY_COLOR_ENHANCE", enabled, true);
    }
}
