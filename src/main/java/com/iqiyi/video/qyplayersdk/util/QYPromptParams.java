package com.iqiyi.video.qyplayersdk.util;

import android.content.DialogInterface;

/**
 * What a prompt dialog shows: its title and text, the two buttons with their listeners, and the
 * listener a loading dialog calls when it is cancelled. Unset values are left out of the dialog.
 */
public class QYPromptParams {
    public String title;
    public String content;
    public String positiveBtnTx;
    public String negativeBtnTx;
    public DialogInterface.OnClickListener positiveBtnListener;
    public DialogInterface.OnClickListener negativeBtnListener;
    public DialogInterface.OnCancelListener onCancelListener;
}
