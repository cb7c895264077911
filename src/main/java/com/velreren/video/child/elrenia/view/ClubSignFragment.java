/*
 * Runs the sign-in dialog: a row of seven day marks, a streak tip, and a bonus box that can be
 * tapped once a day for a random star. At view creation it draws straight from the cached SignData
 * if today is already signed; otherwise it first submits a sign through ScoreManager. Each
 * submission passes an AvatarZipSaveCallback holding this fragment and the channel code, and
 * onSignResult applies the outcome. Each user's box result for the day is kept as JSON through
 * DataUsageGuard, dated from signData's timestamp, so updateBoxState keeps an opened box opened.
 */
package com.velreren.video.child.elrenia.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.mode.SignDataManager;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.AgeUtils;
import com.velreren.video.child.utils.ClickPingback;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.ScoreRewardRequest;
import com.velreren.video.child.elrenia.mode.SignData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubSignFragment extends DialogFragment {

    @BindView(R.id.sign_close_img)
    ImageView mCloseImg;
    @BindView(R.id.sign_list)
    RecyclerView mSignListRecycler;
    @BindView(R.id.club_box_state)
    ImageView mBoxStateImg;
    @BindView(R.id.club_sign_days_tip)
    TextView mSignTipsTxt;
    @BindView(R.id.sign_result)
    TextView mResultTxt;

    /**
     * Each pair holds a day index from 0 to 6, with 1 for a checked day or 0 for an unchecked one.
     */
    private BaseNewRecyclerAdapter<Pair<Integer, Integer>> adapter;
    private List<Pair<Integer, Integer>> signItems = new ArrayList<>();
    /**
     * Loaded from SignDataManager in onCreate; loadSignState falls back to a default channel code
     * when it is null.
     */
    SignData signData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogstyle);
        signData = SignDataManager.getSignData();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_close_img:
                ClickPingback.sendPingback(20, null, null, "", "dhw_sign_close");
                dismiss();
                break;
            case R.id.club_box_state:
                drawLottery();
                break;
        }
    }

    private void drawLottery() {


        // A probability of 0 or less means no draw takes place and the box stays clickable.
        if (signData.getBonusProbability() > 0) {
            ClickPingback.sendPingback(20, null, null, "", "dhw_sign_lottery");
            // nextInt(100) yields 0 to 99, so a probability of 0.3 gives a threshold of 30 and
            // wins on 30 of the 100 values.
            boolean isSuc = new Random().nextInt(100) < signData.getBonusProbability() * 100;
            if (isSuc) {
                // A win is only submitted here; onSignResult handles the star animation and the
                // state-3 record for the bonus channel code.
                submitSignPoint(signData.getSignBounsChannelCode(), 1);
            } else {
                recordBonus(isSuc ? 3 : 2);
                mBoxStateImg.setImageResource(R.drawable.club_box_open_nostar_anim);
                ((AnimationDrawable) mBoxStateImg.getDrawable()).start();
            }
            // The box is disabled right after one draw, win or lose.
            mBoxStateImg.setClickable(false);
        }
    }

    private void recordBonus(int state) {
        try {
            // Stored as {"date": day, "bonus": [{"uid": ..., "state": ...}]}; an empty stored
            // value starts a new object.
            String value = (String) DataUsageGuard.get(getContext(), "sign_bonus_probability", "");
            JSONObject jsonObject = !TextUtils.isEmpty(value) ? new JSONObject(value) : new JSONObject();
            String date = jsonObject.optString("date", "");
            JSONArray bonusArray;
            JSONObject current = new JSONObject();
            // A record from another day is discarded: a date mismatch starts an empty array and
            // stamps today's date.
            if (TextUtils.equals(getTodayDate(), date)) {
                bonusArray = jsonObject.getJSONArray("bonus");
            } else {
                bonusArray = new JSONArray();
                jsonObject.put("date", getTodayDate());
            }
            current.put("uid", UserManager.getUserId());
            current.put("state", state);
            // Appends rather than replaces, so one user can hold several entries for a day, and
            // getBonusState reads the first one that matches.
            bonusArray.put(current);
            jsonObject.put("bonus", bonusArray);
            DataUsageGuard.put(getContext(), "sign_bonus_probability", (Object) jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    private void submitSignPoint(String channelCode, int value) {
        // Passes this fragment's hashCode, the "point_1" group, the channel and the point value;
        // AvatarZipSaveCallback receives this fragment and the channel code.
        ScoreManager.submitScore(hashCode(), "point_1", channelCode, value, new AvatarZipSaveCallback(this, channelCode), new ScoreRewardRequest());
    }

    private void showBonusOpened(String channelCode) {
        // Reacts only to the bonus channel, recording state 2 and playing the no-star animation.
        if (signData != null && TextUtils.equals(channelCode, signData.getSignBounsChannelCode())) {
            recordBonus(2);
            mBoxStateImg.setImageResource(R.drawable.club_box_open_nostar_anim);
            ((AnimationDrawable) mBoxStateImg.getDrawable()).start();
        }
    }

    private void onSignResult(String channelCode, SignData signData) {
        // The returned SignData is only checked for null; the updates below go to this fragment's
        // own copy.
        if (signData == null) {
            return;
        }

        // A regular sign marks today as signed, extends the streak by one, redraws the row, and
        // then checks the seven-day reward.
        if (TextUtils.equals(channelCode, this.signData.getSignChannelCode())) {
            this.signData.setProcessCount(1);
            this.signData.setContinuousValue(this.signData.getContinuousValue() + 1);
            initSignList();
            reportSevenDayBonus();
        } else if (TextUtils.equals(channelCode, this.signData.getSignBounsChannelCode())) {
            // A bonus win plays the star animation, records state 3, and shows the one-star toast
            // while the activity is still valid.
            mBoxStateImg.setImageResource(R.drawable.club_box_open_star_anim);
            ((AnimationDrawable) mBoxStateImg.getDrawable()).start();
            recordBonus(3);
            if (!ActivityUtils.isInvalid(getActivity())) {
                ToastUtils.showToast(getContext(), Html.fromHtml(getString(R.string.club_sign_award_star, "1")));
            }
        }
    }

    private void notifyEntryFragment() {
        // Finds the entry by the "club_sign_entry" tag and refreshes it from SignDataManager, not
        // from this fragment's copy.
        ClubSignEntryFragment clubSignEntryFragment = (ClubSignEntryFragment) getActivity().getSupportFragmentManager().findFragmentByTag("club_sign_entry");
        if (clubSignEntryFragment != null) {
            clubSignEntryFragment.updateSignView(SignDataManager.getSignData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the dialog window from dimension resources on every resume.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.club_sign_width), getResources().getDimensionPixelSize(R.dimen.club_sign_height));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.club_sign_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickPingback.sendPingback(22, null, "dhw_english_sign", "", "");
        loadSignState();
    }

    private void initSignList() {

        // Skips drawing when the fragment is not attached, since getString and getContext need a
        // host.
        if (!isAdded()) {
            return;
        }

        // Days left in the current week: a streak of 9 gives 7 - 2 = 5. A streak of 14 gives 7
        // and, being above 0, shows the ten-star tip. A streak of 0 also gives 7 but keeps the
        // countdown tip.
        int days = 7 - signData.getContinuousValue() % 7;
        if (signData.getContinuousValue() > 0 && days == 7) {
            mSignTipsTxt.setText(Html.fromHtml(getString(R.string.club_sign_award_star, "10")));
        } else {
            mSignTipsTxt.setText(Html.fromHtml(getString(R.string.club_sign_tips, days + "")));
        }

        mSignListRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter must exist before bindSignData, which hands the items to it.
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1103);
        bindSignData(signData);
        mSignListRecycler.setAdapter(adapter);

        updateBoxState();

        notifyEntryFragment();
    }

    public void bindSignData(SignData signData) {
        this.signData = signData;
        // Number of checked days: a streak of 9 checks days 0 and 1, and a streak of 0 checks
        // none.
        int signedDays = this.signData.getContinuousValue() % 7;
        //连续签到天数为7的倍数时余数为0，此时七天应全部打钩
        if (signedDays == 0 && this.signData.getContinuousValue() > 0) {
            signedDays = 7;
        }
        // Always adds exactly seven pairs; index i is checked when it is below signedDays.
        for (int i = 0; i < 7; i++) {
            if (i < signedDays) {
                Pair<Integer, Integer> pair = new Pair<>(i, 1);
                signItems.add(pair);
            } else {
                Pair<Integer, Integer> pair = new Pair<>(i, 0);
                signItems.add(pair);
            }
        }
        // The pairs are appended to signItems and then handed to the adapter.
        adapter.a(signItems);
    }

    private void updateBoxState() {
        String value = (String) DataUsageGuard.get(getContext(), "sign_bonus_probability", "");
        // With no stored value, the box counts as unopened (state 1).
        int state = !TextUtils.isEmpty(value) ? getBonusState(value, getTodayDate()) : 1;
        // State 1 plays the closed-box animation and leaves the box clickable. Any other state
        // disables it: 3 shows the opened-with-star frame, and other values show the no-star
        // frame.
        if (state == 1) {
            mBoxStateImg.setImageResource(R.drawable.club_box_unopen_anim);
            ((AnimationDrawable) mBoxStateImg.getDrawable()).start();
        } else {
            mBoxStateImg.setImageResource(state == 3 ? R.drawable.club_box_open_star_12 : R.drawable.club_box_open_nostar_12);
            mBoxStateImg.setClickable(false);
        }
    }

    private int getBonusState(String value, String date) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Only today's record counts; another date, no entry for this user, or a parse error
            // all lead to 1.
            if (TextUtils.equals(jsonObject.optString("date", ""), date)) {
                JSONArray bonusArray = jsonObject.getJSONArray("bonus");
                for (int i = 0; i < bonusArray.length(); i++) {
                    String uid = bonusArray.getJSONObject(i).optString("uid", "");
                    if (TextUtils.equals(UserManager.getUserId(), uid)) {
                        // A matching entry without a state reads as 2.
                        return bonusArray.getJSONObject(i).optInt("state", 2);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return 1;
    }

    private String getTodayDate() {
        // The date comes from signData's timestamp rather than the device clock, so writing and
        // reading the box record use the same day.
        return AgeUtils.formatDate(signData.getTimeStamp(), "");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private void loadSignState() {
        // A processCount above 0 means today is already signed, so the row is drawn without a
        // submission.
        if (signData != null && signData.getProcessCount() > 0) {
            initSignList();
            return;
        }
        // Otherwise a sign is submitted with value 0, using "point_1_signin7" as the channel when
        // nothing is cached.
        submitSignPoint(signData != null ? signData.getSignChannelCode() : "point_1_signin7", 0);

    }

    private void reportSevenDayBonus() {
        // Runs after the streak was incremented, so reaching 7, 14 and so on submits the seven-day
        // channel with 10 points.
        if (signData.getContinuousValue() % 7 == 0) {
            submitSignPoint(signData.getSign7ChanneCode(), 10);
        }
    }

}
