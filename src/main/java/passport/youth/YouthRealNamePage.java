/*
 * Collects a real name and ID number for youth-mode verification and, after a successful response,
 * opens the appeal page with the returned data. onViewCreated reads processId from the transfer
 * Bundle, then binds views and watchers that keep the clear icons and submit button in step with
 * the text. submitRealName checks the name's GBK byte length and the ID format locally, then calls
 * YouthApi.verifyRealName2; success hands process_id and real_name to jumpToAppealPage.
 */
package passport.youth;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;

import com.iqiyi.pui.util.KeyboardUtils;

import uipage.BaseFragment;

import account.dialog.PassportDialogs;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;

import app.passport.finger.ObjectResultCallback;
import app.passport2.PassportBridge;

import psdk.view.SimpleTextWatcher;

import passport.util.PBUtils;
import passport.util.ExceptionLogger;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

import youth.YouthApi;

public class YouthRealNamePage extends BaseFragment implements View.OnClickListener {
    private ImageView clearNameIcon;
    private EditText realNameInput;
    private EditText idNumberInput;
    private ImageView clearIdIcon;
    private TextView submitButton;
    /**
     * Read from youth_json_data in readArguments and sent with the verification request; stays
     * null when parsing fails.
     */
    private String processId;

    /**
     * Packs the values as JSON under youth_json_data, the key YouthAppealPage.readArguments
     * parses; no youth_page_type is set, so if this bundle reaches that page its getInt returns 0
     * and it shows its basic form.
     */
    private void jumpToAppealPage(String processId, String realName) {
        Bundle bundle = new Bundle();
        JSONObject jb = new JSONObject();
        try {
            jb.put("process_id", processId);
            jb.put("real_name", realName);
            bundle.putString("youth_json_data", String.valueOf(jb));
            activity.replaceUIPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), true, bundle);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
    }

    private void submitRealName() {
        String realName = realNameInput.getText().toString();
        try {
            // The name needs more than 2 GBK bytes: one Chinese character (2 bytes) or 'ab' is
            // rejected, while two Chinese characters (4 bytes) pass.
            if (realName.getBytes("GBK").length <= 2) {
                ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_tips_name_pop);
                return;
            }
            String idNumber = idNumberInput.getText().toString();
            // Validation order is name, then ID, each toasting its own message and stopping before
            // the request.
            if (!PBUtils.isValidIdCard(idNumber)) {
                ToastUtils.showToast(activity.getApplicationContext(), R.string.psdk_tips_card_pop);
                return;
            }
            KeyboardUtils.hideKeyboardFromView(realNameInput);
            activity.showLoginLoadingBar(null);
            // As in the appeal page, onProgress is handled as a network error; on success the
            // response's own process_id and real_name are forwarded, not the entered values.
            YouthApi.verifyRealName2(processId, realName, idNumber, new ObjectResultCallback<JSONObject>() {
                @Override
                public void onProgress(Object progress) {
                    activity.dismissLoadingBar();
                    ToastUtils.showToast(PassportBridge.getContext(), R.string.psdk_net_err);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    activity.dismissLoadingBar();
                    String processId = JsonUtils.getString(result, "process_id");
                    String realName = JsonUtils.getString(result, "real_name");
                    jumpToAppealPage(processId, realName);
                }

                @Override
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    PassportDialogs.showSignInFailedDialog(activity, msg, null);
                }
            });
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Without a Bundle processId is left unset; malformed JSON is logged and also leaves it unset.
     */
    private void readArguments() {
        Object obj = activity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bu = (Bundle) obj;
            String rawInfo = bu.getString("youth_json_data", "");
            try {
                JSONObject jb = new JSONObject(rawInfo);
                processId = JsonUtils.getString(jb, "process_id");
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the layout while hidden.
     */
    private void setClearIdVisible(boolean visible) {
        clearIdIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setClearNameVisible(boolean visible) {
        clearNameIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Submit is enabled when both fields are non-empty; format checks wait for submitRealName.
     */
    private void updateSubmitButton() {
        String realName = realNameInput.getText().toString();
        String idNumber = idNumberInput.getText().toString();
        submitButton.setEnabled(
                !PBUtils.isNullOrEmpty(realName)
                &&
                !PBUtils.isNullOrEmpty(idNumber)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_content_youth_realname;
    }

    /**
     * Clearing a field triggers its watcher, which hides the icon and disables submit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_appeal_clear) {
            realNameInput.setText(null);
        } else if (id == R.id.psdk_appeal_id_clear) {
            idNumberInput.setText(null);
        } else if (id == R.id.psdk_realname_submit) {
            submitRealName();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before view binding; the ID field uses the psdk_pendant_sign_name
        // view id.
        readArguments();
        clearNameIcon = view.findViewById(R.id.psdk_appeal_clear);
        clearNameIcon.setOnClickListener(this);

        realNameInput = view.findViewById(R.id.psdk_pendant_appeal_realname);
        clearIdIcon = view.findViewById(R.id.psdk_appeal_id_clear);
        clearIdIcon.setOnClickListener(this);

        submitButton = view.findViewById(R.id.psdk_realname_submit);
        submitButton.setOnClickListener(this);

        idNumberInput = view.findViewById(R.id.psdk_pendant_sign_name);
        // Each watcher updates its own clear icon and re-evaluates submit from both fields.
        realNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setClearNameVisible(s.length() > 0);
                updateSubmitButton();
            }
        });
        // Clear icons appear only while the focused field has text.
        realNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setClearNameVisible(!PBUtils.isNullOrEmpty(realNameInput.getText().toString()));
                } else {
                    setClearNameVisible(false);
                }
            }
        });
        idNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setClearIdVisible(s.length() > 0);
                updateSubmitButton();
            }
        });
        idNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setClearIdVisible(!PBUtils.isNullOrEmpty(idNumberInput.getText().toString()));
                } else {
                    setClearIdVisible(false);
                }
            }
        });
    }
}
