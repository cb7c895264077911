/*
 * Main-thread step that runs the avatar update with the arguments held by an AvatarUploadCallback.
 */
package passport;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

class AvatarUploadTask implements Runnable {
    final AvatarUploadCallback owner;

    AvatarUploadTask(AvatarUploadCallback aggregateCallback) {
        this.owner = aggregateCallback;
    }

    @Override
    public void run() {
        // The four values are passed unchanged.
        PassportExtraApi.updateAvatarIcon(owner.avatarLocalPath, owner.origImgUrl, owner.location, owner.callback);
    }
}
