package com.velreren.video.child.book.view;

import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;

import org.velreren.basecore.card.model.Page;

import app.card.parser.ParserHolder;

/**
 * Answer to BookAudioManageActivity's record-list request: the answer text is parsed into a card
 * page whose cards the list shows; either way the loading state ends. A page that is gone by then
 * is left alone.
 */
class AudioManageRecordCallback implements HttpCallback<String> {
    final BookAudioManageActivity activity;
    final HttpRequest request;
    final int index;

    AudioManageRecordCallback(BookAudioManageActivity activity, HttpRequest request, int index) {
        this.activity = activity;
        this.request = request;
        this.index = index;
    }

    @Override
    public void onSuccess(int code, String result) {
        if (activity.isActivityGone(activity)) {
            return;
        }
        activity.showLoading(false);
        Page page = ParserHolder.getInstance().parsePage(result);
        activity.cards = page == null ? null : page.cards;
        activity.adapter.setDataInternal(activity.cards, false);
    }

    @Override
    public void onFail(int code, Object error) {
        if (!activity.isActivityGone(activity)) {
            activity.showLoading(false);
        }
    }
}
