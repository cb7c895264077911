/*
 * Gives business event observers a default base. Seek begin and complete, movie start, ad state
 * change and onCaton log the event with the tag when PlayerSdkLog.isDebug() is true, while surface
 * change, ad data source ready, play loop and fast mode qipu id change do nothing. Subclasses
 * override what they handle and still decide through isCareEvent which event types they want.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public abstract class BasePlayerBusinessEventObserver implements IPlayerBusinessEventObserver {

    /**
     * Private, unlike the activity observer's protected mTag, so a subclass can change the logged
     * name only by overriding getTag.
     */
    private String mTag = "BasePlayerBusinessEventObserver";

    protected String getTag() {
        return mTag;
    }

    @Override
    public void onSeekBegin() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : SeekBegin.");
        }
    }

    @Override
    public void onSeekComplete() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : SeekComplete.");
        }
    }

    @Override
    public void onMovieStart() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : MovieStart.");
        }
    }

    @Override
    public void onAdStateChange(CupidAdState adState) {
        if (PlayerSdkLog.isDebug()) {
            // The ad state and the when value are joined by string concatenation, so a null
            // adState logs as "null" rather than throwing.
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : AdStateChange." + " adState = " + adState);
        }
    }

    @Override
    public void onCaton(long when) {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Player Business Event : onCaton." + " when = " + when);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource adDataSource) {

    }

    @Override
    public void onPlayLoop() {

    }

    @Override
    public void onFastModeQipuIdChange(String qipuId) {

    }
}
