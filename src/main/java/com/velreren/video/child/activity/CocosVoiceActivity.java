/*
 * Adds voice search to the H5 game activity. Speech recognition callbacks are forwarded into the
 * game's web view while a VoiceSearchManager session is active. The listeners are built once in
 * onCreate, attached in onResume and detached in onPause, so recognition only reaches the page
 * while the screen is in front. Partial text arms a timeout; an answer, no result, an unknown
 * command or the timeout ends the session in the page. Every forwarding callback first checks
 * isActive, so events outside a session are dropped.
 */
package com.velreren.video.child.activity;

import android.os.Bundle;

import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemDetail;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemList;

import app.voice2.VoiceListener;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import app.voice2.VoiceCommandDispatcher;
import app.voice2.TimeoutListener;
import app.voice.VoiceEngineManager;
import app.voicesearch.VoiceSearchManager;

import java.util.List;

public class CocosVoiceActivity extends CocosH5WebViewActivity {

    private String lastAsrText = null;

    /**
     * Delivers the answer labelled "search". The timeout is cancelled before the page is told the
     * session ended, so the timer cannot end it a second time.
     */
    private void sendAiAnswer(String text) {
        if (!VoiceSearchManager.INSTANCE.isActive()) return;
        if (webView != null) {
            webView.onValroViaReceiveAnswer(text, "search");
            VoiceSearchManager.INSTANCE.cancelTimeout();
            webView.onValroViaEndV2();
        }
    }

    /**
     * Ends the session in the page without an answer. Used for no result, unknown command and
     * timeout.
     */
    private void finishAiSession() {
        if (!VoiceSearchManager.INSTANCE.isActive()) return;
        if (webView != null) {
            VoiceSearchManager.INSTANCE.cancelTimeout();
            webView.onValroViaEndV2();
        }
    }

    private VoiceListener asrListener = null;
    private TimeoutListener timeoutListener = null;

    private void initListeners() {
        asrListener = new VoiceListener() {
            @Override
            public void onASRNoResult() {
                finishAiSession();
            }

            @Override
            public void onRecognized(String text) {
                sendAiAnswer(text);
            }

            @Override
            public void onStateNeedWakeup() {
            }

            @Override
            public void onASRResult(boolean isEndPoint, String text) {
                // The text is kept even when no session is active, because it is stored before the
                // isActive check.
                lastAsrText = text;
                if (!VoiceSearchManager.INSTANCE.isActive()) return;
                if (CocosVoiceActivity.this.webView != null) {
                    CocosVoiceActivity.this.webView.onValroViaReceiveTextV2(text, isEndPoint);
                    // The timeout is re-armed after each piece of text, so silence after the last
                    // partial result lets the timeout listener end the session.
                    VoiceSearchManager.INSTANCE.armTimeout();
                }
            }

            @Override
            public void onAnswer(int answerType, String text, String errorCode) {
                if (!VoiceSearchManager.INSTANCE.isActive()) return;
                if (CocosVoiceActivity.this.webView != null) {
                    VoiceSearchManager.INSTANCE.cancelTimeout();
                    // Same steps as sendAiAnswer, but the answer is labelled "chat".
                    webView.onValroViaReceiveAnswer(text, "chat");
                    webView.onValroViaEndV2();
                }
            }

            @Override
            public void onStateSpeakFinished() {
                VoiceSearchManager.INSTANCE.isActive();
            }

            @Override
            public void onShowSearchResult(ItemList itemList, int answerType, int resultLength, String text) {
            }

            @Override
            public void onPlayVideo(ItemDetail item, String endPointText, String cashText, String nlu, List<String> tags) {
            }

            @Override
            public void onUnknownCommand(String nlu, int weight) {
                finishAiSession();
            }
        };

        timeoutListener = new TimeoutListener() {
            @Override
            public void timeout() {
                finishAiSession();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which hands these listeners to the dispatcher and the search
        // manager.
        initListeners();
        VoiceEngine.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceEngineManager.getInstance().onPause();
        VoiceEngine.getInstance().pause();
        // Clearing both callbacks stops recognition results and timeouts from reaching the page
        // while the screen is in the background.
        VoiceCommandDispatcher.getInstance().setStateCallback(null);
        VoiceSearchManager.INSTANCE.setTimeoutListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callbacks are attached before the engines resume, so the first result after resuming
        // already has a listener.
        VoiceCommandDispatcher.getInstance().setStateCallback(asrListener);
        VoiceSearchManager.INSTANCE.setTimeoutListener(timeoutListener);
        VoiceEngine.getInstance().resume();
        VoiceEngineManager.getInstance().onResume();
    }
}
