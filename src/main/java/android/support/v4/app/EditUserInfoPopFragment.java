/*
 * A full-screen dialog fragment that lets the user create or edit a child profile: nickname,
 * gender, birth year and month, and avatar. onCreate clones the ChildData passed in the arguments
 * into a working copy. The views are filled from the original, and every edit (typing, gender,
 * date, cropped avatar) is written into the copy and raises isUserDataChanged. An avatar arrives
 * through onActivityResult: a captured or picked image is copied and cropped, and the crop output
 * path is kept in mAvatarPath. Saving checks the network, a once-a-day local limit and each field,
 * uploads a new avatar if there is one, then hands the copy to the listeners and closes the
 * dialog.
 */
package android.support.v4.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.upload.R;
import prefs.SpUtils;
import app.globals.AppContext;
import com.velreren.video.child.dialog.DateCallback;
import com.velreren.video.child.dialog.DateDialogFragement;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.UsercontrolDataNew.ChildData;
import com.velreren.video.child.passport.PassportCallbackImpl;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.IUserStateChangeListener;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.DateUtils;
import app.util6.MediaPickerUtils;
import app.util6.NetworkUtils2;
import logging.Logger;
import app.util6.ImageUploader;
import app.util6.ResourceUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.PortraitEditDialog;
import com.velreren.video.child.view.UploadLoadingDialog;

import passport.util.ExceptionLogger;
import passport.util.PassportLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import cartoon.score.ScoreTaskRequests;
import org.teldetix.video.cartoon.score.model.SignData;
import score.SignDataParser;

/**
 * Also serves as the DateCallback for the birthday picker it opens, so the chosen date comes back
 * through onConfirm.
 */
