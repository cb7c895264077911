/*
 * Resizes a tip panel's title text whenever the panel's state changes: full-screen orientation
 * uses the h1 size key, other orientations the body1 key, applied in pixels. initView finds the
 * anchor and title views that onStateChanged later reads.
 */
package app.vip.tip;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import com.velreren.video.child.R;
import app.ui2.EmptyBoxHolder;

public class VipTipView extends EmptyBoxHolder {
    private TextView titleView;
    private View anchorView;

    public VipTipView(Activity actou, View rootView, View customView) {
        super(actou, rootView, customView);
    }

    @Override
    protected void onStateChanged(boolean changed, boolean navigationVisible) {
        super.onStateChanged(changed, navigationVisible);
        ViewGroup.LayoutParams p = anchorView.getLayoutParams();
        // Missing layout params on the anchor end the update before the title is resized.
        if (p == null) {
            return;
        }
        int fontSizeKey;
        if (PlayTools.isFullScreenType(host.getOrientation())) {
            fontSizeKey = FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-h1-scale02");
        } else {
            fontSizeKey = FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-body1-scale02");
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) fontSizeKey);
    }

    @Override
    protected void initView(View rootView) {
        // onStateChanged reads both fields, so it depends on this having run first.
        anchorView = rootView.findViewById(R.id.tipAnchor);
        titleView = rootView.findViewById(R.id.tipTitle);
    }
}
