package app.player.ui2;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import org.velreren.context.QyContext;

/**
 * The long-press play speed the user picked in the speed panel, kept in the player's preferences.
 * Speeds are in hundredths (150 = 1.5x); 8888 is the "double speed" mode.
 */
public final class SpeedConfigUtils {

    private static final String KEY_LONG_PRESS_SPEED = "player_long_press_speed";
    private static final int DEFAULT_SPEED = 200;

    private SpeedConfigUtils() {
    }

    /** The saved long-press speed, 200 (2x) until the user picks another. */
    public static int getSavedSpeed() {
        return PlayerSPHelper.get(QyContext.getAppContext(), KEY_LONG_PRESS_SPEED, DEFAULT_SPEED);
    }

    public static void saveSpeed(int speed) {
        PlayerSPHelper.set(QyContext.getAppContext(), KEY_LONG_PRESS_SPEED, speed);
    }

    /** The speed mode a long press plays at: the saved speed. */
    public static int getSpeedMode() {
        return getSavedSpeed();
    }
}
