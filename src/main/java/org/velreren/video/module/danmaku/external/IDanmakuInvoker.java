/*
 * Declares what a danmaku component, once given this through setDanmakuInvoker, asks of its host.
 * It reads the current video's duration, position, ids, cid and ctype, its playing and downloaded
 * state, and per-btype rpage, block and rseat strings, and sends events back through three
 * postEvent overloads. SWITCH and SEND are the ints 1 and 2.
 */
package org.velreren.video.module.danmaku.external;

import org.velreren.video.module.danmaku.external.model.BundleEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.player.model.PlayerEvent;

public interface IDanmakuInvoker {
    int SWITCH = 1;
    int SEND = 2;

    long getDuration();

    long getCurrentPosition();

    String getAlbumId();

    String getTvId();

    boolean isDownLoadVideo();

    int getCid();

    int getCtype();

    String getRpage(int btype);

    String getBlock(int btype);

    String getRseat(int btype);

    boolean isHasRoleDanmaku();

    boolean isPlaying();

    boolean isEnableFakeWrite();

    void postEvent(PlayerEvent playerEvent);

    void postEvent(BundleEvent bundleEvent);

    void postEvent(DanmakuEvent danmakuEvent);
}
