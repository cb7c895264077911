/*
 * Contract for observers of finer-grained player events. It inherits the seek, movie start and
 * surface change callbacks from the listener interfaces and adds the ad state, onCaton, ad data
 * source, play loop and fast mode qipu id callbacks. isCareEvent lets an observer name the event
 * types it wants, using the eight constants grouped by the PlayerEventType IntDef.
 */
package com.iqiyi.video.qyplayersdk.player;

import androidx.annotation.IntDef;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSeekListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSurfaceChangedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务细分的事件观察接口
 */
public interface IPlayerBusinessEventObserver extends IOnSeekListener, IOnMovieStartListener, IOnSurfaceChangedListener {

    /**
     * Each constant pairs with a callback: 1 movie start, 2 seek, 3 ad state change, 4 onCaton, 5
     * surface change, 6 ad data source ready, 7 play loop, 8 fast mode qipu id change.
     */
    int EVENT_ON_MOVIE_START = 1;
    int EVENT_SEEK = 2;
    int EVENT_AD_STATE_CHANGE = 3;
    int EVENT_CATON = 4;
    int EVENT_SURFACE_CHANGE = 5;
    int EVENT_AD_DATASOURCE_READY = 6;
    int EVENT_PLAY_LOOP = 7;
    int EVENT_FASTMODE_QIPU_ID_CHANGE = 8;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            EVENT_ON_MOVIE_START,
            EVENT_SEEK,
            EVENT_AD_STATE_CHANGE,
            EVENT_CATON,
            EVENT_SURFACE_CHANGE,
            EVENT_AD_DATASOURCE_READY,
            EVENT_PLAY_LOOP,
            EVENT_FASTMODE_QIPU_ID_CHANGE
    })
    @interface PlayerEventType {
    }


    /**
     * 广告状态切换事件
     *
     * @param adState 当前广告状态
     */
    void onAdStateChange(CupidAdState adState);

    /**
     * 卡顿事件
     *
     * @param when 卡顿时间
     */
    void onCaton(long when);

    /**
     * 类型是否关注
     *
     * @param eventEventType 事件类型
     * @return true - 表示关注此事件类型
     */
    boolean isCareEvent(@PlayerEventType int eventEventType);

    void onAdDataSourceReady(QYAdDataSource adDataSource);

    void onPlayLoop();

    void onFastModeQipuIdChange(String qipuId);
}
