package app.image5;

import android.graphics.Bitmap;

/**
 * 转换图片工具类
 */
public abstract class BitmapTransform {

     /**
     * 变换图片
     *
     * @param toTransform 需要变换的图片
     * @return 变换后的图片
     */
    public abstract Bitmap transform( Bitmap toTransform);

}
