/*
 * Sends HTTP requests through HttpURLConnection, either on the calling thread or inside an
 * AsyncTask. Every entry point passes a positional array (URL, method, body, headers) to
 * sendRequest, which returns the status code or -1. When a body is sent and the URL matches an
 * ignore pattern from ApmConfig, the request size is estimated. That estimate is recorded in
 * FlowRecordStore only if the status is below 400.
 */
package app.net4;

import android.os.AsyncTask;

import apm.config.ApmConfig;
import flowtimer.FlowRecordStore;
import logging2.Logger2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClient {

    /**
     * Lock held by getInstance around the shared instance.
     */
    private static Object lock = new Object();
    private static HttpClient instance = new HttpClient();

    /**
     * Returns the source text of the first ignore pattern found anywhere in the URL. Returns null
     * when the config is not inited, APM or user tracking is off, or no pattern matches.
     */
    private String findFlowPattern(String urlString) {
        if (!ApmConfig.isInited() || !ApmConfig.isApmEnabled() || !ApmConfig.isUserTrackEnabled()) return null;
        boolean matched = false;
        String matchedPattern = null;
        for (Pattern pattern : ApmConfig.getIgnorePatterns()) {
            Matcher matcher = pattern.matcher(urlString);
            if (matcher.find()) {
                matched = true;
                matchedPattern = pattern.pattern();
                break;
            }
        }
        if (matched && matchedPattern != null) return matchedPattern;
        return null;
    }

    /**
     * Counts characters, not encoded bytes: method length, one space, and URL length. Each
     * non-null header value then adds key length, value length and 3, and the body adds its byte
     * length. Example: GET, a 20-char URL, one header "A" with value "b" and a 10-byte body give
     * 3+1+20+5+10 = 39.
     */
    private long estimateRequestSize(String urlString, HttpURLConnection connection, int bodyLen) {
        long bytes = 0;
        String method = connection.getRequestMethod();
        bytes += method.length();
        bytes++; // space
        bytes += urlString.length();
        Map<String, List<String>> reqProps = connection.getRequestProperties();
        for (Map.Entry<String, List<String>> e : reqProps.entrySet()) {
            if (e != null && e.getKey() != null && e.getValue() != null) {
                List<String> values = e.getValue();
                for (String v : values) {
                    if (v != null) {
                        bytes += e.getKey().length();
                        bytes += v.length();
                        bytes += 2 + 1;
                    }
                }
            }
        }
        bytes += bodyLen;
        return bytes;
    }

    /**
     * Each call runs release on the shared instance under the lock and then returns that same
     * object.
     */
    public static HttpClient getInstance() {
        synchronized (lock) {
            if (instance != null) instance.release();
        }
        return instance;
    }
    
    private void release() {
    }
    
    /**
     * Expects args[0] as the URL, args[1] as the method (null means GET), args[2] as the body or
     * null, and args[3] as a HashMap of headers or null. A wrong type throws inside the try and
     * leaves -1.
     */
    private int sendRequest(Object... args) {
        int statusCode = -1;
        HttpURLConnection connection = null;
        try {
			String urlString = (String)args[0];
            URL url = new URL(urlString);
            connection = (HttpURLConnection)url.openConnection();
            String method = (String)args[1];
            if (method == null) method = "GET";
            connection.setRequestMethod(method);
            
            // Caller headers are set first, so the body headers set below replace any caller
            // values with the same names.
            HashMap<String, String> headers = (HashMap<String, String>)args[3];
            if (headers != null) {
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entity : entries) {
                    connection.setRequestProperty(entity.getKey(), entity.getValue());  
                }
            } 
            
            String params = (String)args[2];            
            // Without a body, no output stream is opened and the request goes out at the
            // getResponseCode call after this block.
            if (params != null) {
            	byte[] dataByte = params.getBytes("UTF-8");
            	if (dataByte != null) {
                  connection.setRequestProperty("User-Agent", "HttpURLConnection");  
                  connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
                  // This is the UTF-8 byte count, which can exceed the char count; for example,
                  // "é" counts as 2.
                  connection.setRequestProperty("Content-Length", String.valueOf(dataByte.length));  
				   connection.setDoOutput(true);
				   connection.setUseCaches(false);
                  // apm: estimate bytes (only for matched ignored APIs)
                  String ignorePattern = findFlowPattern((String)args[0]);
                  long approxBytes = 0;
                  if (ignorePattern != null) {
                     // This must run before getOutputStream, because HttpURLConnection refuses to
                     // return request properties once it is connected.
                     approxBytes = estimateRequestSize((String)args[0], connection, dataByte.length);
                  }
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(dataByte);
                    statusCode = connection.getResponseCode();
                    // The input stream is opened only for statuses below 400, since getInputStream
                    // throws on error statuses. A non-null stream is one of the conditions for
                    // recording the flow estimate.
                    InputStream inputStream = statusCode < 400 ? connection.getInputStream() : null;
                  if (inputStream != null && ignorePattern != null && approxBytes > 0) {
                         Logger2.logError("[HttpClient]: flow cache add: " + ignorePattern + ", len: " + Long.toString(approxBytes));
                         FlowRecordStore.getInstance().record(System.currentTimeMillis(), ignorePattern, approxBytes);
                  }
            	}
            }

            // For the body path this reads the status again without resending. For the no-body
            // path this call sends the request.
            statusCode = connection.getResponseCode();;
            
        } catch (Exception e) {
            Logger2.logError("[HttpClient]: sendAsyncRequest():" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so each connection is released.
            if (connection != null) connection.disconnect();
        }
        
        return statusCode;
    }
    
    /**
     * Blocks the calling thread until the request finishes and discards the status code.
     */
    public void sendSync(String urlString, String method, String params, HashMap<String, String> headers) {
    	sendRequest(urlString, method, params, headers);
    }

    /**
     * A null URL returns without sending anything. The execute arguments are in the order
     * sendRequest reads them from its array.
     */
    public void postAsync(String urlString, String method, String params, HashMap<String, String> headers) {
        if (urlString == null) return;
            new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					sendRequest(params);
					return null;
				}
			}.execute(urlString, method, params, headers);
    }
    
    public void sendPost(String urlString, String params, HashMap<String, String> headers) {
        postAsync(urlString, "POST", params, headers);
    }
    
    /**
     * The callback runs on the AsyncTask background thread, not the caller's thread, and gets -1
     * on failure.
     */
    public void postAsyncWithCallback(String urlString, String method, String params, HashMap<String, String> headers, final Callback2 callback) {
        if (urlString == null) return;
        new AsyncTask<Object, Void, Void>() {
    		@Override
    		protected Void doInBackground(Object... params) {
    			int statusCode = sendRequest(params);
    			if (callback != null) callback.callback(statusCode);
    			return null;
    		}
    	}.execute(urlString, method, params, headers);
    }
    
    public void sendPostWithCallback(String urlString, String params, HashMap<String, String> headers, final Callback2 callback) {
        postAsyncWithCallback(urlString, "POST", params, headers, callback);
    }
    
    /**
     * Receives the status code from sendRequest, or -1 on failure.
     */
    public interface Callback2 {
    	public void callback(int statusCode);
    }
}
