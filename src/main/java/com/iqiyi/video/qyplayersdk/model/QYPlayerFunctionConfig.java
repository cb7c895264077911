/*
 * Wraps one player option, whether immersive mode is enabled, as an immutable value with value
 * equality, a cached hash and a Builder that can seed itself from an existing instance. getDefault
 * returns a single shared instance with immersive mode off.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPlayerFunctionConfig {
    private static final QYPlayerFunctionConfig DEFAULT = new Builder().build();
    /**
     * Caches the hash, with 0 meaning not yet computed. volatile makes a computed value visible to
     * other threads, and a racing recompute yields the same number, so no lock is needed.
     */
    private volatile int hashCode;
    private boolean mIsEnableImmersive;

    public static QYPlayerFunctionConfig getDefault() {
        return DEFAULT;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact same class, so an instance of a subclass never equals a plain
        // instance.
        if (o != null && this.getClass() == o.getClass()) {
            QYPlayerFunctionConfig that = (QYPlayerFunctionConfig) o;
            return this.mIsEnableImmersive == that.mIsEnableImmersive;
        }

        return false;
    }

    /**
     * Starts at 17 and adds 1 only when immersive mode is on, giving 31*17+1 = 528 when enabled
     * and 527 when disabled.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + (this.mIsEnableImmersive ? 1 : 0);
            this.hashCode = result;
        }

        return result;
    }

    public boolean isEnableImmersive() {
        return this.mIsEnableImmersive;
    }

    public String toString() {
        return "QYPlayerFunctionConfig{, mIsEnableImmersive=" + this.mIsEnableImmersive + "}";
    }

    private QYPlayerFunctionConfig(Builder builder) {
        this.mIsEnableImmersive = builder.isEnableImmersive;
    }

    public static class Builder {
        private boolean isEnableImmersive = false;

        public Builder() {
        }

        public QYPlayerFunctionConfig build() {
            return new QYPlayerFunctionConfig(this);
        }

        /**
         * A null config leaves the Builder unchanged; otherwise its immersive value replaces the
         * one set so far.
         */
        public QYPlayerFunctionConfig.Builder copyFrom(QYPlayerFunctionConfig config) {
            if (config == null) {
                return this;
            } else {
                this.isEnableImmersive = config.mIsEnableImmersive;
                return this;
            }
        }

        public QYPlayerFunctionConfig.Builder isEnableImmersive(boolean enableImmersive) {
            this.isEnableImmersive = enableImmersive;
            return this;
        }
    }
}
