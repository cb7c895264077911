/*
 * Shows one friend-application row and lets the user accept the applicant, view the applicant's
 * info or hear a voice introduction. bindApply sets the accept and intro buttons from the item
 * status, then stores the item as the tag of the clickable views. onClick reads that tag back:
 * accepting runs behind a login guard and calls submitApply, which sends the request and, on
 * success, greys out the button and sends a local broadcast. Viewing info posts an event, and the
 * intro plays through the shared VoicePlayer. Each of the three taps also sends a pingback.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.api.ApplyResult;
import com.velreren.cartoon.obvetra.push.api.ImRequests;
import com.velreren.cartoon.obvetra.push.api.model.ApplyResponse;
import com.velreren.cartoon.obvetra.push.api.model.FriendApplyItem;
import com.velreren.cartoon.obvetra.push.api.request.ApplyRequest;
import com.velreren.cartoon.obvetra.push.api.service.ImApi;
import com.velreren.cartoon.obvetra.push.fragment.PushEntranceFragment;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ColorUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.IdUtils;
import com.velreren.video.child.utils.ImageUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;
import com.velreren.video.child.voice.VoicePlayer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.w;

import org.teldetix.video.cartoon.lock.LoginCallback;
import org.teldetix.video.cartoon.lock.LoginGuard;

/**
 * 描述：好友申请列表ViewHolder
 */
public class FriendApplyViewHolder extends BaseNewViewHolder {

    @BindView(R.id.im_user_head)
    VipHeadView mVipHeadView;
    @BindView(R.id.tv_user_name)
    FontTextView tvUserName;
    @BindView(R.id.btn_auth_pass)
    Button btnAuthPass;
    @BindView(R.id.btn_audio_intro)
    Button btn_audio_intro;

    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;

    /**
     * Kept from the constructor so the login guard in onClick has a Context.
     */
    Context context;


    /**
     * The item must be a FriendApplyItem, since the cast throws ClassCastException otherwise.
     */
    @Override
    protected void bindView(final Object item, final int position) {
        bindApply((FriendApplyItem) item, position);
    }

