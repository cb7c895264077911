/*
 * A player overlay that offers eye protection. onShow sends a block-show pingback and hides the
 * switch group ten seconds later. Tapping the switch opens an EyesProtectedDialog, hides the group
 * at once and sends a block-click pingback. initView has to run first because it binds the views
 * that the other methods use.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.view.EyesProtectedDialog;

import com.velreren.video.child.utils.ActivityUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class MessageImplTalvaDexHintUI extends BaseMessage2 {
    /**
     * Created on the constructing thread's looper, and the delayed hide runs on that thread.
     */
    private Handler handler = new Handler();
    private View rootView;
    @BindView(R.id.eye_switch_en)
    FontTextView mSwitchEn;
    @BindView(R.id.eye_hint_desc)
    TextView fv_hint_desc;
    @BindView(R.id.eye_switch_group)
    LinearLayout mSwitchGroup;
    EyesProtectedDialog protectDialog;
    /**
     * Block name shared by the show and click pingbacks.
     */
    private final String pingbackKey = "dhw_player_eyeguide";

    public MessageImplTalvaDexHintUI(Activity activity, int cid) {
        super(activity, cid);
    }

    /**
     * Clears everything pending on this handler before posting, so each onShow restarts the
     * countdown: showing at 0 s and again at 4 s hides the group at 14 s.
     */
    private void hideSwitchLater() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwitchGroup.setVisibility(View.GONE);
                }
            }, 10 * 1000);
        }
    }

    /**
     * Does nothing when the activity is invalid or protectDialog is showing. Otherwise it opens a
     * new dialog with the session's statistics and then hides the switch group.
     */
    private void showProtectDialog() {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (null != protectDialog && protectDialog.isShowing()) {
            return;
        }
        BaseDialog dialog = new EyesProtectedDialog(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
        dialog.setFromPlayer(true);
        dialog.show();
        mSwitchGroup.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(int codf, Object... obj) {

    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.message_eye_protect_hint, null);
        ButterKnife.bind(this, rootView);
        // The hint text is set once, when the view is created.
        fv_hint_desc.setText(activity.getResources().getString(R.string.eye_protect_hint));
    }

    @Override
    public void onShow(Object... obj) {
        PingbackSender.sendBlockShow(getStatistics(), pingbackKey);
        this.hideSwitchLater();
    }

    /**
     * Empty, so a refresh neither re-sends the pingback nor restarts the hide timer.
     */
    @Override
    public void onRefresh(Object... obj) {

    }

    @Override
    public View getView() {
        return rootView;
    }


    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Only the eye switch is handled; the dialog is shown before the click pingback is sent.
        if (id == R.id.eye_switch_en) {
            showProtectDialog();
            PingbackSender.send(PingbackSender.buildBlockClick(getStatistics(), pingbackKey));
        }
    }
}
