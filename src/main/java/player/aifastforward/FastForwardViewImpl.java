/*
 * Popup window that shows AI fast-forward guidance above an anchor view. The presenter calls show
 * with a bean, then setTipText as progress changes, and dismiss when done. show pulls its initial
 * text back through the presenter's getTipText, so setPresenter must run before the first show.
 */
package player.aifastforward;

import android.app.Activity;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.videoview.panelservice.aifastforward.bean.AIFastForwardBean;
import com.iqiyi.videoview.panelservice.aifastforward.bean.AIFastForwardContentType;
import com.iqiyi.videoview.playerpresenter.gesture.BasePopupWindow;

import app.player11.PlayTools;

import com.velreren.video.child.R;

public class FastForwardViewImpl extends BasePopupWindow implements FastForwardView {

    private TextView guidanceText;
    private LinearLayout guidanceLayout;
    private FastForwardPresenter presenter;

    public FastForwardViewImpl(Activity activity, View anchorView) {
        super(activity, anchorView, true);
        bindViews();
    }

    private void bindViews() {
        this.guidanceLayout = contentView.findViewById(R.id.aiGuidanceLayout);
        this.guidanceText = contentView.findViewById(R.id.aiGuidanceText);
    }

    @Override
    public boolean isTipShowing() {
        return this.isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Writes only while the guidance layout is visible; a null text from getTipText is passed on
     * as is.
     */
    @Override
    public void setTipText(SpannableString tip) {
        if (this.guidanceLayout != null && this.guidanceLayout.getVisibility() == View.VISIBLE) {
            if (guidanceText != null) {
                this.guidanceText.setText(tip);
            }
        }
    }

    /**
     * Re-shows from scratch: an open popup is dismissed first so the new offset applies, and a
     * NONE bean leaves it closed.
     */
    @Override
    public void show(AIFastForwardBean bean) {
        if (bean == null) {
            return;
        }
        if (this.isShowing()) {
            this.dismiss();
        }


        if (bean.getContentType() == AIFastForwardContentType.NONE) {
            return;
        }
        // seek type 0 is the seek gesture, which fills the text through onSeekProgress
        if (bean.getSeekType() != 0) {
            this.guidanceLayout.setVisibility(View.VISIBLE);

            SpannableString text = this.presenter.getTipText(-1L);
            this.guidanceText.setText(text);
        }

        // Centred horizontally at the top of the anchor, pushed down by the bean's offset.
        this.showAtLocation(anchorView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, bean.getOffsetY());
    }

    @Override
    public int getLayoutId() {
        return R.layout.aiFastForwardPopup;
    }

    /**
     * Fixed popup size of 500 by 180 dp.
     */
    @Override
    protected int computeHeight() {
        return PlayTools.dpToPxInt(180);
    }

    @Override
    protected int computeWidth() {
        return PlayTools.dpToPxInt(500);
    }

    @Override
    public void setPresenter(FastForwardPresenter presenter) {
        this.presenter = presenter;
    }

}
