/*
 * Dialog that loads a fixed hint image into its image view and, each time it is shown, also shows
 * a toast saying the app has switched to English mode. initView runs in the constructor, so the
 * image view must already be bound when super returns.
 */
package com.velreren.video.child.view;

import android.content.Context;

import org.teldetix.video.cartoon.common.BaseDialog;

import butterknife.BindView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.util6.ToastUtils;

public class SwitchEnHintDialog extends BaseDialog {
    @BindView(2131366940)
    FrescoImageView mFrescoImageView;
    private Context context;

    public SwitchEnHintDialog(Context context, BabelStatics statics) {
        super(context, statics);
        this.context = context;
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show, so the toast goes with every display of the dialog, not just
        // the first.
        ToastUtils.show("已切换为英文模式，可在家掌中心返回中文模式哦");
    }

    @Override
    protected int getLayoutId() {
        return 2131559170;
    }

    protected void initView() {
        mFrescoImageView.setImageUrl("https://static-d.example/lequ/20211102/icon_switch_en_hint.png");
    }
}
