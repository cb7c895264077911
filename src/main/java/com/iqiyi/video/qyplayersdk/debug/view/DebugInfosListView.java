/*
 * Inflates a debug panel with an info text, a close button and two checkboxes, and attaches it to
 * the parent when constructed. Each checkbox starts from a static DebugSetting flag and, when
 * toggled, writes that flag back and shows a toast saying the change applies to later playback.
 * show(String) puts the text into the panel and reveals it. The close button and hide only hide
 * the panel, so the same panel is reused on the next show. release clears the parent, panel and
 * presenter, and after that show and hide do nothing.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.debug.DebugSetting;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.teldetix.video.mode.prn;
import org.teldetix.video.utils.com5;

public class DebugInfosListView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IDebugInfoContracts.IView<String> {
    private ViewGroup mParent;
    private IDebugInfoContracts.IPresenter mPresenter;
    private RelativeLayout mInfosLayout;
    private TextView mInfosText;
    private ImageView mCloseImg;
    private CheckBox mUseSystemCoreChk;
    private CheckBox mShowScreenRecordEndIconChk;

    public DebugInfosListView(ViewGroup parent) {
        this.mParent = parent;
        initView();
    }

    private void initView() {
        // Keeps the panel from being inflated and added a second time.
        if (mInfosLayout != null) return;

        // Passing a null root means the layout's own root params are dropped; the params built
        // below take their place.
        mInfosLayout = (RelativeLayout) LayoutInflater.from(prn.a).inflate(
                com5.c("qiyi_sdk_player_module_debug_info_list"), null);

        mInfosText = mInfosLayout.findViewById(com5.b("debug_infos"));
        mCloseImg = mInfosLayout.findViewById(com5.b("close"));
        mCloseImg.setOnClickListener(this);
        mUseSystemCoreChk = mInfosLayout.findViewById(com5.b("select_system_core"));
        mUseSystemCoreChk.setOnCheckedChangeListener(this);
        // The listener is set before setChecked. If the stored flag differs from the inflated
        // state, onCheckedChanged therefore runs, writes the same flag back and shows its toast.
        mUseSystemCoreChk.setChecked(DebugSetting.sIsUseringSystemCore);
        mShowScreenRecordEndIconChk = mInfosLayout.findViewById(com5.b("select_show_screen_record_end_icon"));
        mShowScreenRecordEndIconChk.setOnCheckedChangeListener(this);
        mShowScreenRecordEndIconChk.setChecked(DebugSetting.sIsShowScreenRecordEndIcon);

        ViewGroup.MarginLayoutParams layoutParams = null;
        if (mParent instanceof RelativeLayout) {
            // Uses 40% of the parent's width when the parent has been measured, otherwise the
            // fallback prn.a(100); for example, a width of 1080px gives 432px.
            int width = mParent.getWidth() > 0 ? mParent.getWidth() * 4 / 10 : com.velreren.baselib.utils.c.prn.a(100);
            // Uses 70% of the measured height, otherwise prn.a(112); for example, a height of
            // 600px gives 420px.
            int height = mParent.getHeight() > 0 ? mParent.getHeight() * 7 / 10 : com.velreren.baselib.utils.c.prn.a(112);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.rightMargin = com.velreren.baselib.utils.c.prn.a(5);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // Parents that are not a RelativeLayout get the default params from addView.
        if (layoutParams != null) {
            mParent.addView(mInfosLayout, layoutParams);
        } else {
            mParent.addView(mInfosLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing only hides the panel; it stays attached for the next show.
        if (v == mCloseImg) {
            hide();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two checkboxes share this one listener, and the handler is chosen by comparing the
        // view's identity.
        if (buttonView == mUseSystemCoreChk) {
            handleUseSystemCoreChecked(isChecked);
        } else if (buttonView == mShowScreenRecordEndIconChk) {
            handleShowRecordEndChecked(isChecked);
        }
    }

    /**
     * Only writes the static flag, which is read elsewhere when playback starts; nothing changes
     * for the current playback.
     */
    private void handleUseSystemCoreChecked(boolean isChecked) {
        Context mContext = prn.a;
        if(isChecked) {
            DebugSetting.sIsUseringSystemCore = true;
            PlayerWidgetHelper.defaultToast(mContext, "下次播放将强制使用系统内核", Toast.LENGTH_SHORT);
        } else {
            DebugSetting.sIsUseringSystemCore = false;
            PlayerWidgetHelper.defaultToast(mContext, "下次播放将不再强制使用系统内核", Toast.LENGTH_SHORT);
        }
    }

    private void handleShowRecordEndChecked(boolean isChecked) {
        Context mContext = prn.a;
        if(isChecked) {
            DebugSetting.sIsShowScreenRecordEndIcon = true;
            PlayerSdkLog.i("zs1216", "show record end icon. ");
            PlayerWidgetHelper.defaultToast(mContext, "后续播放将显示开播Icon", Toast.LENGTH_SHORT);
        } else {
            DebugSetting.sIsShowScreenRecordEndIcon = false;
            PlayerSdkLog.i("zs1216", "hide record end icon. ");
            PlayerWidgetHelper.defaultToast(mContext, "后续播放将隐藏开播Icon", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void show(String info) {
        // The guard also stops show after release, because release nulls mInfosLayout even though
        // mInfosText keeps its reference.
        if (mInfosLayout != null) {
            mInfosText.setText(info);
            mInfosLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (mInfosLayout != null) {
            mInfosLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(IDebugInfoContracts.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void release() {
        this.mParent = null;
        this.mInfosLayout = null;
        this.mPresenter = null;
    }
}
