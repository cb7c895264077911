/*
 * Turns text into speech by cutting it into short segments, synthesizing each through an online or
 * offline provider and then either playing the results in order or streaming raw PCM to the
 * caller. speak() cleans and splits the text, links the segment tasks into a prev/next chain and
 * posts the batch to a private handler thread. On that thread dispatchTasks starts synthesis while
 * the buffered-audio estimate is low and provider capacity allows. Each attempt comes back as
 * message 2, which either hands the task to playNext or pushes its PCM to the callback. Settings
 * callbacks are debounced into messages 4 and 5, which reset started tasks so they are synthesized
 * again with new parameters or another provider.
 */
package com.iqiyi.valrovia.core.speech.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import valrovia.sdk.VoiceCallback;

import speech.SpeechGlobals;
import config.TtsSettings;

import engine.TtsEngine;

import app.net3.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static app.net3.Logger2.logErrorAlways;
import static app.net3.Logger2.logErrorIfEnabled;
import static app.net3.Logger2.logErrorWithThrowable;

/**
 * Speaks text by splitting it into short segments, each synthesized as a TtsTask by the online or
 * offline provider. All queue changes run on the "valrovia_tts" handler thread. Messages: 1 enqueues
 * a batch, 2 means a synthesis attempt ended, 3 is the idle recheck, 4 means parameters changed, 5
 * means the mode changed.
 */
public class TtsSpeaker implements TtsEngine, SpeechGlobals.TtsConfigListener {
    private static final String TAG = "HomeAITTSSpeaker";
    /**
     * Ordered groups of break characters that speak tries, first group first, when a segment grows
     * to 50 characters; filled by the static block.
     */
    private static List<String> punctuationSets = new ArrayList<>();

    /**
     * Source of the default voice, pitch and speed, the mode number, the client callback and the
     * listener registration.
     */
    TtsSettings settings;
    private long timeoutMs = 5000;
    /**
     * Pending segments in play order; handler-thread code adds, resets and removes entries, and
     * several loops also lock it.
     */
    final List<TtsTask> taskQueue = new ArrayList<>();
    /**
     * A segment ends right after any of these characters in speak.
     */
    private String sentenceEnders = "。!！?？";
    /**
     * Directory for temporary audio files written when a provider returns a non-PCM format; chosen
     * in init.
     */
    private File cacheDir;
    private Context appContext;
    private TtsPlayerWrapper audioPlayer;
    Handler handler;
    private OnlineTtsLoader onlineProvider;
    private OfflineTtsEngine offlineProvider = null;
    /**
     * Number of started, non-streamed syntheses still waiting for their message 2; startTask
     * increments it, message 2 and refreshTasks (for unready resets) decrement it, and stop sets
     * it to zero.
     */
    private int pendingCount = 0;

    /**
     * When true and an offline engine exists, currentProvider returns the offline engine.
     */
    private boolean offline = false;
    /**
     * Kind of provider used by the last startTask, so notifyOfflineMode runs only when the kind
     * changes.
     */
    private boolean usingOffline = false;

    /**
     * Results and failures carry the requestTime given to synthesize, so the task can drop replies
     * that belong to an attempt already reset.
     */
    public interface ProviderCallback {
        void onFailure(boolean online, long requestTime, int errorCode, String errorMessage);
        void onResult(long requestTime, byte[] data, String format, boolean ready);
        boolean hasOfflineResult();
    }

    /**
     * synthesize returns an id later passed to cancelTask; getCapacity caps how many syntheses
     * dispatchTasks keeps running at once.
     */
    public interface TtsProvider {
        int synthesize(String appId, String token, String sessionId, long requestTime, String text, String format, String voiceName, int pitch, int speed, ProviderCallback callback);
        void cancelTask(int id);
        void cancelAll();
        int getCapacity();
    }

    /**
     * Reports the end of playback for one task's audio.
     */
    public interface TtsReadListener {
        void onFinished();
        void onError(int errorCode, String errorMessage);
    }

    /**
     * One segment of a speak call; tasks of the same call share a callback and are chained, the
     * first with prevTask null and the last with nextTask null.
     */
    static class TtsTask {
        /**
         * Set in startTask, so reset can cancel the provider job that is still running.
         */
        SoftReference<TtsProvider> providerRef;
        int providerTaskId = 0;
        long requestTime;
        String text;
        String appId;
        boolean streamed = false;
        /**
         * Used only for streamed tasks: sizes the buffer in startTask and is added to the
         * hasEnoughBuffered estimate.
         */
        int bufferSize = 500;
        String token;
        String sessionId;
        TtsEngine.TtsCallback callback;
        File audioFile;
        byte[] audioData;

        TtsTask prevTask;
        TtsTask nextTask;

