/*
 * Sends VV records that were saved as JSON-object strings back to the pingback library through a
 * lazily created singleton. Each upload method copies the object's keys into a string map, then
 * sends the map. Audio records are posted to a background job as a guaranteed "plycomm" Qos11
 * pingback. Qos records are sent on the calling thread with t=0. VV2 records are posted to a
 * background job as a PlayerPingback of type "13". The constructor sets up a file operator under
 * the app's files directory.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobManagerUtils;

import app.pingback5.PingbackFactory;

import pingback.events.PlayerPingback;

class VVStatController {
    private static volatile VVStatController mVVStatController;
    private VVStatFileOperator mVVFileOperator;

    /**
     * Double-checked locking on a volatile field creates the instance once. Only the first
     * caller's context is used; later contexts are ignored.
     */
    static VVStatController getInstance(Context context) {
        if (mVVStatController == null) {
            synchronized (VVStatController.class) {
                if (mVVStatController == null) {
                    mVVStatController = new VVStatController(context);
                }
            }
        }
        return mVVStatController;
    }

    /**
     * Uses a path built from the package name when getFilesDir returns null. The operator is
     * created only if none exists yet.
     */
    private void initFileOperator(Context context) {
        String filePath;
        if (context.getFilesDir() != null) {
            filePath = context.getFilesDir().getAbsolutePath();
        } else {
            filePath = "/data/data/" + context.getPackageName() + "/file";
        }
        if (mVVFileOperator == null) {
            mVVFileOperator = new VVStatFileOperator(filePath);
        }
    }

    private VVStatController(Context context) {
        setVVFilePath(context);
    }

    private void setVVFilePath(Context context) {
        initFileOperator(context);
    }

    /**
     * Every value in vvString must be a JSON string, because the cast throws ClassCastException on
     * numbers or nested objects, and only JSONException is caught. A parse failure is only logged,
     * and the record is not retried.
     */
    public void uploadAudioData(Context context, String vvString) {
        if (!TextUtils.isEmpty(vvString)) {
            PlayerSdkLog.d("PLAY_SDK_VV", "begin to post saved audio request, vvString=", vvString);
            try {
                JSONObject json = new JSONObject(vvString);
                // The map is filled completely before the job is posted, so the background send
                // sees all keys.
                final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
                Iterator<String> iterator = json.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    map.put(key, (String) json.get(key));
                }
                JobManagerUtils.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PingbackFactory.createQos11("plycomm", map, 3000L).setGuaranteed(true).send();
                    }
                }, "upload-play-audio_track_pingback");
            } catch (JSONException e) {
                PlayerSdkLog.d("PLAY_SDK_VV", "begin to post audio request, parse json fail", vvString);
            }
        }
    }

    /**
     * Unlike the other two upload methods, this sends immediately on the caller's thread, with an
     * empty first argument and a 0 delay.
     */
    public void uploadQosData(Context context, String vvString) {
        if (!TextUtils.isEmpty(vvString)) {
            PlayerSdkLog.d("PLAY_SDK_VV", "begin to post saved qos request, vvString=", vvString);
            try {
                JSONObject json = new JSONObject(vvString);
                ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
                Iterator<String> iterator = json.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    map.put(key, (String) json.get(key));
                }
                PingbackFactory.createQos11("", map, 0L).addParam("t", "0").setGuaranteed(true).send();
            } catch (JSONException e) {
                PlayerSdkLog.d("PLAY_SDK_VV", "begin to post qos request, parse json fail", vvString);
            }
        }
    }

    /**
     * Copies every key into a fresh PlayerPingback inside the job and sets type "13" before
     * sending.
     */
    public void uploadVV2data(Context context, String vvString) {
        if (!TextUtils.isEmpty(vvString)) {
            PlayerSdkLog.d("PLAY_SDK_VV", "begin to post saved vv2 request, vvString=", vvString);
            try {
                JSONObject json = new JSONObject(vvString);
                final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
                Iterator<String> iterator = json.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    map.put(key, (String) json.get(key));
                }
                JobManagerUtils.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlayerPingback pb = PlayerPingback.obtain();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            pb.addParam(entry.getKey(), entry.getValue());
                        }
                        pb.setType("13");
                        pb.send();
                    }
                }, "VV2LogPingback");
            } catch (JSONException e) {
                PlayerSdkLog.d("PLAY_SDK_VV", "begin to post vv2 request, parse json fail", vvString);
            }
        }
    }
}
