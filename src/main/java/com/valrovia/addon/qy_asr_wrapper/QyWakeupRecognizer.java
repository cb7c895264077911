/*
 * Wraps a wake-word engine, created by AsrFactory under the name "wp", as a process-wide
 * WakeupRecognizer singleton. setWakeupWords expands each display word into phone strings through
 * a small built-in dictionary and remembers which display word each string came from. startWakeUp
 * then sends the collected strings in a "wp.start" event, so setWakeupWords must run first.
 * Detections arrive through the listener installed by registerWpEventManagerListener, which maps
 * the detected string back to its display word before calling the client. Audio is pushed in with
 * writeWakeByte.
 */
package com.valrovia.addon.qy_asr_wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.valrovia.addon.interfaces.asr.WakeupRecognizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import asr.AsrEngine;
import asr.AsrEventListener;
import asr.AsrFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QyWakeupRecognizer implements WakeupRecognizer {
    private final static String TAG = "QyWakeupRecognizer";

    private AsrEventListener mEventListener;
    private AsrEngine mWpEventManager;
    /**
     * Volatile so that the double-checked locking in createInstance publishes a fully constructed
     * instance.
     */
    private static volatile QyWakeupRecognizer sInstance = null;
    /**
     * Maps a display word to its phone strings; filled once by initPhoneDict.
     */
    private HashMap<String, String[]> mPhoneDict = new HashMap<>();
    /**
     * Maps a processed phone string back to the display word it came from, for use when reporting
     * a wakeup.
     */
    private HashMap<String, String> mWakeupWordsMap = new HashMap<>();
    private List<String> mWakeupWords = new ArrayList<>();


    private QyWakeupRecognizer(Context app, String libPath) {
        initPhoneDict();
        mWpEventManager = AsrFactory.create(app, "wp");
        // A null or empty path falls back to the app's native library directory, which is then
        // passed to the engine's "initialize" event.
        if (libPath == null || libPath.length() <= 0)
            libPath = app.getApplicationInfo().nativeLibraryDir;
        Log.e(TAG, "init with path: "+libPath);
        mWpEventManager.sendEvent("initialize", libPath, null, 0, 0);
    }

    public static QyWakeupRecognizer createInstance(Context app, String path) {
        // Only the first call constructs the instance; later calls return it and ignore their
        // context and path.
        if (null == sInstance) {
            synchronized (QyWakeupRecognizer.class) {
                if (null == sInstance) {
                    sInstance = new QyWakeupRecognizer(app, path);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void destory() {
        // Stopping wake-up is the whole teardown; the singleton and its engine listener stay in
        // place.
        stopWakeUp();
    }

    String[] getPhonesForWord(String word) {
        if (mPhoneDict.containsKey(word)) {
            return mPhoneDict.get(word);
        }
        // A word missing from the dictionary passes through as a single entry, e.g. "hello" gives
        // {"hello"}.
        return new String[]{word};
    }

    void initPhoneDict() {
        //set phone dict
        mPhoneDict.put("你好小萌", new String[]{"SIL n i2 h ao3 x iao3 m eng2 SIL", "SIL n in2 h ao3 x iao3 m eng2 SIL"});
        mPhoneDict.put("你好小元", new String[]{"SIL n i2 h ao3 x iao3 vv van2 SIL", "SIL n in2 h ao3 x iao3 vv van2 SIL"});
    }

    @Override
    public void registerWpEventManagerListener(Context context, final WakeupListener client) {
        if (client != null) {
            // A second registration replaces the earlier listener, so only one client is notified.
            // A null client leaves the current registration in place.
            if (mEventListener != null) {
                mWpEventManager.removeListener(mEventListener);
            }
            mEventListener = new AsrEventListener(){

                @Override
                public void onEvent(String name, String params, byte[] data, int offset, int length) {
                    Log.d(TAG, String.format("event: name=%s, params=%s", name, params));
                    try{
                        if ("wp.data".equals(name)) {
                            JSONObject message = new JSONObject(params);
                            String word = message.getString("word");
                            double confidence = message.getDouble("confidence");
                            // Detections with confidence below 0.66 are dropped without notifying
                            // the client.
                            if(confidence < 0.66){
                                Log.d(TAG,"confidence == " +confidence +", exit");
                                return;
                            }
                            Log.d(TAG, "wake up by: "+word);
                            // Falls back to the raw engine word when that word was not produced by
                            // setWakeupWords.
                            client.onWakeup(mWakeupWordsMap.containsKey(word) ? mWakeupWordsMap.get(word) : word);
                        }else if ("wp.exit".equals(name)) {

                        }
                    }catch (JSONException e){
                        // A malformed wp.data payload is rethrown out of onEvent as an unchecked
                        // exception.
                        throw new AndroidRuntimeException(e);
                    }

                }
            };
            mWpEventManager.addListener(mEventListener);
        }
    }

    @Override
    public void setWakeupWords(List<String> words) {
        // Both collections are rebuilt from scratch, so the new list fully replaces the previous
        // words.
        mWakeupWords.clear();
        mWakeupWordsMap.clear();
        for (String word : words) {
            String[] arr = getPhonesForWord(word);
            Log.e(TAG, "Word For QyWakeup word: "+word+", phones count:"+arr.length);
            for (String word2 : arr) {
                // 只保留拼音，数字和空格
                String processed = word2.replaceAll("[^SILa-z1-5\\|\\(\\) ]+", "");
                Log.e(TAG, "Word For QyWakeup origin: "+word2+", result: "+processed);
                if (!TextUtils.isEmpty(processed)) {
                    mWakeupWords.add(processed);
                    mWakeupWordsMap.put(processed, word);
                }
            }
        }
    }

    @Override
    public void startWakeUp(Context context) {
        // Reads the list built by the latest setWakeupWords; an empty list sends an empty
        // "wakeup-words" array.
        JSONArray arr = new JSONArray();
        for (String word : mWakeupWords) {
            arr.put(word);
        }

        JSONObject params = new JSONObject();
        try {
            params.put("wakeup-words", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mWpEventManager.sendEvent("wp.start", params.toString(), null, 0, 0);
    }

    @Override
    public void stopWakeUp() {
        mWpEventManager.sendEvent("wp.stop", null, null, 0, 0);
    }

    @Override
    public void unRegisterWpEventManagerListener(WakeupListener client) {
        // Removes the listener from the last registration; the client argument is not consulted.
        mWpEventManager.removeListener(mEventListener);
    }

    @Override
    public void writeWakeByte(byte[] audioData, int offset, int length) {
        mWpEventManager.sendEvent("wp.data", "{}", audioData, 0, offset);
    }
}
