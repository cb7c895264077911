/*
 * Shows cashier reminder banners in one of two forms: a ViewFlipper that cycles text rows, or a
 * single image. The first banner's style picks the form. Callers store data with setData and then
 * call refresh. refresh reads the style and interval from the first banner, builds the chosen form
 * inside this view and drops the reference to the other form's container. Text rows are cached by
 * list position, so a rebuild reuses rows it has already inflated. A click sends a click pingback
 * and then reaches the TipClickListener, and each refresh that builds a form sends one exposure
 * pingback for the first banner.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.basepay.imageloader.ImageLoader;

import payment.cashier2.BannerModel;
import app.util8.AppUtils;
import app.util8.CountdownTimer;
import app.pingback7.InteractPingback;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;

import java.util.List;

/**
 * 收银台提醒信息view
 */
public class VipTipLabelView extends FrameLayout {
    /**
     * 切换文字的间隔时间
     */
    private int flipInterval = 5000;
    /**
     * 显示的样式 展示文字 0  展示图片 1
     */
    private int displayMode = 0;
    /**
     * 气泡提示的数据
     */
    private List<BannerModel> tips = null;
    /**
     * 用来切换文字的layout容器集合
     */
    private SparseArray<Object> viewCache = new SparseArray<>();
    private TipClickListener listener;
    private ViewFlipper flipper;
    private ImageView singleImage;
    /**
     * Both hold the view returned by inflating a mode's layout into this view; null makes the next
     * show call inflate that layout again.
     */
    private View flipperContainer;
    private View singleContainer;
    private String pageParam;
    private String blockParam;

    public VipTipLabelView(Context context) {
        super(context);
    }

    public VipTipLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null tips are ignored; the pingback goes out before the listener runs, and only a non-null
     * listener is called.
     */
    private void handleTipClick(BannerModel tip) {
        if (tip != null) {
            //点击打点
            InteractPingback.sendClickPingback("Mobile_Casher",
                    String.format("qiyue_interact_%s", tip.aCode), "qiyue_interact_banner_rseat",
                    tip.aCode, tip.sCode, tip.cCode, tip.fc, tip.fv, null, null);
            if (listener != null) {
                listener.onTipClick(tip);
            }
        }
    }

    /**
     * Resetting the cache as well as removing children means the next flipper build inflates every
     * row anew instead of reusing detached ones.
     */
    public void clearViews() {
        if (flipper != null) {
            flipper.removeAllViews();
        }
        viewCache = new SparseArray<>();
        removeAllViews();
    }

