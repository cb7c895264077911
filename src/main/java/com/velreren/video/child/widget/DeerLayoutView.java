/*
 * Shows an animated deer with a speech-bubble task on a home screen and steps it through a small
 * task sequence while the view is active. setActive(true) creates a Handler and starts the
 * sequence. dispatchNextStep advances mTaskStep, and each try*Task method either shows a task or
 * calls dispatchNextStep again to skip to the next step. showTask stores the chosen _B as a tag on
 * the deer and the bubble, refreshes the bubble and schedules the spoken text on the Handler; taps
 * later read those tags back in onTaskClick. setActive(false) drops the Handler and its pending
 * callbacks, and updateMedal separately controls the medal and level badges.
 */
package com.velreren.video.child.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.voice.AsrState;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.R;
import com.velreren.video.child.action.ShareManager;
import com.velreren.video.child.cocos.HabitRepository;
import com.velreren.video.child.cocos.TaskRepository;
import com.velreren.video.child.cocos.model.CocosBridge;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.feature.FeatureConfig;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.record.HabitRecorder;
import com.velreren.video.child.utils.MarkUtils;
import com.velreren.video.child.utils.MedalManager;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.UiNavigator;
import com.velreren.video.child.view.FrameAnimImageView;
import com.velreren.video.child.voice.VoiceManager;

import java.util.Random;

import org.teldetix.video.cartoon.common.CommonDialogs;
import org.teldetix.video.player.PlayerManager;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * The Handler created in setActive uses the calling thread's looper, so delayed voice and reset
 * posts run on that thread.
 */
public class DeerLayoutView extends RelativeLayout {

	@BindView(R.id.deer_layout)
	RelativeLayout deer_layout;
	@BindView(R.id.deer)
	FrameAnimImageView deer;
	@BindView(R.id.deer_task)
	RelativeLayout deer_task;
	@BindView(R.id.task_icon_left)
	FrescoImageView task_icon_left;
	@BindView(R.id.task_icon_right)
	FrescoImageView task_icon_right;
	@BindView(R.id.task_text)
	TextView task_text;
	@BindView(R.id.iv_medal)
	FrescoImageView iv_medal;
	@BindView(R.id.iv_level)
	FrescoImageView iv_level;
	@BindView(R.id.iv_card_box)
	FrescoImageView iv_card_box;

	/**
	 * Non-null only between setActive(true) and setActive(false); postTaskVoice and
	 * schedulePauseReset check it, so nothing is posted while the view is inactive.
	 */
	private Handler mHandler;

	/**
	 * 0 - Action_Hello 1 - Action_Habit 2 - Action_Task 4 - Action_box_1
	 */
	private int mTaskStep = 4;

	/**
	 * 1 - Action_Habit_1 3~6 - Action_Habit_3~6
	 */
	private int mHabitIndex = 0;

	/**
	 * Last random task index
	 */
	private int mLastTaskIndex = -1;
	/**
	 * Guards setActive so that repeated calls with the same visibility do nothing.
	 */
	private boolean mRunning = false;
	/**
	 * True until the first startDeerPlay, which dispatches at once instead of playing the
	 * interlude animation first.
	 */
	private boolean mFirstRun = true;
	/**
	 * Set when the view is hidden and cleared when a voice is about to play or a pause reset is
	 * scheduled; while it is set, cancelPendingCallbacks leaves the Handler alone.
	 */
	private boolean mPendingReset = false;
	/**
	 * The hello task is shown at most once per view instance; later passes through step 0 go
	 * straight on to the habit step.
	 */
	private boolean mHelloPlayed = false;

	/**
	 * Done flags for habit indexes 1 to 5, stored at index minus one, so each of those habits is
	 * announced once per view instance; index 6 is outside this range and is never marked.
	 */
	private boolean[] mHabitDone = new boolean[] {
		false,
		false,
		false,
		false,
		false,
	};

