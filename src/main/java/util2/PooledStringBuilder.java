/*
 * Wraps one reusable StringBuilder that recycle empties and returns, shrinking it once it grows
 * past twenty times its initial size. Debug statistics count uses and total lengths per tag in a
 * static map shared by all instances.
 */
package util2;

import java.util.HashMap;
import java.util.Map;

public class PooledStringBuilder {
    private final StringBuilder buffer;
    private int initialSize;
    private int maxCapacity;

    private static Map<String, DebugInfo> usageStats;
    private boolean debugEnabled = false;
    private String tag;

    public PooledStringBuilder(int initialSize, String tag) {
        this.initialSize = initialSize;
        this.maxCapacity = initialSize * 20;
        this.buffer = new StringBuilder(this.initialSize);
        this.tag = tag;
        if (debugEnabled && usageStats == null) {
            usageStats = new HashMap<>();
        }
    }

    private static class DebugInfo {
        int length;
        int usageCount;

        @Override
        public String toString() {
            return "DebugInfo{" +
                    "len=" + length +
                    ", usageCount=" + usageCount +
                    '}';
        }
    }

    public StringBuilder recycle() {
        if (debugEnabled) {
            DebugInfo info = usageStats.get(tag);
            if (info != null) {
                info.usageCount++;
                info.length += buffer.length();
            } else {
                info = new DebugInfo();
                info.usageCount = 1;
                info.length = buffer.length();
                usageStats.put(tag, info);
            }
        }
        // For example, initialSize 256 gives maxCapacity 5120, and a buffer grown to capacity 8000
        // is cut to 256 chars so trimToSize can shrink its storage.
        if (buffer.capacity() > maxCapacity) {
            // Buffer太大，缩减容量
            buffer.setLength(initialSize);
            buffer.trimToSize();
        }
        // Each call returns the same builder, emptied, so an earlier caller's text is gone.
        buffer.setLength(0);
        return buffer;
    }
}
