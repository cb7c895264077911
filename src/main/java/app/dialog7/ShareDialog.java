/*
 * A share sheet with a preview image, four platform buttons, a save-to-gallery button and a close
 * button. Builder fills the share fields directly on a dialog it creates at once. A platform tap
 * calls share, which maps the button to a platform name, builds ShareParams and hands them to
 * ShareHelper. The result callback reports success and dismisses. Save checks the storage
 * permission, then writes the image to the public DCIM directory as a PNG and asks the media
 * scanner to index it.
 */
package app.dialog7;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.io.File;

import org.velreren.share.bean.ShareParams;

import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;

import app.pingback3.PingbackHelper;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.share2.ShareHelper;

import app.util6.BitmapUtil2;
import app.ui.ClickThrottle;
import app.util6.PermissionHelper2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.globals.AppContext;

import logging.Logger2;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialog2 {
	protected Context context4;
	/**
	 * This field is sent as the share type in ShareParams; the local variable of the same name in
	 * share() holds the platform.
	 */
	String shareType;
	ShareActionListener actionListener;
	String shareTitle;
	String shareDescription;
	String imagePath;
	String shareUrl;
	FontTextView titleText;
	ImageView qrImage;
	ShareSuccessListener successListener;
	Bitmap qrBitmap;
	private String urlSuffix = "";

	public ShareDialog(Context context, BabelStatics s, String shareDialogTitle) {
		super(context, s);
		this.context4 = context;
		// Unlike the other dialogs, this one closes on an outside tap.
		setCanceledOnTouchOutside(true);
		bindViews();

		// A null or empty title hides the title view entirely.
		if (TextHelper.isNullString(shareDialogTitle)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(shareDialogTitle);
		}
	}

	private void bindViews() {
		titleText = findViewById(R.id.shareTitle);
		qrImage = findViewById(R.id.shareImage);


		// The platform and save buttons are throttled against repeated taps, while close is wired
		// directly so it always responds.
		findViewById(R.id.shareWechatMoments).setOnClickListener(ClickThrottle.throttleClick(this::onShareClick));
		findViewById(R.id.shareWechatFriends).setOnClickListener(ClickThrottle.throttleClick(this::onShareClick));
		findViewById(R.id.shareQq).setOnClickListener(ClickThrottle.throttleClick(this::onShareClick));
		findViewById(R.id.shareQzone).setOnClickListener(ClickThrottle.throttleClick(this::onShareClick));
		findViewById(R.id.shareClose).setOnClickListener(this::onShareClick);
		findViewById(R.id.shareSave).setOnClickListener(ClickThrottle.throttleClick(this::onShareClick));
	}

	/**
	 * which runs from 1 to 4 (moments, friends, QQ, Qzone); any other value keeps the platform as
	 * "wechat". Nothing is shared when imagePath is empty, but onShareClick still calls the action
	 * listener afterwards.
	 */
	private void share(int which) {
		String shareType = "wechat";
		ShareParams.Builder builder = new ShareParams.Builder();
		switch (which) {
			case 1:
				if (!TextHelper.isNullString(urlSuffix)) {
					urlSuffix = urlSuffix + "circle";
				}
				shareType = "wechat_pyq";
				break;
			case 2:
				if (!TextHelper.isNullString(urlSuffix)) {
					urlSuffix = urlSuffix + "friends";
				}
				shareType = "wechat";
				break;
			case 3:
				if (!TextHelper.isNullString(urlSuffix)) {
					urlSuffix = urlSuffix + "";
				}
				shareType = "qq";
				break;
			case 4:
				if (!TextHelper.isNullString(urlSuffix)) {
					urlSuffix = urlSuffix + "";
				}
				shareType = "qqzone";
				break;
		}
		if (TextHelper.isNullString(imagePath)) {
			return;
		}
		// The platform comes from the local variable and the share type from the field set through
		// the Builder. The URL is shareUrl followed by urlSuffix, and the image is the local path
		// given to setImagePath.
		builder.platfrom(shareType).title(shareTitle)
				.description(shareDescription).shareType(this.shareType)
				.url(shareUrl + urlSuffix).imgUrl(imagePath)
				.shareResultListener(new ShareHelper.ShareResultListener() {
					@Override
					public void onCartoonShareResult(String s, String s1) {
						Logger2.log("testuser", "s=" + s + " ,s1=" + s1);
						// The success listener hears only the "success" result, and it receives
						// the same which value that started the share.
						if ("success".equals(s) && successListener != null) {
							successListener.onShareSucceed(which);
						}
						// The dismiss listener is cleared before dismissing so that finishing a
						// share does not trigger dismiss handling meant for a user close.
						setOnDismissListener(null);
						ShareDialog.this.dismiss();
					}
				});

		ShareHelper.share(context4, builder.build());
	}

	private void updateImage() {
		qrImage.setImageBitmap(qrBitmap);
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.dialogShare;
	}

	@Override
	public void dismiss() {
		// successListener is dropped after dismissing so that a share result arriving later
		// reports nothing.
		super.dismiss();
		if (successListener != null) {
			successListener = null;
		}
	}

	public void onShareClick(View v) {
		// For platform buttons the share starts before the matching action listener callback runs.
		int id = v.getId();
		if (id == R.id.shareWechatMoments) {
			share(1);
			if (this.actionListener != null) actionListener.sharePYQ();
		} else if (id == R.id.shareWechatFriends) {
			share(2);
			if (this.actionListener != null) actionListener.shareWXHY();
		} else if (id == R.id.shareQq) {
			share(3);
			if (this.actionListener != null) actionListener.onShareQq();
		} else if (id == R.id.shareQzone) {
			share(4);
			if (this.actionListener != null) actionListener.onShareQzone();
		} else if (id == R.id.shareClose) {
			dismiss();
			if (this.actionListener != null) actionListener.close();
		} else if (id == R.id.shareSave) {
			// The save pingback is sent whether or not there is an image to save.
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_sharepop", "save"));
			//保存到相册
			if (!TextHelper.isNullString(imagePath)) {
				// context4 is cast to Activity here, so the save path needs the dialog to have
				// been built with an Activity. State 0 shows an explanation dialog, state 2
				// requests the permission with request code 1 and returns, and any other state
				// goes on to save.
				int checkPermissionState = PermissionHelper2.checkPermissionState((Activity) context4, Manifest.permission.WRITE_EXTERNAL_STORAGE);//检测权限
				if (checkPermissionState == 0) {
					LoginChecker.showAuthorityDialog((Activity) context4,
							context4.getString(ResourceIdTable.storagePermissionHint), getStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
				} else {
					if (checkPermissionState == 2) {
						PermissionHelper2.requestPermission((Activity) context4, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
						return;
					}

					//保存到相册
					String filePath = BitmapUtil2.getPublicDcimDirectory()
							+ File.separator + System.currentTimeMillis()+".png";
					// The image is read back from imagePath, so setImagePath must point at a
					// readable file for this to produce a bitmap.
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					//保存到相册
					File file = BitmapUtil2.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.PNG);

					if (file != null){
						if (context4 != null){
							Uri uri = Uri.fromFile(file);
							// Sending the scan broadcast for the new file lets the gallery list it
							// without waiting for a rescan.
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							context4.sendBroadcast(intent);
						}
						if (context4 != null){
							ToastUtils.showShortTextDeprecated(AppContext.getContext(), "已经保存到相册啦");
						}
					}
				}
			}

		}
	}

	public void setImagePath(String path) {
		// A "file:" prefix is stripped by taking the text after it: "file:/sdcard/a.png" becomes
		// "/sdcard/a.png". Any other path is kept as given. A null path throws.
		if (path.startsWith("file:")) {
			this.imagePath = path.split("file:")[1];
		} else {
			this.imagePath = path;
		}
	}

	/*
		 * 对Dialog 做了特殊修改， 支持当前的功能。
		 */
	@Override
	public void show() {
		// The window is stretched to the full screen size with a 0.5 dim, so an outside tap lands
		// on the dialog's own area, not behind it.
		Window win = this.getWindow();
		if (win != null) {
			win.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.x = 0;
			lp.width = ScreenUtils.getInstance().getScreenWidth();
			lp.height = ScreenUtils.getInstance().getScreenHeight();
			win.setAttributes(lp);
			win.setDimAmount(0.5f);
		}

		super.show();
		// The bitmap from Builder.setImage is applied only here, after super.show, so a bitmap
		// changed later is not shown until the next show.
		updateImage();
	}

	/**
	 * Notified after each button tap in onShareClick, once the share, or the dismiss for close,
	 * has been started.
	 */
	public interface ShareActionListener {
		void sharePYQ();

		void shareWXHY();

		void onShareQq();

		void onShareQzone();

		void close();
	}

	/**
	 * mode is the which value from share: 1 to 4 for moments, friends, QQ and Qzone.
	 */
	public interface ShareSuccessListener {
		void onShareSucceed(int mode);
	}

	/**
	 * The dialog is created in the constructor and each setter writes straight into its fields, so
	 * build returns that same instance and more than one build call returns one shared dialog.
	 */
	public static class Builder {
		private ShareDialog dialog;

		public Builder(Context context, BabelStatics s, String shareDialogTitle) {
			dialog = new ShareDialog(context, s, shareDialogTitle);
		}

		public ShareDialog build() {
			return dialog;
		}

		/**
		 * 设置展示的图片
		 */
		public Builder setImage(Bitmap image) {
			dialog.qrBitmap = image;
			return this;
		}

		public Builder setActionListener(ShareActionListener actionListener) {
			dialog.actionListener = actionListener;
			return this;
		}

		public Builder setSuccessListener(ShareSuccessListener successListener) {
			dialog.successListener = successListener;
			return this;
		}

		/**
		 * 设置分享description字段
		 *
		 * @param shareDescription 参数值
		 */
		public Builder setDescription(String shareDescription) {
			dialog.shareDescription = shareDescription;
			return this;
		}

		/**
		 * 设置分享title字段
		 *
		 * @param shareTitle 参数值
		 */
		public Builder setTitle(String shareTitle) {
			dialog.shareTitle = shareTitle;
			return this;
		}

		/**
		 * 设置shareType字段，为空时使用copylink
		 *
		 * @param shareType 参数值
		 */
		public Builder setShareType(String shareType) {

			if (TextHelper.isNullString(shareType)) {
				dialog.shareType =  "copylink";
				return this;
			}
			dialog.shareType = shareType;
			return this;
		}
	}
}
