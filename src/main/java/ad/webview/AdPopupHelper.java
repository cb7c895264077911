/*
 * Shows a timed image popup above the panel's bottom portrait container and later dismisses it.
 * showPopup inflates the layout, then positions and fills it after 300 ms, and schedules
 * dismissPopup for 5000 ms after the call, so the popup stays up for about 4.7 seconds.
 */
package ad.webview;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import com.velreren.video.child.R;
import webview.util.PopupPositionUtils;

public class AdPopupHelper {
    private final QYWebviewCorePanel hostPanel;
    /**
     * Replaced on every showPopup call; dismissPopup and the delayed close act on whichever window
     * is current at that time.
     */
    public PopupWindow popupWindow;

    public AdPopupHelper(final QYWebviewCorePanel panel) {
        this.hostPanel = panel;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // When the host activity is gone or finishing, the window is left as it is.
            if (hostPanel.mHostActivity == null || hostPanel.mHostActivity.isFinishing()) {
                return;
            }
            popupWindow.dismiss();
        }
    }

    public void showPopup(long type, final String url) {
        // Only type 1 shows anything; every other value returns at once.
        if (type != 1) {
            return;
        }
        final View popupView = LayoutInflater.from(hostPanel.mHostActivity).inflate(R.layout.adPopup, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup takes no touches and outside touches do not close it, so the timed close is
        // what removes it.
        popupWindow.setTouchable(false);
        popupWindow.setAnimationStyle(R.style.popupAnimStyle);
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hostPanel.bottomLayout.portraitContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The position is computed from the container and the popup view at run time,
                // after the 300 ms delay.
                int[] pos = PopupPositionUtils.getPopupPosition(hostPanel.bottomLayout.portraitContainer, popupView);
                popupWindow.showAtLocation(hostPanel.bottomLayout.portraitContainer, Gravity.TOP, pos[0], pos[1]);
                SimpleDraweeView draweeView = popupView.findViewById(R.id.adPopupImage);
                // The image loads only once the popup is showing, with animated images playing
                // automatically.
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                    draweeView.setController(controller);
                }
            }
        }, 300);
        // 5 秒后自动关闭
        hostPanel.bottomLayout.portraitContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 5000);
    }
}
