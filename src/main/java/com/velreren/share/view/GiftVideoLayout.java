/*
 * Shows a "gift a video" card whose background, text colours, VIP badge and click target are
 * filled in from a ShareModuleData.GiftVideo. All constructors lead to inflating the card layout
 * and caching its child views, so bindGiftVideo can be called at any time afterwards and again to
 * rebind. Binding picks day or night resources, sizes the card to the pixel width and height
 * given, and hands clicks to a GiftClickListener. When the data asks for it, the VIP badge is
 * looked up in VipIconConfig and loaded asynchronously with rounded corners.
 */
package com.velreren.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import media.util.BitmapUtils;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import app.device5.VipIconConfig;

import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.QyContext;

/***
 * 赠送视频布局。
 */
public class GiftVideoLayout extends LinearLayout {
    /**
     * Root of the card; it gets a new background, size and click handler on each bind.
     */
    private RelativeLayout container;
    private ImageView vipIcon;
    private TextView buttonText;
    private TextView subTitleText;
    private TextView promotionText;
    private TextView titleText;

    public GiftVideoLayout(Context context) {
        this(context, null);
    }

    public GiftVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates into this view itself, so the returned view is this layout and every lookup
     * searches its children.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gift_video_layout, this);
        container = view.findViewById(R.id.gift_video_container);
        vipIcon = view.findViewById(R.id.gift_video_vip_icon);
        buttonText = view.findViewById(R.id.gift_button_text);
        subTitleText = view.findViewById(R.id.gift_sub_title);
        promotionText = view.findViewById(R.id.gift_promotion_msg);
        titleText = view.findViewById(R.id.gift_title);
    }

    /**
     * Fetches the badge config under key "2" and parses its width and height strings as dp. If the
     * config is null or has no icon URL, the method returns early and the badge keeps the size and
     * content from the layout.
     */
    private void applyVipIcon(ImageView vipIconImage) {
        if (vipIconImage == null) {
            return;
        }
        // 获取VIP配置
        VipIconConfig.IconInfo vipConfigInfo = VipIconConfig.getIconInfo(QyContext.getAppContext(), "2");
        String imgUrl = null;
        int width = 0;
        int height = 0;
        if (vipConfigInfo != null && !StringUtils.isEmpty(vipConfigInfo.iconUrl)) {
            width = ValueParser.parseInt(vipConfigInfo.width);
            height = ValueParser.parseInt(vipConfigInfo.height);
            imgUrl = vipConfigInfo.iconUrl;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            return;
        }
        // 设置 ImageView 大小
        ViewGroup.LayoutParams layoutParams = vipIconImage.getLayoutParams();
        // Config sizes are dp values and are converted to pixels before the image is loaded.
        layoutParams.width = DensityUtil.dpToPx(getContext(), width);
        layoutParams.height = DensityUtil.dpToPx(getContext(), height);

        loadRoundedImage(getContext(), vipIconImage, imgUrl, 12);
    }

    /***
     * 加载图片，并应用圆角。
     *
     * @param context    上下文。
     * @param imageView  图片控件。
     * @param url        图片链接。
     * @param cornerSize 圆角大小。
     */
    private void loadRoundedImage(Context context, ImageView imageView, String url, int cornerSize) {
        if (context == null || StringUtils.isEmpty(url) || imageView == null) {
            return;
        }
        ImageLoader.loadUrl(context, url, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int i) {
                imageView.setVisibility(GONE);
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                Bitmap compressedBitmap = BitmapUtils.roundCornersScaled(
                        bitmap, imageView, cornerSize, 10);
                if (compressedBitmap != null) {
                    imageView.setImageBitmap(compressedBitmap);
                } else {
                    imageView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Does nothing for null data. width and height are written to the container's layout params as
     * raw pixels. Each call replaces the click listener, so only the latest data and listener are
     * used.
     */
    public void bindGiftVideo(ShareModuleData.GiftVideo giftVideo, GiftClickListener onClickListener,
                              boolean isNight, int width, int height) {
        if (giftVideo == null) {
            return;
        }
        // 设置背景
        container.setBackground(getContext().getDrawable(isNight ? R.drawable.gift_video_bg_night
                : R.drawable.gift_video_bg_day));
        // 设置尺寸
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // 设置点击事件
        container.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onGiftClick(
                        giftVideo.getClickType(),
                        "5".equals(giftVideo.getClickType()) ? giftVideo.getVipPromotionData() :
                                giftVideo.getJumpUrl(),
                        giftVideo.getVipShareFloatData());
            }
        });
        // 设置VIP Icon
        if (giftVideo.isShowVipIcon()) {
            vipIcon.setVisibility(VISIBLE);
            applyVipIcon(vipIcon);
        } else {
            vipIcon.setVisibility(GONE);
        }
        // An empty button or title text falls back to a built-in default, while an empty subtitle
        // or promotion message is shown as given.
        buttonText.setText(StringUtils.isEmpty(giftVideo.getButtonText()) ? "立即赠送"
                : giftVideo.getButtonText());
        subTitleText.setText(giftVideo.getSubTitleText());
        promotionText.setText(giftVideo.getPromotionMsg());
        titleText.setText(StringUtils.isEmpty(giftVideo.getTitleText()) ? "赠片给好友"
                : giftVideo.getTitleText());

        subTitleText.setTextColor(isNight ? 0xffffd98c : 0xff663800);
        promotionText.setTextColor(isNight ? 0xffe2b678 : 0xffa67128);
        titleText.setTextColor(isNight ? 0xf2ffffff : 0xf2000000);

        // The button text colour does not depend on the night flag.
        buttonText.setTextColor(0xff663800);
    }

    /**
     * Callback for card clicks; clickType decides how uri should be read.
     */
    public interface GiftClickListener {
        void onGiftClick(String clickType, String uri, String shareUri);
    }
}
