/*
 * Shows the IM chat settings page with three checkboxes: chat, AI helper and chat-watch.
 * setupViews restores each box from ChildPrefs and then makes this fragment the shared listener
 * for all three. onCheckedChanged writes the new state back, either into the packed switch flags
 * or under the IM_AI_SWITCH key, and sends click pingbacks. Changing the chat box also sends the
 * parent switch status to the server through syncParentSwitch and posts an EventBus message.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ImSwitchManager;
import com.velreren.cartoon.obvetra.push.api.client.PushClient;
import com.velreren.cartoon.obvetra.push.api.request.PushRequestManager;
import com.velreren.cartoon.obvetra.push.api.model.PushResult;
import com.velreren.cartoon.obvetra.push.api.PushResponse;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.w;

public class SettingImChatFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    /**
     * Starts from ChildPrefs.isImChatEnabled. A change updates flags 8 and 16, notifies the server
     * and posts event 4255.
     */
    @BindView(R.id.imchat_switch)
    CheckBox mImChat;

    @BindView(R.id.imaihelper_switch)
    CheckBox mAISwitch;


    /**
     * 陪伴观影开关
     */
    @BindView(R.id.id_chat_watch_switch)
    CheckBox chat_watch_switch;


    /**
     * 陪伴观影父布局
     */
    @BindView(R.id.rl_chat_watch_layout)
    RelativeLayout rl_chat_watch_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_im_chat;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        setPageName("dhw_pc_chat_set");

        top_bar_title.setText(R.string.setting_im);
        mImChat.setChecked(ChildPrefs.isImChatEnabled());

        // Defaults to on when IM_AI_SWITCH has never been stored.
        mAISwitch.setChecked(ChildPrefs.getBoolean(AppContext.getContext(), "IM_AI_SWITCH", true));
        chat_watch_switch.setChecked(ChildPrefs.isChatWatchEnabled());
        // Listeners are attached only after every box holds its stored value, so restoring the
        // saved state does not fire onCheckedChanged, which would save it again and send pingbacks
        // or a server request.
        mImChat.setOnCheckedChangeListener(this);
        mAISwitch.setOnCheckedChangeListener(this);
        chat_watch_switch.setOnCheckedChangeListener(this);
        // When chat-watch is unsupported, both the box and its row are hidden and no block-show
        // pingback is sent. The box is still restored and listened to.
        if(!ChildPrefs.isChatWatchSupported()){
            chat_watch_switch.setVisibility(View.GONE);
            rl_chat_watch_layout.setVisibility(View.GONE);
        } else {
            rl_chat_watch_layout.setVisibility(View.VISIBLE);
            chat_watch_switch.setVisibility(View.VISIBLE);

            PingbackSender.sendBlockShow(getRpage(),"switch_together");
        }
    }

    @OnClick(R.id.top_bar_back_button)
    public void onClick(View v) {
        // The id check keeps any other view routed here from triggering the back action.
        if (v.getId() == R.id.top_bar_back_button) {
            onBackButtonClicked(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.id_chat_watch_switch:
                // Flag 128 is added on every change, and only flag 256 follows the checkbox: it is
                // added when checked and removed when unchecked.
                int chat_watch_code = ChildPrefs.addFlag(ChildPrefs.getSwitchFlags(), 128);
                ChildPrefs.setSwitchFlags(isChecked ? ChildPrefs.addFlag(chat_watch_code, 256) :
                        ChildPrefs.removeFlag(chat_watch_code, 256));
                PingbackSender.sendClick(PingbackSender.createClickStatics(getRpage(),"switch_together" , isChecked ?  "on": "off"));
                break;
            case R.id.imaihelper_switch:
                // Saved under the same key and default that setupViews reads, and also handed to
                // ImSwitchManager.
                ChildPrefs.putValue(AppContext.getContext(), "IM_AI_SWITCH", isChecked);
                ImSwitchManager.INSTANCE.setAiSwitchOn(isChecked);
                break;
            case R.id.imchat_switch:
                // Same pattern as the chat-watch case, with flags 8 and 16: 8 is added every time
                // and 16 tracks the checkbox.
                int chat_mode_code = ChildPrefs.addFlag(ChildPrefs.getSwitchFlags(), 8);
                int code = isChecked ? ChildPrefs.addFlag(chat_mode_code, 16) :
                        ChildPrefs.removeFlag(chat_mode_code, 16);
                ChildPrefs.setSwitchFlags(code);
                // The server receives "1" for on and "0" for off. The local flags are saved first,
                // so they stay changed whatever the request returns.
                syncParentSwitch(isChecked ? "1" : "0");
                PingbackSender.sendClick(PingbackSender.createClickStatics(getRpage(),"chat_switch" ,isChecked ?  "on":"off"));
                EventBusHelper.post(new EventMessage<>().setEventId(4255));
                break;
        }

    }


    /**
     * Sends the parent switch status through PushRequestManager's switch API. The Function0
     * supplies the extra query text, so status "1" gives "&parent_switch_status=1", and the
     * Continuation receives the response.
     */
    private void syncParentSwitch(String status) {
        PushRequestManager.request(PushRequestManager.getSwitchApi(), new Function0() {
            @Override
            public Object invoke() {
                return getSwitchParam();
            }

            public String getSwitchParam() {
                String extendInfo = "";
                extendInfo += "&parent_switch_status=" + status;
                return extendInfo;
            }
        }, new Continuation<PushResponse>() {
            @Override
            public CoroutineContext getContext() {
                return w.a();
            }

            @Override
            public void resumeWith(Object o) {
                // The response data is parsed with PushClient. Code A00000 logs one message and
                // any other code logs the unknown-error text. Null data and an unparsed result
                // each log their own line, and nothing is retried or shown to the user.
                PushResponse res = (PushResponse) o;
                if (res.getData() != null) {
                    PushResult result = PushClient.getInstance().parse((String) res.getData());
                    if (result != null) {
                        switch (result.getCode()) {
                            case "A00000": {
                                Log.i("IMLog", "处理成功");
                                break;
                            }
                            default: {
                                Log.i("IMLog", "未知错误");
                                break;
                            }
                        }
                        return;
                    }
                } else {
                    Log.i("IMLog", "recData.obj is null");
                    return;
                }
                Log.i("IMLog", "未知错误");
            }
        });
    }

}
