/*
 * Asks the user how to unlock content and passes the choice to an UnlockListener. On show it picks
 * one of three states from the account. A VIP gets a single unlock button. A user with at least
 * ten score points can spend them or go VIP. Anyone else can do tasks or go VIP. The state sets
 * the texts, button background, pingback tag and toast, and for non-VIP users a banner ad. A
 * button click maps the state and button to a listener call plus a pingback, then the dialog
 * closes.
 */
package org.teldetix.video.cartoon.view;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import com.velreren.video.child.R;
import l50.DrawableIds;

import com.velreren.video.child.pingback.PingbackSender;

import ads.AdJsonParser;

import org.velreren.basecore.card.model.item._AD;

import app.util6.ToastUtils;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import cartoon.score.ScoreManager;

public class VipUnlockDialog extends BaseDialog {
	@BindView(R.id.message)
	TextView mMessageTxtView;
	@BindView(R.id.img)
	ImageView mImg;
	@BindView(R.id.nagetive)
	TextView mNagetiveTxtView;
	@BindView(R.id.positive)
	TextView mPositiveTxtView;
	@BindView(R.id.vip_hint)
	FrescoImageView mVipHint;
	/**
	 * handleUnlockAction calls this without a null check, so it must be set before a button can be
	 * pressed.
	 */
	private UnlockListener unlockListener;
	private String negativeText;
	private String positiveText;
	/**
	 * show() sets this to 111, 112 or 113. It is zero before show, and then every click only
	 * dismisses.
	 */
	private int unlockState;
	private String windowTag;
	private String adCode;

	/**
	 * Scales x and y by separate factors, so the aspect ratio is not kept: 100x50 to 40x40 gives
	 * factors 0.4 and 0.8.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	public VipUnlockDialog(Context context, BabelStatics pingbackBuilder) {
		super(context, pingbackBuilder);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_vip_unlock;
	}

	/**
	 * Draws its bitmap centred on the text line instead of using ImageSpan's default bottom
	 * alignment.
	 */
	public class StarImageSpan extends ImageSpan {
		public StarImageSpan(Context context, Bitmap bitmap) {
			super(context, bitmap);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
		                 int y,
		                 int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			int transY = 0;
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// center the icon vertically on the text line
			transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
			// With baseline y = 100, ascent -30 and descent 10, the line middle is 90. A 20px-high
			// icon then gets transY 80 and spans 80 to 100.
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}

	@OnClick({R.id.positive, R.id.nagetive, R.id.btn_close})
	protected void onClick(View view) {
		// btn_close matches no branch and falls through to dismiss, so every click closes the
		// dialog.
		int i = view.getId();
		if (i == R.id.positive) {
			handleUnlockAction(true);
		} else if (i == R.id.nagetive) {
			handleUnlockAction(false);
		}
		dismiss();
	}

	/**
	 * In state 111 only the positive button acts. In 112 and 113 the positive button means
	 * recharge, while the negative button means a star unlock or tasks respectively.
	 */
	private void handleUnlockAction(boolean isPositive) {
		switch (unlockState) {
			case 111:
				if (isPositive) {
					unlockListener.onVipUnlock();
					PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), windowTag, "unlock"));
				}
				break;
			case 112:
				if (isPositive) {
					unlockListener.onRecharge();
					PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), windowTag, "recharge"));
				} else {
					unlockListener.onStarUnlock();
					PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), windowTag, "unlock"));
				}
				break;
			case 113:
				if (isPositive) {
					unlockListener.onRecharge();
					PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), windowTag, "recharge"));
				} else {
					unlockListener.onTaskClick();
					PingbackSender.send(PingbackSender.buildClickPingback(getBabelStatics(), windowTag, "task"));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void show() {
		super.show();

		String alertMsg = null;
		if (PassportUtils.isVip()) {
			mMessageTxtView.setText("VIP免费解锁");
			unlockState = 111;
			// An empty negativeText hides the negative button further down.
			negativeText = "";
			positiveText ="立即解锁";
			mPositiveTxtView.setBackgroundResource(DrawableIds.dialog_b_btn_bg);
			windowTag="window_vip";
			alertMsg ="小朋友，你可以免费解锁哦";
		} else {
			// Ten points is the price shown in the message; at 9 or fewer the dialog offers tasks
			// instead.
			if(ScoreManager.getInstance().getLoggedInScore()>=10) {
				String text1 = "是否花费10 解锁?";
				SpannableString nickSpan = new SpannableString(text1);
				Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.story_unlock_icon);
				int w = getContext().getResources().getDimensionPixelOffset(R.dimen.unlock_icon_size);
				int h = getContext().getResources().getDimensionPixelOffset(R.dimen.unlock_icon_size);
				bmp = scaleBitmap(bmp, w, h);
				ImageSpan span = new StarImageSpan(getContext(), bmp);
				// Index 6 is the space after "10" in the message, so the star icon is drawn in its
				// place.
				nickSpan.setSpan(span, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mMessageTxtView.setText(nickSpan);
				negativeText = "星星解锁";
				positiveText ="开通VIP免费解锁";
				unlockState = 112;
				mPositiveTxtView.setBackgroundResource(DrawableIds.dialog_b_btn_vip_bg);
				windowTag="window_normal";
				// Only non-VIP states load the ad. With no ad, the hint view keeps the visibility
				// it has in the layout.
				loadAd();
				alertMsg="小朋友，你可以用十星星或开通会员免费解锁哦";
			}else{
				mMessageTxtView.setText("星星不足，快去赚取吧～");
				negativeText = "现在就去";
				positiveText ="开通VIP免费解锁";
				unlockState = 113;
				mPositiveTxtView.setBackgroundResource(DrawableIds.dialog_b_btn_vip_bg);
				windowTag="window_nopoint";
				loadAd();
				alertMsg="小朋友，你的星星不够去做任务或开通会员免费解锁吧";
			}
		}
		if (StringUtils.isEmpty(negativeText)) {
			mNagetiveTxtView.setVisibility(View.GONE);
		} else {
			mNagetiveTxtView.setText(negativeText);
			mNagetiveTxtView.setVisibility(View.VISIBLE);
		}
		mPositiveTxtView.setText(positiveText);
		ToastUtils.show(alertMsg);
		PingbackSender.sendBlockShow(getBabelStatics(), windowTag);
	}

	private void loadAd() {
		// Only the first ad in the list is shown. adCode is left unchanged when that ad has no
		// data.
		List<_AD> ads = AdJsonParser.getAds(453);
		if (ads != null && ads.size() > 0) {
			_AD ad = ads.get(0);
			if (ad != null) {
				mVipHint.setVisibility(View.VISIBLE);
				mVipHint.setImageUrl(ad.banner_pic);
				if(ad.data != null){
					adCode =  ad.data.fc;
				}
				PingbackSender.sendAdShow(getBabelStatics(),ad);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cancels the toast that show() raised, so it does not stay on screen after the dialog
		// closes.
		ToastUtils.cancel();
	}

	public interface UnlockListener {
		void onVipUnlock();

		void onRecharge();

		void onTaskClick();

		void onStarUnlock();
	}

	public VipUnlockDialog setUnlockListener(UnlockListener unlockListener) {
		this.unlockListener = unlockListener;
		return this;
	}
}
