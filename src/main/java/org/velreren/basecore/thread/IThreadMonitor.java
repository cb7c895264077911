package org.velreren.basecore.thread;

import java.util.List;

/**
 * Watches the process's threads by name: threads are grouped by the name prefixes added here,
 * each group shown under an alias, and each check tells whether any group gained or lost threads
 * since the last one.
 */
public interface IThreadMonitor {

    /** Watches threads whose names start with {@code key}, shown as {@code alias}. */
    void add(String key, String alias);

    /** Watches threads whose names start with {@code key}, shown under the key itself. */
    void add(String key);

    /** Takes a snapshot of the threads now; true when a group changed since the last snapshot. */
    boolean check();

    /** The groups as of the last snapshot, in the order they were added. */
    List<ThreadGroupInfo> getGroupInfos();
}
