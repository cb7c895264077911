/*
 * Decides on creation whether the account already holds at least one user entry: if so it opens
 * SecondPageActivity with page type 5 and waits for its result, otherwise it shows the
 * edit-user-info dialog fragment. The back press, the dialog's dismissInfoView callback and the
 * return from the second page all set the activity result from the same user-list check and then
 * finish. The caller therefore gets RESULT_OK only when a user entry exists at the moment this
 * activity closes.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.EditUserInfoPopFragment;
import android.support.v4.app.EditUserInfoPopFragment.UserInfoChangeListener;

import com.velreren.video.child.BaseActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.SecondPageActivity;
import com.velreren.video.child.account.AccountManager;
import com.velreren.video.child.listener.BackHomeListener;

public class UserInfoEditActivity extends BaseActivity implements BackHomeListener {

    private EditUserInfoPopFragment infoFragment;
    private UserInfoChangeListener changeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        if (hasUserInfo()) {
            launchSecondPage();
        } else {
            showEditUserInfoView();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment exists only when the dialog path was taken, so results from the second page
        // skip this forwarding.
        if (infoFragment != null) {
            infoFragment.onActivityResult(requestCode, resultCode, data);
        }
        // 6431 is the request code used in launchSecondPage, so this branch closes the activity
        // once the second page returns.
        if (requestCode == 6431) {
            updateResultCode();
            finish();
        }
    }

    private boolean hasUserInfo() {
        // Short-circuit order matters: each getUserData() call is checked for null before userList
        // is read, and an empty list counts as no user info.
        return AccountManager.getInstance().getUserData() != null && AccountManager.getInstance().getUserData().userList != null && AccountManager.getInstance().getUserData().userList.size() > 0;
    }

    private void launchSecondPage() {
        Intent intent = new Intent(this, SecondPageActivity.class);
        intent.putExtra("pagetype", 5);
        startActivityForResult(intent, 6431);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showEditUserInfoView() {
        // The fragment and its listener are built once and reused, so a repeated call shows the
        // same instance again.
        if (infoFragment == null) {
            infoFragment = new EditUserInfoPopFragment();
            changeListener = new UserInfoChangeHandler(this);
            infoFragment.setmUserInfoChagedListener(changeListener);
            infoFragment.setBackHomeListener(this);
        }
        Bundle args = new Bundle();
        args.putSerializable("_msg_data", null);
        args.putInt("_msg_id", 0);
        infoFragment.setArguments(args);

        // isDestroyed() exists only from API 17, so older versions skip the lifecycle check and
        // try to show directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !isDestroyed()) {
                // Flushes queued fragment transactions so an earlier show or dismiss is applied
                // before this show is queued.
                getSupportFragmentManager().executePendingTransactions();
                // show() throws IllegalStateException if the activity's state is already saved; it
                // is caught and logged so the activity does not crash.
                try {
                    infoFragment.show(getSupportFragmentManager(), "showEditUserInfoView");
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            getSupportFragmentManager().executePendingTransactions();
            try {
                infoFragment.show(getSupportFragmentManager(), "showEditUserInfoView");
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void notifyBack() {

    }

    @Override
    public void onBackPressed() {
        updateResultCode();
        finish();
    }

    private void updateResultCode() {
        // The result is recomputed when the activity closes, so a user added during this session
        // yields RESULT_OK.
        if (hasUserInfo()) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }


    @Override
    public void dismissInfoView(boolean isChanged) {
        updateResultCode();
        finish();
    }
}
