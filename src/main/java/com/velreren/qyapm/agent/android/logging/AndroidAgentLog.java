/*
 * Writes agent messages to the Android log under one tag, and gates each message by the current
 * level. Every method writes at error priority (Log.e), whatever the level of the message. With
 * the default level INFO, debug and verbose messages are dropped.
 */
package com.velreren.qyapm.agent.android.logging;

import android.util.Log;

public class AndroidAgentLog implements AgentLogInterface {
    private int level = AgentLog.INFO;

    @Override
    public void debug(String msg) {
        // Equality is used here, but setLevel rejects anything above DEBUG, so this behaves the
        // same as >= DEBUG.
        if (level == AgentLog.DEBUG) {
            Log.e("qyapm-agent", msg);
        }
    }

    @Override
    public void verbose(String msg) {
        // Example: at level INFO (3), verbose needs 4 or more and is dropped, while warning needs
        // 2 or more and is written.
        if (level >= AgentLog.VERBOSE) {
            Log.e("qyapm-agent", msg);
        }
    }

    @Override
    public void info(String msg) {
        if (level >= AgentLog.INFO) {
            Log.e("qyapm-agent", msg);
        }
    }

    @Override
    public void warning(String msg) {
        if (level >= AgentLog.WARNING) {
            Log.e("qyapm-agent", msg);
        }
    }

    @Override
    public void error(String msg) {
        if (level >= AgentLog.ERROR) {
            Log.e("qyapm-agent", msg);
        }
    }

    @Override
    public void error(String msg, Throwable e) {
        if (level >= AgentLog.ERROR) {
            Log.e("qyapm-agent", msg, e);
        }
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int newLevel) {
        // Only 1 (ERROR) through 5 (DEBUG) are accepted; anything else throws and leaves the
        // current level unchanged.
        if (newLevel > AgentLog.DEBUG || newLevel < AgentLog.ERROR) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        } else {
            level = newLevel;
        }
    }

}
