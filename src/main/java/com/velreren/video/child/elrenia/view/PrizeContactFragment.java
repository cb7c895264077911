/*
 * Runs as a dialog where a prize winner enters a name, phone number and shipping address, or
 * reviews what was entered before. onCreate reads the prize, its index and an ignoreEditMode flag
 * from the arguments. loadPrizeInfo then caches any stored contact values and decides whether the
 * form opens locked or editable, and onViewCreated calls refreshViews to apply that state to the
 * bound views. The confirm button either unlocks a locked form or validates and submits.
 * Submitting writes the values into the prize's other map and dispatches the prize with its index
 * through EventDispatcher. Each user step also reports an event to both StatisticsUtils and
 * PingbackSender.
 */
package com.velreren.video.child.elrenia.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.PhoneNumberValidator;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.EventDispatcher;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;

/**
 * desc 获奖用户填写信息弹窗
 */
public class PrizeContactFragment extends BaseFragment {

    /**
     * Prize record from the "prize" argument, null when that key is absent. Its other map is both
     * the source of prefilled values and the place where submitPrize writes, changing this object
     * in place.
     */
    private _B prize;

    @BindView(R.id.user_name_edit)
    EditText mNameEdit;

    @BindView(R.id.phone_num_edit)
    EditText mPhoneNumEdit;

    @BindView(R.id.address_edit)
    EditText mAddressEdit;

    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;

    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;

    @BindView(R.id.address_layout)
    LinearLayout mAddressLayout;

    @BindView(R.id.phone_layout)
    LinearLayout mPhoneNumLayou;

    @BindView(R.id.user_name_layout)
    LinearLayout mUserNameLayout;

    /**
     * False (locked) shows stored values read-only and turns the confirm button into an unlock
     * step; true lets the user type and submit. Set by loadPrizeInfo and switched to true by
     * onConfirmClick.
     */
    private boolean editable = true;

    /**
     * When true the form opens editable even if values are stored, and the confirm button gets its
     * own label.
     */
    private boolean ignoreEditMode = false;

    /**
     * Position of this prize, sent back as arg1 of the submit event; 0 if the arguments lack
     * "index".
     */
    private int prizeIndex;

    /**
     * Cached from the prize by loadPrizeInfo and written into the fields on every refreshViews;
     * all three stay null when there is no prize.
     */
    private String userName;

    private String phone;

    private String address;

    /**
     * Built on the first cancel that needs a prompt and reused after that; cleared in onDestroy.
     */
    private CartoonCommonDialog confirmDialog;

    @Override
    public int getLayoutId() {
        return 2131558831;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Index and ignoreEditMode are read only together with "prize", so without it they
            // keep their defaults of 0 and false.
            if(bundle.containsKey("prize")){
                prize = (_B) bundle.getSerializable("prize");
                prizeIndex = bundle.getInt("index");
                ignoreEditMode = bundle.getBoolean("ignoreEditMode", false);
            }
        }
        // Runs before any view exists, so it only sets fields; refreshViews applies them once the
        // views are bound.
        loadPrizeInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        confirmDialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog at once, skipping the unsaved-input prompt that the
                // cancel button shows, and consumes the key; other keys get default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        StatisticsUtils.sendEvent(21, null, null, "dhw_getaward_go", "");
        PingbackSender.sendPage(getPageName(), "dhw_getaward_go");

