package com.velreren.qyapm.agent.android.logging;

/**
 * A log sink of the APM agent. Levels are the constants of {@link AgentLog}, from ERROR (1) to
 * DEBUG (5).
 */
public interface AgentLogInterface {

    void debug(String msg);

    void info(String msg);

    void verbose(String msg);

    void error(String msg);

    void error(String msg, Throwable e);

    void warning(String msg);

    int getLevel();

    void setLevel(int level);
}
