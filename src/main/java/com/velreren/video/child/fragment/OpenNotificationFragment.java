/*
 * Shows a page with a fixed title and a content area sized to three quarters of the screen width.
 * onViewCreated relies on mTitle and rl_content already being bound. The only click it handles is
 * the title bar's back view, which goes to onBackClick.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseChildFragment;

import app.util6.ScreenUtils;

public class OpenNotificationFragment extends BaseChildFragment {

    @BindView(R.id.tv_title_center)
    TextView mTitle;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @Override
    protected int getLayoutId() {
        return R.layout.open_notification_fragment;
    }

    @OnClick
    public void onClick(View v) {
        // Other ids are ignored; the binding attaches this method only to tv_title_left.
        if(v.getId() == R.id.tv_title_left){
            onBackClick(v);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v,savedInstanceState);
        mTitle.setText("消息通知");
        setRpage("rpage_dhw_set");
        ViewGroup.LayoutParams params =  rl_content.getLayoutParams();
        // The width is 75% of the screen width, truncated to an int; a 1920 px screen gives 1440
        // px. The height keeps its layout value.
        params.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.75f);
        rl_content.setLayoutParams(params);
    }

}
