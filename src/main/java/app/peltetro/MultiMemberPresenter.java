/*
 * Acts as an auth callback. Each auth result triggers a multi-member request, and the parsed data
 * goes to the view; a failed request passes null to the view. The constructor registers the
 * presenter with the view, so a null view throws a NullPointerException there.
 */
package app.peltetro;

import com.iqiyi.peltetro.model.MultiMemberData;

import app.peltetro.callback.AuthCallback;
import app.peltetro.callback.MultiMemberCallback;

import app.peltetro.pay.MultiMemberRequest;

import app.http3.ResponseListener;

public class MultiMemberPresenter implements AuthCallback {

    private MultiMemberCallback view;

    public MultiMemberPresenter(MultiMemberCallback view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onAuthResult(String result, String errDesc) {
        // Sends a new request on every auth result. The result and error description are passed
        // through unchanged.
        MultiMemberRequest.requestMultiMember(result, errDesc).setCallback(new ResponseListener<MultiMemberData>() {
            @Override
            public void onError(Exception e) {
                if (view != null) {
                    // Null stands for any request failure, so the view cannot tell a failure from
                    // an empty response.
                    view.onMultiMemberData(null);
                }
            }

            @Override
            public void onResponse(MultiMemberData response) {
                if (view != null) {
                    view.onMultiMemberData(response);
                }
            }
        });
    }
}
