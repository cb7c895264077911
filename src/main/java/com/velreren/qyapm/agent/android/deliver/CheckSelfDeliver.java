/*
 * Reports a self-check result. send gates the report on the debug flag, or else on the check-self
 * switches and sampling rate. It then folds the hash list into one key, wraps the failed files and
 * that key in a CheckSelfModel, and posts the JSON built by buildJsonCheckSelf through
 * DoPostQuiet.
 */
package com.velreren.qyapm.agent.android.deliver;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.model.CheckSelfModel;
import com.velreren.qyapm.agent.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckSelfDeliver extends Deliver {

    /**
     * Shared by every call to send for the sampling draw.
     */
    private static Random random = new Random();

    protected static String buildJsonCheckSelf(CheckSelfModel model) throws JSONException, UnsupportedEncodingException {
        JSONObject root = buildJsonBase(model);
        root.put("crpo", model.getMainPlugin());
        root.put("plg", model.getPluginName());
        root.put("plgv", model.getPluginVersion());
        root.put("pkey", model.getPackageKey());
        // The list's toString form is what gets encoded, so files a and b travel as the encoded
        // text of "[a, b]".
        root.put("mfs", URLEncoder.encode(model.getModifiedFiles().toString(), "UTF-8"));

        JSONArray array = new JSONArray();
        array.put(root);

        return array.toString();
    }

    public static void send(ArrayList<String> failedFiles, ArrayList<String> hashList) {
        try {
            // Debug mode skips every check. Otherwise, with base 100 and rate 5, nextInt yields 0
            // to 99 and only draws 0 to 4 pass, which is about one report in twenty. A rate of 0
            // stops the chain before nextInt is called.
            if (QyApm.isDebug() || (QyApm.isStarted()
                    && QyApm.isQyapmSwitch() && QyApm.isCheckSelfSwitch()
                    && QyApm.getCheckSelfPostSamplingRate() != 0
                    && random.nextInt(QyApm.getCheckSelfPostSamplingRateBase())
                        < QyApm.getCheckSelfPostSamplingRate())) {
                StringBuilder hashBuilder = new StringBuilder();

                Iterator<String> it= hashList.iterator();
                while (it.hasNext()) {
                    // Each hash gets a trailing dash, so hashes x and y join as "x-y-" before
                    // being digested into pkey.
                    hashBuilder.append(it.next() + "-");
                }

                String pkey = StringUtils.getMD5(hashBuilder.toString());

                CheckSelfModel model = new CheckSelfModel(failedFiles, pkey);
                String content = buildJsonCheckSelf(model);
                DoPostQuiet(QyApm.getPingbackProto() + "://pingback.example/v5/mbd/cks", content);
            }
        } catch (Exception e){

        }
    }
}
