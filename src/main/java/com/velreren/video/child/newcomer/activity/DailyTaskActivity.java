/*
 * Shows a daily check-in task screen. It fetches the task by the intent's task_id and parses the
 * picture, codes, speech text, medal and album list. It then either invites a signed-out child or
 * queries today's sign status. A spoken reminder can end by playing one random album, and an OK
 * result from that player leads to submitting the day's sign, or to a login dialog whose outcome
 * onResume detects by comparing user ids. A successful sign shows the sign popup, or on day seven
 * of a cycle first fetches the round summary behind the finish popup. The flags paused,
 * reminderSpeaking and shouldPlayVideo are shared by the lifecycle callbacks and the speech
 * callback, and they decide whether a finished utterance may start a video.
 */
package com.velreren.video.child.newcomer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import com.velreren.video.child.cocos.CocosPlayerActivity;
import com.velreren.video.child.common.RandomUtils;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.view.TaskFinishFragment;
import com.velreren.video.child.newcomer.view.TaskSignFragment;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.view.FrameAnimImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.score.ScoreApi;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignQueryParams;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

public class DailyTaskActivity extends BaseComonResourceActivity {

    @BindView(R.id.iv_img)
    FrescoImageView iv_img;
    @BindView(R.id.iv_clock)
    ImageView iv_clock;
    @BindView(R.id.iv_lu)
    FrameAnimImageView iv_lu;
    @BindView(R.id.rl_daily_task_layout)
    RelativeLayout rl_daily_task_layout;
    @BindView(R.id.btn_score)
    ScoreTextView btn_score;

    private String channelCode;
    private String typeCode;
    private String ttsText;
    /**
     * Album id and name pairs from commonResource; null until a non-empty array is parsed, and
     * playRandomVideo returns without playing while it is null or empty.
     */
    private List<Pair<String, String>> albums;
    private String taskName;
    private String taskMedal;
    private boolean signedToday;
    /**
     * Day within the current seven-day cycle, 0 to 7, as computed by cycleDayOf; 7 leads to the
     * round summary and the finish popup.
     */
    private int continuousDays;
    /**
     * Round count from the process summary response; 0 means not yet known, which makes
     * showFinishFragment request it.
     */
    private int processRoundCount;
    /**
     * User id captured in onCreate; onResume compares the current id against it to detect a login
     * made in the meantime.
     */
    private String userId;
    /**
     * Allows at most one automatic video: cleared by the first reminder that finishes in the
     * foreground, by any handled click, by back, by the login dialog and by the event handled in
     * handleEventMessage.
     */
    private boolean shouldPlayVideo = true;
    /**
     * 播放结束后因未登录而弹出登录框时为 true，
     * 回到页面且用户已变化时再上报签到
     */
    private boolean returnedFromLogin = false;
    /** True between onPause and onResume; a speech end in that window starts no video. */
    private boolean paused;
    /** True while the daily reminder is spoken and has not yet ended in the foreground. */
    private boolean reminderSpeaking;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent no task is requested, so no resources, reminder or video follow.
        if (null != getIntent()) {

            requestTaskById(getIntent().getStringExtra("task_id"));
        }
        VoiceEngine.getInstance().init();
        iv_lu.start();

        userId = PassportUtils.getUserId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (reminderSpeaking && shouldPlayVideo) {
            speakDailyReminder(signedToday);
        }
        if (returnedFromLogin && !TextUtils.equals(userId, PassportUtils.getUserId())) {
            submitSign();
            requestSignStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        iv_lu.stop();
        paused = true;
        VoiceEngine.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iv_lu.release();
    }

    /**
     * Builds the daily-task URL from the common parameters plus task_id, appended as given;
     * StringBuffer appends a null id as the text null.
     */
    protected void requestTaskById(String taskId) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer strbuf = new StringBuffer("http://kids-api.example/");
        strbuf.append("views_bus/3.0/cartoon/get_daily_task_by_name");
        CartoonUrlParamTools.appendCommonParams(strbuf);
        strbuf.append("&")
                .append("task_id")
                .append("=")
                .append(taskId);

