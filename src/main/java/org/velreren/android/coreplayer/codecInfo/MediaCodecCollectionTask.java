/*
 * Request task for a fixed codec-report endpoint: setGenericType ignores its argument and always
 * sets String as the response type, and getMethod always returns 2.
 */
package org.velreren.android.coreplayer.codecInfo;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

public class MediaCodecCollectionTask extends PlayerRequestImpl
{
    @Override
    public int getMethod()
    {
        return 2;
    }

    @Override
    public void setGenericType(Class classOfT)
    {
        super.setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... otherParams)
    {
        return "http://iface.player.example/fusion/3.0/player_info";
    }
}
