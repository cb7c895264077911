/*
 * Share helpers for the app. The class builds share-page URLs from ids, opens ShareDialog2 dialogs
 * after sending a "dhw_sharepop" pingback, and reports work shares to the server. It also asks the
 * score service to complete a share task and, when points are granted, adds them locally and
 * toasts once the user is logged in. The only shared state is a static main-thread Handler, which
 * runWhenLoggedIn uses for its polling.
 */
package app.share6;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ads.CartoonApi;
import app.dialog7.ShareDialog2;
import app.pingback3.PingbackHelper;
import app.resources7.ResourceIdTable;
import app.url2.UrlParamBuilder;
import app.util6.EventBusUtils;
import app.util6.LimitDialogManager;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.ToastUtils;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;
import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Map;

import score.SignProcessParser;

import org.teldetix.video.cartoon.score.model.SignData;

public class ShareUtils {

	/**
	 * Bound to the main looper when the class loads, so the login poll and its toast both run on
	 * the main thread, whatever thread calls runWhenLoggedIn.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void shareForScore(int tag, final ShareCallback callback) {
        // The response is parsed into SignData by SignProcessParser; the fixed strings and 0
        // identify the task to the score service.
        ScoreTaskRequests.INSTANCE.completeTask(tag, "point_0", "dhw_share_3", 0,
            new ResponseCallback<SignData>() {
                @Override
				public void onSuccess(int tag, SignData result) {
                    // A tag other than 200 is routed to onFail, so only callback.onFail runs and
                    // no score is added.
                    if (tag != 200) {
                        onFail(tag, result);
                    } else {
                        // A null result or a score of 0 calls neither callback method and adds
                        // nothing. Otherwise callback.onSuccess runs before the score is added.
                        if (result != null && result.getScore() != 0) {
                            callback.onSuccess();
                            int score = result.getScore();
                            ScoreManager.getInstance().addScore(score);
                            // The score fills the shareScoreFormat string resource. The toast
                            // waits until the user is logged in.
                            runWhenLoggedIn(String.format(ResourceUtils.getString(R.string.shareScoreFormat), score));
							// Records the share-score display in LimitDialogManager, the same
							// manager getShareTip asks through shouldShowClubShareDialogScore.
							LimitDialogManager.INSTANCE.wasClubShareDialogScoreShown();
                        }
                    }
                }

                @Override
				public void onFail(int tag, Object result) {
                    callback.onFail();
                }
            }, new SignProcessParser());
    }

	public static String getAiShareUrl(String aid) {
		return "https://share.example/baseline_page/common/kids/cartoon_dub_competition/activity_share.html?" +
				"aiid=" + aid;
	}

	public static String getDubShareUrl(String dubId) {
		return "https://share.example/baseline_page/common/kids/cartoon_dub_competition/activity_share.html?" +
				"dubid=" + dubId;
	}

	public static String getKtvShareUrl(String txid) {
		return "https://share.example/baseline_page/common/kids/cartoon_dub_competition/activity_share.html?" +
				"ktvid=" + txid;
	}

	public static String getClubHomeUrl(String specifyUid) {
		return "https://share.example/baseline_page/common/kids/cartoon_club/homepage.html" +
				"?uid=" + specifyUid;
	}

	/**
	 * Checks run in order. hidePointSymbol yields "" first. A logged-out user then gets the
	 * log-in-to-earn tip. A logged-in user gets the plain tip only when LimitDialogManager allows
	 * it, and "" otherwise.
	 */
	private static String getShareTip(boolean hidePointSymbol) {
		if (hidePointSymbol) return "";

		if (!CartoonPassportUtils.isLoggedIn()) {
			return "登录后分享可获得星星奖励";
		}

		if (LimitDialogManager.INSTANCE.shouldShowClubShareDialogScore()) {
			return "分享可获得星星奖励";
		}
		return "";
	}

	public static String getAwardShareUrl(String qid) {
		return "https://share.example/baseline_page/common/kids/cartoon_dub_competition/activity_share.html?" +
				"awardid=" + qid;
	}

	public static String getClubShareUrl(String subjectID) {
		return "https://share.example/common/kids/cartoon_club/activity_hare.html" +
				"?subject_id=" + subjectID;
	}

	public static String getWorksShareUrl(String objectId, String type, String subjectId) {
		return buildWorksShareUrl(objectId, type, subjectId, null);
	}

	/**
	 * The fifth slot adds "&comment_num=" only when commentCount is non-null. For example, ("w1",
	 * "6", "d9", "3") gives the query "wid=w1&work_type=6&dubid=d9&comment_num=3". With a null
	 * count it stops after "dubid=d9".
	 */
	public static String buildWorksShareUrl(String objectId, String type, String subjectId, String commentCount) {
		// type "1" 用 subject_id，"6" 用 dubid，其余用 aid
		String srcUrl = "https://share.example/common/kids/cartoon_club/works_share.html?" +
				"wid=%s&work_type=%s&%s=%s%s";
		return String.format(srcUrl, objectId, type, TextUtils.equals(type, "1") ?
				"subject_id" : (TextUtils.equals(type, "6") ? "dubid" : "aid"), subjectId,
				(commentCount != null ? ("&comment_num=" + commentCount) : ""));
	}

	public static void reportWorkShare(int serial, String type, String objectId) {
		// Posts the event before the network report, so subscribers hear of the share whether or
		// not the request succeeds.
		EventBusUtils.post(new ParamBuilder<String>().setLimit(4289).setValue(objectId));
		reportWorkCount(serial, type, objectId);
	}

