/*
 * Holds a market button's title, subtitle and icon views, looked up in initView, and resizes them
 * whenever the player state changes. Text size comes from a font-size key that depends on whether
 * the player is full screen. The icon's edge comes from a base dp size scaled by the font padding
 * factor. initView must run before onStateChanged, because onStateChanged reads the views it sets.
 */
package app.purchase2;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import com.velreren.video.child.R;
import app.ui2.EmptyBoxHolder;

public class MarketButtonView extends EmptyBoxHolder {

    private View contentView2;
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;

    public MarketButtonView(Activity context, View layoutPort, View layoutLand) {
        super(context, layoutPort, layoutLand);
    }

    @Override
    protected void onStateChanged(boolean panelShowing, boolean mControllerShowing) {
        super.onStateChanged(panelShowing, mControllerShowing);
        // The content view's layout params act only as a guard: when they are null, nothing is
        // resized.
        ViewGroup.LayoutParams lp = contentView2.getLayoutParams();
        if (lp == null) {
            return;
        }
        String strTitleSize = "qy-custom-font-size-body1-scale02";
        if (PlayTools.isFullScreenType(host.getOrientation())) {
            strTitleSize = "qy-custom-font-size-h1-scale02";
        }
        int nTitleSize = FontSizeUtils.getFontSizeIntByKey(strTitleSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTitleSize);
        // Title and subtitle always get the same pixel size.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTitleSize);
        int nIconSize = 14;
        if (PlayTools.isFullScreenType(host.getOrientation())) {
            nIconSize = 18;
        }
        // For example, full screen gives a base of 18 dp; with a factor of 0.2 that becomes 18 +
        // round(3.6) = 22 dp. Windowed gives 14 + round(2.8) = 17 dp.
        nIconSize = nIconSize + Math.round(nIconSize * FontSizeUtils.getFontPaddingFactor());
        lp = iconView.getLayoutParams();
        // The cast requires the icon's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) lp;
        lpImage.width = PlayTools.dpToPxInt(nIconSize);
        lpImage.height = PlayTools.dpToPxInt(nIconSize);

        lp = lpImage;
        iconView.setLayoutParams(lp);
    }

    @Override
    protected void initView(View contentView) {
        contentView2 = contentView.findViewById(R.id.buttonContent);
        titleView = contentView.findViewById(R.id.buttonTitle);
        subtitleView = contentView.findViewById(R.id.buttonSubtitle);
        iconView = contentView.findViewById(R.id.buttonIcon);
    }
}
