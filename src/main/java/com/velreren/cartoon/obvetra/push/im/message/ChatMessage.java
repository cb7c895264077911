package com.velreren.cartoon.obvetra.push.im.message;

import com.velreren.cartoon.obvetra.push.im.message.content.AudioContent;
import com.velreren.cartoon.obvetra.push.im.message.content.EmojiContent;
import com.velreren.cartoon.obvetra.push.im.message.content.PictureContent;
import com.velreren.cartoon.obvetra.push.im.message.content.TtsContent;

/**
 * One IM message: sender, sequence number in its chat, send time and read time (ms, 0 while
 * unread), send status and body. The body's class tells the message type (EmojiContent for an
 * emoji, PictureContent for a picture, AudioContent for a voice clip, TtsContent for a text to be
 * spoken); a getter for another body answers null.
 */
public class ChatMessage {

    private final String senderId;
    private final String senderAvatar;
    private final long sequence;
    private final long time;
    private final long readTime;
    private final Object content;
    private final MessageStatus status;

    public ChatMessage(String senderId, String senderAvatar, long sequence, long time, long readTime,
                       MessageStatus status, Object content) {
        this.senderId = senderId;
        this.senderAvatar = senderAvatar;
        this.sequence = sequence;
        this.time = time;
        this.readTime = readTime;
        this.status = status;
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    /** The sender's id (as getSenderId). */
    public String getUserId() {
        return senderId;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    /** The sender's avatar url (as getSenderAvatar). */
    public String getHeadUrl() {
        return senderAvatar;
    }

    public long getSequence() {
        return sequence;
    }

    public long getTime() {
        return time;
    }

    public long getReadTime() {
        return readTime;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public EmojiContent getEmojiContent() {
        return content instanceof EmojiContent ? (EmojiContent) content : null;
    }

    public PictureContent getPictureContent() {
        return content instanceof PictureContent ? (PictureContent) content : null;
    }

    /** The picture's size (the picture body, read for its width and height). */
    public PictureContent getImageSize() {
        return getPictureContent();
    }

    /** The picture body, read for its url. */
    public PictureContent getPicInfo() {
        return getPictureContent();
    }

    public AudioContent getAudioContent() {
        return content instanceof AudioContent ? (AudioContent) content : null;
    }

    /** The voice clip (the audio body). */
    public AudioContent getAudio() {
        return getAudioContent();
    }

    /** The text to be spoken (the spoken-text body). */
    public TtsContent getAudioInfo() {
        return content instanceof TtsContent ? (TtsContent) content : null;
    }
}
