/*
 * Configures the share module with the app's image loader, toast and debug adapters and its WeChat
 * key, then shows share dialogs built from ShareBean objects. init installs the configuration on
 * the ShareDelegate singleton. share maps the bean's numeric type to a type string and passes
 * title, description, image URL and link to ShareModule.showDialog.
 */
package com.velreren.video.child.share;

import android.content.Context;

import com.velreren.share.ShareConfigure;
import com.velreren.share.ShareModule;
import com.velreren.share.delegate.ShareDelegate;
import com.velreren.video.child.common.CartoonConstants;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.share.bean.ShareParams;

public class CartoonShareUtils {

    public static void init(){
        ShareConfigure configure = new ShareConfigure.Builder()
                .imageLoader(new ShareImageLoader())
                .toast(new ShareToast())
                .debug(new ShareDebug())
                .weChatKey(CartoonConstants.WEIXIN_APP_ID)
                .build();

        ShareDelegate.getInstance().config(configure);

    }


    public static void share(Context context, ShareBean shareBean){

        // Type 1 maps to "webpage" and 3 to "image". Any other value, such as 2, keeps the default
        // "video".
        String shareType = "video";
        if(shareBean.getShareType() == 1){
            shareType = "webpage";
        }else if(shareBean.getShareType() == 3){
            shareType = "image";
        }

        ShareParams.Builder builder = new ShareParams.Builder();
        builder.title(shareBean.getTitle())
                .description(shareBean.getDes())
                .imgUrl(shareBean.getBitmapUrl())
                .url(shareBean.getUrl())
                .shareType(shareType)
                .orderPlatfroms("wechat","wechat_pyq");

        ShareModule.showDialog(context,builder.build());

    }

}
