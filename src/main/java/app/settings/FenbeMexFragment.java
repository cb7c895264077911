/*
 * Parent lock page that chooses between a digital unlock (lock type 1) and an idiom unlock (lock
 * type 2), both held by FenbeMexManager. refreshUnlockViews copies the current type and login
 * state onto the two selector buttons, their entries and the change-password view. It runs on
 * resume, on a hidden-state change and after server callbacks. Tapping the digital entry requires
 * login: after a login the password is fetched from the server, and logged-in users get a
 * PasswordLockDialog that leads to PasswordSetFragment. Tapping the idiom entry shows a dialog
 * whose confirm deletes the stored password for a logged-in user and refreshes the views when that
 * succeeds.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.PasswordLockDialog;
import app.passport.LoginModuleCallback;
import app.pingback3.PingbackHelper;
import app.util6.DeviceUtils2;
import app.util6.ToastUtils;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import fenbemex.FenbeMexManager;

public class FenbeMexFragment extends BaseSettingsFragment {
    TextView titleView;
    LinearLayout lockModeContainer;
    Button digitalButton;
    LinearLayout digitalUnlockItem;
    LinearLayout idiomUnlockItem;
    Button idiomButton;
    FontTextView changePasswordView;

    /**
     * Only runs while attached to an activity. A non-null, non-empty password triggers a refresh;
     * an error or an empty result leaves the views unchanged.
     */
    private void fetchUnlockMode() {
        if (getActivity() != null) {
            FenbeMexManager.getInstance().fetchPasswordFromServer(new FenbeMexManager.PasswordCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(String password) {
                    if (password != null && !password.isEmpty()) {
                        refreshUnlockViews();
                    }
                }
            });
        }
    }

    /**
     * The dialog is created with an empty message. On confirm while logged out nothing happens and
     * the dialog stays open. On a delete error it closes and shows a toast. On success it
     * refreshes the views before closing.
     */
    private PasswordLockDialog createIdiomDialog() {
        PasswordLockDialog dialog = new PasswordLockDialog(getActivity(), getBabelStatics2(), "");
        dialog.setListener(new PasswordLockDialog.PasswordLockListener() {
            @Override
            public void onConfirm() {
                if (CartoonPassportUtils.isLoggedIn()) {
                    FenbeMexManager.getInstance().deletePassword(new FenbeMexManager.ResultCallback() {
                        @Override
                        public void onError() {
                            dialog.dismiss();
                            ToastUtils.showShortText("切换失败，请稍后再试");
                        }

                        @Override
                        public void onSuccess() {
                            refreshUnlockViews();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        return dialog;
    }

    /**
     * Does nothing until both buttons are bound in onViewCreated, so calls made before the view
     * exists are no-ops.
     */
    private void refreshUnlockViews() {
        if (digitalButton != null && idiomButton != null) {
            boolean loggedIn = CartoonPassportUtils.isLoggedIn();
            int hidden = View.GONE;
            // When logged in, the active type is selected and the other type's entry is made
            // non-clickable. Type 1 selects digital and blocks the idiom entry, and type 2 selects
            // idiom, blocks the digital entry and shows change-password. Any other type selects
            // neither button, leaves both entries clickable and hides change-password.
            if (loggedIn) {
                int lockType = FenbeMexManager.getInstance().getLockType();
                boolean isDigital = lockType == 1;
                boolean isIdiom = lockType == 2;
                digitalButton.setSelected(isDigital);
                idiomUnlockItem.setClickable(!isDigital);
                idiomButton.setSelected(isIdiom);
                this.digitalUnlockItem.setClickable(!isIdiom);
                changePasswordView.setVisibility(isIdiom ? View.VISIBLE : hidden);
                return;
            }
            // When logged out, digital is always shown as selected, only the digital entry stays
            // clickable, and change-password is hidden.
            digitalButton.setSelected(true);
            idiomUnlockItem.setClickable(false);
            idiomButton.setSelected(false);
            this.digitalUnlockItem.setClickable(true);
            changePasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is passed as the dialog's third argument. Confirm closes the dialog and opens the
     * page that createFragment builds for "SettingPasswordSetPage".
     */
    private void showPasswordDialog(String currentPassword) {
        if (getActivity() != null) {
            PasswordLockDialog dialog = new PasswordLockDialog(getActivity(), getBabelStatics2(), currentPassword);
            dialog.setListener(new PasswordLockDialog.PasswordLockListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    FenbeMexFragment.this.showFragment("SettingPasswordSetPage");
                }
            });
            dialog.show();
        }
    }

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_fragment_parent_lock_unlock_layout_2
                : R.layout.v_fragment_parent_lock_unlock_layout;
    }

    @Override
    public Fragment createFragment(String key) {
        // This key is used by showPasswordDialog; any other key returns null.
        if ("SettingPasswordSetPage".equals(key)) {
            return new PasswordSetFragment();
        }
        return null;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.admin_password_again_view:
                PingbackHelper.sendEventWithRandom(getBabelStatics2()
                        .setBlockId("parent_lock")
                        .setBlockId("digital_unlock")
                        .setRseat("change_password"));
                // The change-password entry reuses the digital-unlock dialog with a confirmation
                // text before the new password page opens.
                showPasswordDialog("确定更改数字密码吗");
                break;
            case R.id.parent_lock_unlock_layout:
                PingbackHelper.sendEventWithRandom(getBabelStatics2()
                        .setPageId("parent_lock")
                        .setBlockId("digital_unlock")
                        .setRseat("digital_unlock"));
                // After a successful login the unlock mode is fetched from the server instead of
                // opening the dialog, so the user must tap again.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLoginWithCallback(getActivity(),
                            PingbackHelper.cloneWithPage(getBabelStatics2().setPageId("parent_lock"), "login"),
                            new LoginModuleCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    fetchUnlockMode();
                                }
                            });
                    break;
                } else {
                    showPasswordDialog("");
                    break;
                }
            case R.id.parent_lock_unlock_layout_2:
                PingbackHelper.sendEventWithRandom(getBabelStatics2()
                        .setBlockId("parent_lock")
                        .setBlockId("idioms_unlock")
                        .setRseat("idioms_unlock"));
                // No login check happens here; the dialog's confirm checks login before deleting
                // the password.
                createIdiomDialog().show();
                break;
            case R.id.title_back:
                PingbackHelper.sendEventWithRandom(getBabelStatics2().setBlockId("parent_lock").setBlockId("back").setRseat("back"));
                onBackClicked(view);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes whenever the fragment is shown or hidden, so the views reflect changes made on
        // the password page.
        refreshUnlockViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnlockViews();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleView = v.findViewById(R.id.title_text);
        lockModeContainer = v.findViewById(R.id.parent_lock_modes);
        digitalButton = v.findViewById(R.id.parent_lock_digital_button);
        digitalUnlockItem = v.findViewById(R.id.parent_lock_unlock_layout);
        idiomUnlockItem = v.findViewById(R.id.parent_lock_unlock_layout_2);
        idiomButton = v.findViewById(R.id.parent_lock_unlock_selector_2);
        changePasswordView = v.findViewById(R.id.admin_password_again_view);
        // These entries are bound without null checks, so both layout variants must contain them.
        idiomUnlockItem.setOnClickListener(this::onClick);
        digitalUnlockItem.setOnClickListener(this::onClick);
        changePasswordView.setOnClickListener(this::onClick);
        View backButton = v.findViewById(R.id.title_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onClick);
        }
        titleView.setText(getString(R.string.p_y_child_lock));
        // Exposure pingback for the parent lock page is sent once per view creation.
        PingbackHelper.sendExposureEvent(getBabelStatics2().setPageId("parent_lock"));
    }
}
