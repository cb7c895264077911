/*
 * Collects a child's avatar, birthday and gender on one screen, storing choices in preferences and
 * in a UsercontrolData.ChildData that goes to AccountManager on confirm. The avatar button runs
 * camera and storage permission checks, then toggles an AvatarPickerDialog given the photo file
 * created in onCreateView; its results return through onActivityResult. The birthday arrives from
 * a DateDialogFragement via onConfirm, gender via onCheckedChanged. Confirm validates and, on
 * success, scales out the avatar and passes a BackHomeListener host to the animation listener; the
 * camera icon does the same without validating or updating the account.
 */
package com.velreren.video.child.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.account.AccountManager;
import com.velreren.video.child.callback.BackHomeListener;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.dialog.DateDialogFragement;
import com.velreren.video.child.dialog.DateSelectListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolData;
import utils.DeviceUtils;
import logging.Logger;
import com.velreren.video.child.utils.MediaUtils;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.view.AvatarPickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.QYVideoLib;

public class UserInfoFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DateSelectListener {
    private static final String TAG = UserInfoFragment.class.getSimpleName();
    private AvatarPickerDialog photoDialog;
    private FrescoImageView avatarView;
    private TextView errorView;
    private EditText nameInput;
    TextView birthdayView;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    /**
     * Target file for the picked avatar, created anew on every onCreateView and passed to each new
     * AvatarPickerDialog; its path becomes childData.avatarPath after a crop result.
     */
    File photoFile;
    private RadioGroup genderGroup;
    private TextView confirmButton;


    int pickerYear;
    int pickerMonth;
    int pickerDay;
    LinearLayout avatarContainer;
    ImageView cameraIcon;

    /**
     * Set when toggleAvatarDialog opens the picker and cleared when it closes it; it is combined
     * with isShowing, so a dialog closed some other way is reopened rather than dismissed.
     */
    boolean dialogShowing;
    String birthday;

