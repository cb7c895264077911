/*
 * Hands out one reusable StringBuilder, cleared on each request and shrunk once it has grown past
 * twenty times its starting capacity. When debugEnabled is true, it also counts requests and
 * accumulated lengths per tag in a static map created by the constructor.
 */
package org.velreren.android.corejar.utils;

import java.util.HashMap;
import java.util.Map;

public class StringBuilderHolder {
    private static Map<String, DebugInfo> debugInfos;
    private final StringBuilder builder;
    private boolean debugEnabled = false;
    private int initialCapacity;
    private int maxCapacity;
    private String tag;

    private static class DebugInfo {
        int length;
        int usageCount;

        private DebugInfo() {
        }

        @Override
        public String toString() {
            return "DebugInfo{len=" + this.length + ", usageCount=" + this.usageCount + '}';
        }
    }

    public StringBuilderHolder(int initialCapacity, String tag) {
        this.initialCapacity = initialCapacity;
        // For example, an initial capacity of 256 gives a limit of 5120 chars.
        this.maxCapacity = initialCapacity * 20;
        this.builder = new StringBuilder(initialCapacity);
        this.tag = tag;
        if (this.debugEnabled && debugInfos == null) {
            debugInfos = new HashMap();
        }
    }

    /**
     * Every call returns the same instance, so text built after the previous call is discarded.
     * The statistics record the length left by that previous use before it is cleared.
     */
    public StringBuilder getStringBuilder() {
        if (this.debugEnabled) {
            DebugInfo info = debugInfos.get(this.tag);
            if (info != null) {
                info.usageCount++;
                info.length += this.builder.length();
            } else {
                info = new DebugInfo();
                info.usageCount = 1;
                info.length = this.builder.length();
                debugInfos.put(this.tag, info);
            }
        }
        // setLength(initialCapacity) followed by trimToSize cuts the capacity back, for example
        // from 6000 to 256, before the length is reset to zero.
        if (this.builder.capacity() > this.maxCapacity) {
            this.builder.setLength(this.initialCapacity);
            this.builder.trimToSize();
        }
        this.builder.setLength(0);
        return this.builder;
    }
}
