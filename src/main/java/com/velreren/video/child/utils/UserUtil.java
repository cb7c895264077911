/*
 * Fills a user avatar view from a remote URL, a local file path or a default drawable chosen by
 * gender, tried in that order.
 */
package com.velreren.video.child.utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.io.File;

public class UserUtil {

    //设置头像
    public static void setUserIcon(FrescoImageView user_icon,String head_pic_url) {
    	// The gender comes from CartoonPassportUtils.getGender() as text; anything that does not
    	// parse counts as 0.
    	setUserIcon(user_icon, StringUtils.toInt(CartoonPassportUtils.getGender(), 0), head_pic_url);
    }
    
    //设置头像
    public static void setUserIcon(FrescoImageView user_icon, int gender, String head_pic_url) {
        if (!com.velreren.video.child.utils.StringUtils.isEmpty(head_pic_url)) {
            // Any text containing "http", including https, is loaded remotely; other text is tried
            // as a file path, and a missing file falls through to the default.
            if (head_pic_url.contains("http")) {
                user_icon.setImageUrl(head_pic_url);
                return;
            }
            File userHeadIconFile = new File(head_pic_url);
            if (userHeadIconFile.exists()) {
                user_icon.setImageFilePath(head_pic_url);
                return;
            }
        }
        // 无可用头像时按性别显示默认头像
        user_icon.setImageUrlWithPlaceholder("", 2 == gender ? R.drawable.home_portrait_female : R.drawable.home_portrait);
    }
}
