package com.velreren.cartoon.obvetra.push.im.message;

import com.velreren.cartoon.obvetra.push.im.message.content.EmojiContent;
import com.velreren.cartoon.obvetra.push.im.message.content.PictureContent;

/**
 * One IM message: sender, send time (ms), send status and body. The body's class tells the
 * message type (EmojiContent for an emoji, PictureContent for a picture); a getter for another
 * body answers null.
 */
public class ChatMessage {

    private final String senderId;
    private final String senderAvatar;
    private final long time;
    private final Object content;
    private final MessageStatus status;

    public ChatMessage(String senderId, String senderAvatar, long time,
                       MessageStatus status, Object content) {
        this.senderId = senderId;
        this.senderAvatar = senderAvatar;
        this.time = time;
        this.status = status;
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public long getTime() {
        return time;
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
}
