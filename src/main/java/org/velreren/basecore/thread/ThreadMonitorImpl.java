package org.velreren.basecore.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The thread monitor: a thread belongs to the first added group whose prefix its name starts
 * with; each check rebuilds the groups from {@link Thread#getAllStackTraces()} and compares them
 * with copies kept from the check before.
 */
class ThreadMonitorImpl implements IThreadMonitor {

    private final List<ThreadGroupInfo.Builder> builders = new ArrayList<>();
    private List<ThreadGroupInfo> last = new ArrayList<>();

    @Override
    public synchronized void add(String key, String alias) {
        if (key != null) {
            builders.add(new ThreadGroupInfo.Builder(key, alias != null ? alias : key));
        }
    }

    @Override
    public void add(String key) {
        add(key, key);
    }

    @Override
    public synchronized boolean check() {
        for (ThreadGroupInfo.Builder builder : builders) {
            builder.reset();
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            for (ThreadGroupInfo.Builder builder : builders) {
                if (builder.process((int) thread.getId(), thread.getName(), entry.getValue())) {
                    break;
                }
            }
        }
        List<ThreadGroupInfo> now = new ArrayList<>(builders.size());
        boolean changed = last.size() != builders.size();
        for (int i = 0; i < builders.size(); i++) {
            // Builders reuse their info, so a copy is kept for the next comparison.
            ThreadGroupInfo info = builders.get(i).build().clone();
            if (!changed && info.isDiff(last.get(i))) {
                changed = true;
            }
            now.add(info);
        }
        last = now;
        return changed;
    }

    @Override
    public synchronized List<ThreadGroupInfo> getGroupInfos() {
        return new ArrayList<>(last);
    }
}
