/*
 * Builds and manages the middle panel of the vertical player: it inflates a layout into the parent
 * RelativeLayout, pads it below the status bar and toggles its visibility. initComponent must run
 * first, because it resolves the config, creates rootView and containerView, and then calls the
 * applyTopPadding and onConfigChanged hooks. modifyConfig reruns only onConfigChanged, and only
 * when the resolved config differs from the stored one. release detaches rootView from its parent.
 */
package app.player.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import org.velreren.context.utils.PlatformUtil;

import app.pelravo.ComponentMasks;
import app.pelravo.VerticalMaskBuilder;
import app.player11.PlayTools;
import app.res.PlayLayoutIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import player.component.BaseComponent;
import player.component.DataListener;

public class MiddleComponent extends BaseComponent<PanelViewContract> implements PanelContract<PanelViewContract>, View.OnClickListener {
    protected Context context;
    protected RelativeLayout rootView;
    protected RelativeLayout parentLayout;
    protected PanelViewContract presenter;
    /**
     * Payload bits returned by resolveConfig; modifyConfig compares against this value to skip
     * unchanged updates.
     */
    protected long currentConfig;//当前配置
    protected DataListener clickListener;
    /**
     * Inner container inside rootView; isShowing reports its visibility, while hide acts on
     * rootView instead.
     */
    protected ViewGroup containerView;//container

    public MiddleComponent(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        parentLayout = relativeLayout;
    }

    /**
     * Returns only the payload bits, taken after the fallback below, so every config of another
     * type resolves to the default payload.
     */
    private long resolveConfig(long config) {
        long componentType = ComponentMasks.typeBits(config);
        // a config of another component type falls back to the default one
        if (componentType != 864691128455135232L) {
            config = VerticalMaskBuilder.DEFAULT_MASK;
        }
        return ComponentMasks.payloadBits(config);
    }

    private void initViews() {
        // An earlier middle view is removed before inflating, so repeated initComponent calls
        // leave one copy and the id lookup in createView finds the fresh one.
        View resourceView = parentLayout.findViewById(R.id.verticalMiddleView);
        boolean viewAdded = resourceView != null;
        if (viewAdded) {
            parentLayout.removeView(resourceView);
        }
        rootView = (RelativeLayout) createView();
        containerView = rootView.findViewById(R.id.verticalMiddleContainer);

        onInitView();
        // keep the content below the status bar
        if (rootView != null && !PlatformUtil.isGPad()) {
            // The cast requires the constructor's context to be an Activity. For example, if 42dp
            // converts to 126px and the status bar is 72px, the top padding becomes 198px.
            int statusBarHeight = DensityUtil.getStatusBarHeight((Activity) context);
            int padding = PlayTools.dpToPxInt(42);
            padding += statusBarHeight;
            rootView.setPadding(0, padding, 0, 0);
        }
    }

    protected void onInitView() {
    }

    @Override
    public void setPanelLocked(boolean lock) {
    }


    protected void onConfigChanged() {
    }

    @Override
    public void setPresenter(PanelViewContract presenter) {
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    @Override
    public void hidePanel() {
    }

    @Override
    public void setPanelShown(boolean isShown) {
    }

    @Override
    public void setPanelFullScreen(boolean full) {
    }

    @Override
    public void hide(boolean force) {
        ViewUtils.goneView(rootView);
    }

    protected View createView() {
        // Inflating with attachToRoot true adds the layout to parentLayout and returns the parent
        // rather than the new view, hence the lookup by id.
        LayoutInflater inflater = LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context));
        inflater.inflate(PlayLayoutIds.verticalMiddleLayout, parentLayout, true);
        return parentLayout.findViewById(R.id.verticalMiddleView);
    }

    @Override
    public void initComponent(long config) {
        currentConfig = resolveConfig(config);
        // Views are built before applyTopPadding and onConfigChanged run, so overrides of those
        // hooks can touch rootView and containerView.
        initViews();
        applyTopPadding();
        onConfigChanged();
    }

    @Override
    public boolean isShowing() {
        return ViewUtils.isViewVisible(containerView);
    }

    @Override
    public void modifyConfig(long config) {
        // Payloads are compared after resolving, so two configs of other types both resolve to the
        // default and count as unchanged.
        long tempConfig = resolveConfig(config);
        if (currentConfig == tempConfig) {//config has no change
            return;
        }
        currentConfig = tempConfig;
        onConfigChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onMovieStart() {
    }

    @Override
    public void release() {
        // Only rootView is detached and nulled; containerView keeps its reference until the next
        // initComponent rebuilds both.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show(boolean isShow, boolean isAbort) {
        // rootView is made visible first; a true isShow then makes it gone again through hide,
        // while false also makes containerView visible.
        ViewUtils.visibleView(rootView);
        if (isShow) {
            hide(isAbort);
        } else {
            ViewUtils.visibleView(containerView);
        }
    }

    protected void applyTopPadding() {
    }
}
