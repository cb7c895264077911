/*
 * Splits one text into speakable chunks and hands them to the TtsEngine handler. run cleans the
 * text and breaks it into sentences at the engine's split punctuation. A sentence that reaches 50
 * characters is instead cut at a soft break near character 28. Consecutive sentences are then
 * merged into chunks of up to 20 characters, and each chunk becomes a SpeakItem linked to its
 * neighbours through prev and next. Trimmed text goes to item.text, while the untrimmed text
 * travels in parallel lists into rawText.
 */
package app.speech2;

import android.text.TextUtils;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

import tts2.TtsEngine;

import java.util.ArrayList;
import java.util.Iterator;

public class TtsSpeakTask implements Runnable{
    public final VoiceEngine session;
    public final String text;
    public final app.event.CustomEvent listener;
    public final String voice;
    public final boolean interruptible;
    public final ttscallback.TtsCallbackBase callback;

    public TtsSpeakTask(VoiceEngine voiceEngine, app.event.CustomEvent event, String word, String voice,
                        boolean interruptible, ttscallback.TtsCallbackBase callback) {
        session = voiceEngine;
        listener = event;
        text = word;
        this.voice = voice;
        this.interruptible = interruptible;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Nothing is spoken while the session is in continuous mode or has no engine, and neither
        // case calls the callback.
        if (session.continuous) { return; }
        TtsEngine ttsHelper = session.ttsHelper;
        if (ttsHelper == null) { return; }
        String word = text;
        String voiceName = voice;
        // This is the only exit that reports an error, and it requires callback to be a
        // TtsSpeakCallback.
        if (ttsHelper.handler == null) {
            ((TtsSpeakCallback) callback).onError(-3, "not initialed yet");
            return;
        }
        if (voiceName == null) {
            voiceName = "";
        }
        if (word == null) {
            word = "";
        }
        LogUtils.e("VATTS", "tts speak word: " + word);
        // Clears queued messages of type 3 on the engine handler before the new items are queued.
        ttsHelper.handler.removeMessages(3);
        ArrayList<String> sentences = new ArrayList<>();
        ArrayList<String> rawSentences = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Runs of one punctuation character become another and runs of spaces collapse to one. Any
        // character outside the whitelist (ASCII letters and digits, the CJK range and the listed
        // punctuation) is then removed.
        String cleaned = word.replaceAll("[\u2026]+", "\u3002").replaceAll("[ ]+", " ")
                .replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5\u3002!\uff01?\uff1f,;\u2026\u3001\uff0c\uff1b:\uff1a\u2014\u2014\\-()\uff08\uff09\u300a\u300b\uff01\u201c#\u201d\uffe5%&\u2018\u2019*\u3002=\uff1f@\u3010\u3011\u00b7~#\"$%&*+<=>@\\[\\]`{|}\u300c\u300d_ /]+",
                        "");
        // 以 <voice> 包裹的文本不做分句
        boolean isVoiceMarkup = cleaned.startsWith("<voice>") && cleaned.endsWith("</voice>");
        // Text with no letter, digit or CJK character left is dropped entirely, and the tail step
        // below then emits a single " " sentence, so one item is still sent. Example: "!!!" ends
        // up as one chunk " ".
        if (cleaned.replaceAll("[^0-9a-zA-Z\\u4E00-\\u9FA5]+", "").isEmpty()) {
            LogUtils.e("VATTS", "tts speak word no available word: " + cleaned);
            cleaned = "";
        }
        // Walks the text one UTF-16 char at a time. sentences keeps the trimmed text and
        // rawSentences the untrimmed text at the same index. Whitespace-only pieces go into
        // neither list, which keeps the two lists aligned.
        for (int index = 0; index < cleaned.length(); index++) {
            String ch = cleaned.substring(index, index + 1);
            builder.append(ch);
            if (!isVoiceMarkup) {
                // A split punctuation mark ends the sentence and stays with it.
                if (ttsHelper.splitPunctuations.contains(ch)) {
                    String trimmed = builder.toString().trim();
                    if (trimmed.length() > 0) {
                        rawSentences.add(builder.toString());
                        sentences.add(trimmed);
                    }
                    builder = new StringBuilder();
                } else if (builder.length() >= 50) {
                    // 句子过长时，在第 28 个字符附近寻找可断开的字符
                    Iterator<String> iterator = TtsEngine.softBreakChars.iterator();
                    int breakIndex = -1;
                    while (breakIndex < 0 && iterator.hasNext()) {
                        String breakChars = iterator.next();
                        breakIndex = -1;
                        for (int offset = 0; offset < 25; offset++) {
                            int before = 27 - offset;
                            if (before >= 0 && breakChars.contains(builder.substring(before, before + 1))) {
                                breakIndex = before;
                                break;
                            }
                            int after = 28 + offset;
                            if (after < builder.length() && breakChars.contains(builder.substring(after, after + 1))) {
                                breakIndex = after;
                                break;
                            }
                        }
                    }
                    // With no match, the split falls after index 28: a 29-character head, with 21
                    // characters carried into the next sentence.
                    int splitAt = (breakIndex >= 0 ? breakIndex : 28) + 1;
                    String head = builder.substring(0, splitAt);
                    String rest = builder.substring(splitAt);
                    String trimmedHead = head.trim();
                    if (trimmedHead.length() > 0) {
                        rawSentences.add(head);
                        sentences.add(trimmedHead);
                    }
                    builder = new StringBuilder();
                    builder.append(rest);
                }
            }
        }
        // Leftover text becomes the last sentence. If it is blank and nothing else was produced, a
        // single " " sentence keeps the item list non-empty.
        String tail = builder.toString().trim();
        if (tail.length() == 0) {
            if (sentences.isEmpty()) {
                sentences.add(" ");
                rawSentences.add(builder.toString());
            }
        } else {
            sentences.add(tail);
            rawSentences.add(builder.toString());
        }
        // 将短句合并为不超过 20 个字符的片段
        ArrayList<String> chunks = new ArrayList<>();
        ArrayList<String> rawChunks = new ArrayList<>();
        StringBuilder chunk = new StringBuilder();
        StringBuilder rawChunk = new StringBuilder();
        for (int s = 0; s < sentences.size(); s++) {
            String sentence = sentences.get(s);
            // A new chunk starts only when the current one is non-empty and the sum would exceed
            // 20, so a longer sentence forms a chunk of its own. Example: sentence lengths 8, 10,
            // 5 give chunks of 18 and 5.
            if (chunk.length() + sentence.length() > 20 && chunk.length() > 0) {
                chunks.add(chunk.toString());
                rawChunks.add(rawChunk.toString());
                chunk = new StringBuilder();
                rawChunk = new StringBuilder();
            }
            chunk.append(sentence);
            rawChunk.append(rawSentences.get(s));
        }
        if (chunk.length() > 0) {
            chunks.add(chunk.toString());
            rawChunks.add(rawChunk.toString());
        }
        // Items follow chunk order and each is doubly linked to the previous one. All of them
        // share the same callback, event and interruptible flag, and a null or empty voice becomes
        // "".
        TtsEngine.SpeakItem[] items = new TtsEngine.SpeakItem[chunks.size()];
        TtsEngine.SpeakItem previous = null;
        int itemIndex = 0;
        for (String chunkText : chunks) {
            LogUtils.e("VATTS", "to Read: " + chunkText);
            TtsEngine.SpeakItem item = new TtsEngine.SpeakItem();
            item.callback = callback;
            item.text = chunkText;
            item.event = listener;
            if (previous != null) {
                previous.next = item;
                item.prev = previous;
            }
            if (TextUtils.isEmpty(voiceName)) {
                item.voice = "";
            } else {
                item.voice = voiceName;
            }
            item.interruptible = interruptible;
            // rawText is the joined raw text of all sentences merged into this chunk.
            if (rawChunks.size() > itemIndex) {
                chunkText = rawChunks.get(itemIndex);
            }
            item.rawText = chunkText;
            items[itemIndex] = item;
            itemIndex++;
            previous = item;
        }
        // The whole array goes to the engine handler as message 1, and further processing happens
        // on that handler's thread.
        ttsHelper.handler.obtainMessage(1, items).sendToTarget();
    }
}