public final class EditUserInfoPopFragment extends DialogFragment implements View.OnClickListener,
        DateCallback {
    private static final String TAG = EditUserInfoPopFragment.class.getSimpleName();
    private RadioGroup mGenderGroup;
    private TextView tv_status;
    /**
     * True only when a ChildData was passed in the arguments; upDateUserDataAndDismiss then
     * reports 0 to the change listener, and 1 otherwise.
     */
    private boolean isEditInfo;
    /**
     * Profile as received, used to fill the views in initView; cleared in onDestroy.
     */
    private ChildData mUserData;
    /**
     * Working copy cloned from mUserData in onCreate; all edits land here, and this object is what
     * UserInfoChangeListener receives on save.
     */
    private ChildData mChangeUserData;
    private TextView mEnterInside;
    private TextView mEditTitleText;
    private EditText mBabyName;
    private TextView mWrongTips;
    private TextView mLoginText;
    private TextView mBirthday;
    /**
     * Read from the arguments in onCreate; it selects both the inflated layout and a fixed root
     * height in initView.
     */
    private boolean isPortrait;
    private LinearLayout editRoot;
    private ImageView close;
    private DateDialogFragement mDateDialogFragement;
    private FrescoImageView mPortraitImg;
    private PortraitEditDialog mEditPortraitGenderDialog;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Modify mode, read from the arguments: the save button and title texts change, the birthday
     * shows a red hint that must be replaced before validation passes, and FamilyModifyListener
     * fires on save.
     */
    private boolean isModify = false;
    /**
     * 是否显示关闭按钮
     */
    private boolean isShowCloseBtn = true;
    /**
     * Tracks whether the portrait edit menu is open, so that showEditMenu can toggle it.
     */
    private boolean isPopShow;
    private UserInfoChangeListener mUserInfoChagedListener;
    /**
     * Set by any edit (nickname, gender, birthday, finished crop). When it is false on save, the
     * change listener is not called. The close button clears it.
     */
    private boolean isUserDataChanged = false;
    private FamilyModifyListener mFamilyModifyListener;
    /**
     * Permission request codes matched in onRequestPermissionsResult, where each grant leads to a
     * request for the other permission until both are held.
     */
    public static final int CAMERA_REQUEST_CODE = 6;
    public static final int STORAGE_REQUEST_CODE = 7;
    /**
     * Argument keys read in onCreate: modify flag, child id used when no data is passed, portrait
     * flag and the serialized ChildData.
     */
    public static final String _MSG_MODIFY = "_msg_modify";
    public static final String _MSG_ID = "_msg_id";
    public static final String _MSG_PORTRAIT = "_msg_portrait";
    public static final String _MSG_DATA = "_msg_data";
    /**
     * Page id put into every statistics record sent from this dialog.
     */
    private String mRpage;
    /**
     * Path of the crop output, set by startCrop in onActivityResult or getPicFromGalleryHigh. When
     * it is non-null on save, the image is uploaded before the profile is handed on.
     */
    public String mAvatarPath;
    /**
     * Created lazily in uploadPic and reused on later saves.
     */
    private UploadLoadingDialog mUploadLoadingDialog;

    /**
     * Only afterTextChanged acts. It compares against the copy's nickname, which isInfoValid
     * updates only on a successful save, so the flag stays set even if the text is typed back to
     * the original.
     */
    private final TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 昵称与原值不同时标记为已修改
                    if (!TextUtils.equals(mChangeUserData.nickname, s.toString())) {
                        isUserDataChanged = true;
                    }
                }
            };
    /**
     * Makes the name field read-only and ellipsized when it loses focus, and editable without
     * ellipsis when it gains focus. A long name can therefore be typed in full but is shown cut
     * with an ellipsis.
     */
    private final OnFocusChangeListener focusChangeListenre =
            new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (mBabyName.getText().length() > 0) {
                        } else {
                            mBabyName.setText("");
                        }
                        dismissSoftInput();
                        // A null key listener stops typing until focus returns, when a
                        // TextKeyListener with no capitalization and no auto-text is put back.
                        mBabyName.setKeyListener(null);
                        mBabyName.setEllipsize(TruncateAt.END);
                    } else {
                        mBabyName.setEllipsize(null);
                        mBabyName.setKeyListener(
                                new TextKeyListener(
                                        TextKeyListener.Capitalize.NONE, false));
                    }
                }
            };

    /**
     * Removes this fragment with a plain commit; the tag argument is not used, and nothing happens
     * once the fragment has no activity. An exception from the commit, such as one thrown after
     * state is saved, is printed and swallowed.
     */
    public void dismiss(FragmentManager fragmentManager, String tag) {
        if (getActivity() != null) {
            FragmentTransaction btn = fragmentManager.beginTransaction();
            try {
                btn.remove(this);
                btn.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        Logger.d(TAG, "show() called with: manager = [" + manager + "], tag = [" + tag + "]");
        // Showing an instance that is already added does nothing, so repeated calls neither stack
        // the dialog nor repeat the block-show event.
        if (isAdded()) {
            return;
        }

        BabelStatics b = new BabelStatics();
        b.setPageId(mRpage);
        b.setSource(com.velreren.video.child.pingback.PingbackSource.get());
        PingbackSender.sendBlockShow(b, "dhw_babypop");

        final Fragment prev = manager.findFragmentByTag(tag);
        final FragmentTransaction ft = manager.beginTransaction();
        try {
            // Another fragment under the same tag is removed in its own transaction, committed
            // allowing state loss, before this one is added with a normal commit.
            if (null != prev) {
                manager.beginTransaction().remove(prev).commitAllowingStateLoss();
            }
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRpage(String rpage) {
        this.mRpage = rpage;
    }

    public void setmFamilyModifyListener(FamilyModifyListener familyModifyListener) {
        this.mFamilyModifyListener = familyModifyListener;
    }

    /**
     * Called by the date picker. Example: "2018-05-20" is displayed as "2018-05" and stored as
     * "2018-05-1", so the stored day is always 1. A date equal to the stored birthday is ignored
     * and leaves the changed flag alone.
     */
    @Override
    public void onConfirm(String date) {
        if (date == null || mChangeUserData == null) {
            return; // 生日出错
        }
        if (date.equals(mChangeUserData.birthday)) {
            return;
        }
        String birthday = getChildBirthYearAndMonth(date);
        mBirthday.setText(birthday);
        // Replaces the red colour set in modify mode, so that a picked date looks like a normal
        // value.
        if (getContext() != null)
            mBirthday.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        birthday = new StringBuilder(birthday).append("-1").toString();
        mChangeUserData.birthday = birthday;
        isUserDataChanged = true;
    }

    /**
     * Drops everything from the last hyphen on, so "2018-05-20" becomes "2018-05". A value without
     * a hyphen, an empty value or null comes back unchanged.
     */
    private String getChildBirthYearAndMonth(String date) {
        if (!StringUtils.isEmpty(date)) {
            if (date.contains("-")) {
                date = date.substring(0, date.lastIndexOf('-'));
            }
        }
        return date;
    }

    /**
     * Both profile fields are set only when arguments are present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        if (getArguments() != null) {
            Serializable s = getArguments().getSerializable(EditUserInfoPopFragment._MSG_DATA);
            isModify = getArguments().getBoolean(EditUserInfoPopFragment._MSG_MODIFY);
            isPortrait = getArguments().getBoolean(EditUserInfoPopFragment._MSG_PORTRAIT, false);
            if (s != null) {
                mUserData = (ChildData) s;
                isEditInfo = true;
            }
            // 信息为空时新建, 保证弹窗能正常显示
            if (null == mUserData) {
                mUserData = new ChildData();
                mUserData.childId = getArguments().getInt(EditUserInfoPopFragment._MSG_ID);
            }
            // Cloning lets edits be thrown away by closing, without touching the object the caller
            // passed in.
            mChangeUserData = mUserData.clone();
        }
    }

    /**
     * The dialog is full screen with no title and a translucent background colour, and the
     * keyboard stays hidden when it opens.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.color_50333333)));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes only this dialog when the close button is allowed, and otherwise
                // finishes the host activity. In both cases the key is consumed, so the default
                // dialog cancel does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowCloseBtn) {
                        dismissAllowingStateLoss();
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The portrait layout gets a fixed root height in initView, while the other layout wraps
        // its content.
        if (isPortrait) {
            view = inflater.inflate(R.layout.fragment_edit_user_info_portrait, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_edit_user_info, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * Sizes and places the card and close button, binds the views, fills them from mUserData and
     * attaches the listeners; it runs once for each created view, from onViewCreated.
     */
    private void initView(View view) {
        editRoot = (LinearLayout) view.findViewById(R.id.edit_root);
        LayoutParams editRootParam = (LayoutParams) editRoot.getLayoutParams();
        close = (ImageView) view.findViewById(R.id.btn_close);
        // measure(0, 0) uses unspecified specs, so the close icon reports its natural size before
        // layout; the margins below depend on it.
        close.measure(0, 0);
        if (isPortrait) {
            editRootParam.height = AppContext
                    .getAppContext()
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_293dp);
        } else {
            editRootParam.height = LayoutParams.WRAP_CONTENT;
        }
        editRootParam.width = LayoutParams.WRAP_CONTENT;
        int baseMargin =
                AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        // The card is inset by half the icon, so the icon sits across its top-right corner.
        // Example: a 60 by 60 px icon with baseMargin 60 gives the card rightMargin 30 and
        // topMargin 90, and the icon rightMargin -30 + 20 = -10 and topMargin 80.
        editRootParam.rightMargin = close.getMeasuredWidth() >> 1;
        editRootParam.topMargin = baseMargin + (close.getMeasuredHeight() >> 1);
        editRoot.setLayoutParams(editRootParam);
        LayoutParams closeParam = (LayoutParams) close.getLayoutParams();
        closeParam.rightMargin = -(close.getMeasuredWidth() >> 1) + 20;
        closeParam.topMargin = baseMargin + 20;
        close.setLayoutParams(closeParam);
        close.setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
        TextView headerText0 = (TextView) view.findViewById(R.id.tv_header_text_0);
        mEnterInside = (TextView) view.findViewById(R.id.tv_enter_inside);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        mEditTitleText = (TextView) view.findViewById(R.id.tv_edit_title_text);
        mBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        mWrongTips = (TextView) view.findViewById(R.id.wrong_tips);
        mBabyName = (EditText) view.findViewById(R.id.et_baby_name);
        mGenderGroup = (RadioGroup) view.findViewById(R.id.rg_gender);
        mLoginText = (TextView) view.findViewById(R.id.tv_login);
        mPortraitImg = (FrescoImageView) view.findViewById(R.id.iv_portrait);
        headerText0.setOnClickListener(this);
        mEnterInside.setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        close.setOnClickListener(this);
        mLoginText.setOnClickListener(this);
        // The stored icon path and public flag set the starting portrait; later gender changes
        // only swap a placeholder.
        setPicToView(mUserData.icon, mUserData.gender, mUserData.isIconPublic());
        // Only on API level 23 is the movement method removed from the name field.
        if (Build.VERSION.SDK_INT == 23) {
            mBabyName.setMovementMethod(null);
        }
        mBabyName.setTextIsSelectable(false);
        mBabyName.setText(mUserData.nickname);
        // Gender 2 checks the girl button and 1 the boy button; any other value leaves both
        // unchecked, which isInfoValid rejects.
        if (mUserData.gender == 2) {
            mGenderGroup.check(R.id.rb_girl);
        }
        if (mUserData.gender == 1) {
            mGenderGroup.check(R.id.rb_boy);
        }
        // The login link shows only to logged-out users; onResume and the passport listener close
        // the dialog once a login happens.
        mLoginText.setVisibility(PassportUtils.isLogin() ? View.GONE : View.VISIBLE);
        mGenderGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        setGenderView(checkedId);
                    }
                });
        // The avatar edit entry is hidden when MediaPickerUtils.canEditAvatar() returns false.
        if (!MediaPickerUtils.canEditAvatar()) {
            headerText0.setVisibility(View.GONE);
        }

        // Added after the setText above, so filling in the stored nickname does not count as an
        // edit.
        mBabyName.addTextChangedListener(textWatcher);

        mBabyName.setOnFocusChangeListener(focusChangeListenre);

        // In modify mode the stored year and month are followed by the need-modify hint in red.
        // isInfoValid refuses to save while that hint text remains, so a new date must be picked
        // through onConfirm.
        if (isModify) {
            mEnterInside.setText(getString(R.string.gala_modify_save));
            mEditTitleText.setText(getString(R.string.modify_title_text));
            mBirthday.setText(
                    StringUtils.getOrDefault(getChildBirthYearAndMonth(mUserData.birthday), "")
                            + getString(R.string.need_modify_hint));
            mBirthday.setTextColor(getResources().getColor(R.color.red));
        } else {
            mEnterInside.setText(getString(R.string.enter_inside));
            mEditTitleText.setText(getString(R.string.edit_title_text));
            mBirthday.setText(getChildBirthYearAndMonth(mUserData.birthday));
            mBirthday.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
        // Registered under a fixed key and removed in onDestroyView; a login while the dialog is
        // open closes it.
        PassportCallbackImpl.getInstance().registerListener("EditChildInfo", new IUserStateChangeListener() {
            @Override
            public void login() {
                dismissAllowingStateLoss();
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
     * On return from the login screen: if the user is now logged in while the login link was still
     * showing, the dialog closes, and the link is then hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PassportUtils.isLogin()) {
            if (mLoginText.getVisibility() == View.VISIBLE) {
                dismiss();
            }
            if (mLoginText != null) {
                mLoginText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The external listener runs after the base dismissal handling, for every way the dialog
     * closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Sends a click event, then opens login with a statistics record naming this page, block and
     * seat.
     */
    private void doLogin() {
        StatisticsUtils.sendEvent(20, null, "dhw_home", null, "dhw_baby_login");

        FragmentActivity activity = getActivity();
        BabelStatics s = new BabelStatics();
        s.setPageId(mRpage);
        s.setBlockId("dhw_babypop");
        s.setRseat("dhw_baby_login");
        PassportUtils.launchLogin(activity, s);
    }

    /**
     * Checks in order and stops at the first failure, showing its message: empty trimmed name,
     * empty birthday, modify hint still present, no gender, name reported taken by isNicknameTaken
     * for the copy's childId, then a negative result from StringUtils.getlenWidthChinese. Only
     * when all checks pass does it write the trimmed name into the copy. If there is neither a
     * cropped avatar nor an existing icon, it also sets the icon to the string "storage/null".
     */
    private boolean isInfoValid() {
        String babyName = mBabyName.getText().toString().trim();
        if (TextUtils.isEmpty(babyName)) {
            showTips(getString(R.string.name_hint));
            return false;
        }
        if (mBirthday != null) {
            if (TextUtils.isEmpty(mBirthday.getText().toString().trim())) {
                mBirthday.setHint(R.string.wrong_birthday_format);
                showTips(getString(R.string.wrong_birthday_format));
                return false;
            } else if (isModify
                    && mBirthday.getText().toString().contains(getString(R.string.need_modify_hint))) {
                showTips(getString(R.string.wrong_birthday_format));
                return false;
            }
        }
        if (mGenderGroup.getCheckedRadioButtonId() == -1) {
            showTips(getString(R.string.gender_hint));
            return false;
        }
        if (com.velreren.video.child.data.UserControlDataOperator.getInstance()
                .isNicknameTaken(babyName, mChangeUserData.childId)) {
            showTips(getString(R.string.double_name_hint));
            return false;
        }
        if (StringUtils.getlenWidthChinese(babyName) < 0) {
            showTips(getString(R.string.wrong_name_format));
            return false;
        }
        mChangeUserData.nickname = babyName;
        if (StringUtils.isEmpty(mAvatarPath) && TextUtils.isEmpty(mChangeUserData.icon)) {
            mChangeUserData.icon = "storage/null";
        }

        return true;
    }

    /**
     * Maps the checked button to 1 for boy or 2 for girl, refreshes the placeholder portrait for
     * that gender and marks the data changed.
     */
    private void setGenderView(int checkedId) {
        if (checkedId == R.id.rb_boy) {
            mChangeUserData.gender = 1;
        } else if (checkedId == R.id.rb_girl) {
            mChangeUserData.gender = 2;
        }
        setPicToView(null, mChangeUserData.gender, true);
        isUserDataChanged = true;
    }

    /**
     * Shows a portrait from an http(s) URL, a local file or a gender placeholder, and keeps the
     * shown source in the view's tag. Placeholders get an empty tag. The last branch fills a
     * placeholder only while the tag is empty and no avatar has been cropped, so a gender change
     * does not replace a tagged portrait or a cropped avatar.
     */
    public void setPicToView(String portraitPath, int gender, boolean isPublic) {
        if (!TextUtils.isEmpty(portraitPath) && mPortraitImg != null) {
            // The status label is shown only for icons that are not public.
            if (isPublic) {
                tv_status.setVisibility(View.GONE);
            } else {
                tv_status.setVisibility(View.VISIBLE);
            }
            if (portraitPath.contains("http://") || portraitPath.contains("https://")) {
                // Because "female" contains "male", the male test alone already matches both. Such
                // URLs on the fixed portrait host are replaced by the local placeholder for the
                // gender, with 2 giving the female one.
                if ((portraitPath.contains("female") || portraitPath.contains("male"))
                        && portraitPath.contains("www.portrait-images.example/")) {
                    String str = "";
                    mPortraitImg.setImageUrlWithPlaceholder(str, gender != 2 ? R.drawable.home_portrait :
                            R.drawable.home_portrait_female);
                    mPortraitImg.setTag(str);
                } else {
                    mPortraitImg.setRoundingParams2(mPortraitImg.getRoundingParams2().setRoundAsCircle(true));
                    mPortraitImg.setImageUrl(portraitPath);
                    mPortraitImg.setTag(portraitPath);
                }
            } else {
                File file = new File(portraitPath);
                if (file.exists()) {
                    // The cache entry for the file URI is evicted first, so a file rewritten at
                    // the same path shows its new content.
                    ImageLoader.evictFromCachesByUrl(Uri.fromFile(file).toString());
                    mPortraitImg.setRoundingParams2(mPortraitImg.getRoundingParams2().setRoundAsCircle(true));
                    mPortraitImg.setImageFilePath(portraitPath);
                    mPortraitImg.setTag(portraitPath);
                } else {
                    // A missing local file falls back to the placeholder through the null-path
                    // branch.
                    setPicToView(null, gender, isPublic);
                }
            }
        } else if (TextUtils.isEmpty((CharSequence) mPortraitImg.getTag()) && StringUtils.isEmpty(mAvatarPath)) {
            String str = "";
            mPortraitImg.setImageUrlWithPlaceholder(str, gender != 2 ? R.drawable.home_portrait :
                    R.drawable.home_portrait_female);
            mPortraitImg.setTag(str);
        }
    }


    /**
     * Notifies the change listener only when something was edited and a listener is set, and runs
     * the score check first. The second argument is 1 when no profile was passed in and 0 when one
     * was. The family listener runs in modify mode whether or not anything changed, and the dialog
     * closes in every case.
     */
    private void upDateUserDataAndDismiss() {
        if (isUserDataChanged && mUserInfoChagedListener != null) {
            checkAddScore();
            mUserInfoChagedListener.onUserInfoChanged(mChangeUserData, !isEditInfo ? 1 : 0);
        }
        if (mFamilyModifyListener != null && isModify) {
            mFamilyModifyListener.onFamilyModify();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Only when the current user data reports no child yet does it call completeTask with this
     * fragment's hashCode and fixed task strings. A non-200 code goes to the empty onFail, and a
     * null result or zero score is ignored. Otherwise the score is added and shown in a formatted
     * toast.
     */
    private void checkAddScore() {
        if (!com.velreren.video.child.data.UserControlDataOperator.getInstance().getUserData().isHasChild()) {
            ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "age_infor", 0, new HttpCallback<SignData>() {
                @Override
                public void onSuccess(int code, SignData signData) {
                    if (code != 200) {
                        onFail(code, signData);
                        return;
                    }
                    if (signData == null || signData.getScore() == 0) {
                        return;
                    }
                    int score = signData.getScore();
                    cartoon.score.ScoreManager.getInstance().addScore(score);
                    ToastUtils.show(String.format(ResourceUtils.getString(R.string.add_score), score));
                }

                @Override
                public void onFail(int code, Object obj) {
                }
            }, new SignDataParser());
        }
    }

    /**
     * Runs on the serial background executor. It decodes the cropped image at mAvatarPath, writes
     * it back to the same path as JPEG at quality 100 and recycles the bitmap, then shows the file
     * on the UI thread. The uri is only tested for null. The activity is read once at the start,
     * and nothing runs if the fragment has already left it.
     */
    private void onClipAvatarSuccess(final Uri uri) {
        if (uri != null) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Bitmap myBitmap = MediaPickerUtils.decodeBitmap(activity, mAvatarPath);
                        if (null != myBitmap) {
                            saveBitmap(mAvatarPath, myBitmap);
                            recycle(myBitmap);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPortraitImg.setRoundingParams2(mPortraitImg.getRoundingParams2().setRoundAsCircle(true));
                                mPortraitImg.setImageFilePath(mAvatarPath);
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Only RESULT_OK results are handled. imageUri is built from mAvatarPath before the switch, so
     * it points at whatever file the previous step left there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult");
        if (getActivity() == null) {
            return;
        }
        final Uri imageUri = MediaPickerUtils.getFileUri(getActivity(), mAvatarPath);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 裁剪图片
                case 2192:
                    // For this code, the file at mAvatarPath has its orientation fixed and is sent
                    // to a 750 by 750, 1:1 crop; mAvatarPath then becomes the crop output path.
                    MediaPickerUtils.fixImageOrientation(mAvatarPath);
                    mAvatarPath = MediaPickerUtils.startCrop(getActivity(), imageUri, 750, 750, 1, 1);
                    break;
                // For this code the Intent carries a picked content Uri, which
                // getPicFromGalleryHigh copies and sends to crop.
                case 2193:
                    getPicFromGalleryHigh(data);
                    break;
                case 2194: // 头像裁剪成功
                    // A finished crop counts as an edit, although nothing is uploaded until save.
                    isUserDataChanged = true;
                    onClipAvatarSuccess(imageUri);
                    break;
                default:
            }
        }
    }

    /**
     * Each grant checks the other permission: if that one is still missing it is requested next,
     * and otherwise the edit menu opens. A denial or an empty result ends the flow with no
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] result) {
        super.onRequestPermissionsResult(requestCode, permission, result);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                } else {
                    showEditMenu();
                }
            }
        } else if (requestCode == STORAGE_REQUEST_CODE) {
            if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                } else {
                    showEditMenu();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_text_0:
                StatisticsUtils.sendEvent(0, null, null, null, "dhw_baby_img");
                BabelStatics b = new BabelStatics();
                b.setPageId(mRpage);
                b.setBlockId("dhw_babypop");
                b.setRseat("dhw_baby_img");
                PingbackSender.sendClick(b);
                showEditMenu();
                break;
            case R.id.tv_enter_inside:
                // Saving runs a network check, then the local once-a-day limit, then the
                // statistics event, then validation. A failure at any step leaves the dialog open.
                if (NetworkUtils2.isNetworkUnavailable()) {
                    ToastUtils.show("网络断掉了，请检查网络~");
                    return;
                }
                if (checkUpdateIntervalFromLocal()) {
                    return;
                }
                StatisticsUtils.sendEvent(0, null, "dhw_home", null, "dhw_baby_save");
                BabelStatics s = new BabelStatics();
                s.setPageId(mRpage);
                s.setBlockId("dhw_babypop");
                s.setRseat("dhw_baby_save");
                PingbackSender.sendClick(s);
                if (isInfoValid()) {
                    // With a cropped avatar, the copy's icon is set to the local path and the
                    // upload runs first. uploadPic swaps in the returned URL and then finishes the
                    // same way as the else branch.
                    if (mAvatarPath != null) {
                        mChangeUserData.icon = mAvatarPath;
                        uploadPic(mChangeUserData);
                    } else {
                        upDateUserDataAndDismiss();
                    }
                }
                break;
            case R.id.tv_birthday:
                // Clearing focus fires the focus listener, which hides the keyboard and locks the
                // name field before the picker opens.
                mBabyName.clearFocus();
                final FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                mDateDialogFragement = DateDialogFragement.newInstance("请输入日期");

                ft2.add(mDateDialogFragement,
                        DateDialogFragement.class.getCanonicalName());
                ft2.show(mDateDialogFragement);
                // The listener is set before commit, so it is in place before the picker can
                // deliver onConfirm.
                mDateDialogFragement.setListener(this);
                try {
                    ft2.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_close:
                StatisticsUtils.sendEvent(20, null, "dhw_home", null, "dhw_baby_close");
                BabelStatics _b = new BabelStatics();
                _b.setPageId(mRpage);
                _b.setBlockId("dhw_babypop");
                _b.setRseat("dhw_baby_close");
                PingbackSender.sendClick(_b);
                // Clearing the flag marks the edits as discarded; closing this way never calls the
                // change listener.
                isUserDataChanged = false;
                dismissAllowingStateLoss();
                break;
            case R.id.tv_login:
                doLogin();
                break;
            default:
        }
    }

    /**
     * Drops the references to the profile, the change listener and both child dialogs before the
     * base teardown.
     */
    @Override
    public void onDestroy() {
        mUserInfoChagedListener = null;
        mUserData = null;
        mDateDialogFragement = null;
        mEditPortraitGenderDialog = null;
        super.onDestroy();
    }

    /**
     * Pairs with the registration in initView, so each view lifetime registers and removes the
     * login listener once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PassportCallbackImpl.getInstance().unRegisterListener("EditChildInfo");
    }

    /**
     * The keyboard is hidden only if the input method manager reports itself active.
     */
    private void dismissSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mBabyName.getApplicationWindowToken(), 0);
        }
    }

    /**
     * One tip view is shared, so each new message replaces the previous one.
     */
    private void showTips(String tips) {
        mWrongTips.setVisibility(View.VISIBLE);
        mWrongTips.setText(tips);
    }

    /**
     * Acts as a toggle. A second call while the menu is showing closes it; otherwise a new
     * PortraitEditDialog is built with this fragment and a statistics record, anchored to the
     * portrait.
     */
    private void showEditMenu() {
        // 菜单已显示时再次点击则关闭
        if (isPopShow && mEditPortraitGenderDialog != null && mEditPortraitGenderDialog.isShowing()) {
            mEditPortraitGenderDialog.dismiss();
            mEditPortraitGenderDialog = null;
            isPopShow = false;
            return;
        }
        FragmentActivity activity = getActivity();
        BabelStatics s = new BabelStatics();
        s.setPageId(mRpage);
        mEditPortraitGenderDialog = new PortraitEditDialog(activity, false, this, s);
        mEditPortraitGenderDialog.setAnchorView(mPortraitImg);
        mEditPortraitGenderDialog.show();
        isPopShow = true;
    }

    /**
     * Copies the picked image through a read-only file descriptor into a temp file from
     * obtainImageSavePath with "EditPersonalTemp", then starts a 750 by 750, 1:1 crop on it and
     * keeps the crop output path in mAvatarPath. A missing Intent, Uri or activity returns at
     * once. File, security and state errors are logged and leave mAvatarPath as it was.
     */
    private void getPicFromGalleryHigh(Intent data) {
        if (null == data || null == data.getData()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        FileInputStream iStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = resolver.openFileDescriptor(data.getData(), "r");
            if (parcelFileDescriptor != null) {
                iStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                // Save the file to temp folder
                String saveDir = MediaPickerUtils.obtainImageSavePath(getActivity(), "EditPersonalTemp");
                MediaPickerUtils.writeStreamToFile(saveDir, iStream);

                // crop the file
                final Uri saveUri = MediaPickerUtils.getFileUri(getActivity(), saveDir);
                mAvatarPath = MediaPickerUtils.startCrop(getActivity(), saveUri, 750, 750, 1, 1);
            }
        } catch (FileNotFoundException e) {
            ExceptionLogger.printStackTrace(e);
        } catch (SecurityException e) {
            ExceptionLogger.printStackTrace(e);
        } catch (IllegalStateException e) {
            ExceptionLogger.printStackTrace(e);
        } finally {
            // Both the descriptor and the stream wrapping it are closed, each in its own try, so a
            // failure on one does not skip the other.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e1) {
                    ExceptionLogger.printStackTrace(e1);
                }
            }
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e2) {
                    ExceptionLogger.printStackTrace(e2);
                }
            }
        }
    }

    public void setmUserInfoChagedListener(UserInfoChangeListener mUserInfoChagedListener) {
        this.mUserInfoChagedListener = mUserInfoChagedListener;
    }

    /**
     * Shows a loading dialog, created once and reused, while ImageUploader sends the copy. On
     * success, the local file named by childData.icon is deleted, with errors ignored. The icon
     * then becomes the returned URL, the loader closes and the normal update and dismissal runs.
     */
    private void uploadPic(final ChildData childData) {
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (mUploadLoadingDialog == null) {
            mUploadLoadingDialog = new UploadLoadingDialog(getActivity(), new BabelStatics());
        }
        if (!mUploadLoadingDialog.isShowing()) {
            mUploadLoadingDialog.show();
        }
        ImageUploader.uploadChildIcon(childData, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String iconUrl) {
                try {
                    File oldFile = new File(childData.icon);
                    oldFile.delete();
                } catch (Exception e) {
                }
                childData.icon = iconUrl;
                logging.DebugLog.log("family", "edit mChangeUserData = " + childData);
                if (mUploadLoadingDialog != null) {
                    mUploadLoadingDialog.dismiss();
                }
                upDateUserDataAndDismiss();
            }

            @Override
            public void onFail(int code, Object obj) {
            }
        });
    }

    /**
     * Returns true after a toast when the preference map "USER_INFO_UPDATE_TIME" holds, under the
     * user id, "_" and the copy's nickname, a time less than one day from now by
     * DateUtils.getDiffDays. Long.parseLong and Date(long) mean the stored value must be a
     * millisecond count kept as a string. The nickname used is the copy's current one, which
     * isInfoValid updates only after this check.
     */
    private boolean checkUpdateIntervalFromLocal() {
        Map<String, ?> maps = SpUtils.getMap(AppContext.getAppContext(), "USER_INFO_UPDATE_TIME");
        String userId = PassportUtils.getUserId() + "_" + mChangeUserData.nickname; // 用户id_用户名字
        if (maps != null && maps.containsKey(userId)
                && DateUtils.getDiffDays(new java.util.Date(), new java.util.Date(Long.parseLong((String) maps.get(userId)))) < 1) {
            ToastUtils.showWithContext(AppContext.getAppContext(),
                    AppContext.getAppContext().getString(R.string.add_app_mirror_failed));
            return true;
        }
        return false;
    }

    /**
     * Receives the edited copy; isEdit is 1 when the dialog started without a profile and 0 when
     * it started with one.
     */
    public interface UserInfoChangeListener {
        void onUserInfoChanged(ChildData userData, int isEdit);
    }


    /**
     * Called on each save in modify mode, just before the dialog closes.
     */
    public interface FamilyModifyListener {
        void onFamilyModify();
    }

    /**
     * 保存图片
     */
    public void saveBitmap(String path, Bitmap bitmap) {
        // Deletes any file at path and compresses the bitmap into memory as JPEG at quality 100,
        // then writes the bytes in one call. An IOException is logged, and the file stream is
        // closed whenever it was opened.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException ex) {
            PassportLog.log("PsdkFileUtils", ex.getMessage());
        } finally {
            if (fos != null) {
                silentlyCloseCloseable(fos);
            }
        }
    }

    /**
     * Sliently Close Closeable
     */
    public void silentlyCloseCloseable(Closeable closeable) {
        // Accepts null, and logs an IOException from close instead of throwing it.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionLogger.logExceptionWithTag("PsdkUtils", e);
            }
        }
    }

    /**
     * recycle bitmap with null checking
     */
    public void recycle(Bitmap bitmap) {
        // Recycles only a non-null bitmap that is not recycled yet, so repeat calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
