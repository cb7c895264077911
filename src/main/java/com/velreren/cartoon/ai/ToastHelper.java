package com.velreren.cartoon.ai;

import android.webkit.ValueCallback;

import com.iqiyi.valrovia.core.TtsPlayer;
import com.velreren.cartoon.ai.engine.AiEngine;

import app.util6.ToastUtils;

/**
 * The spoken hint of the IM pages: the text shows as a toast and is read aloud by the app's speech
 * player (AiEngine). The callback hears true once the reading ends, false when it fails or is cut
 * off (by cancel() or by the next hint).
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text, final ValueCallback<Boolean> callback) {
        ToastUtils.show(text);
        AiEngine.getPlayer().play(text, new TtsPlayer.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                report(callback, true);
            }

            @Override
            public void onStop() {
                report(callback, false);
            }

            @Override
            public void onError(int code, String message) {
                report(callback, false);
            }
        });
    }

    /** Hides the toast and stops the reading; a hint being read reports false. */
    public static void cancel() {
        ToastUtils.cancel();
        AiEngine.getPlayer().stop();
    }

    private static void report(ValueCallback<Boolean> callback, boolean finished) {
        if (callback != null) {
            callback.onReceiveValue(finished);
        }
    }
}
