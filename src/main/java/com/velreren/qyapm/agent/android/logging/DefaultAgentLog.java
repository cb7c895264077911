/*
 * Forwards every logging call to a replaceable backend, starting with an AndroidAgentLog. Each
 * method locks on this instance, so swapping the backend and logging are serialized: no call runs
 * against a backend halfway through replacement.
 */
package com.velreren.qyapm.agent.android.logging;

public class DefaultAgentLog implements AgentLogInterface {
    private AgentLogInterface delegate=new AndroidAgentLog();

    /**
     * A null impl is stored as given, and every later call then throws NullPointerException.
     */
    public void setImpl(AgentLogInterface impl){
        synchronized (this) {
            delegate=impl;
        }
    }
    @Override
    public void debug(String msg) {
        synchronized (this) {
            delegate.debug(msg);
        }
    }
    @Override
    public void info(String msg) {
        synchronized (this) {
            delegate.info(msg);
        }
    }
    @Override
    public void verbose(String msg) {
        synchronized (this) {
            delegate.verbose(msg);
        }
    }
    @Override
    public void warning(String msg) {
        synchronized (this) {
            delegate.warning(msg);
        }
    }
    @Override
    public void error(String msg) {
        synchronized (this) {
            delegate.error(msg);
        }
    }
    @Override
    public void error(String msg, Throwable e) {
        synchronized (this) {
            delegate.error(msg, e);
        }
    }
    /**
     * Reports the current backend's level; the previous backend's level is not carried over when
     * the backend is swapped.
     */
    @Override
    public int getLevel() {
        synchronized (this) {
            return delegate.getLevel();
        }
    }
    @Override
    public void setLevel(int level) {
        synchronized (this) {
            delegate.setLevel(level);
        }
    }
    
}
