/*
 * Shows a dialog where the user types a four-digit image code, then passes the joined digits back
 * to the page that opened it. The code picture is loaded from a URL returned by the passport
 * module, with a spinning refresh icon until it loads or fails. Four EditText boxes share one
 * cursor index, currentInput: a custom key listener writes digits and handles delete, and a shared
 * text-watcher class moves the cursor and submits once the fourth box fills. The receiving page is
 * found through the hosting PhoneAccountActivity by mapping the page tag to a UiId ordinal; if it
 * rejects the code, onVcodeError clears the boxes and a delayed message resets the error state.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.model.PassportExBean;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class VcodeEnterDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Implemented by the page looked up in doAction; it receives the text of the four boxes
     * concatenated.
     */
    public interface IVcodeGetter {
        void onVcodeGet(String vcode);
    }

    /**
     * Filled on first use by getUiId; maps each page tag to a UiId ordinal.
     */
    private LinkedHashMap<String, Integer> tagMap;

    private String mPageTag;
    private String mFromRpage;
    InputMethodManager imm;

    private TextView tv_vcode_msg;
    ArrayList<EditText> editTexts;
    ArrayList<View> vcode_lines;
    PDraweeView iv_vcode;
    TextView tv_retry;
    ImageView iv_refresh;

    /**
     * Index, 0 to 3, of the box that takes the next digit; read and changed by the key listener,
     * the text watcher, the clear handler and onVcodeError.
     */
    int currentInput;

    /**
     * Set by onVcodeError and cleared when MSG_CLEAR runs; while set, a delete key clears every
     * box at once instead of one.
     */
    boolean isErrorPending = false;
    /**
     * Posted with a 650 ms delay by onVcodeError; it sends MSG_CLEAR so that the timer and the
     * delete key reset the boxes through the same handler code.
     */
    Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearHandler.sendEmptyMessage(MSG_CLEAR);
        }
    };

    public static final int MSG_CLEAR = 0;
    Handler clearHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR:
                    // The cursor is set to 0 before the boxes are cleared, so when each
                    // setText(null) fires the text watcher's one-character-removed branch, its
                    // decrement guard keeps currentInput at 0.
                    currentInput = 0;
                    for (EditText ev : editTexts) {
                        ev.setText(null);
                    }
                    editTexts.get(currentInput).requestFocus();
                    isErrorPending = false;
                    break;
            }
        }
    };

    /**
     * pageTag picks both the kind of code image requested and the page that receives the code;
     * fromRpage is only sent with the click pingbacks.
     */
    public static VcodeEnterDialog newInstance(String pageTag, String fromRpage) {
        Bundle args = new Bundle();
        args.putString("mPageTag", pageTag);
        args.putString("fromRpage", fromRpage);

        VcodeEnterDialog verify_dialog = new VcodeEnterDialog();
        verify_dialog.setArguments(args);
        return verify_dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips a second add if already attached; commitNowAllowingStateLoss adds the fragment at
        // once and does not throw after the host's state is saved.
        if (!isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            if (getDialog() != null) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            // imm is set in onAttach, which isAdded guarantees has already run.
            imm.hideSoftInputFromWindow(editTexts.get(currentInput).getWindowToken(), 0);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists start empty here and are filled by findViews during onCreateDialog, which runs
        // after onCreate.
        editTexts = new ArrayList<>();
        vcode_lines = new ArrayList<>();
        currentInput = 0;

        Bundle idata = getArguments();
        if (idata != null) {
            mPageTag = idata.getString("mPageTag");
            mFromRpage = idata.getString("fromRpage");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // mActivity stays null for any other host; requestVcode and doAction both use it.
        if (activity instanceof PhoneAccountActivity) {
            mActivity = (PhoneAccountActivity) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // Keeps the keyboard up while the dialog is resumed and puts focus back on the box the
            // cursor points at.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editTexts.get(currentInput).requestFocus();
    }

    private PhoneAccountActivity mActivity;
    private ViewGroup mLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.psdk_Theme_dialog);
        mLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.psdk_vcode_enter_dialog, null);

        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        // The content view must be set before findViews, which looks everything up in mLayout, and
        // findViews must run before requestVcode, which uses the views it stores.
        dialog.setContentView(mLayout);
        dialog.show();
        findViews();
        requestVcode();
        PassportPingback.show(getRpage());
        return dialog;
    }

    final void requestVcode() {
        // The refresh icon spins until the image listener reports success or failure.
        Animation rotation = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
        rotation.setInterpolator(new LinearInterpolator());
        iv_refresh.setAnimation(rotation);
        iv_refresh.startAnimation(rotation);

        iv_vcode.setVisibility(View.VISIBLE);
        tv_retry.setVisibility(View.GONE);
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        PassportExBean data;
        // Only the LoginByPhoneUI tag requests type 120; every other tag, including null, requests
        // 121.
        if ("LoginByPhoneUI".equals(mPageTag)) {
            data = PassportExBean.obtain(120);
        } else {
            data = PassportExBean.obtain(121);
        }
        data.isStatic = true;
        String url = (String) communication.getDataFromModule(data);
        // Load callbacks may arrive after the dialog is gone, so each checks isAdded before
        // touching views.
        iv_vcode.setImageURI(Uri.parse(url), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (isAdded()) {
                    iv_refresh.clearAnimation();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (isAdded()) {
                    // On failure the image is swapped for the retry text, which is clickable and
                    // reloads through onClick.
                    iv_vcode.setVisibility(View.GONE);
                    tv_retry.setVisibility(View.VISIBLE);
                    tv_retry.setText(R.string.psdk_phone_my_account_vcode_retry);
                    iv_refresh.clearAnimation();
                    PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending clear so the handler does not reach views after they are destroyed.
        clearHandler.removeCallbacks(clearRunnable);
    }

    private void findViews() {
        // The order added here defines the indexes used by currentInput; editTexts and vcode_lines
        // must keep the same length and order, since the focus listener maps a box to its
        // underline by index.
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block1));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block2));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block3));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block4));

        vcode_lines.add(mLayout.findViewById(R.id.vcode_line1));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line2));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line3));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line4));

        for (EditText ev : editTexts) {
            // The key listener below returns the same input type from getInputType, so the field
            // and its listener agree.
            ev.setInputType(0x00000091);
            ev.addTextChangedListener(new MyTextWatcher());

            ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The underline of the focused box is shown selected and the others
                        // unselected.
                        vcode_lines.get(editTexts.indexOf((EditText) v)).setSelected(true);
                    } else {
                        vcode_lines.get(editTexts.indexOf((EditText) v)).setSelected(false);
                    }
                }
            });
            // Replaces the boxes' own key handling: onKeyDown does nothing and onKeyUp handles
            // delete and digit keys.
            KeyListener keyListener = new KeyListener() {
                @Override
                public int getInputType() {
                    return 0x00000091;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    // Delete outside the error window clears the box before the cursor, and the
                    // watcher then steps back; for example with boxes 0 and 1 filled and
                    // currentInput 2, box 1 is cleared and currentInput becomes 1. Returning true
                    // consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (isErrorPending) {
                            clearHandler.removeCallbacks(clearRunnable);
                            clearHandler.sendEmptyMessage(MSG_CLEAR);
                        } else if (currentInput != 0) {
                            EditText e = editTexts.get(currentInput - 1);
                            e.setText(null);
                        }
                        return true;
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // A digit key goes into the box at currentInput whichever box got the
                        // event; KEYCODE_7 minus KEYCODE_0 gives 7, and the append makes the
                        // watcher advance the cursor.
                        editTexts.get(currentInput).getText().append(keyCode - KeyEvent.KEYCODE_0 + "");
                    }
                    return false;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {
                }
            };
            ev.setKeyListener(keyListener);
        }

        iv_vcode = (PDraweeView) mLayout.findViewById(R.id.iv_vcode);
        tv_retry = (TextView) mLayout.findViewById(R.id.tv_retry);
        iv_refresh = (ImageView) mLayout.findViewById(R.id.iv_refresh);
        tv_vcode_msg = (TextView) mLayout.findViewById(R.id.tv_vcode_msg);

        mLayout.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        mLayout.findViewById(R.id.enter_pwd_edits).setOnClickListener(this);
        iv_vcode.setOnClickListener(this);
        tv_retry.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    /**
     * Called when the code is rejected: all underlines are marked, the message is shown and the
     * boxes are emptied from the first box; the flag and delayed runnable then finish the reset
     * after 650 ms.
     */
    public void onVcodeError(final String errorMsg) {
        if (isAdded()) {
            for (View v : vcode_lines) {
                v.setEnabled(true);
                v.setSelected(true);
            }
            tv_vcode_msg.setText(errorMsg);
            currentInput = 0;
            editTexts.get(currentInput).requestFocus();
            for (TextView tv : editTexts) {
                tv.setText(null);
            }
            isErrorPending = true;
            // Pressing delete during these 650 ms removes this callback and clears at once.
            clearHandler.postDelayed(clearRunnable, 650);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_cancel) {
            PassportPingback.click("psprt_P00107_3/3", mFromRpage);
            dismiss();
        } else if (viewId == R.id.enter_pwd_edits) {
            // Tapping the row of boxes refocuses the current box and forces the keyboard open.
            editTexts.get(currentInput).requestFocus();
            imm.showSoftInput(editTexts.get(currentInput), InputMethodManager.SHOW_FORCED);
        } else if (viewId == R.id.iv_refresh || viewId == R.id.tv_retry || viewId == R.id.iv_vcode) {
            PassportPingback.click("vp_refresh", getRpage());
            if (viewId == R.id.iv_refresh) {
                PassportPingback.click("psprt_P00107_2/3", mFromRpage);
            } else {
                PassportPingback.click("psprt_P00107_1/3", mFromRpage);
            }
            requestVcode();
        }
    }

    private void doAction() {
        // Boxes are read in list order, so "4", "8", "1", "9" give "4819".
        String vcodeText = "";
        for (EditText e : editTexts) {
            vcodeText += e.getText().toString();
        }

        tv_vcode_msg.setText(null);

        // If no page is found for the id, the dialog closes instead of delivering the code.
        IVcodeGetter ui = (IVcodeGetter) mActivity.findUIPage(getUiId());
        if (ui != null) {
            ui.onVcodeGet(vcodeText);
        } else {
            dismiss();
        }
    }

    /**
     * An unknown mPageTag makes tagMap.get return null, and unboxing it throws
     * NullPointerException; afterTextChanged catches exceptions from doAction and dismisses.
     */
    private int getUiId() {
        if (tagMap == null) {
            tagMap = new LinkedHashMap<>();
        }
        if (tagMap.size() == 0) {
            registerTagMap();
        }
        return tagMap.get(mPageTag);
    }

    /**
     * Maps ten page tags to their UiId ordinals.
     */
    private void registerTagMap() {
        tagMap.put("LoginByPhoneUI", UiId.LOGIN_PHONE.ordinal());
        tagMap.put("LoginBySMSUI", UiId.LOGIN_SMS.ordinal());
        tagMap.put("LoginByResmsUI", UiId.LOGIN_RESMS.ordinal());
        tagMap.put("PhoneBindPhoneNumberUI", UiId.BIND_PHONE_NUMBER.ordinal());
        tagMap.put("PhoneVerifyDeviceUI", UiId.VERIFY_DEVICE.ordinal());
        tagMap.put("PhoneVerifyCodeUI", UiId.VERIFY_SMS_CODE.ordinal());
        tagMap.put("PhoneNumberChangeUI", UiId.CHANGE_PHONE.ordinal());
        tagMap.put("ModifyPwdEntranceUI", UiId.MODIFY_PWD_ENTRANCE.ordinal());
        tagMap.put("ModifyPwdPhoneUI", UiId.MODIFY_PWD_PHONE.ordinal());
        tagMap.put("VerificationPhoneEntranceUI", UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * One instance per box; beforeTextChanged records count and after so afterTextChanged can tell
     * a one-character insert from a one-character delete.
     */
    private class MyTextWatcher implements TextWatcher {
        int after;
        int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.after = after;
            this.count = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One character added: typing into an empty box gives count 0 and after 1. The
            // underline is disabled to mark the box as filled.
            if (after == 1 + count) {
                vcode_lines.get(currentInput).setEnabled(false);
                // Index 3 is the last of the four boxes, so filling it submits the code instead of
                // moving on.
                if (currentInput == 3) {
                    PassportPingback.click("vp_send", getRpage());
                    try {
                        doAction();
                    } catch (Exception e) {
                        PassportLog.d("afterTextChanged", "doAction():%s", e.getMessage());
                        dismiss();
                    }
                } else {
                    currentInput++;
                    editTexts.get(currentInput).requestFocus();
                }
            } else if (after == count - 1) {
                if (currentInput != 0) {
                    currentInput--;
                }
                vcode_lines.get(currentInput).setEnabled(true);
                editTexts.get(currentInput).requestFocus();
            }
        }
    }

    /**
     * Fixed rpage name sent with this dialog's show and click pingbacks.
     */
    private String getRpage() {
        return "ar_vcodepop";
    }
}
