/*
 * Plays the app's short sound effects and spoken prompts through one process-wide instance.
 * Integer sound-type constants map to raw resources in resourceIds. loadSound loads each resource
 * into a shared SoundPool on first use and caches the pool's sample id, which playSound then plays
 * after pausing whatever the pool is already playing. Voice prompts given as a path or URL go
 * through a single shared MediaPlayer, and new prompts are queued while one is playing. release
 * frees both players; the pool is rebuilt on the next load and the player on the next string
 * prompt.
 */
package com.velreren.video.child.customdialog;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.basecore.R;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class SoundTools {
	/**
	 * Created on first use by getInstance under the class lock; the constructor is private, so
	 * this holds the only instance.
	 */
	private static SoundTools instance = null;

	public static final int SOUND_TYPE_CLICK = 0;
	public static final int SOUND_TYPE_NETWORK_OFF = 1;
	public static final int SOUND_TYPE_DOWNLOAD_VIP = 2;
	public static final int SOUND_TYPE_PLAYER_VIP = 3;
	public static final int SOUND_TYPE_VIP_UNLOCK = 4;
	public static final int SOUND_TYPE_KARAOK_1 = 5;
	public static final int SOUND_TYPE_KARAOK_2 = 6;
	public static final int SOUND_TYPE_KARAOK_3 = 7;
	public static final int SOUND_TYPE_KARAOK_4 = 8;
	public static final int SOUND_TYPE_ENGLEARN_1 = 9;
	public static final int SOUND_TYPE_ENGLEARN_2 = 10;
	public static final int SOUND_TYPE_DOWNLOAD_COPYRIGHT = 11;
	public static final int SOUND_TYPE_SCREEN_CHANGE = 12;
	public static final int SOUND_TYPE_HABIT_1 = 13;
	public static final int SOUND_TYPE_HABIT_2 = 14;
	public static final int SOUND_TYPE_HABIT_3 = 15;
	public static final int SOUND_TYPE_HABIT_4 = 16;
	public static final int SOUND_TYPE_HABIT_5 = 17;
	public static final int SOUND_TYPE_SKILL3_1 = 18;
	public static final int SOUND_TYPE_SKILL3_2 = 19;
	public static final int SOUND_TYPE_BIRD_SING = 22;
	public static final int SOUND_TYPE_BUY_BOOK_TO_PARENTS = 23;// 提醒去找家长买书
	public static final int SOUND_TYPE_SITTING_POSTURE = 24;//坐姿
	public static final int SOUND_TYPE_INVIATE_PARENTS_RECORDING = 25;// 邀请家长录播
	public static final int SOUND_TYPE_RECORDING_PAGE_NO_AUDIO = 26;//录播绘本当前页没有声音
	public static final int SOUND_TYPE_SCREEN_CHANGE_H2V = 27;//从横屏切换到竖屏
	public static final int SOUND_TYPE_SCREEN_CHANGE_V2H = 28;//从竖屏切换到横屏

	public static final int SOUND_TYPE_BOOK_GOT_STAR_PARENTS = 29;//阅读获得星星，需要家长


	public static final int SOUND_TYPE_BOOK_READ_FINISH_ONE = 30;//读完一本绘本
	public static final int SOUND_TYPE_BOOK_READ_FINISH_GOT_STARS = 31;//读完绘本获得星星
	public static final int SOUND_TYPE_BOOK_CLICK_NEED_PARENTS = 32;//点击绘本时提示需要家长
	public static final int BOOK21_2 = 33;
	public static final int BOOK21_1_3 = 34;
	public static final int BOOK21_4 = 35;
	public static final int BOOK21_5 = 36;
	public static final int BOOK21_RESULT_3 = 37;
	public static final int BOOK21_RESULT_4 = 38;
	public static final int BOOK21_RESULT_N1 = 39;

	public static final int SOUND_TYPE_BOOK_READING_NEED_LOGIN = 40;
	public static final int SOUND_TYPE_BOOK_READING_NEED_VIP = 41;

	public static final int SOUND_TYPE_PUZZLE_RIGHT = 42;

	public static final int SOUND_TYPE_PUZZLE_FINISH = 43;
	public static final int SOUND_TYPE_PUZZLE_CLICK = 44;
	public static final int SOUND_TYPE_PUZZLE_REWARD = 45;
	public static final int SOUND_TYPE_PUZZLE_SEAL = 46;
	public static final int SOUND_TYPE_PUZZLE_SWITCH = 47;

	public static final int SOUND_TYPE_DOLLGAME_SWITCH = 48;
	public static final int SOUND_TYPE_DOLLGAME_CAUGHT_NORMAL = 49;
	public static final int SOUND_TYPE_DOLLGAME_CAUGHT_RARE = 50;
	public static final int SOUND_TYPE_DOLLGAME_CAUGHT_EMPTY = 51;

	public static final int SOUND_TYPE_CHILD_CENTER_CAR = 52;
	public static final int SOUND_TYPE_CHILD_CENTER_BOAT = 53;

	public static final int SCHEDULES_GET_STAR = 54;
	public static final int SCHEDULES_CLASS_OVER = 55;
	public static final int SCHEDULES_STUDY_FINISH = 56;

	/**
	 * Static, so it outlives the singleton; release() sets it back to null and the next load
	 * rebuilds it.
	 */
	private static SoundPool soundPool;// 声音池对象
	/**
	 * Maps each sound-type constant to its raw resource id. The constructor fills it once, and
	 * playSound and loadSoundFiles read it. It is static, so release() does not clear it.
	 */
	private static HashMap<Integer, Integer> resourceIds;
	/**
	 * Caches the SoundPool sample id per raw resource id, not per sound type, so each resource is
	 * loaded into the pool once. release() empties it because the ids belong to the pool being
	 * released.
	 */
	private HashMap<Integer, Integer> loadedSoundIds;
	/**
	 * Shared player for string prompts. The first playOrQueueVoice call creates it, and release()
	 * sets it back to null.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * URLs that arrived while mediaPlayer was playing. In this class only playOrQueueVoice adds to
	 * it and only clearDeque empties it.
	 */
	Queue<String> voiceQueue = new LinkedList<String>();
	/**
	 * Picks the SoundPool construction by API level, then fills both maps. It runs only from
	 * getInstance, while soundPool is still null, so the maps are built once.
	 */
	private SoundTools() {
		if (soundPool == null) {
			// 获取声音池对象
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				initSoundPoolApi21();
			} else {
				initSoundPoolLegacy();
			}
			resourceIds = new HashMap<Integer, Integer>();
			loadedSoundIds = new HashMap<Integer, Integer>();
			resourceIds.put(SOUND_TYPE_CLICK, R.raw.click);
			resourceIds.put(SOUND_TYPE_NETWORK_OFF, R.raw.networkoff);
			resourceIds.put(SOUND_TYPE_DOWNLOAD_VIP, R.raw.download_buy_vip_tips);
			resourceIds.put(SOUND_TYPE_PLAYER_VIP, R.raw.player_buy_vip_tips);
			resourceIds.put(SOUND_TYPE_VIP_UNLOCK, R.raw.vip_unlock);
			resourceIds.put(SOUND_TYPE_KARAOK_1, R.raw.karaok_1);
			resourceIds.put(SOUND_TYPE_KARAOK_2, R.raw.karaok_2);
			resourceIds.put(SOUND_TYPE_KARAOK_3, R.raw.karaok_3);
			resourceIds.put(SOUND_TYPE_KARAOK_4, R.raw.karaok_4);
			resourceIds.put(SOUND_TYPE_ENGLEARN_1, R.raw.deer_number1);
			resourceIds.put(SOUND_TYPE_ENGLEARN_2, R.raw.deer_number2);
			resourceIds.put(SOUND_TYPE_DOWNLOAD_COPYRIGHT, R.raw.download_copyright_tips);
			resourceIds.put(SOUND_TYPE_SCREEN_CHANGE, R.raw.screen_change);
			resourceIds.put(SOUND_TYPE_SCREEN_CHANGE_H2V, R.raw.screen_change_h2v);
			resourceIds.put(SOUND_TYPE_SCREEN_CHANGE_V2H, R.raw.screen_change_v2h);

			resourceIds.put(SOUND_TYPE_HABIT_1, R.raw.habit_1);
			resourceIds.put(SOUND_TYPE_HABIT_2, R.raw.habit_2);
			resourceIds.put(SOUND_TYPE_HABIT_3, R.raw.habit_3);
			resourceIds.put(SOUND_TYPE_HABIT_4, R.raw.habit_4);
			resourceIds.put(SOUND_TYPE_HABIT_5, R.raw.habit_5);

			resourceIds.put(SOUND_TYPE_SKILL3_1, R.raw.skill_3_1);
			resourceIds.put(SOUND_TYPE_SKILL3_2, R.raw.skill_3_2);

			resourceIds.put(SOUND_TYPE_BIRD_SING, R.raw.bird_sing);

			resourceIds.put(SOUND_TYPE_BUY_BOOK_TO_PARENTS, R.raw.buy_book_go_to_your_parents);
			resourceIds.put(SOUND_TYPE_SITTING_POSTURE, R.raw.sitting_posture);

			resourceIds.put(SOUND_TYPE_INVIATE_PARENTS_RECORDING, R.raw.book_inviate_parents_recording);
			resourceIds.put(SOUND_TYPE_RECORDING_PAGE_NO_AUDIO, R.raw.book_recording_curr_page_no_audio);

			resourceIds.put(SOUND_TYPE_BOOK_GOT_STAR_PARENTS, R.raw.book_read_got_stars_need_parents);
			resourceIds.put(SOUND_TYPE_BOOK_READ_FINISH_ONE, R.raw.book_read_finished_one);
			resourceIds.put(SOUND_TYPE_BOOK_READ_FINISH_GOT_STARS, R.raw.book_read_finished_got_stars);
			resourceIds.put(SOUND_TYPE_BOOK_CLICK_NEED_PARENTS, R.raw.book_click_need_parents);

			resourceIds.put(BOOK21_2, R.raw.book21_2);
			resourceIds.put(BOOK21_1_3, R.raw.book21_1_3);
			resourceIds.put(BOOK21_4, R.raw.book21_4);
			resourceIds.put(BOOK21_5, R.raw.book21_5);

			resourceIds.put(BOOK21_RESULT_3, R.raw.book21_result_3);
			resourceIds.put(BOOK21_RESULT_4, R.raw.book21_result_4);
			resourceIds.put(BOOK21_RESULT_N1, R.raw.book21_result_n1);

			resourceIds.put(SOUND_TYPE_BOOK_READING_NEED_LOGIN, R.raw.book_reading_need_login);
			resourceIds.put(SOUND_TYPE_BOOK_READING_NEED_VIP, R.raw.book_reading_need_vip);

			resourceIds.put(SOUND_TYPE_PUZZLE_RIGHT, R.raw.puzzle_right);
			resourceIds.put(SOUND_TYPE_PUZZLE_FINISH, R.raw.puzzle_finish);
			resourceIds.put(SOUND_TYPE_PUZZLE_CLICK, R.raw.puzzle_click);
			resourceIds.put(SOUND_TYPE_PUZZLE_REWARD, R.raw.puzzle_reward);
			resourceIds.put(SOUND_TYPE_PUZZLE_SEAL, R.raw.puzzle_seal);
			resourceIds.put(SOUND_TYPE_PUZZLE_SWITCH, R.raw.puzzle_switch);

			resourceIds.put(SOUND_TYPE_DOLLGAME_SWITCH, R.raw.doll_game_switch);
			resourceIds.put(SOUND_TYPE_DOLLGAME_CAUGHT_NORMAL, R.raw.doll_game_caught_normal);
			resourceIds.put(SOUND_TYPE_DOLLGAME_CAUGHT_RARE, R.raw.doll_game_caught_rare);
			resourceIds.put(SOUND_TYPE_DOLLGAME_CAUGHT_EMPTY, R.raw.doll_game_caught_empty);

			resourceIds.put(SOUND_TYPE_CHILD_CENTER_CAR, R.raw.child_center_car);
			resourceIds.put(SOUND_TYPE_CHILD_CENTER_BOAT, R.raw.child_center_boat);
			resourceIds.put(SCHEDULES_GET_STAR,R.raw.schedules_get_star);
			resourceIds.put(SCHEDULES_CLASS_OVER,R.raw.schedules_class_over);
			resourceIds.put(SCHEDULES_STUDY_FINISH,R.raw.schedules_study_finish);
		}
	}

	/**
	 * Synchronizes on the class on every call, so two threads that call it for the first time at
	 * once still share one instance.
	 */
	public static SoundTools getInstance() {
		synchronized (SoundTools.class) {
			if (instance == null) {
				instance = new SoundTools();
			}
		}
		return instance;
	}

	/**
	 * Loads every mapped resource ahead of time, so later playSound calls find cached sample ids.
	 * Because SoundPool.load decodes asynchronously, this gives the samples time to become ready
	 * before they are played.
	 */
	public void loadSoundFiles() {
		Set<Integer> sets = resourceIds.keySet();
		for (int key : sets) {
			loadSound(resourceIds.get(key));
		}
	}

	/**
	 * type must be a key of resourceIds. An unmapped type yields null, and unboxing it into
	 * loadSound's int parameter throws a NullPointerException.
	 */
	public void playSound(int type) {
		int soundId = loadSound(resourceIds.get(type));
		// autoPause pauses every stream the pool is playing, so a new effect cuts off the previous
		// one instead of overlapping it.
		soundPool.autoPause();
		// Plays at full volume on both channels with priority 1, loop 0 (play once) and the normal
		// rate of 1.0.
		soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	/**
	 * Takes a raw resource id, not a sound type. It first rebuilds the pool if release() dropped
	 * it. It then returns the cached sample id, or loads the resource and caches the id the pool
	 * returns.
	 */
	private int loadSound(int sound) {
		ensureSoundPool();
		Integer soundId = loadedSoundIds.get(sound);
		if (soundId == null) {
			soundId = soundPool.load(CartoonGlobalContext.getAppContext(), sound, 1);
			loadedSoundIds.put(sound, soundId);
		}
		return soundId;
	}

	/**
	 * Used on API 21 and above: builds the pool with media usage and music content attributes,
	 * which match the music stream used by the legacy path.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"InlinedApi", "NewApi"})
	private static void initSoundPoolApi21() {
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();
		soundPool = new SoundPool.Builder().setAudioAttributes(attributes).build();
	}


	/**
	 * Below API 21: creates a pool of at most 4 simultaneous streams on the music stream, with a
	 * sample-rate converter quality of 0.
	 */
	@SuppressWarnings("deprecation")
	private static void initSoundPoolLegacy() {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Called before every load, so a pool dropped by release() is recreated on demand.
	 * loadedSoundIds was cleared at the same time, so no ids from the old pool are reused.
	 */
	private static void ensureSoundPool() {
		if (soundPool == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				initSoundPoolApi21();
			} else {
				initSoundPoolLegacy();
			}
		}
	}



	/**
	 * Frees both players and nulls them so later calls recreate them. Sounds are reloaded into a
	 * new pool the next time they are played, and voiceQueue is left as it is.
	 */
	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			loadedSoundIds.clear();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Types 1 and 2 play the two bundled number sounds through the pool and ignore the URL. Any
	 * other type plays timuUrl through MediaPlayer, and a null or empty URL does nothing.
	 */
	public void playVoice(int type, String timuUrl) {
		switch (type) {
			case 1:
				playSound(SOUND_TYPE_ENGLEARN_1);
				break;
			case 2:
				playSound(SOUND_TYPE_ENGLEARN_2);
				break;
			default: {
				if (TextUtils.isEmpty(timuUrl)) {
					return;
				}
				// Pausing pool streams first keeps an effect from sounding over the voice. The
				// null check covers a pool that has already been released.
				if (soundPool != null) {
					soundPool.autoPause();
				}
				playOrQueueVoice(timuUrl);
			}
			break;
		}
	}

	/**
	 * The first call creates the player. While it is playing, a new URL is queued instead, except
	 * a URL containing deer_number4, which resets the player and starts at once. reset() returns a
	 * stopped or finished player to the idle state, where setDataSource is allowed again.
	 */
	private void playOrQueueVoice(String audioUrl) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new CloseImgListener(this));
			} else {
				if (mediaPlayer.isPlaying() && !audioUrl.contains("deer_number4")) {
					voiceQueue.offer(audioUrl);
					return;
				}
				mediaPlayer.reset();
			}
			startPlayback(audioUrl);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * Non-private so other code can start a URL on the shared player. mediaPlayer must already
	 * exist and be idle, as it is after creation or reset(). prepare() is synchronous, so it
	 * blocks the calling thread while the source opens.
	 */
	final void startPlayback(String audioUrl) {
		try {
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses pool streams and stops the player without clearing voiceQueue. The next
	 * playOrQueueVoice call sees the stopped player is not playing and resets it before reuse.
	 */
	public void stopVoice() {
		if (soundPool != null) {
			soundPool.autoPause();
		}
		if (mediaPlayer!=null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Drops queued voice URLs but leaves the one currently playing untouched.
	 */
	public void clearDeque() {
		voiceQueue.clear();
	}
}
