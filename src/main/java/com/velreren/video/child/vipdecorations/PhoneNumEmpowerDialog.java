/*
 * Greets the user with their phone number highlighted and offers OK, cancel and close buttons.
 * Each click sends a click pingback under the authorization block and then dismisses the dialog.
 * Every show sends a show pingback and then calls initView, which re-enables cancelling by outside
 * touch.
 */
package com.velreren.video.child.vipdecorations;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.common.BaseDialog;

/**
 * 手机号授权弹窗
 */
public class PhoneNumEmpowerDialog extends BaseDialog {
    @BindView(R.id.tv_phone_num)
    TextView tv_phone_num;
    @BindView(R.id.bt_ok)
    TextView bt_ok;

    public PhoneNumEmpowerDialog setPhoneNum(String phoneNum) {
        // The prefix is three characters and the suffix two, so the number occupies [3, length-2).
        // For example, an 11-character number gives a 16-character string and a span from 3 to 14.
        String num = String.format("尊敬的%s用户",phoneNum);
        SpannableString spannableString = new SpannableString(num);
        // 高亮手机号部分
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC953F")),3,num.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // If the field is not bound yet, the text is dropped rather than stored for later, and the
        // builder still returns this.
        if (tv_phone_num != null) {
            tv_phone_num.setText(spannableString);
        }
        return this;
    }

    public PhoneNumEmpowerDialog setOkClickListener(View.OnClickListener listener){
        // Unlike setPhoneNum, this method does not check for null, so bt_ok must already be bound.
        // The new listener replaces the one the binding attaches, so OK then skips onClick's
        // pingback and dismiss.
        bt_ok.setOnClickListener(listener);
        return this;
    }

    public PhoneNumEmpowerDialog(Context context, BabelStatics babel) {
        super(context, babel);
    }

    @Override
    protected int getLayoutId() {
        return 2131559938;
    }

    protected void initView() {
        setCanceledOnTouchOutside(true);
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_close_btn) {
            PingbackSender.send(PingbackSender.createClickEvent(getBabelStatics(), "authorization", "close"));
        } else if (id == R.id.bt_cancel) {
            PingbackSender.send(PingbackSender.createClickEvent(getBabelStatics(), "authorization", "cancel"));
        } else if (id == R.id.bt_ok) {
            PingbackSender.send(PingbackSender.createClickEvent(getBabelStatics(), "authorization", "yes"));
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        PingbackSender.sendShow(getBabelStatics(), "authorization");
        initView();
    }


}
