/*
 * Card view holder for the home page's deer block, registered as layout type 28. The constructor
 * registers it with MainActivity so it can receive deer show callbacks. bindView sends a show
 * pingback, picks a block id from AsrState, stores the custom-playlist flag in a global and sets
 * visibility from card data. onPause and onResume pause or resume DeerGate and switch the deer's
 * active state, which setDeerShown skips on pads and fold devices.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import app.voice.AsrState;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos.ACTION;
import com.velreren.video.child.cocos.callback.DeerShowCallback;
import com.velreren.video.child.cocos.DeerGate;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.voice.viewmodel.VoiceViewModel;
import com.velreren.video.child.widget.NewDeerLayoutView;

import logging.DebugLog;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.home_voice_cocos_item, mType = 28)
public class HomeVoiceCocosViewHolder extends BaseNewViewHolder<Card> implements DeerShowCallback {

    @BindView(R.id.deer_layout_view)
    NewDeerLayoutView mDeerLayoutView;


    public HomeVoiceCocosViewHolder(Context context, View rootView) {
        super(context, rootView);
        // Registration happens only when the holder lives in MainActivity, the activity that can
        // then call setDeerShown.
        if (mContext != null && mContext instanceof MainActivity) {
            ((MainActivity) context).registerDeerHolder(this);
        }
    }

    @Override
    public void setDeerShown(boolean isVisibleToUser) {

        // On pads and fold devices the deer's active state is never changed, including from
        // onPause and onResume.
        if (ScreenUtils.isPad() || ScreenUtils.isFoldDevice()) {
            return;
        }
        mDeerLayoutView.setDeerActive(isVisibleToUser);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void bindView(Card mCard, int position) {
        super.bindView(mCard, position);
        DebugLog.log("wqr", "position = " + position);
        PingbackSender.sendShowPingback("dhw_home", "dhw_home_deer", 0);
        // The low block name is used when AsrState.enabled is false.
        mBabelStatics.setBlockId(!AsrState.enabled
                ? "dhw_home_deer_low" : "dhw_home_deer");
        // The same statics object, carrying the block id chosen above, is handed to the deer view.
        mDeerLayoutView.setBabelStatics(mBabelStatics);

        // A global static flag, overwritten on every bind; only the exact string "true" sets it,
        // and a missing key gives false.
        CartoonConstants.customized_play_list_open = mCard.getOtherStr("customized_play_list_open", "").equals("true");

        if (mContext != null && mContext instanceof MainActivity) {
            // Gets the VoiceViewModel scoped to MainActivity, created by NewInstanceFactory when
            // none exists yet.
            VoiceViewModel voiceViewModel = new ViewModelProvider((MainActivity)mContext, new ViewModelProvider.NewInstanceFactory()).get(VoiceViewModel.class);
        }

        // Only the exact value "false" hides the deer; a missing key defaults to "true" and shows
        // it.
        if ("false".equals(mCard.getOtherStr("showOrHideDeer", "true"))) {
            setDeerVisibility(false);
        } else {
            setDeerVisibility(true);
        }
    }

    public void setDeerVisibility(boolean visibility) {
        if (mDeerLayoutView != null) {
            // INVISIBLE rather than GONE keeps the view's space, so hiding the deer does not
            // change the card's layout.
            mDeerLayoutView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // DeerGate is paused with the LIFECYCLE reason before deactivating the deer; onResume
        // mirrors this in reverse.
        DeerGate.instance.pause(ACTION.LIFECYCLE);
        setDeerShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeerGate.instance.resume(ACTION.LIFECYCLE);
        setDeerShown(true);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
