/*
 * Sends an HTTP license request built from settings stored by the setters and returns either the
 * response body or a two-byte error code. The constructor runs ResetAll, which restores POST, 5000
 * ms connect and read timeouts and three retries. Callers then set the server, headers, body and
 * timeouts before calling RequestLicense. Only timeouts while connecting or writing the body are
 * retried, and toByteArray reads a 200 response into memory.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class DrmLicenseHandler {

    private static String TAG = "hw_drm";
    private InputStream inputStream;
    private String license_server;
    private int  conn_timeout;
    private int  read_timeout;
    private String RequestMethod;
    private Map<String,String> requestProperties;
    private byte[] provisionparam;
    private byte[] httpBody;
    private int retryNum;

    /**
     * These error codes are returned by RequestLicense in place of an HTTP status. Each one is
     * below 100, so it cannot clash with a real status code.
     */
    private int UNCONNECTED_SERVER = 90;
    private int REQUEST_LICENSE_FAILED = 91;
    private int CONNECTED_SERVER_TIMEOUT = 92;
    private int GETRESPONSE_CODE_FAILED = 93;
    private int CONNECTED_SERVER_IOEXCEPTION = 94;
 
    public DrmLicenseHandler(){
        ResetAll();
    }
    
    private void closeConnectionQuietly(HttpURLConnection urlConnection) {
        if (urlConnection != null) {
          try {
            urlConnection.disconnect();
          } catch (Exception e) {
            Log.e("TAG", "Unexpected error while disconnecting", e);
          }
        }
    }
    
    /**
     * Returns the whole response body when the server answers with exactly 200. Otherwise it
     * returns two bytes holding the code big-endian; for example, status 404 becomes 0x01 and
     * 0x94. A malformed URL, an IO error, a failed status read or a non-200 status ends the loop
     * at once.
     */
    public byte[] RequestLicense(){
	
        HttpURLConnection connection = null;
	    URL url=null;
        byte[] returnValue = new byte[2];
        int keepRetryCount = 0;
		int returncode = 200, responseCode=200;
		
        do {
	        try {
		        // The URL is rebuilt on each attempt. A malformed license_server returns
		        // UNCONNECTED_SERVER without a retry.
		        url = new URL(license_server); 
	        }       
            catch (MalformedURLException e) {
			    e.printStackTrace();
			    returncode = UNCONNECTED_SERVER;
                Log.i(TAG, "requestLicense failed new URL");
			    break;
            }
		
            boolean time_out_error = false;
            try {
                connection = null;
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(conn_timeout);
                connection.setReadTimeout(read_timeout);
                if(requestProperties != null)
                    for (Map.Entry<String, String> header : requestProperties.entrySet())
                        connection.setRequestProperty(header.getKey(), header.getValue());
                connection.setRequestMethod(RequestMethod);
                connection.setDoOutput(httpBody != null);

                if(httpBody != null) {
                    // The fixed length has to be set before connect. It lets the body stream
                    // without buffering and sends a Content-Length header.
                    connection.setFixedLengthStreamingMode(httpBody.length);
                    connection.connect();
                    OutputStream os = connection.getOutputStream();
                    os.write(httpBody);
                    os.close();
                }
                else
                    connection.connect();
                

            } catch (SocketTimeoutException e) {
                // This catch must stay ahead of the IOException catch: SocketTimeoutException is a
                // subclass, so it would otherwise never reach the retry path.
                e.printStackTrace();
                closeConnectionQuietly(connection);
                time_out_error = true;

            } catch (IOException e) {
                e.printStackTrace();
                returncode = CONNECTED_SERVER_IOEXCEPTION;
                closeConnectionQuietly(connection);
                Log.i(TAG, "requestLicense failed connect");
                break;
            } 
            
            if(time_out_error) {
                Log.w(TAG, "RequestLicense time_out: retryNum = "+retryNum);
                returncode = CONNECTED_SERVER_TIMEOUT;
            }
            else
            {
                try {
                    // A timeout at this point is an IOException, so it maps to
                    // GETRESPONSE_CODE_FAILED and is not retried.
                    responseCode = connection.getResponseCode(); 
                    Log.i(TAG, "connection.getResponseCode responseCode = " + responseCode);
                    String responseMessage = connection.getResponseMessage(); 
                    Log.i(TAG, "RequestLicense connection.getResponseMessage, responseMessage = "+ responseMessage);
                } catch (IOException e) {
                    returncode = GETRESPONSE_CODE_FAILED;
                    Log.i(TAG, "requestLicense failed getResponseCode or getResponseMessage");
                    closeConnectionQuietly(connection);
                    break;
                }
                // Any status other than exactly 200, including other 2xx codes, becomes the result
                // unchanged.
                if (responseCode != 200) 
                {
                    closeConnectionQuietly(connection);
                    returncode = responseCode;
                    break;
                }
                else 
                {
                    try {
                        inputStream = connection.getInputStream();
                        // The finally block still closes the connection and clears inputStream
                        // after this return.
                        return toByteArray(inputStream);                
                    } catch (IOException e) {
                        returncode = REQUEST_LICENSE_FAILED;
                        Log.i(TAG, "requestLicense failed connection.getInputStream");
                        break;
                    } finally {
                        inputStream = null;
                        closeConnectionQuietly(connection);
                    }
                }
            }


            // With retryNum 3 the loop stops when the counter reaches 4. A server that keeps
            // timing out therefore gets four attempts in all, and the result is
            // CONNECTED_SERVER_TIMEOUT.
            keepRetryCount++;
            if(keepRetryCount > retryNum)
                break; 
		
        } while (true);

        if(returncode != 200) {
            returnValue[0] = (byte)(returncode >> 8);
            returnValue[1] = (byte)(returncode);
        }
        Log.i(TAG, "requestLicense response code: " + returncode);
        return returnValue;
    }
    
   public void ResetAll()
    {
        httpBody = null;
        license_server = null;
        requestProperties = null;
        inputStream = null;
        
        RequestMethod = "POST";
        conn_timeout = 5000;
        read_timeout = 5000;
        provisionparam = null;

        retryNum = 3;
    }
   

    /**
     * Any value other than post, in any letter case, selects GET. A null method throws before
     * either branch runs.
     */
    public void setRequestMethod(String method) {
        if (method.equalsIgnoreCase("post")) {
            RequestMethod = "POST";
        } else {
            RequestMethod = "GET";
        }
    }

    /**
     * Stores the URL first. If the URL contains signedRequest, the text after the next '=' is
     * encoded with the platform default charset and decoded as UTF-8. If no '=' follows, indexOf
     * gives -1, so the split index is 0 and the URL is unchanged; an empty tail also leaves it
     * unchanged.
     */
    public void setLicense_server( String url) {

        license_server = url;
        int signedRequestIndex = url.indexOf("signedRequest");
        if (signedRequestIndex != -1) {
            int lengthToEqualSymbol = license_server.indexOf("=", signedRequestIndex)  + 1;
            String signedRequest = license_server.substring(lengthToEqualSymbol);

            if(!signedRequest.isEmpty()){
                license_server = license_server.substring(0, lengthToEqualSymbol);
                license_server += new String(signedRequest.getBytes(), Charset.forName("UTF-8"));
            }
        }
    }

    public void setTimeout(int con_timeout, int read_Timeout)
    {
        conn_timeout = con_timeout;
        read_timeout = read_Timeout; 
    }

    /**
     * Copies the map into a new HashMap, so later changes to the caller's map do not reach the
     * request. A null map throws from putAll.
     */
    public void setRequestProperties(Map<String,String> properties)
    {
        requestProperties = new HashMap<String, String>();
        requestProperties.putAll(properties);
    }

    public void setRequestBody(byte[] body, boolean provisioning)
    {
        httpBody = body;
    }

   /**
    * Reads in 1024-byte chunks until end of stream and returns every byte read. The stream is left
    * open.
    */
   public static byte[] toByteArray(InputStream is) throws IOException {
         byte[] b = new byte[1024];
         int len;
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         while ((len = is.read(b)) != -1) {
             baos.write(b, 0, len);
         }
         return baos.toByteArray();
     }
};
