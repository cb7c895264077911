/*
 * An abstract DialogFragment that builds its dialog from fragment arguments. onCreateDialog takes
 * the window from createDialog, applies the "cancel" flag to both back-press and outside-touch
 * cancelling, attaches getDismissListener, and installs the view that createContentView builds
 * from the "title" string and the "items" bundle. Subclasses change these inputs by overriding the
 * protected getters. show and dismiss use the state-loss-tolerant commit and dismiss calls, so
 * they do not throw when the host has already saved its state.
 */
package com.iqiyi.qyplayercardview.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.iqiyi.qyplayercardview.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

abstract public class BaseDialog extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog();
        // Both cancel modes share one flag. A missing "cancel" key reads as false, so the dialog
        // then cannot be cancelled by back press or outside touch.
        dialog.setCancelable(isCancelableByArgs());
        dialog.setCanceledOnTouchOutside(isCancelableByArgs());
        dialog.setOnDismissListener(getDismissListener());
        View content = createContentView(getTitle(), getItems());
        // A null view leaves the dialog with no content set.
        if (content != null) {
            dialog.setContentView(content);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is applied on every resume, once the dialog's window exists, to keep the dialog
        // centered.
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    public Dialog createDialog() {
        return new Dialog(getActivity(), R.style.PPDialog);
    }

    protected abstract View createContentView(String title, List<NameValuePair> params);


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Returns the commit identifier. The fragment is added without a container, so only the
        // dialog window shows it.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Delegates to the transaction overload, so both show paths commit with state loss
        // allowed.
        show(manager.beginTransaction(), tag);
    }

    /**
     * 可控制的变量，如果不喜欢系统默认的，直接重新override
     */
    protected String getTitle() {
        // Like every getter below, this needs a non-null arguments bundle. A missing key yields
        // null here.
        return getArguments().getString("title");
    }

    protected boolean isCancelableByArgs() {
        // An absent key gives false.
        return getArguments().getBoolean("cancel");
    }

    protected DialogInterface.OnDismissListener getDismissListener() {
        return null;
    }

    protected List<NameValuePair> getItems() {
        List<NameValuePair> paramsList = new ArrayList<>();

        // Each key of the nested "items" bundle becomes one name/value pair. Without that bundle
        // the list is empty rather than null.
        Bundle bundle = getArguments().getBundle("items");
        if(bundle != null){
            for(String key : bundle.keySet()){
                paramsList.add(new BasicNameValuePair(key,bundle.getString(key)));
            }
        }
        return paramsList;
    }

    /**
     * False when the key is absent, which selects the subclass's default styling.
     */
    protected boolean isSpecified() {
        return getArguments().getBoolean("specify");
    }

    /**
     * Null when the key is absent. Only read in specified mode.
     */
    protected int[] getTextSizes() {
        return getArguments().getIntArray("textSizes");
    }

    protected int[] getGravities() {
        return getArguments().getIntArray("gravities");
    }

}
