/*
 * Shows a form for the name, mobile number and delivery address of a prize, prefilled from the
 * prize's "other" map. onCreate reads the prize, its index and the ignoreEditMode flag from the
 * arguments, and initPrizeFields derives the stored values and the editable flag from them.
 * onViewCreated binds the views and calls refreshViews, which pushes those values and the flag
 * into the views. initPrizeFields must therefore run first. The save button either unlocks a
 * read-only form or validates the input, writes it into the prize map and posts the prize on the
 * event bus. The cancel button either closes the form or asks for confirmation when text has been
 * typed.
 */
package app.debug2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velreren.video.child.baseview.BaseBabelFragment;

import app.mode.PhoneValidator;
import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;

public class PrizeAddressDialog extends BaseBabelFragment {
    EditText nameEdit;
    EditText mobileEdit;
    EditText addressEdit;
    TextView cancelButton;
    TextView saveButton;
    LinearLayout addressLayout;
    LinearLayout mobileLayout;
    LinearLayout nameLayout;
    /**
     * Confirmation shown by onCancelClick; built on first use, reused on later taps, and dropped
     * in onDestroy.
     */
    private CartoonCommonDialog exitDialog;
    /**
     * Prize from the arguments; saveAddress writes the input into its "other" map in place and
     * posts it together with prizeIndex.
     */
    private _B prize;
    private int prizeIndex;
    /**
     * Stored values read in initPrizeFields; refreshViews copies them into the edit texts on every
     * call, replacing whatever text the fields held.
     */
    private String name;
    private String mobile;
    private String address;
    /**
     * Starts true; decides whether the fields accept input and whether the save button saves or
     * only unlocks the form.
     */
    private boolean editable = true;
    /**
     * When set, the form stays editable even if values are stored, and the save button gets its
     * own label.
     */
    private boolean ignoreEditMode = false;

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_award_address;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments are read only when a "prize" key exists; otherwise prize stays null, the
        // index stays 0 and initPrizeFields leaves the form editable and empty.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("prize")) {
            this.prize = (_B) arguments.getSerializable("prize");
            this.prizeIndex = arguments.getInt("index");
            this.ignoreEditMode = arguments.getBoolean("ignoreEditMode", false);
        }
        // Runs in onCreate, before onViewCreated, so refreshViews finds the derived name, mobile,
        // address and editable values.
        initPrizeFields();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the confirmation here means a later cancel builds a fresh one for the current
        // activity.
        this.exitDialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.nameEdit = (EditText) view.findViewById(R.id.et_fullname);
        this.mobileEdit = (EditText) view.findViewById(R.id.et_phone);
        this.addressEdit = (EditText) view.findViewById(R.id.et_address);
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        this.saveButton = (TextView) view.findViewById(R.id.save_button);
        this.addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
        this.mobileLayout = (LinearLayout) view.findViewById(R.id.ll_phone);
        this.nameLayout = (LinearLayout) view.findViewById(R.id.ll_fullname);
        // Only save is throttled against repeated taps; both buttons go through onClick, which
        // dispatches by view id.
        this.saveButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        this.cancelButton.setOnClickListener(this::onClick);
        getDialog().getWindow().setSoftInputMode(3);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // 4 is the back key
                if (i != 4) {
                    return false;
                }
                PrizeAddressDialog.this.dismiss();
                return true;
            }
        });
        // Reports that the form was shown, once per view creation.
        PingbackReporter.sendEvent(21, null, null, "dhw_getaward_go", "");
        PingbackHelper.sendBlock(getStatics(), "dhw_getaward_go");
        refreshViews();
    }

    /**
     * For a prize with a stored address and ignoreEditMode false, editable is false, so the row
     * backgrounds are removed, the fields are locked and the button reads award_edit. The
     * ignoreEditMode label is applied last, so it replaces either label.
     */
    private void refreshViews() {
        if (!this.editable) {
            this.nameLayout.setBackground(null);
            this.mobileLayout.setBackground(null);
            this.addressLayout.setBackground(null);
            this.saveButton.setText(R.string.award_edit);
        } else {
            this.nameLayout.setBackgroundResource(R.drawable.button_background);
            this.mobileLayout.setBackgroundResource(R.drawable.button_background);
            this.addressLayout.setBackgroundResource(R.drawable.button_background);
            this.saveButton.setText(R.string.award_go);
        }
        this.addressEdit.setText(this.address);
        this.mobileEdit.setText(this.mobile);
        this.nameEdit.setText(this.name);
        setEditTextEnabled(this.addressEdit, this.editable);
        setEditTextEnabled(this.mobileEdit, this.editable);
        setEditTextEnabled(this.nameEdit, this.editable);
        if (this.ignoreEditMode) {
            this.saveButton.setText(R.string.award_neg_edit);
        }
    }

    /**
     * Focusability and input type (1 when enabled, 0 when not) are switched together, so a locked
     * field takes neither focus nor typed input.
     */
    private void setEditTextEnabled(EditText editText, boolean z) {
        editText.setFocusable(z);
        editText.setFocusableInTouchMode(z);
        editText.setInputType(z ? 1 : 0);
    }

    /**
     * A null prize or null map leaves the values null and the form editable. Example: username "A"
     * with empty mobile and address locks the form. The same prize with ignoreEditMode set still
     * loads "A" but stays editable.
     */
    private void initPrizeFields() {
        _B cardItem = this.prize;
        if (cardItem == null || cardItem.other == null) {
            this.editable = true;
            return;
        }
        this.name = cardItem.getStrOtherInfo("username");
        this.mobile = this.prize.getStrOtherInfo("mobile");
        this.address = this.prize.getStrOtherInfo("address");
        if (this.ignoreEditMode) {
            this.editable = true;
            return;
        }
        // Editable only while no address has been filled in yet
        boolean z = true;
        if (!StringUtils.isNullString(this.name) || !StringUtils.isNullString(this.mobile) || !StringUtils.isNullString(this.address)) {
            z = false;
        }
        this.editable = z;
    }

    /**
     * Views with any other id are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            onCancelClick();
        } else if (view.getId() == R.id.save_button) {
            onSubmitClick();
        }
    }

    /**
     * Closes at once when nothing is typed or the form is read-only. Otherwise it shows the
     * confirmation. Its negative button closes both dialogs; its positive button closes only the
     * confirmation and returns to the form.
     */
    private void onCancelClick() {
        if (!hasAnyInput() || !this.editable) {
            dismiss();
            PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_go_cancel");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_getaward_go", "dhw_getaward_go_cancel"));
            return;
        }
        if (this.exitDialog == null) {
            this.exitDialog = new CartoonCommonDialog.Builder(getActivity()).setMessage(getString(R.string.audio_exit_content)).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setNegativeButton(getString(R.string.audio_exit_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    PrizeAddressDialog.this.dismiss();
                    PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_notok_close");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PrizeAddressDialog.this.getStatics(), "dhw_getaward_notok", "dhw_getaward_notok_close"));
                }
            }).setPositiveButton(getString(R.string.audio_exit_finish), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_notok_go");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PrizeAddressDialog.this.getStatics(), "dhw_getaward_notok", "dhw_getaward_notok_go"));
                }
            }).build();
        }
        this.exitDialog.show();
        // The confirmation's own show event is sent on every tap, including when the dialog is
        // reused.
        PingbackHelper.sendBlock(getStatics(), "dhw_getaward_notok");
        PingbackReporter.sendEvent(21, null, null, "dhw_getaward_notok", "");
    }

    /**
     * On a read-only form the first tap only unlocks it and redraws it; the save itself happens on
     * the next tap.
     */
    private void onSubmitClick() {
        if (!this.editable) {
            this.editable = true;
            PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_go_review");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_getaward_go", "dhw_getaward_go_review"));
            refreshViews();
            return;
        }
        saveAddress();
    }

    /**
     * Checks the untrimmed text, so a field holding only spaces counts as input here, unlike in
     * validateName.
     */
    private boolean hasAnyInput() {
        String obj = this.nameEdit.getText().toString();
        String obj2 = this.mobileEdit.getText().toString();
        String obj3 = this.addressEdit.getText().toString();
        return !TextUtils.isEmpty(obj) || !TextUtils.isEmpty(obj2) || !TextUtils.isEmpty(obj3);
    }

    /**
     * Validation shows its own toast and stops the save. The save pingbacks are sent before the
     * null-prize check, so they are reported even when nothing is stored.
     */
    private void saveAddress() {
        if (!validateInput()) {
            return;
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_getaward_go", "dhw_getaward_go_save"));
        PingbackReporter.sendEvent(20, null, null, "", "dhw_getaward_go_save");
        String obj = this.nameEdit.getText().toString();
        String obj2 = this.mobileEdit.getText().toString();
        String obj3 = this.addressEdit.getText().toString();
        // saveAddress is only reached while editable, and editable is false only when prize and
        // its "other" map exist. A null prize or map still reaches here through the editable path,
        // and then there is nothing to store the input in.
        if (this.prize == null || this.prize.other == null) {
            dismiss();
            return;
        }
        // Name and mobile are stored trimmed; the address is stored exactly as typed.
        this.prize.other.put("username", obj.trim());
        this.prize.other.put("mobile", obj2.trim());
        this.prize.other.put("address", obj3);
        // Posts the updated prize with its index so the receiver can find which entry changed. The
        // save button id marks the event's origin (the id the game screen listens for).
        EventBusUtils.post(new ParamBuilder<>().setLimit(R.id.btn_address_save).setDuration(this.prizeIndex).setValue(this.prize));
        dismiss();
    }

    /**
     * Fields are checked in the order name, mobile, address, and the check stops at the first
     * failure, so only one toast is shown per tap.
     */
    private boolean validateInput() {
        if (!validateName() || !validateMobile()) {
            return false;
        }
        return validateAddress();
    }

    private boolean validateName() {
        // Whitespace-only input fails, because the check is for emptiness after trimming.
        if (!TextUtils.isEmpty(this.nameEdit.getText().toString().trim())) {
            return true;
        }
        ToastUtils.showShortText("姓名不能为空");
        return false;
    }

    /**
     * An empty number gets the "null" toast; any other text is passed untrimmed to PhoneValidator
     * and gets the "error" toast if rejected.
     */
    private boolean validateMobile() {
        String obj = this.mobileEdit.getText().toString();
        if (TextUtils.isEmpty(obj)) {
            ToastUtils.showShortRes(R.string.mobile_null_tips);
            return false;
        } else if (PhoneValidator.isValidPhone(obj)) {
            return true;
        } else {
            ToastUtils.showShortRes(R.string.mobile_error_tips);
            return false;
        }
    }

    /**
     * The length counts spaces and is not trimmed. For example, a nine-character address fails and
     * a ten-character one passes. Empty text fails the same way.
     */
    private boolean validateAddress() {
        String obj = this.addressEdit.getText().toString();
        if (!TextUtils.isEmpty(obj) && obj.length() >= 10) {
            return true;
        }
        ToastUtils.showShortText("请正确填写您的收货地址");
        return false;
    }
}
