/*
 * Models one group of threads whose names share a prefix, as a list of ThreadInfo entries (id,
 * name, stack). The nested Builder owns construction: process adds a thread only when its name
 * matches the prefix, add adds it unconditionally, and reset empties the list in place. build
 * hands back the builder's single instance. diff and isDiff compare two groups by thread id and
 * name, ignoring stacks. clone copies the list so a captured group is not emptied by a later
 * builder reset.
 */
package org.velreren.basecore.thread;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;

public class ThreadGroupInfo implements Cloneable {
    private String prefix;
    private String alias;
    /**
     * Null until the first add or getThreadInfoList call. The methods here treat null the same as
     * an empty list.
     */
    private List<ThreadInfo> threadInfos;

    public String getAlias() {
        return alias;
    }

    /**
     * Creates the list lazily, so this never returns null. The list returned is the live one, not
     * a copy.
     */
    public List<ThreadInfo> getThreadInfoList() {
        if (threadInfos == null) {
            threadInfos = new ArrayList<ThreadInfo>();
        }
        return threadInfos;
    }

    boolean matchesPrefix(String threadName) {
        // The prefix is set by the Builder. For example, prefix "TM_" matches "TM_1" but not "TM",
        // and a null name never matches.
        return (threadName != null) && (threadName.length() - prefix.length() >= 0) && threadName.startsWith(prefix);
    }

    int getThreadCount() {
        return threadInfos == null ? 0 : threadInfos.size();
    }


    /**
     * Equality uses id and name only, so the same thread seen with a different stack is not a
     * difference. Ordering uses the name alone.
     */
    static class ThreadInfo implements Comparable {
        private final int id;
        private final String name;
        private StackTraceElement[] stackTrace;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareName((ThreadInfo) o);
        }

        ThreadInfo(int id, String name, StackTraceElement[] stackTrace) {
            this.id = id;
            this.name = name;
            this.stackTrace = stackTrace;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ThreadInfo) {
                ThreadInfo temp = (ThreadInfo) obj;
                return temp.id == id && name.equals(temp.name);
            }
            return false;
        }

        public int compareName(@NonNull ThreadInfo o) {
            return name.compareTo(o.name);
        }
    }

    /**
     * Produces, for example, "TaskManager[2]    [TM_a, TM_b]", or "TaskManager[]" when the list is
     * null or empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(alias);
        if (threadInfos == null || threadInfos.isEmpty()) {
            sb.append("[]");
        } else {
            sb.append('[').append(threadInfos.size()).append(']');
            sb.append("    [");
            Iterator<ThreadInfo> it = threadInfos.iterator();
            while (it.hasNext()) {
                sb.append(it.next().name);
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public StringBuilder appendAlias(@NonNull StringBuilder sb) {
        return sb.append(alias).append(": ");
    }

    /**
     * These are shared empty instances. diff can return empty itself, so callers must not add to
     * the result.
     */
    private static final List<String> empty = new ArrayList<>();
    private static final List<ThreadInfo> empty2 = new ArrayList<>();

    /**
     * Entries only here are tagged "(+)", and entries only in the other group are tagged "(-)". A
     * null self list counts as empty. Both lists are copied before
     * comparing, so the live lists are not iterated.
     */
    public List<String> diff(ThreadGroupInfo anoInfo) {
        // The shared empty list is returned only when neither side has a list at all. A non-null
        // but empty list still goes through the full comparison.
        if (threadInfos == null && (anoInfo == null || anoInfo.threadInfos == null)) {
            return empty;
        } else {
            List<String> diffInfo = new ArrayList<>();

            List<ThreadInfo> list = threadInfos == null ? empty2 : (List<ThreadInfo>) ((ArrayList) threadInfos).clone();
            List<ThreadInfo> listOther;
            if (anoInfo == null || anoInfo.threadInfos == null) {
                listOther = empty2;
            } else {
                listOther = (List<ThreadInfo>) ((ArrayList) anoInfo.threadInfos).clone();
            }

            // contains relies on ThreadInfo.equals. For example, this side {1:A, 2:B} against the
            // other side {2:B, 3:C} yields ["(+)A", "(-)C"].
            for (ThreadInfo threadInfo : list) {
                if (!listOther.contains(threadInfo)) {
                    diffInfo.add("(+)" + threadInfo.name);
                }
            }

            for (ThreadInfo threadInfo : listOther) {
                if (!list.contains(threadInfo)) {
                    diffInfo.add("(-)" + threadInfo.name);
                }
            }

            return diffInfo;
        }
    }

    /**
     * A null argument counts as different. Comparing counts first avoids calling diff, but equal
     * counts still need diff because the members can differ, as in {A} versus {C}.
     */
    public boolean isDiff(ThreadGroupInfo v) {
        if (v == null) {
            return true;
        } else {
            final int deltaNum = getThreadCount() - v.getThreadCount();
            if (deltaNum != 0) {
                return true;
            } else {
                return diff(v).size() > 0;
            }
        }
    }

    /**
     * The builder wraps one instance, and build returns that same object. Later process, add or
     * reset calls therefore change a group that was already built; use clone for a stable copy.
     */
    public static class Builder {
        private final ThreadGroupInfo info = new ThreadGroupInfo();

        public Builder(String key, String alias) {
            info.alias = alias;
            info.prefix = key;
        }

        /**
         * Uses the prefix as the alias too.
         */
        public Builder(String key) {
            this(key, key);
        }

        /**
         * Returns whether the name matched, so the caller can tell if this group claimed the
         * thread.
         */
        public boolean process(int id, String name, StackTraceElement[] stackTrace) {
            boolean matched = false;
            if (info.matchesPrefix(name)) {
                add(id, name, stackTrace);
                matched = true;
            }
            return matched;
        }

        public void add(int id, String name, StackTraceElement[] stackTrace) {
            if (info.threadInfos == null) {
                info.threadInfos = new ArrayList<>();
            }
            info.threadInfos.add(new ThreadInfo(id, name, stackTrace));
        }

        /**
         * Clears the list in place rather than replacing it, so anyone holding the list from
         * getThreadInfoList sees it empty.
         */
        public void reset() {
            if (info.threadInfos != null) {
                info.threadInfos.clear();
            }
        }

        public ThreadGroupInfo build() {
            return info;
        }
    }

    /**
     * super.clone shares the list reference, so the list is then copied shallowly. Resetting the
     * source leaves the clone intact, while the ThreadInfo objects themselves stay shared.
     */
    @Override
    protected ThreadGroupInfo clone() {
        ThreadGroupInfo v = null;
        try {
            v = (ThreadGroupInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // On this path the copy has a null alias and prefix, but it still receives the copied
            // list below.
            ExceptionUtils.printStackTrace(e);
            v = new ThreadGroupInfo();
        }
        v.threadInfos = threadInfos == null ? null : (List<ThreadInfo>) ((ArrayList) threadInfos).clone();
        return v;
    }

    /**
     * Returns an identity-based hash that does not depend on alias or list contents.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
