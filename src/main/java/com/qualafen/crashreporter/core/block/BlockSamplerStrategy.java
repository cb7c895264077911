/*
 * Decides once, at construction, whether block sampling runs for this object's lifetime. It parses
 * the rate string into a numerator and denominator and, only when the switch is open, asks
 * SamplerUtils.isSampler with those values.
 */
package com.qualafen.crashreporter.core.block;

import logging.DebugLog;
import com.qualafen.crashreporter.utils.SamplerUtils;

public class BlockSamplerStrategy implements ISamplerStrategy {

    private final boolean needSampler;
    private final boolean samplerOpen;
    private int sampleNumerator = 1;
    private int sampleDenominator = 10000;

    public BlockSamplerStrategy(boolean open, String rate) {
        this.samplerOpen = open;
        try {
            int result[] = SamplerUtils.analysisDecimal(rate);
            sampleNumerator = result[0];
            sampleDenominator = result[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When the switch is closed, the short-circuit skips isSampler entirely.
        needSampler = isSamplerOpen() && SamplerUtils.isSampler(sampleNumerator, sampleDenominator);
        DebugLog.d("BlockSamplerStrategy", "IsNeedSampler = " + needSampler);
    }

    @Override
    public boolean isNeedSampler() {
        return needSampler;
    }

    @Override
    public  boolean isSamplerOpen() {
        return samplerOpen;
    }

}