    public FriendApplyViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
    }

    /**
     * Calls the base bindView first, then styles the row for status 0 (pending) or 1 (accepted).
     */
    protected void bindApply(final FriendApplyItem item, final int position) {
        super.bindView(item, position);
        int status = item.getStatus();
        switch (status) {
            case 0: // 待通过
                btnAuthPass.setEnabled(true);
                // The accept button gets its tag only here, so onClick can build a request only
                // for a pending item; in the accepted state the button is disabled.
                btnAuthPass.setTag(item);
                btnAuthPass.setText(R.string.str_friend_apply_auth_pass);
                btnAuthPass.setTextColor(ColorUtils.parseColor("#FFFFFF"));
                // The intro button is shown only when there is an audio URL to play.
                if (StringUtils.isEmpty((item.getAudioUrl()))) {
                    btn_audio_intro.setVisibility(View.GONE);
                } else {
                    btn_audio_intro.setVisibility(View.VISIBLE);
                }
                break;
            // Accepted rows disable the button and hide the intro button; any other status value
            // changes neither button.
            case 1: // 已通过
                btnAuthPass.setEnabled(false);
                btnAuthPass.setText(R.string.str_friend_apply_auth_pass_success);
                btnAuthPass.setTextColor(ColorUtils.parseColor("#AEBBB2"));
                btn_audio_intro.setVisibility(View.GONE);
                break;
        }

        tvUserName.setText(item.getNickname());
        // The user id string must parse as an int, since Integer.parseInt throws
        // NumberFormatException otherwise.
        ImageUtils.loadAvatar(mVipHeadView.getIvUserHead(), Integer.parseInt(item.getUserIdStr()), item.getHeadUrl());
        mVipHeadView.setWidget(item.getWidget());

        // Tags are set on every bind so a recycled row's click handlers read the item now shown,
        // not an earlier one.
        btn_audio_intro.setTag(item);
        rlInfo.setTag(item);
    }


    /**
     * Each branch reads the FriendApplyItem from the tapped view's tag; the instanceof checks also
     * skip a view with no tag.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_auth_pass) {//同意
            // The request is built only in doSuccess; doClose does nothing, so closing the guard
            // leaves the row unchanged.
            LoginGuard.guard(context, mBabelStatics, new LoginCallback() {
                @Override
                public void doSuccess() {
                    if (view.getTag() instanceof FriendApplyItem) {
                        FriendApplyItem applyItem = (FriendApplyItem) view.getTag();
                        // Both the raw uid and its IdUtils.encode form are sent, the latter
                        // encoded from the uid as a decimal string.
                        ApplyRequest request = new ApplyRequest(applyItem.getUid(), IdUtils.encode("" + applyItem.getUid()),
                                ApplyRequest.Source.DEFAULT.getValue());
                        submitApply(request);
                    }
                }

                @Override
                public void doClose() {

                }
            });
            // Sent on every tap of the accept button, regardless of which guard callback runs.
            PingbackSender.send(PingbackSender.build(mBabelStatics, "dhw_newf",
                    "newf_pass"));
        } else if (id == R.id.rl_info) { //查看资料
            PingbackSender.send(PingbackSender.build(mBabelStatics, "dhw_newf",
                    "newf_look"));
            if (view.getTag() instanceof FriendApplyItem) {
                FriendApplyItem applyItem = (FriendApplyItem) view.getTag();
                // Posts 4231 with the whole item so a bus listener can handle the view-info
                // request.
                EventBusHelper.post(new EventMessage<>().setWhat(4231).
                        setData(applyItem));
            }
        } else if (id == R.id.btn_audio_intro) {
            PingbackSender.send(PingbackSender.build(mBabelStatics, "dhw_newf",
                    "newf_listen"));
            if (view.getTag() instanceof FriendApplyItem) {
                FriendApplyItem applyItem = (FriendApplyItem) view.getTag();
                if (applyItem != null && !StringUtils.isEmpty(applyItem.getAudioUrl())) {
                    // Stopping first keeps the shared player to one intro at a time.
                    VoicePlayer.getInstance().stop();
                    VoicePlayer.getInstance().play(applyItem.getAudioUrl());
                }
            }
        }
    }

    /**
     * Sends the accept request through ImRequests.Sender; the query string comes from a Function0
     * and the reply arrives in the Continuation.
     */
    private void submitApply(final ApplyRequest request) {
        ImRequests.Sender.send(ImRequests.Sender.getUrl(), new Function0<String>() {
            @Override
            public String invoke() {
                // For target id 123 this gives "&target_id=123&target_id_qd_sf=" followed by the
                // encoded id, then "&apply_status=" and the status.
                String params = "&target_id=" + request.getTargetId();
                params += "&target_id_qd_sf=" + request.getQdSf() + "&apply_status=" + request.getApplyStatus();
                return params;
            }
        }, new Continuation<ApplyResult>() {
            @Override
            public CoroutineContext getContext() {
                return w.a();
            }

            @Override
            public void resumeWith(Object o) {
                // A missing result or missing data ends the call after a log line, leaving the
                // button as it was so the user can tap again.
                if (o == null || ((ApplyResult) o).getData() == null) {
                    Log.i("IMLog", "recData.obj is null");
                    return;
                }
                // The data must be a String holding the raw response for ImApi to parse; a null
                // parse result is ignored.
                ApplyResponse response = ImApi.getInstance().parseResponse((String) ((ApplyResult) o).getData());
                if (response == null) {
                    return;
                }
                // Only A00000 changes the row; the three E codes show the server message as a
                // toast and any other code is ignored.
                switch (response.getCode()) {
                    case "A00000":
                        Log.i("IMLog", "处理成功");

                        // Marks the row accepted in place, matching what bindApply shows for
                        // status 1, without a rebind.
                        btnAuthPass.setEnabled(false);
                        btnAuthPass.setText(R.string.str_friend_apply_auth_pass_success);
                        btnAuthPass.setTextColor(ColorUtils.parseColor("#AEBBB2"));

                        // Broadcasts locally with the new friend's id and the emo id and URL from
                        // the response, plus RouterType, TabIndex and the PushEntranceFragment
                        // class name for a receiver to act on.
                        Intent intent = new Intent();
                        intent.setAction("EVENT_IM_SHOW_FRAGMENT");
                        intent.putExtra("isNewFriend", true);
                        intent.putExtra("userId", "" + request.getTargetId());
                        intent.putExtra("emoId", response.getEmoId());
                        intent.putExtra("emoUrl", response.getEmoUrl());
                        intent.putExtra("RouterType", 0);
                        intent.putExtra("TabIndex", 0);
                        intent.putExtra("ClassName", PushEntranceFragment.class.getName());
                        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                        break;
                    case "E00000":
                    case "E00001":
                    case "E00002":
                        ToastUtils.show(response.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stops the shared voice player so an intro does not keep playing after pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        VoicePlayer.getInstance().stop();
    }

    /**
     * Returns false so this row opts out of the card pingback.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }
}
