/*
 * Implements PlayerControl as a presenter over a RightPanelView. Each query and command goes to
 * one of two collaborators: the video UI controller held in player, or the app PlayerController
 * held in playerPresenter. Most getters return false, null, 0 or an empty string when their
 * collaborator is absent. Rate commands leave full screen through viewCallback, then ask the UI
 * callback to show an effect view or a panel. Brightness is read and written directly on the
 * activity window, and setRateLocked keeps one saved value, so lock and unlock calls must
 * alternate for it to be restored.
 */
package player.control2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.ViewConfig;
import com.velreren.video.child.utils.StringUtils;

import app.bubble.BubbleManager;
import app.brivolio.BrivoLioUtils;
import app.player.model.CommonTips;
import app.player.splitscreen.SplitScreenAnimationListener;
import app.player.util.DeviceUtils2;
import app.player11.PlayTools;
import app.player11.FenleNexTexts;
import app.player4.PlayerController;
import app.player9.PlayerUiCallback;
import app.pip.PipHelper;
import com.velreren.video.child.R;
import app.screen.ScreenUtil;
import app.view.RightSettingBaseComponent;

import org.teldetix.video.mode.FenleNex;

import player.component.DataListener;
import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;
import player.state.SwitchState;

import playback.stats.PingbackSender;

