/*
 * Runs a deer character's repeating talk cycle on a Cocos2djsActivity: a greeting first, then
 * skill, habit, knowledge and solo lines in turn. start checks the network and calls
 * scheduleAction, which leads into doStart. doStart picks the step from actionState and advances
 * it, asks the activity to show the matching scene on the GL thread, and queues speech through
 * scheduleSpeech. speakText plays TTS, and its completion or error callback calls doNextAction,
 * which calls start again, so each spoken line drives the next step until stop or onDestroy.
 * skillStep, habitIndex and lastHabitDay are static and shared by all instances.
 */
package com.velreren.video.child.cocos;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.velreren.cartoon.ai.engine.ITTSCallback;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.Cocos2djsActivity;
import com.velreren.video.child.cocos.model.KnowledgeWiki;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.utils.ApkUtil;

public class CocosDeerSpirits {
    /**
     * Cycles 0, 1, 2 across skill turns. Because it is static, the position survives a new
     * instance.
     */
    private static int skillStep = 0;
    private static int habitIndex = 0;
    private static String lastHabitDay = "";
    Cocos2djsActivity activity;
    Handler handler = new Handler();
    /**
     * Set by start and cleared by stop. doNextAction only continues the cycle while it is true.
     */
    boolean isRunning = false;
    /**
     * Lets only the first TTS callback advance the cycle, and makes callbacks that arrive after
     * stop do nothing.
     */
    boolean ttsStopped = false;
    private int actionState = 0;

    /**
     * Kept from playKnowledgeWiki so that openPelvaLio can play the wiki's linked video.
     */
    private KnowledgeWiki currentWiki;

    public CocosDeerSpirits(Activity activity) {
        this.activity = (Cocos2djsActivity) activity;
        loadActionState();
        JsCallJava.setDeerSpirits(this);
    }

    public Cocos2djsActivity getActivity(){
        return activity;
    }

    private void loadActionState() {
        // The flag key includes the app version name, so the greeting plays once per installed
        // version. After an update to a new version name the key is new and reads false, which
        // gives actionState 0.
        boolean hasShowAction0 = (boolean) SPUtils.get(activity, "hasShowAction0-story-" + ApkUtil.getVersionName(activity), false, "cocos_sp_file");
        if (!hasShowAction0) {
            actionState = 0;
        } else {
            actionState = 1;
        }
    }

    public void start() {
        // With the network off nothing starts, and isRunning keeps its old value.
        if (CartoonNetWorkTypeUtils.isNetworkOff())
            return;
        isRunning = true;
        scheduleAction();
    }

