/*
 * On a successful share, a logged-in user with ShareSwitch enabled goes through ShareUtils.verify,
 * and ShareSuccessCallback records the share only after verification succeeds; otherwise a toast
 * is shown and the share is recorded at once. A failed share does nothing.
 */
package com.velreren.video.child.card.model;

import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.passport.PassportUtils;
import app.util6.ResourceUtils;
import com.velreren.video.child.utils.ShareSwitch;
import com.velreren.video.child.utils.ShareUtils;

import org.teldetix.video.cartoon.view.ClubBottomShareDialog;

class ShareListener implements ClubBottomShareDialog.ShareSucceedListener {

    final UgcClubEntity entity;
    ShareListener(ClubMineWorkItemViewHolderPad holder, UgcClubEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onShareSucceed(int platform) {
        if(PassportUtils.isLogin() && ShareSwitch.instance.isEnabled()) {
            ShareUtils.verify(hashCode(), new ShareSuccessCallback(this));
        } else {
            ShareUtils.showToast(ResourceUtils.getString(2131823499));
            ShareUtils.recordShare(hashCode(), entity.getWorkType(), entity.getId());
        }
    }

    @Override
    public void onShareFailed() {

    }

}
