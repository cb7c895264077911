/*
 * Forwards business exceptions to a single static monitor chosen with setMonitor. Until a monitor
 * is set, or after it is set to null, reports are silently dropped.
 */
package org.velreren.video.module.utils;

import keep.KeepAnnotation;

/**
 * APM
 */
@KeepAnnotation
public final class APMUtils {

    @KeepAnnotation
    public interface IMonitor{
        /**
         * 上报APM
         * @param throwable 异常
         * @param businessType 业务类型
         */
        void reportBizException(Throwable throwable, String businessType);
    }

    private static IMonitor sMonitor;

    private APMUtils(){}

    public static void setMonitor(IMonitor monitor){
        sMonitor = monitor;
    }


    /**
     * 上报业务异常
     *
     * @param throwable
     * @param businessType
     */
    public static void reportBizException(Throwable throwable, String businessType){
        // Reads the field once into a local, so the null check and the call use the same monitor
        // even if setMonitor runs in between.
        IMonitor monitor = sMonitor;
        if(monitor != null){
            monitor.reportBizException(throwable, businessType);
        }
    }

}
