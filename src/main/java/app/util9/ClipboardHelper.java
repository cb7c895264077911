/*
 * Process-wide wrapper around the system clipboard, built lazily from the application context so
 * no Activity is retained. It copies plain text in, reads plain text back, and pulls a code token
 * out of one link format. clear() also tears down the singleton, so the next getInstance call
 * builds a fresh helper.
 */
package app.util9;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import app.util6.TextHelper;
import logging.Logger;

public class ClipboardHelper {

  public static final String TAG = ClipboardHelper.class.getSimpleName();

  private ClipboardManager clipboardManager;

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed helper to
   * other threads.
   */
  private static volatile ClipboardHelper sInstance = null;

  public static ClipboardHelper getInstance(Context context) {
    if (sInstance == null) {
      synchronized (ClipboardHelper.class) {
        if (sInstance == null) {
          sInstance = new ClipboardHelper(context.getApplicationContext());
        }
      }
    }
    return sInstance;
  }

  private ClipboardHelper(Context context) {
    clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
  }

  public void clear() {
    if (clipboardManager != null) {
      try {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }
    // After this, this instance has no manager, so hasClip reports false and getClipText returns
    // null until a new instance is obtained.
    clipboardManager = null;
    sInstance = null;
  }

  public void copyText(String label, String text) {
    ClipData clip = ClipData.newPlainText(label, text);
    try {
      clipboardManager.setPrimaryClip(clip);
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  public String getClipText() {
    if (!hasClip()) {
      return null;
    }

    ClipDescription clipDescption = clipboardManager.getPrimaryClipDescription();
    if (clipDescption != null && clipDescption.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
      ClipData clipData = clipboardManager.getPrimaryClip();
      if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null
          && clipData.getItemAt(0).getText() != null) {
        return clipData.getItemAt(0).getText().toString();
      } else {
        Logger.logMessage(TAG, "invalid clipdata");
      }
    }
    return null;
  }

  /**
   * Requires the fixed code-link prefix; the text is split on single spaces and the second token
   * returned. For example, "<prefix> AB12 x" gives "AB12", while the prefix with no space gives
   * null.
   */
  public String parseCodeFromText(String text) {
    if (!TextHelper.isNullString(text) && text.startsWith("exampleapp://code")) {
      String[] texts = text.split(" ");
      if (texts.length < 2) {
        return null;
      }
      return texts[1];
    }
    return null;
  }

  public boolean hasClip() {
    if (clipboardManager == null) {
      return false;
    }

    try {
      return clipboardManager.hasPrimaryClip();
    } catch (NullPointerException e) {
      Logger.logFailure("Avery", "ClipboardManager 的 mService 或 mContext 为空");
      return false;
    }
  }
}
