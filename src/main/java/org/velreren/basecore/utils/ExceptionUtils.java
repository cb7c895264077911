/*
 * Logs throwables through DebugLog, reports each one through CommonInteractUtils.reportBizError,
 * and turns stack traces into strings. The four printStackTrace overloads run the same three steps
 * in order: log the message at debug level when it is non-null, print the trace to standard error
 * only when DebugLog.isDebug() is true, then report. getStackTraceString uses
 * isCausedByUnknownHost to pick how the trace is rendered.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import logging.DebugLog;

public class ExceptionUtils {

    /**
     * The report runs whether or not debug mode is on, and even when e is null, with the fixed
     * source "ExceptionUtils" and level "3".
     */
    public static void printStackTrace(Exception e) {
        if (e != null && null != e.getMessage()) {
            DebugLog.d("ExceptionUtils", e.getMessage());
        }
        if (null != e && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);
        
    }
    
    /**
     * A null or empty tag falls back to "ExceptionUtils". The tag only affects the debug log; the
     * report still uses the fixed names.
     */
    public static void printStackTrace(String tag, Exception e) {
        if (e != null && null != e.getMessage()) {
        	if (!TextUtils.isEmpty(tag)) {
        		DebugLog.d(tag, e.getMessage());
        	} else {
        		DebugLog.d("ExceptionUtils", e.getMessage());
        	}
        }
        if (null != e && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);

    }
    
    /**
     * The Error and Throwable overloads repeat the same steps. A null argument skips logging and
     * printing but is still passed to reportBizError.
     */
    public static void printStackTrace(Error e) {
        if (e != null && null != e.getMessage()) {
            DebugLog.d("ExceptionUtils", e.getMessage());
        }
        if (null != e && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);

    }
    
    public static void printStackTrace(Throwable e) {
        if (e != null && null != e.getMessage()) {
            DebugLog.d("ExceptionUtils", e.getMessage());
        }
        if (null != e && DebugLog.isDebug()) {
            e.printStackTrace();
        }
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);

    }
    
    /**
     * A null e makes isCausedByUnknownHost return false, so null goes to Log.getStackTraceString.
     */
    public static String getStackTraceString(Throwable e){
    	
        String  ret;
        // Log.getStackTraceString hides UnknownHostException traces, so print them directly
        if(isCausedByUnknownHost(e)){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // Flushing before sw.toString() makes sure all text written through pw is in the
            // result.
            pw.flush();
            ret= sw.toString();
        }else{
            ret = Log.getStackTraceString(e);
        }
        return ret;
    }
    
    /**
     * Follows getCause() from e outward and stops at the first match. Because this uses
     * instanceof, subclasses also count. For example, an IOException whose cause is an
     * UnknownHostException returns true.
     */
    public static boolean isCausedByUnknownHost(Throwable e) {  
        while (e != null) {  
        	
            if(e instanceof UnknownHostException){
                return true;
            }
            e = e.getCause();  
        }  
        return false;  
    } 
}
