/*
 * Tallies calls per name, with a running byte total for each, and tracks the earliest and latest
 * timestamps passed to record. Each record call first updates the time window, then creates or
 * updates that name's Counter.
 */
package app.stats2;

import java.util.HashMap;

public class CounterMap extends AppInfo {
    private long firstTime = 0;
    private long lastTime = 0;
    private HashMap<String, Counter> counters = new HashMap<>();

    public void record(long timeStamp, String name, long byteCount) {
        // A zero firstTime means nothing has been recorded yet. After that, later stamps only move
        // lastTime forward, so stamps 100, 300 and 200 give firstTime 100 and lastTime 300.
        if (firstTime == 0) {
            firstTime = timeStamp;
            lastTime = timeStamp;
        } else if (timeStamp > lastTime) {
            lastTime = timeStamp;
        }

        if (!counters.containsKey(name)) {
            // A new Counter starts at count 1 with this call's bytes; for example, ("a", 10) then
            // ("a", 5) gives count 2 and total 15.
            counters.put(name, new Counter(byteCount));
        } else {
            Counter counter = counters.get(name);
            if (counter != null) {
                counter.add(byteCount);
            }
        }
    }

    public long getLastTime() {
        return lastTime;
    }

    public HashMap<String, Counter> getCounters() {
        return counters;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public boolean isEmpty() {
        return firstTime == 0 && counters.isEmpty();
    }

    public class Counter {
        private int count = 1;
        private long total;

        public Counter(long initialTotal) {
            this.total = initialTotal;
        }

        public void add(long byteCount) {
            count++;
            total += byteCount;
        }

        public int getCount() {
            return count;
        }

        public long getTotal() {
            return total;
        }
    }
}
