/*
 * Full-screen popup that shows an ad in one of two layouts, chosen once in the constructor from
 * fromPage: a vip-guide layout for "home_vip_guide" and an image ad otherwise. The public
 * constructor stores the activity, anchor, page and ad before setupContent, because setup reads
 * fromPage and ad. Clicks on the image, close button and guide views all go to one
 * NegativeClickListener bound to this popup, and image loads in refreshAdsContent report to a
 * BackKeyListener. show() only posts a ClubRequestCallback to the UI thread, and only while the
 * activity is alive and the anchor is attached.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.CartoonScreenManager;

import org.teldetix.video.cartoon.lock.FenbeMexUtils;
import org.velreren.basecore.card.model.item._AD;

/**
 * 广告弹层
 */
public class AdsPopupWindow extends PopupWindow {

	/**
	 * The field initializers for clickListener and controllerListener run in this constructor
	 * right after super, so both are non-null before setupContent attaches them.
	 */
	private AdsPopupWindow(Activity activity, AttributeSet attrs, int defStyle){
		super(activity, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public AdsPopupWindow(Activity context, _AD ad, View anchorView, int defStyle,String fromPage) {
		this(context, null, defStyle);
		this.activity = context;
		this.anchorView = anchorView;
		this.fromPage = fromPage;
		this.ad = ad;
		setupContent(context);
	}
	/**
	 * Read only by setupContent, so changing it after construction does not change the layout.
	 */
	private String fromPage;
	_AD ad;

	/**
	 * 给布局设置内容参数
	 *
	 * @param context 上下文参数对象
	 */
	private void setupContent(Context context) {
		// The popup covers the whole landscape screen size reported by CartoonScreenManager.
		setWidth(CartoonScreenManager.getInstance().getLandWidth());
		setHeight(CartoonScreenManager.getInstance().getLandHeight());
		if("home_vip_guide".equals(fromPage)){
			setupVipGuide(context);
		}else{
			View content = LayoutInflater.from(context).inflate(R.layout.homepage_ads_layout, null);
			setContentView(content);
			adsImage = (FrescoImageView) content.findViewById(R.id.ads_img);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adsImage.getLayoutParams();
			// The ad image takes 70% of the landscape width at 16:9, e.g. a width of 1920 gives
			// 1344 by 756.
			int width = (int) (CartoonScreenManager.getInstance().getLandWidth() * 0.7);
			int height = (int) (width * 9 / 16.f);
			params.width = width;
			params.height = height;
			adsImage.setLayoutParams(params);
			adsImage.setOnClickListener(clickListener);

			ImageView closeImage = (ImageView) content.findViewById(R.id.ads_close_img);
			closeImage.setOnClickListener(clickListener);
			// measure(0, 0) passes UNSPECIFIED specs, giving the close icon's natural size before
			// layout.
			closeImage.measure(0, 0);
			params = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
			// Minus half the icon size plus the dimension offset, e.g. a 60-pixel icon gets -30
			// plus that offset; both margins add the same ads_close_margin_top value.
			params.topMargin = -(closeImage.getMeasuredHeight() >> 1) + context.getResources().getDimensionPixelOffset(R.dimen.ads_close_margin_top);
			params.rightMargin = -(closeImage.getMeasuredWidth() >> 1) + context.getResources().getDimensionPixelOffset(R.dimen.ads_close_margin_top);
			closeImage.setLayoutParams(params);

			if (ad != null) {
				// Only the URL is stored as the tag; loading waits for refreshAdsContent.
				adsImage.setTag(ad.banner_pic);
			}
		}
	}

	private void setupVipGuide(Context context) {
		View content = LayoutInflater.from(context).inflate(R.layout.homepage_ads_vipguide_layout, null);
		setContentView(content);

		// Only non-phone devices resize the guide panel, to 60% of the landscape width by 70% of
		// the height.
		if(!CartoonScreenManager.getInstance().isPhoneDevice() ){
			LinearLayout guideParent = (LinearLayout) content.findViewById(R.id.ads_guide_parent_layout);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideParent.getLayoutParams();
			int width = (int) (CartoonScreenManager.getInstance().getLandWidth() * 0.6);
			int height = (int) (CartoonScreenManager.getInstance().getLandHeight() * 0.7);
			params.width = width;
			params.height = height;
			guideParent.setLayoutParams(params);
		}

		ImageView guideImage = (ImageView) content.findViewById(R.id.ads_guide_img);
		ImageView guideWatchIgnoreImage = (ImageView)content.findViewById(R.id.ads_guide_watch);
		TextView guideTip = (TextView)content.findViewById(R.id.ads_guide_tip);
		ImageView closeImage = (ImageView) content.findViewById(R.id.ads_close_img);

		closeImage.setOnClickListener(clickListener);
		guideImage.setOnClickListener(clickListener); //点击图片和点击“加入俱乐部”一样
		guideWatchIgnoreImage.setOnClickListener(clickListener);

		if (ad != null) {
			if(!TextUtils.isEmpty(ad.ad_desc)){
				guideTip.setText(ad.ad_desc);
			}
			// Phones tag the guide image with banner_pic, other devices with list_logo; nothing in
			// this class loads that tag.
			guideImage.setTag(CartoonScreenManager.getInstance().isPhoneDevice() ? ad.banner_pic : ad.list_logo);
		}
	}

	public void show() {
		// The anchor's window token is null until it is attached to a window, so an unattached
		// anchor also skips showing.
		if (activity != null && !activity.isFinishing() && anchorView != null && anchorView.getWindowToken() != null) {
			activity.runOnUiThread(new ClubRequestCallback(this));
		}
	}

	final void showFenbeMexDialog() {
		FenbeMexUtils.showParentLockedDialog(activity, new AddRCCallback(this));
	}

	/**
	 * Replaces the ad without touching any view; refreshAdsContent is what updates the image.
	 */
	public void setData(_AD mAd) {
		this.ad = mAd;
	}



	private final View.OnClickListener clickListener = new NegativeClickListener(this);
	/**
	 * Only the image-ad layout sets adsImage, so with the vip-guide layout this just stores the
	 * ad. With a non-empty tag the URL goes to both loadView and loadViewWidthListener with
	 * controllerListener.
	 */
	public void refreshAdsContent(_AD ad) {
		this.ad = ad;
		if (adsImage != null && ad != null) {
			adsImage.setTag(ad.banner_pic);
		}
		if(adsImage != null && !TextUtils.isEmpty((String) adsImage.getTag())){
			adsImage.loadView((String)adsImage.getTag());
			adsImage.loadViewWidthListener(adsImage, (String)adsImage.getTag(), this.controllerListener);
		}
	}

	/**
	 * Set once in the constructor and checked for finishing before show() uses it.
	 */
	Activity activity;
	View anchorView;
	FrescoImageView adsImage;
	ControllerListener controllerListener = new BackKeyListener(this);

}
