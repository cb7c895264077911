/*
 * Base activity that inflates a subclass's layout and fetches a common resource string over HTTP.
 * A subclass calls loadCommonResource with a location type. On a non-empty response the string
 * goes to onResourceLoaded and then onResourceReady is called, while an empty or null response
 * ends silently in the empty onFail.
 */
package com.velreren.video.child.newcomer.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import org.velreren.child.tools.CartoonUrlParamTools;

public abstract class BaseComonResourceActivity extends BaseNewActivity {

    protected abstract int getLayoutId();

    protected abstract void onResourceReady();

    protected abstract void onResourceLoaded(final String p0);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        // Binding comes after setContentView so the view lookups find the inflated layout.
        ButterKnife.bind(this);
    }

    protected void loadCommonResource(final int locationType) {
        final HttpRequest request = new HttpRequest<>();
        final StringBuffer urlBuffer = new StringBuffer("http://kidsvideo.example/");
        urlBuffer.append("views_bus/3.0/cartoon/common_resource");
        CartoonUrlParamTools.appendCommonParams(urlBuffer);
        // For locationType 2, the URL ends with the common parameters followed by
        // &location_type=2.
        urlBuffer.append("&").append("location_type").append("=").append(locationType);
        request.setUrl(urlBuffer.toString());
        request.build();
        // The request is tagged with getRequestTag(), and the anonymous callback holds a reference
        // to this activity.
        HttpManager.getInstance().send(this.getRequestTag(), request, new HttpCallback() {
            public void handleResponse(final int key, final String data) {
                // TextUtils.isEmpty treats null and "" alike, so both go to onFail, which does
                // nothing here.
                if (TextUtils.isEmpty(data)) {
                    this.onFail(key, data);
                }
                else {
                    // onResourceLoaded runs before onResourceReady, so the data has been delivered
                    // by the time the ready call arrives.
                    BaseComonResourceActivity.this.onResourceLoaded(data);
                    BaseComonResourceActivity.this.onResourceReady();
                }
            }

            @Override
            public void onSuccess(final int key, final Object object) {
                // The cast requires the result to be a String or null; any other type throws
                // ClassCastException.
                this.handleResponse(key, (String)object);
            }

            @Override
            public void onFail(final int key, final Object object) {
            }
        }, new Object[0]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
