package com.velreren.cartoon.imbase;

import com.velreren.cartoon.obvetra.push.im.message.ChatMessage;

/**
 * One row of an IM chat list: the message it shows and the user who sent it.
 */
public class ChatItem {

    private final ChatMessage message;
    private final ImUserInfo userInfo;

    public ChatItem(ChatMessage message, ImUserInfo userInfo) {
        this.message = message;
        this.userInfo = userInfo;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public ImUserInfo getUserInfo() {
        return userInfo;
    }
}
