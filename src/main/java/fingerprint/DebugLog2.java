package fingerprint;

import logging.LogHolder;

import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;

/**
 * Passes the fingerprint debug flag and log calls through to logging.Logger2.
 */
public class DebugLog2 implements IFingerPrintDebugLog {
    @Override public boolean isDebug() {
        return logging.Logger2.isDebug();
    }

    @Override public void log(String msg, Object... args) {
        logging.Logger2.log(msg, args);
    }

    @Override public void setDebug(boolean b) {
        logging.Logger2.setDebug(b);
    }
}
