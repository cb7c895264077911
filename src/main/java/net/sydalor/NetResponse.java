/*
 * Immutable result of a network request, assembled through the nested Builder. Callers chain
 * setters for status code, message, error code, exception and headers, then call build(), which
 * copies each builder field into the final fields. isSuccess() classifies the result by status
 * code alone.
 */
package net.sydalor;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.v2.net.Request;

public class NetResponse<T> {

    public final Request request;
    public final int statusCode;
    public final String message;
    public final Map<String,String> headers;
    public final String errorCode;
    public final T data;
    public final Throwable exception;


    /**
     * True only for 2xx codes: 200 and 299 pass, 300 fails, and an unset status code of 0 fails.
     */
    public boolean isSuccess(){
        return statusCode>=200&&statusCode<300;
    }

    private NetResponse(Builder<T> builder){
        this.request=builder.request;
        this.statusCode=builder.statusCode;
        this.message=builder.message;
        // The response keeps the builder's own map, not a copy, so headers added to the builder
        // afterwards show up here too.
        this.headers=builder.headers;
        this.errorCode=builder.errorCode;
        this.data=builder.data;
        this.exception=builder.exception;
    }

    public static class Builder<T>{
        private Request request;
        private int statusCode;
        private String message;
        private Map<String,String> headers=new HashMap<>();
        private String errorCode;
        private T data;
        private Throwable exception;
        public Builder<T> setErrorCode(String errorCode){
            this.errorCode=errorCode;
            return this;
        }
        public NetResponse<T> build(){
            return new NetResponse<T>(this);
        }
        public Builder<T> setStatusCode(int statusCode){
            this.statusCode=statusCode;
            return this;
        }
        public Builder<T> setException(Throwable exception){
            this.exception=exception;
            return this;
        }
        public Builder<T> addHeader(String key,String value){
            this.headers.put(key,value);
            return this;
        }
        public Builder<T> setMessage(String message){
            this.message=message;
            return this;
        }
    }


}
