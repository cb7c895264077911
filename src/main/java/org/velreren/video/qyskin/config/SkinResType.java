/*
 * Kinds of skin resource, each marked by whether the resource itself animates; here those are
 * LOTTIE, PAG, GIF and A_WEBP.
 */
package org.velreren.video.qyskin.config;

public enum SkinResType {
    NONE(false),
    IMAGE(false),
    LOTTIE(true),
    PAG(true),
    GIF(true),
    A_WEBP(true),
    ;

    /**
     * 是否本身就是动画素材
     */
    public boolean mIsAnimatedRes;

    SkinResType(boolean isAnimatedRes) {
        mIsAnimatedRes = isAnimatedRes;
    }

}
