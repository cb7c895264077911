package com.iqiyi.pay.vip.views;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iqiyi.pay.vip.models.Location;

/**
 * The third link of VipYouthView's message: a tap opens the link's location.
 */
class ThirdLinkSpan extends ClickableSpan {

    private final VipYouthView view;
    private final Location link;

    ThirdLinkSpan(VipYouthView view, Location link) {
        this.view = view;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        LocationHelper.onLocationClicked(view.getContext(), link);
    }
}
