/*
 * Lets callers register a preload-success listener and a completion listener; each registration
 * returns a boolean that the implementation decides.
 */
package app.player4;

import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;

public interface PlayerPreloadCallback {

    boolean addPreloadListener(IPreloadSuccessListener listener);

    boolean addCompletionListener(IOnCompletionListener listener);
}
