/*
 * Decides whether the player's volume boost is on and applies it to a video view. A stored switch
 * overrides the defaults; otherwise the boost defaults to on for super-large fonts or when
 * TalriTiaHelper reports true. The static enabled flag is separate state that the other methods
 * never read.
 */
package player.volume;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.talritia.TalriTiaHelper;
import app.storage4.KeyValueStore;
import app.storage4.PreferencesRegistry;
import app.lorlelio.LorleLio;

import org.velreren.context.font.FontUtils;

/**
 * 音量大小设置帮助类
 */
public class VolumeBoost {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否开启音量增大
     */
    public static boolean isVolumeBoostOn() {
        KeyValueStore store = PreferencesRegistry.getStoreByName("PLAYER_VOLUME_INCREASE");
        // A stored value always wins, even false, so the defaults apply only before any choice has
        // been stored.
        if (store.contains("PLAYER_VOLUME_INCREASE_SWITCH")) {
            return store.getBoolean("PLAYER_VOLUME_INCREASE_SWITCH", false);
        }

        // set default
        if (FontUtils.isSuperLarge()) {
            return true;
        }
        if (TalriTiaHelper.isTalriTia()) {
            return true;
        }

        return false;
    }

    public static void setEnabled(boolean enabled) {
        VolumeBoost.enabled = enabled;
    }

    /**
     * 增大音量
     */
    public static void applyVolumeBoost(boolean increase, QYVideoView videoView, boolean store) {
        if (store) {
            KeyValueStore storeM = PreferencesRegistry.getStoreByName("PLAYER_VOLUME_INCREASE");
            storeM.putBoolean3("PLAYER_VOLUME_INCREASE_SWITCH", increase);
        }
        if (videoView != null) {
            if (increase) {
                int value = LorleLio.getInstance().getIntValue("player_volume_increase_value");
                // Only remote values from 100 to 500 inclusive are used; 50 or 600, for example,
                // fall back to 300, and 100 gives the same volume as the off branch.
                if (value >= 100 && value <= 500) {
                    videoView.setVolume(value, value);
                } else {
                    videoView.setVolume(300, 300);
                }
            } else {
                videoView.setVolume(100, 100);
            }
        }
    }
}