	public static void reportWorkCount(int serial, String type, String objectId) {
		RequestParams<String> params = new RequestParams<>();
		// The URL is built as base URL, then the workShare path, then the default params, and only
		// then workType and workId.
		StringBuffer urlBuilder = new StringBuffer(CartoonApi.baseUrl());
		urlBuilder.append(CartoonApi.workShare);
		UrlParamBuilder.appendDefaultParams(urlBuilder);
		params.setUrl(urlBuilder.append("&workType=").append(type)
			.append("&workId=").append(objectId).toString());
		// Both callbacks are empty: the outcome of the report is ignored and nothing reaches the
		// caller.
		CartoonRequestManager.getInstance().send(serial, params, new ResponseCallback<String>() {

			@Override
			public void onSuccess(int serial, String result) {
			}

			@Override
			public void onFail(int serial, Object result) {
			}
		});
	}

	public static ShareDialog2 createShareDialog(Context context, String title, String desc, String imgPath, String shareUrl,
									  String imgBase64, String shareType, String tipFlag, String subjectId,
									  ShareDialog2.ShareTracker tracker, BabelStatics statics,
									  boolean hidePointSymbol, String saveTip, ShareDialog2.ShareActionListener actionListener) {
		// An empty saveTip makes the dialog save-only. Only in that case are a title, an image
		// (path or base64) and a share URL all required.
		boolean saveOnly = TextUtils.isEmpty(saveTip);
		boolean hasImg = !TextUtils.isEmpty(imgPath) || !TextUtils.isEmpty(imgBase64);
		// A null context returns null before any pingback is sent.
		if (context == null) return null;
        if (saveOnly && (TextUtils.isEmpty(title) || !hasImg || TextUtils.isEmpty(shareUrl))) return null;

        // The pingback goes out only after the checks pass, so a null return sends nothing.
        PingbackHelper.sendBlock(statics, "dhw_sharepop");
        ShareDialog2 shareDialog = new ShareDialog2.Builder(context, ResourceUtils.getString(R.string.share_title), getShareTip(hidePointSymbol))
                .setTitle(title)
                .setImagePath(imgPath)
                .setShareType(shareType)
                .setTipFlag(tipFlag)
                .setImageBase64(imgBase64)
                .setDescription(desc)
                .setShareUrl(shareUrl)
                .setClubId(subjectId)
				.setSaveTip(saveTip)
                .setActionListener(actionListener)
                .setTracker(tracker)
                .setResultListener(null)
                .build();
        // The dialog is shown before it is returned, so callers get either a showing dialog or
        // null.
        shareDialog.show();
		return shareDialog;
	}

	/**
	 * Delegates with extras set to null. The chain ends in showShareDialogFull with
	 * hidePointSymbol false and no close action or interceptor.
	 */
	public static void showShareDialog(Context context, String title, String desc, String imgPath, String shareUrl,
									   ShareDialog2.ShareTracker tracker, ShareDialog2.ShareResultListener act, BabelStatics statics) {
		showShareDialogWithExtras(context, title, desc, imgPath, shareUrl, tracker, act, statics, null);
	}

	public static void showShareDialogWithExtras(Context context, String title, String desc, String imgPath, String shareUrl,
												 ShareDialog2.ShareTracker tracker, ShareDialog2.ShareResultListener act, BabelStatics statics, Map<String, String> extras) {
		showShareDialogWithFlag(context, title, desc, imgPath, shareUrl, tracker, act, statics, extras, false);
	}

	public static void showShareDialogWithFlag(Context context, String title, String desc, String imgPath, String shareUrl,
											   ShareDialog2.ShareTracker tracker, ShareDialog2.ShareResultListener act, BabelStatics statics, Map<String, String> extras, boolean hidePointSymbol) {
		showShareDialogFull(context, title, desc, imgPath, shareUrl, tracker, act, statics, extras, hidePointSymbol, null, null);
	}

	public static void showShareDialogFull(Context context, String title, String desc, String imgPath, String shareUrl,
										   ShareDialog2.ShareTracker tracker, ShareDialog2.ShareResultListener act, BabelStatics statics, Map<String, String> extras, boolean hidePointSymbol,
										   Runnable dismiss,ShareDialog2.ShareInterceptor interceptor) {
		// Missing title, image path or URL drops the call silently, unless a close action is
		// given. In that case the dialog opens anyway.
		if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(imgPath) || TextUtils.isEmpty(shareUrl)) && dismiss == null) return;

		PingbackHelper.sendBlock(statics, "dhw_sharepop");
		// Unlike createShareDialog, the share type is fixed to "webpage". The caller's listener is
		// wrapped in a ShareResultRecorder together with extras.
		ShareDialog2 shareDialog = new ShareDialog2.Builder(context, ResourceUtils.getString(R.string.share_title), getShareTip(hidePointSymbol))
                .setCloseAction(dismiss)
                .setInterceptor(interceptor)
				.setTitle(title)
				.setImagePath(imgPath)
				.setShareType("webpage")
				.setDescription(desc)
				.setShareUrl(shareUrl)
				.setTracker(tracker)
				.setResultListener(new ShareDialog2.ShareResultRecorder(act, extras))
				.build();
		shareDialog.show();
		// The dismiss listener is set after show() and does nothing on dismiss.
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

			}
		});
	}

	// 每 500ms 检查一次，就绪后再弹出提示
	public static void runWhenLoggedIn(final String message) {
		// The first check runs 500 ms after the call, even if the user is already logged in. While
		// logged out, the same Runnable re-posts itself every 500 ms with no limit. The toast
		// shows once, on the first check that finds a login.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!CartoonPassportUtils.isLoggedIn()) {
					mainHandler.postDelayed(this, 500);
				} else {
					ToastUtils.showShortText(message);
				}
			}
		}, 500);
	}

    /**
     * shareForScore calls at most one of these per response, and calls neither when no score is
     * granted.
     */
    public interface ShareCallback {
        void onSuccess();
        void onFail();
    }
}
