/*
 * Immutable pair of audio-track flags, canUseAudio and isOnTrialListening, built through a nested
 * Builder whose setters chain and whose build() copies the current values into a new instance.
 */
package com.iqiyi.video.memberbenefit;

/**
 * 音轨权益信息
 */
public class AudioBenefit {
    //是否可以使用音轨
    public final boolean canUseAudio;
    //是否是试听
    public final boolean isOnTrialListening;

    /**
     * Private, so instances come only from Builder.build(); a flag the builder never set stays
     * false.
     */
    private AudioBenefit(Builder builder) {
        this.canUseAudio = builder.canUseAudio;
        this.isOnTrialListening = builder.isOnTrialListening;
    }


    @Override
    public String toString() {
        return "AudioBenefit{" +
                ", canUseAudio=" + canUseAudio +
                ", isOnTrialListening=" + isOnTrialListening +
                '}';
    }

    /**
     * A builder can be reused: each build() snapshots its current values, so later setter calls
     * leave instances already built unchanged.
     */
    public static final class Builder {
        private boolean canUseAudio;
        private boolean isOnTrialListening;

        public Builder() {
        }

        public AudioBenefit build() {
            return new AudioBenefit(this);
        }

        public Builder canUseAudio(boolean canUseAudio) {
            this.canUseAudio = canUseAudio;
            return this;
        }

        public Builder isOnTrialListening(boolean isOnTrialListening) {
            this.isOnTrialListening = isOnTrialListening;
            return this;
        }
    }
}
