/*
 * View half of the bottom panel, which builds no layout of its own. createView returns the content
 * view that BottomPanel set, and size queries for layer 0 use that view's layout params; other
 * layers and a view without params fall back to the base class.
 */
package player.bottom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.ViewConfig;
import player.panel.BasePlayerView;

public class BottomPanelView extends BasePlayerView<BottomPanel> {
    private View contentView;
    private int viewType;

    public BottomPanelView(Activity activity, ViewGroup viewGroup, ViewConfig config) {
        super(activity, viewGroup, config);
    }

    @Override
    protected int getBackgroundColor2() {
        // View types 6, 7, 8, 10 and 23 get 0 instead of the inherited background colour.
        if (viewType == 10 || viewType == 6 || viewType == 7 || viewType == 8 || viewType == 23) {
            return 0;
        } else {
            return super.getBackgroundColor2();
        }
    }

    @Override
    protected int getViewHeight(int layerIndex) {
        // setContentView must have run before layer 0 is measured. The value may be a LayoutParams
        // constant, such as -2 for WRAP_CONTENT, rather than pixels.
        if (layerIndex == 0 && contentView.getLayoutParams() != null) {
            return contentView.getLayoutParams().height;
        }
        return super.getViewHeight(layerIndex);
    }

    @Override
    protected int getViewWidth(int layerIndex) {
        if (layerIndex == 0 && contentView.getLayoutParams() != null) {
            return contentView.getLayoutParams().width;
        }
        return super.getViewWidth(layerIndex);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        return contentView;
    }

    @Override
    public void updateData(Void data) {

    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
