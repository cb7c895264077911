package com.iqiyi.video.download.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DRM requests switch on the DRMQ bit of k_ft1 and carry the stream's DRM type and version. */
public class DashParamHelperTest {

    @Test
    public void drmqBitIsAddedToFeatureWord() {
        assertEquals("9", DashParamHelper.enableDrmqFeature("1"));
        assertEquals("8", DashParamHelper.enableDrmqFeature(""));
        assertEquals("abc", DashParamHelper.enableDrmqFeature("abc"));
    }

    @Test
    public void drmqBitIsSetInsideQueryString() {
        assertEquals("a=1&k_ft1=12&b=2", DashParamHelper.enableDrmqFeatureInUrl("a=1&k_ft1=4&b=2"));
        assertEquals("a=1&k_ft1=8", DashParamHelper.enableDrmqFeatureInUrl("a=1&k_ft1="));
        assertEquals("a=1", DashParamHelper.enableDrmqFeatureInUrl("a=1"));
    }

    @Test
    public void drmParametersAreAppended() {
        StringBuilder sb = new StringBuilder("x=1");
        DashParamHelper.appendDrmParameters(sb, 5, 3, true);
        assertEquals("x=1&drm_type=5&drm_ver=3&drmq_ver=3.1", sb.toString());
    }
}