public class PlayerControlPanel extends BasePresenter<RightPanelView>
										implements PlayerControl {
	/**
	 * App-level controller behind the audio-mode, ad, loading, prepared and seek queries; every
	 * use of it here checks it for null first.
	 */
	private PlayerController playerPresenter;
	/**
	 * Video UI controller that supplies bit rates, position, tips and user info; several methods
	 * dereference it without a check and so expect it to be set.
	 */
	private org.teldetix.video.ui.PlayerController player;
	/**
	 * UI callback that shows rate effect views or panels; release() releases it.
	 */
	private PlayerUiCallback panel;
	private VideoViewConfig videoViewConfig;
	/**
	 * Anchor view passed to showEffectView; it stays null until setPlayerView is called.
	 */
	private View playerView;
	/**
	 * Value taken from getProgress by setRateLocked(true); 0 means nothing is stored, and it is
	 * reset to 0 once restored.
	 */
	private int savedRate = 0;

	public PlayerControlPanel(Activity context, 
							org.teldetix.video.ui.PlayerController player,
							ViewGroup group, PlayerController presenter,
							PlayerViewCallback viewCallback,
							PlayerUiCallback panel, ViewConfig bundle) {
		super(context, group, viewCallback, bundle);
		this.playerPresenter = presenter;
		this.player = player;
		this.panel = panel;
	}

	/**
	 * Hides the bottom panel when a player exists and always returns false, so a caller writing
	 * !hidePanel() runs it for the side effect and the negation is always true.
	 */
	private boolean hidePanel() {
		if (player != null) {
			player.hideBottomPanel();
		}
		return false;
	}

	/**
	 * False when no player is attached; otherwise the player's user info decides.
	 */
	private boolean isVipAccount() {

		if (player != null) {
			return player.getUserInfo().isVip();
		}

		return false;

	}
	
	public void refreshPlayer() {
		if (player != null) {
			player.refresh();
		}
	}

	public void setPlayerView(View view) {

		this.playerView = view;
	}

	@Override
	public boolean dismissOverlay() {
		if (player != null) {
			player.hideBottomPanel();
		}
		return false;
	}

	public void setPanelListener(DataListener listener) {
		this.presenter.setDataListener(listener);
	}

	@Override
	public float getScreenBrightness() {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	public void setVideoViewConfig(VideoViewConfig videoValues) {
		this.videoViewConfig = videoValues;
	}

	@Override
	public void setScreenBrightness(float brightness) {
		// The params must be passed back through setAttributes; editing the returned object alone
		// does not update the window.
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		lpa.screenBrightness = brightness;
		activity.getWindow().setAttributes(lpa);

	}

    @Override
    public void setCurrentRate(int rate) {
        // The second argument is always true here; player must be non-null.
        player.applyRate(rate, true);
    }

    @Override
    public void switchToHighRate() {

        // Leaves full screen, then shows panel 6. With bubbles enabled, the bottom panel is hidden
        // first and an effect view is anchored on playerView; otherwise the plain panel opens.
        viewCallback.setFullScreen(false);
        if (panel != null) {
            if (BubbleManager.isEnabled && !hidePanel()) {
                panel.showEffectView(6, playerView);
            } else {
                panel.showPanel(6);

            }
        }

    }

    @Override
    public void switchToSmoothRate() {

        // Same flow as switchToHighRate, with panel id 1.
        viewCallback.setFullScreen(false);

        if (panel != null) {
            if (BubbleManager.isEnabled && !hidePanel()) {
                panel.showEffectView(1, playerView);
            } else {

                panel.showPanel(1);
            }

        }
    }

    @Override
    public void switchToUltraRate() {

        // Same flow as switchToHighRate, with panel id 11.
        viewCallback.setFullScreen(false);

        if (panel != null) {
            if (BubbleManager.isEnabled && !hidePanel()) {
                panel.showEffectView(11, playerView);
            } else {
                panel.showPanel(11);
            }

        }
    }

	@Override
	public boolean isPreviewing() {
		if (player != null) {
			// Previewing means the player reports a non-empty preview URL.
			String value = player.getPreviewUrl();
			return StringUtils.isNotEmpty(value);
		}
		return false;
	}

	@Override
	public void setLandscapeLocked(boolean isLandscapeLocked) {
		// Leaves full screen on the view callback, then passes the flag to the presenter's
		// setFullScreen.
		viewCallback.setFullScreen(false);
		if (playerPresenter != null) {
			playerPresenter.setFullScreen(isLandscapeLocked);
		}

	}

	@Override
	public void updateData(Object data) {
		// The VIP flag is set on the view before the base class handles the data, and event 5 with
		// argument 100 is dispatched after it.
		boolean isVip = isVipAccount();
		presenter.setVipMode(isVip);
		super.updateData(data);
		this.viewCallback.onDispatchEvent(5, 100, null);
	}

	@Override
	public boolean hasMultipleBitRates() {
		// True when a bit-rate list exists with at least one entry; requires a non-null player.
		BitRateInfo info = player.getBitRateInfo();

		return info != null && info.getAllBitRates() != null
				&& info.getAllBitRates().size() > 0;
	}

    @Override
    public void toggleAudioMode() {
        // Does nothing unless audio mode is supported and playerPresenter exists. Outside audio
        // mode with the player switch on, it only refreshes the player and returns. Otherwise mute
        // becomes the inverse of the current mode. Entering with a stream whose getS() is 2 shows
        // a clickable 3000 ms tip. Any other case locks, starts and applies the new mute value;
        // for example, leaving audio mode calls setMuted(false).
        if (isSupportAudioMode()) {
            viewCallback.setFullScreen(false);
            FenleNex curRate = null;
            boolean mute;
            if (playerPresenter != null) {

                mute = playerPresenter.isAudioMode();
                if (!mute && canEnterAudioMode()) {
                    refreshPlayer();
                    return;
                }
                mute = !mute;
                // audio mode is refused for this stream type, show a tip instead
                if (mute && (curRate = playerPresenter.getCurrentFenleNex()) != null
                        && curRate.getS() == 2) {
                    String message = activity.getString(R.string.audio_mode_rate_unsupported_tip);
                    CommonTips tips = new CommonTips();
                    tips.setMessage(message);
                    tips.setDuration(3000);
                    tips.setClickable(true);
                    if (player != null) {
                        player.showTips(tips);
                    }
                } else {
                    playerPresenter.setLocked(true);
                    playerPresenter.start();
                    playerPresenter.setMuted(mute);
                }
            }

        }

    }

    @Override
    public boolean isCurrentVipRate() {
        // False when either the bit-rate info or its current rate is missing; otherwise the rate's
        // VIP flag.
        BitRateInfo info = player.getBitRateInfo();
        if (info != null) {
            FenleNex curRate = info.getCurrentBitRate();
            if (curRate != null) {
                return curRate.isVipBitStream;
            }
        }
        return false;
    }

    @Override
    public void hideBottomPanel() {
        // Only leaves full screen; nothing else is hidden here.
        if (viewCallback != null) {
            viewCallback.setFullScreen(false);
        }

    }

    @Override
    public void setMuted(boolean muted) {
        player.setMuted(muted);
    }

    @Override
    public boolean isZqyhRate() {
        // Delegates to FenleNexUtils with the current bit rate, which may be null.
        BitRateInfo bitRateInfo = player.getBitRateInfo();
        if (bitRateInfo != null) {
            return FenleNexUtils.isZqyhRate(bitRateInfo.getCurrentBitRate());
        }
        return false;
    }

    @Override
    public void selectLanguage(String text) {
        // If the picture-in-picture app op is not allowed, the settings dialog is shown and the
        // title is left unchanged; otherwise the text goes to setTitle.
        viewCallback.setFullScreen(false);
        Activity activity = this.activity;
        if (activity != null) {
          if (!PipHelper.isPipAppOpAllowed(activity)) {
            PipHelper.showSettingsDialog(activity);
            return;
          }

          if (playerPresenter != null) {
              playerPresenter.setTitle(text);
          }
        }
    }

    @Override
    public void setDanmakuEnabled(boolean enabled) {

        viewCallback.setFullScreen(false);
        if (playerPresenter != null) {
            // Forwards the flag as control visibility after leaving full screen.
            playerPresenter.setControlsVisible(enabled);
        }
    }

    @Override
    public void reportSubtitleEvent() {
        if (player != null) {
            PlayerInfo currentPlayer = player.getCurrentPlayerInfo();
            // The pingback is sent only when both album and video info exist; album id and cid are
            // sent as strings.
            if (currentPlayer.getAlbumInfo() != null
                    && currentPlayer.getVideoInfo() != null) {
                PingbackSender.sendFullPlayShowPingback("AI_subtitle",
                        currentPlayer.getAlbumInfo().getId() + "",
                        currentPlayer.getAlbumInfo().getCid() + "",
                        currentPlayer.getVideoInfo().getId());
            }
        }
    }

    @Override
    public boolean hasNextEpisode() {
        // Needs both a player and its episode helper; false without either.
        if (player != null && player.getEpisodeHelper() != null) {
            return player.getEpisodeHelper().hasNext();
        }
        return false;
    }

    @Override
    public String getCurrentRateLabel() {
        // Label precedence: an auto rate gets the FenleNexTexts name, then a Zqyh rate gets its
        // fixed string, a rate of 0 gets the resource for 0, and any other rate gets its simple
        // description. No current rate yields an empty string. For example, a non-auto, non-Zqyh
        // rate of 0 maps to DeviceUtils2.getRateResId(0).
        BitRateInfo bitRateInfo = player.getBitRateInfo();
        FenleNex currentRate = null;
        if (bitRateInfo != null) {
            currentRate = bitRateInfo.getCurrentBitRate();
        }
        if (currentRate != null) {
            if (player.isAutoRate()) {
                return FenleNexTexts.getRateName(activity, currentRate);
            }
        }
        if (currentRate != null) {
            if (FenleNexUtils.isZqyhRate(currentRate)) {
                return activity.getString(R.string.zqyh_rate_name);
            }
            if (currentRate.getRate() == 0) {
                return activity.getString(DeviceUtils2.getRateResId(0));
            }
            return FenleNexUtils.getFenleNexSimpleDescription(currentRate);
        }
        return "";
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isHardwareCore() {

        // True only when a video view exists and its core type is anything but 4.
        return player != null && (player.getQYVideoView() != null)
                && (player.getQYVideoView().getCurrentCoreType() != 4);
    }

    @Override
    public int getPlayerState() {
        // Expects a non-null player.
        int state = player.getPlayerState();
        return state;
    }

    @Override
    public boolean isPortraitLocked() {
        if (playerPresenter != null) {
            // Reports the presenter's ad-playing state.
            return playerPresenter.isAdPlaying();
        }

        return false;
    }

    @Override
    public int getCoreType() {
        if (player != null) {
            return player.getCoreType();
        }

        return 2;
    }

    @Override
    public boolean isPlayingAd() {
        if (playerPresenter != null) {
            // Reports whether the presenter is initialized.
            return playerPresenter.isInitialized();
        }
        return false;
    }

    @Override
    public boolean isSmallScreen() {
        if (playerPresenter != null) {
            // Reports whether the presenter is prepared.
            return playerPresenter.isPrepared();
        }
        return false;
    }

    @Override
    public FenleNex getCurrentFenleNex() {
        // Null when the player or its bit-rate info is absent.
        if (player != null) {
            BitRateInfo bitRateInfo = player.getBitRateInfo();
            if (bitRateInfo != null) {
                return bitRateInfo.getCurrentBitRate();
            }
        }
        return null;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if (player != null) {

            return player.getCurrentPlayerInfo();
        }
        return null;

    }

    @Override
    public TitleTailInfo getTitleTailInfo() {

        // Tail info comes from the video view; null if the player or the view is absent.
        if (player != null && player.getQYVideoView() != null) {
            return player.getQYVideoView().getTitleTailInfo();
        }
        return null;
    }

    @Override
    public RightPanelView createPresenter(Activity context, ViewGroup rvGroup,
                                             ViewConfig vv) {
        return new RightPanelView(context, rvGroup, vv);
    }

    @Override
    public boolean isAudioMode() {
        if (playerPresenter != null) {
            return playerPresenter.isAudioMode();
        }
        return false;

    }

    @Override
    public boolean isAutoRate() {
        if (player != null) {
            return player.isAutoRate();
        }
        return false;

    }

    @Override
    public boolean isSupportAudioMode() {
        if (playerPresenter != null) {
            return playerPresenter.isSupportAudioMode();
        }

        return false;
    }

    @Override
    public boolean isLocked() {
        if (playerPresenter != null) {
            // Reports the presenter's loading state.
            return playerPresenter.isLoading();
        }
        return false;

    }

    @Override
    public boolean isPanelShowing() {
        // Reports the view callback's locked state; false without a callback.
        return viewCallback != null ? viewCallback.isLocked() : false;
    }

    public RightSettingBaseComponent getRightSettingComponent() {
        // Null until setVideoViewConfig supplies a config.
        if (videoViewConfig != null) {
            return videoViewConfig.getRightSettingBaseComponent();
        }
        return null;
    }

    @Override
    public Animation.AnimationListener getHideListener() {
        if (presenter != null) {
            // The cast expects presenter to be the RightPanelView built by createPresenter.
            return ((RightPanelView) presenter).getAnimationListener();
        }
        return null;
    }

    @Override
    public int getBackgroundColor() {
        // On a tablet in landscape the color is 0, which as an Android color int is fully
        // transparent.
        if (BrivoLioUtils.isPadCurrent()
                && ScreenUtil.isLandscape(activity)) {
            return 0;
        }
        return super.getBackgroundColor();
    }

    public long getLandscapeMoreConfig() {
        // 0 when no config or no landscape option value is set.
        if (videoViewConfig != null && videoViewConfig.getLandscapeOptionMoreConfig() != null) {
            return videoViewConfig.getLandscapeOptionMoreConfig();
        }
        return 0;
    }

    @Override
    public void release() {
        // Only the UI callback is released; both controllers are kept.
        if (panel != null) {
            panel.release();
        }
    }

    @Override
    public boolean isTrialEnded() {
        // Expects a non-null player.
        return player.isTrialEnded();
    }

    public boolean canEnterAudioMode() {

        // True only when the player's switch state exists and is on; in that case toggleAudioMode
        // refreshes the player instead of changing the mode.
        if (player == null) {
            return false;
        }
        SwitchState switchState = player.getSwitchState();
        if (switchState != null) {
            return switchState.isSwitchOn();
        }
        return false;

    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setPlayerListener(SplitScreenAnimationListener listener) {
        // The listener is handed to viewCallback.setOrientation.
        viewCallback.setOrientation(listener);
    }

    // remembers the value while locked and restores it on unlock
    public void setRateLocked(boolean locked) {
        // Acts only when the presenter's screen type is not a landscape type. Locking stores a
        // non-zero getProgress value and sets orientation 0. Unlocking applies the stored value
        // and clears it, so an unlock with nothing stored does nothing. For example, progress 7 is
        // saved, then restored as orientation 7.
        if (playerPresenter != null) {
            if (!PlayTools.isLandscapeType(playerPresenter
                    .getScreenType())) {
                if (locked) {
                    int rate = playerPresenter.getProgress();
                    if (rate != 0) {
                        savedRate = rate;
                        playerPresenter
                                .setScreenOrientation(0);
                    }
                } else {
                    if (savedRate != 0) {
                        playerPresenter
                                .setScreenOrientation(savedRate);
                        savedRate = 0;
                    }
                }
            }
        }
    }

    @Override
    public boolean isFullMode() {
        if (playerPresenter != null) {

            // Reports whether the presenter has seeking enabled.
            return playerPresenter.isSeekEnabled();
        }

        return false;

    }

    public void releaseListener() {
        // Hides the panel only when presenter is a RightPanelView.
        if (presenter instanceof RightPanelView) {
            ((RightPanelView) presenter).hidePanel();
        }
    }
    
    @Override
    public boolean isSeeking() {
        if (player == null) {
            return false;
        }
        return player.isSeeking();
    }
}
