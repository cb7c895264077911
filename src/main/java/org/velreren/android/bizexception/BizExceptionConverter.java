/*
 * Turns a validated ExceptionInfo into a BizThrowable ready to report, or returns null when
 * nothing should be reported. convert rejects null or invalid info. Non-reportable info then takes
 * the simple path: the custom hook, else a QYBizException wrap. Reportable info takes the runtime
 * path: the custom hook, then the shared classifier list, else a QYRuntimeException wrap. A
 * ConvertState made per call is shared by the hooks and findHandler, so a handled null can stop
 * the fallback wrapping.
 */
package org.velreren.android.bizexception;

import java.util.LinkedList;
import java.util.List;

import org.velreren.android.bizexception.classifier.QYBizException;
import org.velreren.android.bizexception.classifier.QYClassCastException;
import org.velreren.android.bizexception.classifier.QYClassNotFoundException;
import org.velreren.android.bizexception.classifier.QYConcurrentException;
import org.velreren.android.bizexception.classifier.QYIllegalStateException;
import org.velreren.android.bizexception.classifier.QYIndexOutofBoundsException;
import org.velreren.android.bizexception.classifier.QYInflateException;
import org.velreren.android.bizexception.classifier.QYNullPointerException;
import org.velreren.android.bizexception.classifier.QYOutOfMemoryError;
import org.velreren.android.bizexception.classifier.QYResourcesException;

public class BizExceptionConverter<T extends ExceptionInfo> {

    /**
     * Per-conversion flag. Once markHandled is called it stays true, telling callers a null result
     * was intended.
     */
    public static class ConvertState {
        private boolean handled = false;

        public void markHandled() {
            handled = true;
        }

        public boolean isHandled() {
            return handled;
        }
    }

    /**
     * Static and shared by every converter instance. Order matters because findHandler returns on
     * the first classifier whose canHandle accepts the info.
     */
    protected static LinkedList<BizExceptionHandler> converter = new LinkedList<>();

    static {
        converter.add(new QYClassCastException.ClassCastClassifier());
        converter.add(new QYClassNotFoundException.ClassNotFoundClassifier());
        converter.add(new QYConcurrentException.ConcurrentClassifier());
        converter.add(new QYIndexOutofBoundsException.IndexOutOfBoundsClassifier());
        converter.add(new QYInflateException.InflateClassifier());
        converter.add(new QYIllegalStateException.IllegalStateClassifier());
        converter.add(new QYNullPointerException.NullPointerClassifier());
        converter.add(new QYOutOfMemoryError.OutOfMemoryClassifier());
        converter.add(new QYResourcesException.ResourcesClassifier());
    }

    private BizThrowable convertSimple(T info) {
        ConvertState status = new ConvertState();
        BizThrowable bizThrowable = convertCustom(info, status);

        // Wraps only when the hook produced nothing and did not mark the state handled; a handled
        // null is returned as null.
        if (bizThrowable == null && !status.isHandled()) {
            bizThrowable = wrapAsBizException(info);
        }
        return bizThrowable;
    }

    private BizThrowable wrapAsBizException(T info) {
        BizThrowable bizThrowable = new QYBizException(info.getThrowable());
        bizThrowable.setBizMessage(info.getMessage());
        return bizThrowable;
    }

    private BizThrowable convertRuntime(T info, ConvertState status) {
        BizThrowable bizThrowable = findHandler(info, converter, status);

        // The status is not checked here, so a silent classifier match, which returns null, still
        // ends in a QYRuntimeException wrap.
        if (bizThrowable == null) {
            Throwable sourceT = info.getThrowable();
            String sourceMsg = info.getMessage();
            bizThrowable = new QYRuntimeException(sourceT);
            bizThrowable.setBizMessage(sourceMsg);
        }
        return bizThrowable;
    }

    /**
     * 选择是否转换运行时异常，默认转换
     */
    private BizThrowable convertWithFlag(T info) {
        ConvertState status = new ConvertState();

        BizThrowable bizThrowable = convertCustomRuntime(info, status);
        if (bizThrowable == null && !status.isHandled()) {
            bizThrowable = convertRuntime(info, status);
        }
        return bizThrowable;
    }

    public final BizThrowable convert(T info) {
        if (null == info || !info.isValid()) {
            return null;
        }
        return !info.isReportable() ? convertSimple(info) : convertWithFlag(info);
    }

    /**
     * Subclass hook: return a throwable to use it, or return null and call status.markHandled() to
     * suppress the fallback.
     */
    protected BizThrowable convertCustom(T info, ConvertState status) {
        return null;
    }

    protected BizThrowable convertCustomRuntime(T info, ConvertState status) {
        return null;
    }

    /**
     * Returns null for null info or a null or empty list. Otherwise the first handler whose
     * canHandle is true decides: it creates an exception from the info's throwable and message,
     * unless isSilent, which marks the status handled and yields null. No match returns null and
     * leaves the status untouched.
     */
    protected final BizThrowable findHandler(T info, List<BizExceptionHandler> callback, ConvertState status) {
        if (null == info || null == callback || callback.isEmpty()) {
            return null;
        }

        BizThrowable biz;
        for (BizExceptionHandler ch : callback) {
            if (ch.canHandle(info)) {
                if (ch.isSilent(info)) {
                    status.markHandled();
                    biz = null;
                } else {
                    biz = ch.createException(info.getThrowable(), info.getMessage());
                }
                return biz;
            }
        }
        return null;
    }
}
