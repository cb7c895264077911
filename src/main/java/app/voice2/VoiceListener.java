package app.voice2;

import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemDetail;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemList;

import java.util.List;

/** What a voice screen hears from the assistant: recognition text, state changes and the commands it understood. */
public interface VoiceListener {
    void onASRNoResult();

    void onRecognized(String text);

    void onStateNeedWakeup();

    void onASRResult(boolean isEndPoint, String text);

    void onAnswer(int answerType, String text, String errorCode);

    void onStateSpeakFinished();

    void onShowSearchResult(ItemList itemList, int answerType, int resultLength, String text);

    void onPlayVideo(ItemDetail item, String endPointText, String cashText, String nlu, List<String> tags);

    void onUnknownCommand(String nlu, int weight);
}
