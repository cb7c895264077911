package com.iqiyi.hcim.entity;

/**
 * The IM history server's read receipts of messages (HistoryServiceApi's receipt calls).
 */
public class HistoryReceipt {
}
