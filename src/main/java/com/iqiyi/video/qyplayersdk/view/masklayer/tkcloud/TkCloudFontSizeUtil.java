/*
 * Sizes and pads the tkcloud mask-layer buttons, popup text, icons and title for the app's font
 * size setting, and on pad devices mostly leaves views alone or applies fixed values. The button
 * and popup setters turn a base dp value into a scaled one through useLevelToViewSize, which reads
 * FontUtils.getFontSizeType on every call. They apply the result with setFontSize, or as a layout
 * height converted by ScreenUtils.dipToPxInt. No state is shared, so calls can come in any order,
 * but methods that edit layout params expect the view's parent to be a LinearLayout.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.qyui.component.QYControlTextView;

import app.brivolio.BrivoLioUtils;

import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

import app.util9.ScreenUtils;

import res.ids.DrawableIds;

public class TkCloudFontSizeUtil {
    public static boolean isGpadDevice() {
        return BrivoLioUtils.isPadCurrent();
    }

    /**
     * Adapts a size to the current font size setting: a rate of 1 scales the size
     * proportionally, a larger rate adds rate once per step above standard.
     */
    private static int useLevelToViewSize(int size, int rate) {
        // A rate of zero or less, or a type that no case lists, returns size unchanged. Examples
        // for size 13, rate 2: LARGE gives 15, EXTRALARGE 17, and ELDER or SUPERLARGE 19. For size
        // 12, rate 1, ELDER gives round(15.6) = 16.
        FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
        switch (fontSizeType) {
            case EXTRALARGE:
                if (rate > 0) {
                    size = rate == 1 ? Math.round(size * 1.2f) : size + (rate * 2);
                    break;
                }
                break;
            case ELDER:
            case SUPERLARGE:
                if (rate > 0) {
                    if (rate == 1) {
                        size = Math.round(size * 1.3f);
                        break;
                    }
                    size += rate * 3;
                    break;
                }
                break;
            case LARGE:
                if (rate > 0) {
                    size = rate == 1 ? Math.round(size * 1.1f) : size + rate;
                    break;
                }
                break;
            case STANDARD:
                if (rate > 0) {
                    // Both arms leave size unchanged, so STANDARD never scales for any rate.
                    size = rate == 1 ? Math.round(size * 1.0f) : size;
                    break;
                }
                break;
        }
        return size;
    }

    /**
     * On phones with no watermark URL, only rightTxt and the background are sized; with a URL the
     * button grows and shareTxt is sized too. On pads only the background's padding changes: 10dp
     * vertical without a watermark and 4dp with one. Nothing happens if any of the three views is
     * null.
     */
    public static void setRightButton(LinearLayout rightTxtHeadBgLayout,TextView rightTxt, TextView shareTxt,String leftWaterMarkUrl) {

        if(rightTxt!=null && shareTxt!=null && rightTxtHeadBgLayout!=null) {
            if (!isGpadDevice()) {

                if (TextUtils.isEmpty(leftWaterMarkUrl)) {
                    setFontSize(rightTxt, useLevelToViewSize(13, 2));
                    rightTxtHeadBgLayout.setPadding(ScreenUtils.dipToPxInt(14), 0, ScreenUtils.dipToPxInt(14), 0);
                    // The cast requires rightTxtHeadBgLayout to sit inside a LinearLayout; any
                    // other parent throws ClassCastException.
                    LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) rightTxtHeadBgLayout.getLayoutParams();
                    bgParams.height = ScreenUtils.dipToPxInt(useLevelToViewSize(38, 2));
                    rightTxtHeadBgLayout.setLayoutParams(bgParams);
                    // The radius passed is half of the pixel height just set, so the corner
                    // rounding follows the scaled height.
                    TkCloudDrawableUtils.setGradientRadiusColorDp(rightTxtHeadBgLayout,
                            0xFF8CF19D,
                            0xFFA0DFFF,
                            0xFF659DFF,
                            bgParams.height / 2f);
                } else {
                    setFontSize(rightTxt, useLevelToViewSize(15, 2));
                    setFontSize(shareTxt, useLevelToViewSize(11, 2));
                    rightTxtHeadBgLayout.setPadding(ScreenUtils.dipToPxInt(21), 0, ScreenUtils.dipToPxInt(21), 0);
                    LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) rightTxtHeadBgLayout.getLayoutParams();
                    // Rate 6 makes the height grow faster than the text: 44dp becomes 50 at LARGE,
                    // 56 at EXTRALARGE and 62 at ELDER or SUPERLARGE.
                    bgParams.height = ScreenUtils.dipToPxInt(useLevelToViewSize(44, 6));
                    rightTxtHeadBgLayout.setLayoutParams(bgParams);
                    TkCloudDrawableUtils.setGradientRadiusColorDp(rightTxtHeadBgLayout,
                            0xFF8CF19D,
                            0xFFA0DFFF,
                            0xFF659DFF,
                            bgParams.height / 2f);
                }
            } else {
                if (TextUtils.isEmpty(leftWaterMarkUrl)) {
                    rightTxtHeadBgLayout.setPadding(ScreenUtils.dipToPxInt(12), ScreenUtils.dipToPxInt(10), ScreenUtils.dipToPxInt(12), ScreenUtils.dipToPxInt(10));
                } else {
                    rightTxtHeadBgLayout.setPadding(ScreenUtils.dipToPxInt(12), ScreenUtils.dipToPxInt(4), ScreenUtils.dipToPxInt(12), ScreenUtils.dipToPxInt(4));

                }
            }
        }

    }

    /**
     * Gives the left button the same phone sizing as the right button's no-watermark case, 13dp
     * text and a 38dp-base height; on pads the view is left as inflated.
     */
    public static void setLeftButton(TextView leftTxt) {
        if(leftTxt!=null){
            if (!isGpadDevice()) {
                setFontSize(leftTxt, useLevelToViewSize(13, 2));
                leftTxt.setPadding(ScreenUtils.dipToPxInt(14), 0, ScreenUtils.dipToPxInt(14), 0);
                LinearLayout.LayoutParams leftTxtParams = (LinearLayout.LayoutParams) leftTxt.getLayoutParams();
                leftTxtParams.height = ScreenUtils.dipToPxInt(useLevelToViewSize(38, 2));
                leftTxt.setLayoutParams(leftTxtParams);

                // Uses the same half-height radius as the right button, but with one translucent
                // colour instead of a gradient.
                TkCloudDrawableUtils.setRadiusColorDp(leftTxt, 0x1AA3E7FF, leftTxtParams.height / 2f);
            }
        }

    }
    /**
     * Text is set in dip, not sp, so the system font scale is not applied; font growth comes only
     * from the size callers pass in.
     */
    private static void setFontSize(TextView textView,int size){
        if(textView!=null){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    public static void setPopupNumTextView(TextView textView) {
        if(textView!=null && !isGpadDevice()){
            setFontSize(textView, useLevelToViewSize(13, 2));
        }
    }

    /**
     * Returns a dp value, not pixels, which the popup passes to AbsoluteSizeSpan with dip set to
     * true: 11 at STANDARD, 15 at EXTRALARGE.
     */
    public static int getPopupTextView() {
        return useLevelToViewSize(11, 2);
    }

    /**
     * Sizes the login text and its trailing arrow, then overlaps the two headers: a negative
     * margin pulls rightTxtHead 72dp left and leftTxtHead gets a 74dp right margin. Callers must
     * pass a non-null leftTxtHead whenever rightTxtHead is non-null, and both must have
     * LinearLayout parents.
     */
    public static void setLoginLevel(TextView rightTxtHead,TextView leftTxtHead) {
        if(rightTxtHead!=null){
            int fontSize=useLevelToViewSize(13, 2);
            // The icon uses rate 1, so it scales by percentage while the text adds fixed steps:
            // 12dp becomes 13, 14 or 16 at LARGE, EXTRALARGE and ELDER before conversion to
            // pixels. On pads both are fixed below.
            int drawableSize=ScreenUtils.dipToPxInt(useLevelToViewSize(12, 1));
            if(isGpadDevice()){
                fontSize=13;
                drawableSize=ScreenUtils.dipToPxInt(12);
            }
            setFontSize(rightTxtHead,fontSize);
            Drawable drawable = ContextCompat.getDrawable(QyContext.getAppContext(), DrawableIds.arrowIcon);
            drawable.setTint(0xB3A3E7FF);
            // Bounds must be set before setCompoundDrawables, which draws with the drawable's
            // existing bounds and does not size it.
            drawable.setBounds(0, 0, drawableSize, drawableSize);
            rightTxtHead.setCompoundDrawablePadding(ScreenUtils.dipToPxInt(2));
            rightTxtHead.setCompoundDrawables(null, null, drawable, null);

            LinearLayout.LayoutParams rightTxtHeadLp = (LinearLayout.LayoutParams) rightTxtHead.getLayoutParams();
            rightTxtHeadLp.leftMargin = 0 - ScreenUtils.dipToPxInt(72);
            rightTxtHead.setLayoutParams(rightTxtHeadLp);
            LinearLayout.LayoutParams leftTxtParams = (LinearLayout.LayoutParams) leftTxtHead.getLayoutParams();
            leftTxtParams.rightMargin = ScreenUtils.dipToPxInt(74);
            leftTxtHead.setLayoutParams(leftTxtParams);

        }
    }

    /**
     * 显示刷新
     */
    public static void setRefreshLevel(TextView textView, boolean isSelect) {
        if (textView != null && !isGpadDevice()) {

            // Icon size steps by font setting: 15dp at STANDARD or any unlisted type, 17 at LARGE,
            // 20 at EXTRALARGE, and 23 at SUPERLARGE or ELDER. All are converted to pixels for
            // setBounds.
            int size = ScreenUtils.dipToPxInt(15);
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE) {
                size = ScreenUtils.dipToPxInt(17);
            } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE) {
                size = ScreenUtils.dipToPxInt(20);
            } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE || FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER) {
                size = ScreenUtils.dipToPxInt(23);
            }

            Drawable drawable;
            // isSelect only picks which icon is loaded; the tint, size and left-side placement are
            // the same for both.
            if (isSelect) {
                drawable = ContextCompat.getDrawable(QyContext.getAppContext(), DrawableIds.refreshSelectedIcon);
            } else {
                drawable = ContextCompat.getDrawable(QyContext.getAppContext(), DrawableIds.refreshIcon);
            }
            drawable.setTint(0xbfffffff);
            drawable.setBounds(0, 0, size, size);
            textView.setCompoundDrawablePadding(ScreenUtils.dipToPxInt(4));
            textView.setCompoundDrawables(drawable, null, null, null);

        }
    }

    public static void setTitleLineNum(TextView titleTxt) {
        if (titleTxt != null && !isGpadDevice()) {
            // STANDARD allows two title lines and any other setting one. Only a QYControlTextView
            // is updated; a plain TextView keeps its inflated line limit.
            int size = 1;
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.STANDARD) {
                size = 2;
            }
            if( titleTxt instanceof QYControlTextView){
                ((QYControlTextView) titleTxt).updateMaxLines(size);
            }
        }
    }
}
