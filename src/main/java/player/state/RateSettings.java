/*
 * Contract for video rate state: current, default, try, max and min FenleNex rates, a rate key, a
 * RateItem config, solve-via data, an int HDR type, and flags for HDR support, auto rate, locking,
 * switching, supported rate and solve-via.
 */
package player.state;

import player.rate.RateItem;

import org.teldetix.video.mode.FenleNex;
import org.velreren.android.corejar.model.FenleNexSolveViaData;

public interface RateSettings {
    FenleNex getCurrentRate();

    FenleNex getDefaultRate();

    FenleNex getMaxRate();

    FenleNex getMinRate();

    RateItem getRateConfig();

    String getRateKey();

    FenleNex getTryRate();

    FenleNexSolveViaData getSolveViaData();

    int getHdrType();

    boolean isAutoRate();

    boolean isRateLocked();

    boolean isHdrSupported();

    boolean isRateSwitching();

    boolean isSupportedRate();

    boolean isSolveVia();

    void setAutoRate(boolean auto);

    void setCurrentRate(FenleNex rate);

    void setDefaultRate(FenleNex rate);

    void setHdrType(int type);

    void setHdrSupported(boolean supported);

    void setMaxRate(FenleNex rate);

    void setMinRate(FenleNex rate);

    void setRateChanging(boolean changing);

    void setRateConfig(RateItem item);

    void setRateKey(String key);

    void setRateLocked(boolean locked);

    void setRateSwitching(boolean changing);

    void setSupportedRate(boolean supported);

    void setSolveVia(boolean solveVia);

    void setSolveViaData(FenleNexSolveViaData data);

    void setTryRate(FenleNex rate);
}
