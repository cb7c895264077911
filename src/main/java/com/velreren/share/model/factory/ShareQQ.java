/*
 * QQ and QQ Zone channel. Validation picks its rules by params.getChannel and rewrites the params'
 * channel fields, then share hands a converted share bean to ShareQQActivity. For qq, image and
 * GIF shares need only a ready local file. Webpage, text and video shares need a URL and image
 * check, then get a tagged URL, a 40-character description, a 30-character title and a fallback
 * image. Any other channel is handled as qqzone, with limits of 200 for the title and 600 for the
 * description.
 */
package com.velreren.share.model.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.constant.ShareConstants;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.wrapper.ShareQQActivity;
import app.share5.ShareBeanConverter;
import app.share7.ShareUtils;

import org.velreren.share.bean.ShareParams;

public class ShareQQ extends AbsSharePlatform {
    public static final String TAG = "ShareQQ----> ";

    @Override
    protected void share(Context context, ShareParams params) {
        // The context must be an Activity, since a new activity is started from it.
        startShareActivity((Activity)context, params);
    }

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams params) {
      return "qq".equals(params.getChannel()) ? checkQQShareArgs(context, params) : checkQZoneArgs(context, params);
  }

    private boolean checkQQShareArgs(Context context, ShareParams params) {
        boolean pass = false;
        // Unknown share types fall to default and fail validation, so sendShare toasts the
        // failure.
        switch (params.getShareType()) {
            case "image":
                pass = checkImageFile(params.getImgUrl());
                break;
            case "gif":
                pass = checkImageFile(params.getImgUrl());
                break;
            case "webpage":
            case "text":
            case "video":
                pass = checkWebArgs(context, params);
                break;
            default:break;
        }
        return pass;
    }

    private boolean checkQZoneArgs(Context context, ShareParams params) {
        // Unlike the qq path, QQ Zone applies this URL and image check to every share type.
        if (!ShareUtils.checkUrlAndBitmap(params.getUrl(), params.getImgUrl())) {
            return false;
        }

        params.setChannelTitle(getQZoneTitle(context, params, 200));
        params.setChannelDes(getQZoneDescription(params, 600));
        params.setImgUrl(resolveImageUrl(params));
        params.setChannelUrl(buildChannelUrl(params));
        return true;
    }

    /**
     * Prefers qqZoneTitle over title, and an empty result becomes one space. Example: a
     * 250-character title with limit 200 keeps its first 200 characters.
     */
    private String getQZoneTitle(Context context, ShareParams params, int maxTitleLen) {
        String title = params.getTitle();
        if (!TextUtils.isEmpty(params.getQqZoneTitle())) {
            title = params.getQqZoneTitle();
        }
        if(TextUtils.isEmpty(title)){
            title = " ";
        }else {
            if(title.length() > maxTitleLen){
                title = title.substring(0, maxTitleLen);
            }
        }
        return title;
    }

    private boolean checkImageFile(String url) {
        return ShareUtils.isLocalFileReady(url);
    }

    private boolean checkWebArgs(Context context, ShareParams params) {
        if (!ShareUtils.checkUrlAndBitmap(params.getUrl(), params.getImgUrl())) {
            return false;
        }

        params.setChannelUrl(buildChannelUrl(params));
        params.setChannelDes(getQQDescription(params, 40));
        params.setChannelTitle(getQQTitle(params, 30));
        params.setImgUrl(resolveImageUrl(params));

        return true;
    }

    /**
     * Adds a social_platform tag naming the QQ target; other channels keep the URL unchanged.
     * Example: qqzone gets social_platform=qq_zone.
     */
    private String buildChannelUrl(ShareParams params) {
        String channelUrl = params.getUrl();
        switch (params.getChannel()) {
            case "qq":
                channelUrl = ShareUtils.append(channelUrl, "social_platform=qq_friend");
                break;
            case "qqzone":
                channelUrl = ShareUtils.append(channelUrl, "social_platform=qq_zone");
                break;
            default:break;
        }
        return channelUrl;
    }

    /**
     * Falls back from imgUrl to logoUrl, then to the fixed logo URL constant in ShareConstants.
     */
    private String resolveImageUrl(ShareParams params) {
        String imgUrl = params.getImgUrl();
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(params.getLogoUrl())) {
            imgUrl = params.getLogoUrl();
        }

        return (TextUtils.isEmpty(imgUrl) ? ShareConstants.IQIYI_LOGO_URL : imgUrl);
    }

    /**
     * Prefers qqDes, and an empty result becomes two spaces. Example: a 55-character text with
     * limit 40 keeps characters 0 to 39.
     */
    private String getQQDescription(ShareParams params, int maxDesLen) {
        String desc = params.getDescription();
        if (!TextUtils.isEmpty(params.getQqDes())) {
            desc = params.getQqDes();
        }

        if(TextUtils.isEmpty(desc)){
            desc = "  ";
        }else {
            if(desc.length() > maxDesLen){
                desc = desc.substring(0, maxDesLen);
            }
        }

        return desc;
    }

    /**
     * Same rule as the QQ description, but with qqZoneDes.
     */
    private String getQZoneDescription(ShareParams params, int maxDesLen) {
        String desc = params.getDescription();
        if (!TextUtils.isEmpty(params.getQqZoneDes())) {
            desc = params.getQqZoneDes();
        }
        if(TextUtils.isEmpty(desc)){
            desc = "  ";
        }else {
            if(desc.length() > maxDesLen){
                desc = desc.substring(0, maxDesLen);
            }
        }

        return desc;
    }

    /**
     * Same rule as getQZoneTitle, but with qqTitle.
     */
    private String getQQTitle(ShareParams params, int maxTitleLen) {
        String title = params.getTitle();
        if (!TextUtils.isEmpty(params.getQqTitle())) {
            title = params.getQqTitle();
        }

        if(TextUtils.isEmpty(title)){
            title = " ";
        }else {
            if(title.length() > maxTitleLen){
                title = title.substring(0, maxTitleLen);
            }
        }

        return title;
    }

	/**
	 * The bean travels under key bean inside a bundle stored as extra bundle, and ShareQQActivity
	 * must read those names. finish closes the caller only for panel-started shares.
	 */
	private void startShareActivity(Activity activity,ShareParams params){
		Intent i = new Intent(activity, ShareQQActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("bean", ShareBeanConverter.toShareBean(activity, params));
		i.putExtra("bundle", bundle);
        activity.startActivity(i);
		ShareBizHelper.finish(activity);
	}
}
