/*
 * Shows a deer image on the home page. When AsrState.enabled is on and the card's first item
 * carries an "other" map, the deer plays a looping frame animation and speaks a greeting by TTS.
 * setData reads the animation name and TTS key from that map, falling back to fixed defaults, and
 * caches the animation in deerAnimation for later binds. Tapping the image away from a mobile
 * network sends a pingback and opens VoiceInteractActivity.
 */
package com.velreren.video.child.card.model;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.voice.AsrState;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import com.velreren.video.child.common.AppCommonState;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.voiceengine.VoiceEngineHelper;
import com.velreren.video.child.voiceengine.animation.AnimationConfig;
import com.velreren.video.child.voiceengine.animation.AnimationHelper;
import com.velreren.video.child.voiceengine.interact.VoiceInteractActivity;

import logging.AppLogger;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;

public class HomeVoiceViewHolder extends CardViewHolder {
	@BindView(R.id.voice_img)
	ImageView mVoiceImg;
	public HomeVoiceViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindViews(View targetView) {
		ButterKnife.bind(this, targetView);
		// Height is 1.2 times screen height and width 0.6 times screen width; a 1080x1920 screen
		// gives 648 by 2304.
		int height = (int) (2 * AppCommonState.screenHeight * 0.6f);
		setImageLayout(mVoiceImg,null,(int) (AppCommonState.screenWidth * 0.6f),height);
	}


	@Override
	@OnClick
	public void onClick(View view) {
		// On a mobile network the tap does nothing, and no pingback is sent.
		if(!NetWorkTypeUtils.isMobileNetwork()){
			PingbackSender.sendPingback(20, "", "", "", "dhw_home_deer");
			Intent intent = new Intent(view.getContext(), VoiceInteractActivity.class);
			view.getContext().startActivity(intent);
		}
	}

	@Override
	public boolean isAnimationEnabled() {
		return false;
	}

	@Override
	public void setData(Object data) {
		AppLogger.d("VoiceEngine", AsrState.enabled);
		if(AsrState.enabled){
			if (data instanceof Card){
				card = (Card) data;
				// If the first item or its map is missing, the shared AsrState flag is switched
				// off, so later setData calls hide the image through the else branch even for
				// valid cards.
				if(CollectionUtils.isEmptyCollection(card.bItems) || card.bItems.get(0) == null || CollectionUtils.isEmptyMap(card.bItems.get(0).other)){
					AsrState.enabled = false;
					mVoiceImg.setVisibility(View.GONE);
					return;
				}
				mVoiceImg.setVisibility(View.VISIBLE);
				// The default deer is a static drawable, with no animation, TTS or pingback.
				if(VoiceEngineHelper.isUseDefaultDeer()){
					mVoiceImg.setImageResource(R.drawable.home_deer_default);
				}else{
					String actionName = card.bItems.get(0).other.get("dhw_deeraction");
					// The literal string "null" is treated like an empty value and falls back to
					// "action2".
					if(TextUtils.equals(actionName,"null") || TextUtils.isEmpty(actionName)){
						actionName = "action2";
					}
					// The animation is built only once per holder, so a later card naming a
					// different action still reuses the first animation.
					if(deerAnimation == null){
						deerAnimation = AnimationHelper.createAnimation(actionName, AnimationConfig.DEFAULT);
					}
					if (deerAnimation != null){
						// Not one-shot, so the frames loop until stopped.
						deerAnimation.setOneShot(false);
						mVoiceImg.setImageDrawable(deerAnimation);
						deerAnimation.start();
						// On a mobile network, dialog 1 is shown instead of the spoken greeting.
						if(NetWorkTypeUtils.isMobileNetwork()){
							DialogManager.getInstance().show(1);
						}else {
							String ttsVoice = card.bItems.get(0).other.get("dhw_deertts");
							if(TextUtils.equals(ttsVoice,"null") || TextUtils.isEmpty(ttsVoice)){
								ttsVoice = "greeting_tts";
							}
							String deerTts = VoiceEngineHelper.getTtsText(ttsVoice);
							// A VoiceException is only printed; the pingback below is still sent.
							try {
								VoiceEngineHelper.prepareVoice();
								VoiceEngine.getInstance().playTTS(deerTts, new VoiceTtsCallback(HomeVoiceViewHolder.this));
							} catch (VoiceException e) {
								e.printStackTrace();
							}
						}
						PingbackSender.sendPingback(21, "", "dhw_home", "dhw_home_deer", "");
					}else{
						// If no animation could be created, the static default image is shown
						// instead.
						mVoiceImg.setImageResource(R.drawable.home_deer_default);
					}
				}
			}
		}else{
			mVoiceImg.setVisibility(View.GONE);
		}

	}

	AnimationDrawable deerAnimation;
}
