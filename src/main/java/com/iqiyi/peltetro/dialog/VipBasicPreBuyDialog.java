/*
 * Shows a pre-purchase popup built from a BannerModel: an image across the top with its upper
 * corners rounded, a close icon and two text buttons. The static show method wraps the caller's
 * PreBuyCallback in a listener and calls showContent, which inflates the layout, opens an
 * AppDialog and wires the three clicks. Each click goes through handleAction, which closes the
 * dialog, sends a click pingback keyed by the model's sCode and then calls the matching callback.
 * The model and dialog are kept in fields between showContent and the clicks.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;

import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import paycontext.AppContextHolder;

import payment.cashier2.BannerModel;

/**
 * 预购弹窗：顶部圆角图片 + 关闭按钮 + 两个操作按钮。
 */
public class VipBasicPreBuyDialog {

    public interface PreBuyCallback {
        void onPay(BannerModel model);
        void onDetail();
        void onClose();
    }

    private Context context;
    private BannerModel model;
    private AppDialog dialog;
    private PreBuyCallback listener;

    public VipBasicPreBuyDialog() {
        this.context = AppContextHolder.getInstance().context;
    }

    /**
     * A null context falls back to the one held by AppContextHolder, as the no-argument
     * constructor does.
     */
    public VipBasicPreBuyDialog(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().context;
        } else {
            this.context = context;
        }
    }

    public static void show(Context context, BannerModel model, final PreBuyCallback callback) {
        // Without a context or a model no dialog can be built, so the caller goes straight to
        // onDetail as if the detail button had been tapped; with a null callback nothing happens
        // at all.
        if (context == null || model == null) {
            if (callback != null) {
                callback.onDetail();
            }
            return;
        }
        VipBasicPreBuyDialog helper = new VipBasicPreBuyDialog(context);
        // Each forwarding method checks the caller's callback for null, so show accepts a null
        // callback even though the helper itself always gets a non-null listener.
        helper.setListener(new PreBuyCallback() {
            @Override
            public void onPay(BannerModel data) {
                if (callback != null) callback.onPay(data);
            }

            @Override
            public void onDetail() {
                if (callback != null) callback.onDetail();
            }

            @Override
            public void onClose() {
                if (callback != null) callback.onClose();
            }
        });
        helper.showContent(model);
    }

    public void setListener(PreBuyCallback listener) {
        this.listener = listener;
    }

    public void showContent(BannerModel data) {
        if (data == null) return;
        // Kept in the field because the click handlers read sCode from it and onPay hands it back
        // to the listener.
        model = data;

        View rootView = View.inflate(context, R.layout.layoutPreBuyDialog, null);

        // Closes and drops any dialog this instance already opened, so a second showContent
        // replaces the first instead of stacking on it.
        dismissDialog();
        dialog = AppDialog.createMedium(context, rootView);
        dialog.setCancelable(false);
        dialog.show();

        // 顶部图片
        final ImageView imageD = rootView.findViewById(ViewIds.preBuyImage);
        imageD.setTag(model.imgUrl);

        // 图片宽度固定为 270dp，高度在图片加载完成后按原始比例计算
        final int imageWidth = AppUtils.dpToPx(context, 270);

        imageD.setPadding(0, 0, 0, 0);

        final int cornerRadius = AppUtils.dpToPx(context, 16);
        {
            // The cast needs the image's parent in the layout to be a RelativeLayout. Until a
            // bitmap arrives the height wraps its content at the fixed width.
            android.widget.RelativeLayout.LayoutParams lp =
                    (android.widget.RelativeLayout.LayoutParams) imageD.getLayoutParams();
            lp.width = imageWidth;
            lp.height = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.topMargin = 0;
            imageD.setLayoutParams(lp);
        }

        ImageLoader.loadView(imageD, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                if (bitmap != null) {
                    int bmW = bitmap.getWidth();
                    int bmH = bitmap.getHeight();
                    // Zero-sized bitmaps are skipped so the ratio never divides by zero. Example:
                    // at a density of 3, imageWidth is 810 px, and a 600 by 400 bitmap gives fitH
                    // = 810 * 400 / 600 = 540 px.
                    if (bmW > 0 && bmH > 0) {
                        // 按原始宽高比计算适配高度
                        int fitH = (int) ((float) imageWidth * bmH / bmW);

                        Bitmap rounded = createRoundedBitmap(bitmap, imageWidth, fitH, cornerRadius);
                        if (rounded != null) {
                            // Clearing the drawable leaves only the rounded bitmap, set as the
                            // background, visible; if rounding returns null the view is not
                            // changed here.
                            imageD.setImageDrawable(null);
                            imageD.setBackground(new BitmapDrawable(context.getResources(), rounded));
                        }

                        // The view is sized to exactly imageWidth by fitH, the same size as the
                        // rounded bitmap, so the background is drawn without further stretching.
                        android.widget.RelativeLayout.LayoutParams lp =
                                (android.widget.RelativeLayout.LayoutParams) imageD.getLayoutParams();
                        lp.width = imageWidth;
                        lp.height = fitH;
                        imageD.setLayoutParams(lp);
                    }
                }
            }

            @Override
            public void onErrorResponse(int i) {
            }
        }, false);

        // 关闭按钮
        final ImageView imagePq = rootView.findViewById(ViewIds.preBuyClose);

        final TextView textB = rootView.findViewById(ViewIds.preBuyDetailButton);
        textB.setText(model.buttonText);
        // 渐变色背景
        DrawableUtil.setHorizontalGradient(textB, 0xFFFEE48C, 0xFFFFCC8C, AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19),AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19));

        final TextView textC = rootView.findViewById(ViewIds.preBuyPayButton);
        textC.setText(model.subButtonText);

        // 绑定点击事件
        imagePq.setOnClickListener(createClickListener(0)); // close
        textB.setOnClickListener(createClickListener(1));   // detail
        textC.setOnClickListener(createClickListener(2));   // pay

        // Reports the popup display with the same sCode that the click pingbacks in handleAction
        // send.
        CasherPingback.showConfirmPopup(model.sCode);
    }

    private View.OnClickListener createClickListener(final int mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(mode);
            }
        };
    }

    /**
     * Dismisses first, so the dialog closes even when no listener is set. Mode 1 reports the
     * detail click and calls onDetail, mode 2 reports the secondary click and passes the stored
     * model to onPay, and any other mode is handled as a close.
     */
    private void handleAction(int mode) {
        dismissDialog();
        if (listener == null) return;
        if (mode == 1) {
            CasherPingback.clickConfirmPopup(model.sCode);
            listener.onDetail();
        } else if (mode == 2) {
            CasherPingback.clickConfirmPopupSecondary(model.sCode);
            listener.onPay(model);
        } else {
            CasherPingback.clickConfirmPopupClose(model.sCode);
            listener.onClose();
        }
    }

    /**
     * Always clears the field, so repeated calls do nothing extra and a later showContent starts
     * from no dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 将图片缩放到目标尺寸并裁剪为上方两角圆角的 Bitmap。
     *
     * @param source   原始图片
     * @param targetW  目标显示宽度（px）
     * @param targetH  目标显示高度（px）
     * @param radius   圆角半径（px）
     * @return 圆角裁剪后的 Bitmap，失败返回 null
     */
    private Bitmap createRoundedBitmap(Bitmap source, int targetW, int targetH, int radius) {
        // Null, recycled or empty inputs return null, and showContent then leaves the image view
        // as it is.
        if (source == null || targetW <= 0 || targetH <= 0 || source.isRecycled()) {
            return null;
        }

        // Works on a mutable ARGB_8888 copy; the copy is recycled once it has been scaled, and the
        // caller's source bitmap is not recycled by this method.
        Bitmap mutable = source.copy(Bitmap.Config.ARGB_8888, true);
        if (mutable == null) return null;

        Bitmap scaled = Bitmap.createScaledBitmap(mutable, targetW, targetH, true);
        if (mutable != source && !mutable.isRecycled()) mutable.recycle();
        if (scaled == null) return null;

        // 创建圆角矩形遮罩
        Bitmap output = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, targetW, targetH);
        Path path = new Path();
        path.addRoundRect(rect, new float[]{
                radius, radius, radius, radius,     // 上方两角圆角
                0, 0, 0, 0                          // 下方两角直角
        }, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The shader maps the scaled bitmap one to one onto the canvas, since both are targetW by
        // targetH, so the path acts as the mask.
        paint.setShader(new android.graphics.BitmapShader(scaled,
                android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        // The scaled bitmap can be recycled once drawPath returns, because its pixels have been
        // drawn into output.
        if (!scaled.isRecycled()) scaled.recycle();

        return output;
    }
}
