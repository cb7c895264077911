package com.iqiyi.video.qyplayersdk.player.listener;

import android.graphics.Bitmap;

/**
 * 截图监听器：播放器截取当前画面后回调，截图失败时 bitmap 为 null
 */
public interface ICapturePictureListener {
    void onCapturePicture(Bitmap bitmap);
}
