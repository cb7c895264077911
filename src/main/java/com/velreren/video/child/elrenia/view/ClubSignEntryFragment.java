/*
 * Shows a small sign-in entry whose texts and visibility come from SignData, and opens the full
 * sign-in flow when it is tapped. Login state decides each path. When the view is created, a
 * logged-in user triggers a sign-message request. A logged-out user sees default text, and the
 * cached SignData is cleared. On tap, a logged-in user gets either SecondPageActivity or the
 * ClubSignFragment dialog; a logged-out user gets the lock dialog. The request's
 * AvatarSaveCallback is given this fragment, and ClubSignFragment refreshes the entry through
 * updateSignView.
 */
package com.velreren.video.child.elrenia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.SecondPageActivity;
import com.velreren.video.child.elrenia.mode.SignDataManager;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.ClickPingback;

import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.ScoreRewardRequest;
import com.velreren.video.child.elrenia.mode.SignData;
import org.teldetix.video.view.FontTextView;
import org.velreren.child.url.UrlParamAppender;

public class ClubSignEntryFragment extends Fragment {

    @BindView(R.id.club_sign_state)
    FontTextView mSignStateTxt;
    @BindView(R.id.club_sign_days)
    FontTextView mSignDaysTxt;
    @BindView(R.id.club_sign_view)
    View mSignView;
    private ClubSignFragment signFragment;
    SignData signData;
    /**
     * Captured once in onCreate, so onResume can tell whether a login happened while this fragment
     * already existed.
     */
    private boolean wasLoggedIn;
    /**
     * One request object is reused by every requestSignMessage call and cancelled in onDestroy.
     */
    private HttpRequest request;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wasLoggedIn = UserManager.isLogin();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_sign_view:
                openSign();
                break;
        }
    }

    private void openSign() {
        if (UserManager.isLogin()) {

            // Matches on the host's class name, not its type, so any activity whose name contains
            // this text takes the page route and never shows the dialog.
            if(getActivity().getClass().getName().contains("ElreNiaActivity")){
                Intent intent = new Intent(getContext(), SecondPageActivity.class);
                intent.putExtra("pagetype", 106);
                intent.putExtra("topic_type", "2");
                // The key extra is only sent once onResume has loaded signData; before that the
                // page opens without it.
                if (signData != null) {
                    intent.putExtra("key", signData.getPageSt());
                }
                intent.putExtra("fromsource", "club");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }

            ClickPingback.sendPingback(20, null, null, "", "dhw_english_sign");
            showSignFragment();
        } else {
            ClickPingback.sendPingback(20, null, null, "", "dhw_Activity_Land");
            LockDialogLauncher.launch(getActivity(), new BabelStatics());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.club_sign_entry_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserManager.isLogin()) {
            requestSignMessage();
        } else {
            mSignStateTxt.setText(R.string.vip_page_name_default);
            mSignDaysTxt.setVisibility(View.GONE);
            mSignView.setVisibility(View.VISIBLE);

            SignDataManager.clearSignData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shared copy on each resume, so data stored by the dialog or by the
        // sign-message response shows up here.
        signData = SignDataManager.getSignData();
        // Requests again only for a login made after onCreate with nothing cached; a user logged
        // in at creation was already served by onViewCreated.
        if(signData == null && UserManager.isLogin() && !wasLoggedIn) {
            requestSignMessage();
        }
    }

    public void updateSignView(SignData signData) {
        if (signData != null) {
            // A processCount of 0 selects the not-signed text, and any other value selects the
            // signed text.
            boolean isSign = signData.getProcessCount() == 0;
            mSignStateTxt.setText(isSign ? R.string.club_no_sign : R.string.club_signed);
            if (!isSign && signData.getContinuousValue() > 0) {
                // Shows the day within the current seven-day cycle: a streak of 9 gives 9 % 7 = 2,
                // while 14 gives 0 and is shown as 7, so a finished week reads 7 rather than 0.
                int days = signData.getContinuousValue() % 7 != 0 ? signData.getContinuousValue() % 7 : 7;
                mSignDaysTxt.setText(days + "");
                mSignDaysTxt.setVisibility(View.VISIBLE);
            } else {
                mSignDaysTxt.setVisibility(View.GONE);
            }
            // Only a signOnline value of 1 keeps the entry visible; a null signData leaves all
            // three views as they were.
            mSignView.setVisibility(signData.getSignOnline() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void showSignFragment() {

        if (getActivity() == null) {
            return;
        }

        // The tag lookup lets repeated taps show the existing dialog instead of stacking a second
        // one.
        signFragment = (ClubSignFragment) getActivity().getSupportFragmentManager().findFragmentByTag("club_sign_fragment");

        if (null != signFragment) {
            getActivity().getSupportFragmentManager().beginTransaction().show(signFragment).commit();
            return;
        }

        if (null == signFragment) {
            signFragment = new ClubSignFragment();
        }

        // Added without a container under the same tag that the lookup above searches for.
        getActivity().getSupportFragmentManager().beginTransaction().add(signFragment, "club_sign_fragment").commit();

    }

    private void requestSignMessage() {

        if (request == null)
            request = new HttpRequest<>();

        StringBuffer path = new StringBuffer("http://api.example/").append("views_bus/3.0/cartoon/sign_message");
        // The sign parameters and the common parameters are appended in place to the same buffer
        // before it becomes the URL.
        ScoreManager.appendSignParams(path, "point_1", "point_1_signin7");
        UrlParamAppender.appendCommonParams(path, AppContext.getContext(), 3);

        request.setUrl(path.toString());
        // The response goes to AvatarSaveCallback, which is given this fragment.
        HttpManager.getInstance().sendRequest(null, request, new AvatarSaveCallback(this), new ScoreRewardRequest());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request this fragment started and drops the reference.
        if (request != null) {
            HttpManager.getInstance().cancelRequest(request);
            request = null;
        }
    }
}
