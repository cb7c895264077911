/*
 * Base for the page-flip view holders: stores the inflater, context, handler and callback, and
 * leaves rendering, background changes and bitmap release to subclasses. updateBackgroundColor
 * hands a bitmap to Palette, whose asynchronous result goes to PaletteColorCallback with this
 * holder. resizeImageWH fits a page bitmap to the landscape screen and skips the work while the
 * image's aspect ratio is unchanged.
 */
package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import androidx.palette.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.utils.CartoonScreenManager;

/**
 * 翻页视图ViewHolder的父类
 */
public abstract class AbstractFlipViewHolder{
    public final String TAG = this.getClass().getSimpleName();

    LayoutInflater inflater;
    Context context;
    Handler handler;
    public View convertView;
    public FilpCallback callback;
    String displayMode;
    /**
     * Starts at 0, so the first call with any positive ratio always resizes.
     */
    float lastWHRatio = 0.0f;
    float screenWHRatio = CartoonScreenManager.getInstance().getScreenWHRadio();

    public abstract void changeBackgroud(int currentBackgroudType);
    public abstract void bindData(Object data, int currentBackgroudType,String pageType);
    //释放bitmap
    public abstract void releaseBitmap();
    //获取可见的AutoVerticalScrollTextView
    public abstract AutoVerticalScrollTextView getVisibleScrollTextView();

    public AbstractFlipViewHolder(Context context, ViewGroup viewGroup, Handler handler,String displayMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        screenWHRatio = CartoonScreenManager.getInstance().getScreenWHRadio();
    }
    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setCallback(FilpCallback callback) {
        this.callback = callback;
    }

    public View getConvertView() {
        return convertView;
    }

    public void updateBackgroundColor(Bitmap bmp) {
        Palette.from(bmp).generate(new PaletteColorCallback(this));
    }

    /**
     * Example: an 800x600 page gives wh 1.333; with screenWHRatio 1.78 the height fits, so
     * landHeight 1080 gives width (int)(0.5 + 1440) = 1440 and max width 5400. For a 600x800
     * double page, wh = 1200/800 = 1.5. With a screen ratio of 1.33 the width fits: landWidth 1440
     * halves to 720, and the height is 1440 / 1.5 = 960.
     */
    public void resizeImageWH(Bitmap img, ImageView imageView, boolean doublePage) {
        float wx = img.getWidth();

        if(doublePage) {
            // A double page treats two pages side by side as one image twice as wide.
            wx *= 2;
        }

        float wh = wx / img.getHeight();

        //宽高比未变化时不修改尺寸
        if (wh != lastWHRatio) {
            // 更新缓存的上次宽高比
            lastWHRatio = wh;

            int newWidth;
            int newHeight;
            int maxWidth;
            int maxHeight;
            if (screenWHRatio > wh) {
                //以高度匹配来调整宽度适应
                newHeight = CartoonScreenManager.getInstance().getLandHeight();
                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating.
                newWidth = (int) (0.5 + wh * newHeight);
                maxHeight = newHeight;
                maxWidth = newHeight * 5;

            } else {
                //以屏幕宽度匹配来调整高度适配
                newWidth = CartoonScreenManager.getInstance().getLandWidth();
                if(doublePage) {
                    newWidth /= 2;
                }
                // For a double page the height comes from the full two-page width, while the view
                // itself is only half that width.
                newHeight = (int) (0.5 + (doublePage ? newWidth * 2 : newWidth) / wh);
                maxWidth = newWidth;
                maxHeight = (int) (newWidth * 2.5);

            }
            // The view must already have layout params, since they are modified in place.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            imageView.setLayoutParams(params);

            //每次布局尺寸改变都更新最大尺寸
            imageView.setMaxWidth(maxWidth);
            imageView.setMaxHeight(maxHeight);
        }
    }

    public interface FilpCallback{
         void onBackClick();
    }
}
