/*
 * Shows a time separator in the chat list. It formats the message time with a pattern chosen by
 * whether the time falls today, in this year or earlier. The result is set on a FontTextView bound
 * by TimeIntervalViewHolder_ViewBinding.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.TimeUtils;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.view.FontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeIntervalViewHolder extends BaseIMViewHolder {

    @BindView(com.velreren.cartoon.obvetra.R.id.chat_time)
    FontTextView mTimeView;

    @Override
    public void bindView(Object data, int createDayTime) {
        bindChatItem((ChatItem) data, createDayTime);
    }

    public TimeIntervalViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindChatItem(ChatItem chatItem, int createDayTime) {
        super.bindView(chatItem, createDayTime);
        // getTime is passed to Date(long), so it must be epoch milliseconds; a null message throws
        // here.
        String formatTime = formatTime(chatItem.getMessage().getTime());
        mTimeView.setText(formatTime);
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default time zone. Today shows hours and
     * minutes only, this year adds month and day, and older times add the year too.
     */
    private String formatTime(long time) {
        SimpleDateFormat df;
        if (TimeUtils.isToday(time)) {
            df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        } else if (TimeUtils.isThisYear(time)) {
            df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);
        } else {
            df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
        }
        Date d1 = new Date(time);
        return df.format(d1);
    }
}