	private int mHiImageRes = R.drawable.deer_hi;
	/**
	 * Indexed by habit index minus one; slot 1 is never read, because habit 2 shows no task.
	 */
	private int[] mHabitImageRes = new int[] {
		R.drawable.deer_brush,      // habit_1
		R.drawable.deer_brush,      // habit_2 empty
		R.drawable.deer_eat,        // habit_3
		R.drawable.deer_board,      // habit_4
		R.drawable.deer_toy,        // habit_5
		R.drawable.deer_sleep,      // habit_6
	};
	/**
	 * Indexed by the value from randomTaskIndex, 0 to 6, in the same order as the Action_Task
	 * types in tryRandomTask.
	 */
	private int[] mTaskImageRes = new int[] {
		R.drawable.deer_video,      // task_1
		R.drawable.deer_game,       // task_2
		R.drawable.deer_game,       // task_3
		R.drawable.deer_game,       // task_4_1
		R.drawable.deer_game,       // task_4_2
		R.drawable.deer_game,       // task_4_3
		R.drawable.deer_game,       // task_4_4
	};
	private int mCardBoxImageRes = R.drawable.deer_cardbox;
	/**
	 * Passed to every pingback and click handler in this view; setPingbackStatics replaces it with
	 * the host's statics.
	 */
	private BabelStatics mPingbackStatics = new BabelStatics();

	public DeerLayoutView(Context context) {
		super(context);
		initView();
	}

