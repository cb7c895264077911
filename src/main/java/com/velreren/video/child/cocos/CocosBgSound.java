/*
 * Keeps one shared SoundPool that plays short cue sounds and a looping background track, keyed by
 * the SOUND_TYPE_ constants. The constructor maps each type to a raw resource once. loadSound
 * turns a resource into a SoundPool sample id and caches it, so playSound, playSoundLoop and
 * playBgSound all load on first use and reuse samples after that. The background stream id and a
 * playing flag are kept so that cue playback can pause everything and then resume only the
 * background loop.
 */
package com.velreren.video.child.cocos;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.HashMap;

public class CocosBgSound{


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CocosBgSound instance = null;
    /**
     * Static and checked in the constructor, so the pool and the maps are built only when it is
     * still null.
     */
    private static SoundPool soundPool;

    public static final int SOUND_TYPE_BG_DAYTIME = 1;
    public static final int SOUND_TYPE_BG_NIGHT = 2;
    public static final int SOUND_TYPE_HABIT_1 = 13;
    public static final int SOUND_TYPE_HABIT_2 = 14;
    public static final int SOUND_TYPE_HABIT_3 = 15;
    public static final int SOUND_TYPE_HABIT_4 = 16;
    public static final int SOUND_TYPE_HABIT_5 = 17;
    public static final int SOUND_TYPE_SKILL3_1 = 18;
    public static final int SOUND_TYPE_SKILL3_2 = 19;
    public static final int SOUND_TYPE_BIRD_SING = 22;

    /**
     * Maps a type constant to a raw resource id. Looking up a type that is not here throws
     * NullPointerException when the result is unboxed to int.
     */
    private static HashMap<Integer,Integer> soundResIds;
    /**
     * Maps a raw resource id to a SoundPool sample id. loadSound fills it, so each resource is
     * loaded at most once.
     */
    private HashMap<Integer,Integer> loadedSoundIds;
    /**
     * True between playBgSound and stopBgSound. It blocks a second background loop and tells
     * playSound whether to resume bgStreamId.
     */
    private boolean bgPlaying =false;
    private int bgStreamId;


    public static CocosBgSound getInstance() {
        if (instance == null) {
            synchronized (CocosBgSound.class) {
                if (instance == null) {
                    instance = new CocosBgSound();
                }
            }
        }
        return instance;
    }

    private CocosBgSound(){
        if (soundPool == null) {

            if(Build.VERSION.SDK_INT >=  21) {
                createSoundPoolLollipop();

            } else {
                createSoundPoolLegacy();
            }

            soundResIds = new HashMap<>();
            loadedSoundIds = new HashMap<>();

            soundResIds.put(SOUND_TYPE_HABIT_1,R.raw.habit_1);
            soundResIds.put(SOUND_TYPE_HABIT_2,R.raw.habit_2);
            soundResIds.put(SOUND_TYPE_HABIT_3,R.raw.habit_3);
            soundResIds.put(SOUND_TYPE_HABIT_4,R.raw.habit_4);
            soundResIds.put(SOUND_TYPE_HABIT_5,R.raw.habit_5);
            soundResIds.put(SOUND_TYPE_SKILL3_1,R.raw.skill_3_1);
            soundResIds.put(SOUND_TYPE_SKILL3_2,R.raw.skill_3_2);
            soundResIds.put(SOUND_TYPE_BIRD_SING,R.raw.bird_sing);
            //背景
            soundResIds.put(SOUND_TYPE_BG_DAYTIME,R.raw.bg_daytime);
            soundResIds.put(SOUND_TYPE_BG_NIGHT,R.raw.bg_night);


        }

    }

    /**
     * Warms the cache for every mapped type. SoundPool.load decodes asynchronously, so loading
     * early gives the samples time to be ready before they are played.
     */
    public void loadSoundFiles(){
        for(int type : soundResIds.keySet()){
           loadSound(soundResIds.get(type));
        }
    }

    public void playSound(int type){
        int resId  = soundResIds.get(type);
        int soundId = loadSound(resId);
        // Pauses every active stream, then brings the background loop back so a one-shot cue
        // plays over it alone.
        soundPool.autoPause();
        // Volume 1 on both channels, priority 1, loop 0 so the cue plays once, and normal rate.
        soundPool.play(soundId, 1.0f, 1f, 1, 0, 1.0f);
        if(bgPlaying){
            soundPool.resume(bgStreamId);
        }
    }

    private int loadSound(int resId){
        Integer soundId = loadedSoundIds.get(resId);
        if(soundId == null){
            soundId = soundPool.load(CartoonGlobalContext.getAppContext(),resId,1);
            loadedSoundIds.put(resId,soundId);
        }
        return soundId;
    }

    /**
     * loop follows SoundPool rules: 0 plays once, -1 repeats until stopped, and n plays n+1 times.
     * The returned stream id is what stopSound needs.
     */
    public int playSoundLoop(int type,int loop){
        int resId  = soundResIds.get(type);
        int soundId = loadSound(resId);
        int streamId =  soundPool.play(soundId, 1.0f, 1f, 1, loop, 1.0f);
        return streamId;
    }

    public void stopSound(int streamId){
        soundPool.stop(streamId);
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    private static void createSoundPoolLollipop(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // At most four streams play at once; starting another makes SoundPool stop an existing one
        // by priority.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(audioAttributes)
                .build();

    }

    @SuppressWarnings("deprecation")
    private static void createSoundPoolLegacy(){
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    }

    public void playBgSound(){
        // A second call while the loop runs does nothing, so only one background stream exists.
        if(!bgPlaying){
            bgPlaying = true;
            // The day or night track is chosen when playback starts and does not switch while the
            // loop runs.
            int resId  = soundResIds.get(TimeZone.isDaytime() ?SOUND_TYPE_BG_DAYTIME: SOUND_TYPE_BG_NIGHT);
            int soundId = loadSound(resId);
            // Loop -1 repeats the track until stopBgSound.
            bgStreamId = soundPool.play(soundId, 1.0f, 1f, 1, -1, 1.0f);
        }

    }

    public void stopBgSound(){
        // The flag is cleared so that a later playSound no longer resumes the stopped stream.
        bgPlaying = false;
       soundPool.stop(bgStreamId);
    }
}
