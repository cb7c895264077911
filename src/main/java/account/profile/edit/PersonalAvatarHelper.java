/*
 * Concrete avatar editor that reports the saved avatar path to the presenter after the background
 * save.
 */
package account.profile.edit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.passport.editinfo.EditInfoView;

import org.velreren.android.video.ui.account.base.PBActivity;

public class PersonalAvatarHelper extends AvatarEditorBase {

	public PersonalAvatarHelper(final PBActivity activity, Fragment fragment, EditInfoView presenter, Bundle savedInstanceState) {
		super(activity, fragment, presenter, savedInstanceState);
	}

	@Override
	protected void onAvatarUpdated() {
		// Runs on the background save thread.
		presenter.onUploadSuccess(avatarPath);
	}
}
