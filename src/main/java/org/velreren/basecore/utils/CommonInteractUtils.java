/*
 * Holds one static error reporter, set through setCommonInteract, and forwards business error
 * reports to it; reports made before a reporter is set, or after it is set to null, are silently
 * dropped.
 */
package org.velreren.basecore.utils;

public class CommonInteractUtils {
    private static ICommonInteract commonInteract;

    public static void setCommonInteract(ICommonInteract commonInteract) {
        CommonInteractUtils.commonInteract = commonInteract;
    }

    public static void reportBizError(Throwable throwable, String promuleId, String tag, String detailInfo, String errorCode) {
        if(commonInteract != null) {
            commonInteract.reportBizError(throwable, promuleId, tag, detailInfo, errorCode);
        }
    }

    public interface ICommonInteract {
        void reportBizError(Throwable throwable, String promuleId,  String tag, String detailInfo, String errorCode);
    }
}
