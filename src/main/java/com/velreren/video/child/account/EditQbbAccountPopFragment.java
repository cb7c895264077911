/*
 * Shows a full-screen dialog for editing a child profile (nickname, description, gender, birthday,
 * avatar and background image) and hands the edited copy to a listener. onCreate clones the
 * ChildData passed in the arguments, initViews fills the views from the original and wires the
 * clicks, and each editor writes only into the clone. Image changes go through a picker, a crop
 * step and onActivityResult, which leave local file paths in newIconPath and newBackgroundPath.
 * submitEdit uploads those one after the other and swaps in the returned values, then saveAndClose
 * counts the edit, notifies the listener and finishes the host activity. A per-user daily counter
 * kept in PrefsStore blocks submitting once it reaches 3 on the same day.
 */
package com.velreren.video.child.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.dialog.LottieLoadingDialog;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import logging.Logger;
import com.velreren.video.child.elrenia.view.RectangleButton;
import com.velreren.video.child.view.VipHeadView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import account.ui2.AvatarPickerDialog;
import account.ui2.ByteLengthFilter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.debug2.DateSelectListener;

import app.mode.PrefsStore;

import app.globals.AppContext;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import org.teldetix.video.cartoon.score.model.SignData;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.MediaPickerUtils;
import app.ui.ClickThrottle;
import app.util6.FoldStateUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ResourceUtils;
import app.util6.ImageUploader;


import app.resources6.DrawableResourceIds;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import logging.Logger2;

import passport.util.ExceptionLogger;
import passport.util.PassportLog;

import score.SignProcessParser;

/**
 * Serves as its own click listener and as the date callback used by the birthday picker's listener
 * in onClick. The host must supply the child data in the arguments before creation, because
 * onCreate and initViews read it without a null fallback.
 */
public final class EditQbbAccountPopFragment extends DialogFragment implements View.OnClickListener, DateSelectListener {
    private FrescoImageView avatarView;
    private TextView titleText;
    private RectangleButton submitButton;
    private ImageView closeButton;
    private TextView birthdayText;
    private TextView genderText;
    private SelectionDialogFragment genderDialog;
    private YearMonthPickerDialog birthdayDialog;
    private EditText nicknameEdit;
    private EditText descriptionEdit;
    /**
     * Receives the edited copy on a successful save; when it is null, saveAndClose skips both the
     * score task and the notification.
     */
    private EditQbbAccountPopFragment.OnEditFinishedListener resultCallback;
    /**
     * Original data read from the arguments; used only to fill the views, and cleared in
     * onDestroy.
     */
    private UsercontrolDataNew.ChildData childData;
    /**
     * Working copy cloned from childData in onCreate; every editor and upload writes here, and
     * this object is what the listener receives.
     */
    private UsercontrolDataNew.ChildData editedChildData;
    /**
     * Sent as the rseat of every pingback; onViewCreated sets it, so show() reports whatever a
     * caller set before that.
     */
    private String pageName;
    private AvatarPickerDialog pickerDialog;
    /**
     * Remembers that showPicker last opened a picker, so the next call can close it instead of
     * stacking a second dialog.
     */
    private boolean pickerShowing;
    /**
     * Created lazily on the first submit that has an image to upload, then reused on later
     * submits.
     */
    private LottieLoadingDialog loadingDialog;
    /**
     * 1 while picking an avatar, 2 while picking a background; onActivityResult reads it through
     * isBackgroundPick to choose the path and crop settings.
     */
    private int imageSource;
    /**
     * Set in onCreate: true when the profile had no birthday at open, the only case in which
     * reportAgePoints may claim points.
     */
    private boolean birthdayEmpty;
    private FrescoImageView backgroundView;
    /**
     * Local paths of cropped images waiting for upload; null means no change, and submitEdit
     * branches on them.
     */
    public String newIconPath;
    public String newBackgroundPath;
    /**
     * Receives the dismiss forwarded by onDismiss when it is non-null.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public EditQbbAccountPopFragment() {
        // Defaults to the avatar flow, so results are treated as avatar results until a background
        // picker is opened.
        this.imageSource = 1;
        this.birthdayEmpty = false;
    }

    /**
     * Drops the day from a dash-separated date for display: "2018-05-17" becomes "2018-05", while
     * "2018-05" or an empty string come back unchanged because they split into fewer than three
     * parts. Expects a non-null string.
     */
    private String trimBirthdayToMonth(String birthday) {
        String result = birthday;
        String[] parts = birthday.split("-");
        if (parts.length > 2) {
            result = parts[0] + "-" + parts[1];
        }

        return result;
    }

