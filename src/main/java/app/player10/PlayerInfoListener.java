/*
 * Adds no members, taking all behavior from PlayerDefaultListener and IFetchPlayInfoCallback.
 */
package app.player10;

import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;

public class PlayerInfoListener extends PlayerDefaultListener implements IFetchPlayInfoCallback {

}
