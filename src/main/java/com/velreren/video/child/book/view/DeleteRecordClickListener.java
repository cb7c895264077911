package com.velreren.video.child.book.view;

import android.content.DialogInterface;

import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.utils.EventBuilder;

import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

import app.globals.AppContext;
import app.util6.EventBusUtils;

/**
 * The confirm button of BookAudioManageActivity's delete dialog: asks the server to delete the
 * record (its voice_id) and, once it has, posts event 4142 with the record, on which the page
 * takes it out of its list.
 */
class DeleteRecordClickListener implements DialogInterface.OnClickListener {
    final BookAudioManageActivity activity;
    final EventBuilder<_B> event;

    DeleteRecordClickListener(BookAudioManageActivity activity, EventBuilder<_B> event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final _B item = event.getData();
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer url = new StringBuffer("http://kids-api.example/");
        url.append(BaseInfaceTask.DELETE_VOICE_RECORD);
        CartoonUrlParamTools.appendCommonParams(url, AppContext.getAppContext(), 3);
        url.append("&voice_id=").append(item.getStrOtherInfo("voice_id"));
        request.setUrl(url.toString());
        HttpManager.getInstance().sendRequest(activity.getRequestId(), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                EventBusUtils.post(new EventBuilder<_B>().setEventId(4142).setData(item));
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }
}
