/*
 * Static entry point for the ad union. It picks a native ad adapter by numeric network type,
 * gathers bidding tokens per network and reads the GDT buyer id. Each method wraps SDK calls in a
 * catch of Throwable. A failing or absent SDK therefore yields an empty string, or a fallback
 * adapter that reports error -999, instead of an exception.
 */
package ads.union;

import android.content.Context;

import ads.bidding.AdSdkHelper;
import com.kwad.sdk.api.KsAdSDK;
import com.norvabex.unionsdk.BQTAdapter.BaiduBiddingManager;
import com.norvabex.unionsdk.BQTAdapter.BQTNativeAdapter;
import com.norvabex.unionsdk.GDTAdapter.GDTNativeAdapter;
import com.norvabex.unionsdk.KSAdAdapter.KSNativeAdapter;
import com.norvabex.unionsdk.PangleAdapter.PangleNativeAdapter;
import com.norvabex.unionsdk.QiUnion;
import com.qq.e.comm.managers.GDTAdSdk;

import cupid.Logger2;
import ads.KsSceneConverter;

/**
 * 联盟广告的门面类
 *
 */
public class UnionAdFacade {

    /**
     * Returned when building an adapter throws. It answers every request with code -999, so
     * callers still receive a callback instead of a null adapter.
     */
    private static final AdResultCallback fallbackAdapter = new AdResultCallback() {
        @Override
        public void onResult(AdSlotRequest slotRequest, ErrorAwareCallback callback) {
           callback.onError(-999,"class not find");
        }
    };

    /**
     * 获取广点通自己的buyer_id
     */
    public static String getGdtBuyerId() {
        // Starts as empty, so a thrown SDK call and a null result both end with an empty string
        // returned, not null.
        String buyer_id = "";
        try {
            long t = System.currentTimeMillis();
            buyer_id = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            if (buyer_id == null) {
                buyer_id = "";
            }
            // Logs the elapsed milliseconds and only the id's length, not the id itself.
            Logger2.debugObjects("cupid_union", "getGDTBuyerId: " + (System.currentTimeMillis() - t) + ";" + buyer_id.length());
        } catch (Throwable e) {
            Logger2.logError("cupid_union", "get BuyerId: ", e);
        }

        return buyer_id;
    }

    /**
     * Types 8, 7 and 5 select the GDT, Kuaishou and Baidu adapters. Every other value, 0 included,
     * falls through to the Pangle adapter. Catching Throwable also covers linkage errors raised
     * when an SDK class cannot be loaded.
     */
    public static AdResultCallback createNativeAdapter(int type, Context context) {
        try {
            if (type == 8) {
                return new GDTNativeAdapter(context);
            } else if (type == 7) {
                return new KSNativeAdapter(context);
            } else if (type == 5) {
                return new BQTNativeAdapter(context);
            } else {
                return new PangleNativeAdapter(context);
            }
        } catch (Throwable e) {
            Logger2.logError("cupid_union", "get client: ", e);
            return fallbackAdapter;
        }
    }


    /**
     * @param type 广告类型
     */
    public static String getToken(int type, AdSlotRequest slotRequest) {
        // Passes a null context; of the token branches, only type 5 hands the context on.
        return getTokenWithContext(null, type, slotRequest);
    }

    public static String getTokenWithContext(Context context, int type, AdSlotRequest slotRequest) {
        long t = System.currentTimeMillis();
        String token = "";
        try {
            // Type 4 uses AdSdkHelper, and 8 asks GDT for SDK info keyed by posId. Type 7 asks
            // Kuaishou only while QiUnion reports a non-zero status for type 7, and 5 asks the
            // Baidu bidding manager. Any other type keeps the empty token.
            if (type == 4) {
                token = AdSdkHelper.getBiddingToken(slotRequest);
            } else if (type == 8) {
                token = GDTAdSdk.getGDTAdManger().getSDKInfo(slotRequest.getPosId());
            } else if (type == 7) {
                if (QiUnion.getAdTypeStatus(7) != 0) {
                    token = KsAdSDK.getLoadManager()
                            .getBidRequestTokenV2(KsSceneConverter.toKsScene(slotRequest));
                }
            } else if (type == 5) {
                 token = BaiduBiddingManager.getInstance().getBiddingToken(context,slotRequest);
            }
        } catch (Throwable e) {
            Logger2.logError("cupid_union", "get token: ", e);
        }
        // SDK calls can return null. Normalizing here keeps token.length() in the log below from
        // throwing, and callers always get a non-null string.
        if(token == null){
            token = "";
        }
        Logger2.debugObjects("cupid_union", "get token: " + type+","+slotRequest.getPosId()+";" + (System.currentTimeMillis() - t) + ";" + token.length());
        return token;
    }
}
