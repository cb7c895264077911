/*
 * Runs voice search for a Cocos2djsActivity as states held in status: openSearch checks the
 * context, network and microphone permission, startGuide speaks a guide or goes straight to
 * listening, and the voice engine's results drive stopListen, doThink, showSearchResult,
 * doNoResult or doDuerSkill. Each step posts a Runnable to the GL thread, speaks through
 * VoiceEngine or plays an mp3, and a 5-second timer closes a shown result. The activity field is
 * set only by openSearch, so other methods need that call first.
 */
package com.velreren.video.child.cocos;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.Cocos2djsActivity;
import com.velreren.video.child.cocos.constants.SearchStatus;
import com.velreren.video.child.cocos.listener.MicrophoneClickListener;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.ApkUtil;

public class SearchManager {
    /**
     * 语音搜索的流程：
     * 1. open，开始引导，引导完启动语音
     * 2. close
     * 3. 结果页面里的返回
     * 4. 视频播放页面的返回
     */

    private static volatile SearchManager instance = null;
    public static SearchManager getInstance() {
        if (instance == null) {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }
    private SearchManager() {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread needs one; every timer here is posted on it.
     */
    private Handler handler = new Handler();
    /**
     * Set after one failed attempt so the next failure stops listening instead of retrying;
     * startGuide clears it for each search.
     */
    private boolean awaitingConfirm = false;
    // 有些情况结果页面已经确认，不再播放结果页面的TTS
    boolean ttsStopped = false;

    private MediaPlayer mediaPlayer = null;

    private MicrophoneClickListener microphoneClickListener;
    public void setMicrophoneClickListener(MicrophoneClickListener microphoneClickListener) {
        this.microphoneClickListener = microphoneClickListener;
    }

    public boolean isInSearch = false;
    public boolean stopSearchResultTTS = false;
    private SearchStatus status;
    // 搜索功能打开，没有超时关闭
    boolean resultShowing = false;
    public boolean backFromPlayer = false;
    public boolean closeLastSearch = false;
    public String searchTxt = "";

    /**
     * doPause cancels the timer, so a shown result gets a fresh 5-second close here; during guide
     * or listening, listening resumes on the GL thread. Other states do nothing.
     */
    public void doResume() {
        if (resultShowing) {
            scheduleResultClose();
        } else if (status == SearchStatus.GUIDE || status == SearchStatus.LISTEN) {
            activity.runOnGLThread(new ResumeListenRunnable(this));
        }
    }

    public void doPause() {
        cancelScheduledTasks();
        ttsStopped = true;
        VoiceEngine.getInstance().cancelTTSSpeaking();
        stopDuerMP3();
    }

    Cocos2djsActivity activity;
    /**
     * Returns "1" when the search starts and "0" otherwise: for a context that is not a
     * Cocos2djsActivity, with the network off, or without RECORD_AUDIO, the last two also posting
     * a notice to the UI thread.
     */
    public String openSearch(Context context) {
        if (context == null || !(context instanceof Cocos2djsActivity)) {
            return "0";
        }
        activity = (Cocos2djsActivity) context;
        if (CartoonNetWorkTypeUtils.isNetworkOff()) {
            activity.runOnUiThread(new NetworkOffRunnable(this));
            return "0";
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.runOnUiThread(new NoPermissionRunnable(this));
            return "0";
        }
        // Setting isInSearch, clearing JsCallJava.deerOpen and disabling back are all reversed by
        // close.
        isInSearch = true;
        JsCallJava.deerOpen = false;
        if (microphoneClickListener != null) {
            microphoneClickListener.backEnable(false);
        }
        startGuide();
        return "1";
    }

    public void closeSearch() {
        close();
    }

    /**
     * Status becomes CLOSE and resultShowing false first, so a later doResume neither resumes
     * listening nor restarts a timer; then timers, the voice engine, mp3 playback and TTS are
     * stopped.
     */
    public void close() {
        status = SearchStatus.CLOSE;
        cancelScheduledTasks();
        isInSearch = false;
        resultShowing = false;
        VoiceEngine.getInstance().sleep();
        stopDuerMP3();
        activity.runOnGLThread(new CloseSearchRunnable(this));
        ttsStopped = true;
        VoiceEngine.getInstance().cancelTTSSpeaking();
        JsCallJava.deerOpen = true;
        if (microphoneClickListener != null) {
            microphoneClickListener.backEnable(true);
        }
    }

    void scheduleResultClose() {
        handler.postDelayed(new ResultCloseRunnable(this), 5000);
    }

    void cancelScheduledTasks() {
        // A null token removes every pending callback and message on this handler, not only the
        // close timer.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The counter is stored per app version name: 0 becomes 1 and 1 becomes 2, each playing the
     * guide, and any other value skips to listening, so only the first two searches of each
     * version hear it.
     */
    private void startGuide() {
        awaitingConfirm = false;
        String spKey = "showGuide-" + ApkUtil.getVersionName(CartoonGlobalContext.getAppContext());
        if ((int) SPUtils.get(CartoonGlobalContext.getAppContext(), spKey, 0, "cocos_sp_file") == 0) {
            SPUtils.put(CartoonGlobalContext.getAppContext(), spKey, 1, "cocos_sp_file");
            playGuideTts(1);
        } else if ((int) SPUtils.get(CartoonGlobalContext.getAppContext(), spKey, 0, "cocos_sp_file") == 1) {
            SPUtils.put(CartoonGlobalContext.getAppContext(), spKey, 2, "cocos_sp_file");
            playGuideTts(1);
        } else {
            startListening();
        }
    }

    /**
     * Type 1 posts the first tip and type 2 the retry tip, each spoken as a prefix plus a random
     * "search_guide" phrase; another type leaves log empty, so nothing is posted or spoken though
     * status is already GUIDE.
     */
    private void playGuideTts(int guideType) {
        status = SearchStatus.GUIDE;
        String randomKey = "search_guide";
        String assetsTTS = CocosResManager.getRandomTTSByType(randomKey);
        String log = "";
        switch (guideType) {
            case 1:
                activity.runOnGLThread(new GuideTipRunnable(this, assetsTTS));
                log = "试着对我说：" + assetsTTS;
                break;
            case 2:
                activity.runOnGLThread(new GuideRetryTipRunnable(this, assetsTTS));
                log = "抱歉没有听懂，试着对我说：" + assetsTTS;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(log)) {
            activity.runOnGLThread(new GuideSpeakRunnable(this));
            try {
                ttsStopped = false;
                VoiceEngine.getInstance().playTTS(log, new GuideTtsCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void startListening() {
        status = SearchStatus.LISTEN;
        VoiceEngine.getInstance().wakeup();
        activity.runOnGLThread(new ListenRunnable(this));
    }

    /**
     * Ignored outside a search. Calls alternate: the first shows not-understood and replays the
     * guide as type 2, the next stops listening.
     */
    public void stopListen() {
        if (isInSearch) {
            if (awaitingConfirm) {
                awaitingConfirm = false;
                activity.runOnGLThread(new StopListenRunnable(this));
            } else {
                awaitingConfirm = true;
                activity.runOnGLThread(new NotUnderstoodRunnable(this));
                playGuideTts(2);
            }
        }
    }

    public void doThink() {
        status = SearchStatus.THINK;
        activity.runOnGLThread(new ThinkRunnable(this));
    }

    /**
     * Status and resultShowing are set even for a null list, which then posts and speaks nothing;
     * an empty list shows the result scene silently.
     */
    public void showSearchResult(List<_B> items) {
        status = SearchStatus.RESULT;
        resultShowing = true;
        if (items == null) {
            return;
        }
        activity.runOnGLThread(new ShowResultRunnable(this));

        if (items.size() > 0) {
            playResultTts(items, 1);
        }
    }

    /**
     * Step 1 speaks the first item's txt and selects result 0; step 2 speaks the second item and
     * selects result 1, adding a phrase about other cartoons when more than two exist. One item
     * with step 2 matches no branch and does nothing.
     */
    void playResultTts(List<_B> items, int currentShow) {
        int size = items.size();
        String log = "";
        if (currentShow == 1 && size > 0) {
            log = "为你找到" + items.get(0).txt;
            activity.updateSearchResult(0);
        } else if (currentShow == 2 && size == 2) {
            log = "你还可以看看" + items.get(1).txt;
            activity.updateSearchResult(1);
        } else if (currentShow == 2 && size > 2) {
            log = "你还可以看看" + items.get(1).txt + "或者其他动画片";
            activity.updateSearchResult(1);
        }
        if (!TextUtils.isEmpty(log)) {
            activity.runOnGLThread(new ResultSpeakRunnable(this));
            try {
                ttsStopped = false;
                VoiceEngine.getInstance().playTTS(log, new ResultTtsCallback(this, size, currentShow, items));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the phrase set for noResultType yields nothing, nothing is posted or spoken.
     */
    public void doNoResult(int noResultType) {
        status = SearchStatus.NO_RESULT;
        resultShowing = true;
        String randomKey = CocosResManager.getNoResultTTSKey(noResultType);
        String assetsTTS = CocosResManager.getRandomTTSByType(randomKey);
        if (!TextUtils.isEmpty(assetsTTS)) {
            activity.runOnGLThread(new NoResultSpeakRunnable(this));
            try {
                ttsStopped = false;
                VoiceEngine.getInstance().playTTS(assetsTTS, new NoResultTtsCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a final transcript is kept in searchTxt; partial text is just shown.
     */
    public void setListenTxt(boolean isFinal, String txt) {
        if (isFinal) {
            searchTxt = txt;
            activity.runOnGLThread(new FinalListenTxtRunnable(this, txt));
        } else {
            activity.runOnGLThread(new PartialListenTxtRunnable(this, txt));
        }
    }

    /**
     * A non-empty "answer" wins over "url", and a url plays only if it contains ".mp3"; otherwise
     * only status and resultShowing change.
     */
    public void doDuerSkill(String domain, String action, HashMap<String, String> attrs) {
        status = SearchStatus.RESULT;
        resultShowing = true;
        if (attrs != null && attrs.size() > 0) {
            if (!TextUtils.isEmpty(attrs.get("answer"))) {
                playAnswerTts(attrs.get("answer"));
            } else if (!TextUtils.isEmpty(attrs.get("url")) && attrs.get("url").contains(".mp3")) {
                playMp3Url(attrs.get("url"));
            }
        }
    }

    private void playAnswerTts(String tts) {
        activity.runOnGLThread(new AnswerSpeakRunnable(this));
        try {
            ttsStopped = false;
            VoiceEngine.getInstance().playTTS(tts, new AnswerTtsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is reused, and reset returns it to the idle state setDataSource needs;
     * prepareAsync returns at once. Each caught failure schedules the 5-second close.
     */
    private void playMp3Url(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnPreparedListener(new Mp3PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new Mp3CompletionListener(this));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            scheduleResultClose();
        } catch (SecurityException e) {
            e.printStackTrace();
            scheduleResultClose();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            scheduleResultClose();
        } catch (IOException e) {
            e.printStackTrace();
            scheduleResultClose();
        }
    }

    /**
     * Listeners are cleared before stop and release, and nulling the field makes the next
     * playMp3Url build a new player.
     */
    public void stopDuerMP3() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Only in RESULT status: scrolling cancels the close timer and stopScroll starts a full 5
     * seconds again.
     */
    public void startScroll() {
        if (status == SearchStatus.RESULT) {
            cancelScheduledTasks();
        }
    }

    public void stopScroll() {
        if (status == SearchStatus.RESULT) {
            cancelScheduledTasks();
            scheduleResultClose();
        }
    }

}
