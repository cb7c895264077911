/*
 * Records the share of the listener's work, by work type and id, once ShareUtils verification
 * succeeds; a failed verification records nothing.
 */
package com.velreren.video.child.card.model;

import com.velreren.video.child.utils.ShareUtils;

class ShareSuccessCallback implements ShareUtils.Callback {

    final ShareListener listener;

    ShareSuccessCallback(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        ShareUtils.recordShare(
            hashCode(), listener.entity.getWorkType(),
            listener.entity.getId()
        );
    }

    @Override
    public void onFail() {

    }

}
