/*
 * Dispatches an ad click to subclass handlers according to the ad's ntype, then reports the click
 * as a pingback. Subclasses supply the concrete navigation for type clicks, page-id clicks, in-app
 * web pages and VIP trial. openOutsideBrowser hands a url to an external browser.
 */
package com.velreren.video.child.ads;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.pingback.PingBackUtils;

import java.util.Map;

import org.velreren.basecore.card.model.item._AD;
import com.velreren.video.child.utils.StringUtils;

public abstract class BaseADClickListener implements ADClickListener {

    @Override
    public void onClick(Context context, _AD ad, String rpage) {
        if (ad != null) {
            _AD.Data data = ad.data;
            if (data != null) {
                // An ntype of 0 goes to handleAdsTypeClick; any other value is routed by page id.
                if (data.ntype == 0) {
                    handleAdsTypeClick(context, ad);
                } else {
                    handleAdsClickWithPageId(context, ad);
                }
            }
            // The pingback is sent for any non-null ad, even when data is null and no handler ran.
            sendClickPingback(ad, rpage);
        }
    }

    private void sendClickPingback(_AD ad, String rpage) {
        if (ad != null && ad.card != null && ad.card.statistics != null) {
            String rclktp = ad.card.statistics.c_rclktp;
            String[] split = null;
            if (rclktp != null) {
                // Only the segment before the first '@' is reported, so "abc@def" sends "abc".
                split = rclktp.split("@");
            }
            if (split != null && split.length > 0) {
                String block = "";
                // The block is empty except for ads whose card internal name is home_dynamic_buoy.
                if ("home_dynamic_buoy".equals(ad.card.internal_name)) {
                    block = "dhw_Home_AD";
                }
                PingBackUtils.sendClick(rpage, split[0], block, PingBackUtils.getADOtherParams(ad));
            }
        }
    }

    private void handleAdsClickWithPageId(Context context, _AD ad) {
        _AD.Data data = ad.data;
        // An empty page_id skips the handler, and a non-numeric one reaches it as 0.
        if (data != null && !TextUtils.isEmpty(data.page_id)) {
            int page_id = StringUtils.toInt(data.page_id, 0);
            handleAdsClick(context, page_id, ad);
        }
    }

    protected abstract void handleAdsTypeClick(Context context, _AD ad);

    protected abstract void handleAdsClick(Context context, int page_id, _AD ad);

    protected abstract void openInsideWebview(final Context mContext, String url, String title, Map<String, String> bizParam);

    protected abstract void handleClickVipTry(final Context context,final int  vipStatus, final String tv_id);

    /**
     * Nothing is opened for an empty url. If no activity handles the VIEW intent, the stock
     * browser component is tried explicitly; if that also finds no activity it is ignored.
     */
    public void openOutsideBrowser(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The new-task flag lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
        catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setComponent(new ComponentName("com.android.browser",
                    "com.android.browser.BrowserActivity"));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        }
    }
}
