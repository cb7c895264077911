/*
 * Weibo channel. Validation is chosen by share type and rewrites channel fields of the params,
 * then share starts ShareSinaActivity with a converted share bean and may finish the caller. Text
 * shares put the title plus the channel URL into the channel title. Image and GIF shares set a
 * description and need a ready local file. Webpage and video shares need a URL and image check,
 * get a social_platform=weibo URL, and carry that URL in the description. Unknown types fail.
 */
package com.velreren.share.model.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.wrapper.ShareSinaActivity;
import app.share5.ShareBeanConverter;
import app.share7.ShareUtils;

import org.velreren.share.bean.ShareParams;

public class ShareSina extends AbsSharePlatform {
    public static final String TAG = "ShareWeibo-----> ";
    @Override
    protected void share(Context context, ShareParams params) {
        shareToSina(context, params);
    }

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams params) {
        boolean pass = false;
        switch (params.getShareType()) {
            case "text":
                pass = checkTextArgs(context, params);
                break;
            case "image":
            case "gif":
                pass = checkImageArgs(context, params);
                break;
            case "webpage":
            case "video":
                pass = checkWebArgs(context, params);
                break;
            default:break;
        }
        return pass;
    }

    private boolean checkTextArgs(Context context, ShareParams params) {
        params.setChannelTitle(getSinaTitle(context, params));
        return true;
    }

    /**
     * sinaDes overrides title here. When the text has no http substring, the channel URL already
     * in the params is appended with no separator, so title T and channel URL U give TU. The text
     * path never builds that URL itself.
     */
    private String getSinaTitle(Context context, ShareParams params) {
        String title = params.getTitle();
        if (!TextUtils.isEmpty(params.getSinaDes())) {
            title = params.getSinaDes();
        }

        if (!title.contains("http")) {
           title = String.format("%s%s", title, params.getChannelUrl());
        }

        if (TextUtils.isEmpty(title)){
            title = " ";
        }
        return title;
    }

    private boolean checkImageArgs(Context context, ShareParams params) {
        params.setChannelDes(getSinaDescription(context, params));
        return checkImageFile(params.getImgUrl());
    }

    private String getSinaDescription(Context context, ShareParams params) {
        String desc = params.getDescription();
        if (!TextUtils.isEmpty(params.getSinaDes())) {
            desc = params.getSinaDes();
        }
        // a single space means no description
        if(" ".equals(desc)) {
            desc = "";
        }
        // Returns an empty string for null, empty or a single space; other text is kept as it is.
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    private boolean checkImageFile(String url) {
        return ShareUtils.isLocalFileReady(url);
    }

    private boolean checkWebArgs(Context context, ShareParams params) {
        if (!ShareUtils.checkUrlAndBitmap(params.getUrl(), params.getImgUrl())) {
            return false;
        }

        // The channel URL must be set before the description, because getSinaWebDescription
        // appends it.
        params.setChannelUrl(buildChannelUrl(params));
        params.setChannelDes(getSinaWebDescription(context, params));
        return true;
    }

    private String buildChannelUrl(ShareParams params) {
        return ShareUtils.append(params.getUrl(), "social_platform=weibo");
    }

    /**
     * Null becomes empty, then the weibo-tagged channel URL is appended unless the text already
     * contains http. An empty description therefore becomes the URL alone.
     */
    private String getSinaWebDescription(Context context, ShareParams params) {
        String desc = params.getDescription();
        if (!TextUtils.isEmpty(params.getSinaDes())) {
            desc = params.getSinaDes();
        }

        if (desc == null) {
            desc = "";
        }
        if (!desc.contains("http")) {
            desc = String.format("%s%s", desc, params.getChannelUrl());
        }
        return desc;
    }

    private void shareToSina(Context context, ShareParams params) {
        startShareActivity((Activity)context, params);
    }

    /**
     * Uses the same bean and bundle extra keys as the QQ path, and finish closes the caller only
     * for panel-started shares.
     */
    private void startShareActivity(Activity activity, ShareParams params) {
        Intent i = new Intent(activity, ShareSinaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", ShareBeanConverter.toShareBean(activity, params));
        i.putExtra("bundle", bundle);
        activity.startActivity(i);
        ShareBizHelper.finish(activity);
    }
}