        boolean started;
        boolean ready;
        boolean writeToFile;
        String voiceName;
        boolean useDefaultVoice = true;
        int speed;
        int pitch;
        int volume;
        /**
         * Unlike text, which is the trimmed merged text sent for synthesis, this keeps the
         * original untrimmed sentences handed to the client listener.
         */
        String rawText;
        boolean played;

        int errorCode;
        String errorMessage;

        /**
         * Reports only from the last task of a chain; it walks back through prevTask links, which
         * stay set after removal, joining every message and taking the first non-zero code it
         * meets, i.e. the latest one. Example: A(-5,"x"), B(0,""), C(-7,"y") gives onError(-7,
         * "y,x,").
         */
        public void reportError(){
            if(nextTask == null){
                if (callback != null) {
                    int errorCode = 0;
                    StringBuilder errorMessage = new StringBuilder();
                    TtsTask diffTask = this;
                    while(diffTask != null) {
                        if (!TextUtils.isEmpty(diffTask.errorMessage) || diffTask.errorCode != 0) {
                            errorMessage.append(diffTask.errorMessage);
                            errorMessage.append(",");
                            if(errorCode == 0){
                                errorCode = diffTask.errorCode;
                            }
                        }
                        diffTask = diffTask.prevTask;
                    }
                    callback.onError(errorCode, errorMessage.toString());
                }
            }

        }

        /**
         * True only for a default-voice task whose stored voice (the settings' getLastText value,
         * as set in startTask), speed or pitch no longer match settings; custom-voice tasks never
         * need a reset, and null settings or a null getLastText give false.
         */
        public boolean needsReset(TtsSettings settings){
            if(settings != null && settings.getLastText() != null){
                Log.e("HomeAITTSSpeaker", "check if param change: " + useDefaultVoice + "|" + voiceName + "|" + settings.getLastText());
                if( !useDefaultVoice) {
                    return false;
                }else if (!settings.getLastText().equals(voiceName)){
                    return true;
                }else if(settings.getSpeedValue() != speed){
                    return true;
                }else if(settings.getPitchValue() != pitch){
                    return true;
                }
            }

            return false;
        }

        /**
         * Meant for started tasks, since providerRef is set in startTask. Zeroing requestTime
         * makes any late callback from the cancelled request mismatch and get dropped, and
         * clearing started lets dispatchTasks start the task again.
         */
        public void reset(){
            Log.e("HomeAITTSSpeaker", "reset request status for : " + text);
            if(providerTaskId > 0){
                TtsProvider provider = providerRef.get();
                if(provider != null){
                    provider.cancelTask(providerTaskId);
            }
            }
            providerTaskId = 0;
            providerRef.clear();
            started = false;
            requestTime = 0;
            playStartTime = 0;
            ready = false;
            audioData = null;
            if(audioFile != null){
                audioFile.delete();
            }
            errorMessage = "";
            errorCode = 0;
            // Default-voice values are cleared so the next startTask reads them from settings
            // again; custom values are kept.
            if(useDefaultVoice){
                voiceName = "";
                speed = -1;
                volume = -1;
                pitch = -1;
            }

        }

        /**
         * Set when playback of this task begins; hasEnoughBuffered skips a head task with a
         * non-zero value.
         */
        long playStartTime = 0;
    }

