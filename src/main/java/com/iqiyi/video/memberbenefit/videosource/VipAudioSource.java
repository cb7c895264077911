package com.iqiyi.video.memberbenefit.videosource;

import java.util.Arrays;

/**
 * What the server says about one VIP audio track, as the member strategies read it: a is the
 * track's auth (0 may be heard, 2 trial listening), ut the user types it was made for and vut the
 * user types that may use it.
 */
public class VipAudioSource {
    public int a;
    public int[] ut;
    public int[] vut;

    @Override
    public String toString() {
        return "VipAudioSource{a=" + a + ", ut=" + Arrays.toString(ut) + ", vut=" + Arrays.toString(vut) + "}";
    }

    public static class Builder {
        private final VipAudioSource source = new VipAudioSource();

        public Builder a(int a) {
            source.a = a;
            return this;
        }

        public Builder ut(int[] ut) {
            source.ut = ut;
            return this;
        }

        public Builder vut(int[] vut) {
            source.vut = vut;
            return this;
        }

        public VipAudioSource build() {
            return source;
        }
    }
}
