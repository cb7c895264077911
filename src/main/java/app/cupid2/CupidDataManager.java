/*
 * Process-wide cache for ad payloads, created lazily as a double-checked singleton. It keeps two
 * separate maps. One holds raw objects per ad type and is filled by onAdDataSourceReady. The other
 * holds only the most recent CupidAD, set by putAdData. An object for ad type 39 is also pushed to
 * the registered card listener, so setListener must run before that data arrives for the listener
 * to receive it.
 */
package app.cupid2;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

import java.util.HashMap;
import java.util.Map;

import app.player.ui2.CupidAdCardPresenter;

import logging.Logger2;

public class CupidDataManager {

    /**
     * volatile so the double-checked null test in getInstance sees a fully constructed instance.
     */
    public volatile static CupidDataManager instance;
    private Map<Integer, Object> adCache = new HashMap<Integer, Object>();
    private Map<Integer, CupidAD> adDataCache = new HashMap<Integer, CupidAD>();

    public static CupidDataManager getInstance() {
        if (instance == null) {
            synchronized (CupidDataManager.class) {
                if (instance == null) {
                    instance = new CupidDataManager();
                }
            }
        }

        return instance;
    }

    private CupidAdCardPresenter.CardEventListener listener;

    /**
     * Later data for the same type replaces the earlier entry. Type 39 is also forwarded to the
     * listener, which is skipped when still null.
     */
    private void cacheAd(int adType, Object adData) {
        if (adCache != null) {
            adCache.put(adType, adData);
        }
        if (adType == 39){
            if (listener != null) {
                listener.onCardEvent(adData);
            }
        }
    }

    public void clearAll() {
        if (adCache != null) {
            adCache.clear();
        }
        getInstance().clearAdData();
    }

    public void clearAdData() {
        if (adDataCache != null) {
            adDataCache.clear();
        }
    }

    public Object getCachedObject(int adType) {
        if (adCache != null && adCache.containsKey(adType)) {
            return adCache.get(adType);
        }
        
        return null;
    }

    /**
     * A lookup for a type that is not stored empties the whole CupidAD cache before returning
     * null, so a miss also discards the latest entry.
     */
    public CupidAD getAdData(int adType) {
        if (adDataCache != null && adDataCache.containsKey(adType)) {
            return adDataCache.get(adType);
        }else if(adDataCache != null){
            adDataCache.clear();
        }

        return null;
    }

    /**
     * Null payloads are logged but not cached, so an earlier entry for that type survives.
     */
    public void onAdDataSourceReady(QYAdDataSource adDataSource) {
        int adType = adDataSource.getAdType();
        Object adData = adDataSource.getObject();
        Logger2.log("CupidDataManagerbitStreamAD", "onAdDataSourceReady: adType: ",adType, ", adData: ",adData);
        if (adData != null) {
            cacheAd(adType, adData);
        }
    }
    
    /**
     * Because of the clear, at most one entry exists, and getAdData finds it only under this key.
     */
    public void putAdData(int key, CupidAD adData) {
        if (adDataCache != null) {
            adDataCache.clear();//只要缓存最新一条
            adDataCache.put(key,adData);
        }
    }

    public void setListener(CupidAdCardPresenter.CardEventListener listener) {
        this.listener = listener;
    }
}