    public TtsSpeaker(final TtsSettings settings, Context context) {
        // The thread is started before its looper is taken for the handler; init runs last, after
        // the handler exists.
        HandlerThread thread = new HandlerThread("valrovia_tts");
        this.settings = settings;
        thread.start();
        handler = new Handler(thread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Message 1: append a batch from speak, then try to start synthesis.
                    case 1:
                        if(msg.obj == null || !(msg.obj instanceof TtsTask[])){
                            break;
                        }else{
                            for(TtsTask t: (TtsTask[])msg.obj){
                                taskQueue.add(t);
                                // The first task of each newly queued batch calls its callback's
                                // onCancel.
                                if(t.callback != null && t.prevTask == null){
                                    t.callback.onCancel();
                                }
                            }
                            dispatchTasks();
                        }
                        break;
                    // Message 2: one synthesis attempt for this task ended, successfully or not.
                    case 2:
                        if(msg.obj == null || !(msg.obj instanceof TtsTask)){
                            break;
                        }else{
                            TtsTask task = (TtsTask) msg.obj;
                            // Frees a pending slot before dispatching more work.
                            pendingCount--;
                            dispatchTasks();
                            // stop, or streaming of an earlier task in the chain, may already have
                            // removed this task; then there is nothing left to do.
                            if ( !taskQueue.contains(task)){
                                break;
                            }
                            // A task that is not ready failed: its error goes out through the
                            // chain's last task and it leaves the queue.
                            if(!task.ready) {
                                task.reportError();
                                removeTask(task);
                                break;
                            }

                            // onStart is called once the last segment of the request is ready.
                            if(task.callback != null && task.nextTask == null) {
                                task.callback.onStart();
                            }

                            // File mode: playback order and timing are left to playNext.
                            if(task.writeToFile && (task.audioFile != null || task.audioData != null) ){
                                playNext();
                            }else if(!task.writeToFile && task.audioData != null){
                                // Streaming starts only at the first queued task of its chain; a
                                // later task that finishes early waits, and is sent by the loop
                                // below when its predecessor streams.
                                if(task.prevTask == null || !taskQueue.contains(task.prevTask)) {
                                    Logger2.logErrorIfEnabled(TAG, "tts data: " + task.audioData.length);
                                    TtsTask ttsTask = task;
                                    // Sends consecutive ready tasks in chain order and removes
                                    // each one. It stops at the first task without data; that
                                    // task's own message 2 finds its prevTask gone and resumes
                                    // from there.
                                    while (ttsTask != null && ttsTask.audioData != null) {
                                        if (ttsTask.callback != null) {
                                            int pos = 0;
                                            while (pos < ttsTask.audioData.length) {
                                                // Data goes out in 640-byte pieces with the real
                                                // length passed along. Example: 1500 bytes gives
                                                // calls of 640, 640 and 220.
                                                int buffSize = 640;
                                                byte[] buffer = new byte[buffSize];
                                                if (pos + buffer.length > ttsTask.audioData.length) {
                                                    buffSize = ttsTask.audioData.length - pos;
                                                }
                                                System.arraycopy(ttsTask.audioData, pos, buffer, 0, buffSize);
                                                ttsTask.callback.onAudioData(buffer, buffSize);
                                                pos += buffSize;
                                            }
                                        }
                                        TtsTask sent = ttsTask;
                                        ttsTask = ttsTask.nextTask;
                                        removeTask(sent);
                                    }
                                    scheduleIdleCheck();
                                }
                            }else{
                                // Anything else, such as PCM mode without data, counts as a
                                // failure.
                                task.reportError();
                                removeTask(task);
                            }
                        }
                        break;
                    // Message 3: after 30 s with an empty queue in mode 3, the offline flag is
                    // cleared so the next task goes to the online provider again.
                    case 3:
                        logErrorIfEnabled(TAG, "re-check conn after amount of time idle");
                        if(3 == TtsSpeaker.this.settings.getTtsMode()){
                            TtsSpeaker.this.offline = false;
                        }
                        break;
                    // Message 4: parameters changed; resets only the started tasks whose settings
                    // differ.
                    case 4:
                        Log.e(TAG, "params changed for tts speaker");
                        TtsSpeaker.this.refreshTasks(true);
                        break;
                    // Message 5: mode 2 forces the offline provider and mode 1 the online one;
                    // other modes leave the flag as it is.
                    case 5:
                        Log.e(TAG, "mode changed for tts mode: " + TtsSpeaker.this.settings.getTtsMode());
                        if(2 == TtsSpeaker.this.settings.getTtsMode() && !TtsSpeaker.this.offline){
                            setOfflineMode(true);
                        }else if(1 == TtsSpeaker.this.settings.getTtsMode() && TtsSpeaker.this.offline){
                            setOfflineMode(false);
                        }
                        break;
                }
            }
        };
        init(context);
    }

    /**
     * Queues a recheck only when the queue is empty; speak removes any pending message 3, so a new
     * request cancels it.
     */
    private void scheduleIdleCheck(){
        if(handler != null){
            logErrorIfEnabled(TAG, "check idle:" + taskQueue.size());
            if(taskQueue.isEmpty()) {
                logErrorIfEnabled(TAG, "is idle, check conn in 30s");
                handler.sendMessageDelayed(handler.obtainMessage(3), 30000);
            }
        }
    }

    private void notifyOfflineMode() {
        // Passes the offline flag to the client's setMuted.
        VoiceCallback callback = settings.getHttpClient();
        if(callback != null){
            callback.setMuted(offline);
        }
    }

    private TtsProvider currentProvider() {
        // The online loader is the fallback, which also covers an offline engine that was never
        // created.
        if(offline && offlineProvider != null){
            return offlineProvider;
        }
        return onlineProvider;
    }

    private void startTask(final TtsTask task){
        // Streamed tasks skip the provider: they get a zeroed buffer of bufferSize*32 bytes (16000
        // for 500) and report ready at once through message 2.
        if(task.streamed){
            task.audioData = new byte[task.bufferSize * 2 * 16];
            task.ready = true;
            task.audioFile = null;
            task.started = true;
            if(handler != null){
                handler.obtainMessage(2, task).sendToTarget();
            }
            return;
        }
        pendingCount++;
        // The timestamp identifies this attempt; provider callbacks compare against it.
        task.requestTime = System.currentTimeMillis();
        // Default-voice tasks always take voice, pitch and speed from settings; custom tasks keep
        // their own values unless they are empty or negative. Example: custom pitch -1 falls back
        // to the settings pitch.
        task.voiceName = task.useDefaultVoice || TextUtils.isEmpty(task.voiceName) ? settings.getLastText() : task.voiceName;
        task.pitch = !task.useDefaultVoice && task.pitch >= 0 ? task.pitch : settings.getPitchValue();
        task.speed = !task.useDefaultVoice && task.speed >= 0 ? task.speed : settings.getSpeedValue();

        final String voice = task.voiceName;
        TtsProvider p = currentProvider();
        // Any provider that is not the online loader counts as offline.
        boolean isOffline = !(p instanceof OnlineTtsLoader);
        logErrorIfEnabled(TAG, "start inference: " + task.voiceName + "|" + task.rawText + ", offline:" + isOffline);
        if(isOffline != usingOffline){
            notifyOfflineMode();
            usingOffline = isOffline;
        }
        task.providerRef = new SoftReference<>(p);
        // File mode passes an empty format and lets the provider choose; PCM mode asks for "pcm".
        task.providerTaskId = p.synthesize(task.appId, task.token, task.sessionId, task.requestTime, task.text, task.writeToFile ? "" : "pcm", task.voiceName, task.pitch, task.speed,
                new ProviderCallback(){

                    @Override
                    public void onFailure(boolean requestOnline, long requestTime, int errorCode, String errorMessage) {
                        // Replies to an attempt that was since reset are ignored.
                        if(task.requestTime == requestTime) {
                            logErrorAlways(TAG, "provider failed: " + errorCode +"|" + errorMessage);
                            // The error is swallowed only when the first argument is false, the
                            // mode is 3, the code is -3 and setOfflineMode(true) actually
                            // switches. In that case the refresh it posts resets this unready task
                            // so it is synthesized again by the offline engine.
                            if (requestOnline || TtsSpeaker.this.settings.getTtsMode() != 3 || errorCode != -3 || !TtsSpeaker.this.setOfflineMode(true)) {
                                task.errorMessage = errorMessage;
                                task.errorCode = errorCode;
                                if (handler != null) {
                                    handler.obtainMessage(2, task).sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onResult(long requestTime, byte[] data, String format, boolean requestOnline) {
                        // A reset zeroes requestTime, so results from the old request never
                        // overwrite the new attempt.
                        if(task.requestTime != requestTime){
                            Logger2.logErrorIfEnabled(TAG, "drop result: " + voice + "|" + task.rawText);
                            return;
                        }
                        Logger2.logErrorIfEnabled(TAG, "receive result: " + voice + "|" + task.rawText);
                        if (task.writeToFile){
                            // PCM is kept in memory even in file mode; playNext passes both data
                            // and file to the player.
                            if ("pcm".equals(format)) {
                                task.audioData = data;
                                task.ready = true;
                                task.audioFile = null;
                            }else{
                                FileOutputStream os = null;
                                try {
                                    // Other formats go to a temp file; ready is set only after the
                                    // write succeeds, otherwise the codes -5 or -6 are stored and
                                    // message 2 reports them.
                                    task.audioFile = File.createTempFile("tts_temp_", null, cacheDir);
                                    os = new FileOutputStream(task.audioFile);
                                    os.write(data);
                                    task.ready = true;
                                } catch (FileNotFoundException e) {
                                    task.errorCode = -5;
                                    task.errorMessage = e.getMessage();
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    task.errorCode = -6;
                                    task.errorMessage = e.getMessage();
                                    e.printStackTrace();
                                } finally {
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }else{
                            // Streaming mode keeps the bytes for the 640-byte pieces sent in
                            // message 2.
                            task.audioData = data;
                            task.ready = true;
                        }
                        try {
                            Logger2.logErrorIfEnabled(TAG, "finish inference: " + task.rawText);
                            if (handler != null) {
                                handler.obtainMessage(2, task).sendToTarget();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean hasOfflineResult() {
                        // The offline engine's version code; getOfflineState returns -1 when no
                        // engine exists.
                        return getOfflineState() > 0;
                    }
                });
        // Marked only after synthesize returns, so dispatchTasks does not start the same task
        // twice.
        task.started = true;

    }

    /**
     * Every removal tries to play the next segment and to start more synthesis, because removing a
     * task frees buffer room.
     */
    final void removeTask(TtsTask task) {
        Logger2.logErrorAlways(TAG, "remove task " + task.text);
        taskQueue.remove(task);
        if(task.audioFile != null){
            task.audioFile.delete();
        }

        playNext();
        dispatchTasks();

    }

    /**
     * Resets started tasks so they are synthesized again. Only the head of the queue is protected,
     * and only when it is ready, so audio already playing is kept. Example: [A ready, B started
     * and unready, C unstarted] keeps A, resets B (pendingCount drops by one) and leaves C for
     * dispatchTasks.
     */
    private void refreshTasks(boolean checkSettings){
        Log.e(TAG, "refresh pending tasks:");

        boolean isFirst = true;
        synchronized (taskQueue) {
            for (TtsTask task : taskQueue) {
                if (task.started && task.ready && isFirst) {
                    Log.e(TAG, "task is reading: " + task.text);
                    isFirst = false;
                }else if (task.started && (!checkSettings || task.needsReset(settings))) {
                    Log.e(TAG, "task reset: " + task.text);
                    if (!task.ready) {
                        // The reset attempt's reply will be dropped, so no message 2 will ever
                        // decrement for it.
                        pendingCount--;
                    }
                    task.reset();
                    isFirst = false;
                } else {
                    isFirst = false;
                }
            }
        }
        dispatchTasks();
    }
    /**
     * Walks the queue in order and starts unstarted tasks until the buffer estimate is full or
     * provider capacity is reached.
     */
    private void dispatchTasks() {
        if(handler == null){
            return;
        }
        synchronized (taskQueue) {
            for (TtsTask task : taskQueue) {
                if (!task.started) {
                    if(hasEnoughBuffered()){
                        Logger2.logErrorIfEnabled(TAG, "enough data in queue, keep task pending: " + task.rawText);
                        break;
                    }else if (pendingCount == 0) {
                        startTask(task);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchTasks();
                            }
                        }, 200);
                        break;
                    } else if (pendingCount < currentProvider().getCapacity()){
                        startTask(task);
                    }
                }
            }
        }
    }

    /**
     * Estimates queued but unplayed audio against a 10000 threshold: a started unready task counts
     * rawText length × 200, ready in-memory data counts bytes / 32, and a file counts the text
     * estimate. Counting stops at the first unstarted task. Example: two unready tasks of 20 and
     * 30 characters give 4000 + 6000 = 10000, which is enough.
     */
    private boolean hasEnoughBuffered(){
        synchronized (taskQueue) {
            boolean first = true;
            int bufferedLength = 0;
            for (TtsTask task : taskQueue) {
                if(task == null){
                    continue;
                }

                //no longer pending ones
                if (first ) {
                    // A head task that has started playing is excluded, since its audio is being
                    // consumed.
                    if(task.playStartTime > 0) {
                       first = false;
                       continue;
                    }else{
                        first= false;
                    }
                }

                if(task.streamed){
                    bufferedLength += task.bufferSize;
                }


                if (!task.started) {
                    break;
                }

                if (!task.ready ) {
                    bufferedLength += task.rawText.length() * 200;
                }else {
                    if (task.audioFile == null && task.audioData != null) {
                        bufferedLength += task.audioData.length / (16 * 2);
                    } else {
                        bufferedLength += task.rawText.length() * 200;
                    }
                }

                if(bufferedLength >= 10000){
                    return true;
                }

            }
            return bufferedLength >= 10000;
        }
    }

    /**
     * Handles at most one task per pass: the first file-mode task not yet played. It plays that
     * task if ready, otherwise polls again in 100 ms. Completion callbacks call removeTask, which
     * calls this again, so segments play one after another.
     */
    private void playNext() {
        try {
            if (handler == null) {
                return;
            }

            // A busy player ends the pass; its finish callback will call playNext again.
            if (audioPlayer.isPlaying()) {
                logErrorIfEnabled(TAG, "current player is still playing");
                return;
            }
            boolean hasMore = false;
            List<TtsTask> errorTasks = new ArrayList<>();
            for (final TtsTask task : taskQueue) {

                    if ( !task.writeToFile) {
                        continue;
                    }
                    if (task.played) {
                        logErrorAlways(TAG, "skip already played task" + task.text);
                        continue;
                    }

                    hasMore = true;
                    if (task.ready) {
                        try {
                            // onResume is called when the first segment of a chain starts playing.
                            if (task.callback != null && task.prevTask == null) {
                                task.callback.onResume();
                            }

                            VoiceCallback listener = settings.getHttpClient();
                            if (listener != null) {
                                listener.onTextInput(task.rawText);
                            }
                            //play
                            task.playStartTime = System.currentTimeMillis();
                            logErrorAlways(TAG, "play task " + task.text + ", file: " + task.audioFile);
                            audioPlayer.play(task.audioData, task.audioFile, new TtsReadListener() {
                                @Override
                                public void onFinished() {
                                    Log.e(TAG, "read finished for " + task.text);
                                    task.played = true;
                                    if (handler == null) {
                                        return;
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //remove tts task
                                            if (!taskQueue.contains(task)) {
                                                Log.e(TAG, "pending task not found, " + task.text);
                                                return;
                                            }
                                            VoiceCallback listener = settings.getHttpClient();
                                            if (listener != null) {
                                                Log.e(TAG, "finish reading segment : " + task.rawText + " text:" + task.text);
                                                listener.onTts(task.rawText);
                                            }

                                            // onFinish is called only after the last segment of
                                            // the chain has played.
                                            if (task.callback != null && task.nextTask == null) {
                                                task.callback.onFinish();
                                            }
                                            if (task.audioFile != null) {
                                                task.audioFile.delete();
                                            }
                                            removeTask(task);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, final String errorMessage) {
                                    Log.e(TAG, "read finished error for " + task.text + ", code: " + errorCode + ", msg: " + errorMessage);
                                    task.played = true;
                                    if (handler == null) {
                                        return;
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //remove tts task
                                            if (!taskQueue.contains(task)) {
                                                Log.e(TAG, "read error pending task not found, " + task.text);
                                                return;
                                            }
                                            task.errorCode = -7;
                                            task.errorMessage = errorMessage;
                                            task.reportError();
                                            if (task.audioFile != null) {
                                                task.audioFile.delete();
                                            }
                                            removeTask(task);
                                        }
                                    });
                                }
                            });
                            // Playback start excludes the head from the buffer estimate, so more
                            // synthesis may now fit.
                            dispatchTasks();
                        } catch (Throwable e) {
                            // Strips punctuation, then everything but letters, digits and CJK. A
                            // failing task with real words is dropped as an error; one with none
                            // is treated as a 10 ms silent playback instead.
                            String text = task.text.replaceAll("[.,;：；，。、…\n!！?？]+", ",").replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5]+", "");
                            Log.e(TAG, "exception in play: " + text);
                            if(!TextUtils.isEmpty(text.trim())) {
                                Log.e(TAG, "play tts failed: ", e);
                                task.errorMessage = e.getMessage();
                                task.errorCode = -7;
                                task.reportError();
                                // Collected and removed after the loop, since removing while
                                // iterating taskQueue would break the iteration.
                                errorTasks.add(task);
                                if(task.audioFile != null){
                                    // Logs the first bytes of the audio file as text, then marks
                                    // the file for deletion when the process exits.
                                    FileInputStream in = null;
                                    try {
                                        byte[] buffer = new byte[4096];
                                        in = new FileInputStream(task.audioFile);
                                        int len = in.read(buffer);
                                        logErrorAlways(TAG, new String(buffer, 0, len));
                                    } catch (FileNotFoundException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                    task.audioFile.deleteOnExit();
                                }
                                logErrorWithThrowable(TAG, "error", e);
                                // Goes on to the next task in this same pass, so a later ready
                                // segment can still start.
                                continue;
                            }else{
                                Log.e(TAG, "pause 10ms and call finished for " + task.text);
                                // Keeps the player flagged busy for the 10 ms, so no other segment
                                // starts before this one is finished.
                                audioPlayer.setPlaying();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "Empty read finished for " + task.text);
                                        audioPlayer.clearPlaying();
                                        //remove tts task
                                        if (!taskQueue.contains(task)) {
                                            Log.e(TAG, "Empty read error pending task not found, " + task.text);
                                            return;
                                        }
                                        VoiceCallback listener = settings.getHttpClient();
                                        if (listener != null  ) {
                                            listener.onTts(task.rawText);
                                        }

                                        if (task.callback != null && task.nextTask == null) {
                                            task.callback.onFinish();
                                        }
                                        if (task.audioFile != null) {
                                            task.audioFile.delete();
                                        }
                                        removeTask(task);
                                    }
                                }, 10);

                            }
                        }
                    } else {
                        logErrorIfEnabled(TAG, "next part of data is not ready yet.");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playNext();
                            }
                        }, 100);
                    }
                    // Only the first eligible task is handled in each pass.
                    break;


            }

            // No file-mode task left to play, so the player is released on the handler thread.
            if (!hasMore) {
                logErrorIfEnabled(TAG, "no more text to read, release player");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioPlayer.release();
                    }
                });
            }

            if(!errorTasks.isEmpty()){
                taskQueue.removeAll(errorTasks);
                dispatchTasks();

            }
            scheduleIdleCheck();
        }catch (Throwable e){
            e.printStackTrace();
            logErrorWithThrowable(TAG, "TTS exception ", e);
        }


    }

    /**
     * stop posts its cleanup first, so the looper quit posted below runs after it in queue order.
     * Setting handler to null then makes later public calls return early.
     */
    public void release() {
        stop();
        if(onlineProvider != null){
            onlineProvider.release();
        }
        if(offlineProvider != null){
            offlineProvider.release2();
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.getLooper().quit();
                    handler = null;
                }
            });
        }
        settings.removeListener(this);
    }

    @Override
    public void onParamsChanged() {
            if(handler != null) {
                handler.removeMessages(4);
                handler.sendMessageDelayed(handler.obtainMessage(4), 1000);
            }
    }

    @Override
    public void onModeChanged() {
        if(handler != null) {
            handler.removeMessages(5);
            handler.sendMessageDelayed(handler.obtainMessage(5), 500);
        }
    }


    static {
        // Earlier groups win: a clause break is preferred over a colon or dash, then brackets,
        // then other symbols.
        punctuationSets.add(",;…、，；");
        punctuationSets.add(":：——-");
        punctuationSets.add("()（）《》");
        punctuationSets.add("！“#”￥%&‘’*。=？@【】·~#\"$%&*+<=>@[]`{|}「」_");
    }

    // searches outward from position 28 for a character contained in spliters
    int findSplitIndex(StringBuilder sb, String spliters){
        // The probe order is 27, 28, 26, 29, … 3, 52, so the match closest to the middle wins, and
        // the left side wins ties. It needs sb of at least 28 characters, which speak ensures by
        // calling only at 50. Example: '，' at 20 and at 35 gives 20, found in round 7 before 35.
        for(int i = 0; i < 25; i ++) {
            int splitPos = 27 - i;
            if( splitPos >=0 && spliters.contains(sb.substring(splitPos, splitPos + 1))){
                return splitPos;
            }
            splitPos = 28 + i;
            if( splitPos < sb.length() && spliters.contains(sb.substring(splitPos, splitPos + 1))){
                return splitPos;
            }
        }
        return -1;
    }

    @Override
    public void stop() {
        if(handler == null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the current provider's jobs are cancelled.
                currentProvider().cancelAll();

                // Every queued task gets -100, but only each chain's last task calls onError, with
                // the joined "canceled," messages.
                for(TtsTask task : TtsSpeaker.this.taskQueue){
                    task.errorCode = -100;
                    task.errorMessage = "canceled";
                    task.reportError();
                }

                pendingCount = 0;
                taskQueue.clear();
                audioPlayer.release();
                scheduleIdleCheck();
            }
        });
    }

    public void setCustomWords(Set<String> customWords) {
        // Does nothing when no offline engine exists.
        if(offlineProvider != null){
            offlineProvider.setToneIds(customWords);
        }
    }

    @Override
    public void speak(String token, String sessionId, final String appId, String text, String voiceName, int pitch, int speed, int volume, boolean writeToFile, TtsCallback callback) {
        if(handler == null){
            // After release the handler is null and the request fails at once with -4.
            callback.onError(-4, "not initialed yet");
            return;
        }
        if (voiceName == null) {
            voiceName = "";
        }
        if (text == null) {
            text = "";
        }
        logErrorAlways(TAG, "tts speak word: " + text);
        // A new request cancels a pending idle recheck, keeping the current provider choice.
        handler.removeMessages(3);
        List<String> readText = new ArrayList<>();
        List<String> rawText = new ArrayList<>();
        StringBuilder sb = new StringBuilder();


        //keep only letters, digits, CJK characters and common punctuation
        text = text.replaceAll("[…]+","。").replaceAll("[ ]+", " ").replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5。!！?？,;…、，；:：——\\-()（）《》！“#”￥%&‘’*。=？@【】·~#\"$%&*+<=>@\\[\\]`{|}「」_ /]+", "");

        // Text wrapped in voice tags is never split and becomes a single segment.
        boolean forcePassIn = text.startsWith("<voice>") && text.endsWith("</voice>");
        // Text with no letters, digits or CJK is cleared, which leads to a single " " task below.
        if(text.replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5]+", "").isEmpty()){
            logErrorAlways(TAG, "tts speak word no available word: " + text);
            text = "";
        }

        for(int i = 0; i < text.length(); i ++){

            String j = text.substring(i, i + 1);
            sb.append(j);
            if(forcePassIn){
                continue;
            }

            // The ending character stays in its segment; whitespace-only segments are dropped.
            if(sentenceEnders.contains(j)){
                String next = sb.toString().trim();
                if(next.length() > 0) {
                    rawText.add(sb.toString());
                    readText.add(next);
                }
                sb = new StringBuilder();
            } else if(sb.length() >= 50){
                    int splitIndex = -1;
                    for(String spliters: punctuationSets) {
                        splitIndex = findSplitIndex(sb, spliters);
                        if( splitIndex >= 0){
                            break;
                        }
                    }
                    if(splitIndex < 0){
                        splitIndex = 28;
                    }

                    // Moves the cut past the break character so it stays in the first part.
                    // Example: '，' at 27 emits the first 28 characters and carries the other 22.
                    splitIndex += 1;

                    String remained = sb.substring(0, splitIndex);
                    String next = sb.substring(splitIndex);
                    String nextText = remained.trim();
                    if(nextText.length() > 0) {
                        rawText.add(remained);
                        readText.add(nextText);
                    }
                    sb = new StringBuilder();
                    sb.append(next);

            }
        }
        // Flushes the tail. If nothing was collected, one " " segment is still created, so the
        // request still produces a task and its callbacks.
        String next = sb.toString().trim();
        if(next.length() == 0){
            if(readText.isEmpty()){
                readText.add(" ");
                rawText.add(sb.toString());
            }
        }else {
            readText.add(next);
            rawText.add(sb.toString());
        }
        // Merges segments while the total stays within 20 characters; len > 0 lets a single longer
        // segment become a task of its own. Example: lengths 8, 9 and 15 give tasks of 17 and 15.
        int len = 0;
        int limit = 20;
        sb = new StringBuilder();
        List<String> taskRawText = new ArrayList<>();
        List<String> chunkRawText = new ArrayList<>();
        StringBuilder rawSb = new StringBuilder();
        for(int k = 0; k < readText.size(); k++){
            String s = readText.get(k);
            len = sb.length();
            if(len + s.length() > limit && len > 0){
                taskRawText.add(sb.toString());
                chunkRawText.add(rawSb.toString());
                sb = new StringBuilder();
                rawSb = new StringBuilder();
            }
            sb.append(s);
            rawSb.append(rawText.get(k));
        }
        if(sb.length() > 0){
            taskRawText.add(sb.toString());
            chunkRawText.add(rawSb.toString());
        }

        TtsTask[] tasks  = new TtsTask[taskRawText.size()];
        int i = 0;
        TtsTask prev = null;
        for(String s: taskRawText){
            logErrorAlways(TAG, "to Read: " + s);
            TtsTask task = new TtsTask();
            task.callback = callback;
            task.text = s;
            task.appId = appId;
            task.token = token;
            task.sessionId = sessionId;
            if(prev != null) {
                prev.nextTask = task;
                task.prevTask = prev;
            }
            // Only when every voice parameter is unset does the task follow settings, and later
            // changes to them reset it through needsReset.
            if(TextUtils.isEmpty(voiceName) && pitch == -1 && speed == -1 && volume == -1) {
                task.voiceName = "";
                task.pitch = -1;
                task.speed = -1;
                task.volume = -1;
                task.useDefaultVoice = true;
            }else{
                task.voiceName = voiceName;
                task.pitch = pitch;
                task.speed = speed;
                task.volume = volume;
                task.useDefaultVoice = false;
            }
            task.writeToFile = writeToFile;
            // rawText is the joined raw text of all sentences merged into this task.
            if(chunkRawText.size() > i) {
                task.rawText = chunkRawText.get(i);
            }else{
                task.rawText = s;
            }
            tasks[i++] = task;
            prev = task;
        }
        // Hands the whole chain to the handler thread as one message, so its tasks are queued
        // together in order.
        handler.obtainMessage(1, tasks).sendToTarget();
    }

    public int getOfflineState(){
        // Returns -1 when no offline engine exists.
        if(offlineProvider != null){
            return offlineProvider.getVersionCode2();
        }
        return -1;
    }

    @Override
    public boolean init(Context context) {

        Logger2.logErrorIfEnabled(TAG, "init valrovia tts speaker");
        this.appContext = context.getApplicationContext();
        settings.addListener(this);
        try {
            offlineProvider = OfflineTtsEngine.getInstance(appContext, this);
            offlineProvider.initEngine(appContext);
        }catch (Throwable t){
            logErrorWithThrowable(TAG, "failed to create offline TTS provider, probably because updater is not added to dependency", t);
        }
        onlineProvider = new OnlineTtsLoader(appContext, settings);
        audioPlayer = new TtsPlayerWrapper(appContext);
        // Proxy-enabled settings place temp audio in external cache, otherwise in internal cache.
        cacheDir = settings.isProxyEnabled() ? context.getExternalCacheDir() : context.getCacheDir();
        Logger2.logErrorIfEnabled(TAG, "init finished");
        return true;
    }

    /**
     * Returns false when the mode is already as asked. Otherwise it flips the flag and posts a
     * refresh that resets every started task except a ready head, so those tasks are synthesized
     * again by the newly chosen provider.
     */
    public boolean setOfflineMode(boolean offline) {
        Log.e(TAG, "switch provider to offline: " + offline);

        if(offline == this.offline){
            return false;
        }

        this.offline = offline;
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshTasks(false);
            }
        });
        return true;
    }


}
