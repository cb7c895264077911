/*
 * Describes a single ad slot request: placement id, ad type, count, style, extra info, pixel size
 * and offsets. The nested Builder copies posId, style, count, extraInfo and adType into a new
 * request. Size and offsets are applied afterwards through setSize and setOffset, and stay 0 until
 * then.
 */
package ads.union;

public class AdSlotRequest {
    private String posId;
    private int adType;
    /**
     * Defaults to one ad per request when the builder does not set a count.
     */
    private int count = 1;
    private int width;
    private int height;
    private int style = 0;
    private String extraInfo;
    private float offsetY;
    private float offsetX;

    public int getStyle() {
        return style;
    }

    public String getPosId() {
        return posId;
    }

    public int getCount() {
        return count;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    private boolean closeable = false;

    public int getAdType() {
        return adType;
    }

    private int timeoutMillis = 3000;

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Arguments arrive in x then y order, while assignment is y first; the order has no effect
     * because the two fields are independent.
     */
    public void setOffset(float offsetX, float offsetY){
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    public void setSize(int width,int height){
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String posId;
        private int adType;
        private int count = 1;//同一广告位请求的个数。
        private int style = 0;//广告样式
        private String extraInfo;

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Each call creates a fresh AdSlotRequest from the builder's current values, so one
         * builder can produce several requests. adType has no builder setter, so it stays at its
         * default of 0.
         */
        public AdSlotRequest build() {
            AdSlotRequest slotRequest = new AdSlotRequest();
            slotRequest.posId = this.posId;
            slotRequest.style = this.style;
            slotRequest.count = this.count;
            slotRequest.extraInfo = extraInfo;
            slotRequest.adType = this.adType;
            return slotRequest;
        }
    }
}