    /**
     * Claims the age-information score task only when the birthday was empty at open and has been
     * filled during this edit. A response code other than 200 is passed to onFail, which ignores
     * it. A 200 response with a nonzero score adds that score to ScoreManager and shows it in a
     * toast; a zero or missing score shows nothing.
     */
    private void reportAgePoints() {
        if (this.birthdayEmpty && !TextHelper.isNullString(this.editedChildData.birthday)) {
            ScoreTaskRequests.INSTANCE.completeTask(this.hashCode(), "point_0", "age_infor", 0, new ResponseCallback<SignData>() {
                @Override
                public void onSuccess(int code, SignData data) {
                    if (code != 200) {
                        this.onFail(code, data);
                    } else {
                        if (data != null && data.getScore() != 0) {
                            int score = data.getScore();
                            ScoreManager.getInstance().addScore(score);
                            ToastUtils.showShortText(String.format(ResourceUtils.getString(R.string.score_added_format), new Object[]{score}));
                        }

                    }
                }

                @Override
                public void onFail(int code, Object error) {
                }
            }, new SignProcessParser());
        }

    }

    // A user may edit the profile at most 3 times per day
    private boolean isEditLimitReached() {
        String userId = PassportHelper.getUserId();
        // No logged-in user counts as the limit being reached, so the submit is blocked silently,
        // without a toast.
        if (TextUtils.isEmpty(userId)) {
            return true;
        } else {
            // The date key is formatted exactly as in saveEditRecord, so the two methods compare
            // equal strings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String today = sdf.format(new Date());
            Map<String, EditQbbAccountPopFragment.DailyEditRecord> records = this.getEditRecords();
            EditQbbAccountPopFragment.DailyEditRecord record = records.get(userId);
            // Only a record dated today counts; a record from an earlier day means a fresh day.
            // Example: {today, 3} shows the toast and blocks, while {today, 2} or {yesterday, 5}
            // allow the edit.
            if (record != null && today.equals(record.date)) {
                if (record.count >= 3) {
                    ToastUtils.showShortText("每天最多编辑3次");
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Counts one successful edit for the current user and writes the whole map back as JSON under
     * the key getEditRecords reads. Example: {today, 2} becomes {today, 3}, and a record from an
     * earlier day is replaced by {today, 1}. Without a user id nothing is stored.
     */
    private void saveEditRecord() {
        String userId = PassportHelper.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String today = sdf.format(new Date());
            Map<String, EditQbbAccountPopFragment.DailyEditRecord> records = this.getEditRecords();
            EditQbbAccountPopFragment.DailyEditRecord existing = records.get(userId);
            EditQbbAccountPopFragment.DailyEditRecord record;
            if (existing != null && today.equals(existing.date)) {
                record = existing;
                // The loaded record is changed in place and then put back, so the map written
                // below holds the new count.
                ++existing.count;
            } else {
                record = new EditQbbAccountPopFragment.DailyEditRecord(today, 1);
            }

            records.put(userId, record);
            EditQbbAccountPopFragment.EditRecordStore store = new EditQbbAccountPopFragment.EditRecordStore(records);
            PrefsStore.putObjectJson(AppContext.getContext(), "qbb_user_account_edit", store);
        }
    }

    /**
     * Returns the stored map keyed by user id, or a new empty map when nothing is stored or the
     * stored map is null; saveEditRecord modifies the returned map and persists it.
     */
    private Map<String, EditQbbAccountPopFragment.DailyEditRecord> getEditRecords() {
        EditQbbAccountPopFragment.EditRecordStore store = PrefsStore.getObject(AppContext.getContext(), "qbb_user_account_edit", EditQbbAccountPopFragment.EditRecordStore.class);
        return store != null && store.records != null ? store.records : new HashMap<>();
    }

    /**
     * Copies the picked image from its content URI into a temporary file, then starts a square
     * crop (750 by 750, aspect 1:1). The path startCrop returns becomes newIconPath, where the
     * crop output is later read. Missing intent data or a detached fragment does nothing, and
     * after a caught exception newIconPath keeps its previous value.
     */
    private void handleAvatarPick(Intent data) {
        if (data != null && data.getData() != null && this.getActivity() != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            FileInputStream inputStream = null;

            try {
                ContentResolver contentResolver = this.getActivity().getContentResolver();
                parcelFileDescriptor = contentResolver.openFileDescriptor(data.getData(), "r");
                if (parcelFileDescriptor != null) {
                    inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    String tempPath = MediaPickerUtils.obtainImageSavePath(this.getActivity(), "EditPersonalTemp");
                    MediaPickerUtils.writeStreamToFile(tempPath, inputStream);
                    Uri tempUri = MediaPickerUtils.getFileUri(this.getActivity(), tempPath);
                    this.newIconPath = MediaPickerUtils.startCrop(this.getActivity(), tempUri, 750, 750, 1, 1);
                }
            } catch (FileNotFoundException e) {
                ExceptionLogger.log(e);
            } catch (SecurityException e) {
                ExceptionLogger.log(e);
            } catch (IllegalStateException e) {
                ExceptionLogger.log(e);
            } finally {
                // The descriptor and the stream that wraps it are each closed here, whether or not
                // the copy succeeded, and a close failure is only logged.
                try {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }

            }
        }

    }

    /**
     * Same copy-then-crop sequence as handleAvatarPick, but with its own temporary file name, zero
     * width and height and a 4:3 aspect, storing the returned path in newBackgroundPath.
     */
    private void handleBackgroundPick(Intent data) {
        if (data != null && data.getData() != null && this.getActivity() != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            FileInputStream inputStream = null;

            try {
                ContentResolver contentResolver = this.getActivity().getContentResolver();
                parcelFileDescriptor = contentResolver.openFileDescriptor(data.getData(), "r");
                if (parcelFileDescriptor != null) {
                    inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    String tempPath = MediaPickerUtils.obtainImageSavePath(this.getActivity(), "EditPersonalBgTemp");
                    MediaPickerUtils.writeStreamToFile(tempPath, inputStream);
                    Uri tempUri = MediaPickerUtils.getFileUri(this.getActivity(), tempPath);
                    this.newBackgroundPath = MediaPickerUtils.startCrop(this.getActivity(), tempUri, 0, 0, 4, 3);
                }
            } catch (FileNotFoundException e) {
                ExceptionLogger.log(e);
            } catch (SecurityException e) {
                ExceptionLogger.log(e);
            } catch (IllegalStateException e) {
                ExceptionLogger.log(e);
            } finally {
                try {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }

            }

        }
    }

    /**
     * Binds every view, fills it from childData and wires the listeners, so childData must already
     * be set by onCreate. The background views are null-checked because findViewById returns null
     * when the inflated layout has no such id.
     */
    private void initViews(View root) {
        View avatarEdit = root.findViewById(R.id.img_edit_avatar);
        int closeBtnId = R.id.img_close;
        this.closeButton = (ImageView) root.findViewById(closeBtnId);
        this.submitButton = root.findViewById(R.id.btn_submit);
        this.titleText = root.findViewById(R.id.txt_title);
        this.birthdayText = root.findViewById(R.id.txv_birthday);
        this.genderText = root.findViewById(R.id.txv_gender);
        this.nicknameEdit = root.findViewById(R.id.edt_nickname);
        FrescoImageView backgroundImage = root.findViewById(R.id.img_background);
        // The placeholder follows the same screen-size check as the layout chosen in onCreateView.
        int bgPlaceholder = DeviceUtils2.isLargeScreen() ? R.drawable.default_background_large : R.drawable.default_background;
        View backgroundEdit = root.findViewById(R.id.img_edit_background);
        if (backgroundImage != null) {
            this.backgroundView = backgroundImage;
            backgroundImage.setOnClickListener(this);
            boolean hasBg = !TextUtils.isEmpty(this.childData.background);
            ViewGroup.LayoutParams bgLayoutParams = backgroundImage.getLayoutParams();
            int[] avatarSize = this.getAvatarSize();
            int bgWidth = avatarSize[0];
            // Without a custom background, large screens use a fixed aspect ratio
            int bgHeight = hasBg ? avatarSize[1] : (DeviceUtils2.isLargeScreen() ? (int)((float)bgWidth / 3.9536679F) : avatarSize[1]);
            if (bgLayoutParams != null) {
                bgLayoutParams.width = bgWidth;
                bgLayoutParams.height = bgHeight;
                backgroundImage.setLayoutParams(bgLayoutParams);
            }

            if (hasBg) {
                backgroundImage.setImageUrlWithPlaceholder(this.childData.background, bgPlaceholder);
            } else {
                backgroundImage.loadImageResource(bgPlaceholder);
            }
        }

        if (backgroundEdit != null) {
            // The background edit icon has its own listener, so this click reports
            // change_background and opens the picker with source 2 without going through onClick.
            backgroundEdit.setOnClickListener((clicked) -> {
                PingbackHelper.sendEventWithRandom(
                        new BabelStatics()
                                .setRseat(this.pageName)
                                .setPageId("edit")
                                .setBlockId("change_background")
                );

                this.showBackgroundPicker();
            });
        }

        // Both fields use ByteLengthFilter with a byte limit and the message also used as the hint
        // text: 16 for the nickname and 120 for the description.
        this.nicknameEdit.setFilters(new InputFilter[]{new ByteLengthFilter(16, true, "请输入1-8个汉字或1-16个字母、数字")});
        this.descriptionEdit = root.findViewById(R.id.edt_description);
        this.descriptionEdit.setFilters(new InputFilter[]{new ByteLengthFilter(120, false, "请输入1-60个汉字或1-120个字母、数字")});
        this.descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enforces the three-line limit after the edit: the toast says at most 3 lines,
                // then the character just before the cursor is removed and the cursor moves back
                // one. Example: a newline typed at position 40 that creates a fourth line deletes
                // the character at 39 and puts the cursor at 39. Nothing is removed when the
                // cursor is at 0.
                if (EditQbbAccountPopFragment.this.descriptionEdit.getLineCount() > 3) {
                    ToastUtils.showShortText("最多输入3行");
                    int cursorPos = EditQbbAccountPopFragment.this.descriptionEdit.getSelectionStart();
                    if (cursorPos > 0) {
                        editable.delete(cursorPos - 1, cursorPos);
                        int newCursorPos = Math.min(cursorPos - 1, editable.length());
                        EditQbbAccountPopFragment.this.descriptionEdit.setSelection(newCursorPos);
                    }
                }

            }
        });
        // Only gaining focus is reported; losing it sends nothing.
        this.descriptionEdit.setOnFocusChangeListener((focusedView, hasFocus) -> {
            if (hasFocus) {
                PingbackHelper.sendEventWithRandom(
                        new BabelStatics()
                                .setRseat(this.pageName)
                                .setPageId("edit")
                                .setBlockId("introduction")
                );
            }
        });
        // The avatar image lives inside the VipHeadView. The head view and the edit icon both
        // route to onClick, which opens the avatar picker.
        this.avatarView = ((VipHeadView) root.findViewById(R.id.vip_head)).getAvatar();
        root.findViewById(R.id.vip_head).setOnClickListener(this);
        avatarEdit.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.birthdayText.setOnClickListener(this);
        this.genderText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // On large screens the title sits to the right of the close button and is centred
        // vertically.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
            titleParams.addRule(RelativeLayout.RIGHT_OF, closeBtnId);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.titleText.setLayoutParams(titleParams);
        }

