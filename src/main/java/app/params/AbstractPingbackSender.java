/*
 * Gives every sender one fixed entry point. send first runs PingbackManager.ensureInit, then needs
 * an application context and the packet's manager config, and passes both to the subclass's
 * fillParams, whose result becomes send's result. If either is missing, send logs a
 * PingbackRuntimeException and returns false without calling fillParams.
 */
package app.params;

import android.content.Context;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

import app.pingback9.AppContextHolder;
import app.pingback9.ParameterDelegate;
import talviza.PingbackLogger;
import app.util3.ErrorLogger;

public abstract class AbstractPingbackSender implements PingbackSender {

    @Override
    public final boolean send(Pingback packet) {
        PingbackManager.ensureInit();
        Context appContext = AppContextHolder.getAppContext();
        // A null context is reported to both loggers, while a null config below is reported only
        // to ErrorLogger.
        if (appContext == null) {
            ErrorLogger.logError("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            PingbackLogger.logError("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }
        ParameterDelegate config = packet.myManager().getConfig();
        if (config == null) {
            ErrorLogger.logError("PingbackManager", new PingbackRuntimeException("ParameterDelegate is null, PingbackManager may NOT bean INITIALIZED!"));
            return false;
        }
        return fillParams(packet, appContext, config);
    }

    protected abstract boolean fillParams(Pingback packet, Context context, ParameterDelegate config);
}
