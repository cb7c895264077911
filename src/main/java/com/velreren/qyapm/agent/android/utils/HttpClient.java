/*
 * Sends simple HTTP requests with HttpURLConnection, either on the calling thread or through
 * ClubRequestCallback with the same four arguments. For a request with a body, it checks three
 * things: the agent has started, its network-flow switches are on, and the URL matches a whitelist
 * pattern. When all hold, it estimates the request size before sending and records it in FlowCache
 * under that pattern. The response is opened but not read, and the connection is disconnected in a
 * finally block.
 */
package com.velreren.qyapm.agent.android.utils;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.networkflow.FlowCache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClient {

    private static HttpClient instance = new HttpClient();
    private static Object lock = new Object();

    /**
     * The instance is created eagerly; the lock only serializes calls to init, which does nothing.
     */
    public static HttpClient getInstance() {
        synchronized (lock) {
            if (instance != null) {
                instance.init();
            }
        }
        return instance;
    }

    private void init() {

    }

    private String matchWhiteList(String urlName) {
        if (!QyApm.isStarted() || !QyApm.isQyapmSwitch() || !QyApm.isNetworkFlowSwitch()) {
            return null;
        }

        String pattern = null;
        boolean match = false;
        Pattern p = null;
        Iterator<Pattern> it = QyApm.getNetworkFlowWhiteList().iterator();

        while (it.hasNext()) {
            p = it.next();
            Matcher m = p.matcher(urlName);
            if (m.find()) {
                match = true;
                pattern = p.pattern();
                break;
            }
        }

        return (match && pattern != null) ? pattern : null;
    }

    /**
     * 统计请求大小
     * @param bodysize body字节数
     */
    private long estimateRequestSize(String urlName, HttpURLConnection conn, int bodysize) {
        //Request    request-line = Method SP Request-URI
        long len = conn.getRequestMethod().length() + " ".length() + urlName.length();

        //Request     prop   name: value + CRLF
        Map<String, List<String>> propertiesMap = conn.getRequestProperties();

        // Each value of each header counts as name + ": " + value + newline. Example: with
        // Content-Type: application/x-www-form-urlencoded as the only header, a POST to a
        // 20-character URL with a 10-byte body gives 4+1+20 = 25, plus 12+2+33+1 = 48, plus 10,
        // for 83.
        for (Map.Entry<String, List<String>> entry : propertiesMap.entrySet()) {
            List<String> values = null;

            if (entry == null || entry.getKey() == null || (values = entry.getValue()) == null) {
                continue;
            }

            for (String value : values) {
                if (value != null) {
                    len += entry.getKey().length() + ": ".length() + value.length() + "\n".length();
                }
            }
        }

        //Request   body data
        len += bodysize;

        return len;
    }


    public void sendSyncRequest(String postUrl, String method, String body, HashMap<String, String> header) {
        // Runs the request on the calling thread, so it must not be called on the Android main
        // thread.
        sendRequest(postUrl, method, body, header);
    }


    public void sendASyncRequest(String postUrl, String method, String body, HashMap<String, String> header) {
        if (postUrl != null) {
            ClubRequestCallback callback = new ClubRequestCallback(this);
            callback.execute(postUrl, method, body, header);
        }
    }


    /**
     * params are, in order, the URL, the method (null means GET), the body and the header map,
     * each cast to its expected type.
     */
    private void sendRequest(Object... params) {
        HttpURLConnection conn = null;

        try {
            URL url = new URL((String)params[0]);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod((String) params[1] == null ? "GET" : (String) params[1]);

            HashMap<String, String> headers = (HashMap<String, String>)params[3];
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            String postData = (String)params[2];
            if (postData != null) {
                byte[] postDataLength = postData.getBytes("UTF-8");
                if (postDataLength != null) {
                    // These fixed headers are set after the caller's headers, so they replace any
                    // caller values with the same names.
                    conn.setRequestProperty("User-Agent", "HttpURLConnection");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", String.valueOf(postDataLength.length));

                    conn.setDoOutput(true);
                    conn.setUseCaches(false);

                    long originReqLen = 0;
                    // The size is estimated here because request properties can only be read
                    // before the connection is made, and getOutputStream makes it next.
                    String origPattern = matchWhiteList((String)params[0]);
                    if (origPattern != null) {
                        originReqLen = estimateRequestSize((String)params[0], conn, postDataLength.length);
                    }

                    // send a body
                    conn.getOutputStream().write(postDataLength);
                    // Opening the input stream sends the request and waits for the response
                    // status. A 4xx or 5xx status makes it throw an IOException, which is caught
                    // below, so no flow is recorded in that case.
                    conn.getInputStream();

                    //Network flow statistics
                    if (origPattern != null && originReqLen > 0) {
                        AgentLog.debug("[HttpClient]: flow cache add: " + origPattern + ", len: " + Long.toString(originReqLen));
                        FlowCache.getInstance().add(System.currentTimeMillis(), origPattern, originReqLen);
                    }
                }
            } else {
                conn.getInputStream();
            }

        } catch (MalformedURLException e) {
            AgentLog.debug("[HttpClient]: sendAsyncRequest():" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            AgentLog.debug("[HttpClient]: sendAsyncRequest():" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }


    public void sendASyncPostRequest(String urlName, String postData, HashMap<String, String> header) {
        sendASyncRequest(urlName, "POST", postData, header);
    }
}
