package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * How the player shows its prompts: toasts, command dialogs and loading dialogs. The host may set
 * its own; QYPromptDefaultImpl is used otherwise. The dialog methods show the dialog and return it.
 */
public interface IPrompt {
    void toast(Context context, String msg);

    AlertDialog showDialogForPrompt(Activity activity, QYPromptParams params);

    AlertDialog showDialogForLoading(Activity activity, QYPromptParams params);
}
