/*
 * A drop-down popup with two text entries that sends a page pingback when shown and, on a tap,
 * opens either a record page or the prize activity. Both paths check login first and launch the
 * login flow instead when the user is signed out. In every case the popup dismisses itself after
 * handling the tap. The clicked view's context is stored before routing because each later step
 * uses it.
 */
package com.velreren.video.child.elrenia.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.ClubPrizeActivity;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActionSender;
import com.velreren.video.child.utils.ClickUtils;
import org.teldetix.video.cartoon.lock.LoginLauncher;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClubMorePopWindow extends PopupWindow {

    @BindView(R.id.club_production)
    TextView mProductTxt;
    @BindView(R.id.club_prize)
    TextView mPrizeTxt;

    private BabelStatics statics;
    private Context context;


    /**
     * Each call that shows the popup as a drop-down also records one page view, so showing it
     * twice reports twice.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        PingbackSender.sendPage(statics, "dhw_club_more");
    }

    @OnClick({R.id.club_production, R.id.club_prize})
    public void onClick(View view) {
        // Must run before the branch, since openRecord, openPrize and goToLogin all read this
        // field.
        context = view.getContext();

        switch (view.getId()) {
            case R.id.club_production:
                openRecord();
                break;
            case R.id.club_prize:
                openPrize();
                break;
            default:
        }
        // Dismisses even when the tap led to the login flow rather than the target page.
        dismiss();
    }

    private void openPrize() {
        if (isNotLoggedIn()) {
            goToLogin();
            return;
        }
        PingbackSender.sendClick(PingbackSender.buildClick(statics, "dhw_club_more", "dhw_getaward").setType(1));
        ActionSender.sendAction(20, null, null, "", "dhw_Activity_Award");
        Intent intentSignal = new Intent(context, ClubPrizeActivity.class);
        context.startActivity(intentSignal);
    }

    private boolean isNotLoggedIn() {
        return !PassportUtils.isLogin();
    }

    private void goToLogin() {
        ActionSender.sendAction(20, null, null, "", "dhw_Activity_Land");
        LoginLauncher.launch(context, statics);
    }


    private void openRecord() {
        if (isNotLoggedIn()) {
            goToLogin();
            return;
        }
        PingbackSender.sendClick(PingbackSender.buildClick(statics, "dhw_club_more", "dhw_record").setType(1));
        ActionSender.sendAction(20, null, null, "", "dhw_Activity_Record");
        openRecordPage("");
    }

    private void openRecordPage(String pid) {
        // LinkedHashMap keeps parameters in insertion order; the only entry marks the page as the
        // club type, and the record page is opened with an empty pid.
        Map<String, String> pageParams = new LinkedHashMap<>();
        pageParams.put("type", "type_club");
        ClickUtils.jump(context, pid, "", pageParams);
    }


}
