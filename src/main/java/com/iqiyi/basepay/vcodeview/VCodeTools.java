/*
 * Loads a verification-code image: getVcode spins the refresh icon, makes the refresh icon, image
 * and text unclickable, then asks ImageLoader to load the URL with an ImageLoadCallback built from
 * the same three views and the context. setViewsClickable has package visibility, so other code in
 * this package can restore clicks.
 */
package com.iqiyi.basepay.vcodeview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.R;
import com.iqiyi.basepay.imageloader.ImageLoader;

public class VCodeTools {
    private VCodeTools() {
    }

    /**
     * 获取验证码 开始刷新动画没有Loading处理
     */
    public static void getVcode(final Context context, final ImageView ivRefresh, final ImageView ivCodeImg, final TextView tvGetByZero, String vcUrl) {
        // The spin and the click lock start before the load, so the user cannot fire a second
        // request while one is running.
        startRefreshAnimation(context, ivRefresh, ivCodeImg, tvGetByZero);
        ImageLoader.loadImageUrlWithOptions(context, vcUrl, new ImageLoadCallback(ivRefresh, ivCodeImg, tvGetByZero, context), true);
    }

    private static void startRefreshAnimation(Context context, final ImageView ivRefresh, final ImageView ivCodeImg, final TextView tvGetByZero){
        Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.vcode_refresh_anim);
        // A linear interpolator keeps the rotation at a constant speed with no easing at either
        // end.
        refreshAnim.setInterpolator(new LinearInterpolator());
        ivRefresh.setAnimation(refreshAnim);
        //转圈
        ivRefresh.startAnimation(refreshAnim);
        //开始转圈的时候，不能点击，请求完成再可以点
        setViewsClickable(false, ivRefresh, ivCodeImg, tvGetByZero);
    }

    static void setViewsClickable(boolean clickable, final ImageView ivRefresh, final ImageView ivCodeImg, final TextView tvGetByZero) {
        ivRefresh.setClickable(clickable);
        ivCodeImg.setClickable(clickable);
        tvGetByZero.setClickable(clickable);

    }
}
