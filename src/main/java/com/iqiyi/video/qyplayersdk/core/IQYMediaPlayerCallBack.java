package com.iqiyi.video.qyplayersdk.core;

import android.media.MediaPlayer;

/**
 * 系统播放器（android MediaPlayer）的全部回调合在一个接口里，
 * 一个实现即可同时设为 MediaPlayer 的各个监听器。
 */
public interface IQYMediaPlayerCallBack extends MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {
}
