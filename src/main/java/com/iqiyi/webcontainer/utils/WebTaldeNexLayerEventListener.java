/*
 * Sends pingback messages when a layer's content is clicked or shown, tagged with the source page
 * and extra data given through the setters; close and dismiss send nothing.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.view.View;

import app.taldenex.TaldeNexLayerManager;

import org.velreren.android.video.PingbackTool;

import deliver.PingbackMessage;

public class WebTaldeNexLayerEventListener implements TaldeNexLayerManager.TaldeNexListener {

    private Context context;
    /**
     * Empty until setSourcePage is called, so earlier events go out with an empty tag.
     */
    private String sourcePage = "";
    private String pingbackExtra = "";

    public WebTaldeNexLayerEventListener(Context context) {
        // Holds the application context, not the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onContentClick(View view) {
        PingbackMessage message = new PingbackMessage();
        message.tag = sourcePage;
        message.version = "20";
        message.channel = "hike_back";
        // Only the click message sets album; both messages share channel, tag and vip.
        message.album = "hike_clk";
        message.vip = pingbackExtra;
        PingbackTool.deliverPingbackMessage(context, message);
    }

    @Override
    public void onCloseClick(View view) {
    }

    @Override
    public void onShow() {
        PingbackMessage message = new PingbackMessage();
        message.tag = sourcePage;
        message.version = "21";
        message.channel = "hike_back";
        message.vip = pingbackExtra;
        PingbackTool.deliverPingbackMessage(context, message);
    }

    @Override
    public void onDismiss() {
    }

    public void setPingbackExtra(String pingbackExtra) {
        this.pingbackExtra = pingbackExtra;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
