/*
 * A static logging facade. Every call goes to one shared DefaultAgentLog, whose backend can be
 * swapped at runtime, so callers never hold a reference to a specific implementation.
 */
package com.velreren.qyapm.agent.android.logging;

public class AgentLog {
    private static DefaultAgentLog agentLog=new DefaultAgentLog();

    public static DefaultAgentLog getAgentLog() {
        return agentLog;
    }

    /**
     * Only the wrapper's delegate is replaced, so a reference returned earlier by getAgentLog
     * keeps working and picks up the new backend.
     */
    public static void setAgentLog(AgentLogInterface ali) {
        AgentLog.agentLog.setImpl(ali);
    }
    
    public static void debug(String msg) {
        getAgentLog().debug(msg);
    }
    public static void info(String msg) {
        getAgentLog().info(msg);
    }
    public static void verbose(String msg) {
        getAgentLog().verbose(msg);
    }
    public static void error(String msg) {
        getAgentLog().error(msg);
    }
    public static void error(String msg, Throwable e) {
        getAgentLog().error(msg, e);
    }
    public static void warning(String msg) {
        getAgentLog().warning(msg);
    }

    /**
     * Levels rise with verbosity: a backend set to level N emits messages whose level number is N
     * or lower.
     */
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int VERBOSE = 4;
    public static final int DEBUG = 5;
    
    public static int getLevel() {
        return getAgentLog().getLevel();
    }
    /**
     * The effect depends on the backend: AndroidAgentLog throws for values outside 1..5, and
     * NullAgentLog ignores the call.
     */
    public static void setLevel(int level) {
        getAgentLog().setLevel(level);
    }
}