        // Gender 1 shows the male label and 2 the female label; any other value keeps the layout's
        // default text.
        int gender = this.childData.gender;
        if (gender == 1 || gender == 2) {
            this.genderText.setText(gender == 1 ? "男" : "女");
        }

        // description must not be null here; an empty one keeps the layout's hint.
        if (!this.childData.description.isEmpty()) {
            this.descriptionEdit.setText(this.childData.description);
        }

        // A first gender dialog is prepared here, and onClick builds a new one when this instance
        // is already added. The selection is written only to editedChildData.
        this.genderDialog = SelectionDialogFragment.Companion.create((selected) -> {
            this.editedChildData.gender = selected;
            this.genderText.setText(selected == 1 ? "男" : "女");
            return null;
        });
        this.avatarView.setImageUrl(this.childData.icon);
        // The movement method is removed only on API level 23.
        if (Build.VERSION.SDK_INT == 23) {
            this.nicknameEdit.setMovementMethod(null);
        }

        this.nicknameEdit.setTextIsSelectable(false);
        this.nicknameEdit.setText(this.childData.nickname);
        this.titleText.setText("编辑资料");
        if (!MediaPickerUtils.canEditAvatar()) {
            // This hides the avatar edit icon, but tapping the head view still opens the picker.
            avatarEdit.setVisibility(View.GONE);
        }

