package com.iqiyi.hcim.entity;

/**
 * The IM history server's answer to a conversation sync (HistoryServiceApi.conversationSynced).
 */
public class ConversationSync {
}
