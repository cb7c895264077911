/*
 * Blocking client that sends one request on the calling thread, returns the result string and
 * keeps a failure category that getErroType returns.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.io.IOException;

public class HttpSyncClient extends HttpBaseClient {
    String result = null;
    private HttpErrorType errorType = null;

    public HttpErrorType getErroType() {
        return errorType;
    }

    /**
     * Constructed with a reference to this client.
     */
    private IRequestListener listener = new SyncRequestListener(this);

    public HttpSyncClient() {

    }
    
    
    /**
     * Logs the throwable when present and keeps errorType for getErroType; always returns null.
     */
    public String onSyncRequestFailed(Throwable error, HttpErrorType errorType){
    		LogUtils.logd("errorType = " + errorType);
    		if(error != null) LogUtils.loge(error.toString());
    		this.errorType = errorType;
    		return null;
    }
    
    public String sendRequest(RequestParams requestParams){

        // requestParams must not be null, because checkParams is called on it before anything is
        // sent.
        requestParams.checkParams();
        
        
        try {
            sendSyncRequest(requestParams, listener);
        } catch (IOException e) {
        		e.printStackTrace();
        		LogUtils.logd("send sync request IOExcepiton");
        		// An IOException from execute reaches the same listener as response failures,
        		// tagged ERROR_SERVICE_EXCEPTION.
        		listener.onFailure(e, HttpErrorType.ERROR_SERVICE_EXCEPTION, requestParams);
        }

        // Returns whatever result holds after the listener has run.
        return result;
    }
    
}
