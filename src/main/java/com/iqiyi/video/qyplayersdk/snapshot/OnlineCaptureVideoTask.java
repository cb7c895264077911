/*
 * Asks a remote service to cut a segment from a video and polls until the segment is ready,
 * reporting progress, completion or an error to an IConvertVideoListener. captureVideo sends the
 * create request. Once that reports state 0 or 2, the returned task id is stored and
 * onQueryCaptureVideoTaskState starts polling, rescheduling itself through WorkHandler every
 * second while the query state is 0 or 1. Error strings are JSON with code A00001 for the create
 * step and A00002 for the query step. setIConvertVideoListener also resets progress and the query
 * count.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

import app.buy.CreateCutSegmentRequest;
import app.buy.QueryCutTaskRequest;
import app.playernetwork.facade.RequestFacade;

/**
 * 
 * 视频云截取视频
 */
@Deprecated
public class OnlineCaptureVideoTask {

	private static final String TAG = "OnlineCaptureVideoTask";
	private static final int SEND_QUREY_TASK_REQUEST = 0;

	private SegmentCreateTaskStatus mSegmentCreateTaskStatus;

	/**
	 * Set from task_id in the create reply; polling sends nothing while it is null or empty.
	 */
	private String mCaptureTaskId;
	/**
	 * 记录当前轮询的进度
	 */
	private float mProgress = 0.1f;
	/**
	 * 记录当前查询任务的次数
	 */
	private int mQueryCount = 0;
	/**
	 * 最大视频云查询次数
	 */
	private int mMaxQueryTime = 60;

	private IConvertVideoListener mCallback;

	private Context mContext;

	private WorkHandler mWorkHandler = null;

	/**
	 * Handler's no-argument constructor binds WorkHandler to the calling thread's Looper, so this
	 * must run on a thread that has one, and delayed polls run there. Only the application context
	 * is kept.
	 */
	public OnlineCaptureVideoTask(Context context, int maxQueryTime) {
		mContext = context.getApplicationContext();
		mWorkHandler = new WorkHandler(this);
		mMaxQueryTime = maxQueryTime;
	}

	/**
	 * 启动截取视频
	 */
	public void captureVideo(String tvId, long start, long duration) {
		creatCaptureVideoTask(tvId, start, duration);
	}

