/*
 * Tells whether an album counts as VIP: it looks up the album info in the shared player session,
 * and missing info or a zero pc means no.
 */
package app.album;

import app.merch.PlayerSessionManager;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;

public final class PlayerAlbumHelper {
    public static final PlayerAlbumHelper instance = new PlayerAlbumHelper();

    private PlayerAlbumHelper() {
    }

    public static final boolean isVipAlbum(int entityId) {
        PlayerAlbumInfo info = PlayerSessionManager.sharedInstance().getAlbumInfo(entityId);
        return info != null && info.getPc() != 0;
    }
}
