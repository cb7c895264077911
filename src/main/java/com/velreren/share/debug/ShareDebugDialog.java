/*
 * Debug dialog that lets a ShareBean's title, description, url, bitmap url, share type and mini
 * type be edited by hand and handed back. newInstance stores the bean in the fragment arguments,
 * and onCreate reads it back. onCreateView binds the views, copies the bean into them and checks
 * the matching share-type button. Confirm writes the fields into the bean before dismissing, reset
 * recopies them from the bean, and cancel only dismisses. Whichever button is used, onDismiss
 * passes the bean to the callback given through setCallback.
 */
package com.velreren.share.debug;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velreren.video.child.R;
import app.share3.ShareResIds;
import app.share3.ShareResIds2;

import sharedebug.IpGridRenderer;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareDebugDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    private EditText titleEdit;
    private EditText desEdit;
    private EditText urlEdit;
    private EditText bitmapUrlEdit;
    private RadioGroup shareTypeGroup;
    private RadioGroup miniTypeGroup;
    private Button cancelButton;
    private Button confirmButton;
    private Button resetButton;

    private ShareBean shareBean;
    /**
     * Receives the bean on each dismissal; when no callback is set, the result is dropped.
     */
    private IpGridRenderer callback;

    private void notifyCallback(ShareBean shareBean) {
        if (callback != null) {
            callback.onResult(shareBean);
        }
    }

    /**
     * The framework keeps fragment arguments when it recreates the fragment, and onCreate reads
     * the bean only from them.
     */
    public static ShareDebugDialog newInstance(ShareBean shareBean) {
        Bundle args = new Bundle();
        args.putParcelable("bean", shareBean);
        ShareDebugDialog dialog = new ShareDebugDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(IpGridRenderer callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareBean = getArguments().getParcelable("bean");
        setStyle(STYLE_NO_TITLE, ShareResIds.titleRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before selectShareType because fillFields writes into them.
        View view = inflater.inflate(R.layout.shareDebugDialog, container, false);
        initViews(view);
        selectShareType();
        return view;
    }

    private void selectShareType() {
        fillFields();
        // Maps share types 0 to 5 to their radio buttons; any other value leaves the group as it
        // was. The mini-type group is not set from the bean here.
        switch (shareBean.getShareType()) {
            case 0:
                shareTypeGroup.check(ShareResIds2.shareTypeNone);
                break;
            case 1:
                shareTypeGroup.check(ShareResIds2.shareType1);
                break;
            case 2:
                shareTypeGroup.check(ShareResIds2.shareType2);
                break;
            case 3:
                shareTypeGroup.check(ShareResIds2.shareType3);
                break;
            case 4:
                shareTypeGroup.check(ShareResIds2.shareType4);
                break;
            case 5:
                shareTypeGroup.check(ShareResIds2.shareType5);
                break;
        }
    }

    private void fillFields() {
        titleEdit.setText(shareBean.getTitle());
        desEdit.setText(shareBean.getDes());
        urlEdit.setText(shareBean.getUrl());
        bitmapUrlEdit.setText(shareBean.getBitmapUrl());
    }

    private void initViews(View view) {
        //EditText
        titleEdit = (EditText) view.findViewById(ShareResIds2.titleEditId);
        desEdit = (EditText) view.findViewById(ShareResIds2.desEditId);
        urlEdit = (EditText) view.findViewById(ShareResIds2.urlEditId);
        bitmapUrlEdit = (EditText) view.findViewById(ShareResIds2.bitmapUrlEditId);
        //RadioGroup
        shareTypeGroup = (RadioGroup) view.findViewById(ShareResIds2.shareTypeGroupId);
        //Button
        cancelButton = (Button) view.findViewById(ShareResIds2.cancelButtonId);
        confirmButton = (Button) view.findViewById(ShareResIds2.confirmButtonId);
        resetButton = (Button) view.findViewById(ShareResIds2.resetButtonId);
        //miniGroup
        miniTypeGroup = (RadioGroup) view.findViewById(ShareResIds2.miniTypeGroupId);

        //设置监听
        shareTypeGroup.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        miniTypeGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ShareResIds2.resetButtonId) {
            // Reset discards unsaved edits by copying the bean's current values back into the text
            // fields; the radio buttons are left as they are.
            fillFields();
        } else if (id == ShareResIds2.confirmButtonId) {
            // Confirm overwrites the bean itself, so the callback sees the edits; after cancel the
            // bean is passed back without them.
            shareBean.setTitle(titleEdit.getText().toString());
            shareBean.setDes(desEdit.getText().toString());
            shareBean.setUrl(urlEdit.getText().toString());
            shareBean.setBitmapUrl(bitmapUrlEdit.getText().toString());
            // Starting at 0 means that no checked button, or an unknown id, yields share type 0.
            // For example, checking shareType3 gives 3.
            int shareType = 0;
            int checkedId = shareTypeGroup.getCheckedRadioButtonId();
            if (checkedId == ShareResIds2.shareTypeNone) {
                shareType = 0;
            } else if (checkedId == ShareResIds2.shareType1) {
                shareType = 1;
            } else if (checkedId == ShareResIds2.shareType2) {
                shareType = 2;
            } else if (checkedId == ShareResIds2.shareType3) {
                shareType = 3;
            } else if (checkedId == ShareResIds2.shareType4) {
                shareType = 4;
            } else if (checkedId == ShareResIds2.shareType5) {
                shareType = 5;
            }
            shareBean.setShareType(shareType);
            //mini
            Bundle miniAppBundle = shareBean.getMiniAppBundle();
            // Mini type is written only when the bean already has a mini-app bundle. With no mini
            // button checked, the stored value survives: a bundle holding 2 keeps 2, and one
            // without the key gets 0.
            if (miniAppBundle != null) {
                int miniType = miniAppBundle.getInt("miniType", 0);
                int miniCheckedId = miniTypeGroup.getCheckedRadioButtonId();
                if (miniCheckedId == ShareResIds2.miniTypeNone) {
                    miniType = 0;
                } else if (miniCheckedId == ShareResIds2.miniTypeOne) {
                    miniType = 1;
                } else if (miniCheckedId == ShareResIds2.miniTypeTwo) {
                    miniType = 2;
                }
                miniAppBundle.putInt("miniType", miniType);
                shareBean.setMiniAppBundle(miniAppBundle);
            }
            dismiss();
        } else if (id == ShareResIds2.cancelButtonId) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on confirm, on cancel and on any other close such as a back press, so a set
        // callback hears of every close, not only confirm.
        notifyCallback(shareBean);
    }
}