	private void creatCaptureVideoTask(String tvId, long start, long duration) {

		CreateCutSegmentRequest request = new CreateCutSegmentRequest();
		CreateCutSegmentRequest.CutSegmentParams params = new CreateCutSegmentRequest.CutSegmentParams();
		params.tvId = tvId;
		params.startTime = start;
		// The end point is start plus duration: start 5000 and duration 3000 give endTime 8000.
		params.endTime = start + duration;
		params.token = "";

		PlayerSdkLog.i("PLAY_SDK", TAG, "; onCreatCaptureVideoTask request param tvid = ", tvId, " startTime = ", start, " end duration = ", duration);

		RequestFacade.sendRequestAsyncNoAdapter(mContext, request, new RequestCallback() {
			// A failed create request reports A00001 and ends the flow; no polling starts.
			@Override
			public void onFail(int reason, Object o) {

				if (mCallback != null) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("code", "A00001");
						obj.put("msg", "creat capture video response onFail !");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallback.onConvertError(obj.toString());
				}
			}

			@Override
			public void onSuccess(int cookie, Object data) {

				PlayerSdkLog.i("PLAY_SDK", TAG, "; onCreatCaptureVideoTask creat capture task result = ", data);
				if (data instanceof String) {
					try {
						JSONObject json = new JSONObject((String) data);
						int state = json.optInt("state");
						// States 0 and 2 both count as created. The first progress report is the
						// current mProgress, 0.1 after reset, and polling starts at once. Any
						// state other than 0, 2 or -1, or a reply that is not a String, ends the
						// flow with no callback.
						if (state == 0 || state == 2) {
							PlayerSdkLog.d("PLAY_SDK", TAG, "; onCreatCaptureVideoTask creat capture task success ");
							mCaptureTaskId = json.optString("task_id");
							if (mCallback != null) {
								mCallback.onConvertProgress(mProgress);
							}
							onQueryCaptureVideoTaskState();
						} else if (state == -1) {
							if (mCallback != null) {
								JSONObject obj = new JSONObject();
								try {
									obj.put("code", "A00001");
									obj.put("msg", "creat capture video response state is -1 !");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mCallback.onConvertError(obj.toString());
							}
							PlayerSdkLog.d("PLAY_SDK", TAG, "; onCreatCaptureVideoTask failed!");
						}
					} catch (JSONException e) {
						// A create reply that cannot be parsed also reports A00001.
						e.printStackTrace();
						if (mCallback != null) {
							JSONObject obj = new JSONObject();
							try {
								obj.put("code", "A00001");
								obj.put("msg", "creat capture video response parse error !");
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
							mCallback.onConvertError(obj.toString());
						}
					}
				};
			}
		}, params);
	}

	private void onQueryCaptureVideoTaskState() {

		PlayerSdkLog.d("PLAY_SDK", TAG, "; task id =  ", mCaptureTaskId);
		if (!StringUtils.isEmpty(mCaptureTaskId)) {

			QueryCutTaskRequest request = new QueryCutTaskRequest();
			// The count rises before the check, so with mMaxQueryTime 60 the first 60 calls send a
			// query and the 61st reports A00002 instead. Only reset clears the count.
			mQueryCount++;
			if (mQueryCount > mMaxQueryTime) {
				PlayerSdkLog.d("PLAY_SDK", TAG, "; quey count is too much! max count = ", mMaxQueryTime);
				if (mCallback != null) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("code", "A00002");
						obj.put("msg", "query capture video resquest too much > " + mMaxQueryTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallback.onConvertError(obj.toString());
				}
				return;
			}
			RequestFacade.sendRequestAsyncNoAdapter(mContext, request, new RequestCallback() {
				// A failed query reports A00002 with the reason and stops polling, since nothing
				// reschedules it.
				@Override
				public void onFail(int reason, Object o) {
					if (mCallback != null) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("code", "A00002");
							obj.put("msg", "query capture video resquest onFail > code:" + reason + " other:" + o);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallback.onConvertError(obj.toString());
					}
				}

				@Override
				public void onSuccess(int cookie, Object data) {
					PlayerSdkLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result = ", data);
					if (data instanceof String) {

						// 1. 用传递的信息解析返回的信息
						if (mSegmentCreateTaskStatus == null) {
							// One status object is created on the first reply and then updated in
							// place, so file fields for a gif, mp4 or jpg object missing from a
							// later reply keep their earlier values.
							mSegmentCreateTaskStatus = SegmentCreateTaskStatus.parse((String) data);
						} else {
							mSegmentCreateTaskStatus.update((String) data);
						}

						// 2. Core待截取视频得到服务器资源
						if (PlayerSdkLog.isDebug()) {
							PlayerSdkLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result, capture wait state = " + mSegmentCreateTaskStatus.state);
						}
						// State 2 ends polling: progress jumps to 1.0 and the raw reply goes to
						// onConvertCompleted. States other than 2, 0, 1 and -1 stop polling with
						// no callback.
						if (mSegmentCreateTaskStatus.state == 2) {
							PlayerSdkLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result, capture success");
							if (mCallback != null) {
								mCallback.onConvertProgress(1.00f);
								mCallback.onConvertCompleted((String) data);
							}

						} else if (mSegmentCreateTaskStatus.state == 0
								|| mSegmentCreateTaskStatus.state == 1) {

							if (mCallback != null) {
								// nextFloat is in [0, 1), so each poll adds less than 0.2 and
								// progress advances only while a listener is set. The cap keeps
								// progress below completion: 0.95 plus 0.1 gives 1.05, which is
								// stored as 0.99.
								float next = mProgress + new Random().nextFloat() / 5;
								if (next > 0.99f) {
									next = 0.99f;
								}
								mProgress = next;
								mCallback.onConvertProgress(mProgress);
							}
							if (mWorkHandler != null) {
								// The next query is posted one second later on the handler's
								// thread instead of being sent directly.
								mWorkHandler.sendEmptyMessageDelayed(SEND_QUREY_TASK_REQUEST, 1000);
							}

						} else if (mSegmentCreateTaskStatus.state == -1) {
							if (mCallback != null) {
								JSONObject obj = new JSONObject();
								try {
									obj.put("code", "A00002");
									obj.put("msg", "query capture video resquest onFail > state is -1");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mCallback.onConvertError(obj.toString());
							}
						}

					};
				}
			}, mCaptureTaskId);
		}
	}

	/**
	 * Holds the task only weakly, so a pending delayed message does not keep it alive. If the task
	 * has been collected, the message is dropped and polling ends.
	 */
	private static class WorkHandler extends Handler {

		private WeakReference<OnlineCaptureVideoTask> mRef;

		public WorkHandler(OnlineCaptureVideoTask task) {
			mRef = new WeakReference<OnlineCaptureVideoTask>(task);
		}

		@Override
		public void handleMessage(Message msg) {

			if (mRef == null) {
				PlayerSdkLog.d("PLAY_SDK", TAG, "; WorkHandler ref = null");
				return;
			}
			OnlineCaptureVideoTask task = mRef.get();

			if (task == null) {
				return;
			}

			if (msg.what == SEND_QUREY_TASK_REQUEST) {
				task.onQueryCaptureVideoTaskState();
			}
		}
	}

	/**
	 * 重设数据
	 */
	private void reset() {
		// Clears progress and the query count but keeps the task id and the last status object.
		mProgress = 0.1f;
		mQueryCount = 0;
	}

	/**
	 * 设置转化接口
	 */
	public void setIConvertVideoListener(IConvertVideoListener callback) {
		mCallback = callback;
		reset();
	}
}
