/*
 * Shows a subscribe-success layout with an image and a content area. Its onClick only closes the
 * dialog, and the binding class sends it clicks from the view with id tv_share_cancel.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.common.BaseDialog;

public class WxSubscribeSuccessDialog extends BaseDialog {
	@BindView(R.id.iv_content)
	FrescoImageView iv_content;
	@BindView(R.id.rl_content)
	RelativeLayout rl_content;

	public WxSubscribeSuccessDialog(Context context, BabelStatics pingbackBuilder) {
		super(context, pingbackBuilder);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_wx_subscribe_success;
	}

	/**
	 * An empty hook that the constructor calls right after super; subclasses may override it.
	 */
	protected void initView() {
	}

	@OnClick
	void onClick(View view) {
		dismiss();
	}

}
