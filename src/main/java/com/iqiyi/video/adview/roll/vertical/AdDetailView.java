/*
 * Builds the compact detail strip: it sets a black background and centers children vertically,
 * then inflates the vertical detail layout into itself. Every constructor chains to the
 * three-argument one, which runs the setup once.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;

@Deprecated
public class AdDetailView
        extends LinearLayout
{
    public AdDetailView(Context context)
    {
        this(context, null);
    }

    private void init(Context context)
    {
        setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_detail, this);
    }

    public AdDetailView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdDetailView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
}
