/*
 * Signals session changes to, and reads shared values from, GlobalVariableProvider through the
 * context's ContentResolver, using the URI that GlobalVariableProvider.getProviderUri builds for
 * that context. Errors thrown in either call are caught, reported to ErrorLogger and Logger2, and
 * not rethrown.
 */
package pingback.globals;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import logging.Logger2;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import app.util3.ErrorLogger;

public class PingbackGlobals {
  private static final String TAG = "PingbackManager.GlobalVariables";

  /**
   * Observers registered on the provider URI get a change callback; passing null as the observer
   * excludes none of them.
   */
  public static void notifySessionUpdate(Context context) {
    Logger2.info(TAG, "Notifying session updates.");
    ContentResolver contentResolver = context.getContentResolver();
    Uri providerUri = GlobalVariableProvider.getProviderUri(context);

    try {
      contentResolver.notifyChange(providerUri, null);
    } catch (Throwable e) {
      ErrorLogger.logError(TAG, e);
      Logger2.error(TAG, e.getMessage());
    }

  }

  /**
   * Calls the provider's "get_de" method and returns its Bundle; a null resolver or any thrown
   * error gives null, so callers must handle null.
   */
  public static Bundle getGlobalVariables(Context context) {
    try {
      ContentResolver contentResolver = context.getContentResolver();
      return contentResolver == null ? null : contentResolver.call(GlobalVariableProvider.getProviderUri(context), "get_de", null, null);
    } catch (Throwable e) {
      ErrorLogger.logError(TAG, e);
      Logger2.error(TAG, e.getMessage());
      return null;
    }
  }
}
