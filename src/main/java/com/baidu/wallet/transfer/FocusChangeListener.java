/*
 * Updates a field's trailing icon when focus changes. Gaining focus on an enabled field shows the
 * delete drawable and tags it "delete", but only if the field already has text; with no text the
 * icon is left as it was. Losing focus, or focus on a disabled field, restores defaultIcon or
 * clears the image and empties the tag, matching what BaseNameTextWatcher does after edits.
 */
package com.baidu.wallet.transfer;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.wallet.core.utils.ResUtils;

public class FocusChangeListener implements View.OnFocusChangeListener {

    final TransferBaseActivity activity;
    private EditText editText;
    private ImageView imageView;
    private String defaultIcon;

    public FocusChangeListener(TransferBaseActivity activity,EditText editText,ImageView imageView,String defaultIcon){
        this.activity = activity;
        this.editText = editText;
        this.imageView = imageView;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus&&editText.isEnabled()) {
            if(!TextUtils.isEmpty(editText.getText())) {
                imageView.setImageResource(ResUtils.drawable(activity.getApplicationContext(), "wallet_base_delete"));
                imageView.setTag("delete");
            }
        } else {
            if(!TextUtils.isEmpty(defaultIcon)){
                imageView.setImageResource(ResUtils.drawable(activity.getApplicationContext(), defaultIcon));
            } else {
                imageView.setImageDrawable(null);
            }
            imageView.setTag("");
        }
    }



}
