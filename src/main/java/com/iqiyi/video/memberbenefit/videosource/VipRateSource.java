package com.iqiyi.video.memberbenefit.videosource;

import java.util.Arrays;

/**
 * What the server says about one VIP rate (or the Dolby track), as the member strategies read it:
 * ctype (1 any logged-in user), s the rate's state, ut the user types it was made for, vut the user
 * types that may use it; solveViaTime (seconds) and currentPosition (ms) for trial viewing.
 */
public class VipRateSource {
    public int ctype;
    public int s;
    public int[] ut;
    public int[] vut;
    public int solveViaTime;
    public long currentPosition;

    @Override
    public String toString() {
        return "VipRateSource{ctype=" + ctype + ", s=" + s + ", ut=" + Arrays.toString(ut) + ", vut=" + Arrays.toString(vut)
                + ", solveViaTime=" + solveViaTime + ", currentPosition=" + currentPosition + "}";
    }

    public static class Builder {
        private final VipRateSource source = new VipRateSource();

        public Builder ctype(int ctype) {
            source.ctype = ctype;
            return this;
        }

        public Builder s(int s) {
            source.s = s;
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

        public Builder solveViaTime(int solveViaTime) {
            source.solveViaTime = solveViaTime;
            return this;
        }

        public Builder currentPosition(long currentPosition) {
            source.currentPosition = currentPosition;
            return this;
        }

        public VipRateSource build() {
            return source;
        }
    }
}
