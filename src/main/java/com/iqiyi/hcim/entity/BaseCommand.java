package com.iqiyi.hcim.entity;

import android.os.Parcel;

/**
 * A command sent over the IM connection (kick-off, query, revoke ...): a message whose body is the
 * command's content.
 */
public class BaseCommand extends BaseMessage {

    public BaseCommand(String body) {
        super(body);
    }

    protected BaseCommand(Parcel in) {
        super(in);
    }
}
