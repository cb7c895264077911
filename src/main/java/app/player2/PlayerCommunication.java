/*
 * Receives PlayerExBean messages from other modules and either answers queries or launches the
 * player screen. sendDataToModule sends beans with the player module code to doAction, which
 * launches a player on the main thread, and beans with the event code to onEvent, which only logs
 * login and logout. getDataFromModule answers queries through getActionValue and releases the bean
 * afterwards. Each launch builds an Intent with route extras and play data; the Qimo path picks
 * PortPlayerActivity or PlayerActivity from a resolved route, while the other paths always open
 * PlayerActivity.
 */
package app.player2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerRouteResolver;

import app.player.setup.DownloadController;

import hessian.Qimo;

import app.playback.PlayerStatisticsHelper;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.player.exbean.PlayerExBean;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;

import app.player.util.PlayerSettingsUtils;

import app.core.CoreInfo;
import config.PlayerConfigProvider;

import app.globals.AppContext;

import logging.Logger2;

@Module("player")
public class PlayerCommunication extends BaseCommunication<PlayerExBean>{

	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance always hands
	 * out this one object.
	 */
	private static final PlayerCommunication instance = new PlayerCommunication();

	/**
	 * Registers for the login and logout events under the module name "player"; onEvent handles
	 * them by logging only.
	 */
	private PlayerCommunication() {
		registerEvent(EVENT_LOGIN, "player", PlayerExBean.class);
		registerEvent(EVENT_LOGIN_OUT, "player", PlayerExBean.class);
	}

	@Override
	public String getModuleName() {
		return "player";
	}

	@Override
	public <V> V getDataFromModule(PlayerExBean module) {
		V v = null;
		try {
			if (isPlayerModule(module)) {
				v = getActionValue(module);
			} else {
				return null;
			}
			if (v == null) {
				return null;
			}
		} finally {
			PlayerExBean.release(module);
		}
		return v;
	}

	@SingletonMethod(false)
	public static PlayerCommunication getInstance() {
		return instance;
	}

	@Override
	public <V> void sendDataToModule(final PlayerExBean playerExBean, Callback<V> callback) {
		if (isPlayerModule(playerExBean)) {
			doAction(playerExBean);
		} else if (isEventModule(playerExBean)) {
			onEvent(playerExBean);
		}
	}

	/**
	 * Stores the route's policy, source and host as enum names, so the receiving activity reads
	 * plain strings.
	 */
	private void putRouteExtras(Intent intent, PlayerRouteResolver.Route2 route) {
		intent.putExtra("player_route_policy", route.getPolicy().name());
		intent.putExtra("player_route_source", route.getSource().name());
		intent.putExtra("player_host_origin", route.getHost().name());
	}

	/**
	 * A null bean counts as neither kind of module, which keeps the later getAction calls from
	 * seeing null.
	 */
	private boolean isPlayerModule(PlayerExBean playerExBean) {
		return playerExBean != null && playerExBean.getModule() == 20971520;
	}

	private boolean isEventModule(PlayerExBean playerExBean){
		return playerExBean != null && playerExBean.getModule() == 12582912;
	}

