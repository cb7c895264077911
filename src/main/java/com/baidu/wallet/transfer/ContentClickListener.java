/*
 * Handles taps on a field's trailing icon. If the icon's tag equals "delete" in any case, the tap
 * empties the EditText; a null or any other tag calls the subclass's onContentClick.
 * BaseNameTextWatcher and FocusChangeListener set the tag.
 */
package com.baidu.wallet.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class ContentClickListener implements View.OnClickListener {
    final TransferBaseActivity activity;
    private EditText editText;
    private ImageView imageView;

    public ContentClickListener(TransferBaseActivity activity,EditText editText,ImageView imageView){
        this.activity = activity;
        this.editText = editText;
        this.imageView = imageView;
    }
    abstract void onContentClick(View v);
    @Override
    public void onClick(View v) {
        String result = (String) imageView.getTag();
        if (result != null && result.equalsIgnoreCase("delete")) {
            editText.setText("");
        } else{
            onContentClick(v);
        }
    }

}