        request.setUrl(strbuf.toString());
        request.build();
        HttpManager.getInstance().sendRequest(getRequestTag(), request,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        if (TextUtils.isEmpty(result)) {
                            onFail(code, result);
                            return;
                        }

                        onResourceLoaded(result);
                        // typeCode is assigned only after publicResource has parsed, and optString
                        // yields an empty string rather than null for a missing key, so null here
                        // means onResourceLoaded threw before that point.
                        if (typeCode == null) {
                            onFail(code, result);
                            return;
                        }
                        onResourceReady();
                    }

                    @Override
                    public void onFail(int code, String result) {

                    }
                }, new Object[0]);
    }

    @Override
    protected void onResourceReady() {
        if (!PassportUtils.isLogin()) {
            updateClockIcon(false);
            speakDailyReminder(false);
        } else {
            requestSignStatus();
        }
    }

    private void requestSignStatus() {
        ScoreApi.querySign(getRequestTag(), typeCode, channelCode, new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData result) {
                if (result == null) {
                    onFail(code, null);
                    return;
                }

                // A non-zero processCount means today is already signed; it must be set before
                // cycleDayOf, which reads signedToday.
                signedToday = (0 != result.getProcessCount());
                continuousDays = cycleDayOf(result.getContinuousValue());
                updateClockIcon(signedToday);
                // After a login round trip the reminder is not spoken again.
                if (!returnedFromLogin) {
                    speakDailyReminder(signedToday);
                }
            }

            @Override
            public void onFail(int code, SignData result) {
                // A failed query only resets the icon; no reminder is spoken, so no automatic
                // video starts from this path.
                updateClockIcon(false);
            }
        }, new SignQueryParams());
    }

    /**
     * 根据连续签到天数计算当前周期（7天）内的第几天，取值1～7
     * 返回0表示没有连续签到，或上一周期已满且今天还未签到
     *
     * @param continuousValue 连续天数
     * @return 当前的循环天数
     */
    private int cycleDayOf(int continuousValue) {
        if (0 == continuousValue) {
            return 0;
        }
        // A multiple of 7 counts as a full cycle only if today is signed: 10 gives 3, 14 with
        // today signed gives 7, and 14 not yet signed gives 0, so the next sign starts a new
        // cycle.
        boolean inCycle = signedToday || continuousValue % 7 != 0;
        if (inCycle) {
            int rest = continuousValue % 7;
            return rest == 0 ? 7 : rest;
        } else {
            return 0;
        }
    }

    private void updateClockIcon(boolean done) {
        if (done) {
            iv_clock.setImageResource(R.drawable.daily_task_clock);
        } else {
            iv_clock.setImageResource(R.drawable.daily_task_no_clock);
        }
    }

    private void speakDailyReminder(boolean done) {
        // done picks the keep-going text over the invitation, with ttsText inserted as parsed;
        // reminderSpeaking is set after speakText, so even a speech that threw leaves it true and
        // the next onResume tries again.
        String text = done ? "小朋友，要坚持每天" + ttsText + "哦！" : "小朋友一起来" + ttsText + "吧！";
        speakText(text);
        reminderSpeaking = true;
    }

    private void speakText(String text) {
        try {
            // Any current speech is stopped first so only one utterance runs at a time.
            VoiceEngine.getInstance().stop();
            ValueCallback<Boolean> finishedCallback = new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    onSpeechFinished(aBoolean);
                }

                public void onSpeechFinished(Boolean isFinished) {
                    // While paused the end is ignored, so a backgrounded screen starts no video
                    // and reminderSpeaking stays set for onResume.
                    if (paused) {
                        return;
                    }
                    reminderSpeaking = false;
                    // The flag is cleared before playing, so only the first finished utterance can
                    // start a video; utterances spoken after auto-play was turned off, such as the
                    // login message, start none.
                    if (shouldPlayVideo) {
                        shouldPlayVideo = false;
                        playRandomVideo();
                    }
                }
            };
            WeakReference<ValueCallback<Boolean>> weakReference = new WeakReference<>(finishedCallback);
            VoiceEngine.getInstance().speak(text, weakReference.get());
        } catch (VoiceException e) {
            e.printStackTrace();
        }
    }

    private void playRandomVideo() {
        // Picks an album uniformly at random, for example an index from 0 to 2 when three albums
        // were parsed.
        if (CollectionUtils.isEmpty(albums)) {
            return;
        }
        Random random = new Random();
        Pair<String, String> album = albums.get(random.nextInt(albums.size()));
        Intent intent = new Intent(mContext, CocosPlayerActivity.class);
        PlayData playData = new PlayData.Builder()
                .setAlbumId(album.first)
                .setTitle(album.second)
                .setLocal(false)
                .setPlayType(RandomUtils.nextInt(0, 1))
                .build();
        intent.putExtra("playdata", playData);
        // isCloseAction is true only while today is unsigned; the player's result returns to
        // onActivityResult with request code 0.
        intent.putExtra("isCloseAction", !signedToday);
        intent.putExtra("delayFullScreenTime", 3000);
        intent.putExtra("verb", 11);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    @Override
    protected void onResourceLoaded(String resource) {
        // getJSONObject and getJSONArray throw when their key is missing, which skips the rest of
        // parsing; fields assigned before the throw keep their new values.
        try {
            JSONObject resourceJson = new JSONObject(resource);

            JSONObject pubObj = resourceJson.getJSONObject("publicResource");

            iv_img.loadUrl(pubObj.optString("task_picture"));

            typeCode = pubObj.optString("typeCode");
            channelCode = pubObj.optString("channelCode");
            ttsText = pubObj.optString("task_tts");
            taskName = pubObj.optString("task_name");
            taskMedal = pubObj.optString("task_medal");

            setRpage(pubObj.optString("dhw_pingback_rpage"));

            btn_score.setBabelStatics(getBabelStatics());

            JSONArray commonArray = resourceJson.getJSONArray("commonResource");

            // An empty array returns before albums is replaced, so albums keeps its previous
            // value.
            if (commonArray == null || commonArray.length() == 0) {
                return;
            }

            albums = new ArrayList<>();

            for (int i = 0; i < commonArray.length(); i++) {
                JSONObject jsonObject = commonArray.getJSONObject(i);
                String albumID = jsonObject.optString("album_id");
                String albumName = jsonObject.optString("album_name");

                albums.add(new Pair<>(albumID, albumName));
            }

        } catch (JSONException e) {
            // malformed resources are ignored
        }
    }

    @OnClick({R.id.iv_puzzle_back, R.id.iv_lu, R.id.iv_img, R.id.iv_clock})
    void onClick(View view) {
        // Any handled click stops speech and the deer animation and turns auto-play off, so a
        // speech end that arrives later starts no video.
        VoiceEngine.getInstance().stop();
        iv_lu.stop();
        shouldPlayVideo = false;
        switch (view.getId()) {
            case R.id.iv_puzzle_back:
                onBackPressed();
                break;
            case R.id.iv_lu:
            case R.id.iv_img:
                // A tap that ClickThrottle reports as too fast (threshold 1000) is dropped before
                // logging or playback.
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                PingbackSender.sendClick(PingbackSender.withBlock(getBabelStatics(), "dhw_dp_pic"));
                playRandomVideo();
                break;
            case R.id.iv_clock:
                PingbackSender.sendClick(PingbackSender.withBlock(getBabelStatics(), "dhw_dp_dk"));
                // Signed-out users get the login dialog; signed-in users see the popup with
                // canSignNow false, because signing happens in onActivityResult or onResume, not
                // on this tap.
                if (!PassportUtils.isLogin()) {
                    showLoginDialog();
                } else {
                    showSignFragment(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        shouldPlayVideo = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result, such as the one from the player
        // launched with code 0, counts as finishing the task.
        if (resultCode == RESULT_OK) {
            if (PassportUtils.isLogin()) {
                submitSign();
            } else {
                // Signed-out: the flag makes onResume submit the sign once it sees a different
                // user id.
                returnedFromLogin = true;
                showLoginDialog();
            }
        }
    }

    /**
     * 上报签到
     */
    private void submitSign() {
        // Skips only when today is signed inside a cycle; signedToday with day 0 still submits.
        if (signedToday && continuousDays != 0) {
            return;
        }

        int tag = this.hashCode();

        ScoreApi.doSign(tag, typeCode, channelCode, new HttpCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData result) {
                // Only a positive score counts as a new sign; otherwise score, flags and icon are
                // left unchanged.
                if (result != null && result.getScore() > 0) {
                    ScoreManager.getInstance().addScore(result.getScore());
                    // signedToday is set first because cycleDayOf reads it: a continuous value of
                    // 14 then yields 7 rather than 0.
                    signedToday = true;
                    continuousDays = cycleDayOf(result.getContinuousValue());

                    // On day 7 the sign popup waits for the summary request with select type 1,
                    // which shows it with canSignNow true on success, or with canSignNow false if
                    // the body is empty or the request fails.
                    if (continuousDays == 7) {
                        requestProcessSummary(1);
                    } else {
                        showSignFragment(true);
                    }

                    updateClockIcon(true);
                }
            }

            @Override
            public void onFail(int code, SignData result) {
            }
        }, new SignRequestParams());
    }

    private void showLoginDialog() {
        // Auto-play is turned off before the dialog text is spoken, so this utterance's end starts
        // no video; the positive button dismisses the dialog and opens login.
        shouldPlayVideo = false;
        speakText(getResources().getString(R.string.club_login_dialog_msg));
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(mContext)
                .setBabelStatics(PingbackSender.withBlock(getBabelStatics(), "dhw_login_pop"))
                .setMessage(getResources().getString(R.string.club_login_dialog_msg))
                .setNegativeButton(getResources().getString(R.string.common_cancel), null)
                .setPositiveButton(getResources().getString(R.string.common_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoginLauncher.toLogin(mContext, PingbackSender
                                .withRseat(getBabelStatics(), "dhw_login_pop", "dhw_login"));
                    }
                })
                .create();
        dialog.show();
    }

    private void showSignFragment(boolean today) {
        // The today argument is passed as canSignNow, while count and signed flag are read from
        // the fields at call time, so callers update those fields first.
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_dp_pop");

        TaskSignFragment fragment = new TaskSignFragment();
        fragment.setSignCount(continuousDays);
        fragment.setSignedToday(signedToday);
        fragment.setCanSignNow(today);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.a();
        transaction.add(fragment, "task_sign");
        transaction.c();
    }

    public void showFinishFragment() {
        // Runs only on day 7 of the cycle. With no known round count it asks for the summary with
        // select type 0, whose success calls back here only when the count is non-zero, so a zero
        // count ends without a popup.
        if (continuousDays != 7) {
            return;
        }
        TaskFinishFragment fragment = new TaskFinishFragment();
        fragment.setImageUrl(taskMedal);
        if (processRoundCount != 0) {
            fragment.setCount(processRoundCount);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.a();
            transaction.add(fragment, "task_finish");
            transaction.c();
        } else {
            requestProcessSummary(0);
        }
    }

    /**
     * Select type 1 follows a seventh-day sign and shows the sign popup; select type 0 comes from
     * showFinishFragment and only feeds the round count back to it.
     */
    private void requestProcessSummary(final int selectType) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer strbuf = new StringBuffer("http://kids-api.example/");
        strbuf.append("views_bus/3.0/cartoon/daily_task_process_summary");
        CartoonUrlParamTools.appendCommonParams(strbuf);
        strbuf.append("&")
                .append("typeCode")
                .append("=")
                .append(typeCode)
                .append("&")
                .append("channelCode")
                .append("=")
                .append(channelCode)
                .append("&")
                .append("task_name")
                .append("=")
                .append(taskName)
                .append("&")
                .append("select_type")
                .append("=")
                .append(selectType);

        request.setUrl(strbuf.toString());
        request.build();
        HttpManager.getInstance().sendRequest(getRequestTag(), request,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        if (TextUtils.isEmpty(result)) {
                            onFail(code, result);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            // For select type 1 the sign popup appears as soon as the body parses,
                            // even without a data object; a parse error is only logged.
                            if (selectType == 1) {
                                showSignFragment(true);
                            }

                            if (dataObj != null) {
                                processRoundCount = dataObj.optInt("processRoundCount");
                                if (processRoundCount != 0 && selectType == 0) {
                                    showFinishFragment();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String result) {
                        // An empty body or failed request shows the sign popup with canSignNow
                        // false, for either select type.
                        showSignFragment(false);
                    }
                }, new Object[0]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        if (eventMessage.getEventId() == 4180) {
            iv_lu.stop();
            shouldPlayVideo = false;
            VoiceEngine.getInstance().stop();
        }
    }
}
