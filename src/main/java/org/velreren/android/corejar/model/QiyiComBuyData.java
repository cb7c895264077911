package org.velreren.android.corejar.model;

/**
 * Buy data of the common cashier layout ("iQIYICommon" in a content-buy response), carried by
 * {@link BuyInfo#mQiyiComBuyData} and {@link BuyCommonData}. Its fields come with the parser that
 * fills them.
 */
public class QiyiComBuyData implements java.io.Serializable {

    /** A replay button of the ticket cloud buy layer: its text, seat and kind. */
    public static class TkCloudReplayData implements java.io.Serializable {
        public String rePlayTip;
        public String rseat;
        public int type;
    }

    /** The buy request came from the recommend player (its "isrecommendplayer" extra). */
    public boolean isrecommendplayer;
    /** The first button gets its attention effect in landscape / in vertical full screen; cleared once shown. */
    public boolean isFirstButtonLandEffect;
    public boolean isFirstButtonVerticalEffect;
}