    private DateDialogFragement dateDialog;

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);
    private final TextWatcher nameWatcher = new InputTextWatcher(this);

    /**
     * Filled by onCheckedChanged, onConfirm and the crop result; onClick hands it to
     * AccountManager after a successful confirm.
     */
    UsercontrolData.ChildData childData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The photo file is built before inflation, so each new view gets a new timestamped file
        // name.
        photoFile = createPhotoFile();
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // childData is replaced each time the view is created, so values gathered on an earlier
        // view are dropped.
        childData = new UsercontrolData.ChildData();
        view.setOnTouchListener(new ViewTouchListener(this));
    }

    private void initViews(View view) {
        avatarContainer = (LinearLayout) view.findViewById(R.id.avatar_container);
        RelativeLayout.LayoutParams containerLayoutParams= (RelativeLayout.LayoutParams) avatarContainer.getLayoutParams();

        cameraIcon = (ImageView) view.findViewById(R.id.camera_icon);
        // measure(0,0) passes an unspecified spec of size zero, so the icon reports its natural
        // size before layout; the margins below depend on those measured values.
        cameraIcon.measure(0,0);

        containerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        containerLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Half the icon's size is reserved beside the avatar and the icon is pulled back by half
        // its width less 20 px: for a 60 px wide icon the container gets rightMargin 30 and the
        // icon rightMargin -30 + 20 = -10, so the icon overlaps the avatar container.
        containerLayoutParams.rightMargin = cameraIcon.getMeasuredWidth() >> 1;
        containerLayoutParams.topMargin = cameraIcon.getMeasuredHeight() >> 1;
        avatarContainer.setLayoutParams(containerLayoutParams);


        RelativeLayout.LayoutParams cameraLayoutParams = (RelativeLayout.LayoutParams) cameraIcon.getLayoutParams();
        cameraLayoutParams.rightMargin = -(cameraIcon.getMeasuredWidth() >> 1) + 20;
        cameraLayoutParams.topMargin = 20;

        cameraIcon.setLayoutParams(cameraLayoutParams);




        avatarView = (FrescoImageView) view.findViewById(R.id.avatar_view);
        TextView avatarButton = (TextView) view.findViewById(R.id.avatar_button);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);

        birthdayView = (TextView) view.findViewById(R.id.birthday_view);


        errorView = (TextView) view.findViewById(R.id.error_view);
        nameInput = (EditText) view.findViewById(R.id.name_input);
        maleRadio = (RadioButton) view.findViewById(R.id.male_input);
        femaleRadio = (RadioButton) view.findViewById(R.id.female_input);
        genderGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        genderGroup.setOnCheckedChangeListener(this);



        avatarButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);

        // The avatar button is removed when DeviceUtils.isSupported() returns false, so the
        // permission path in onClick is reachable only when it returns true.
        if(!DeviceUtils.isSupported()) avatarButton.setVisibility(View.GONE);

        nameInput.addTextChangedListener(nameWatcher);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes pair with permissions: 6 asks for CAMERA and 7 for WRITE_EXTERNAL_STORAGE.
        // After either grant the other permission is checked and, if still missing, requested, so
        // the two results chain until both are held and the picker toggles.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int readStoragePermissionCheck = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                } else toggleAvatarDialog();
            } else {
                // A denial is not handled inline; it is handed to a runnable posted 300 ms later
                // on the fragment's view.
                getView().postDelayed(new PermissionDeniedRetry(this), 300);
            }
        } else if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int cameraPermissionCheck = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA);
                if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 6);
                } else toggleAvatarDialog();
            } else {
                getView().postDelayed(new CameraDeniedRetry(this), 300);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_button:
                // Below API 23 permissions are granted at install, so the picker toggles straight
                // away; from M on, CAMERA is checked first and storage second, the same order
                // onRequestPermissionsResult continues in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermissionCheck = ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.CAMERA);
                    if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 6);
                    } else {
                        int readStoragePermissionCheck = ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                        } else toggleAvatarDialog();
                    }
                }else{
                    toggleAvatarDialog();
                }
                break;
            case R.id.birthday_view:
                nameInput.clearFocus();
                // The date dialog is added as a fragment tagged with its class name and reports
                // the chosen date through onConfirm, since this fragment is registered as its
                // listener before the commit.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                dateDialog = DateDialogFragement.newInstance("请输入日期");
                transaction.add(dateDialog, DateDialogFragement.class.getCanonicalName());
                transaction.show(dateDialog);
                dateDialog.setOnConfirmListener(this);
                transaction.commit();
                break;
            case R.id.confirm_button:
                // On a valid form the birthday, if set, is passed through MediaUtils, the
                // first-time flag is cleared, the avatar animates out when the host implements
                // BackHomeListener, and childData goes to AccountManager whether or not the host
                // does.
                if (validateAndSave()) {
                    if (!TextUtils.isEmpty(birthday)) {
                        MediaUtils.apply(QYVideoLib.s_globalContext, MediaUtils.resolve(QYVideoLib.s_globalContext, birthday));
                    }

                    PreferenceUtils.save(getActivity().getApplicationContext(), "FOR_THE_FIRST_TIME", false);
                    if (getActivity() instanceof BackHomeListener) {
                        animateOutAndNext((BackHomeListener) getActivity(), true);
                    }
                    AccountManager.getInstance().updateChildData(childData);
                }
                break;
            case R.id.camera_icon:
                // The camera icon skips validation: it animates out with isComplete false and
                // records the current time in milliseconds under SHOW_TIME, without updating the
                // account.
                if (getActivity() instanceof BackHomeListener) {
                    animateOutAndNext((BackHomeListener) getActivity(), false);
                    PreferenceUtils.save(getActivity().getApplicationContext(), "SHOW_TIME", System.currentTimeMillis());

                }
                break;
        }

    }


    private void toggleAvatarDialog() {
        // Opens a new picker unless one is known to be showing, in which case it is dismissed and
        // dropped; each open builds a fresh dialog tied to the current photoFile and avatarView.
        if (dialogShowing && photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
            dialogShowing = false;
        } else {
            photoDialog = new AvatarPickerDialog(getActivity(), false);
            photoDialog.setPhotoFile(photoFile);
            photoDialog.setAvatarView(avatarView);
            photoDialog.show();
            dialogShowing = true;
        }
    }

    private void animateOutAndNext(final BackHomeListener backHomeListener, final boolean isComplete) {

        // Clears the first-time flag on both exit paths, including the camera icon, which does not
        // save it in onClick.
        PreferenceUtils.save(getActivity().getApplicationContext(), "FOR_THE_FIRST_TIME", false);

        if (avatarContainer != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out);
            avatarContainer.startAnimation(animation);
            // The animation listener receives the host listener and isComplete; when
            // avatarContainer is null no animation runs and neither value is used here.
            animation.setAnimationListener(new AvatarAnimationListener(this, backHomeListener, isComplete));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult");
        // Only RESULT_OK results are acted on: 2192 starts a crop with a null Uri, 2193 crops the
        // Uri returned in data, and 2194 passes data to handleCropResult; all are ignored when
        // photoDialog is null, for example after toggleAvatarDialog closed it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2192:
                    if (photoDialog != null)
                        photoDialog.startCrop((Uri)null);
                    break;
                case 2193:
                    if (data != null) {
                        if (photoDialog != null)
                            photoDialog.startCrop(data.getData());
                    }
                    break;
                case 2194:
                    if (data != null) {
                        if (photoDialog != null) {
                            photoDialog.handleCropResult(data);
                            // The avatar path recorded is photoFile's, the file given to the
                            // dialog via setPhotoFile, not anything read from the result intent.
                            childData.avatarPath = photoFile.getAbsolutePath();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A blank birthday stops validation at once with only the birthday message shown; otherwise
     * the trimmed date is saved as baby_birthday and gender is checked, saving 1 for male or 2 for
     * female and failing with the gender message when neither is checked. Success needs both
     * checks to pass.
     */
    private boolean validateAndSave() {
        boolean nameCorrect = true;
        boolean selected = true;
        if( birthdayView != null ){
            String date = birthdayView.getText().toString().trim();
            if (TextUtils.isEmpty(date)) {
                selected = false;
                birthdayView.setHint(R.string.msg_birthday_hint);
                String msg = getString(R.string.msg_birthday_hint);
                showError(msg);
                return false;
            } else {
                PreferenceUtils.save(getActivity().getApplicationContext(), "baby_birthday", birthdayView.getText().toString().trim());
            }
        }

            if(maleRadio.isChecked()){
                PreferenceUtils.save(getActivity().getApplicationContext(), "baby_gender", "1");
            }else if(femaleRadio.isChecked()){
                PreferenceUtils.save(getActivity().getApplicationContext(), "baby_gender", "2");
            }
            if(!maleRadio.isChecked() && !femaleRadio.isChecked()){
                selected = false;
                String msg = getString(R.string.msg_input_gender);
                showError(msg);
            }

        return (nameCorrect && selected);
    }

    /**
     * Reveals the error view and replaces its text; nothing in this class hides it again.
     */
    private void showError(String msg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Gender is written to preferences as the string 1 or 2 and to childData as the same
        // number, so both stores agree; any other id changes neither.
        if(i == R.id.male_input){
            PreferenceUtils.save(getActivity(), "baby_gender", "1");
            childData.gender = 1;
        }else if(i == R.id.female_input){
            PreferenceUtils.save(getActivity(), "baby_gender", "2");
            childData.gender = 2;
        }

    }

    @Override
    public void onConfirm(String date) {
        // Keeps the displayed text, the birthday field used for MediaUtils on confirm, and
        // childData in step with the chosen date.
        birthdayView.setText(date);
        birthday = date;
        childData.birthday = date;
    }

    private File createPhotoFile() {
        // The name is PID_ plus the creation time to the second, so two calls within one second
        // give the same file; StorageUtils.getPictureDir decides the folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "PID_" + timeStamp;
        File dir = StorageUtils.getPictureDir(getActivity());
        return  new File(dir, prefix + ".jpg");
    }
}
