/*
 * Shows the newcomer tutorial as a horizontal list of tasks parsed from common resource 10, and
 * rewards a task when an activity result with RESULT_OK arrives. setSelectedIndex supplies the
 * task's index. onActivityResult uses it to set that task's status to "1", refresh the list and
 * show its stars, then reports the score at once or shows a login button. A login listener,
 * registered in onCreate and removed in onDestroy, reports the score after a later login. Request
 * code 257 only refreshes the score.
 */
package com.velreren.video.child.newcomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.config.AppSettings;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.newcomer.model.TaskModel;
import com.velreren.video.child.passport.LoginCenter;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.score.ScoreApi;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;

public class NewComerTutorialActivity extends BaseComonResourceActivity {
    @BindView(R.id.rv_tutorial_content)
    RecyclerView mRvContent;
    @BindView(R.id.iv_list_reward)
    ImageView mReWard;
    @BindView(R.id.rl_reward_area)
    RelativeLayout mRLRewardArea;
    @BindView(R.id.tv_star_num)
    TextView mTvStarNum;
    @BindView(2131362104)
    ImageView mBtnBack;
    @BindView(R.id.btn_score)
    ScoreTextView mBtnScore;
    @BindView(R.id.btn_reward_login)
    TextView mBtnRewardLogin;

    private BaseNewRecyclerAdapter<TaskModel> adapter;
    private List<TaskModel> taskList;

    /**
     * selectedIndex defaults to 0; selectedTask is set only when a reward is granted, and it is
     * the task reportTaskScore reports.
     */
    private TaskModel selectedTask;
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCommonResource(10);
        setRpage("dhw_newtask");

        // Registered under this class name, the same key removed in onDestroy; on login the reward
        // popup is hidden and the rewarded task's score is reported, which does nothing if no task
        // was rewarded yet.
        LoginCenter.getInstance().register("NewComerTutorialActivity", new LoginListener() {
            @Override
            public void login() {
                mRLRewardArea.setVisibility(View.GONE);
                reportTaskScore();
            }

            @Override
            public void logout() {}

            @Override
            public void onLoginUserInfoChanged() {}
        });
    }

    @Override
    protected void onResourceLoaded(String resource) {
        // Each commonResource entry becomes one TaskModel in order, so list positions match the
        // taskList indexes used in onActivityResult; missing keys give empty strings, and a
        // missing or empty array leaves taskList unchanged.
        try {
            JSONObject jsonObject = new JSONObject(resource);
            JSONArray commonArray = jsonObject.getJSONArray("commonResource");
            if (null == commonArray || 0 == commonArray.length()) {
                return;
            }
            taskList = new ArrayList<>();
            for (int i = 0; i < commonArray.length(); i++) {
                JSONObject object = commonArray.getJSONObject(i);
                TaskModel taskModel = new TaskModel();
                taskModel.setTypecode(object.optString("typeCode"));
                taskModel.setChannelCode(object.optString("channelCode"));
                taskModel.setOpen_tpye(object.optString("open_tpye"));
                taskModel.setOpen_subtype(object.optString("open_subtype"));
                taskModel.setRpage(object.optString("rpage"));
                taskModel.setStatus(object.optString("status"));
                taskModel.setTask_name(object.optString("task_name"));
                taskModel.setTask_picture(object.optString("task_picture"));
                taskModel.setAlbum_id(object.optString("album_id"));
                taskModel.setTask_score(object.optString("task_score"));

                taskList.add(taskModel);
            }

        } catch (JSONException e) {
            // malformed resources are ignored
        }
    }

    @Override
    protected void onResourceReady() {
        // The adapter gets this screen's pingback statistics and the parsed list, laid out
        // horizontally and not reversed.
        adapter = new BaseNewRecyclerAdapter<>(this, 1136);
        adapter.setBabelStatics(getBabelStatics());
        adapter.setData(taskList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        mRvContent.setLayoutManager(linearLayoutManager);
        mRvContent.setFocusableInTouchMode(false);
        mRvContent.setHasFixedSize(true);
        mRvContent.requestFocus();

        mRvContent.setAdapter(adapter);
    }

    @OnClick
    void onClick(View view) {
        // Hides the reward popup, goes back, or opens login with this screen's statistics,
        // depending on the tapped view.
        switch (view.getId()) {
            case R.id.rl_reward_area:
                mRLRewardArea.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                onBackClick(view);
                break;
            case R.id.btn_reward_login:
                LoginLauncher.toLogin(this,getBabelStatics());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 257 is handled before the result code: a signed-in user gets a score refresh and
        // AppSettings.scoreRefreshFlag set to 1, and nothing else happens.
        if(requestCode == 257) {
            if(PassportUtils.isLogin()){
                ScoreManager.getInstance().refresh();
                AppSettings.scoreRefreshFlag = 1;
            }
            return;
        }

        if(resultCode == RESULT_OK) {
            if(!CollectionUtils.isEmpty(taskList)) {
                if(selectedIndex < 0 || selectedIndex > taskList.size()) {
                    return;
                }
                selectedTask = taskList.get(selectedIndex);
                // Status "1" marks a rewarded task: the first OK result for a task shows its stars
                // and sets the status, and later ones only hide the popup; for task_score "5" the
                // label reads 5星星.
                if(!selectedTask.getStatus().equals("1")) {
                    mRLRewardArea.setVisibility(View.VISIBLE);
                    taskList.get(selectedIndex).setStatus("1");
                    adapter.refresh();
                    mTvStarNum.setText(selectedTask.getTask_score() + "星星");
                    mTvStarNum.setVisibility(View.VISIBLE);
                    // Stars and reward image are brought to the front so they draw above the other
                    // reward views.
                    mTvStarNum.bringToFront();
                    mReWard.bringToFront();
                    mReWard.setVisibility(View.VISIBLE);
                    // A signed-out user sees the login button instead, and the login listener
                    // reports the score later.
                    if(PassportUtils.isLogin()){
                        reportTaskScore();
                        mBtnRewardLogin.setVisibility(View.GONE);
                    } else {
                        mBtnRewardLogin.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRLRewardArea.setVisibility(View.GONE);
                }
            }
        } else {
            // Any result other than RESULT_OK hides every reward view.
            mRLRewardArea.setVisibility(View.GONE);
            mReWard.setVisibility(View.GONE);
            mTvStarNum.setVisibility(View.GONE);
            mBtnRewardLogin.setVisibility(View.GONE);
        }
    }

    private void reportTaskScore() {
        // Sends the selected task's typeCode and channelCode as a sign, tagged with this
        // activity's hash; a returned result adds its score, and a failure hides the star count.
        if (PassportUtils.isLogin() && null != selectedTask) {
            ScoreApi.doSign(this.hashCode(),
                    selectedTask.getTypecode(),
                    selectedTask.getChannelCode(),
                    new HttpCallback<SignData>() {
                        @Override
                        public void onSuccess(int code, SignData result) {
                            //通知积分更新
                            if (null != result) {
                                ScoreManager.getInstance().addScore(result.getScore());
                            }
                        }

                        @Override
                        public void onFail(int code, SignData result) {
                            mTvStarNum.setVisibility(View.GONE);
                        }
                    },
                    new SignRequestParams());
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stored here; the range check happens when the result arrives.
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate so later logins no longer touch this
        // screen's views.
        LoginCenter.getInstance().unregister("NewComerTutorialActivity");
    }
}
