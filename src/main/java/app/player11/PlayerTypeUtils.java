/*
 * Reads the player type from a QYPlayerConfig's control config, returning 1 whenever the config or
 * its control config is null.
 */
package app.player11;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;

/** 判断播放器类型的辅助类 */
public final class PlayerTypeUtils {
  public static final PlayerTypeUtils INSTANCE = new PlayerTypeUtils();

  private PlayerTypeUtils() {}

  /**
   * The method is static, so callers do not need INSTANCE.
   */
  public static final int getPlayerType(QYPlayerConfig playerConfig) {
    if (playerConfig == null) {
      return 1;
    }
    QYPlayerControlConfig qyPlayerControlConfig = playerConfig.getControlConfig();
    return qyPlayerControlConfig == null ? 1 : qyPlayerControlConfig.getPlayerType();
  }
}
