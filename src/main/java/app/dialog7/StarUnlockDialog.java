/*
 * Offers ways to unlock content and reports the choice through UnlockCallback. Each show call
 * picks one of three modes from the user's state: VIP, a logged-in score of at least 10, or fewer;
 * the mode sets the title, button labels and background, the pingback page and, for the two
 * non-VIP modes, an ad banner. Confirm and cancel clicks go through onClick to handleUnlock, which
 * maps mode and button to one callback method plus a click pingback; every click then dismisses,
 * and dismiss also releases WebBridge. setCallback must be called before the buttons can be
 * clicked.
 */
package app.dialog7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdJsonParser;
import app.pingback3.PingbackHelper;
import app.player.dialog.BaseDialog2;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.util6.TextHelper;
import app.webbridge.WebBridge;

import cartoon.score.ScoreManager;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

/**
 * 用于星星解锁的弹框
 */

public class StarUnlockDialog extends BaseDialog2 {
    TextView titleText;
    TextView cancelButton;
    TextView confirmButton;
    FrescoImageView bannerImage;

    private String bannerUrl;
    private String pingbackRpage2;

    private UnlockCallback callback;
    /**
     * Holds 111, 112 or 113 as set in show; before the first show it is 0 and handleUnlock matches
     * no case.
     */
    private int unlockMode;

    private String actionLabel;
    private String buttonText;
    ImageView iconView;

    public interface UnlockCallback {
        /**
         * VIP免费解锁
         */
        void unlockVip();

        /**
         * 开通VIP充值
         */
        void recharge();

        /**
         * 去做任务
         */
        void doTask();

        /**
         * 星星解锁
         */
        void unlockByStar();
    }


    @Override
    protected int getLayoutId() {
        return ResourceIds.dialog_star_unlock;
    }

    public StarUnlockDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);

        bindViews();
    }

    private void bindViews() {


        titleText = findViewById(R.id.tv_unlock_title);
        iconView = findViewById(R.id.iv_unlock_icon);
        cancelButton = findViewById(R.id.btn_unlock_cancel);
        confirmButton = findViewById(R.id.btn_unlock_confirm);
        bannerImage = findViewById(R.id.iv_unlock_ad);

        // Confirm and cancel are throttled; close goes straight to onClick, where it matches
        // neither id and only dismisses.
        confirmButton.setOnClickListener(ClickThrottle.throttle(this::onClick));
        cancelButton.setOnClickListener(ClickThrottle.throttle(this::onClick));
        // 点击关闭按钮
        findViewById(R.id.btn_unlock_close).setOnClickListener(this::onClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WebBridge.releaseBridge();
    }

    public StarUnlockDialog setCallback(UnlockCallback callback) {
        this.callback = callback;
        return this;
    }

    protected void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_unlock_confirm) {
            // 点击ok按钮
            handleUnlock(true);
        } else if (id == R.id.btn_unlock_cancel) {
            // 点击cancel按钮
            handleUnlock(false);
        }
        // Runs for every click, including close, after any callback has been invoked.
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        String tips;
        // The checks run in this order, so a VIP user lands in mode 111 whatever the score.
        if (CartoonPassportUtils.isVipUser()) {
            // 是否是VIP
            titleText.setText("VIP免费解锁");
            tips = "小朋友，你可以免费解锁哦";
            unlockMode = 111;
            actionLabel = "";
            buttonText = "立即解锁";
            confirmButton.setBackgroundResource(R.drawable.bg_btn_vip);
            pingbackRpage2 = "window_vip";
        } else if (ScoreManager.getInstance().getLoggedInScore() >= 10) {
            // 是否 >= 10星解锁
            String title = "是否花费10 解锁?";
            SpannableString builder = new SpannableString(title);
            Bitmap myBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.icon_star);
            // The star drawable is scaled to star_icon_size pixels on each side before being
            // wrapped in the centered span.
            ImageSpan span = new CenteredImageSpan(
                    this.getContext(), scaleBitmap(myBitmap, getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.star_icon_size),
                    getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.star_icon_size)));
            // Replaces the character at index 6, the space after "10", with the star icon, so the
            // icon stands right after the number.
            builder.setSpan(span, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(builder);
            actionLabel = "星星解锁";
            buttonText = "开通VIP免费解锁";
            unlockMode = 112;
            confirmButton.setBackgroundResource(R.drawable.bg_btn_normal);
            loadAd();
            pingbackRpage2 = "window_normal";
            tips = "小朋友，你可以用十星星或开通会员免费解锁哦";
        } else {
            // 是否 < 10星解锁
            titleText.setText("星星不足，快去赚取吧～");
            tips = "小朋友，你的星星不够去做任务或开通会员免费解锁吧";
            actionLabel = "现在就去";
            buttonText = "开通VIP免费解锁";
            unlockMode = 113;
            confirmButton.setBackgroundResource(R.drawable.bg_btn_normal);
            loadAd();
            pingbackRpage2 = "window_nopoint";
        }

        // In VIP mode actionLabel is empty, so the cancel button is hidden and only confirm can
        // trigger an unlock.
        if (!TextHelper.isNullString(actionLabel)) {
            cancelButton.setText(actionLabel);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        confirmButton.setText(buttonText);
        WebBridge.evaluateJs(tips);
        PingbackHelper.sendBlock(getStatics(), pingbackRpage2);
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Only the first ad from AdJsonParser.getAds(453) is used; with a null or empty list, or a
        // null first entry, the banner's visibility is not touched and no ad pingback is sent.
        List<_AD> adItemList = AdJsonParser.getAds(453);
        if (adItemList != null && adItemList.size() > 0) {
            _AD adItem2 = adItemList.get(0);
            if (adItem2 != null) {
                bannerImage.setVisibility(View.VISIBLE);
                bannerImage.setImageUrl(adItem2.banner_pic);
                if (adItem2.data != null) {
                    this.bannerUrl = adItem2.data.fc;
                }
                // 广告曝光pingback
                PingbackHelper.sendAdEvent(getStatics(), adItem2);
            }
        }
    }

    /**
     * 点击事件, 星星解锁/开通充值VIP/去做任务弹框
     */
    private void handleUnlock(boolean ok) {
        // Mode 112 maps confirm, labelled for opening VIP, to recharge and cancel, labelled for
        // star unlock, to unlockByStar; mode 113 maps confirm to recharge and cancel to doTask;
        // mode 111 only reacts to confirm.
        switch (unlockMode) {
            // VIP用户
            case 111:
                if (ok) {
                    callback.unlockVip();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackRpage2, "unlock"));
                }
                break;
            // 星星足够
            case 112:
                if (ok) {
                    callback.recharge();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackRpage2, "recharge"));
                } else {
                    callback.unlockByStar();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackRpage2, "unlock"));
                }
                break;
            // 星星不足
            case 113:
                if (ok) {
                    callback.recharge();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackRpage2, "recharge"));
                } else {
                    callback.doTask();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackRpage2, "task"));
                }
                break;
        }
    }

    public class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm=paint.getFontMetricsInt();
            int transY=(y+fm.descent+y+fm.ascent)/2 -drawable.getBounds().bottom/2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Scale factors are target over source per axis, e.g. a 64 by 48 bitmap scaled to 32 by 32
        // gives 0.5 and about 0.667.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // Passing true turns on filtering while scaling.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
