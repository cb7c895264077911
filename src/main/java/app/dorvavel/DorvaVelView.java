/*
 * Builds an overlay panel inside a caller-supplied container, with a title, a close icon and two
 * action buttons. Each button's icon, target URL and report seat come from a JSON array kept in
 * shared preferences. The constructor runs setUp, which inflates the views and reads that
 * configuration, then calls two empty hooks that subclasses may override, and last makes the root
 * absorb touches. show() takes the button texts from the VrPanel callback, so setCallback must run
 * before show for the buttons to get text. Clicks go back through the same callback, either to
 * open a web view or to stop VR mode.
 */
package app.dorvavel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import vr.VrPanel;

import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.QyContext;

import org.teldetix.video.statistics.PingbackReporter;

import passport.util.ExceptionLogger;

public class DorvaVelView implements View.OnClickListener {
    protected View contentView;

    protected TextView titleView;
    protected ImageView iconView;
    protected TextView leftText;
    protected VrPanel callback;
    protected Context context;
    protected ViewGroup container;

    private String leftUrl;
    private String leftSeat;
    private TextView rightText;
    private String rightUrl;
    private String rightSeat;

    public DorvaVelView(Context context, ViewGroup container) {
        this.context = PlayerCommonParameterHelper.getOriginalContext(context);
        this.container = container;
        setUp();
    }

    private void initViews() {
        // Without a context or a container nothing is inflated, and every view field stays null.
        if (context == null || container == null) {
            return;
        }
        // With attachToRoot set to true, the layout is added to container and the call returns the
        // container, so the panel root is then looked up by id inside the container.
        LayoutInflater
                .from(context)
                .inflate(DrawableIdsSetB.dorvaVelLayout, container, true);
        contentView = container.findViewById(R.id.dorvaVelRoot);
        titleView = contentView.findViewById(R.id.dorvaVelTitle);
        iconView = contentView.findViewById(R.id.dorvaVelClose);
        leftText = contentView.findViewById(R.id.dorvaVelLeftButton);
        rightText = contentView.findViewById(R.id.dorvaVelRightButton);
        titleView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // Reads a JSON array string from the "default_sharePreference" store under
        // "resource_vr_machine_data". If the stored text is not a JSON array, the JSONException is
        // caught below and both buttons keep no icon, URL or seat.
        String json = PlayerSPHelper.get(QyContext.getAppContext(), "resource_vr_machine_data", "", "default_sharePreference");
        try {
            JSONArray jsonArray = new JSONArray(json);
            //左
            if (jsonArray.length() > 0) {
                // Entry 0 configures the left button and entry 1 the right one; any further
                // entries are ignored. In each entry, "defImg_webp" becomes the button's icon,
                // "url" its click target and "rseat" its click-report seat. An array with one
                // entry sets up only the left button.
                loadCompoundImage(jsonArray.optJSONObject(0).optString("defImg_webp"), leftText);
                leftUrl = jsonArray.optJSONObject(0).optString("url");
                leftSeat = jsonArray.optJSONObject(0).optString("rseat");
            }
            //右
            if (jsonArray.length() > 1) {
                loadCompoundImage(jsonArray.optJSONObject(1).optString("defImg_webp"), rightText);
                rightUrl = jsonArray.optJSONObject(1).optString("url");
                rightSeat = jsonArray.optJSONObject(1).optString("rseat");
            }
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }
    }

    private void setUp() {
        initViews();
        initData();
        initListeners();
        // Runs last because it needs contentView, which initViews assigns.
        setTouchBlocker();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchBlocker() {
        // Returning true consumes every touch that reaches the root. Touches the buttons do not
        // handle therefore stop at the panel and never reach views underneath it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Empty hook, called once from the constructor after the views are found and before the touch
     * blocker is set.
     */
    protected void initData() {

    }

    protected void initListeners() {

    }

    private void onActionClick(String url) {
        // With no callback set, a button click opens nothing, although its click report is still
        // sent.
        if (callback != null) {
            callback.openWebView(url);
        }
    }

    /**
     * Only drops the references; the panel stays attached to the container. After this call,
     * removeFromParent does nothing.
     */
    public void release() {
        context = null;
        container = null;
    }

    public void setCallback(VrPanel callback) {
        this.callback = callback;
    }

    public void show() {
        updateTexts();
        resetTitle();
        contentView.setVisibility(View.VISIBLE);
        // Adds the root only when it has no parent, for example after removeFromParent. Adding a
        // view that already has a parent would throw.
        if (contentView.getParent() == null) {
            container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 加载图片
     */
    private void loadCompoundImage(String url, TextView view) {
        // An empty or null URL leaves the button without an icon.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadUrl(context, url, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                // Puts the loaded bitmap as the button's left compound drawable, sized to its
                // intrinsic bounds. A failed load is ignored, and the button keeps whatever it had
                // before.
                view.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(Resources.getSystem(), bitmap), null, null, null);
            }

            @Override
            public void onErrorResponse(int i) {

            }
        });
    }

    private void updateTexts() {
        if (callback == null) {
            return;
        }
        // getButtonText feeds the left button and getMachineText feeds the right one. A null or
        // empty text hides that button. Without a callback, this method returns before touching
        // visibility or sending the show report.
        String rightButtonText1 = callback.getButtonText();
        String rightButtonText2 = callback.getMachineText();
        if (!TextUtils.isEmpty(rightButtonText1)) {
            leftText.setText(rightButtonText1);
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightButtonText2)) {
            rightText.setText(rightButtonText2);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        PingbackReporter.reportUpgradeShowLegacy("vrexport", null);
    }

    private void resetTitle() {
        if (titleView != null) {
            titleView.setText(R.string.dorvaVelTitleText);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon only stops VR mode. Each of the two buttons opens its configured URL and
        // reports a click with its seat. Any other id, including the title's, falls through with
        // no action.
        int id = v.getId();
        if (id == R.id.dorvaVelClose) {
            onCloseClick();
            return;
        }

        if (id == R.id.dorvaVelLeftButton) {
            onActionClick(leftUrl);
            PingbackReporter.reportUpgradeClickExtra("vrexport", leftSeat, null);

        } else if (id == R.id.dorvaVelRightButton) {
            onActionClick(rightUrl);
            PingbackReporter.reportUpgradeClickExtra("vrexport", rightSeat, null);

        }
    }

    private void onCloseClick() {
        // Stops VR mode through the callback; this method itself does not hide or detach the
        // panel.
        if (callback != null) {
            callback.stopVrMode();
        }
    }

    public void removeFromParent() {
        if (container != null) {
            if (contentView != null) {
                container.removeView(contentView);
            }
        }
    }
}
