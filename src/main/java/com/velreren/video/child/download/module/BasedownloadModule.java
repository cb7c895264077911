/*
 * Adapts the download API to a generic module message channel: callers pack an action code and
 * named arguments (arg0, arg1, and so on) into a ModuleBean, and this class unpacks them and calls
 * the matching IDownloadApi method. getDataFromModule handles queries and returns the called
 * method's result. sendDataToModule handles commands and forwards the caller's callback to the few
 * operations that take one. Both entry points first reject beans whose module id does not match.
 * Both log exceptions and rethrow them only when the logger is in debug mode. Both release the
 * bean in a finally block after its arguments have been read.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Only routes module messages to the IDownloadApi methods. To add an operation, add its code to
 * one of the two switches below, with argument keys and casts that match the method's parameters.
 */
public abstract class BasedownloadModule extends
		BaseCommunication<ModuleBean> implements
		IDownloadApi{

	/**
	 * Not assigned or read anywhere in this class.
	 */
	protected Context mContext;
	/**
	 * Log tag shared by every error and debug message written by both dispatchers.
	 */
	protected static final String TAG="downloadModule";

	@Override
	public String getModuleName() {
		// Fixed name of this module, returned unless a subclass overrides it.
		return "download";
	}

	/**
	 * Gate used by both entry points. A null bean, or one addressed to any other module id, fails
	 * the check. The caller then gets a null result or no action rather than an exception.
	 */
	protected boolean checkActionModule(ModuleBean bean) {
		return bean != null && bean.getModule() == 4194304;
	}

	@Override
	public <V> V getDataFromModule(ModuleBean bean) {

		// Stays null when the bean is rejected, when the action code is unknown, or when the call
		// throws outside debug mode. A null return therefore does not tell these cases apart.
		V result = null;
		try {
			if (!checkActionModule(bean)) {
				return null;
			}
			// The cast to V is unchecked and erased. A caller expecting the wrong type gets a
			// ClassCastException at its own assignment, not inside this try.
			result = (V) getDataForAction(bean);
		} catch (Exception e) {
			ModuleManager.sLogger.e(TAG, "getDataFromModule# error=", e);
			// Outside debug mode the exception is only logged and null is returned; in debug mode
			// it propagates to the caller. Only unchecked exceptions can reach here, so the
			// rethrow compiles without a throws clause.
			if (ModuleManager.sLogger.isDebug()) {
				throw e;
			}
		} finally {
			// Runs on every exit, including the early return for a rejected bean and a rethrown
			// exception. Each bean passed in is therefore released by this call whether or not it
			// was used.
			ModuleBean.release(bean);
		}
		return result;
	}

	// Maps a query action code to the matching IDownloadApi getter; unknown codes yield null.
	private Object getDataForAction(ModuleBean bean) {

		Object result = null;
		// Each case reads its arguments by key, logs the action with them, then calls one API
		// method. Example: action 810 with arg0 "a1" calls checkDownloadedByAid("a1"). Action 600
		// matches no case, so null is returned.
		switch (bean.getAction()) {
		case 512: {

			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getPlayerCore();
			break;

		}

		case 525: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isLogin();
			break;
		}

		case 519: {

			// Primitive casts unbox. A missing arg0 throws NullPointerException, and a value
			// stored under a different wrapper type throws ClassCastException. Either is caught by
			// getDataFromModule.
			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = isVipUser(arg0);
			break;

		}

		case 527: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getPPSNetIP();
			break;
		}

		case 528: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getQiyiId();
			break;
		}

		case 524: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getLoginResponse();
			break;
		}

		case 521: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isFunVip();
			break;
		}

		case 522: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isSportVip();
			break;
		}

		case 523: {
			// A cast to int on an Object requires an Integer. An arg0 stored as a Long, for
			// example 3L, fails with ClassCastException rather than converting.
			int arg0 = (int) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = isDanmakuOpen(arg0);
			break;

		}

		case 520: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isTennisUser();
			break;
		}

		case 529: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getPlayerRc();
			break;
		}

		case 531: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getSuspendStatus(arg0);
			break;

		}

		case 532: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getDirectParams();
			break;
		}

		case 533: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isDirectFlowValidActually();
			break;
		}

		case 534: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isDirectFlowValid();
			break;
		}
		case 535: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getDownoadToastOnWifiToCelluar();
			break;
		}

		case 536: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getDeliverFlowType();
			break;
		}

		case 538: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getFingerPrint();
			break;
		}

		case 540: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getNewUserTypeFromSP();
			break;
		}

		case 541: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isContinueDownloadOnNoTraffic();
			break;
		}

		case 217: {

			// Query counterpart of saveSettingRecord, which is command 216. Both take the Context
			// as arg0.
			Context arg0 = (Context) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getSettingRecord(arg0);
			break;

		}

		case 518: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = allowDownloadInMobile();
			break;
		}

		case 223: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getDownloadedVideoList();
			break;
		}

		case 809: {

			// Both ids are plain Strings passed in key order. A caller that swaps arg0 and arg1 is
			// not detected here, and the same holds for every two-String case below.
			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = checkDownloadedByAidTvid(arg0, arg1);
			break;

		}
		case 810: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = checkDownloadedByAid(arg0);
			break;

		}

		// Codes 96, 97 and 98 select the all, finished and unfinished lists, in that order. The
		// cases are not written in numeric order.
		case 96: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getAllVideoList();
			break;
		}

		case 98: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getUnfinishedVideoList();
			break;
		}

		case 97: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getFinishedVideoList();
			break;
		}

		case 212: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getVideoHandler();
			break;
		}

		case 201: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isDownloaderInit();
			break;
		}

		case 202: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = hasTaskRunning();
			break;
		}

		case 207: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = isAutoRunning();
			break;
		}

		case 208: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVarietyListByClm(arg0);
			break;

		}

		case 209: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVideoListByAid(arg0);
			break;

		}

		case 819: {

			// Raw List, so its element type is not checked at this cast.
			List arg0 = (List) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = filterUnDownloadTvidList(arg0);
			break;

		}

		case 245: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getDanmakuFileListFromCache(arg0, arg1);
			break;

		}

		case 816: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVideosByPlistId(arg0);
			break;

		}

		case 803: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVideoByTvid(arg0);
			break;

		}

		case 818: {
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction());
			result = getAllRecordFromDB();
			break;
		}

		case 808: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getObjectFromCache(arg0, arg1);
			break;

		}

		case 814: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVideosByAid(arg0);
			break;

		}

		case 801: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getFinishedVideoByAidAndEpisode(arg0, arg1);
			break;

		}

		case 802: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getFinishedVideoByAidAndTvid(arg0, arg1);
			break;

		}

		case 812: {

			String arg0 = (String) bean.getArg("arg0");
			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getFinishedVideoByAidTvid(arg0, arg1);
			break;

		}

		case 811: {

			String arg0 = (String) bean.getArg("arg0");
			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = checkTVHasDownloadFinish(arg0, arg1);
			break;

		}

		case 813: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = checkDownloadedByClm(arg0);
			break;

		}

		case 815: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getFinishedVideoByAid(arg0);
			break;

		}

		case 239: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getOfflineVideoByAid(arg0);
			break;

		}

		case 240: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			result = getOfflineVideoByAidTvid(arg0, arg1);
			break;

		}

		case 514: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"getData# action=", bean.getAction(), ", arg0=", arg0);
			result = getVideoDownloadPath(arg0);
			break;

		}

		}
		return result;

	}

	@Override
	public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {

		try {
			// Unlike the query path, a rejected bean or an unknown code returns silently and the
			// callback is never invoked. A caller waiting on it gets no reply.
			if (checkActionModule(bean)) {
				dispatchAction(bean, callback);
			}
		} catch (Exception e) {
			ModuleManager.sLogger.e(TAG, "sendDataToModule# error=", e);
			if (ModuleManager.sLogger.isDebug()) {
				throw e;
			}
		} finally {
			// The operations receive values already copied out of the bean, not the bean itself.
			// An asynchronous call such as readFromConfigAsync is passed no reference to the bean
			// released here.
			ModuleBean.release(bean);
		}
	}

	// Maps a command action code to the matching IDownloadApi operation; unknown codes are ignored.
	private <V> void dispatchAction(ModuleBean bean, Callback<V> callback) {

		// No code here also appears in getDataForAction's switch, so a query code sent through
		// sendDataToModule does nothing. Only cases 200, 219, 220 and 251 pass the callback on;
		// every other command ignores it.
		switch (bean.getAction()) {

		case 221: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			resetRebootServiceTime();
			break;
		}

		case 508: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			// No-argument overload. Command 27 calls the overload that takes an Activity.
			showContinueDialog();
			break;
		}

		case 509: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			// Command 252 is the Activity overload of this dialog.
			showTrafficContinueDialog();
			break;
		}

		case 400: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			showTrafficDialog();
			break;
		}

		case 206: {

			// A missing or non-Boolean arg1 fails at the unboxing cast before
			// receiverPlayerMessage is reached.
			Context arg0 = (Context) bean.getArg("arg0");

			boolean arg1 = (boolean) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			receiverPlayerMessage(arg0, arg1);
			break;

		}

		case 530: {

			List arg0 = (List) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			removeLocalDataCache(arg0);
			break;

		}

		case 230: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			setDownloadMobileAllow();
			break;
		}

		case 200: {

			Activity arg0 = (Activity) bean.getArg("arg0");

			boolean arg1 = (boolean) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			// The raw Callback cast drops the type parameter V so the callback can be handed to
			// the method's parameter. A type mismatch then shows up only when the callback is
			// invoked.
			bindDownloadService(arg0, arg1, (Callback) callback);
			break;

		}

		case 203: {

			Activity arg0 = (Activity) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			unbindDownloadService(arg0);
			break;

		}

		case 231: {

			Context arg0 = (Context) bean.getArg("arg0");

			Bundle arg1 = (Bundle) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			transferAssistant(arg0, arg1);
			break;

		}

		case 204: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setNormalExitService(arg0);
			break;

		}

		case 210: {

			// Same argument shape as command 211. Only the action code decides whether
			// setVideoUIHandler or setMainUIHandler receives the Handler.
			Handler arg0 = (Handler) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setVideoUIHandler(arg0);
			break;

		}

		case 211: {

			Handler arg0 = (Handler) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setMainUIHandler(arg0);
			break;

		}

		case 510: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			onSdcardFull();
			break;
		}

		case 232: {

			Activity arg0 = (Activity) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			showTrafficInsufficientDialog(arg0);
			break;

		}

		case 507: {

			int arg0 = (int) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			showOfflineDialog(arg0);
			break;

		}

		case 215: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setEnterDownloadToast(arg0);
			break;

		}

		case 216: {

			Context arg0 = (Context) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			saveSettingRecord(arg0, arg1);
			break;

		}

		case 219: {

			String arg0 = (String) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			readFromConfigAsync(arg0, (Callback) callback);
			break;

		}

		case 220: {

			Activity arg0 = (Activity) bean.getArg("arg0");

			List arg1 = (List) bean.getArg("arg1");

			// Key arg2 is never read. The callback fills the third parameter, and arg3 and arg4
			// supply the fourth and fifth.
			boolean arg3 = (boolean) bean.getArg("arg3");

			String arg4 = (String) bean.getArg("arg4");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1, ", arg3=", arg3, ", arg4=", arg4);
			addDownloadTaskForPlayer(arg0, arg1, (Callback) callback, arg3,
					arg4);
			break;

		}

		case 251: {

			Activity arg0 = (Activity) bean.getArg("arg0");

			List arg1 = (List) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			addDownloadTaskForBiz(arg0, arg1, (Callback) callback);
			break;

		}

		case 506: {

			DownloadExBean arg0 = (DownloadExBean) bean
					.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			callbackOnDeleteComplete(arg0);
			break;

		}

		case 500: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			notifyDataSetChanged();
			break;
		}

		case 501: {

			DownloadObject arg0 = (DownloadObject) bean
					.getArg("arg0");

			// The int cast needs an Integer under arg1. A null value throws NullPointerException,
			// which sendDataToModule logs and rethrows only in debug mode.
			int arg1 = (int) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			notifyDataStatusChange(arg0, arg1);
			break;

		}

		case 502: {

			List arg0 = (List) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			notifyDataListChange(arg0);
			break;

		}

		case 511: {

			int arg0 = (int) bean.getArg("arg0");

			List arg1 = (List) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			notifyDataSetUpdated(arg0, arg1);
			break;

		}

		case 503: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			onNetworkOff();
			break;
		}

		case 27: {

			Activity arg0 = (Activity) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			showContinueDialog(arg0);
			break;

		}

		case 505: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			onNetworkWifi();
			break;
		}

		case 504: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			onNotWifi();
			break;
		}

		case 246: {

			Context arg0 = (Context) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			stopDownloadService(arg0);
			break;

		}

		case 513: {

			List arg0 = (List) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			updateLocalDataCache(arg0);
			break;

		}

		case 515: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			// Commands 515, 516 and 517 each take a single boolean arg0 and differ only in which
			// setter they call.
			updateReddotSp(arg0);
			break;

		}

		case 516: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setMyMainReddotSp(arg0);
			break;

		}

		case 517: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setMyTabReddotList(arg0);
			break;

		}

		case 252: {

			Activity arg0 = (Activity) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			showTrafficContinueDialog(arg0);
			break;

		}

		case 526: {

			// A cast to long on an Object requires a Long. An arg0 stored as the Integer 5000
			// throws ClassCastException, so callers must box it as 5000L.
			long arg0 = (long) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			setVipTipTime(arg0);
			break;

		}

		case 537: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			requestCMCCFlowPercent();
			break;
		}

		case 800: {
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction());
			// Takes no arguments and ignores the callback, so completion is not reported back
			// through this channel.
			initDB();
			break;
		}

		case 539: {

			boolean arg0 = (boolean) bean.getArg("arg0");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0);
			sendDataToFWPlugin(arg0);
			break;

		}

		case 807: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			removeDownloadCache(arg0, arg1);
			break;

		}

		case 806: {

			String arg0 = (String) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");

			Object arg2 = bean.getArg("arg2");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1, ", arg2=", arg2);
			// arg2 is passed on uncast, so no type check happens at this step.
			updateDownloadCache(arg0, arg1, arg2);
			break;

		}

		case 6000: {

			// Both storage dialogs read the Activity from arg0. Here arg1 is a String, but under
			// 6001 it is an int, so the same key carries a different type depending on the action.
			Activity arg0 = (Activity) bean.getArg("arg0");

			String arg1 = (String) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			showDownloadStorageFullDialog(arg0, arg1);
			break;

		}

		case 6001: {

			Activity arg0 = (Activity) bean.getArg("arg0");

			int arg1 = (int) bean.getArg("arg1");
			ModuleManager.sLogger.d(TAG,
					"doAction# action=", bean.getAction(), ", arg0=", arg0,
					", arg1=", arg1);
			showCleanStorageDialog(arg0, arg1);
			break;

		}

		}
	}

}
