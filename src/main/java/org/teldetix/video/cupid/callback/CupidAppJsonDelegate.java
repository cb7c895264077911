/*
 * Receives ad callbacks from the Cupid library and turns them into state changes for one player,
 * chosen by the hashCode given to the constructor. When an ad is ready, its extra-info JSON is
 * parsed; any parsed result clears the current ad, and a delivery type of 3 also marks an insert
 * ad, deferred as pending while another ad is still playing. A possible ad block is reported to
 * the main handler as message 4142, but only when the stored app_ad_enable value is 1 and Cupid
 * reports the ad domain as mapped.
 */
package org.teldetix.video.cupid.callback;

import android.os.Handler;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdObjectAppDelegate;

import org.teldetix.video.cupid.parser.CupidAdParser;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.player.AdStateManager;
import org.teldetix.video.player.PlayerStateManager;
import logging.AppLogger;
import org.velreren.android.corejar.model.cupid.CupidAd;
import org.velreren.android.corejar.model.cupid.CupidAdCreative;
import org.velreren.basecore.utils.SharedPreferencesHelper;
import com.velreren.video.child.utils.StringUtils;

public class CupidAppJsonDelegate implements IAdObjectAppDelegate {
    
    private final static String TAG = "CupidAppJsonDelegate";
    
    /**
     * Key that selects this player's AdStateManager and PlayerStateManager instances.
     */
    private int hashCode = 0;
    private final Handler mHandler;
    
    private static final int AD_DELIVER_TYPE = 3;
    private static final int AD_BlOCKED_ENABLE = 1;
    public static final String APP_AD_ENABLE = "app_ad_enable";
    
    public CupidAppJsonDelegate(final int hashCode, final Handler mainHandler) {
        this.hashCode = hashCode;
        mHandler = mainHandler;
    }
    
    @Override
    public void OnSlotReady(long slotId) {
        
    }

    @Override
    public void OnAdReady(int slotId) {
        AppLogger.debug(TAG, "CupidAppJsonDelegate OnAdReady() ### ", StringUtils.toStr(slotId, ""));
        
        String cupidJsonObject = Cupid.getAdExtraInfo(slotId);
        AppLogger.debug(TAG, "CupidAppJsonDelegate OnAdReady() ### ", cupidJsonObject);
        
        CupidAdParser cupidParser = new CupidAdParser();
        // Null or empty extra info leaves all ad and player state unchanged.
        if (!StringUtils.isEmpty(cupidJsonObject)) {
            CupidAd<CupidAdCreative> playOverlayEntity = cupidParser.parse(cupidJsonObject);
            if (playOverlayEntity != null) {
                // clearAd always runs; the log line is written only when debug logging is
                // enabled.
                if (AdStateManager.getInstance(hashCode).clearAd() && AppLogger.isDebugEnabled())
                    AppLogger.debug(TAG, "CupidAppJsonDelegate OnAdReady() ### Clear AD");
                
                int deliverType = playOverlayEntity.getDeliverType();
                if (deliverType == AD_DELIVER_TYPE) {
                    // If an ad is playing and has not completed, the insert is only flagged as
                    // pending; otherwise it is set on the ad state right away.
                    if(PlayerStateManager.getInstance(hashCode).isAdPlaying() && !PlayerStateManager.getInstance(hashCode).isAdCompleted())
                    {
                        PlayerStateManager.getInstance(hashCode).setPendingInsertAd(true);
                    }
                    else
                    {
                        AdStateManager.getInstance(hashCode).setInsertAd(true);
                    }
                }
            }
        }
    }
    
    @Override
    public void OnSlotFailed(int slotId, long reason) {
    	AppLogger.debug(TAG, "CupidAppJsonDelegate OnAdReady() ###  SlotFailureType = ", StringUtils.toStr(slotId, ""));
    }
    
    /**
     * 判断是否屏蔽广告
     */
    @Override
    public void OnAdMayBeBlocked() {
    	AppLogger.info(TAG, "CupidAppJsonDelegate OnAdMayBeBlocked ");
    	// Defaults to 0 when the key has never been stored, which keeps the block message from
    	// being sent.
    	int adBlockedEnable = SharedPreferencesHelper.getInt(PlayerGlobals.appContext, APP_AD_ENABLE, 0);
    	
    	AppLogger.debug(TAG, "OnAdMayBeBlocked()  ###  adBlockedEnable = " , adBlockedEnable , ";  isAdDomainMapped = " , Cupid.isAdDomainMapped());
    	
    	if(adBlockedEnable == AD_BlOCKED_ENABLE && Cupid.isAdDomainMapped()) {
        		            
    		// 才发送Handler消息
    		mHandler.obtainMessage(4142).sendToTarget();
    	}
    	
    }

}
