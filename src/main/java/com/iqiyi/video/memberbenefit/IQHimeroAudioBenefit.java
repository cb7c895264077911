/*
 * Immutable audio-track benefit with canUseAudio and isOnTrialListening flags, the same shape as
 * AudioBenefit but a separate type; MemberStrategy.canUseIQHimeroAudio builds it with both flags
 * set explicitly.
 */
package com.iqiyi.video.memberbenefit;

/**
 * IQHimero 音轨权益信息
 */
public class IQHimeroAudioBenefit {
    //是否可以使用音轨
    public final boolean canUseAudio;
    //是否是试听
    public final boolean isOnTrialListening;

    /**
     * Private; only Builder.build() creates instances, copying the two flags as they stand at that
     * moment.
     */
    private IQHimeroAudioBenefit(IQHimeroAudioBenefit.Builder builder) {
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

    public static final class Builder {
        private boolean canUseAudio;
        private boolean isOnTrialListening;

        public Builder() {
        }

        /**
         * Flags never set stay false, which is the same result as a user with neither full access
         * nor an active trial.
         */
        public IQHimeroAudioBenefit build() {
            return new IQHimeroAudioBenefit(this);
        }

        public IQHimeroAudioBenefit.Builder canUseAudio(boolean canUseAudio) {
            this.canUseAudio = canUseAudio;
            return this;
        }

        public IQHimeroAudioBenefit.Builder isOnTrialListening(boolean isOnTrialListening) {
            this.isOnTrialListening = isOnTrialListening;
            return this;
        }
    }
}