    /**
     * The index is the tip's position in the full list, so it names the same cache slot on every
     * rebuild even when other tips are skipped.
     */
    private View createTipView(final BannerModel tip, int index, boolean isFloating) {
        final TipItemHolder itemHolder;
        if (viewCache.get(index) != null && viewCache.get(index) instanceof TipItemHolder) {
            itemHolder = (TipItemHolder) viewCache.get(index);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vipTipLabelItem, null);
            itemHolder = new TipItemHolder();
            itemHolder.holderView = itemView;
            itemHolder.labelText = (TextView) itemView.findViewById(R.id.tipLabelText);
            itemHolder.labelIcon = (ImageView) itemView.findViewById(R.id.tipLabelIcon);
            // The text color is set only when the row is first inflated; a cached row keeps the
            // color chosen at that time.
            itemHolder.labelText.setTextColor(isFloating ? 0xE5FFFFFF : 0xB2000000);
            viewCache.put(index, itemHolder);
        }
        itemHolder.labelText.setText(tip.text);
        // The arrow icon appears only for tips with a non-empty redirectUrl, light on the floating
        // header and dark otherwise.
        if (!AppUtils.isNullOrEmpty(tip.redirectUrl)) {
            itemHolder.labelIcon.setVisibility(VISIBLE);
            itemHolder.labelIcon.setBackgroundResource(isFloating ?
                    R.drawable.tipIconLight : R.drawable.tipIconDark);
        } else {
            itemHolder.labelIcon.setVisibility(GONE);
        }
        // The listener is replaced on every call so that a reused row reports the tip it now
        // shows, not the one it was built for.
        itemHolder.holderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTipClick(tip);
            }
        });
        return itemHolder.holderView;
    }

    public void setData(List<BannerModel> tipData, String p, String b) {
        tips = tipData;
        pageParam = p;
        blockParam = b;
    }

    /**
     * 切换配置则取切换时间和展示方式
     */
    private void refreshConfig() {
        // Expects tips to be non-null, so setData must come first. Only the first banner sets the
        // mode and interval for the whole list.
        if (tips.size() > 0 && tips.get(0) != null) {
            // Style "2" selects the single image (mode 1); any other style string selects flipping
            // text (mode 0).
            displayMode = tips.get(0).style.equals("2") ? 1 : 0;
            // The interval is in seconds. For example, 3 becomes 3000 ms, and 0 becomes 0, which
            // stops automatic flipping.
            flipInterval = tips.get(0).interval * 1000;
        }
    }

    public void setListener(TipClickListener listener) {
        this.listener = listener;
    }

    public void refresh(final boolean isFloating) {
        refreshConfig();
        showCurrentMode(isFloating);
    }

    private void reportExposure() {
        // Reports exposure for the first banner only, whichever mode is shown.
        if (tips.size() > 0 && tips.get(0) != null) {
            BannerModel currentTip = tips.get(0);
            InteractPingback.sendBlockPingback("Mobile_Casher",
                    String.format("qiyue_interact_%s", currentTip.aCode), currentTip.aCode,
                    currentTip.sCode, currentTip.cCode, currentTip.fc, currentTip.fv,
                    null, null);
        }
    }

    /**
     * 展示单图
     */
    private void showSingleImage() {
        removeFlipper();
        if (singleContainer == null) {
            // Inflating with this view as parent attaches the layout and returns this view, so the
            // lookup below searches the whole label view.
            singleContainer = LayoutInflater.from(getContext()).inflate(R.layout.vipTipLabelImage, this);
        }
        singleImage = (ImageView) singleContainer.findViewById(R.id.tipSingleImage);
        if (tips != null && tips.size() >= 1) {
            if (!AppUtils.isNullOrEmpty(tips.get(0).imgUrl)) {
                // The loader is given the view with its URL in the tag; without a non-empty URL
                // the image view is left as it was.
                singleImage.setTag(tips.get(0).imgUrl);
                ImageLoader.resetView(singleImage);
            }
        }
        singleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the click happens, so it uses whatever list setData stored
                // last.
                handleTipClick(tips.get(0));
            }
        });
    }

    /**
     * 展示切换文字
     */
    private void showFlipper(boolean isFloating) {
        removeSingleView();
        if (flipperContainer == null) {
            flipperContainer = LayoutInflater.from(getContext()).inflate(R.layout.vipTipLabelFlipper, this);
        }
        flipper = (ViewFlipper) flipperContainer.findViewById(R.id.tipFlipper);
        ImageView backView = (ImageView) flipperContainer.findViewById(R.id.tipFlipperBack);
        backView.setTag(isFloating ? ThemeConfig.vipImageUrl : ThemeConfig.footerImageUrl);
        ImageLoader.resetView(backView);
        flipper.setInAnimation(getContext(), R.anim.tip_flip_in);
        flipper.setOutAnimation(getContext(), R.anim.tip_flip_out);
        // Flipping is stopped before the children are removed so that the timer does not run over
        // an empty or half-built flipper.
        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
        flipper.removeAllViews();
        boolean empty = true;
        for (int i = 0; i < tips.size(); i++) {
            // Null tips and tips with empty text are skipped. For example, the list [A, null, C]
            // gives two rows cached at indexes 0 and 2.
            if (tips.get(i) != null && !AppUtils.isNullOrEmpty(tips.get(i).text)) {
                flipper.addView(createTipView(tips.get(i), i, isFloating));
                empty = false;
            }
        }
        if (flipperContainer != null) {
            // The whole flipper area is hidden when no tip produced a row.
            flipperContainer.setVisibility(empty ? GONE : VISIBLE);
        }
        // Flipping starts only with two or more rows and a positive interval; one row, or an
        // interval of 0, stays static.
        if (flipper.getChildCount() > 1 && !flipper.isFlipping() && flipInterval > 0) {
            flipper.setFlipInterval(flipInterval);
            flipper.startFlipping();
        }
    }

    /**
     * 按照指定样式显示
     */
    private void showCurrentMode(boolean isFloating) {
        // Display modes other than 0 and 1 show nothing and send no exposure.
        switch (displayMode) {
            case 0:
                showFlipper(isFloating);
                reportExposure();
                break;
            case 1:
                showSingleImage();
                reportExposure();
                break;
        }
    }

    private static class TipItemHolder {
        View holderView;
        TextView labelText;
        ImageView labelIcon;
    }

    public void removeSingleView() {
        // Stops both countdowns and forgets the image container, so showSingleImage inflates its
        // layout again next time.
        CountdownTimer.stopCountdownA();
        CountdownTimer.stopCountdownB();
        singleContainer = null;
    }

    public void removeFlipper() {
        if (flipper != null) {
            flipper.stopFlipping();
            flipper.clearAnimation();
        }
        // Dropping the reference makes the next showFlipper inflate the flipper layout again.
        flipperContainer = null;
    }

    /**
     * 点击提示气泡的监听
     */
    public interface TipClickListener {
        void onTipClick(BannerModel tip);
    }
}
