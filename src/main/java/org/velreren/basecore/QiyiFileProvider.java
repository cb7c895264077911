/*
 * FileProvider whose setup logs any runtime exception thrown by super.attachInfo instead of
 * letting it propagate to the caller.
 */
package org.velreren.basecore;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import passport.util.ExceptionLogger;

public class QiyiFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(e);
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
    }
}
