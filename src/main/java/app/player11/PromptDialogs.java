/*
 * Shows player dialogs and toasts through one IPrompt, a QYPromptDefaultImpl created on first use.
 * The public dialog methods pack their arguments into QYPromptParams and pass them to showPrompt,
 * which makes every dialog non-cancelable. Toasts go straight to the same IPrompt.
 */
package app.player11;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iqiyi.video.qyplayersdk.util.IPrompt;
import com.iqiyi.video.qyplayersdk.util.QYPromptDefaultImpl;
import com.iqiyi.video.qyplayersdk.util.QYPromptParams;

public class PromptDialogs {
   /**
    * Set by getPrompt on first use, then reused by every later dialog and toast call.
    */
   private static IPrompt prompt = null;
   public static AlertDialog showDialog(Activity context, String content, String positiveBtnTx, String negativeBtnTx, DialogInterface.OnClickListener positiveBtnListener,
                                        DialogInterface.OnClickListener negativeBtnListener) {
      // A null or finishing Activity skips the dialog and returns null, so callers must handle a
      // null result.
      if (context != null && !context.isFinishing()) {
         QYPromptParams params = new QYPromptParams();
         params.content = content;
         params.positiveBtnTx = positiveBtnTx;
         params.negativeBtnTx = negativeBtnTx;
         params.positiveBtnListener = positiveBtnListener;
         params.negativeBtnListener = negativeBtnListener;
         return showPrompt(context, params);
      }
      return null;
   }

   /**
    * Uses the same guard as showDialog but adds a title and a single button. The created dialog is
    * not returned.
    */
   public static void showTitledDialog(Activity context, String title, String content, String positiveBtnTx, DialogInterface.OnClickListener positiveBtnListener) {
      if (context != null && !context.isFinishing()) {
         QYPromptParams params = new QYPromptParams();
         params.title = title;
         params.content = content;
         params.positiveBtnTx = positiveBtnTx;
         params.positiveBtnListener = positiveBtnListener;
         showPrompt(context, params);
      }
   }

   private static IPrompt getPrompt() {
      if (prompt == null) {
         prompt = new QYPromptDefaultImpl();
      }
      return prompt;
   }

   private static AlertDialog showPrompt(Activity activity, QYPromptParams params) {
      AlertDialog dialog = getPrompt().showDialogForPrompt(activity, params);
      if (dialog == null) {
         // A null dialog from the IPrompt implementation fails fast here instead of being
         // returned.
         throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
      }
      // The back key and outside touches no longer cancel the dialog, so its buttons decide the
      // outcome.
      dialog.setCancelable(false);
      return dialog;
   }

   public static void showToast(Context context, int resId) {
      // context must be non-null because the string is resolved here, before the IPrompt is
      // reached.
      showToastText(context, context.getString(resId));
   }

   public static void showToastText(Context context, String text) {
      getPrompt().toast(context, text);
   }
}
