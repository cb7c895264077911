/*
 * Maps a template render creative's JSON onto a TemplateRenderAD by overriding the base parser's
 * getCreativeObject. Most fields are copied as strings. Style fields come in pairs, a plain key
 * and a D-suffixed key, each with its own fixed color default when the key is absent.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.velreren.baselib.utils.ValueParser;

import org.json.JSONObject;

public class RenderADParser extends CupidJsonParser<TemplateRenderAD> {

    @Override
    public TemplateRenderAD getCreativeObject(JSONObject jsonObject) {
        // Returns null for a null input; otherwise every key is optional.
        if (jsonObject == null)
            return null;
        TemplateRenderAD renderAD = new TemplateRenderAD();
        renderAD.setIcon(jsonObject.optString("icon"));
        renderAD.setTitle(jsonObject.optString("title"));
        renderAD.setPromotion(jsonObject.optString("promotion"));
        renderAD.setStreamline(jsonObject.optString("streamline"));
        renderAD.setCategory(jsonObject.optString("category"));
        renderAD.setAddition(jsonObject.optString("addition"));
        renderAD.setButtonTitle(jsonObject.optString("buttonTitle"));
        renderAD.setButtonStyle(jsonObject.optString("buttonStyle"));
        renderAD.setCheckFrom(jsonObject.optString("checkFrom"));
        renderAD.setQipuid(jsonObject.optString("qipuid"));
        renderAD.setAppName(jsonObject.optString("appName"));
        renderAD.setPackageName(jsonObject.optString("apkName", ""));
        renderAD.setAppIcon(jsonObject.optString("appIcon"));
        renderAD.setDetailPage(jsonObject.optString("detailPage"));
        // This is true only when the value's text is exactly "true". optString turns a boolean
        // true into "true", so both the boolean and the string form work, and any other value or
        // an absent key gives false.
        renderAD.setAutoOpenLandingPage(TextUtils.equals("true", jsonObject.optString("autoOpenLandingPage")));
        // showStatus falls back to "full" when absent.
        renderAD.setShowStatus(jsonObject.optString("showStatus", "full"));
        renderAD.setDeepLink(jsonObject.optString("deeplink", ""));
        renderAD.setNeedAdBadge(jsonObject.optBoolean("needAdBadge", true));
        renderAD.setBackgroud(jsonObject.optString("background"));
        renderAD.setAwardTitle(jsonObject.optString("awardTitle"));
        renderAD.setAwardDetailPage(jsonObject.optString("awardDetailPage"));
        renderAD.setAwardIcon(jsonObject.optString("awardIcon"));
        renderAD.setAttachButtonTitle(jsonObject.optString("attachButtonTitle"));
        // maxHeight is read as text and converted with ValueParser.toInt with 0 as the fallback,
        // so both a number and a numeric string work.
        renderAD.setMaxHeight(ValueParser.toInt(jsonObject.optString("maxHeight"),0));
        renderAD.setPictureRatio(jsonObject.optString("pictureRatio"));

        //是否展示点击区域,0-不显示，1-显示
        renderAD.setShowClickButton(TextUtils.equals("1", jsonObject.optString("isShowClickButton")));

        //按钮颜色变化时间间隔
        renderAD.setBtnColorChangeTime(jsonObject.optInt("btnColorChangeTime", 0));
        renderAD.setDlButtonTitle(jsonObject.optString("dlButtonTitle"));
        renderAD.setAppNameFontSize(jsonObject.optString("appNameFontSize","") );
        // Colors stay as hex strings in #AARRGGBB or #RRGGBB form. For example, appNameTextColor
        // falls back to #80000000 and its D partner to #80FFFFFF.
        renderAD.setAppNameTextColor(jsonObject.optString("appNameTextColor","#80000000") );
        renderAD.setAppNameTextColorD(jsonObject.optString("appNameTextColorD","#80FFFFFF") );
        renderAD.setTitleFontSize(jsonObject.optString("titleFontSize","") );
        renderAD.setTitleTextColor(jsonObject.optString("titleTextColor","#E6000000") );
        renderAD.setTitleTextColorD(jsonObject.optString("titleTextColorD","#E6FFFFFF") );
        // Font sizes and the border width stay strings. Only the button title size ("26") and the
        // border width ("1") have non-empty defaults; the other sizes default to "".
        renderAD.setButtonTitleFontSize(jsonObject.optString("buttonTitleFontSize","26") );
        renderAD.setButtonTitleTextColor(jsonObject.optString("buttonTitleTextColor","#00B32D") );
        renderAD.setButtonTitleTextColorD(jsonObject.optString("buttonTitleTextColorD","#19A63E") );
        // Button background colors have no default and stay "" when absent.
        renderAD.setButtonBackColor(jsonObject.optString("buttonBackColor","") );
        renderAD.setButtonBackColorD(jsonObject.optString("buttonBackColorD","") );
        renderAD.setBorderWidth(jsonObject.optString("borderWidth", "1"));
        renderAD.setBorderColor(jsonObject.optString("borderColor","#1A000000") );
        renderAD.setBorderColorD(jsonObject.optString("borderColorD","#0DFFFFFF") );
        renderAD.setBackColor(jsonObject.optString("backColor","#F2F5FA") );
        renderAD.setBackColorD(jsonObject.optString("backColorD","#1E2126") );
        // progressWithColor and feedbackLocation default to "0", and navigationBar and
        // deeplinkNewFlag default to "1", all as strings.
        renderAD.setProgressWithColor(jsonObject.optString("progressWithColor", "0"));
        renderAD.setUrl(jsonObject.optString("url", ""));
        renderAD.setLabel(jsonObject.optString("label", ""));
        renderAD.setButtonIcon(jsonObject.optString("buttonIcon", ""));
        renderAD.setDspName(jsonObject.optString("dspName", ""));
        // duration is kept as a string here, defaulting to "".
        renderAD.setDuration(jsonObject.optString("duration", ""));
        renderAD.setDeeplinkNewFlag(jsonObject.optString("deeplinkNewFlag", "1"));
        renderAD.setNavigationBar(jsonObject.optString("navigationBar", "1"));
        renderAD.setFeedbackLocation(jsonObject.optString("feedbackLocation", "0"));

        // needOverlay is read as text and converted to an int with 0 as the fallback, while
        // overlayDuration stays a string defaulting to "0".
        renderAD.setNeedOverlay(ValueParser.toInt(jsonObject.optString("needOverlay"),0));
        renderAD.setOverlayDuration(jsonObject.optString("overlayDuration", "0"));
        renderAD.setOverlayH5Url(jsonObject.optString("overlayH5Url", ""));
        renderAD.setRewardMsg(jsonObject.optString("rewardMsg", ""));

        return renderAD;
    }

}
