/*
 * Makes a one-time sampling decision with the switch always open and the fixed values 1 and 10000
 * passed to SamplerUtils.isSampler, so isNeedSampler returns the same result for the object's
 * lifetime.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.SamplerUtils;

public class DefaultSamplerStrategy implements ISamplerStrategy {

    private final boolean needSampler;
    private final int sampleNumerator = 1;
    private final int sampleDenominator = 10000;

    public DefaultSamplerStrategy() {
        this.needSampler = isSamplerOpen() && SamplerUtils.isSampler(sampleNumerator, sampleDenominator);
    }


    @Override
    public boolean isNeedSampler() {
        return needSampler;
    }

    @Override
    public  boolean isSamplerOpen() {
      return true;
    }

}
