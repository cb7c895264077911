/*
 * Reads and writes an integer switch in the "qy_media_player_sp" preference file through
 * PlayerSPHelper, returning -1 when it was never set.
 */
package app.player11;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

public class DolbySettings {

    public static int getDolbySwitch(Context context) {
        return PlayerSPHelper.get(context, "turn_on_dolby", -1, "qy_media_player_sp");
    }

    public static void setDolbySwitch(Context context, int toggle) {
        PlayerSPHelper.set(context, "turn_on_dolby", toggle, "qy_media_player_sp");
    }

}
