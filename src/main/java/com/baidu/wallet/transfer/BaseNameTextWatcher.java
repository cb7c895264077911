/*
 * Swaps a text field's trailing icon after each edit. When the field has text, is enabled and has
 * focus, it shows the delete drawable and tags the icon "delete". Otherwise it restores
 * defaultIcon, or clears the image when that name is empty, and resets the tag to an empty string.
 * ContentClickListener reads that tag to decide what a tap does.
 */
package com.baidu.wallet.transfer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.wallet.core.utils.ResUtils;

public class BaseNameTextWatcher implements TextWatcher{


    final TransferBaseActivity activity;
    private EditText editText;
    private ImageView imageView;
    private String defaultIcon;

    public BaseNameTextWatcher(TransferBaseActivity activity,EditText editText,ImageView imageView,String defaultIcon){
        this.activity = activity;
        this.editText = editText;
        this.imageView = imageView;
        this.defaultIcon = defaultIcon;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)&&editText.isEnabled()&&editText.hasFocus()) {
            imageView.setImageResource(ResUtils.drawable(activity.getApplicationContext(), "wallet_base_delete"));
            // The tag, not the drawable, is the state the click handler checks, so both must
            // change together.
            imageView.setTag("delete");
        } else{
            if(!TextUtils.isEmpty(defaultIcon)){
                imageView.setImageResource(ResUtils.drawable(activity.getApplicationContext(), defaultIcon));
            } else {
                imageView.setImageDrawable(null);
            }
            imageView.setTag("");
        }
    }
}
