/*
 * Shows the short video setting screen, with one switch that shows the inverse of the stored
 * PrefsStore value. initViews fills the switch before attaching this fragment as its listener.
 * Each later change stores the inverted value, broadcasts a data refresh to local receivers and
 * sends a pingback.
 */
package com.velreren.video.child.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import app.mode.PrefsStore;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

public class SettingShortVideoFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    @BindView(R.id.mShortVideoSwitch)
    CheckBox mShortVideoSwitch;

    private void initViews() {
        top_bar_title.setText(2131888847);
        // The switch shows the inverse of the stored short video setting
        mShortVideoSwitch.setChecked(!PrefsStore.isShortVideoOn());
        // Attached after setChecked, so the initial fill stores nothing and sends no broadcast.
        mShortVideoSwitch.setOnCheckedChangeListener(this);
        setPingbackPage("dhw_xiaoqixing");

    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("loaddata.needrefresh.action");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        String rseat;
        String currentRpage;
        switch (btn.getId()) {
            case R.id.mShortVideoSwitch:
                // Example: with the stored setting on, the switch starts unchecked. Checking it
                // stores false and sends rseat dhw_set_sv0; unchecking it stores true and sends
                // dhw_set_sv1.
                PrefsStore.setShortVideoSwitch(!isChecked);
                sendRefreshBroadcast();

                currentRpage = "dhw_set_sv";
                BabelStatics babel = PingbackSender.buildBlockStatics(getBabelStatics2(), currentRpage, !isChecked ? "dhw_set_sv1" : "dhw_set_sv0");

                PingbackSender.sendClick(babel);
                break;
        }
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackClicked(v);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base inflates the layout without binding: the annotated views are bound here.
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return 2131559015;
    }

    /** No view binding class: the base inflates getLayoutResId. */
    @Override
    protected androidx.viewbinding.ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
