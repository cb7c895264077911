/*
 * Maps a channel name to its platform object. As side effects, it sends a click pingback with the
 * channel's block name, writes the channel into the params, and records it as the current platform
 * in ShareResultTransfer. wechat and wechat_pyq both create ShareWeiXin, and qq and qqzone both
 * create ShareQQ, which reads params.getChannel to tell its two channels apart.
 */
package com.velreren.share.model.factory;

import android.content.Context;

import com.velreren.share.deliver.IPingbackType;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;

import org.velreren.share.bean.ShareParams;

public class ShareFactory {
    public static AbsSharePlatform createSharePlatfrom(Context context,ShareParams params, String channel) {
        AbsSharePlatform platform = null;
        String  block = "";
        switch (channel){
            case "wechat":
                block = "share_wechat_friend";
                platform = new ShareWeiXin();
                break;
            case "wechat_pyq":
                block = "share_wechat_circle";
                platform = new ShareWeiXin();
                break;
            case "qq":
                block = "share_qq_friend";
                platform = new ShareQQ();
                break;
            case "qqzone":
                block = "share_qq_zone";
                platform = new ShareQQ();
                break;
            case "sina":
                block = "share_weibo";
                platform = new ShareSina();
                break;
            case "copylink":
                block = "share_link";
                platform = new ShareLink();
                break;
            // An unknown channel returns null, but still sends the pingback with an empty block
            // and records the channel.
            default:break;
        }
        ShareBizHelper.sendPingback(params, IPingbackType.PINGBACK_CLICK,block);
        params.setChannel(channel);
        ShareResultTransfer.getInstance().setSharePlatform(channel);
        return platform;
    }
}
