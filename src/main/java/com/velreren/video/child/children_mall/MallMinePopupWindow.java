package com.velreren.video.child.children_mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.CommonAnimLoadingView;

/**
 * Popup holding an unfold button, a content container and a loading view bound by the generated
 * binding.
 */
public class MallMinePopupWindow extends PopupWindow {

    @BindView(R.id.btn_unflod)
    ImageView btnUnflod;
    @BindView(R.id.webview_content_RL)
    RelativeLayout webviewContent;
    @BindView(R.id.loading_view)
    CommonAnimLoadingView mAnimLoadingView;

    @OnClick
    public void onClick(View v) {
        throw null;
    }
}
