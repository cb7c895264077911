/*
 * Shows an eye-protection guide in the player: a button that opens the eye dialog and a tip that
 * hides itself. initView inflates the layout and binds the views; it must run before onShow or a
 * click, because both touch tipContainer. Each onShow logs the block and restarts a ten-second
 * timer that hides the tip. A button click opens the dialog unless one is already showing, hides
 * the tip at once, and logs a click either way.
 */
package app.promo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;
import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;
import app.merch.PlayerSessionManager;
import app.dialog7.PlayerEyeDialog;
import app.util6.AppUtil;

import org.teldetix.video.cartoon.message.BaseMessage2;

//护眼的弹出层
public class EyeGuideMessage extends BaseMessage2 {

    /**
     * Block id shared by the show pingback and the click pingback.
     */
    private final String statKey = "dhw_player_eyeguide";

    private View rootView;
    FontTextView eyeGuideButton;
    LinearLayout tipContainer;
    TextView tipText;
    PlayerEyeDialog dialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the delayed hide runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onEvent(int id, Object... objects) {
    }

    public EyeGuideMessage(Activity activity, int id) {
        super(activity, id);
    }

    private void bindViews(View parent) {
        eyeGuideButton = parent.findViewById(R.id.eye_guide_button);
        tipContainer = parent.findViewById(R.id.eye_guide_tip_container);
        tipText = parent.findViewById(R.id.eye_guide_tip_text);
        eyeGuideButton.setOnClickListener(this::onClick);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_eye_guide_layout, null);
        bindViews(rootView);
        tipText.setText(activity.getResources().getString(R.string.eye_guide_tip));
    }

    private void scheduleHide() {
        if (null != handler) {
            // Clearing every pending callback first means repeated onShow calls leave only one
            // timer, counted from the latest show.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipContainer.setVisibility(View.GONE);
                }
            }, 10 * 1000);
        }
    }

    private void showGuideDialog() {
        // Returns without building a dialog when AppUtil reports the activity as gone.
        if (AppUtil.isActivityGone(activity)) return;
        // A dialog that is already showing is left alone, so a second tap while it is open only
        // logs the click. Otherwise a new dialog is built with this player's statistics.
        if (null == dialog || !dialog.isShowing()) {
            dialog = new PlayerEyeDialog(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
            dialog.setPingbackEnabled(true);
            dialog.show();
            tipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow(Object... objects) {
        PingbackHelper.sendBlock(getStatistics(), statKey);
        scheduleHide();
    }

    @Override
    public void onRefresh(Object... objects) {
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eye_guide_button) {
            showGuideDialog();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getStatistics(), statKey));
        }
    }
}
