/*
 * Holds the share module's delegates (image loader, debug log, toast, pingback) and its platform
 * keys, Sina redirect URL and Sina scope. Values are collected through the nested Builder's
 * chained setters and copied into a new instance by build(). The class has no setters, so changing
 * a value means building a new instance. Any field never set on the builder stays null, and the
 * getters return it as is.
 */
package com.velreren.share;

import com.velreren.share.delegate.IDebuglog;
import com.velreren.share.delegate.IImageLoader;
import com.velreren.share.delegate.IToast;
import com.velreren.share.deliver.IPingback;

public class ShareConfigure {

    private IImageLoader imageLoader;
    private IDebuglog debugLog;
    private IToast toast;
    private IPingback pingback;
    private String qqKey;
    private String weChatKey;
    private String sinaKey;
    private String sinaRedirectUrl;
    private String sinaScope;

    /**
     * Reads the builder's fields directly, so changes made to the same builder after build() do
     * not reach this instance.
     */
    public ShareConfigure(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.debugLog = builder.debugLog;
        this.toast = builder.toast;
        this.pingback = builder.pingback;
        this.qqKey = builder.qqKey;
        this.weChatKey = builder.weChatKey;
        this.sinaKey = builder.sinaKey;
        this.sinaRedirectUrl = builder.sinaRedirectUrl;
        this.sinaScope = builder.sinaScope;
    }

    public IDebuglog getDebugLog() {
        return debugLog;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public IToast getToast() {
        return toast;
    }

    public String getQQKey() {
		return qqKey;
	}
    
    public String getWechatKey() {
		return weChatKey;
	}
    
    public String getSinaKey() {
		return sinaKey;
	}

	/**
	 * Returns the value passed to Builder.sinaRredirectUrl, or null if it was never set.
	 */
	public String getSinaRredirectUrl() {
		return sinaRedirectUrl;
	}
	
	public String getSinaScope() {
		return sinaScope;
	}

    public IPingback getPingback() {
        return pingback;
    }

    /**
     * Each setter stores its argument and returns the same builder so calls can be chained.
     * Calling a setter twice keeps the last value. No setter rejects null.
     */
    public static class Builder {
        private IImageLoader imageLoader;
        private IDebuglog debugLog;
        private IToast toast;
        private IPingback pingback;
        private String qqKey;
        private String weChatKey;
        private String sinaKey;
        private String sinaRedirectUrl;
        private String sinaScope;

        public Builder qqKey(String qqKey) {
            this.qqKey = qqKey;
            return this;
        }
        
        public Builder weChatKey(String weChatKey) {
            this.weChatKey = weChatKey;
            return this;
        }
        
        public Builder sinaKey(String sinaKey) {
            this.sinaKey = sinaKey;
            return this;
        }
        
        public Builder sinaRredirectUrl(String sinaRedirectUrl) {
            this.sinaRedirectUrl = sinaRedirectUrl;
            return this;
        }
        
        public Builder sinaScope(String sinaScope) {
            this.sinaScope = sinaScope;
            return this;
        }
        
        public Builder imageLoader(IImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder toast(IToast toast) {
            this.toast = toast;
            return this;
        }

        public Builder pingback(IPingback pingback) {
            this.pingback = pingback;
            return this;
        }

        /**
         * Stores the IDebuglog under the name debug; it is read back through getDebugLog().
         */
        public Builder debug(IDebuglog debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        /**
         * Each call creates a separate instance from the builder's current values, so one builder
         * can produce several configurations.
         */
        public ShareConfigure build() {
            return new ShareConfigure(this);
        }
    }

}
