/*
 * Shows a youth-mode appeal screen chosen by a page type from the activity's transfer Bundle:
 * types 0 and 1 show a name field plus photo upload, type 2 an ID-suffix entry, and anything else
 * sends a back key. onViewCreated runs readArguments, initViews, then dispatchPageType, since the
 * bind methods fill views that initViews looks up. The form path needs a photo URL from
 * onUploadSuccess before submitAppeal sends it with processId to YouthApi.checkRealName2. The ID
 * path checks the suffix against idSuffixLength and on success opens the youth model setup page
 * with the returned token.
 */
package passport.youth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;

import com.iqiyi.pui.util.KeyboardUtils;

import app.passport.editinfo.EditNameIconViewHolder;
import app.passport.editinfo.EditInfoView;

import uipage.BaseFragment;

import account.dialog.PassportDialogs;

import app.passport.finger.ObjectResultCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.SimpleTextWatcher;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.ExceptionLogger;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

import youth.YouthApi;

public class YouthAppealPage extends BaseFragment implements View.OnClickListener, EditInfoView {
    private PLL formContainer;
    private PLL resultContainer;
    private PLL photoLoadingView;
    private TextView realNameLabel;
    private EditText nameInput;
    private ImageView clearNameIcon;
    private TextView uploadButton;
    private PDV frontPhotoView;
    private TextView nextButton;
    private EditNameIconViewHolder uploadHelper;

    /**
     * 0 is the basic form, 1 the name form, 2 the ID-suffix entry; see dispatchPageType. Stays 0
     * when no Bundle arrives or the key is missing.
     */
    private int pageType;
    /**
     * Parsed from youth_json_data; stays null when the string is empty or not valid JSON, and the
     * bind methods then only switch containers.
     */
    private JSONObject pageData;
    private String realName;
    private String photoUrl;
    /**
     * Flow id read from pageData and sent with both submit calls.
     */
    private String processId;
    /**
     * Required ID-suffix length from id_no_suffix_len; only set on the type 2 path, where it
     * drives both the submit button and validation.
     */
    private int idSuffixLength;
    /**
     * Set only by a successful upload; gates the next button, submitAppeal and the photo overlay.
     */
    private boolean photoSelected = false;
    private EditText idNumberInput;
    private ImageView clearIdIcon;
    private TextView submitButton;
    private TextView ageHintText;
    private TextView tipText;
    private PDV backPhotoView;
    /**
     * True while the photo overlay is up, so the back key closes it before doing anything else.
     */
    private boolean overlayShown = false;
    private TextView realNameHint;

    /**
     * Disables the button while no photo is uploaded; with a photo, a name that fails the digits
     * check leaves the button as it was, otherwise it is enabled.
     */
    private void updateNextButtonState() {
        if (!photoSelected) {
            nextButton.setEnabled(false);
            return;
        }
        if (PBUtils.isNotDigits(nameInput.getText().toString())) {
            return;
        }
        nextButton.setEnabled(true);
    }

    private void hideOverlay() {
        overlayShown = false;
        photoLoadingView.setVisibility(View.GONE);
    }

    /**
     * Skips an empty name so both labels keep their layout text.
     */
    private void showRealName() {
        if (PBUtils.isNullOrEmpty(realName)) {
            return;
        }
        realNameLabel.setText(realName);
        realNameHint.setText(realName);
    }

