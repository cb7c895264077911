/*
 * Shows a bottom sheet when a web image is long-pressed, offering save and share. It then routes
 * each choice to the host delegate. Saving first asks for storage write permission below Android
 * 13. Otherwise it hands the URL to the delegate and reports {"url": ...} back to the page through
 * whichever callback the panel has. Sharing builds a share item from a base64 data URI, a GIF link
 * or a plain image link and passes it to the panel. A tip popup explaining the permission is kept
 * in one static field, and both show and hide change it only on the main thread.
 */
package com.iqiyi.webcontainer.dependent;

import com.velreren.video.child.R;
import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import logging.Logger2;

import resources.IpGridRenderer;
import app.resources2.LayoutIds;
import app.resources2.StyleIds;
import app.share.ShareItem2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.baselib.utils.JsonUtil;

import cupid.platform.PermissionUtil;

import popup.TipPopup;

import android.util.Base64;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;

public class SaveBitmap2Album {

    /**
     * Holds the permission tip shown during a storage request. It stays null when no tip is up, so
     * a second hide call does nothing.
     */
    private static PopupWindow permissionPopupWindow;

    /**
     * Hiện cửa sổ cho người dùng lưu hoặc chia sẻ ảnh
     *
     * @param imageUrl Ảnh url
     */
    public static void saveBitmap2AlbumDialog(final QYWebviewCorePanel webviewCorePanel, final String imageUrl) {
        // A popup needs a live window, so no sheet is built for a missing or finishing activity.
        if (webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(webviewCorePanel.mHostActivity).inflate(LayoutIds.LAYOUT_TERTIARY, null);
        final PopupWindow saveImagePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        saveImagePopupWindow.setFocusable(true);
        saveImagePopupWindow.setOutsideTouchable(true);
        // 0x7f000000 is ARGB black with alpha 127 of 255, which dims the page behind the sheet by
        // about half.
        saveImagePopupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));


