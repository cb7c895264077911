/*
 * Shows a vertical roll-ad banner with a logo, title, description, a detail text and a close
 * button. initView inflates the layout into this RelativeLayout once and routes clicks on the
 * close button, the detail text and the banner itself through onClick to a single listener. Either
 * update method copies a PreAD's app name, description, icon and button title into the child
 * views. The button title is prefixed with a hand icon drawn as an image span.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;

public class AdBannerView extends RelativeLayout implements View.OnClickListener{
    private AdDraweView mLogoImg;
    private TextView mTitleTxt;
    private TextView mDescTxt;
    private TextView mDetailTxt;
    private ImageView mCloseImg;
    private View mRootView;
    private IAdBannerClickListener mClickListener;

    public AdBannerView(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views and click wiring exist whatever
        // way the view is created.
        initView();
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void buildDetailText(String buttonTitle) {
        // The leading "@" is a placeholder replaced by the hand icon span
        SpannableString content = new SpannableString("@" + buttonTitle);
        Drawable drawable = QyContext.j().getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_roll_vertical_hand_icon);
        // A drawable's bounds start empty, so the span would draw nothing without setting them to
        // the intrinsic size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        VerticalCenterAlignImageSpan imageSpan = new VerticalCenterAlignImageSpan(drawable);
        imageSpan.setRightMargin(DensityUtil.dpToPx(6.0F));
        // The span covers only index 0 to 1, the "@" character; for a title "Install" the text is
        // "@Install" with the icon replacing "@". EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the span.
        content.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDetailTxt.setText(content);
    }

    private void initView() {
        // mRootView is assigned only below, so a second call returns early and the layout is never
        // inflated twice.
        if (mRootView != null) {
            return;
        }
        setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_banner_bg);
        // With this as the root, the layout is attached as children and the call returns this
        // view, so mRootView is the banner itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_banner, this);
        mLogoImg = (AdDraweView) mRootView.findViewById(R.id.roll_vertical_banner_logo);
        mTitleTxt = (TextView) mRootView.findViewById(R.id.roll_vertical_banner_title);
        mDescTxt = (TextView) mRootView.findViewById(R.id.roll_vertical_banner_desc);
        mDetailTxt = (TextView) mRootView.findViewById(R.id.roll_vertical_banner_detail);
        mCloseImg = (ImageView) mRootView.findViewById(R.id.roll_vertical_banner_close);
        mCloseImg.setOnClickListener(this);
        mDetailTxt.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
        // Without a listener every click is dropped.
        if (mClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.roll_vertical_banner_close) {
            mClickListener.onClickClose();
        } else if (id == R.id.roll_vertical_banner_detail) {
            mClickListener.onClickDetail();
        } else {
            mClickListener.onClickBanner();
        }
    }

    /**
     * 点击事件监听器
     * @param listener IAdBannerClickListener
     */
    public void setClickListener(IAdBannerClickListener listener){
	    // Passing null turns off click forwarding.
	    mClickListener = listener;
    }

    /**
     * 刷新数据
     * @param ad PreAD
     */
    public void updateAdModel(final PreAD ad) {
        if (ad == null) return;
        mTitleTxt.setText(ad.getAppName());
        mDescTxt.setText(ad.getAppDescription());
        mLogoImg.setImageURI(ad.getAppIcon());
        // A null or empty button title skips the rebuild, so the detail text keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(ad.getButtonTitle())){
            buildDetailText(ad.getButtonTitle());
        }
    }

	/**
	 * Applies the same fields in the same way as updateAdModel.
	 */
	public void updateModel(final PreAD ad) {
        if (ad == null) return;
		mTitleTxt.setText(ad.getAppName());
		mDescTxt.setText(ad.getAppDescription());
		mLogoImg.setImageURI(ad.getAppIcon());
        if (!TextUtils.isEmpty(ad.getButtonTitle())){
            buildDetailText(ad.getButtonTitle());
        }
	}

}
