/*
 * Lets at most one optional listener observe network traffic. setHook installs or clears it, and
 * the three static dispatch methods forward a response, a parse request or an error to whichever
 * listener is current. Each dispatch reads the volatile field once into a local, so a concurrent
 * setHook(null) cannot null it mid-call. Any Throwable from the listener is caught and logged, so
 * it never reaches the calling network code; dispatchParse then returns null, as it does with no
 * hook set.
 */
package app.netutil;

import logging.Logger2;
import lanmetra.RequestParams;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

public final class NetworkCaptureHook {
   private static volatile CaptureListener hook;

   private static void logError(Throwable error) {
      try {
         Logger2.logArgs("DebugNetworkCaptureHook", "capture hook error: ", error.getMessage());
      } catch (Throwable ignored) {
      }

   }

   public static void setHook(CaptureListener listener) {
      hook = listener;
   }

   public static void dispatchError(Object result, Request request, HttpException exception) {
      CaptureListener listener = hook;
      if (listener != null) {
         try {
            listener.onError(result, request, exception);
         } catch (Throwable error) {
            logError(error);
         }
      }

   }

   public static Object dispatchParse(RequestParams params) {
      CaptureListener listener = hook;
      if (listener != null) {
         try {
            return listener.onParse(params);
         } catch (Throwable error) {
            logError(error);
         }
      }

      return null;
   }

   public static void dispatchResponse(Object result, Request request, Object response) {
      CaptureListener listener = hook;
      if (listener != null) {
         try {
            listener.onResponse(result, request, response);
         } catch (Throwable error) {
            logError(error);
         }
      }

   }

   public interface CaptureListener {
      void onResponse(Object result, Request request, Object response);

      Object onParse(RequestParams params);

      void onError(Object result, Request request, HttpException exception);
   }
}