        //Nhấp hủy để đóng cửa sổ
        View tv_cancel = contentView.findViewById(IpGridRenderer.CANCEL);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveImagePopupWindow.isShowing()) {
                    saveImagePopupWindow.dismiss();
                }
            }
        });
        saveImagePopupWindow.setAnimationStyle(StyleIds.STYLE_SECONDARY);
        // The progress bar only supplies a window token, and the sheet itself fills the screen
        // from the bottom.
        saveImagePopupWindow.showAtLocation(webviewCorePanel.getProgressBar(), Gravity.BOTTOM, 0, 0);

        //Lưu
        if (webviewCorePanel.getLongPressedEventArguments() != null && webviewCorePanel.getLongPressedEventArguments().optInt("isHideSave", 1) != 1) {
            TextView tv_copy_and_download = (TextView) contentView.findViewById(IpGridRenderer.SAVE_BUTTON);
            contentView.findViewById(IpGridRenderer.SAVE_SEPARATOR).setVisibility(View.VISIBLE);
            tv_copy_and_download.setVisibility(View.VISIBLE);
            tv_copy_and_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissionAndSaveBitmap(true, webviewCorePanel, imageUrl);
                    saveImagePopupWindow.dismiss();
                }
            });
        }

        //Chia sẻ
        if (webviewCorePanel.getLongPressedEventArguments() != null && webviewCorePanel.getLongPressedEventArguments().optInt("isHideShare", 1) != 1) {
            contentView.findViewById(IpGridRenderer.SHARE_SEPARATOR).setVisibility(View.VISIBLE);
            TextView btn_share = contentView.findViewById(IpGridRenderer.SHARE_BUTTON);
            btn_share.setVisibility(View.VISIBLE);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImageToThirdParty(webviewCorePanel, imageUrl);
                    saveImagePopupWindow.dismiss();
                }
            });
        }

        // Taps on the dimmed area around the buttons close the sheet without any action.
        contentView.findViewById(IpGridRenderer.OUTSIDE_AREA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImagePopupWindow.dismiss();
            }
        });
    }

    /**
     * Kiểm tra quyền ghi bộ nhớ khi cần rồi lưu hình ảnh
     */
    public static void checkPermissionAndSaveBitmap(boolean useful, final QYWebviewCorePanel webviewCorePanel, final String imageUrl) {
        // Android 13 and later skip the check. When useful is false the save runs without checking
        // the permission at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU //Tiramisu phiên bản sẽ không được yêu cầu
                && useful && !PermissionUtil.hasPermission(webviewCorePanel.mHostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionPopupWindow(webviewCorePanel.mHostActivity);
            // Returns without saving. The request code 105 identifies this request in the
            // activity's permission result.
            ActivityCompat.requestPermissions(webviewCorePanel.mHostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
        } else {
            // A success toast is shown here whether or not a delegate is installed.
            saveBitmapViaDelegate(imageUrl);
            Unit.showToast(QyContext.getAppContext(), R.string.SAVE_SUCCESS);
            // The JS bridge callback takes priority, and the core callback is used only when no
            // bridge callback is set.
            if (webviewCorePanel.getJSCallBack() != null) {
                JSObject jsObject = new JSObject();
                jsObject.put("url", imageUrl);
                webviewCorePanel.getJSCallBack().handle(jsObject, true);
            } else if (webviewCorePanel.getQYWebviewCoreCallback() != null) {
                JSONObject finalJson = new JSONObject();
                try {
                    finalJson.put("url", imageUrl);
                    JSONObject jsonObject = buildResultJson(finalJson, 1);
                    webviewCorePanel.getQYWebviewCoreCallback().invoke(jsonObject, true);
                } catch (JSONException e) {
                    Logger2.d("SaveBitmap2Album", e);
                    webviewCorePanel.getQYWebviewCoreCallback().invoke(buildResultJson(finalJson, 0), true);
                }

            }
        }
    }

    /**
     * dẫn tới delegate lưu hình ảnh
     */
    private static void saveBitmapViaDelegate(String src) {
        // With no delegate installed the save is silently skipped.
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.saveBitmap2Album(src);
        }
    }

    /**
     * Ảnh chia sẻ bên thứ ba
     */
    private static void shareImageToThirdParty(QYWebviewCorePanel webViewPanel, String imageUrl) {
        ShareItem2 item = new ShareItem2();
        item.setTitle(QyContext.getAppContext().getString(R.string.SHARE_IMAGE_TEXT));
        item.setDesc(QyContext.getAppContext().getString(R.string.SHARE_IMAGE_TEXT));
        // Type 3 covers a static image given as bytes or a URL, and a GIF switches to type 4
        // below.
        item.setShareType(3);
        // base 64 image
        if (imageUrl.startsWith("data:") && imageUrl.contains(";base64,")) {
            item.setShareImgData(Base64.decode(imageUrl.split(",", -1)[1], 0));
        } else if (imageUrl.endsWith(".gif")) {
            item.setGifImgUrl(imageUrl);
            item.setShareType(4);
        } else {
            item.setImgUrl(imageUrl);
        }
        webViewPanel.setWebViewShareItem(item);
        webViewPanel.shareToThirdParty("undefinition_block");
    }

    public static void hidePermissionPopupWindow() {
        // Posting to the main looper lets this be called from any thread while the popup is
        // touched only on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (permissionPopupWindow != null) {
                    permissionPopupWindow.dismiss();
                    permissionPopupWindow = null;
                }
            }
        });
    }

    public static void showPermissionPopupWindow(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // The popup is created on the UI thread, and the returned window is stored so the hide
        // call can dismiss it later.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionPopupWindow = TipPopup.showTipPopup(decorView,
                        PermissionNotificationManager.getInstance().getPermissionNotificationTitle(activity, Manifest.permission.READ_EXTERNAL_STORAGE),
                        PermissionNotificationManager.getInstance().getPermissionNotificationMessage(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
            }
        });
    }

    /**
     * Keys and values are passed as two lists in matching order, so "data" goes with data and
     * "result" with result.
     */
    private static JSONObject buildResultJson(JSONObject data, int result) {
        return JsonUtil.buildJson(Arrays.asList(new String[]{"data", "result"}), Arrays.asList(new Object[]{data, result}));
    }

}
