/*
 * Shows a bubble with a title and a message at the top of the anchor's window. It returns null
 * without showing anything when the anchor is missing, either text is empty, or inflating or
 * showing throws. Otherwise the popup is returned and also stored on the anchor under
 * R.id.popupTag.
 */
package popup;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;

import com.velreren.video.child.R;

import org.velreren.context.QyContext;

/**
 * 显示提示气泡
 */
public class TipPopup {

    /**
     * 显示气泡提示
     *
     * @param anchor   锚点 view
     * @param titleStr 标题
     * @param msgStr   消息
     * @return PopupWindow
     */
    public static PopupWindow showTipPopup(View anchor, String titleStr, String msgStr) {
        if (anchor == null || TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(msgStr))
            return null;
        try {
            final View popupView = DensityUtil.inflateView(anchor.getContext(), R.layout.tip_popup, null);
            final TextView titleView = popupView.findViewById(R.id.title);
            final TextView msgView = popupView.findViewById(R.id.message);
            titleView.setText(titleStr);
            msgView.setText(msgStr);
            // The width is the screen width minus 40 dp; for example, 1080 px at density 3 gives
            // 1080 - 120 = 960 px. The height wraps the content.
            final PopupWindow pop = new PopupWindow(popupView,
                    ScreenUtil.getScreenWidth(QyContext.getAppContext()) - DensityUtil.dpToPx(anchor.getContext(), 40.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            pop.showAtLocation(anchor, Gravity.TOP, 0, 0);
            // Outside touches are enabled only after the popup is already showing.
            pop.setOutsideTouchable(true);
            anchor.setTag(R.id.popupTag, pop);
            return pop;
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return null;
        }
    }
}
