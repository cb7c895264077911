package com.iqiyi.video.memberbenefit.videosource;

import java.util.Arrays;

/**
 * What the server says about one spatial-audio track, as the member strategies read it: s its
 * state (1 trial, 0 and 2 usable), vut the user types that may use it, the trial length time in
 * timeUnit (1 seconds, else minutes) and the playback position in ms.
 */
public class IQHimeroAudioSource {
    public int s;
    public int[] vut;
    public long position;
    public int time;
    public int timeUnit;

    @Override
    public String toString() {
        return "IQHimeroAudioSource{s=" + s + ", vut=" + Arrays.toString(vut) + ", position=" + position
                + ", time=" + time + ", timeUnit=" + timeUnit + "}";
    }

    public static class Builder {
        private final IQHimeroAudioSource source = new IQHimeroAudioSource();

        public Builder s(int s) {
            source.s = s;
            return this;
        }

        public Builder vut(int[] vut) {
            source.vut = vut;
            return this;
        }

        public Builder position(long position) {
            source.position = position;
            return this;
        }

        public Builder tryTime(int time) {
            source.time = time;
            return this;
        }

        public Builder timeUnit(int timeUnit) {
            source.timeUnit = timeUnit;
            return this;
        }

        public IQHimeroAudioSource build() {
            return source;
        }
    }
}
