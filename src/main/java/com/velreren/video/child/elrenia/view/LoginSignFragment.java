/*
 * Shows a dialog with a seven-day sign-in row and a login button for earning score. When it opens,
 * it reads a continuous-day count from its arguments, uses it only if the user is already logged
 * in, and lights that many days of the current week. A login listener is registered while the view
 * exists. After a login it queries today's sign-in state and signs in if the task is not done yet,
 * then updates the score and the day row; if the task is already done, the dialog closes. The
 * listener is keyed by a fixed name and removed in onDestroyView, and the close button also stops
 * any voice prompt.
 */
package com.velreren.video.child.elrenia.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.voice.VoiceEngineManager;
import com.velreren.video.child.R;
import app.globals.AppContext;
import login.LoginListener;
import com.velreren.video.child.passport.LoginListenerManager;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.BlockPingback;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.score.ScoreApi;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignInfoParser;
import org.teldetix.video.cartoon.score.model.SignParser;
import org.teldetix.video.view.CenterImageSpan;

public class LoginSignFragment extends DialogFragment {

    @BindView(R.id.sign_close_img)
    ImageView mCloseImg;

    @BindView(R.id.sign_login_btn)
    FontTextView mLoginBtn;

    @BindView(R.id.login_sign_root_layout)
    LinearLayout mLoginSignLayout;

    @BindView(R.id.login_sign_sub_title)
    FontTextView mLoginSignSubTitle;

    /**
     * Seven day cells in order, index 0 being day 1; updateSignState indexes 0 to 6, so exactly
     * seven must be bound.
     */
    @BindViews({R.id.sign_day1, R.id.sign_day2, R.id.sign_day3, R.id.sign_day4,
            R.id.sign_day5, R.id.sign_day6, R.id.sign_day7})
    List<FontTextView> signDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme here because setStyle only takes effect when called before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogstyle);
    }

    @OnClick({R.id.sign_close_img, R.id.sign_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_close_img:
                // Only a logged-out user gets this pingback on close; closing while logged in
                // sends none.
                if(!PassportUtils.isLogin()){
                    BlockPingback.sendPingback("", "dhw_jf_login", "dhw_jf_login_no");
                }
                // Voice is stopped before dismissing so a sign-in tip does not keep speaking after
                // the panel is gone.
                closeSignPanel();
                dismiss();
                break;
            case R.id.sign_login_btn:
                BlockPingback.sendPingback("", "dhw_jf_login", "dhw_jf_login_go");
                // The dialog stays open; the login result comes back through the listener
                // registered in onCreateView.
                LockManager.startLogin(getActivity(), new BabelStatics());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window size from dimension resources on every resume, when the dialog window
        // exists.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.club_sign_width),
                getResources().getDimensionPixelSize(R.dimen.club_sign_height));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_login_sign_layout, container, false);
        ButterKnife.bind(this, rootView);
        SpannableString spannableString = new SpannableString(getString(R.string.login_sign_sub_title));

        Drawable drawable = getResources().getDrawable(R.drawable.club_star_dark);
        drawable.setBounds(0, 0,
                getResources().getDimensionPixelOffset(R.dimen.dimen_20dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_20dp));
        CenterImageSpan span = new CenterImageSpan(drawable);
        // Attaches the star drawable span to the single character at index 12 of the subtitle; the
        // string resource must be at least 13 characters long or setSpan throws.
        spannableString.setSpan(span, 12, 13, 1);
        mLoginSignSubTitle.setText(spannableString);
        // Registered here and removed in onDestroyView, so a login triggers sign-in only while
        // this view exists.
        registerLoginListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bundle and a logged-out user both lead to the zero state; Bundle.getInt
        // returns 0 for an absent key, which also falls to that state.
        Bundle bundle = getArguments();
        if (bundle == null) {
            updateSignState(0);
        } else {
            if (PassportUtils.isLogin()) {
                int continuousValue = bundle.getInt("continuousValue");
                updateSignState(continuousValue);
            } else {
                updateSignState(0);
            }

        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }

    /**
     * Runs from onViewCreated and again after a successful sign; re-adding the same layout rules
     * leaves the layout unchanged.
     */
    private void updateSignState(int continuousValue) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoginSignLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLoginSignLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.login_sign_root_layout);
        layoutParams.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_18dp_negative);
        mCloseImg.setLayoutParams(layoutParams);

        // A zero or negative count means nothing is signed: the login button is enabled, all days
        // are cleared and no voice tip plays.
        if (continuousValue <= 0) {
            BlockPingback.sendPingback("", "dhw_jf_login", 0);
            mLoginBtn.setEnabled(true);
            mLoginBtn.setText(R.string.login_sign_btn);
            mLoginBtn.setTextColor(getResources().getColor(R.color.white));
            for (int i = 0; i < 7; i++) {
                signDays.get(i).setSelected(false);
            }
            return;
        }

        BlockPingback.sendPingback("", "dhw_jf_login_done", 0);
        mLoginBtn.setEnabled(false);
        mLoginBtn.setText(R.string.unlogin_sign_btn);
        mLoginBtn.setTextColor(getResources().getColor(R.color.item_background_new));
        // Days signed in the current week; a completed week lights all seven
        int preDayCout = continuousValue % 7;
        // Example: 10 gives 10 % 7 = 3 lit days; 14 gives 0, which is raised to 7 so a full week
        // shows all lit; 5 stays 5.
        if (preDayCout == 0 && continuousValue >= 7) {
            preDayCout = 7;
        }
        for (int i = 0; i < 7; i++) {
            signDays.get(i).setSelected(i < preDayCout);
        }
        // The tip is spoken only in the signed state, after the row is updated.
        sendSignTip(getString(R.string.signin_for_add_score_everyday));
    }

    private void sendSignTip(String tip) {
        // Voice errors are caught and printed so a failing engine cannot interrupt the dialog
        // update.
        try {
            VoiceEngineManager.getInstance().speak(tip, (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeSignPanel() {
        try {
            VoiceEngineManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerLoginListener() {
        LoginListenerManager.getInstance().registerListener("LoginSignFragment", new LoginListener() {
            @Override
            public void login() {
                // Notifies the score manager first, then checks and performs today's sign-in.
                ScoreManager.getInstance().onUserLogin();
                requestSignInfo();
            }

            @Override
            public void logout() {

            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The key must match the one used in registerLoginListener, or the listener stays
        // registered.
        LoginListenerManager.getInstance().unregisterListener("LoginSignFragment");
    }

    private void requestSignInfo() {
        ScoreApi.querySignInfo(hashCode(), "point_2", "qbb_login", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData signData) {
                // Sign in only when today's task has not been done yet
                if (signData != null) {
                    if (signData.getProcessCount() == 0) {
                        requestSign();
                    } else {
                        // Already signed today, so the dialog closes; the state-loss variant lets
                        // this callback dismiss even after the fragment's state was saved.
                        dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFail(int code, Object response) {

            }
        }, new SignInfoParser());
    }

    private void requestSign() {
        ScoreApi.sign(hashCode(), "point_2", "qbb_login", new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData signData) {
                // A non-200 code is routed to onFail, which does nothing, so the day row stays as
                // it was.
                if (code != 200) {
                    onFail(code, signData);
                    return;
                }
                if (signData != null) {
                    int score = signData.getScore();
                    // The score is pushed to ScoreManager before the row is redrawn from the
                    // server's continuous count.
                    ScoreManager.getInstance().updateScore(score);
                    updateSignState(signData.getContinuousValue());
                }
            }

            @Override
            public void onFail(int code, Object response) {

            }
        }, new SignParser());
    }
}
