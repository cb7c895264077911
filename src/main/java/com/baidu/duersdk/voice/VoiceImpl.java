/*
 * Turns the named events of a speech recognition engine, received through VoiceRecognitionManager,
 * into VoiceInterface.VoiceResult callbacks. Each callback carries a state: READY, BEGIN, REC_END,
 * VOLUME, PARTIAL, DUER_RESULT, FINISH, ERROR or EXIT. startRecognition stores the caller's
 * listener and parameters, resets the timing record and registers the inner event listener once.
 * Later engine events then share per-session state: raw "dumi" packet bytes, a DuerResult cache
 * and the final recognized text. On asr.finish the code either reports a dialog reply that is
 * already confirmed, or sends the recognized text as a new query and reports the reply
 * asynchronously. Timing and error statistics are uploaded along the way, and a separate wrapper
 * forwards wake-up events.
 */
package com.baidu.duersdk.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.datas.DuerMessage;
import com.baidu.duersdk.message.IReceiveMessageContentListener;
import com.baidu.duersdk.message.ISendMessageFinishListener;
import com.baidu.duersdk.message.SendMessageData;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.voice.manager.VoiceRecognitionManager;
import com.baidu.duersdk.voice.statistics.LogInfoT4001;
import com.baidu.duersdk.voice.statistics.VoiceStatisticsUtil;
import com.baidu.speech.EventListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceImpl implements VoiceInterface {

    private static final String TAG = "VoiceImpl";
    private static final String TAG_TIME = "AsrTime";
    private static final String TAG_PCM = "Pcm";

    /**
     * Counter used only in timing log tags. It is reset to 0 by startRecognition and grows by two
     * for each dumi body packet, so the first packet logs indices 0 and 1 and the next logs 2 and
     * 3.
     */
    private int isLogDumiTimeIndex = 0;

    /**
     * Gates whether the first uncertain word is appended to VOICE_DUER partial text. It starts as
     * true and no code in this class assigns it again.
     */
    private boolean isVoiceRecSlow = true;

    /**
     * Receives every recognition engine event and dispatches on the event name. Each branch
     * returns after handling its event, so at most one branch runs per call. It reads and writes
     * the outer instance's session fields (buffers, duerResult, logInfo, voiceSn) and reports
     * through eventStartListener, skipping callbacks while that listener is null.
     */
    public class WebViewAsrEventManagerListener implements EventListener {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // A new result object is built for each event, so a VoiceResult handed to the caller
            // is never changed by later events.
            VoiceInterface.VoiceResult voiceResult = new VoiceInterface.VoiceResult();
            voiceResult = new VoiceInterface.VoiceResult();
            ;
            String logTxt = "";
            AppLogger.w(TAG, "event ："
                    + name);
            AppLogger.w(TAG, "params ："
                    + params);

            // 引擎就绪，可以说话，一般在收到此事件后通过UI通知用户可以说话了
            if ("asr.ready".equals(name)) {
                // asr.ready reports READY with zeroed fields; no session state is touched yet.
                AppLogger.w(TAG, "start " +
                        System.currentTimeMillis());
                AppLogger.w(TAG_TIME, "asr_ready:" + System.currentTimeMillis());
                if (eventStartListener != null) {
                    voiceResult.setErrorCode(0);
                    voiceResult.setSpeakText("");
                    voiceResult.setSpeechId("");
                    voiceResult.setStatus(VoiceInterface.VoiceState.READY);
                    voiceResult.setVolume(0);
                    eventStartListener.onVoiceEvent(voiceResult);
                }
                return;
            }

            // 检测到说话的开始
            if ("asr.begin".equals(name)) {
                AppLogger.w(TAG_TIME, "asr_begin:" + System.currentTimeMillis());
                // Speech start marks a new utterance: both text buffers, the raw dumi byte stream
                // and the DuerResult cache are cleared, so data from the previous utterance cannot
                // be merged into this one.
                if (partialDuerResultBuffer == null) {
                    partialDuerResultBuffer = new StringBuffer();
                } else {
                    partialDuerResultBuffer.delete(0, partialDuerResultBuffer.length());
                }
                duerBodyBytes.reset();

                if (partialVoiceResultBuffer == null) {
                    partialVoiceResultBuffer = new StringBuffer();
                } else {
                    partialVoiceResultBuffer.delete(0, partialVoiceResultBuffer.length());
                }
                /*每次会话开始时重置DuerResult对象*/
                if (duerResult == null) {
                    duerResult = new DuerResult();
                } else {
                    duerResult.clearData();
                }
                logTxt = "speaking";
                AppLogger.w(TAG, logTxt);
                if (eventStartListener != null) {
                    voiceResult.setErrorCode(0);
                    voiceResult.setSpeakText("");
                    voiceResult.setSpeechId("");
                    voiceResult.setStatus(VoiceInterface.VoiceState.BEGIN);
                    voiceResult.setVolume(0);
                    eventStartListener.onVoiceEvent(voiceResult);
                }
                return;
            }

            if ("asr.end".equals(name)) {
                AppLogger.w(TAG_TIME, "asr_end:" + System.currentTimeMillis());
                logTxt = "recognition";
                AppLogger.w(TAG, logTxt);
                if (eventStartListener != null) {
                    voiceResult.setErrorCode(0);
                    voiceResult.setSpeakText("");
                    voiceResult.setSpeechId("");
                    voiceResult.setStatus(VoiceInterface.VoiceState.REC_END);
                    voiceResult.setVolume(0);
                    eventStartListener.onVoiceEvent(voiceResult);
                }
                // The ASR timing window starts at the first end-of-speech event only; the zero
                // check keeps a repeated asr.end from moving the start. logInfo is reset by
                // startRecognition, cancelRecognition and recognitionFinish, which makes it zero
                // again.
                if (logInfo.getmAsrTimeStart() == 0) {
                    logInfo.setmAsrTimeStart(System.currentTimeMillis());
                }
                return;
            }

            //用户音量
            if ("asr.volume".equals(name)) {
                int volume = 0;
                try {
                    // If params is not valid JSON, volume stays 0 and a VOLUME event is still
                    // delivered.
                    JSONObject voiceRecResultJson = new JSONObject(params);
                    volume = voiceRecResultJson.optInt("volume-percent");
                    AppLogger.w(TAG_TIME, "asr_volume:" + volume + " " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (eventStartListener != null) {
                    voiceResult.setErrorCode(0);
                    voiceResult.setSpeakText("");
                    voiceResult.setSpeechId("");
                    voiceResult.setStatus(VoiceInterface.VoiceState.VOLUME);
                    voiceResult.setVolume(volume);
                    eventStartListener.onVoiceEvent(voiceResult);
                }
                return;
            }

            // 识别中间结果
            if ("asr.partial".equals(name)) {
                AppLogger.w(TAG, "partial:" + params + " data:" + data);
                JSONObject voiceRecResultJson = null;
                try {
                    // If parsing fails, voiceRecResultJson stays null and control falls to the
                    // last else branch. There the lookups throw inside their try blocks, so a
                    // PARTIAL with empty text and empty id is still sent.
                    voiceRecResultJson = new JSONObject(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A "third_result" partial carries binary dumi data. Each packet has a 12-byte
                // header: a 4-byte little-endian length, then an 8-byte name tag. A body follows
                // when the packet is longer than 12 bytes.
                if (data != null && voiceRecResultJson != null && voiceRecResultJson.optString("result_type") != null && voiceRecResultJson.optString("result_type").equals("third_result")) {
                    try {
                        //totallengh:长度以小端的方式输入
                        int totalLength = (int) ((data[0] & 0x000000FF)) | ((data[1] << 8) & 0x0000FF00) | ((data[2] << 24) >>> 8) | (data[3] << 24);
                        // The length is read from bytes 0 to 3, low byte first; for example, the
                        // bytes 0x10, 0x02, 0x00, 0x00 give 0x0210 = 528. That value is only
                        // logged. Bytes 4 to 11 become the name tag string, decoded with the
                        // platform default charset.
                        byte[] dataTime = new byte[8];
                        System.arraycopy(data, 4, dataTime, 0, dataTime.length);
                        String nameTag = new String(dataTime);
                        if (AppLogger.getDEBUG()) {
                            AppLogger.w(TAG, "datalength:" + totalLength + " " + nameTag + " all data len:" + data.length);
                            byte[] headerByte = new byte[12];
                            System.arraycopy(data, 0, headerByte, 0, headerByte.length);
                            AppLogger.logByte(TAG, headerByte);
                        }

                        // Body packet: the bytes after the 12-byte header are appended to
                        // duerBodyBytes.
                        if (nameTag.contains("dumi") && data.length > 12) {
                            AppLogger.w(TAG_TIME, "ASR_DUMI_RESULT" + (isLogDumiTimeIndex++) + ": " + System.currentTimeMillis());
                            AppLogger.w(TAG_TIME, "asr_duer_partial_result_idx" + (isLogDumiTimeIndex++) + ": " + System.currentTimeMillis());
                            byte[] bodyByte = new byte[data.length - 12];
                            System.arraycopy(data, 12, bodyByte, 0, bodyByte.length);
                            duerBodyBytes.write(bodyByte, 0, bodyByte.length);
                            // The string is rebuilt from all bytes gathered so far rather than by
                            // appending each chunk's text, so a multi-byte character split across
                            // two packets still decodes correctly.
                            partialDuerResultBuffer.setLength(0);
                            partialDuerResultBuffer.append(new String(duerBodyBytes.toByteArray()));
                            AppLogger.w(TAG, "data:" + totalLength + " " + nameTag + " " + partialDuerResultBuffer);
                        } else if (nameTag.contains("dumi") && (data.length == 12)) {
                            // A header-only dumi packet ends one JSON message. The gathered text
                            // is parsed, stored in duerResult under its idx, and both buffers are
                            // cleared for the next message. If the text is not valid JSON, the
                            // exception is caught and the buffers are kept.
                            try {
                                JSONObject duerJson = new JSONObject(partialDuerResultBuffer.toString());
                                // A message without "idx" is stored under -1.
                                Integer duerIdxInt = -1;
                                if (duerJson.has("idx")) {
                                    duerIdxInt = duerJson.optInt("idx");
                                }
                                duerResult.addDuerResult(duerIdxInt, partialDuerResultBuffer.toString());
                                AppLogger.i("MYLOG", "MOLAN " + "idx:" + duerIdxInt + " partialResult:" + partialDuerResultBuffer);
                                partialDuerResultBuffer.delete(0, partialDuerResultBuffer.length());
                                duerBodyBytes.reset();
                                // A confirm_idx marks which cached message is the confirmed reply.
                                // The current idx and the confirm idx are kept, and are compared
                                // later in asr.finish to decide whether to send a confirmation.
                                if (duerJson.has("confirm_idx")) {
                                    AppLogger.i("MLOG", "MOLAN " + "confirm_idx:" + duerJson.optInt("confirm_idx"));
                                    duerResult.setConfirmIdx(duerJson.optInt("confirm_idx"));
                                    duerResult.setConfirmCurIdx(duerJson.optInt("idx"));
                                    String speakText = duerJson.optString("se_query");
                                    // A zero client end time means no DUER_RESULT has been
                                    // reported in this session. Setting it right before the
                                    // callback limits this path, and the final_result path, to one
                                    // DUER_RESULT per session.
                                    if (eventStartListener != null && logInfo.getmDuerClientTimeEnd() == 0) {
                                        VoiceInterface.VoiceResult result = receivedDumiResult(duerResult.getConfirmMsg(), speakText, "");
                                        if (result != null) {
                                            AppLogger.w(TAG_TIME, "asr_duer_result:" + System.currentTimeMillis());
                                            logInfo.setmDuerClientTimeEnd(System.currentTimeMillis());
                                            eventStartListener.onVoiceEvent(result);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (voiceRecResultJson != null && voiceRecResultJson.optString("result_type") != null && voiceRecResultJson.optString("result_type").equals("final_result")) {
                    // The final text event closes the ASR timing window and opens the
                    // dialog-client window. The zero checks keep the first timestamps if the event
                    // repeats.
                    AppLogger.w(TAG_TIME, "asr_duer_final_result: " + System.currentTimeMillis());
                    if (logInfo.getmAsrTimeEnd() == 0) {
                        logInfo.setmAsrTimeEnd(System.currentTimeMillis());
                    }

                    if (logInfo.getmDuerClientTimeStart() == 0) {
                        logInfo.setmDuerClientTimeStart(System.currentTimeMillis());
                    }
                    if (eventStartListener != null) {
                        String phrase = "";
                        try {
                            phrase = voiceRecResultJson.optString("best_result");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The serial number is read from a different JSON path for each result
                            // mode; VOICE_INPUT uses the key "original_result". A missing object
                            // throws inside this try, and voiceSn then keeps its earlier value.
                            VoiceParam mvp = VoiceRecognitionManager.getInstance().getCurrentVoiceParam();
                            if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_ONLY) {
                                JSONObject orgjson = voiceRecResultJson.optJSONObject("origin_result");
                                voiceSn = orgjson.optString("sn");
                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_DUER) {
                                voiceSn = voiceRecResultJson.optJSONObject("origin_result").optString("sn");
                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_INPUT) {
                                voiceSn = voiceRecResultJson.optJSONObject("original_result").optString("sn");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Final phrases are appended rather than replacing, so several
                        // final_result events in one session join into the text used by
                        // asr.finish.
                        partialVoiceResultBuffer.append("" + phrase);
                        AppLogger.w(TAG_TIME, "ASR_FINISH_RESULTQUERY: " + phrase + " " + System.currentTimeMillis());
                        duerResult.setVoiceSn(voiceSn);
                        duerResult.setVoiceFinalText(phrase);
                        AppLogger.i(TAG, "voiceResultFinished  " + "final_result:" + partialVoiceResultBuffer);
                        voiceResult.setErrorCode(0);
                        voiceResult.setSpeakText(phrase);
                        voiceResult.setSpeechId(voiceSn);
                        voiceResult.setStatus(VoiceInterface.VoiceState.PARTIAL);
                        voiceResult.setVolume(0);
                        eventStartListener.onVoiceEvent(voiceResult);
                        // This looks up a cached dumi message that matches the final phrase.
                        // receivedDumiResult returns null when nothing matches; together with the
                        // zero end-time check, this sends a DUER_RESULT at most once.
                        VoiceInterface.VoiceResult result = receivedDumiResult(duerResult.getConfirMsgUseQueryMatch(phrase), phrase, voiceSn);
                        if (result != null && logInfo.getmDuerClientTimeEnd() == 0) {
                            logInfo.setmDuerClientTimeEnd(System.currentTimeMillis());
                            AppLogger.i("MYLOG", "在缓存中获取到dumiResult" + " duerresult:" + result.getDuerResult());
                            AppLogger.i(TAG_TIME, "success : 1");//asr成功情形
                            eventStartListener.onVoiceEvent(result);
                        }
                    }
                } else {
                    // All other partial results are interim text. The phrase and serial number are
                    // taken from mode-specific fields and sent as PARTIAL.
                    if (eventStartListener != null) {
                        String phrase = "";
                        try {
                            VoiceParam mvp = VoiceRecognitionManager.getInstance().getCurrentVoiceParam();
                            if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_ONLY) {
                                JSONArray queryResultJA = voiceRecResultJson.optJSONArray("results_recognition");
                                if (queryResultJA != null && queryResultJA.length() >= 1) {
                                    phrase = queryResultJA.optString(0);
                                }
                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_DUER) {
                                phrase = voiceRecResultJson.optString("best_result");
                                //把不确定的词补到中间结果后面
                                if (isVoiceRecSlow) {
                                    // In VOICE_DUER mode, the first uncertain word is appended to
                                    // the interim text. For example, best_result "turn on the"
                                    // with uncertain_word ["light"] gives "turn on the" + "light".
                                    // A best_result of a single space is treated as empty first,
                                    // so the text does not start with a space.
                                    if (voiceRecResultJson.optJSONObject("origin_result") != null) {
                                        JSONObject origin_result_json = voiceRecResultJson.optJSONObject("origin_result").optJSONObject("result");
                                        if (origin_result_json != null) {
                                            JSONArray word_arr = origin_result_json.optJSONArray("uncertain_word");
                                            if (word_arr != null && word_arr.length() > 0) {
                                                if (phrase.equals(" ")) {
                                                    phrase = "";
                                                }
                                                phrase = phrase + word_arr.optString(0);
                                            }
                                        }
                                        AppLogger.i(TAG, "uncertain partial result:" + phrase);
                                    }
                                }
                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_INPUT) {
                                phrase = voiceRecResultJson.optString("best_result");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Interim serial number. The VOICE_ONLY path reads it one level deeper,
                        // under origin_result.result. Any lookup failure leaves it empty.
                        String partialSn = "";
                        try {
                            VoiceParam mvp = VoiceRecognitionManager.getInstance().getCurrentVoiceParam();
                            if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_ONLY) {
                                JSONObject orgjson = voiceRecResultJson.optJSONObject("origin_result");
                                partialSn = orgjson.optJSONObject("result").optString("sn");

                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_DUER) {
                                partialSn = voiceRecResultJson.optJSONObject("origin_result").optString("sn");
                            } else if (mvp.getVoiceResultMode() == VOICERESULTMODE.VOICE_INPUT) {
                                partialSn = voiceRecResultJson.optJSONObject("original_result").optString("sn");
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            partialSn = "";
                        }
                        voiceResult.setErrorCode(0);
                        voiceResult.setSpeakText(phrase);
                        voiceResult.setSpeechId(partialSn);
                        voiceResult.setStatus(VoiceInterface.VoiceState.PARTIAL);
                        voiceResult.setVolume(0);
                        eventStartListener.onVoiceEvent(voiceResult);
                    }
                }
                return;
            }

            // 识别结束，最终识别结果或错误原因
            if ("asr.finish".equals(name)) {

                AppLogger.w(TAG, "finished：" + params);
                AppLogger.w(TAG_TIME, "asr_finish:" + System.currentTimeMillis());

                // The defaults of 0 mean that a params string without "error" counts as success.
                int errorCode = 0;
                int subErrorCode = 0;
                String desc = "";
                JSONObject voiceRecResultJson = null;

                try {
                    voiceRecResultJson = new JSONObject(params);
                    errorCode = voiceRecResultJson.optInt("error", 0);
                    subErrorCode = voiceRecResultJson.optInt("sub_error", 0);
                    desc = voiceRecResultJson.optString("desc");
                    VoiceParam mvp = VoiceRecognitionManager.getInstance().getCurrentVoiceParam();
                    // Only in offline network mode is voiceSn taken from the finish event's
                    // origin_result.result.sn; in other modes it comes from the earlier
                    // final_result.
                    if (mvp.getNetworkMode() != NETWORKMODE.NETWORKMODE_ONLINE) {
                        if (mvp.getNetworkMode() == NETWORKMODE.NETWORKMODE_OFFLINE) {
                            voiceSn = voiceRecResultJson.optJSONObject("origin_result").optJSONObject("result").optString("sn");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (errorCode == 0) {
                    AppLogger.w(TAG_TIME, "asr_voice_result:" + System.currentTimeMillis());
                    // If no final_result supplied text in this session, the first entry of
                    // results_recognition in the finish event is used instead.
                    if (partialVoiceResultBuffer != null && partialVoiceResultBuffer.length() == 0) {

                        try {
                            JSONArray queryResultJA = voiceRecResultJson.optJSONArray("results_recognition");
                            if (queryResultJA != null && queryResultJA.length() > 0) {
                                partialVoiceResultBuffer.append(queryResultJA.optString(0));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (eventStartListener != null) {
                        //发送语音识别的消息
                        long logT1 = System.currentTimeMillis();
                        // The confirmed dialog reply gathered from dumi packets. An empty string
                        // means no confirmed reply arrived during recognition.
                        String duerConfirmMsgStr = duerResult.getConfirmMsg();
                        // This uses curVoiceParam, stored by startRecognition, whereas the partial
                        // handlers ask the manager for its current parameters. In offline
                        // VOICE_DUER mode the reply is produced by parsing the recognized text
                        // locally.
                        if (curVoiceParam.getNetworkMode() == NETWORKMODE.NETWORKMODE_OFFLINE) {
                            String speaktxt = partialVoiceResultBuffer.toString();
                            voiceResult.setSpeakText(speaktxt);
                            if (curVoiceParam.getVoiceResultMode() == VOICERESULTMODE.VOICE_DUER) {
                                String duerjsonStr = DuerSDKImpl.getOfflinemsg().parseQueryResult(DuerSDKImpl.getInstance().getmContext(), speaktxt, (HashMap) null);
                                voiceResult.setDuerResult(duerjsonStr);
                            }
                        } else {
                            voiceResult.setSpeakText(partialVoiceResultBuffer.toString());
                            voiceResult.setDuerResult(duerConfirmMsgStr);

                        }
                        try {

                            // The confirmed reply's logid and session_id are saved for the
                            // confirmation message. Its "timeuse" is recorded as the server time
                            // for statistics.
                            if (!TextUtils.isEmpty(duerConfirmMsgStr)) {
                                JSONObject duerJson = new JSONObject(duerConfirmMsgStr);
                                duerResult.setConfirmLogId(duerJson.optString("logid"));
                                duerResult.setConfirmSessionId(duerJson.optString("session_id"));

                                logInfo.setmDuerServerTime(duerJson.optInt("timeuse"));
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        AppLogger.i(TAG, "MOLAN ASR.FIIS时 curidx" + duerResult.getConfirmCurIdx() + " voicesn:" + voiceSn + " config id:" + duerResult.getConfirmIdx() + " duerConfirmMsgStr:" + duerConfirmMsgStr);
                        // A confirmation is sent only when a confirmed reply exists and the last
                        // received idx differs from confirm_idx. For example, with confirm_idx 3
                        // and last idx 5, a confirmation goes out; with both equal to 3, none is
                        // sent.
                        if (!TextUtils.isEmpty(duerConfirmMsgStr) && (duerResult.getConfirmCurIdx() != duerResult.getConfirmIdx())) {
                            AppLogger.i(TAG_TIME, "success : 1");//asr成功情形
                            sendConfirmMsg(duerResult.getConfirmSessionId(), duerResult.getConfirmLogId(), voiceSn);
                        }
                        AppLogger.w(TAG, "语音解析结果为：duer：" + voiceResult.getDuerResult() + " " + "\nvoice:" + voiceResult.getSpeakText());
                        // This block only logs the logid and serial number; its parse errors do
                        // not affect the result.
                        try {
                            JSONObject duerJson = new JSONObject();
                            if (!TextUtils.isEmpty(duerConfirmMsgStr)) {
                                duerJson = new JSONObject(duerConfirmMsgStr);
                            }
                            AppLogger.w(TAG_TIME, "asr_duer_logid: " + duerJson.optString("logid") + " " + System.currentTimeMillis());
                            AppLogger.w(TAG_TIME, "asr_voice_sn: " + voiceSn + " " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        voiceResult.setSpeechId(voiceSn);
                        voiceResult.setStatus(VoiceInterface.VoiceState.FINISH);
                        voiceResult.setVolume(0);
                        //清空队列的数据
                        VoiceAudioManager.getInstance().clearStream();
                        // The choice uses the cached confirmed reply, not voiceResult's dialog
                        // field. With a cached reply, FINISH is sent at once; without one, the
                        // text is sent as a query and FINISH is sent from that request's
                        // callbacks.
                        if (!TextUtils.isEmpty(duerConfirmMsgStr)) {//已拿到确认消息
                            AppLogger.w(TAG, "countidtime: " + (System.currentTimeMillis() - logT1));
                            uploadLog112(voiceSn, voiceResult);
                            eventStartListener.onVoiceEvent(voiceResult);
                        } else {
                            sendMsgWhenNoConfirm(voiceSn, voiceResult, logT1);
                        }
                    }
                } else {
                    // Error path: ERROR is reported with code, sub-code and description, the audio
                    // queue is cleared, and an error statistic is uploaded. The upload happens
                    // even when no listener is set.
                    AppLogger.w(TAG, "错误码：" + errorCode
                            + "，错误信息:" + desc);
                    AppLogger.w(TAG_TIME, "asr_error,errorcode=" + errorCode + ", error desc:" + desc);
                    if (eventStartListener != null) {
                        voiceResult.setErrorCode(errorCode);
                        voiceResult.setSubErrorCode(subErrorCode);
                        voiceResult.setErrorDesc(desc);
                        voiceResult.setSpeakText("");
                        voiceResult.setSpeechId(voiceSn);
                        voiceResult.setStatus(VoiceInterface.VoiceState.ERROR);
                        voiceResult.setVolume(0);
                        VoiceAudioManager.getInstance().clearStream();
                        eventStartListener.onVoiceEvent(voiceResult);
                    }
                    AppLogger.w(TAG, " VoiceRecognition Exception !  ");
                    try {
                        // The error statistic nests a serialized event object, with an empty
                        // result array, inside "errordesc". The error code is also sent as a
                        // string; for example, error 2 becomes "2".
                        JSONObject eventObj = new JSONObject();
                        eventObj.put("recognizeType", "VOICE_RECOGNIZEING_ERROR");
                        eventObj.put("recognizeErrorCode", voiceResult.getErrorCode());
                        JSONArray resultArray = new JSONArray();
                        eventObj.put("recognizeResult", resultArray.toString());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errortype", "1");
                        jsonObject.put("errorcode", voiceResult.getErrorCode() + "");
                        jsonObject.put("errordesc", eventObj.toString());
                        VoiceStatisticsUtil.uploadLog106(DuerSDKImpl.getInstance().getmContext(), jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                }
                return;
            }
            if ("asr.exit".equals(name)) {
                // asr.exit reports EXIT with zeroed fields and changes no session state.
                if (eventStartListener != null) {
                    voiceResult.setErrorCode(0);
                    voiceResult.setSpeakText("");
                    voiceResult.setSpeechId("");
                    voiceResult.setStatus(VoiceInterface.VoiceState.EXIT);
                    voiceResult.setVolume(0);
                    eventStartListener.onVoiceEvent(voiceResult);
                }
                return;
            }
        }
    }

    ;

    /**
     * Created and registered once, by startRecognition or reloadOfflineEngine. It is released and
     * set to null in destory, so the next start registers a new one.
     */
    private WebViewAsrEventManagerListener mEventManagerListener;

    /**
     * The caller's recognition listener, replaced on every startRecognition and cleared by
     * destory.
     */
    private VoiceInterface.IVoiceEventListener eventStartListener;

    /**
     * The caller's wake-up listener, read at event time by the wrapper in
     * speechWakeUpEventListener; setting it to null silences forwarding.
     */
    private VoiceInterface.IWakeUpEventListener wakeUpEventListener;
    private EventListener speechWakeUpEventListener;

    /**
     * Timing record for the 4001 statistic. A field value of 0 means the timestamp has not been
     * taken yet.
     */
    private final LogInfoT4001 logInfo = new LogInfoT4001();


    /**
     * Cache of dumi messages keyed by idx, plus the confirmation data. It is created at the first
     * asr.begin and cleared at each later one.
     */
    private DuerResult duerResult;

    /**
     * Parameters of the latest startRecognition; a null argument is replaced by a default
     * VoiceParam.
     */
    private VoiceParam curVoiceParam = new VoiceParam();
    /**
     * Serial number of the current recognition, set by final_result or by an offline finish. It is
     * reported in FINISH, ERROR and statistics.
     */
    String voiceSn = "";

    /**
     * Holds the dumi message text decoded from duerBodyBytes; both are cleared after each complete
     * message and at speech start.
     */
    private StringBuffer partialDuerResultBuffer = new StringBuffer();
    private final ByteArrayOutputStream duerBodyBytes = new ByteArrayOutputStream();
    /**
     * Final recognized text of the session, filled by final_result events or, when those give
     * none, by asr.finish.
     */
    private StringBuffer partialVoiceResultBuffer = new StringBuffer();


    /**
     * The context argument is not used or stored.
     */
    public VoiceImpl(Context context) {

    }

    /**
     * Builds and uploads the 4001 timing statistic for a finished recognition from logInfo,
     * curVoiceParam and the dialog reply. Any failure is caught, so the upload never interrupts
     * the result callback.
     */
    private void uploadLog112(String voiceSn, VoiceInterface.VoiceResult voiceResult) {
        try {
            logInfo.setSpeechEndTime(System.currentTimeMillis());
            logInfo.setSpeechId(voiceSn);
            JSONObject jsonObject = new JSONObject();
            logInfo.setMesgLogId("");
            // "2" is the default. Only VOICE_ONLY changes it to "1"; other modes, such as
            // VOICE_INPUT, keep "2".
            jsonObject.put("recog_type", "2"); /*: 表示是否返回语音识别结果       1:语音识别结果,2:dui, 3:asr duer*/
            if (curVoiceParam != null) {
                if (curVoiceParam.getVoiceResultMode() == VOICERESULTMODE.VOICE_DUER) {
                    jsonObject.put("recog_type", "2");
                } else if (curVoiceParam.getVoiceResultMode() == VOICERESULTMODE.VOICE_ONLY) {
                    jsonObject.put("recog_type", "1");
                }
            }

            // The log id comes from the reply JSON when present; otherwise it stays the empty
            // string set above.
            if (!TextUtils.isEmpty(voiceResult.getDuerResult())) {
                JSONObject jsonObject1 = new JSONObject(voiceResult.getDuerResult());
                if (jsonObject1.optString("logid") != null) {
                    logInfo.setMesgLogId(jsonObject1.optString("logid"));
                }
            }
            jsonObject.put("logid", logInfo.getMesgLogId());
            jsonObject.put("speechid", logInfo.getSpeechId());
            jsonObject.put("vad_time", "");
            // For example, an ASR start of 1000 ms and an end of 1450 ms give 450. If either
            // timestamp was never set, the raw difference is sent.
            jsonObject.put("asr_time", (logInfo.getmAsrTimeEnd() - logInfo.getmAsrTimeStart()));
            jsonObject.put("duer_server_time", logInfo.getmDuerServerTime());
            if (curVoiceParam != null) {
                if (curVoiceParam.getVoiceMode() == VOICEMODE.AUTO_REC) {
                    jsonObject.put("asr_type", "1");/*:语音识别方式      1:自动说话检测,2:按住说话*/
                    jsonObject.put("vad_tpye", "1");/*:说话结束检测方式   1:asr检测,2:按住释放*/
                } else if (curVoiceParam.getVoiceMode() == VOICEMODE.TOUCH) {
                    jsonObject.put("asr_type", "2");
                    jsonObject.put("vad_tpye", "2");
                }
            }
            // A missing end time gives a negative difference, which is replaced by 0.
            if ((logInfo.getmDuerClientTimeEnd() - logInfo.getmDuerClientTimeStart()) > 0)
                jsonObject.put("duer_client_time", (logInfo.getmDuerClientTimeEnd() - logInfo.getmDuerClientTimeStart()));
            else
                jsonObject.put("duer_client_time", 0);
            VoiceStatisticsUtil.uploadLog4001(DuerSDKImpl.getInstance().getmContext(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps a dialog reply as a DUER_RESULT with zeroed error fields. It returns null for an empty
     * reply, and callers use null to mean that no reply is available yet.
     */
    public VoiceInterface.VoiceResult receivedDumiResult(String duerResultStr, String speakText, String voiceSn) {//收到返回的Result时候的数据
        if (TextUtils.isEmpty(duerResultStr))
            return null;
        Log.i("MYLOG", "接收到dumi返回消息:" + "speekText: " + speakText + "  duerResult:" + duerResultStr);
        VoiceInterface.VoiceResult result = new VoiceInterface.VoiceResult();
        result.setStatus(VoiceInterface.VoiceState.DUER_RESULT);
        result.setDuerResult(duerResultStr);
        result.setSpeakText(speakText);
        result.setSpeechId(voiceSn);
        result.setVolume(0);
        result.setErrorCode(0);
        result.setSubErrorCode(0);
        result.setErrorDesc("");
        return result;
    }


    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Cancelling clears the queued audio first; a failure there does not stop the cancel call. The
     * timing record is then reset so the next session starts clean.
     */
    @Override
    public void cancelRecognition(Context context) {
        try {
            Log.i(TAG_TIME, "cancelRecognition :" + System.currentTimeMillis());
            VoiceAudioManager.getInstance().clearStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VoiceRecognitionManager.getInstance().cancelVoiceReco();
        if (logInfo != null) {
            logInfo.reSetInfo();
        }
    }

    /**
     * Tells the manager the touch input has finished and resets the timing record. Recognition
     * events may still arrive after this call.
     */
    @Override
    public void recognitionFinish(Context context) {
        Log.i(TAG_TIME, "recognitionFinish :" + System.currentTimeMillis());
        VoiceRecognitionManager.getInstance().speakTouchFinish();
        if (logInfo != null) {
            logInfo.reSetInfo();
        }
    }

    //读取自定义词典之后进行重新加载  HashMap<String,JSONArray>   String:词典的字段  json:word
    @Override
    public void reloadOfflineEngine(Context context, HashMap<String, JSONArray> customData) {
        // The offline engine is unloaded before reloading, so the new slot data replaces the old.
        // With null customData an empty JSON object is passed and the built-in lists are not sent
        // either. The event listener is registered here too, in case startRecognition has not run
        // yet.
        try {
            VoiceRecognitionManager.getInstance().uninstallLoadOffline(NETWORKMODE.NETWORKMODE_OFFLINE);
            JSONObject jsonObject = new JSONObject();
            if (customData != null) {
                try {
                    jsonObject = assembleOfflineReLoadParam(context, customData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mEventManagerListener == null) {
                mEventManagerListener = new WebViewAsrEventManagerListener();
                VoiceRecognitionManager.getInstance().registerEventManagerListener(context, mEventManagerListener);
            }
            VoiceRecognitionManager.getInstance().startLoadOffline(context, NETWORKMODE.NETWORKMODE_OFFLINE, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects the slot vocabulary for the offline engine: five built-in lists (contacts, songs,
     * singers, playlists, apps), then the caller's entries. Any failure returns whatever has been
     * filled so far.
     */
    private JSONObject assembleOfflineReLoadParam(Context context, HashMap<String, JSONArray> customData) {
        JSONObject jsonObject = new JSONObject();

        try {

            //通讯录
            jsonObject.put("contactname", DuerSDKImpl.getOfflinemsg().getOfflineContactJsonArray(context));

            //歌曲名
            jsonObject.put("songname", DuerSDKImpl.getOfflinemsg().getOfflineSongJsonArray(context));

            //歌手
            jsonObject.put("singername", DuerSDKImpl.getOfflinemsg().getOfflineSingerJsonArray(context));

            //播放列表
            jsonObject.put("playlist", DuerSDKImpl.getOfflinemsg().getOfflinePlayJsonArray(context));

            //应用名
            jsonObject.put("appname", DuerSDKImpl.getOfflinemsg().getOfflineAppJsonArray(context));

            // Custom entries are put after the built-in ones, so a custom key such as "songname"
            // replaces the built-in list. Entries with a null key or value are skipped but still
            // logged.
            for (Map.Entry<String, JSONArray> entry : customData.entrySet()) {
                String name = entry.getKey();
                JSONArray value = entry.getValue();
                if (name != null && value != null) {
                    jsonObject.put(name, value);
                }
                AppLogger.w(TAG, "slot:name=" + name + " value=" + (value != null ? value : "null"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Replaces any earlier wake-up registration: the old engine wrapper is unregistered before a
     * new one is registered. Returns false without changes when either argument is null.
     */
    @Override
    public boolean registerWpEventManagerListener(Context context, VoiceInterface.IWakeUpEventListener wakeUpEventListener) {
        if (context != null && wakeUpEventListener != null) {
            if (this.wakeUpEventListener != null) {
                this.wakeUpEventListener = null;
            }
            this.wakeUpEventListener = wakeUpEventListener;

            if (speechWakeUpEventListener != null) {
                VoiceRecognitionManager.getInstance().unRegisterWpEventManagerListener(speechWakeUpEventListener);
                speechWakeUpEventListener = null;
            }
            // The wrapper reads wakeUpEventListener at event time, so clearing the field stops
            // forwarding without unregistering. Exceptions thrown by the caller's listener are
            // caught here and do not reach the engine.
            speechWakeUpEventListener = new EventListener() {
                @Override
                public void onEvent(String name, String params, byte[] data, int offset, int length) {
                    if (VoiceImpl.this.wakeUpEventListener != null) {
                        try {
                            VoiceImpl.this.wakeUpEventListener.onEvent(name, params, data, offset, length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            VoiceRecognitionManager.getInstance().registerWpEventManagerListener(context, speechWakeUpEventListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument is only checked for null; it is not compared with the registered listener, so
     * any non-null value clears the current registration. The wrapper field keeps its reference
     * after it is unregistered.
     */
    @Override
    public boolean unRegisterWpEventManagerListener(VoiceInterface.IWakeUpEventListener wakeUpEventListener) {
        if (wakeUpEventListener == null) {
            return false;
        } else {
            this.wakeUpEventListener = null;
            if (speechWakeUpEventListener != null) {
                VoiceRecognitionManager.getInstance().unRegisterWpEventManagerListener(speechWakeUpEventListener);
            }
            return true;
        }
    }

    /**
     * Only a null context is rejected; otherwise it returns true whatever the manager does.
     */
    @Override
    public boolean startWakeUp(Context context, VoiceParam vp) {
        if (context == null)
            return false;
        else {
            VoiceRecognitionManager.getInstance().startWakeUp(context, vp);
            return true;
        }
    }

    /**
     * The wake-up audio queue is cleared before stopping, and a failure there does not block the
     * stop. Always returns true.
     */
    @Override
    public boolean stopWakeUp() {
        try {
            VoiceWakeManager.getInstance().clearStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VoiceRecognitionManager.getInstance().stopWakeUp();
        return true;
    }

    /**
     * Releases the engine listener and the caller's listener. Later engine events reach no caller,
     * and the next startRecognition registers a new listener.
     */
    @Override
    public void destory() {
        //释放识别事件监听
        VoiceRecognitionManager.getInstance().destoryEventManager(mEventManagerListener);
        mEventManagerListener = null;
        eventStartListener = null;
    }

    /**
     * Passes caller audio straight to the manager and returns its result; the log shows the whole
     * array length, not len.
     */
    @Override
    public boolean writeAudioByte(byte[] data, int offset, int len) {
        AppLogger.w(TAG_PCM, "external write audio pcm, length:" + data.length);
        return VoiceRecognitionManager.getInstance().writeAudioByte(data, offset, len);
    }

    /**
     * Starts one recognition session. All failures are caught and logged, so the caller receives
     * no error event from this method itself.
     */
    @Override
    public void startRecognition(Context context, VoiceParam vp, VoiceInterface.IVoiceEventListener eventStartListener) {
        try {
            if (vp == null) {
                vp = new VoiceParam();
            }
            curVoiceParam = vp;
            logInfo.reSetInfo();
            AppLogger.w(TAG, "startRecognition-1:" + System.currentTimeMillis());
            //重置日志序号
            isLogDumiTimeIndex = 0;
            //创建事件处理类即可
            if (mEventManagerListener == null) {
                mEventManagerListener = new WebViewAsrEventManagerListener();
                VoiceRecognitionManager.getInstance().registerEventManagerListener(context, mEventManagerListener);
            }

            // Endpoint detection defaults to "touch"; only AUTO_REC switches it to "model-vad".
            String vad_cloud = "touch";
            if (vp.getVoiceMode() != null) {
                switch (vp.getVoiceMode()) {
                    case AUTO_REC:
                        vad_cloud = "model-vad";
                        break;
                    default:
                        break;
                }
            }
            AppLogger.w(TAG_TIME, "start_asr_engine:" + System.currentTimeMillis());
            // The listener is stored before the engine starts, so the first engine events already
            // reach the caller.
            this.eventStartListener = eventStartListener;
            VoiceRecognitionManager.getInstance().startVoiceReco(context, vad_cloud, vp.getKeyworld(), vp);
            DuerSDKImpl.getMessage().clearDeviceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes wake-up audio to the manager and returns its result.
     */
    @Override
    public boolean writeWakeByte(byte[] data, int offset, int len) {
        AppLogger.w(TAG_PCM, "external write wake pcm, length:" + data.length);
        return VoiceRecognitionManager.getInstance().writeWakeByte(data, offset, len);
    }

    /**
     * Sends a confirmation for a reply already received during recognition, using its session_id
     * and logid and the recognition serial number. The send status is only logged, and any
     * returned content is ignored.
     */
    private void sendConfirmMsg(final String session_id, final String logid, final String voicesn) {
        SendMessageData data = new SendMessageData();
        data.setQueryType("0");
        HashMap<String, Object> hms = new HashMap<String, Object>();
        hms.put("ais_switch", 1);
        hms.put("mod", 2);
        hms.put("session_id", session_id);
        hms.put("logid", logid);
        hms.put("sn", voicesn);
        data.setExtraParamMap(hms);

        DuerSDKImpl.getMessage().sendMessage(data,
                new ISendMessageFinishListener() {
                    @Override
                    public void messageSendStatus(MSG_SENDSTATUS status,
                                                  DuerMessage duerMessage, JSONObject errorJson) {

                        AppLogger.w("VoiceImpl", "sendConfirmMsg:status="
                                + status
                                + " errorJson="
                                + (errorJson != null ? errorJson.toString()
                                : "null"));
                    }
                }, new IReceiveMessageContentListener() {
                    @Override
                    public void messageContentReceive(String result) {
                    }
                }
        );
    }

    /**
     * Used when no confirmed reply was gathered: the recognized text is sent as a normal query.
     * voiceResult is completed from the reply, or sent without a dialog reply if sending fails.
     */
    private void sendMsgWhenNoConfirm(final String voiceSn, final VoiceResult voiceResult, final long logT1) {
        SendMessageData data = new SendMessageData();
        data.setQueryType("0");
        HashMap<String, Object> hms = new HashMap<String, Object>();
        data.setQuery(voiceResult.getSpeakText());
        data.setExtraParamMap(hms);

        DuerSDKImpl.getMessage().sendMessage(data,
                new ISendMessageFinishListener() {
                    @Override
                    public void messageSendStatus(MSG_SENDSTATUS status,
                                                  DuerMessage duerMessage, JSONObject errorJson) {
                        // The 4001 statistic is uploaded on every status callback, and voiceResult
                        // is delivered here only on send failure. Success is delivered by
                        // messageContentReceive below.
                        try {

                            AppLogger.w("VoiceImpl", "sendConfirmMsg:status="
                                    + status
                                    + " errorJson="
                                    + (errorJson != null ? errorJson.toString()
                                    : "null"));

                            AppLogger.w(TAG, "countidtime: " + (System.currentTimeMillis() - logT1));
                            //发送失败时直接回调语音结果
                            if (status == MSG_SENDSTATUS.MSG_SENDFAILURE) {
                                eventStartListener.onVoiceEvent(voiceResult);
                            }
                            uploadLog112(voiceSn, voiceResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new IReceiveMessageContentListener() {
                    @Override
                    public void messageContentReceive(String receiveMessage) {
                        AppLogger.w("VoiceImpl", "sendConfirmMsg: " + "messageReceive="
                                + receiveMessage);
                        // The received reply fills the same voiceResult object already prepared as
                        // FINISH before it is delivered.
                        voiceResult.setDuerResult(receiveMessage);
                        if (eventStartListener != null) {
                            eventStartListener.onVoiceEvent(voiceResult);
                        }

                    }
                }
        );
    }


}
