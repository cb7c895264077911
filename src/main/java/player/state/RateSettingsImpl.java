/*
 * Stores RateSettings values in plain fields: each setter overwrites one field and each getter
 * returns it unchanged. Nothing here keeps the min, max, current and default rates consistent with
 * each other, and there is no synchronization. Rate references, the key, config and solve-via data
 * start null, flags start false, and hdrType starts at -1.
 */
package player.state;

import player.rate.RateItem;

import org.teldetix.video.mode.FenleNex;
import org.velreren.android.corejar.model.FenleNexSolveViaData;

public class RateSettingsImpl implements RateSettings {
    /**
     * Held by reference. Nothing keeps currentRate between minRate and maxRate, so callers enforce
     * any ordering themselves.
     */
    private FenleNex defaultRate, tryRate, currentRate, maxRate, minRate;
    private String rateKey;
    private FenleNexSolveViaData solveViaData;
    private boolean autoRate, solveVia, rateSwitching, rateChanging, rateLocked;
    private boolean hdrSupported;

    /**
     * Returned as -1 by getHdrType until setHdrType is called.
     */
    private int hdrType = -1;

    /**
     * isSupportedRate reports false until setSupportedRate(true) is called.
     */
    private boolean supportedRate = false;

    /**
     * getRateConfig hands back the same reference that setRateConfig stored.
     */
    private RateItem rateConfig;

    @Override
    public FenleNex getCurrentRate() {
        return currentRate;
    }

    @Override
    public FenleNex getDefaultRate() {
        return defaultRate;
    }

    @Override
    public FenleNex getMaxRate() {
        return maxRate;
    }

    @Override
    public FenleNex getMinRate() {
        return minRate;
    }

    @Override
    public FenleNex getTryRate() {
        return tryRate;
    }

    @Override
    public String getRateKey() {
        return rateKey;
    }

    @Override
    public int getHdrType() {
        return hdrType;
    }

    @Override
    public boolean isAutoRate() {
        return autoRate;
    }

    @Override
    public boolean isSolveVia() {
        return solveVia;
    }

    @Override
    public boolean isHdrSupported() {
        return hdrSupported;
    }

    @Override
    public boolean isRateSwitching() {
        return rateSwitching;
    }

    @Override
    public boolean isRateLocked() {
        return rateLocked;
    }

    @Override
    public boolean isSupportedRate() {
        return supportedRate;
    }

    @Override
    public void setAutoRate(boolean auto) {
        this.autoRate = auto;
    }

    /**
     * Changes only currentRate; autoRate, tryRate and the lock flag stay as they were, so callers
     * update related fields themselves.
     */
    @Override
    public void setCurrentRate(FenleNex rate) {
        this.currentRate = rate;
    }

    @Override
    public void setDefaultRate(FenleNex rate) {
        this.defaultRate = rate;
    }

    @Override
    public void setHdrType(int type) {
        this.hdrType = type;
    }

    @Override
    public void setHdrSupported(boolean supported) {
        this.hdrSupported = supported;
    }

    @Override
    public void setMaxRate(FenleNex rate) {
        this.maxRate = rate;
    }

    @Override
    public void setMinRate(FenleNex rate) {
        this.minRate = rate;
    }

    @Override
    public void setRateChanging(boolean changing) {
        this.rateChanging = changing;
    }

    @Override
    public void setRateKey(String key) {
        this.rateKey = key;
    }

    @Override
    public void setRateLocked(boolean locked) {
        this.rateLocked = locked;
    }

    /**
     * Despite its parameter name, this writes rateSwitching, the field that isRateSwitching
     * returns. rateChanging is set only through setRateChanging.
     */
    @Override
    public void setRateSwitching(boolean changing) {
        this.rateSwitching = changing;
    }

    @Override
    public void setSupportedRate(boolean supported) {
        this.supportedRate = supported;
    }

    @Override
    public void setSolveVia(boolean solveVia) {
        this.solveVia = solveVia;
    }

    @Override
    public void setTryRate(FenleNex rate) {
        this.tryRate = rate;
    }

    @Override
    public RateItem getRateConfig() {
        return rateConfig;
    }

    @Override
    public FenleNexSolveViaData getSolveViaData() {
        return solveViaData;
    }

    @Override
    public void setRateConfig(RateItem config) {
        this.rateConfig = config;
    }

    /**
     * The parameter is named config but stores the solve-via data that getSolveViaData returns.
     */
    @Override
    public void setSolveViaData(FenleNexSolveViaData config) {
        this.solveViaData = config;
    }
}
