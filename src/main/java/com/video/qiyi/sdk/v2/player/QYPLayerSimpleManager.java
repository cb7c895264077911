/*
 * Holds a single, process-wide registry of player instances keyed by string, so a player set up in
 * one place can be handed on and configured before playback is requested. putVideoSimple stores a
 * player under a key (VIDEO_SIMPLE by default) and keeps at most one optional listener, held
 * weakly. getVideoSimple notifies that listener once with the key, discards it, then removes and
 * returns the player. retrieveVideoSimple reads a player without removing it or notifying anyone.
 */
package com.video.qiyi.sdk.v2.player;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 因为播放器中有部分内容是前置向后传值，在播放器初始化时没有指定配置或者配置不生效的情况下，
 * 通过onShared接口返回新开启的播放器{@link QYVideoPlayerSimple}
 * 供用户配置，在 OnVideoPlayerSharedListener 回调后再请求播放。
 *
 *
 */
public class QYPLayerSimpleManager {

    private static QYPLayerSimpleManager instance = new QYPLayerSimpleManager();

    public static final String VIDEO_SIMPLE = "QYVideoPlayerSimple";

    //以下信息保存前一个activity播放情况
    //小窗口播放器
    private HashMap<String, QYVideoPlayerSimple> simplePlayers = new HashMap<>();

    /**
     * The weak reference does not keep the listener from being garbage collected, so it may
     * already be gone when getVideoSimple runs.
     */
    private WeakReference<OnVideoPlayerSharedListener> sharedListener;

    private QYPLayerSimpleManager(){

    }
    public static QYPLayerSimpleManager getInstance(){

        return instance;
    }
    public void putVideoSimple(QYVideoPlayerSimple simple){
        putVideoSimple(VIDEO_SIMPLE,simple, null);
    }
    public void putVideoSimple(String key, QYVideoPlayerSimple simple){
        putVideoSimple(key,simple, null);
    }

    public void putVideoSimple(QYVideoPlayerSimple simple, OnVideoPlayerSharedListener listener){
        putVideoSimple(VIDEO_SIMPLE,simple,listener);
    }
    /**
     * An empty or null key stores nothing and clears the listener. Any put replaces the one shared
     * listener, even one registered under another key.
     */
    public void putVideoSimple(String key, QYVideoPlayerSimple simple, OnVideoPlayerSharedListener listener){
        if (null == simplePlayers || TextUtils.isEmpty(key)){
            sharedListener = null;
            return;
        }
        simplePlayers.put(key, simple);
        if (null != listener){
            sharedListener = new WeakReference<>(listener);
        } else {
            sharedListener = null;
        }
    }
    public QYVideoPlayerSimple retrieveVideoSimple(String key){
        return (null == simplePlayers)? null : simplePlayers.get(key);
    }
    /**
     * The listener fires no matter which key is asked for and is dropped afterward. Because the
     * player is removed, a second call with the same key returns null.
     */
    public QYVideoPlayerSimple getVideoSimple(String key){
        if (null != sharedListener){
            OnVideoPlayerSharedListener listener = sharedListener.get();
            if (null != listener)listener.onShared(listener,key);
            sharedListener.clear();
            sharedListener = null;
        }
        return (null == simplePlayers)? null : simplePlayers.remove(key);
    }


    public interface OnVideoPlayerSharedListener {
        void onShared(OnVideoPlayerSharedListener listener, String videoKey);
    }

}
