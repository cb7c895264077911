/*
 * Holds whether the player should save a playback record, as an immutable value made by its
 * Builder or by getDefault. Unlike the other configs here, getDefault creates a new instance on
 * every call through the private no-argument constructor. In that path the field initializer
 * supplies the default of true.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPlayerRecordConfig {
    /**
     * A value of 0 means the hash has not been computed yet; volatile lets other threads see a
     * stored result.
     */
    private volatile int hashCode;
    private boolean mIsSavePlayerRecord = true;

    public static QYPlayerRecordConfig getDefault() {
        QYPlayerRecordConfig config = new QYPlayerRecordConfig();
        return config;
    }

    public boolean equals(Object o) {
        // Uses instanceof, so an instance of a subclass can match as well. Only the save-record
        // flag is compared.
        if (o == this) {
            return true;
        } else if (o instanceof QYPlayerRecordConfig) {
            QYPlayerRecordConfig obj = (QYPlayerRecordConfig) o;
            return this.mIsSavePlayerRecord == obj.mIsSavePlayerRecord;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // 17*31 plus 1 when saving is on gives 528, or 527 when it is off. The result is then
            // stored in the cache field.
            hashCode = 17;
            hashCode = hashCode * 31 + (this.mIsSavePlayerRecord ? 1 : 0);
            this.hashCode = hashCode;
        }

        return hashCode;
    }

    public boolean isSavePlayerRecord() {
        return this.mIsSavePlayerRecord;
    }

    public String toString() {
        return "QYPlayerRecordConfig{mIsSavePlayerRecord=" + this.mIsSavePlayerRecord + "}";
    }

    /**
     * Only getDefault uses this constructor, so such configs keep the initializer value of true.
     */
    private QYPlayerRecordConfig() {
    }

    private QYPlayerRecordConfig(Builder builder) {
        this.mIsSavePlayerRecord = builder.isSavePlayerRecord;
    }

    public static class Builder {
        private boolean isSavePlayerRecord = true;

        public Builder() {
        }

        public QYPlayerRecordConfig build() {
            return new QYPlayerRecordConfig(this);
        }

        /**
         * A null config leaves the Builder as it was. Setters called earlier are overwritten by
         * the copied value.
         */
        public QYPlayerRecordConfig.Builder copyFrom(QYPlayerRecordConfig config) {
            if (config == null) {
                return this;
            } else {
                this.isSavePlayerRecord = config.mIsSavePlayerRecord;
                return this;
            }
        }

        public QYPlayerRecordConfig.Builder isSavePlayerRecord(boolean savePlayerRecord) {
            this.isSavePlayerRecord = savePlayerRecord;
            return this;
        }
    }
}
