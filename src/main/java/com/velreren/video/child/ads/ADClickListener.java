/*
 * Callback for an ad click; rpage is passed along for click reporting.
 */
package com.velreren.video.child.ads;

import android.content.Context;

import org.velreren.basecore.card.model.item._AD;

public interface ADClickListener {
    void onClick(Context context, _AD ad, String rpage);
}
