/*
 * Immutable MRAID property that records whether the ad is viewable and renders that as a single
 * key-value pair.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

class MraidViewableProperty extends MraidProperty
{
    private final boolean mViewable;

    MraidViewableProperty(boolean viewableSetting)
    {
       mViewable = viewableSetting;
    }

    public static MraidViewableProperty createWithViewable(boolean viewable)
    {
        return new MraidViewableProperty(viewable);
    }

    @Override
    public String toJsonPair() 
    {
        // For example, true yields "viewable: true". The key is written without quotes.
        return "viewable: " + (mViewable ? "true" : "false");
    }
}