    private void initViews(View view) {
        formContainer = view.findViewById(R.id.psdk_pendant_appeal_top);
        formContainer.setVisibility(View.GONE);

        resultContainer = view.findViewById(R.id.psdk_pendant_appeal_bottom);
        resultContainer.setVisibility(View.GONE);

        photoLoadingView = view.findViewById(R.id.psdk_pendant_photo_progress);
        photoLoadingView.setVisibility(View.GONE);

        realNameLabel = view.findViewById(R.id.psdk_pendant_appeal_name);

        nameInput = view.findViewById(R.id.psdk_pendant_sign_name);
        clearNameIcon = view.findViewById(R.id.psdk_appeal_name_clear);
        clearNameIcon.setOnClickListener(this);

        uploadButton = view.findViewById(R.id.psdk_pendant_appeal_upload);
        uploadButton.setOnClickListener(this);

        frontPhotoView = view.findViewById(R.id.psdk_pendant_permit_front);
        frontPhotoView.setOnClickListener(this);

        backPhotoView = view.findViewById(R.id.psdk_pendant_permit_reverse);
        backPhotoView.setOnClickListener(this);

        // The helper receives this fragment for its callbacks and uses the front photo view as its
        // avatar view, in edit mode.
        uploadHelper = new EditNameIconViewHolder(activity, this, this,
                view, null);
        uploadHelper.avatarView = frontPhotoView;
        uploadHelper.setEditMode(true);
        nextButton = view.findViewById(R.id.psdk_appeal_next);
        nextButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text re-evaluates the next button, so clearing the field keeps
                // the button's last state.
                if (s.length() > 0) {
                    updateNextButtonState();
                }
                setNameClearVisible(s.length() > 0);
            }
        });
        // The clear icon shows only while the field has focus and text.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setNameClearVisible(!PBUtils.isNullOrEmpty(nameInput.getText().toString()));
                } else {
                    setNameClearVisible(false);
                }
            }
        });

        realNameHint = view.findViewById(R.id.psdk_pendant_sign_name_tips);
        idNumberInput = view.findViewById(R.id.psdk_pendant_number);
        clearIdIcon = view.findViewById(R.id.psdk_appeal_number_clear);
        clearIdIcon.setOnClickListener(this);
        ageHintText = view.findViewById(R.id.psdk_pendant_appeal_age_tips);

        tipText = view.findViewById(R.id.psdk_pendant_appeal_tips_bottom);
        submitButton = view.findViewById(R.id.psdk_appeal_submit);
        submitButton.setOnClickListener(this);

        idNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only on an exact length match: with idSuffixLength 4, '123x' enables
                // submit and '123' disables it.
                submitButton.setEnabled(s.length() == idSuffixLength);
                setIdClearVisible(s.length() > 0);
            }
        });
        idNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setIdClearVisible(!PBUtils.isNullOrEmpty(idNumberInput.getText().toString()));
                } else {
                    setIdClearVisible(false);
                }
            }
        });
    }

    private void submitAppeal() {
        String nameText = nameInput.getText().toString();
        // The entered text must pass the phone number check for region code 86, then a photo must
        // be uploaded; each failure toasts and stops before any request.
        if (!PBUtils.isValidPhoneNumber("86", nameText)) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_phone_msg_mvcodeerror);
            return;
        }
        if (!photoSelected) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_new_set_avatar_hint);
            return;
        }
        KeyboardUtils.hideKeyboardFromView(nameInput);
        activity.showLoginLoadingBar(null);
        // onProgress is treated as a network error. On success the returned text is shown in the
        // sign-in failure dialog and dismissing it sends a back key to leave the page; on failure
        // the dialog leaves the user on this page.
        YouthApi.checkRealName2(processId, nameText, "86", photoUrl, new ObjectResultCallback<String>() {
            @Override
            public void onProgress(Object progress) {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_net_err);
            }

            @Override
            public void onSuccess(String result) {
                activity.dismissLoadingBar();
                PassportDialogs.showSignInFailedDialog(activity, result, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.sendBackKey();
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                PassportDialogs.showSignInFailedDialog(activity, msg, null);
            }
        });
    }

    /**
     * Example with idSuffixLength 4: '123x', '123X' and '1234' pass, while '12a4' fails the digit
     * check on '12a'; checking the length first keeps both substring calls in range.
     */
    private void validateIdAndSubmit() {
        String idNumber = idNumberInput.getText().toString();
        if (PBUtils.isNullOrEmpty(idNumber)
                || idNumber.length() != idSuffixLength) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_tips_card_pop);
            return;
        }
        // all but the last character must be digits
        int endIdx = idSuffixLength - 1;
        String before = idNumber.substring(0, endIdx);
        if (!PBUtils.isDigitsOnly(before)) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_tips_card_pop);
            return;
        }
        // the last character may be a digit or an x
        String last = idNumber.substring(idSuffixLength - 1, idSuffixLength);
        if (!PBUtils.isDigitsOnly(last) && !"x".equalsIgnoreCase(last)) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_tips_card_pop);
            return;
        }
        KeyboardUtils.hideKeyboardFromView(idNumberInput);
        submitIdNumber(idNumber);
    }

    private void submitIdNumber(String idNumber) {
        activity.showLoginLoadingBar(null);
        // A success token is passed as 'token' with type 4 to the youth_model_set route, and the
        // activity finishes so back does not return here.
        YouthApi.verifyIdentityTailNum2(processId, idNumber, new ObjectResultCallback<String>() {
            @Override
            public void onProgress(Object progress) {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_net_err);
            }

            @Override
            public void onSuccess(String token) {
                activity.dismissLoadingBar();
                QYIntent in = new QYIntent("iqiyi://router/youth_model_set");
                in.withParams("type", 4);
                in.withParams("token", token);
                ActivityRouter.getInstance().start(activity, in);
                activity.finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                PassportDialogs.showSignInFailedDialog(activity, msg, null);
            }
        });
    }

    /**
     * A non-Bundle transfer object leaves pageType 0 and pageData null, so dispatchPageType shows
     * the basic form with nothing filled in.
     */
    private void readArguments() {
        Object obj = activity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bu = (Bundle) obj;
            pageType = bu.getInt("youth_page_type");
            String rawInfo = bu.getString("youth_json_data");
            if (!PBUtils.isNullOrEmpty(rawInfo)) {
                try {
                    pageData = new JSONObject(rawInfo);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout while hidden.
     */
    private void setIdClearVisible(boolean visible) {
        clearIdIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNameClearVisible(boolean visible) {
        clearNameIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Type 2 path: fills the age hint with the suffix length via a format string, replaces the
     * bottom tip only when a msg value is present, and shows the result container even when data
     * is null.
     */
    private void bindAppealData(JSONObject data) {
        if (null != data) {
            realName = JsonUtils.getString(data, "real_name");
            processId = JsonUtils.getString(data, "process_id");
            String tip = JsonUtils.getString(data, "msg");
            idSuffixLength = JsonUtils.getInt(data, "id_no_suffix_len");
            int length = idSuffixLength;
            ageHintText.setText(getString(R.string.psdk_youth_model_tips_certi_content, length));
            if (!PBUtils.isNullOrEmpty(tip)) {
                tipText.setText(tip);
            }
            showRealName();
        }
        showResultView();
    }

    /**
     * Type 1 path: like bindBasicData but also switches the upload button label to the string used
     * after a successful upload.
     */
    private void bindNameData(JSONObject data) {
        if (null != data) {
            realName = JsonUtils.getString(data, "real_name");
            processId = JsonUtils.getString(data, "process_id");
            showRealName();
            uploadButton.setText(R.string.psdk_new_edit_name_reset_text);
        }
        showFormView();
    }

    private void showFormView() {
        resultContainer.setVisibility(View.GONE);
        formContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only after an upload: loads the uploaded URL into the reverse view and shows the overlay;
     * clicking the reverse view hides it again.
     */
    private void showPhotoOverlay() {
        if (!photoSelected) {
            return;
        }
        overlayShown = true;
        photoLoadingView.setVisibility(View.VISIBLE);
        backPhotoView.setImageURI(photoUrl);
    }

    private void showResultView() {
        resultContainer.setVisibility(View.VISIBLE);
        formContainer.setVisibility(View.GONE);
    }

    /**
     * Unknown types log and send a back key instead of leaving both containers hidden as initViews
     * set them.
     */
    private void dispatchPageType(int pageType, JSONObject pageData) {
        switch (pageType) {
            case 0:
                bindBasicData(pageData);
                break;
            case 1:
                bindNameData(pageData);
                break;
            case 2:
                bindAppealData(pageData);
                break;
            default:
                PassportLog.logInfo("PsdkYouthAppealPage--->",
                        "none of useful pageType");
                activity.sendBackKey();
        }
    }

    /**
     * Type 0 path: keeps real name and process id when data exists, then shows the form either
     * way.
     */
    private void bindBasicData(JSONObject data) {
        if (null != data) {
            realName = JsonUtils.getString(data, "real_name");
            processId = JsonUtils.getString(data, "process_id");
            showRealName();
        }
        showFormView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_content_youth_appeal;
    }

    /**
     * EditInfoView loading callbacks map onto the activity's loading bar without a message.
     */
    @Override
    public void showLoading() {
        activity.showLoadingBar(null, false);
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onErrorMessage(String msg) {
    }

    @Override
    public void onTextChanged2(String msg) {
    }

    @Override
    public void onResultNotOk() {
    }

    @Override
    public void refreshSubmitState() {
    }

    /**
     * Forwards every activity result to the upload helper after the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clear icons empty their fields, which in turn fires the text
        // watchers.
        int id = view.getId();
        if (id == R.id.psdk_appeal_name_clear) {
            nameInput.setText(null);
        } else if (id == R.id.psdk_pendant_appeal_upload) {
            uploadHelper.showAvatarPopup();
        } else if (id == R.id.psdk_appeal_next) {
            submitAppeal();
        } else if (id == R.id.psdk_appeal_number_clear) {
            idNumberInput.setText(null);
        } else if (id == R.id.psdk_appeal_submit) {
            validateIdAndSubmit();
        } else if (id == R.id.psdk_pendant_permit_front) {
            showPhotoOverlay();
        } else if (id == R.id.psdk_pendant_permit_reverse) {
            hideOverlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the helper clear its temporary edit files once the view is gone.
        uploadHelper.clearEditTempFiles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
        dispatchPageType(pageType, pageData);
    }

    /**
     * Empty URLs are ignored; otherwise the URL is kept for submitAppeal and the overlay, shown in
     * the front view, and the next button re-evaluated.
     */
    @Override
    public void onUploadSuccess(String url) {
        if (!PBUtils.isNullOrEmpty(url)) {
            photoUrl = url;
            photoSelected = true;
            frontPhotoView.setImageURI(url);
            updateNextButtonState();
            uploadButton.setText(R.string.psdk_new_edit_name_reset_text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open overlay and consumes the key; otherwise the upload helper's
        // onBackPressed result decides whether back is consumed.
        if (overlayShown && keyCode == KeyEvent.KEYCODE_BACK) {
            hideOverlay();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return uploadHelper.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
