/*
 * Shows the business-document page: it sets the top bar text, names the page, and reports a page
 * view when its view is created. The back button leaves the page with an exit animation.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.pingback.PingbackSender;

public class BusinessFragment extends BaseNewFragment {
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        top_bar_title.setText("相关证件");
        // Names the page before the page view is sent on the next line.
        setPageName("dhw_businesslicense");
        PingbackSender.sendPageShow("dhw_businesslicense");
    }

    /**
     * No ids are given here. The generated binding wires only the back button to this method, so
     * that is the only case handled.
     */
    @OnClick
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_bar_back_button:
                exitWithAnimation(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_business_layout;
    }
}
