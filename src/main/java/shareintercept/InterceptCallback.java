package shareintercept;

import org.velreren.android.corejar.deliver.share.ShareBean;

/** Receives the bean to share once an interceptor is done with it. */
public interface InterceptCallback {
    void onResult(ShareBean data);
}