	public DeerLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DeerLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Inflates the layout into this view, binds the fields, then sizes the deer from the screen
	 * base height. With a base height of 500, infoHeight is 1000, so the deer area is 780 pixels
	 * tall and 1000*470/753 = 624 wide, and the task bubble sits 0.14*624 = 87 pixels from its
	 * left edge.
	 */
	private void initView() {
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.view_deer_layout, this);
		ButterKnife.bind(this, root);
		deer.setImageResource(mHiImageRes);
		int infoHeight = ScreenUtils.getInstance().getBaseHeight() * 2;
		int deerWidth;
		RelativeLayout.LayoutParams deerLayoutParams = (RelativeLayout.LayoutParams) deer_layout.getLayoutParams();
		deerLayoutParams.height = (int) (infoHeight * 0.78F);
		deerWidth = (int) (infoHeight * 470 / 753f);
		deerLayoutParams.width = deerWidth;
		deer_layout.setLayoutParams(deerLayoutParams);
		RelativeLayout.LayoutParams deerTaskLayoutParams = (RelativeLayout.LayoutParams) deer_task.getLayoutParams();
		deerTaskLayoutParams.leftMargin = (int) (deerWidth * 0.14F);
		deerTaskLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
		deer_task.setLayoutParams(deerTaskLayoutParams);
		// deer face
		RelativeLayout.LayoutParams deerFaceLayoutParams = (RelativeLayout.LayoutParams) deer.getLayoutParams();
		// Makes the face square by copying its layout height into its width.
		deerFaceLayoutParams.width = deerFaceLayoutParams.height;
		deer.setLayoutParams(deerFaceLayoutParams);
	}


	/**
	 * Sizes the box to 40% of the deer height, for example 312 pixels for a 780-pixel deer. It
	 * stores the task in the box's tag and fades the box in from fully transparent.
	 */
	private void showCardBox(int deerHeight, _B b) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_card_box.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) (deerHeight * 0.4d);
		iv_card_box.setLayoutParams(layoutParams);
		iv_card_box.setTag(b);
		iv_card_box.setAlpha(0f);
		iv_card_box.setVisibility(View.VISIBLE);
		iv_card_box.animate().alpha(1f);
		PingbackSender.sendBlockShow(mPingbackStatics, "dhw_home_box");
	}

	/**
	 * Every branch except the badges shows an offline tip when there is no network. The deer opens
	 * the voice page when AsrState.enabled is set and otherwise behaves like the task bubble.
	 */
	@OnClick({R.id.deer, R.id.deer_task, R.id.iv_card_box, R.id.iv_medal, R.id.iv_level})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deer:
				if (NetworkUtils.isOffline()) {
					CommonDialogs.showTip(getContext(), mPingbackStatics, false);
				} else if (AsrState.enabled) {
					openDeerPage();
				} else {
					onTaskClick(v);
				}
				break;
			case R.id.deer_task:
				if (NetworkUtils.isOffline()) {
					CommonDialogs.showTip(getContext(), mPingbackStatics, false);
				} else {
					onTaskClick(v);
				}
				break;
			case R.id.iv_card_box:
				if (NetworkUtils.isOffline()) {
					CommonDialogs.showTip(getContext(), mPingbackStatics, false);
				} else {
					openCardCollectPage();
				}
				break;
			case R.id.iv_medal:
			case R.id.iv_level:
				PingbackSender.sendClick(PingbackSender.buildClick(mPingbackStatics, "dhw_portfolio_medal"));
				UiNavigator.openMedalPage(getContext());
				break;
			default:
				break;
		}
	}

	private void openCardCollectPage() {
		PingbackSender.sendClick(PingbackSender.buildBlockClick(mPingbackStatics, "dhw_home_box", "dhw_home_box"));
		CocosBridge.onCardBoxClicked(getContext());
		UiNavigator.openWebPage(getContext(), "http://www.cartoon.example/common/card_collect/home.html");
	}

	/**
	 * Acts only when the tapped view carries a _B tag with a click_event. showTask sets these
	 * tags, and a null task leaves the tag null, so the tap is ignored. A card box task also
	 * notifies CocosBridge before ShareManager handles the click.
	 */
	public void onTaskClick(View v) {
		if(v.getTag() != null && v.getTag() instanceof _B) {
			_B b = (_B) v.getTag();
			if(b.click_event == null){
				return;
			}
			String type = b.getStrOtherInfo("deerTaskType");
			if(StringUtils.equals(type, "Action_box_1")) {
				CocosBridge.onCardBoxClicked(getContext());
			}
			ShareManager.getInstance().handleClick(v.getContext(), b, mPingbackStatics);
		}
	}

	/**
	 * Needs an Activity context. Playback is stopped before the voice page opens, so the two do
	 * not overlap.
	 */
	private void openDeerPage() {
		Context context = getContext();
		if (!(context instanceof Activity)) {
			return;
		}
		PlayerManager.getInstance().stopPlay();
		UiNavigator.openAiPage(getContext(), 256);
		ClickPingback.send("dhw_home", "dhw_home_deer", "dhw_home_deer");
		PingbackSender.sendClick(PingbackSender.buildBlockClick(mPingbackStatics, "dhw_home_deer", "dhw_home_deer").setClickMode(1));
	}

	/**
	 * 页面显示 ， 隐藏切换
	 */
	public void setActive(boolean isVisible) {
		if (isVisible) {
			if (mRunning) {
				return;
			}
			mRunning = true;
			mHandler = new Handler();
			startDeerPlay();
		} else {
			if (!mRunning) {
				return;
			}
			mRunning = false;
			// Stays set until the next voice or pause reset. A finish callback from speech started
			// before the hide therefore cannot clear callbacks queued on a Handler created by a
			// later setActive(true).
			mPendingReset = true;
			if (!isVoicePlaying().booleanValue()) {
				VoiceEngine.getInstance().stopSpeaking();
			}

			if (mHandler != null) {
				// Drops any pending voice, reset or step post before the Handler is discarded.
				mHandler.removeCallbacksAndMessages(null);
			}

			mHandler = null;
			if (deer != null) {
				deer.stopAnim();
			}
		}
	}


	/**
	 * Does nothing while offline, leaving mRunning set. After the first run, the interlude
	 * animation plays and a DeerTaskRunnable holding this view is posted 300 ms later.
	 */
	private void startDeerPlay() {
		if (NetworkUtils.isOffline()) {
			return;
		}
		hideCardBox();
		if (mFirstRun) {
			mFirstRun = false;
			dispatchNextStep();
		} else {
			deer.setAnimRes(R.drawable.deer_interlude);
			deer.playAnim();
			mHandler.postDelayed(new DeerTaskRunnable(this), 300L);
		}
	}

	private void hideCardBox() {
		iv_card_box.setVisibility(View.GONE);
	}

	/**
	 * Advances mTaskStep before calling that step's try method, so a try method that skips can
	 * call back here and reach the next step. From the start value 4 the order is box, hello,
	 * habit, random, then hello, habit, random repeating. Step 4 is entered only once because
	 * nothing sets it again, and step 3 does nothing.
	 */
	final void dispatchNextStep() {
		switch (mTaskStep) {
			case 0:
				mTaskStep = 1;
				tryHelloTask();
				break;
			case 1:
				mTaskStep = 2;
				tryHabitTask();
				break;
			case 2:
				mTaskStep = 0;
				tryRandomTask();
				break;
			case 3:
				break;
			case 4:
				mTaskStep = 0;
				tryBoxTask();
				break;
		}
	}

	/**
	 * Moves on to the next step when there is no box task or CocosBridge refuses. Otherwise it
	 * shows the box, records that it was shown, and tags the task with its type so that
	 * onTaskClick can recognise it.
	 */
	private void tryBoxTask() {
		final _B b = TaskRepository.getTask("Action_box_1");
		if (b == null || !CocosBridge.canShowCardBox(getContext())) {
			dispatchNextStep();
		} else {
			showCardBox(deer.getHeight(), b);
			CocosBridge.markCardBoxShown(getContext());
			if (b.other != null) {
				b.other.put("deerTaskType", "Action_box_1");
			}
			showTask(b, mCardBoxImageRes, "Action_box_1", 0, 0L);

		}
	}

	/**
	 * Sets mTaskStep to 1 before recursing, so the skip lands on the habit step.
	 */
	private void tryHelloTask() {
		final _B b = TaskRepository.getTask("Action_Hello");
		if (mHelloPlayed || b == null) {
			mTaskStep = 1;
			dispatchNextStep();
		} else {
			mHelloPlayed = true;
			showTask(b, mHiImageRes, "Action_Hello", 0, 0L);
		}
	}

	/**
	 * Takes the current habit from HabitRepository. Habits 1 to 5 that were already announced skip
	 * to the random step. Habit 2 has no task and also moves on, and habit 6 is announced on every
	 * pass. Any other index shows nothing and ends this round.
	 */
	private void tryHabitTask() {
		mHabitIndex = HabitRepository.getCurrentHabit();
		if (mHabitIndex >= 1 && mHabitIndex <= 5) {
			if (mHabitDone[mHabitIndex - 1]) {
				mTaskStep = 2;
				dispatchNextStep();
				return;
			} else
				mHabitDone[mHabitIndex - 1] = true;
		}
		switch (mHabitIndex) {
			case 1:
				// The third and fourth arguments are the HabitRecorder index and the voice delay
				// in milliseconds.
				requestTask(mHabitImageRes[0], "Action_Habit_1", 13, 1000L);
				break;
			case 2:
				dispatchNextStep();
				break;
			case 3:
				// 吃饭
				requestTask(mHabitImageRes[2], "Action_Habit_3", 14, 3000L);
				break;
			case 4:
				// 上课
				requestTask(mHabitImageRes[3], "Action_Habit_4", 15, 2000L);
				break;
			case 5:
				// 玩具
				requestTask(mHabitImageRes[4], "Action_Habit_5", 16, 4000L);
				break;
			case 6:
				// 睡觉
				requestTask(mHabitImageRes[5], "Action_Habit_6", 17, 5000L);
				break;
		}
	}

	/**
	 * Draws again until the index differs from the previous one, so the same random task never
	 * comes up twice in a row; the first call accepts any draw.
	 */
	private void tryRandomTask() {
		int currentTask;
		if (mLastTaskIndex < 0) {
			currentTask = randomTaskIndex();
		} else {
			do {
				currentTask = randomTaskIndex();
			} while (currentTask == mLastTaskIndex);
		}
		mLastTaskIndex = currentTask;
		DebugLog.log("DeerLayoutView", "currentTask = " + currentTask);
		switch (currentTask) {
			case 0:
				requestTask(mTaskImageRes[0], "Action_Task_1", 0, 0L);
				break;
			case 1:
				requestTask(mTaskImageRes[1], "Action_Task_2", 0, 0L);
				break;
			case 2:
				requestTask(mTaskImageRes[2], "Action_Task_3", 0, 0L);
				break;
			case 3:
				requestTask(mTaskImageRes[3], "Action_Task_4_1", 0, 0L);
				break;
			case 4:
				requestTask(mTaskImageRes[4], "Action_Task_4_2", 0, 0L);
				break;
			case 5:
				requestTask(mTaskImageRes[5], "Action_Task_4_3", 0, 0L);
				break;
			case 6:
				requestTask(mTaskImageRes[6], "Action_Task_4_4", 0, 0L);
				break;
		}
	}

	/**
	 * A null task from the repository still reaches showTask, which then shows the default
	 * greeting.
	 */
	private void requestTask(int deerImageRes, final String type, final int showIndex, final long waiting) {
		final _B b = TaskRepository.getTask(type);
		showTask(b, deerImageRes, type, showIndex, waiting);
	}

	/**
	 * Attaches a new Card whose id is the task's pingback block. It then binds the task to both
	 * clickable views, schedules its voice, refreshes the bubble and reports the block show.
	 */
	private void showTask(_B b, int deerImageRes, final String type, final int showIndex, final long waiting) {
		if (b != null) {
			b.card = new Card();
			b.card.id = ClickPingback.getBlock(b);
			DebugLog.log("DeerLayoutView", "b != null");
		} else {
			DebugLog.log("DeerLayoutView", "b == null");
		}
		deer.setAnimRes(deerImageRes);
		deer.setTag(b);
		deer_task.setTag(b);
		scheduleTaskVoice(showIndex, waiting, TaskRepository.getVoiceText(b));
		updateTaskView(type, b);
		PingbackSender.sendBlockShow(mPingbackStatics, ClickPingback.getBlock(b));
	}

	/**
	 * With no task, the bubble shows a fixed greeting, hides both icons while keeping their space,
	 * and turns off taps on the bubble.
	 */
	private void updateTaskView(final String taskType, final _B b) {
		if (b == null) {
			task_text.setText("  你好");
			task_icon_left.setVisibility(INVISIBLE);
			task_icon_right.setVisibility(INVISIBLE);
			deer_task.setEnabled(false);
		} else {
			task_icon_left.setVisibility(VISIBLE);
			task_icon_right.setVisibility(VISIBLE);
			deer_task.setEnabled(true);
			task_text.setText(TaskRepository.getTaskText(taskType, b));
			task_icon_left.loadImage(TaskRepository.getLeftIcon(b));
			task_icon_right.loadImage(TaskRepository.getRightIcon(taskType, b));
		}
	}

	/**
	 * Empty voice text leaves the animation and the Handler untouched. Otherwise the deer
	 * animates, and the voice is queued only when voice is on in preferences and neither the
	 * player nor VoiceManager is playing; if not, a pause reset is scheduled instead.
	 */
	private void scheduleTaskVoice(final int showIndex, final long waiting, final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		deer.playAnim();
		if (PreferenceUtils.isVoiceEnabled() && !PlayerManager.getInstance().isPlaying() && !isVoicePlaying().booleanValue()) {
			postTaskVoice(showIndex, waiting, text);
		} else {
			schedulePauseReset();
		}
	}

	/**
	 * Skipped when the view is inactive. Habit tasks pass a positive show index, which is recorded
	 * as soon as the voice is queued; tasks with index 0 are not recorded. Clearing the queue
	 * first leaves only this voice pending.
	 */
	private void postTaskVoice(final int showIndex, final long waiting, final String text) {
		if (mHandler != null) {
			if (showIndex > 0) {
				HabitRecorder.getInstance().record(showIndex);
			}
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(() -> {
				playVoice(text);
			}, waiting);
		}
	}

	/**
	 * Clears mPendingReset so the finish callback can cancel pending posts. If VoiceManager began
	 * playing during the delay, the speech is dropped and pending posts are cleared instead; any
	 * exception is printed and ignored.
	 */
	private void playVoice(String text) {
		try {
			mPendingReset = false;
			if (!isVoicePlaying().booleanValue()) {
				VoiceEngine.getInstance().speak(text, (active) -> {
					onVoiceFinished(active);
				});
			} else {
				cancelPendingCallbacks();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onVoiceFinished(final Boolean active) {
		cancelPendingCallbacks();
	}

	/**
	 * Clears everything queued on the Handler, unless the view has been hidden since the last
	 * voice or reset was scheduled, or it is inactive.
	 */
	private void cancelPendingCallbacks() {
		if (mPendingReset || mHandler == null) {
			return;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Used when the voice cannot play now: after 3000 ms, the queue is cleared through
	 * onDelayedReset.
	 */
	private void schedulePauseReset() {
		if (mHandler != null) {
			mPendingReset = false;
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(() -> { onDelayedReset(); }, 3000L);
		}
	}

	private void onDelayedReset() {
		cancelPendingCallbacks();
	}

	private Boolean isVoicePlaying() {
		return VoiceManager.getInstance(1).isPlaying();
	}

	/**
	 * Picks a random task index
	 */
	private int randomTaskIndex() {
		// When MarkUtils and FeatureConfig both allow it, a draw of 0 to 3 turns 3 into 3 to 6, so
		// indexes 0, 1 and 2 each come up 1/4 of the time and 3 to 6 each 1/16. Otherwise a draw
		// of 0 or 1 turns 1 into 3 to 6, giving 0 half the time and 3 to 6 each 1/8, and indexes 1
		// and 2 never appear.
		int n;
		int result;
		Random random = new Random();
		if (MarkUtils.isMarked() && FeatureConfig.isEnabled()) {
			result = random.nextInt(4);
			if (result == 3) {
				n = random.nextInt(4);
				result = 3 + n;
			}
		} else {
			result = random.nextInt(2);
			if (result == 1) {
				n = random.nextInt(4);
				result = 3 + n;
			}
		}
		return result;
	}

	public void setPingbackStatics(BabelStatics statics) {
		mPingbackStatics = statics;
	}

	/**
	 * Shows badges only for a logged-in user. The in-memory MedalManager result takes priority;
	 * otherwise json, an object with medal_img and level_img, is used. A single missing image is
	 * made INVISIBLE so the other keeps its place, while both missing or a parse error hide both.
	 * The medal show pingback is sent only when a medal image is shown.
	 */
	public void updateMedal(String json) {
		if (PassportHelper.isLogin()) {
			MedalResult result = MedalManager.getInstance().getMedalResult();
			if (result != null) {
				DebugLog.log("medal", "deer medal = " + result.getMedalName());
				iv_medal.setVisibility(View.VISIBLE);
				iv_level.setVisibility(View.VISIBLE);
				iv_medal.loadImage(result.getMedalImg(), R.drawable.default_post_circle);
				iv_level.loadImage(result.getLevelImg());
				PingbackSender.sendBlockShow(mPingbackStatics, "dhw_portfolio_medal");
				return;
			}
			// 内存中没有最新的，展示上次的记忆
			if (StringUtils.isEmpty(json)) {
				iv_medal.setVisibility(View.GONE);
				iv_level.setVisibility(View.GONE);
				return;
			}
			try {
				JSONObject object = new JSONObject(json);
				String medalImg = object.optString("medal_img");
				if (!StringUtils.isEmpty(medalImg)) {
					iv_medal.setVisibility(View.VISIBLE);
					PingbackSender.sendBlockShow(mPingbackStatics, "dhw_portfolio_medal");
					iv_medal.loadImage(medalImg, R.drawable.default_post_circle);
				} else {
					// put an empty place holder here
					iv_medal.setVisibility(View.INVISIBLE);
				}
				String levelImg = object.optString("level_img");
				if (!StringUtils.isEmpty(levelImg)) {
					iv_level.setVisibility(View.VISIBLE);
					iv_level.loadImage(levelImg);
				} else {
					// put an empty place holder here
					iv_level.setVisibility(View.INVISIBLE);
				}
				if (StringUtils.isEmpty(levelImg) && StringUtils.isEmpty(medalImg)) {
					iv_medal.setVisibility(View.GONE);
					iv_level.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				iv_medal.setVisibility(View.GONE);
				iv_level.setVisibility(View.GONE);
			}
		} else {
			iv_level.setVisibility(View.GONE);
			iv_medal.setVisibility(View.GONE);
		}
	}

	public void hideMedal() {
		iv_level.setVisibility(View.GONE);
		iv_medal.setVisibility(View.GONE);
	}
}
