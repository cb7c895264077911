/*
 * Tracks trial-watching state for one playback: it stores trial data, decides from the data's type
 * whether it is tracked, and ends the trial by notifying the IProxyInvoker. Each call of
 * checkTrialWatchingEnd either compares a position with the trial end time (type 1) or counts down
 * a remaining-time budget by 1000 and shows a countdown near the end (type 4). The checks take
 * effect only after onTrialWatchingStart sets the state flag. reset and cleanTrialWatchingData
 * clear different parts of the state.
 */
package com.iqiyi.video.qyplayersdk.player;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.TrialListeningData;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import passport.util.ExceptionLogger;

class TrialWatchingManager {
    /**
     * The type-4 budget is reduced by 1000 per check, so from this default the trial ends on the
     * 360th check.
     */
    public static final int DEFAULT_LIVE_TRIAL_WATCHING_LEFT_TIME = 360000;
    /**
     * Set by onTrialWatchingStart and cleared by onTrialWatchingEnd or reset;
     * checkTrialWatchingEnd does nothing while it is false.
     */
    private boolean inTrialWatchingState;
    private IProxyInvoker mInvokerQYMediaPlayer;
    private String mMultiResId;
    private TrialWatchingData mTrialWatchingData;
    private long mDolbyTrialWatchingEndTime;
    private long mLiveTrialWatchingLeftTime = 360000;
    private List<TrialListeningData> mTrialListeningDataList;

    /**
     * Becomes true when a trial ends and stays true until resetTrailWatchingEndState; reset does
     * not clear it.
     */
    private boolean mIsTrailWatchingEndState;

    TrialWatchingManager(IProxyInvoker invokerQYMediaPlayer) {
        this.mInvokerQYMediaPlayer = invokerQYMediaPlayer;
    }

    private boolean isDolbyTrialWatching(TrialWatchingData trialWatchingData) {
        return trialWatchingData != null && trialWatchingData.solvevia_type == 3;
    }

    /**
     * For type 1 the trial ends once j passes 4000 before solvevia_endtime: with an end time of
     * 60000, any j above 56000 ends it. Type 4 ignores j and counts down instead.
     */
    void checkTrialWatchingEnd(long j) {
        if (this.mTrialWatchingData != null && isInTrialWatchingState()) {
            if (this.mTrialWatchingData.solvevia_type == 1) {
                if (j > ((long) (this.mTrialWatchingData.solvevia_endtime - 4000))) {
                    onTrialWatchingEnd();
                }
            } else if (this.mTrialWatchingData.solvevia_type == 4) {
                // Starting from 360000, the 350th call leaves 10000 and shows the countdown, and
                // the 360th call reaches 0 and ends the trial.
                this.mLiveTrialWatchingLeftTime -= 1000;
                if (this.mLiveTrialWatchingLeftTime <= 0) {
                    onTrialWatchingEnd();
                } else if (this.mLiveTrialWatchingLeftTime <= 10000) {
                    this.mInvokerQYMediaPlayer.showLiveTrialWatchingCountdown();
                }
            }
        }
    }

    /**
     * Clears only the trial data and the listening list; the state flags, the resource id and the
     * left time stay as they are.
     */
    public void cleanTrialWatchingData() {
        this.mTrialWatchingData = null;
        this.mTrialListeningDataList = null;
    }

    /**
     * Returns the end time of the first listening entry whose type is 0, or 0 when there is no
     * list or no such entry.
     */
    long getDolbyTrialWatchingEndTime() {
        if (this.mTrialListeningDataList != null) {
            for (int i = 0; i < this.mTrialListeningDataList.size(); i++) {
                TrialListeningData trialListeningData = this.mTrialListeningDataList.get(i);
                if (trialListeningData.getTryListenType() == 0) {
                    return (long) trialListeningData.mTryListenEndTime;
                }
            }
        }
        return 0;
    }

    long getLiveTrialWatchingLeftTime() {
        return this.mLiveTrialWatchingLeftTime;
    }

    public String getMultiResId() {
        return this.mMultiResId;
    }

    TrialWatchingData getTrialWatchingData() {
        return this.mTrialWatchingData;
    }

    /**
     * True means the data is not tracked: null data, type 3, and every type other than 1 or 4 are
     * ignored, so only types 1 and 4 pass.
     */
    boolean ignoreThisTime(TrialWatchingData trialWatchingData) {
        if (trialWatchingData == null) {
            return true;
        }
        if (isDolbyTrialWatching(trialWatchingData)) {
            return true;
        }
        return trialWatchingData.solvevia_type != 1 && trialWatchingData.solvevia_type != 4;
    }

    boolean isInTrialWatchingState() {
        return this.inTrialWatchingState;
    }

    public boolean isOnTrailWatchingEndState() {
        return this.mIsTrailWatchingEndState;
    }

    void onTrialWatchingEnd() {
        // The invoker is told first; the flags then stop further checks and mark the end until
        // resetTrailWatchingEndState.
        this.mInvokerQYMediaPlayer.onTrialWatchingEnd();
        this.inTrialWatchingState = false;
        this.mIsTrailWatchingEndState = true;
    }

    void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        this.inTrialWatchingState = true;
        // The span between end and start becomes the type-4 budget, for example start 30000 and
        // end 150000 give 120000; a zero or negative span keeps the current left time.
        int i = trialWatchingData.solvevia_endtime - trialWatchingData.solvevia_startime;
        if (i > 0) {
            this.mLiveTrialWatchingLeftTime = (long) i;
        }
    }

    /**
     * Restores the default left time and sets the resource id to an empty string, but keeps the
     * trial data and the end-state flag.
     */
    void reset() {
        this.inTrialWatchingState = false;
        this.mMultiResId = "";
        this.mLiveTrialWatchingLeftTime = 360000;
    }

    void resetTrailWatchingEndState() {
        this.mIsTrailWatchingEndState = false;
    }

    public void setLiveTrialWatchingLeftTime(long j) {
        this.mLiveTrialWatchingLeftTime = j;
    }

    public void setMultiResId(String str) {
        this.mMultiResId = str;
    }

    public void setTrailListeningData(String str) {
        try {
            // The list is replaced before parsing, so when the array itself can't be parsed it
            // stays empty rather than null.
            this.mTrialListeningDataList = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    // Missing fields default to type -1 and times of 0; array entries that are not
                    // objects are skipped.
                    int optInt = optJSONObject.optInt("type", -1);
                    int optInt2 = optJSONObject.optInt("start_time", 0);
                    int optInt3 = optJSONObject.optInt("end_time", 0);
                    TrialListeningData trialListeningData = new TrialListeningData(optInt, optInt2, optInt3);
                    if (this.mTrialListeningDataList != null) {
                        this.mTrialListeningDataList.add(trialListeningData);
                    }
                }
            }
        } catch (JSONException e2) {
            ExceptionLogger.d(e2);
        }
    }

    void setTrialWatchingData(TrialWatchingData trialWatchingData) {
        if (trialWatchingData != null) {
            // Type 3 data records only its end time and never replaces mTrialWatchingData, so
            // checkTrialWatchingEnd never acts on it; null input changes nothing.
            if (trialWatchingData.solvevia_type == 3) {
                this.mDolbyTrialWatchingEndTime = (long) trialWatchingData.solvevia_endtime;
            } else {
                this.mTrialWatchingData = trialWatchingData;
            }
        }
    }
}
