package ralleno;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.HashMap;
import java.util.List;

import app.player4.PlayerController;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;

import app.player9.PlayerUiCallback;

import app.player11.BitrateHelper;
import app.player11.FpsHelper;

import app.vip.cashier.VipRouter;

import com.iqiyi.videoview.player.ViewConfig;

/**
 * Presenter for the control panel. It forwards toggles to the UI callback, sends pingbacks, and
 * reads player state through the PlayerController. Every accessor allows a null host.
 */
public class PlayerPanelPresenter extends BasePresenter<ControlPanelView> {
	private PlayerController playerHost;
	private PlayerUiCallback panelListener;

	public PlayerPanelPresenter(Activity activity, PlayerController playerHost, ViewGroup container, PlayerViewCallback viewCallback, PlayerUiCallback panelListener, ViewConfig viewConfig) {
		super(activity, container, viewCallback, viewConfig);
		this.playerHost = playerHost;
		this.panelListener = panelListener;
	}

	/**
	 * Sends a click pingback for this panel, with page "full_ply" and block "ml2". The same tvId
	 * fills both sqpid and qpid, and it may be null when no player info is available.
	 */
	private void sendRseatPingback(String rseat) {
		String tvId = PlayerInfoUtils.getTvId(getPlayerInfo());

		HashMap<String, String> params = new HashMap<>();
		params.put("rpage", "full_ply");
		params.put("block", "ml2");
		params.put("rseat", rseat);
		params.put("sqpid", tvId);
		params.put("qpid", tvId);
		params.put("t", String.valueOf(20));
		PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
	}

	/**
	 * Returns ZoomAI's availability.
	 *
	 * @return Returns whether the ZoomAI is available.
	 */
	public boolean isZoomAiAvailable() {
		// Zoom AI must be supported, and a device limited to GPU mode qualifies only when
		// openHonorProcess is set. The model file must also be present.
		boolean isCpuGpuSupportZoomAI = ZoomAIHelper.isSupportZoomAi() && (!ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice() || ZoomAIHelper.openHonorProcess);
		boolean isZoomAiFileExist = ZoomAIHelper.isZoomAiModelExist();
		return isCpuGpuSupportZoomAI && isZoomAiFileExist;
	}

	/**
	 * Sets whether the FrameRate is enabled.
	 *
	 * @param isEnabled Indicates whether it is enabled.
	 */
	public void setHighFpsEnabled(boolean isEnabled) {
		if (panelListener != null) {
			// The high-fps toggle is forwarded through setCompact. The pingback is still sent when
			// there is no listener.
			panelListener.setCompact(isEnabled);
		}
		sendRseatPingback(isEnabled ? "highfps_on" : "highfps_off");
	}

	/**
	 * Sets whether the Bitrate is enabled.
	 *
	 * @param isEnabled Indicates whether it is enabled.
	 */
	public void setHighBitrateEnabled(boolean isEnabled) {
		if (panelListener != null) {
			// The high-bitrate toggle is forwarded through setAdMode. The pingback is still sent
			// when there is no listener.
			panelListener.setAdMode(isEnabled);
		}
		sendRseatPingback(isEnabled ? "highbr_on" : "highbr_off");
	}

	/**
	 * Sets whether the ZoomAI is enabled.
	 *
	 * @param isEnabled Indicates whether it is enabled.
	 */
	public void setOptionEnabled(boolean isEnabled) {
		if (panelListener != null) {
			// No pingback is sent here; Zoom AI pingbacks are sent by the view when it binds.
			panelListener.onZoomAiChanged(isEnabled, true);
		}
	}

	/**
	 * Return player configuration.
	 */
	public QYPlayerConfig getPlayerConfig() {
		if (playerHost != null) {
			QYVideoView qyVideoView = playerHost.getQYVideoView();
			if (qyVideoView != null) {
				return qyVideoView.getPlayerConfig();
			}
		}
		return null;
	}

	/**
	 * Asks the UI callback to show the end page.
	 */
	public void dismissPanel() {
		if (panelListener != null) {
			panelListener.showEndPage();
		}
	}

	/**
	 * Returns the information of the video being played.
	 *
	 * @return The information of the video being played.
	 */
	public PlayerInfo getPlayerInfo() {
		if (playerHost != null) {
			return playerHost.getCurrentPlayerInfo();
		}
		return null;
	}

	/**
	 * Open the payment page.
	 *
	 * @param rseatName Button name.
	 */
	public void openPurchaseScreen(String rseatName) {
		// Cashier parameters: s2, s3 and s4 give the page, block and button, matching the pingback
		// rpage, block and rseat.
		Bundle bundle = new Bundle();
		bundle.putString("s2", "full_ply");
		bundle.putString("s3", "ml2");
		bundle.putString("s4", rseatName);
		bundle.putString("appoint", "1");
		bundle.putString("vipType", 1 + "");
		bundle.putString("pid", "YOUR_PID");
		bundle.putString("fc", "YOUR_FC");
		// The album id comes from the current player info, which may be null.
		bundle.putString("albumId", PlayerInfoUtils.getAlbumId(getPlayerInfo()));
		bundle.putString("serviceCode", "YOUR_SERVICE_CODE");
		bundle.putInt("fromType", 50000);
		VipRouter.startVipPay(activity, bundle);
	}

	@Override
	public ControlPanelView createPresenter(Activity activity, ViewGroup container, ViewConfig config) {
		return new ControlPanelView(activity, container, config);
	}

	/**
	 * Returns the bitrate of the video.
	 *
	 * @return The bitrate of the video.
	 */
	public BitRateInfo getBitRateInfo() {
		if (null != playerHost) {
			return playerHost.getBitRateInfo();
		} else {
			return null;
		}
	}

	/**
	 * Returns whether the FrameRate of the video is high.
	 *
	 * @return Whether the FrameRate of the video is high.
	 */
	public boolean hasHighFrameRate() {
		// True if any available rate has a frame rate above 25. Null host, track info or rate list
		// all give false.
		if (null == playerHost) {
			return false;
		} else {
			BitRateInfo trackInfo = playerHost.getBitRateInfo();
			if (null == trackInfo) {
				return false;
			} else {
				List<FenleNex> bitRates = trackInfo.getAllBitRates();
				if (null == bitRates) {
					return false;
				} else {
					for (FenleNex bitRate : bitRates) {
						if (bitRate.getFrameRate() > 25) {
							return true;
						}
					}
					return false;
				}
			}
		}
	}

	/**
	 * Returns whether the Bitrate of the video is high.
	 *
	 * @return Whether the Bitrate of the video is high.
	 */
	public boolean hasHighBitrate() {
		// True if any available rate has a bitrate level above 100. Null host, track info or rate
		// list all give false.
		if (null == playerHost) {
			return false;
		} else {
			BitRateInfo trackInfo = playerHost.getBitRateInfo();
			if (null == trackInfo) {
				return false;
			} else {
				List<FenleNex> bitRates = trackInfo.getAllBitRates();
				if (null == bitRates) {
					return false;
				} else {
					for (FenleNex bitRate : bitRates) {
						if (bitRate.getBitrateLevel() > 100) {
							return true;
						}
					}
					return false;
				}
			}
		}
	}


	/**
	 * Returns whether the FrameRate is supported.
	 *
	 * @return Whether the FrameRate is supported.
	 */
	public boolean isHighFpsSupported() {
		return FpsHelper.isEnabled();
	}


	/**
	 * Returns whether the Bitrate is supported.
	 *
	 * @return Whether the Bitrate is supported.
	 */
	public boolean isHighBitrateSupported() {
		return BitrateHelper.isEnabled();
	}
}