        this.nicknameEdit.setOnFocusChangeListener(this.nicknameFocusListener);
        // The full birthday stays in the data; the label shows only the year and month.
        this.birthdayText.setText(trimBirthdayToMonth(this.childData.birthday));
        // Registered under "EditChildInfo" and removed in onDestroyView with the same key. A login
        // while the editor is open finishes the host activity, and unsaved edits are dropped.
        LoginListenerRegistry.getInstance().registerListener("EditChildInfo", new LoginListener() {
            @Override
            public void login() {
                EditQbbAccountPopFragment.this.closeFragment();
            }

            @Override
            public void logout() {
            }

            @Override
            public void onLoginUserInfoChanged() {
            }
        });
    }

    /**
     * Hides the soft keyboard using the nickname field's window token; an attached activity is
     * needed.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.nicknameEdit.getApplicationWindowToken(), 0);
        }

    }

    /**
     * The nickname loses all whitespace, not only at its ends: " Tom Lee " becomes "TomLee". An
     * empty result shows the hint toast and stops the submit. The description is only trimmed at
     * its ends and may be empty. Values reach editedChildData only when the nickname passes.
     */
    private boolean validateAndCollectInput() {
        String nickname = this.nicknameEdit.getText().toString().replaceAll("\\s", "");
        if (TextHelper.isNullString(nickname)) {
            this.showToast("请输入1-8个汉字或1-16个字母、数字");
            return false;
        } else {
            this.editedChildData.nickname = nickname;
            String description = this.descriptionEdit.getText().toString().trim();
            this.editedChildData.description = description;
            return true;
        }
    }

    private void showBackgroundPicker() {
        this.showPicker(2);
    }

    private void showAvatarPicker() {
        this.showPicker(1);
    }

    // imageSource: 1 = avatar, 2 = background; a second call closes an open picker
    private void showPicker(int source) {
        // imageSource is set before the toggle check, so a call that only closes an open picker
        // still changes which kind of result onActivityResult expects. If pickerShowing is true
        // but the dialog is no longer showing, the code falls through and opens a fresh picker.
        this.imageSource = source;
        if (this.pickerShowing) {
            Dialog dialog = this.pickerDialog;
            if (dialog != null && dialog.isShowing()) {
                this.pickerDialog.dismiss();
                this.pickerDialog = null;
                this.pickerShowing = false;
                return;
            }
        }

        // A new picker is built on every open; it receives this fragment and has the avatar view
        // bound to it.
        this.pickerDialog = new AvatarPickerDialog(this.getActivity(), false, this, new BabelStatics().setRseat(this.pageName));
        this.pickerDialog.bindImage(this.avatarView);
        this.pickerDialog.show();
        this.pickerShowing = true;
    }

    /**
     * Waits 100 ms before asking for the keyboard, and asks only if the nickname field still has
     * focus then, so a quick move away skips it.
     */
    private void showKeyboardDelayed() {
        if (getActivity() != null && nicknameEdit != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
            if (imm != null) {
                nicknameEdit.postDelayed(() -> {
                    if (nicknameEdit.hasFocus()) {
                        imm.showSoftInput(nicknameEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
            }
        }
    }

    private void showToast(String msg) {
        ToastUtils.showShortText(msg);
    }

    /**
     * Uploads at most two images in a fixed order, icon first and background second, and calls
     * saveAndClose only after the last upload succeeds. With no new image the data is saved at
     * once. Any upload failure dismisses the loading dialog and shows a toast while the editor
     * stays open, so the user can submit again.
     */
    private void submitEdit() {
        boolean hasNewIcon = this.newIconPath != null;
        boolean hasNewBackground = this.newBackgroundPath != null;
        if (!hasNewIcon && !hasNewBackground) {
            this.saveAndClose();
        } else {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LottieLoadingDialog(this.getActivity(), new BabelStatics());
            }

            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }

            if (hasNewIcon) {
                // uploadChildIcon is given the whole working copy, with icon pointing at the local
                // file.
                this.editedChildData.icon = this.newIconPath;
                ImageUploader.uploadChildIcon(this.editedChildData, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String icon) {
                        // On success the local file is deleted, icon takes the value the server
                        // returned, and newIconPath is cleared. A retry after a later background
                        // failure therefore uploads only the background.
                        try {
                            (new File(EditQbbAccountPopFragment.this.editedChildData.icon)).delete();
                        } catch (Exception ignored) {
                        }

                        EditQbbAccountPopFragment.this.editedChildData.icon = icon;
                        EditQbbAccountPopFragment.this.newIconPath = null;
                        // hasNewBackground is the value captured when the submit began.
                        if (hasNewBackground) {
                            EditQbbAccountPopFragment.this.uploadBackground();
                        } else {
                            if (EditQbbAccountPopFragment.this.loadingDialog != null) {
                                EditQbbAccountPopFragment.this.loadingDialog.dismiss();
                            }

                            EditQbbAccountPopFragment.this.saveAndClose();
                        }

                    }

                    @Override
                    public void onFail(int code, Object error) {
                        if (EditQbbAccountPopFragment.this.loadingDialog != null) {
                            EditQbbAccountPopFragment.this.loadingDialog.dismiss();
                        }

                        ToastUtils.showShortText("头像上传失败，请重试");
                    }
                });
            } else {
                this.uploadBackground();
            }

        }
    }

    /**
     * An empty background path skips the upload and saves directly. Otherwise the path is sent
     * through uploadMemberIcon inside a temporary FamilyMember that carries only that path as its
     * icon. On success the local file is deleted and the returned value is stored as the
     * background.
     */
    private void uploadBackground() {
        if (TextUtils.isEmpty(this.newBackgroundPath)) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }

            this.saveAndClose();
        } else {
            FamilyMember tempMember = new FamilyMember();
            tempMember.setIcon(this.newBackgroundPath);
            ImageUploader.uploadMemberIcon(tempMember, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String background) {
                    try {
                        (new File(EditQbbAccountPopFragment.this.newBackgroundPath)).delete();
                    } catch (Exception ignored) {
                    }

                    EditQbbAccountPopFragment.this.editedChildData.background = background;
                    if (EditQbbAccountPopFragment.this.loadingDialog != null && EditQbbAccountPopFragment.this.loadingDialog.isShowing()) {
                        EditQbbAccountPopFragment.this.loadingDialog.dismiss();
                    }

                    EditQbbAccountPopFragment.this.saveAndClose();
                }

                @Override
                public void onFail(int code, Object error) {
                    if (EditQbbAccountPopFragment.this.loadingDialog != null && EditQbbAccountPopFragment.this.loadingDialog.isShowing()) {
                        EditQbbAccountPopFragment.this.loadingDialog.dismiss();
                    }

                    ToastUtils.showShortText("背景图上传失败，请重试");
                }
            });
        }
    }

    /**
     * The daily count is stored before the listener runs, and the activity is finished last,
     * whether or not a listener is set. The listener always receives status 0 from this path.
     */
    private void saveAndClose() {
        this.saveEditRecord();
        if (this.resultCallback != null) {
            this.reportAgePoints();
            this.resultCallback.onEditFinished(this.editedChildData, 0);
        }

        this.closeFragment();
    }

    /**
     * Finishes the host activity rather than dismissing only this dialog, so close, save, Back and
     * a login all leave the screen the same way.
     */
    private void closeFragment() {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }

    }

    /**
     * Returns {width, height} in pixels of the profile background from dimension resources, using
     * the folded pair when FoldStateUtils reports a folded device; initViews sizes the background
     * view from it.
     */
    public int[] getAvatarSize() {
        int[] sizes = new int[2];
        boolean isFolded = FoldStateUtils.isFolded(this.getContext());
        int width = this.getResources().getDimensionPixelSize(isFolded ? R.dimen.account_edit_bg_width_folded : R.dimen.account_edit_bg_width);
        int height = this.getResources().getDimensionPixelSize(isFolded ? R.dimen.account_edit_bg_height_folded : R.dimen.account_edit_bg_height);
        sizes[0] = width;
        sizes[1] = height;
        return sizes;
    }

    /**
     * True only while imageSource is 2, which showBackgroundPicker sets.
     */
    public boolean isBackgroundPick() {
        return this.imageSource == 2;
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Runs after the avatar crop result. The URI is only checked for null; the work itself reads
     * newIconPath. On the serial background executor the cropped file is decoded and saved again
     * as JPEG. Then, on the UI thread, the avatar view is switched to a circle and shown from that
     * file. If the fragment has lost its activity by then, nothing happens.
     */
    private void processCroppedAvatar(Uri croppedUri) {
        if (croppedUri != null) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = EditQbbAccountPopFragment.this.getActivity();
                    if (activity != null) {
                        Bitmap bitmap = MediaPickerUtils.decodeBitmap(activity, EditQbbAccountPopFragment.this.newIconPath);
                        if (bitmap != null) {
                            EditQbbAccountPopFragment.this.saveBitmapToFile(EditQbbAccountPopFragment.this.newIconPath, bitmap);
                            EditQbbAccountPopFragment.this.recycleBitmap(bitmap);
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EditQbbAccountPopFragment.this.avatarView.setRoundingParams2(EditQbbAccountPopFragment.this.avatarView.getRoundingParams2().setRoundAsCircle(true));
                                EditQbbAccountPopFragment.this.avatarView.setImageFilePath(EditQbbAccountPopFragment.this.newIconPath);
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Replaces the file at path with the bitmap compressed as JPEG at quality 100. The whole image
     * is compressed into memory first and then written in one call. An IOException is logged, and
     * the stream is closed either way.
     */
    public void saveBitmapToFile(String path, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            outputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
            outputStream.write(byteStream.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            PassportLog.log("PsdkFileUtils", e.getMessage());
        } finally {
            if (outputStream != null) {
                this.closeQuietly(outputStream);
            }

        }

    }

    /**
     * A null argument is ignored, and a failure to close is logged rather than thrown.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionLogger.logWithTag("PsdkUtils", e);
            }
        }

    }

    public void setPageName(String name) {
        this.pageName = name;
    }

    /**
     * Without a callback, a save still finishes the activity but claims no points and notifies no
     * one.
     */
    public void setResultCallback(EditQbbAccountPopFragment.OnEditFinishedListener callback) {
        this.resultCallback = callback;
    }

    /**
     * Stores the picked date trimmed and shows it shortened to year and month. It is ignored when
     * the date is null, or before onCreate has made the working copy. Example: "2019-03-01" is
     * stored as is and shown as "2019-03".
     */
    @Override
    public void onDateSelected(String date) {
        if (date != null && this.editedChildData != null) {
            this.editedChildData.birthday = date.trim();
            this.birthdayText.setText(this.trimBirthdayToMonth(date));
        }

    }

    /**
     * Handles only RESULT_OK (-1). myUri is built before the switch from the path of the current
     * image kind. Code 2192 deletes the file at the stored path and starts a fresh crop from myUri
     * with the settings of the current kind. Code 2193 copies the picked content through
     * handleAvatarPick or handleBackgroundPick. Code 2194 shows the crop output, resizing the
     * background view or processing the avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("EditQbbAccountPopFragment", "onActivityResult: code: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("EditQbbAccountPopFragment", "onActivityResult");
        if (this.getActivity() != null) {
            Uri myUri = MediaPickerUtils.getFileUri(this.getActivity(), isBackgroundPick() ? this.newBackgroundPath : this.newIconPath);
            if (resultCode == -1) {
                switch(requestCode) {
                    case 2192:
                        if (isBackgroundPick()) {
                            MediaPickerUtils.deleteFile(this.newBackgroundPath);
                            this.newBackgroundPath = MediaPickerUtils.startCrop(this.getActivity(), myUri, 0, 0, 4, 3);
                        } else {
                            MediaPickerUtils.deleteFile(this.newIconPath);
                            this.newIconPath = MediaPickerUtils.startCrop(this.getActivity(), myUri, 750, 750, 1, 1);
                        }
                        break;
                    case 2193:
                        if (isBackgroundPick()) {
                            this.handleBackgroundPick(data);
                        } else {
                            this.handleAvatarPick(data);
                        }

                        return;
                    case 2194:
                        if (isBackgroundPick()) {
                            if (this.backgroundView != null && !TextUtils.isEmpty(this.newBackgroundPath)) {
                                ViewGroup.LayoutParams layoutParams = this.backgroundView.getLayoutParams();
                                if (layoutParams != null) {
                                    // This reset always uses the unfolded dimension pair.
                                    int width = this.getResources().getDimensionPixelSize(R.dimen.account_edit_bg_width);
                                    int height = this.getResources().getDimensionPixelSize(R.dimen.account_edit_bg_height);
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    this.backgroundView.setLayoutParams(layoutParams);
                                }

                                this.backgroundView.setImageFilePath(this.newBackgroundPath);
                                return;
                            }
                        } else {
                            this.processCroppedAvatar(myUri);
                        }
                }
            }
        }

    }

    /**
     * Clicks are ignored whenever ClickThrottle.isFastClick(500) returns true. Submit runs its
     * checks in order: offline, daily limit, pingback, then validation, so offline or blocked
     * submits are not reported.
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isFastClick(500)) {
            int id = v.getId();
            Logger2.log("EditQbbAccountPopFragment", "onClick: view id = " + id + ", R.id.txv_gender = " + R.id.txv_gender);
            if (id == R.id.img_edit_avatar || id == R.id.vip_head) {
                PingbackHelper.sendEventWithRandom(
                        new BabelStatics()
                                .setRseat(this.pageName)
                                .setPageId("edit")
                                .setBlockId("change_picture")
                );
                this.showAvatarPicker();
            } else {
                if (id == R.id.txv_birthday) {
                    PingbackHelper.sendEventWithRandom(
                            new BabelStatics()
                                    .setRseat(this.pageName)
                                    .setPageId("edit")
                                    .setBlockId("birthday")
                    );
                    // Clearing focus runs nicknameFocusListener, which hides the keyboard before
                    // the picker appears.
                    this.nicknameEdit.clearFocus();
                    // A DialogFragment that is already added cannot be added again, so a new
                    // instance is built in that case as well as when none exists.
                    if (this.birthdayDialog == null || this.birthdayDialog.isAdded()) {
                        this.birthdayDialog = YearMonthPickerDialog.Companion.create();
                        this.birthdayDialog.setOnDateSelectedListener((formattedDate, year, month, day) -> {
                            Logger2.log("EditQbbAccountPopFragment", "formattedDate: " + formattedDate + ", year: " + year + ", mouth: " + month + ", day: " + day);
                            this.onDateSelected(formattedDate);
                        });
                    }

                    this.birthdayDialog.show(this.requireActivity().getSupportFragmentManager(), "BirthdayDialogFragment");
                } else if (id == R.id.btn_submit) {
                    if (NetworkUtils2.isOffline()) {
                        ToastUtils.showShortText("网络断掉了，请检查网络~");
                        return;
                    }

                    if (this.isEditLimitReached()) {
                        return;
                    }

                    PingbackHelper.sendEventWithRandom(
                            new BabelStatics()
                                    .setRseat(this.pageName)
                                    .setPageId("edit")
                                    .setBlockId("submit")
                    );

                    if (this.validateAndCollectInput()) {
                        this.submitEdit();
                    }
                } else if (id == R.id.txv_gender) {
                    Logger2.log("EditQbbAccountPopFragment", "Gender clicked, showing dialog");
                    PingbackHelper.sendEventWithRandom(
                            new BabelStatics()
                                    .setRseat(this.pageName)
                                    .setPageId("edit")
                                    .setBlockId("gender")
                    );
                    // Same rebuild rule as the birthday dialog, with the same selection handler as
                    // the one made in initViews.
                    if (this.genderDialog == null || this.genderDialog.isAdded()) {
                        this.genderDialog = SelectionDialogFragment.Companion.create((selected) -> {
                            this.editedChildData.gender = selected;
                            this.genderText.setText(selected == 1 ? "男" : "女");
                            return null;
                        });
                    }

                    this.genderDialog.show(this.requireActivity().getSupportFragmentManager(), "GenderDialogFragment");
                } else if (id == R.id.img_edit_background) {
                    this.showBackgroundPicker();
                } else if (id == R.id.img_close) {
                    this.closeFragment();
                }

            }
        }
    }

    /**
     * Requires arguments holding the child data under "_msg_data". The working copy is a clone, so
     * edits stay off the original until the listener receives the copy. birthdayEmpty is decided
     * here from the data at open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setShowsDialog(true);
        if (this.getArguments() != null) {
            Serializable serializable = this.getArguments().getSerializable("_msg_data");
            if (serializable != null) {
                this.childData = (UsercontrolDataNew.ChildData)serializable;
            }

            this.editedChildData = this.childData.clone();
            this.birthdayEmpty = TextHelper.isNullString(this.editedChildData.birthday);
        }

    }

    /**
     * Builds a full-screen dialog without a title that fills the window (-1 is MATCH_PARENT) on
     * the dialog_background colour.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.getDecorView().setSystemUiVisibility(5894);
            window.setBackgroundDrawable(new ColorDrawable(this.getActivity().getResources().getColor(R.color.dialog_background)));
            window.setLayout(-1, -1);
            window.setSoftInputMode(3);
        }

        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Back finishes the activity rather than only dismissing the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.closeFragment();
                return true;
            } else {
                return false;
            }
        });
        return dialog;
    }

    /**
     * Uses the large-screen layout when DeviceUtils2.isLargeScreen() is true; initViews repeats
     * the same check for the placeholder and title rules.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return !DeviceUtils2.isLargeScreen() ? LayoutInflater.from(this.requireActivity()).inflate(R.layout.fragment_edit_account, container, false) :
                 LayoutInflater.from(this.requireActivity()).inflate(R.layout.fragment_edit_account_large, container, false);
    }

    /**
     * Drops the references to the data and dialogs; the login listener was already removed in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        this.resultCallback = null;
        this.childData = null;
        this.genderDialog = null;
        this.birthdayDialog = null;
        this.pickerDialog = null;
        super.onDestroy();
    }

    /**
     * Unregisters the login listener added in initViews and dismisses a gender dialog that is
     * still attached, allowing state loss because this can run after state is saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginListenerRegistry.getInstance().unregisterListener("EditChildInfo");
        if (this.genderDialog != null && this.genderDialog.isAdded()) {
            this.genderDialog.dismissAllowingStateLoss();
        }

        this.genderDialog = null;
    }

    /**
     * Forwards the dismiss to dismissListener when one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }

    }

    /**
     * Chains two permission requests: code 6 is used here for CAMERA and 7 for
     * WRITE_EXTERNAL_STORAGE. Whichever grant arrives, the other permission is checked and
     * requested if missing, and once both are held the avatar picker opens. A denial or an empty
     * result ends the chain. Example: camera granted with storage missing requests storage with 7,
     * and granting that opens the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
                } else {
                    this.showAvatarPicker();
                }
            }
        } else if (requestCode == 7 && grantResults.length > 0 && grantResults[0] == 0) {
            if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.CAMERA") != 0) {
                this.requestPermissions(new String[]{"android.permission.CAMERA"}, 6);
            } else {
                this.showAvatarPicker();
            }
        }

    }


    /**
     * Sets the page name read by every pingback, then builds the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setPageName("dhw_account_edit");
        this.initViews(view);
    }

    /**
     * Adds this dialog only once; an instance that is already added just logs. Otherwise it sends
     * the dhw_babypop block pingback and removes any fragment under the same tag in a transaction
     * committed on its own, then adds this one with commitAllowingStateLoss. Exceptions from the
     * transactions are printed and swallowed, so a failed transaction leaves nothing shown and no
     * error reaches the caller.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        Logger.log("EditQbbAccountPopFragment", "show() called with: manager = [" + manager + "], tag = [" + tag + "]");
        if (this.isAdded()) {
            Logger.log("EditQbbAccountPopFragment", "isAdded");
        } else {
            PingbackHelper.sendBlock(new BabelStatics().setRseat(this.pageName).setChannel(PingbackSender.generateCe()), "dhw_babypop");
            Fragment existing = manager.findFragmentByTag(tag);
            Logger2.log("EditQbbAccountPopFragment", "fragment: " + existing);
            FragmentTransaction transaction = manager.beginTransaction();

            try {
                if (existing != null) {
                    transaction.remove(existing);
                    transaction.commit();
                    transaction = manager.beginTransaction();
                }

                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * operationStatus is 0 on the only call made here, from saveAndClose.
     */
    public interface OnEditFinishedListener {
        void onEditFinished(UsercontrolDataNew.ChildData editedData, int operationStatus);
    }

    /**
     * One user's edit count for one day; date uses the yyyy-MM-dd format of isEditLimitReached and
     * saveEditRecord.
     */
    static class DailyEditRecord {
        String date;
        int count;

        DailyEditRecord(String date, int count) {
            this.date = date;
            this.count = count;
        }
    }

    /**
     * The object stored as JSON under "qbb_user_account_edit", mapping each user id to a daily
     * record.
     */
    static class EditRecordStore {
        Map<String, DailyEditRecord> records;

        EditRecordStore(Map<String, DailyEditRecord> records) {
            this.records = records;
        }

        /**
         * Starts with an empty map rather than null.
         */
        EditRecordStore() {
            this.records = new HashMap<>();
        }
    }

    /**
     * On blur it hides the keyboard and ellipsizes long names. On focus it removes the ellipsis,
     * shows the cursor, reports a nickname pingback and asks for the keyboard after a delay. As a
     * field initializer it is assigned when the fragment is constructed, before initViews installs
     * it.
     */
    private final View.OnFocusChangeListener nicknameFocusListener = (v, hasFocus) -> {
        if (!hasFocus) {
            if (nicknameEdit.getText().length() <= 0) {
                nicknameEdit.setText("");
            }

            hideKeyboard();
            nicknameEdit.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            nicknameEdit.setEllipsize((TextUtils.TruncateAt) null);
            nicknameEdit.setCursorVisible(true);
            PingbackHelper.sendEventWithRandom(
                    new BabelStatics()
                            .setRseat(this.pageName)
                            .setPageId("edit")
                            .setBlockId("nickname")
            );

            showKeyboardDelayed();
        }
    };
}
