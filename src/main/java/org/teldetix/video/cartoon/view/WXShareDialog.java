/*
 * Shows a titled WeChat share sheet. A ShareBuilder creates the dialog and fills in the share
 * fields before build() returns it. Tapping the moments or chat button builds ShareParams from
 * those fields with a platform tag, hands them to ShareHelper and then tells the optional action
 * listener. The share callback reports success to the result listener and closes the dialog.
 * dismiss drops the result listener, so a result that arrives after the dialog closes is not
 * reported.
 */
package org.teldetix.video.cartoon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.view.FontTextView;

import logging.Logger;

import app.share2.ShareHelper;

import com.velreren.video.child.R;

import org.velreren.share.bean.ShareParams;

import app.util6.ImmersionHelper;
import com.velreren.video.child.utils.StringUtils;

/**
 * Share dialog filled by ShareBuilder. Each share button starts a share through ShareHelper.
 */
public class WXShareDialog extends Dialog {

	@BindView(R.id.txt_book_share_title)
	FontTextView txtBookShareTitle;

	String shareTitle;
	String shareDescription;
	String shareType;
	String shareUrl;
	String imageUrl;
	ShareResultListener shareResultListener;
	ShareActionListener actionListener;
	/**
	 * Appended to shareUrl on each share; shareToPlatform adds a platform word only while it is
	 * already non-empty.
	 */
	String pathSuffix = "";
	String titleText;

	protected Context context;

	public static class ShareBuilder {
		private WXShareDialog dialog;

		/**
		 * The dialog is created here, so each setter writes straight into it and build() returns
		 * that same instance.
		 */
		public ShareBuilder(Context context, String title) {
			dialog = new WXShareDialog(context, title);
		}

		public WXShareDialog build() {
			return dialog;
		}

		public ShareBuilder setActionListener(ShareActionListener actionListener) {
			dialog.actionListener = actionListener;
			return this;
		}

		/**
		 * Strips the scheme, so "file:/sdcard/a.png" becomes "/sdcard/a.png". A null argument
		 * throws.
		 */
		public ShareBuilder setImageUrl(String imageUrl) {
			if (imageUrl.startsWith("file:")) {
				dialog.imageUrl = imageUrl.split("file:")[1];
			} else {
				dialog.imageUrl = imageUrl;
			}
			return this;
		}

		public ShareBuilder setShareType(String shareType) {
			// A null or empty type falls back to "copylink".
			if (StringUtils.isEmpty(shareType)) {
				dialog.shareType = "copylink";
			} else {
				dialog.shareType = shareType;
			}
			return this;
		}

		public ShareBuilder setShareDescription(String shareDescription) {
			dialog.shareDescription = shareDescription;
			return this;
		}

		public ShareBuilder setShareResultListener(ShareResultListener shareResultListener) {
			dialog.shareResultListener = shareResultListener;
			return this;
		}

		public ShareBuilder setShareTitle(String shareTitle) {
			dialog.shareTitle = shareTitle;
			return this;
		}

		public ShareBuilder setShareUrl(String shareUrl) {
			dialog.shareUrl = shareUrl;
			return this;
		}
	}

	public WXShareDialog(Context contect, String title) {
		super(contect, R.style.commonDialog);
		context = contect;
		View view = View.inflate(contect, R.layout.dialog_wx_share, null);
		setContentView(view);
		// The inflated view must be set before binding, and bindTitle below relies on the bound
		// title field.
		ButterKnife.bind(this, view);
		setCanceledOnTouchOutside(true);
		titleText = title;
		bindTitle();
	}

	/**
	 * Type 1 sends the platform tag "wechat_pyq" and type 2 keeps "wechat". The type is also
	 * passed back to the result listener.
	 */
	private void shareToPlatform(int type) {
		ShareParams.Builder builder = new ShareParams.Builder();
		String pingback = "wechat";
		switch (type) {
			case 1:
				// The field itself is extended, so each share made from this dialog while it is
				// non-empty adds another word to it.
				if (!StringUtils.isEmpty(pathSuffix))
					pathSuffix += "circle";
				pingback = "wechat_pyq";
				break;
			case 2:
				if (!StringUtils.isEmpty(pathSuffix))
					pathSuffix += "friends";
				break;

			default:
				break;
		}
		builder.platfrom(pingback)
		       .title(shareTitle)
		       .description(shareDescription)
		       .shareType(shareType)
		       .url(shareUrl + pathSuffix)
		       .imgUrl(imageUrl)
		       .shareResultListener(new ShareParams.IOnShareResultListener() {

			       @Override
			       public void onShareResult(String s, String s1) {
				       Logger.debug("tester", "s=" + s + " ,s1=" + s1);
				       // Only "success" reaches the result listener, but every result, failure
				       // included, closes the dialog.
				       if ("success".equals(s)) {
					       if (shareResultListener != null) {
						       shareResultListener.onShareResult(type);
					       }
				       }
				       // Clearing the dismiss listener first stops any registered listener from
				       // running on this close.
				       setOnDismissListener(null);
				       dismiss();
			       }
		       });
		ShareHelper.share(context, builder.build());
	}

	public interface ShareResultListener {
		public void onShareResult(int position);
	}

	public interface ShareActionListener {
		public void sharePYQ();

		public void shareWXHY();

		public void close();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (shareResultListener != null) {
			shareResultListener = null;
		}
	}

	@Override
	public void show() {
		// Hides the status bar before the window appears, then shows it again after the immersive
		// flags are applied.
		ImmersionHelper.hideStatusBar(getWindow());
		super.show();
		ImmersionHelper.applyImmersive(getWindow());
		ImmersionHelper.showStatusBar(getWindow());
	}

	@OnClick({R.id.tv_share_pyq, R.id.tv_share_wx, R.id.tv_share_cancel})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.tv_share_pyq) {
			shareToPlatform(1);
			// The action listener is told right after the share has been handed to ShareHelper.
			if (actionListener != null) {
				actionListener.sharePYQ();
			}
		} else if (id == R.id.tv_share_wx) {
			shareToPlatform(2);
			if (actionListener != null) {
				actionListener.shareWXHY();
			}
		} else if (id == R.id.tv_share_cancel) {
			// Cancel dismisses first, which also drops the result listener, and then notifies the
			// action listener.
			dismiss();
			if (actionListener != null) {
				actionListener.close();
			}
		}
	}

	private void bindTitle() {
		txtBookShareTitle.setText(titleText);
	}
}
