/*
 * Mutable holder for one overlay ad. It carries display texts, a web URL, tracking identifiers and
 * the source CupidAD, along with references to the views currently showing it. All fields are
 * public and are set directly by callers.
 */
package com.iqiyi.video.adview.overlay;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;

public class OverlayAdData {

    public int resultId = -1;
    public String webUrl;
    public String zoneId;
    public String appIcon;
    public String title;
    public String desc;
    public String dlBtnTxt;
    public String btnTxt;
    public String timeSlice;
    public String requestId;
    public String adExtra;
    public String tvId;
    public String dspName;
    public CupidAD<TemplateRenderAD> cupidAd;
    public String logStr;

    /**
     * View references stay null until assigned.
     */
    public OverlayWebView currentWebView;
    public OverlayAdDesView currentDesView;
    public OverlayAdIconView currentIconView;
    public OverlayFinishView currentFinishView;
    public boolean isVerticalNovelAd = false;
    public boolean isEmptyAd;
    public int slidingSkipType;

    public boolean isIncentiveTextVisible = false;

}