        refreshViews();
    }

    /**
     * Not trimmed, so a field holding only spaces counts as input and triggers the cancel prompt.
     */
    private boolean hasAnyInput() {
        String name = mNameEdit.getText().toString();
        String phone = mPhoneNumEdit.getText().toString();
        String address = mAddressEdit.getText().toString();

        return !TextUtils.isEmpty(name)
                || !TextUtils.isEmpty(phone)
                || !TextUtils.isEmpty(address);
    }

    /**
     * Checks name, phone and address in that order and stops at the first failure, so only one
     * toast shows at a time.
     */
    private boolean isFormValid() {
        if (!isNameValid()) {
            return false;
        }

        if (!isPhoneValid()) {
            return false;
        }

        if (!isAddressValid()) {
            return false;
        }

        return true;
    }

    private boolean isNameValid() {
        String name = mNameEdit.getText().toString();

        // Trimmed, so a name of only spaces is rejected.
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtils.show("姓名不能为空");
            return false;
        }
        return true;
    }

    private boolean isAddressValid() {
        String address = mAddressEdit.getText().toString();

        // Length counts untrimmed characters: "Road 12 A" has 9 and fails, while 10 or more,
        // spaces included, pass.
        if (TextUtils.isEmpty(address) || address.length() < 10) {
            ToastUtils.show("请正确填写您的收货地址");
            return false;
        }
        return true;
    }

    private boolean isPhoneValid() {
        String phoneNum = mPhoneNumEdit.getText().toString();
        // An empty number and a malformed one show different message resources.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showRes(2131823099);
            return false;
        }

        if (!PhoneNumberValidator.isValid(phoneNum)) {
            ToastUtils.showRes(2131823100);
            return false;
        }
        return true;
    }

    private void onCancelClick() {
        // Asks before closing only when the form is editable and something is typed; a locked form
        // with stored values closes directly, since its fields cannot have been changed.
        if (hasAnyInput() && editable) {
            if (confirmDialog == null) {
                CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getActivity());
                builder.setMessage(getString(2131820891));
                builder.setDialogStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style);
                builder.setNegativeButton(getString(2131820938),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button discards the input by closing the
                                        // prompt and then this dialog.
                                        dialog.dismiss();
                                        dismiss();

                                        StatisticsUtils.sendEvent(20, null, null, "", "dhw_getaward_notok_close");
                                        PingbackSender.send(PingbackSender.build(getPageName(), "dhw_getaward_notok", "dhw_getaward_notok_close"));
                                    }
                                });
                builder.setPositiveButton(getString(2131820892),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The positive button closes only the prompt, leaving the
                                        // form open with its input.
                                        dialog.dismiss();

                                        StatisticsUtils.sendEvent(20, null, null, "", "dhw_getaward_notok_go");
                                        PingbackSender.send(PingbackSender.build(getPageName(), "dhw_getaward_notok", "dhw_getaward_notok_go"));
                                    }
                                });

                confirmDialog = builder.create();
            }

            confirmDialog.show();

            PingbackSender.sendPage(getPageName(), "dhw_getaward_notok");
            StatisticsUtils.sendEvent(21, null, null, "dhw_getaward_notok", "");
        } else {
            dismiss();
            StatisticsUtils.sendEvent(20, null, null, "", "dhw_getaward_go_cancel");
            PingbackSender.send(PingbackSender.build(getPageName(), "dhw_getaward_go", "dhw_getaward_go_cancel"));
        }
    }

    private void onConfirmClick() {
        // In locked mode the first press only unlocks the form and redraws it with the stored
        // values; a later press submits.
        if (!editable) {
            editable = true;

            StatisticsUtils.sendEvent(20, null, null, "", "dhw_getaward_go_review");
            PingbackSender.send(PingbackSender.build(getPageName(), "dhw_getaward_go", "dhw_getaward_go_review"));

            refreshViews();
        } else {
            submitPrize();
        }
    }

    private void submitPrize() {
        // On invalid input the form stays open; the failing check has already shown its toast.
        if (!isFormValid()) {
            return;
        }

        // 保存已经填写信息
        PingbackSender.send(PingbackSender.build(getPageName(), "dhw_getaward_go", "dhw_getaward_go_save"));
        StatisticsUtils.sendEvent(20, null, null, "", "dhw_getaward_go_save");
        String name = mNameEdit.getText().toString();
        String phone = mPhoneNumEdit.getText().toString();
        String address = mAddressEdit.getText().toString();

        // prize and prize.other are null when the fragment was opened without a "prize"
        // argument, yet editable is still true then; there is nothing to write into.
        if (prize == null || prize.other == null) {
            dismiss();
            return;
        }
        // Name and phone are stored trimmed, address as typed.
        prize.other.put("username", name.trim());
        prize.other.put("mobile", phone.trim());
        prize.other.put("address", address);


        EventMessage<_B> eventMessage = new EventMessage<>();
        // Receivers recognise this message by the confirm button id in what and read the prize
        // position from arg1.
        eventMessage.setWhat(R.id.confirm_btn);
        eventMessage.setArg1(prizeIndex);
        eventMessage.setObj(prize);
        EventDispatcher.dispatch(eventMessage);

        dismiss();
    }

    private void refreshViews() {
        // Locked mode removes the field backgrounds and editable mode sets the field background
        // resource, with a matching confirm button label for each.
        if (!editable) {     // 锁定模式
            mUserNameLayout.setBackground(null);
            mPhoneNumLayou.setBackground(null);
            mAddressLayout.setBackground(null);

            mConfirmBtn.setText(2131820875);
        } else {        // 可编辑模式
            mUserNameLayout.setBackgroundResource(2131232562);
            mPhoneNumLayou.setBackgroundResource(2131232562);
            mAddressLayout.setBackgroundResource(2131232562);

            mConfirmBtn.setText(2131820898);
        }

        // 地址
        mAddressEdit.setText(address);
        // 电话
        mPhoneNumEdit.setText(phone);
        // 姓名
        mNameEdit.setText(userName);

        setEditState(mAddressEdit, editable);
        setEditState(mPhoneNumEdit, editable);
        setEditState(mNameEdit, editable);

        // Applied last so it overrides the label chosen by either branch above.
        if(ignoreEditMode){
            mConfirmBtn.setText(2131820897);
        }
    }

    private void loadPrizeInfo() {
        // With no prize nothing is stored, so the form opens editable with empty fields.
        if (prize == null || prize.other == null) {
            editable = true;
        } else {
            userName = prize.getStrOtherInfo("username");
            phone = prize.getStrOtherInfo("mobile");
            address = prize.getStrOtherInfo("address");

            if(ignoreEditMode){
                editable = true;
            }else{
                // editable only while nothing has been filled in yet
                editable = StringUtils.isEmpty(userName)
                    && StringUtils.isEmpty(phone)
                    && StringUtils.isEmpty(address);
            }
        }
    }

    /**
     * TYPE_NULL with focus turned off keeps the field from being edited; TYPE_CLASS_TEXT restores
     * plain text entry.
     */
    private void setEditState(EditText editView, boolean isEditState) {
        editView.setFocusable(isEditState);
        editView.setFocusableInTouchMode(isEditState);

        editView.setInputType(isEditState ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    /**
     * Reached through the click listeners set in the view binding.
     */
    @OnClick({R.id.cancel_btn, R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                onCancelClick();
                break;

            case R.id.confirm_btn:
                onConfirmClick();
                break;

            default:
                break;
        }
    }

}