    private void scheduleAction() {

        //第一次先打招呼
        if (actionState == 0) {
            // The first step goes straight to the greeting. It skips the greeting message and the
            // background-sound stop used for later steps.
            doStart();
        } else {
            // The handler is null after onDestroy, and then nothing is scheduled.
            if (handler == null) {
                return;
            }
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    activity.showGreetingMsg(false);
                }
            });
            // After 400 ms the background loop is stopped before the step runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CocosBgSound.getInstance() != null) {
                        CocosBgSound.getInstance().stopBgSound();
                    }
                    doStart();
                }
            }, 400);

        }
    }

    public void doStart() {
        //0: 招呼
        //1:技能
        //2：习惯
        //3：知识
        //4：单独
        switch (actionState) {
            case 0:
                // The state advances before speaking, so the next start, driven by the callback,
                // goes to skills.
                actionState = 1;
                String fakeTTS = CocosResManager.getRandomTTSByType("story");
                // getRandomTTSByType falls back to a fixed line, so this is empty only when a
                // chosen entry has empty text. In that case nothing is spoken, no TTS callback
                // arrives, and the cycle waits for another start.
                if (!TextUtils.isEmpty(fakeTTS)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showSpeechMsg("再来找奇鹿讲讲吧");
                            activity.showStartMsg(false);
                        }
                    });
                    scheduleSpeech(0, 0, fakeTTS);
                        // The seen flag is written only after speech is queued, so an empty line
                        // leaves the greeting pending for next time.
                        SPUtils.put(activity, "hasShowAction0-story-" + ApkUtil.getVersionName(activity), true, "cocos_sp_file");
                }
                break;
            case 1:
                actionState = 2;
                playSkillAction();
                break;
            case 2:
                actionState = 3;
                playHabitAction();
                break;
            case 3:
                actionState = 4;
                playKnowledgeWiki();
                break;
            case 4:
                // Solo wraps back to skills, so the steady cycle is 1, 2, 3, 4, 1 and the greeting
                // does not come back.
                actionState = 1;
                fakeTTS = CocosResManager.getRandomTTSByType("solo");
                if (!TextUtils.isEmpty(fakeTTS)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showSeperateMsg();
                        }
                    });
                    scheduleSpeech(0, 0, fakeTTS);
                }
                break;
        }
    }

    private void playSkillAction() {
        switch (skillStep) {
            case 0:
                skillStep = 1;
                String ttsAction = CocosResManager.getRandomTTSByType("skill_1");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initSkillOne();
                        }
                    });
                    scheduleSpeech(0, 0, ttsAction);

                }

                break;
            case 1:
                skillStep = 2;
                ttsAction = CocosResManager.getRandomTTSByType("skill_2");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initSkillTwo();
                        }
                    });
                    scheduleSpeech(0, 0, ttsAction);
                }
                break;
            case 2:
                skillStep = 0;
                // The third skill turn has two forms. With at least one flower it uses skill_3_2
                // and initSkillThree(false); with none it uses skill_3_1 and initSkillThree(true).
                if (FlowerManager.getInstance().getCurrentFlowerCount() > 0) {
                    ttsAction = CocosResManager.getRandomTTSByType("skill_3_2");
                    if (!TextUtils.isEmpty(ttsAction)) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.initSkillThree(false);
                            }
                        });
                        scheduleSpeech(0, 0, ttsAction);
                    }
                } else {
                    ttsAction = CocosResManager.getRandomTTSByType("skill_3_1");
                    if (!TextUtils.isEmpty(ttsAction)) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.initSkillThree(true);
                            }
                        });
                        scheduleSpeech(0, 0, ttsAction);
                    }
                }
                break;
        }
    }

    private void playHabitAction() {
        // The index and day are read back from preferences, so the once-per-day rule holds across
        // restarts.
        habitIndex = (int) SPUtils.get(CartoonGlobalContext.getAppContext(), "habitIndex", 0, "cocos_sp_file");
        lastHabitDay = (String) SPUtils.get(CartoonGlobalContext.getAppContext(), "lastHabitDay", "", "cocos_sp_file");
        // The habit is skipped when the time zone value is 6, or when this zone's habit already
        // played on the current day. For example, zone 3 plays once on a given day, and the next
        // habit turn in zone 3 that day falls through to the knowledge step.
        if (TimeZone.getTimeZone() == 6 || (TimeZone.getTimeZone() == habitIndex && TimeZone.getCurrentDay().equals(lastHabitDay))) {
            // doStart had already set 3 before calling here. Re-entering doStart with 3 runs the
            // knowledge wiki and moves the state on to 4.
            actionState = 3;
            doStart();
            return;
        }
        // The zone is saved before the switch, so a zone with no case here still counts as played
        // for today and speaks nothing.
        habitIndex = TimeZone.getTimeZone();
        lastHabitDay = TimeZone.getCurrentDay();
        SPUtils.put(CartoonGlobalContext.getAppContext(), "habitIndex", habitIndex, "cocos_sp_file");
        SPUtils.put(CartoonGlobalContext.getAppContext(), "lastHabitDay", lastHabitDay, "cocos_sp_file");
        String ttsAction;
        switch (habitIndex) {
            case 1:
                ttsAction = CocosResManager.getRandomTTSByType("habit_1");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initAwake();
                        }
                    });
                    // Each habit plays its cue sound at once and delays the speech: 1000 ms here,
                    // rising to 5000 ms for habit 5.
                    scheduleSpeech(CocosBgSound.SOUND_TYPE_HABIT_1, 1000, ttsAction);
                }
                break;
            // Zones 21 and 22 share the habit_2 line and cue.
            case 21:
            case 22:
                ttsAction = CocosResManager.getRandomTTSByType("habit_2");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initStay();
                        }
                    });
                    scheduleSpeech(CocosBgSound.SOUND_TYPE_HABIT_2, 3000, ttsAction);
                }
                break;
            case 3:
                ttsAction = CocosResManager.getRandomTTSByType("habit_3");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initCheck();
                        }
                    });
                    scheduleSpeech(CocosBgSound.SOUND_TYPE_HABIT_3, 2000, ttsAction);
                }
                break;
            case 4:
                ttsAction = CocosResManager.getRandomTTSByType("habit_4");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initEat();
                        }
                    });
                    scheduleSpeech(CocosBgSound.SOUND_TYPE_HABIT_4, 4000, ttsAction);
                }
                break;
            case 5:
                ttsAction = CocosResManager.getRandomTTSByType("habit_5");
                if (!TextUtils.isEmpty(ttsAction)) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initSleep();
                        }
                    });
                    scheduleSpeech(CocosBgSound.SOUND_TYPE_HABIT_5, 5000, ttsAction);
                }
                break;

        }
    }

    private void playKnowledgeWiki() {
        currentWiki = CocosResManager.getRandomKnowledgeWiki();
        String ttsAction;

        // With no wiki, or a wiki with empty text, nothing is spoken, so no callback advances the
        // cycle.
        if (currentWiki != null) {
            ttsAction = currentWiki.getTxt();
            if (!TextUtils.isEmpty(ttsAction)) {
                speakText(ttsAction);

            }
        }
    }

    private void speakText(String message) {

        // The speech bubble is shown before TTS starts, and is hidden again on the GL thread when
        // TTS ends.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                activity.showSpeechMsg(message);
            }
        });
        try {
            // Reset for this utterance. The first of onTTSComplete and onTTSError to arrive sets
            // it and calls doNextAction; the other is ignored.
            ttsStopped = false;
            VoiceEngine.getInstance().playTTS(message, new ITTSCallback.Stub() {
                @Override
                public void onTTSComplete(String s) throws RemoteException {
                    if (!ttsStopped) {
                        ttsStopped = true;
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideSpeechMsg();
                            }
                        });
                        doNextAction();
                    }
                }

                @Override
                public void onTTSStart(String s) throws RemoteException {
                }

                @Override
                public void onTTSError(String s, int i, String s1) throws RemoteException {
                    if (!ttsStopped) {
                        ttsStopped = true;
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideSpeechMsg();
                            }
                        });
                        doNextAction();
                    }
                }
            });
        } catch (Exception e) {
            // If playTTS throws, no callback comes, so the cycle stops here.
            e.printStackTrace();
        }
    }

    final void openPelvaLio() {
        Intent intent = new Intent(activity, CocosPlayerActivity.class);
        String albumId = "";
        String tvId = "";
        String title = "";
        // Each link in the click-event chain is checked. If any is missing, the player gets an
        // empty album id, tv id and title.
        if (currentWiki != null && currentWiki.getClick_event() != null && currentWiki.getClick_event().getData() != null) {
            albumId = currentWiki.getClick_event().getData().getAlbum_id();
            tvId = currentWiki.getClick_event().getData().getTv_id();
            title = currentWiki.getClick_event().getTxt();
        }
        PlayData wikiPlayData = new PlayData.Builder().albumId(albumId).tvId(tvId).title(title).build();
        intent.putExtra("playdata", wikiPlayData);
        activity.startActivityForResult(intent, 0);
        activity.hideBackImg();
        activity.isWikiPlaying = true;
    }

    private void scheduleSpeech(final int soundType, long delay, final String tts) {
        if (handler == null) {
            return;
        }
        // Sound type 0 means no cue; the skill, greeting and solo steps pass 0 with a delay of 0.
        if (soundType > 0) {
            CocosBgSound.getInstance().playSound(soundType);
        }
        // Drops any pending runnables so that only this speech is queued.
        handler.removeCallbacksAndMessages(null);
        // The delay lets the cue sound play ahead of the spoken line.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakText(tts);
            }
        }, delay);
    }

    /**
     * Advances only while a run is active and the handler exists. With the network off it shows a
     * notice on the UI thread instead.
     */
    public void doNextAction() {
        if (CartoonNetWorkTypeUtils.isNetworkOff()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showBottomNetOffMsg(true);
                }
            });
            return;
        }
        if (!isRunning || handler == null) {
            return;
        }
        // Clears pending runnables before start schedules the next step from the already advanced
        // actionState.
        handler.removeCallbacksAndMessages(null);
        start();
    }


    public void stop() {
        // Set first so that any later TTS callback does not call doNextAction.
        ttsStopped = true;
        isRunning = false;
        VoiceEngine.getInstance().cancelTTSSpeaking();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                activity.hideSpeechMsg();
            }
        });
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        if (handler != null) {
            // With the handler null, scheduleAction, scheduleSpeech and doNextAction all return
            // early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (activity != null) {
            // the field is cleared below before the GL thread runs this
            final Cocos2djsActivity destroyedActivity = activity;
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    destroyedActivity.hideSpeechMsg();
                }
            });
            // Cleared so that this object no longer holds the activity.
            activity = null;
        }
    }
}
