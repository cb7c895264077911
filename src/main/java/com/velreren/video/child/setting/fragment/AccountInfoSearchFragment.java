/*
 * Shows a page of entries about the logged-in user's data: it sets the title and page tag, may
 * hide the works entry, and on each resume closes itself if the user is no longer logged in.
 * onClick reports each tap through PingbackSender with that page tag, then opens account info,
 * history, the order record screen or the works screen, choosing tablet or phone variants where
 * the code branches on it.
 */
package com.velreren.video.child.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.user.DealRecordActivity;
import com.velreren.video.child.view.FontTextView;

import base.BaseDanmuUIMgr;

import com.velreren.video.child.pingback.PingbackSender;

import utils.BabelEventTracker;
import app.ui.ClickThrottle;
import utils.DeviceUtils;

import com.velreren.video.child.passport.PassportUtils;

public class AccountInfoSearchFragment extends BaseDanmuUIMgr {

    @BindView
    TextView top_bar_title;
    @BindView
    FontTextView myWorks;
    @BindView
    View myWorksDivider;

    @Override
    protected int getLayoutId() {
        return DeviceUtils.isPad() ? 2131558431
                : 2131558430;
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // As in the parent screen, initPage runs before super.onViewCreated and relies on the
        // bound fields being set already.
        initPage();
        super.onViewCreated(view, bundle);
    }

    private void initPage() {
        top_bar_title.setText(2131820576);
        // The works entry and its divider are hidden together so no stray divider remains.
        if (DeviceUtils.isWorksHidden()) {
            myWorks.setVisibility(View.GONE);
            myWorksDivider.setVisibility(View.GONE);
        }
        setRpage("privacy_infor_query");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check is posted to the main looper rather than run inline, so it happens after
        // onResume and the current message finish; if the user is logged out the page finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!PassportUtils.isLogin()) {
                    finishPage();
                }
            }
        });
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131367204:
                onBack(v);
                break;
            case 2131361845://用户账号信息
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                PingbackSender.send(PingbackSender.click(getRpage(), "account").setType(1));
                openAccountInfo();
                break;
            case 2131367962://播放历史
                PingbackSender.send(PingbackSender.click(getRpage(), "history").setType(1));
                openWorksPage(0);
                break;
            case 2131368117://订单服务
                PingbackSender.send(PingbackSender.click(getRpage(), "order").setType(1));
                Intent intent1 = new Intent(getActivity(), DealRecordActivity.class);
                startActivity(intent1);
                break;
            case 2131364847://我的作品
                PingbackSender.send(PingbackSender.click(getRpage(), "post").setType(1));
                Intent intent = new Intent(getActivity(),
                        DeviceUtils.isPad() ? PadClubMineActivity.class : ClubMineActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openWorksPage(int workType) {
        // CartoonConstants.pad_test, not DeviceUtils.isPad, decides which history screen opens.
        if (CartoonConstants.pad_test) {
            BabelEventTracker.openPadHistory(getContext(), workType);
        } else {
            BabelEventTracker.openHistory(getContext(), workType);
        }
    }

    @Override
    public Fragment createFragment(String curFragTag) {
        // No nested fragments are created from this screen.
        return null;
    }
}
