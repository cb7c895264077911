/*
 * Carries four optional host callbacks (storage, debug log, async executor, device info) from a
 * Builder to FingerPrintDelegate.setFpConfig, which reads them through the getters. Callers chain
 * Builder setters, then call build(), which copies the builder's current references into a new
 * FpConfigure. Any callback never set stays null, and setFpConfig skips each null one it reads.
 */
package com.velreren.security.fingerprint.wrapper;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

import keep.KeepAnnotation;

/**
 * fp的配置信息
 */
@KeepAnnotation
public class FpConfigure {

    /**
     * fp的sp缓存的实现类
     */
    public IFingerPrintSp fingerPrintSp;
    /**
     * fp请求指纹的日志实现
     */
    public IFingerPrintDebugLog fingerPrintLog;
    /**
     * fp的异步请求
     */
    public IFingerPrintAsyncPost asyncPost;

    /**
     * fp的设备信息
     */
    public IFingerPrintInfo deviceInfo;

    /**
     * Copies references at build time, so later Builder calls do not change an FpConfigure already
     * built, though both share the same callback objects.
     */
    public FpConfigure(Builder builder) {
        this.asyncPost = builder.asyncPost;
        this.fingerPrintSp = builder.fingerPrintSp;
        this.fingerPrintLog = builder.fingerPrintLog;
        this.deviceInfo = builder.deviceInfo;
    }

    public IFingerPrintSp getFingerPrintSp() {
        return fingerPrintSp;
    }

    public IFingerPrintDebugLog getFingerPrintLog() {
        return fingerPrintLog;
    }

    public IFingerPrintAsyncPost getAsyncPost() {
        return asyncPost;
    }

    public IFingerPrintInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Each setter stores its argument, null included, and returns this, so calls chain and a later
     * call for the same part overwrites the earlier one.
     */
    @KeepAnnotation
    public static final class Builder {

        /**
         * fp的sp缓存的实现类
         */
        public IFingerPrintSp fingerPrintSp;
        /**
         * fp请求指纹的日志实现
         */
        public IFingerPrintDebugLog fingerPrintLog;
        /**
         * fp的异步请求
         */
        public IFingerPrintAsyncPost asyncPost;

        /**
         * fp的设备信息
         */
        public IFingerPrintInfo deviceInfo;

        public Builder() {
        }

        /**
         * May be called repeatedly; each call yields a separate FpConfigure reflecting the
         * builder's state at that moment.
         */
        public FpConfigure build() {
            return new FpConfigure(this);
        }

        public Builder fingerPrintSp(IFingerPrintSp fingerPrintSp) {
            this.fingerPrintSp = fingerPrintSp;
            return this;
        }

        /**
         * 请求指纹的日志
         */
        public Builder fingerPrintLog(IFingerPrintDebugLog fingerPrintLog) {
            this.fingerPrintLog = fingerPrintLog;
            return this;
        }

        /**
         * 异步请求
         */
        public Builder asyncPost(IFingerPrintAsyncPost asyncPost) {
            this.asyncPost = asyncPost;
            return this;
        }

        /**
         * 设备信息的获取
         */
        public Builder fpDeviceInfo(IFingerPrintInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }
    }
}
