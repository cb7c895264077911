/*
 * A backend that discards all messages; level changes have no effect while it is installed.
 */
package com.velreren.qyapm.agent.android.logging;

public class NullAgentLog implements AgentLogInterface {

    @Override
    public void debug(String msg) {
    }

    @Override
    public void info(String msg) {
    }

    @Override
    public void verbose(String msg) {
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public void error(String msg, Throwable e) {
    }

    @Override
    public void warning(String msg) {
    }

    @Override
    public int getLevel() {
        // The fixed DEBUG value is returned no matter what setLevel was given.
        return AgentLog.DEBUG;
    }

    @Override
    public void setLevel(int level) {
    }

}
