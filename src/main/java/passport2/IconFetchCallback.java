/*
 * Receives the outcome of uploading a third-party avatar and hands the result, with the remembered
 * nickname, back to its owning ThirdPartyInfoCallback.
 */
package passport2;

import http3.Callback2;
import passport.util.PBUtils;

class IconFetchCallback implements Callback2<String> {
    final String nickname;
    final ThirdPartyInfoCallback owner;

    IconFetchCallback(ThirdPartyInfoCallback owner, String nickname) {
        this.owner = owner;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(String icon) {
        // A null or empty icon is treated like a failed upload: the profile is still delivered,
        // but with an empty icon.
        if (!PBUtils.isNullOrEmpty(icon)) {
            owner.deliverProfile(icon, nickname, owner.callback, owner.modifyUser);
        } else {
            owner.deliverProfile("", nickname, owner.callback, owner.modifyUser);
        }
    }

    @Override
    public void onFailed(Object obj) {
        owner.deliverProfile("", nickname, owner.callback, owner.modifyUser);
    }
}