	// Player launches always run on the main thread.
	private void doAction(final PlayerExBean playerExBean){
		// Actions other than 101, 102, 103 and 105 fall through the switch and do nothing.
		final int action = playerExBean.getAction();
		// Off the main thread the launch is posted to the main Looper and runs after doAction
		// returns, so the bean is read later than this call.
		final boolean isMainThread = isMainThread();
		Logger2.log(TAG, "doAction action = " + action);

		switch (action){
			case 101:
				if (isMainThread){
					playWithQimo(playerExBean);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// The static dispatch helpers let the anonymous Runnable reach the
							// private launch methods through the outer instance.
							dispatchPlayWithQimo(PlayerCommunication.this, playerExBean);
						}
					});
				}
				break;
			case 102:
				if (isMainThread){
					playDownloadObject(playerExBean);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							dispatchPlayDownload(PlayerCommunication.this, playerExBean);
						}
					});
				}
				break;
			case 103:
				if (isMainThread){
					startPlayerNoAnimation(playerExBean);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							dispatchStartPlayerNoAnimation(PlayerCommunication.this, playerExBean);
						}
					});
				}
				break;
			case 105:
				if (isMainThread){
					startPlayer(playerExBean);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							dispatchStartPlayer(PlayerCommunication.this, playerExBean);
						}
					});
				}
				break;
		}
	}

	/**
	 * Used by actions 103 and 105: album, episode, rc-check policy and playlist ids are copied
	 * from the bean, ctype is fixed at 0, and statistics are parsed from the bean's JSON string.
	 */
	private PlayData buildPlayData(PlayerExBean playerExBean) {
		PlayerStatistics mStatistics = PlayerStatisticsHelper.fromJson(playerExBean.mStatisticsStr);
		PlayData data = new PlayData.PlayDataBuilder().setAlbumId(playerExBean.aid).setTvId(playerExBean.tvid).setRcCheckPolicy(playerExBean.rcCheckPolicy)
				.setPlistId(playerExBean.plist_id).setCtype(0).setPlayerStatistics(mStatistics).build();
		return data;
	}

	/**
	 * Each case casts to the caller's V unchecked, so a caller expecting the wrong type fails at
	 * its own assignment, not here; for example action 201 yields a Boolean and 203 a String.
	 * Unknown actions return null.
	 */
	private <V> V getActionValue(PlayerExBean playerExBean){
		V v = null;
		int action = playerExBean.getAction();

		switch (action){
			case 201:
				v = (V) Boolean.valueOf(DownloadController.getInstance().isCoreUsable());
				break;
			case 202:
				v = (V) DownloadController.getInstance().getKernelAndHcdnVersion();
				break;
			case 203:
				v = (V) getPlayerType();
				break;
			case 204:
				v = (V) DownloadController.getInstance().getKernelState().kernelType;
				break;
			case 205:
				v = (V) Boolean.valueOf(PlayerConfigProvider.getInstance().hasCrashed());
				break;
			case 206:
				v = (V) CoreInfo.coreVersion;
				break;
			case 207:
				v = (V) CoreInfo.getWidevineL3();
				break;
			case 208:
				v = (V) CoreInfo.getHardDecodeBlacklist();
				break;
			case 209:
				v = (V) CoreInfo.getHardDecodeWhitelist();
				break;
			case 215:
				v = (V) Boolean.TRUE;
				break;
			case 220: 
				v = (V) new Integer(PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
				break;
			case 506: 
				v = (V) "3.4";
				break;

		}
		return v;
	}

	/**
	 * Checks run in order, so an active play core or an active system kernel gives "1" before the
	 * system-core test can give "2"; if none holds the result is an empty string.
	 */
	private String getPlayerType(){
		if (DownloadController.getInstance().isPlayCoreActive()){
			return "1";
		}
		if (DownloadController.getInstance().isSystemKernelActive()){
			return "1";
		}
		if (DownloadController.getInstance().isSystemCore()){
			return "2";
		}
		return "";
	}

	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}


	/**
	 * Only logs; the experiment group is read fresh on each call.
	 */
	private void logRouteInfo(String entry, PlayerRouteResolver.Route2 route, boolean mini, boolean isEduPlayerV2) {
		Logger2.log(TAG, "entry=" + entry
				+ ", routePolicy=" + route.getPolicy()
				+ ", routeSource=" + route.getSource()
				+ ", group=" + CartoonConstants.getPhoneRebuildExperimentGroup()
				+ ", knowledge=" + isEduPlayerV2
				+ ", mini=" + mini
				+ ", targetHost=" + route.getHost());
	}

	/**
	 * Login and logout are only logged; any other action is logged by number and otherwise
	 * ignored.
	 */
	private void onEvent(PlayerExBean playerExBean){
		int action = playerExBean.getAction();

		Logger2.log(TAG, "onEvent action = "+action);

		switch (action) {
			case EVENT_LOGIN:
				Logger2.log(TAG, "onEvent event = EVENT_LOGIN");
				break;
			case EVENT_LOGIN_OUT:
				Logger2.log(TAG, "onEvent event = EVENT_LOGIN_OUT");
				break;
		}


	}

	private void startPlayer(PlayerExBean playerExBean){
		startPlayActivity(playerExBean.context, buildPlayData(playerExBean), false);
	}

	private void startPlayerNoAnimation(PlayerExBean playerExBean){
		startPlayActivity(playerExBean.context, buildPlayData(playerExBean), true);
	}


	/**
	 * Debug builds throw on a missing download object; release builds return without launching.
	 * Only album and episode ids come from the download object, and the rc-check policy is forced
	 * to 0.
	 */
	private void playDownloadObject(PlayerExBean playerExBean){
		DownloadObject downloadObject = playerExBean.dObj;
		if (downloadObject == null) {
			if (Logger2.isDebug()) {
				throw new NullPointerException("DownloadObject object must not be null when use ACTION_PLAY_WITH_DOWNLOAD_OBJECT");
			}
			return;
		}

		PlayerStatistics mStatistics = PlayerStatisticsHelper.fromJson(playerExBean.mStatisticsStr);
		PlayData data = new PlayData.PlayDataBuilder().setAlbumId(downloadObject.albumId).setTvId(downloadObject.tvId)
				.setRcCheckPolicy(0).setCtype(0).setPlayerStatistics(mStatistics).build();
		startPlayActivity(playerExBean.context, data,false);

	}


	/**
	 * As with downloads, a missing Qimo throws only in debug builds and otherwise returns without
	 * launching.
	 */
	private void playWithQimo(PlayerExBean playerExBean){
		Qimo qimo = playerExBean.q;
		if (qimo == null) {
			if (Logger2.isDebug()) {
				throw new NullPointerException("Qimo object must not be null when use ACTION_PLAY_WITH_QIMO");
			}
			return;
		}

		boolean isEdu = false;
		boolean isRightAreaResident = false;
		int fromType = 0;
		// Without a bundle the defaults stand: not edu, not resident, fromType 0.
		if (playerExBean.bundle != null) {
			isEdu = playerExBean.bundle.getBoolean("isEdu", false);
			isRightAreaResident = playerExBean.bundle.getBoolean("isRightAreaResident", false);
			fromType = playerExBean.bundle.getInt("fromType", 0);
		}
		PlayerUIConfig config = new PlayerUIConfig.Builder().setFromType(fromType)
				.setPlayMode(0).setWindowMode(0).setEduPlayerV2(isEdu)
				.setRightAreaResident(isRightAreaResident).setFullScreen(false).build();

		boolean isPad = DeviceUtils2.isLargeScreen();
		boolean mini = AppUtil.isProtectModeOn();

		PlayerRouteResolver.Route2 route2;
		// Edu content takes the legacy route; everything else goes through the experiment route,
		// which also weighs protect mode and the current experiment snapshot.
		if (isEdu) {
			route2 = PlayerRouteResolver.legacyRoute(isPad, CartoonConstants.phone_rebuild);
		} else {
			route2 = PlayerRouteResolver.experimentRoute(isPad, mini, false, CartoonConstants.phone_rebuild_base, CartoonConstants.getPhoneRebuildExperimentSnapshot());
		}

		logRouteInfo("PlayerModule.playWithQimo", route2, mini, isEdu);

		// Only a PORT_PLAYER host opens PortPlayerActivity; every other host opens PlayerActivity.
		Class playerActivityClass = route2.getHost() == PlayerRouteResolver.TargetHost.PORT_PLAYER
				? PortPlayerActivity.class
				: PlayerActivity.class;
		Intent intent = new Intent(playerExBean.context, playerActivityClass);
		putRouteExtras(intent, route2);
		intent.putExtra("playdata", qimo);
		intent.putExtra("isFullScreen", false);
		intent.putExtra("channelId", playerExBean._cid);
		intent.putExtra("playerUIConfig", config);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as the application context.
		if (!(playerExBean.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		playerExBean.context.startActivity(intent);

	}

	/**
	 * Unlike playWithQimo, the route is fixed to the blocked-contract route for PLAYER and the
	 * target is always PlayerActivity. The log passes false for the edu flag because no bundle is
	 * read here.
	 */
	private void startPlayActivity(Context context, PlayData playData, boolean noAnimation) {
		boolean isActivityContext = false;
		if ((context != null) && ((context instanceof Activity))) {
			isActivityContext = true;
		}
		PlayerRouteResolver.Route2 route2 = PlayerRouteResolver.blockedContractRoute(PlayerRouteResolver.TargetHost.PLAYER);
		boolean mini = AppUtil.isProtectModeOn();
		logRouteInfo("PlayerModule.startPlayActivity", route2, mini, false);

		Intent intent = new Intent(context, PlayerActivity.class);
		putRouteExtras(intent, route2);
		intent.putExtra("playdata", playData);
		// Only a non-Activity context, including null, gets the new-task flag, and only then can
		// the no-animation flag be added.
		if (!isActivityContext) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (noAnimation) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			}
		}
		context.startActivity(intent);
	}

	private static final String TAG = "PlayerModule";

	/**
	 * Action codes for the events registered in the constructor and matched in onEvent.
	 */
	private static final int EVENT_LOGIN = 1;
	private static final int EVENT_LOGIN_OUT = 2;

	/**
	 * Package-level bridges to the private launch methods, called from the Runnables posted in
	 * doAction.
	 */
	static void dispatchStartPlayer(PlayerCommunication playerCommunication, PlayerExBean playerExBean) {
				playerCommunication.startPlayer(playerExBean);
	}

	static void dispatchStartPlayerNoAnimation(PlayerCommunication playerCommunication, PlayerExBean playerExBean) {
				playerCommunication.startPlayerNoAnimation(playerExBean);
	}

	static void dispatchPlayDownload(PlayerCommunication playerCommunication, PlayerExBean playerExBean) {
				playerCommunication.playDownloadObject(playerExBean);
	}

	static void dispatchPlayWithQimo(PlayerCommunication playerCommunication, PlayerExBean playerExBean) {
				playerCommunication.playWithQimo(playerExBean);
	}

}
