/*
 * Keeps one process-wide instance that relays voice events from VoiceEngineCallback to a single
 * IVoiceStateCallBack set through setStateCallBack. Each relay method checks that callback for
 * null first, so events that arrive before registration, or after it is cleared, are dropped, and
 * methods that return a boolean give false. The class also turns a search result ItemList into a
 * list of _B card items, which needs no callback.
 */
package com.velreren.video.child.cocos;

import com.iqiyi.homeai.core.player.ItemDetail;
import com.iqiyi.homeai.core.player.ItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

//处理声控状态， 消息类型
public class VoiceStateManager {
    /**
     * Used only as the log tag in setStateCallBack.
     */
    private String tag = "VoiceStateManager";

    /**
     * Single slot: each setStateCallBack call replaces the previous listener, and there is no list
     * of listeners.
     */
    private IVoiceStateCallBack stateCallBack;

    private static VoiceStateManager instance;

    private VoiceStateManager() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls still
     * take the lock.
     */
    public static synchronized VoiceStateManager getInstance() {
        if (instance == null) {
            instance = new VoiceStateManager();
        }
        return instance;
    }

    public void onMessageNotHandled(String msg, int code) {
        if (stateCallBack != null) {
            stateCallBack.onMessageNotHandled(msg, code);
        }
    }

    public boolean onAnswerToUnknownIntent(String answer) {
        if (stateCallBack != null) {
            return stateCallBack.onAnswerToUnknownIntent(answer);
        }
        return false;
    }

    public void onStateNeedWakeup() {
        if (stateCallBack != null) {
            stateCallBack.onStateNeedWakeup();
        }
    }

    public void onStateSpeakFinished() {
        if (stateCallBack != null) {
            stateCallBack.onStateSpeakFinished();
        }
    }

    public void onStateWaitingInput() {
        if (stateCallBack != null) {
            stateCallBack.onStateWaitingInput();
        }
    }

    public void onStateUserSpeaking() {
        if (stateCallBack != null) {
            stateCallBack.onStateUserSpeaking();
        }
    }


    public void doExit() {
        if (stateCallBack != null) {
            stateCallBack.doExit();
        }
    }

    /**
     * Passing null unregisters the listener; the log line prints the callback's toString.
     */
    public void setStateCallBack(IVoiceStateCallBack stateCallBack) {
        DebugLog.d(tag, "setStateCallBack: " + stateCallBack);
        this.stateCallBack = stateCallBack;
    }


    public void handleSearchResult(ItemList searchResults, int hit_count, int included_count) {
        if (stateCallBack != null) {
            stateCallBack.showSearchResult(searchResults, hit_count, included_count);
        }
    }

    public void handlePlayCommand(ItemDetail episode, String mode, String antiQuestion, String answer, List<String> params) {
        if (stateCallBack != null) {
            stateCallBack.handlePlayCommand(episode, mode, antiQuestion, answer,params);
        }
    }

    /**
     * Requires searchResults and its nodes list to be non-null, since size() is called without a
     * check; the output keeps node order with one card per node, and an empty list gives an empty
     * result.
     */
    public List<_B> assembleToCard(ItemList searchResults) {
        int size = searchResults.nodes.size();
        List<_B> cardItemList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ItemDetail searchItem = searchResults.nodes.get(i);
            _B cardItem = toCardItem(searchItem);
            cardItemList.add(cardItem);
        }
        return cardItemList;
    }

    /**
     * Copies name into both meta (as one TEXT entry) and txt, and copies id into both _id and the
     * click event's album_id; the event type is fixed at 1.
     */
    private _B toCardItem(ItemDetail searchItem) {
        _B cardItem = new _B();
        cardItem.img = searchItem.image;
        TEXT text = new TEXT();
        text.text = searchItem.name;

        List<TEXT> text_list = new ArrayList<>();
        text_list.add(text);
        cardItem.meta = text_list;

        EVENT event = new EVENT();
        EVENT.Data data = new EVENT.Data();
        // The Data object is attached to the event before album_id is set, so the write through
        // event.data lands on this same object.
        event.data = data;
        event.type = 1;
        event.data.album_id = searchItem.id;

        cardItem.txt = searchItem.name;
        cardItem.click_event = event;
        cardItem._id = searchItem.id;
        return cardItem;
    }

    /**
     * The boolean returned by handleAnswerResult is not used; onAnswer returns false whether or
     * not a callback is registered.
     */
    public boolean onAnswer(String slot, int code) {
        if (stateCallBack != null) {
            stateCallBack.handleAnswerResult(slot, code);
        }
        return false;
    }

    public void onASRResult(boolean isFinal, String msg) {
        if (stateCallBack != null) {
            stateCallBack.onASRResult(isFinal,msg);
        }
    }

    public void onDuerSkill(String reason, String action, HashMap<String, String> dialog) {
        if (stateCallBack != null) {
            stateCallBack.onDuerSkill(reason, action, dialog);
        }
    }


    /**
     * Implemented by whatever object registers through setStateCallBack; every call on it arrives
     * through the null-checked relay methods above.
     */
    public interface IVoiceStateCallBack {
        void showSearchResult(ItemList searchResults, int hit_count, int included_count);

        void onStateNeedWakeup();
        void onStateSpeakFinished();
        void onStateUserSpeaking();

        void onStateWaitingInput();

        void doExit();

        void handlePlayCommand(ItemDetail episode, String mode, String antiQuestion, String answer, List<String> params);

        void onMessageNotHandled(String msg, int code);

        boolean onAnswerToUnknownIntent(String answer);

        boolean handleAnswerResult(String answer, int code);

        void onASRResult(boolean isFinal, String msg);

        void onDuerSkill(String reason, String action, HashMap<String, String> dialog);
    }
}
