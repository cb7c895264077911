package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * A change of ad state reported to the player: which ad (type, category), what happened to it
 * (state) and extra data of the event. Made with {@link Builder}.
 */
public class CupidAdState {

    private int adType;
    private int adState;
    private int adCategory;
    private java.util.Map<String, Object> adExtra;

    private CupidAdState() {
    }

    public int getAdType() {
        return adType;
    }

    public int getAdState() {
        return adState;
    }

    public static class Builder {
        private int adType;
        private int adState;
        private int adCategory;
        private java.util.Map<String, Object> adExtra;

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adState(int adState) {
            this.adState = adState;
            return this;
        }

        public Builder adCategory(int adCategory) {
            this.adCategory = adCategory;
            return this;
        }

        public Builder adExtra(java.util.Map<String, Object> adExtra) {
            this.adExtra = adExtra;
            return this;
        }

        public CupidAdState build() {
            CupidAdState info = new CupidAdState();
            info.adType = this.adType;
            info.adState = this.adState;
            info.adCategory = this.adCategory;
            info.adExtra = this.adExtra;
            return info;
        }
    }
}
