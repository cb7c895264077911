/*
 * Side popup that shows a title and a detail grid, sized to three quarters of the screen width and
 * the full screen height. The grid adapter is given this window as its PopupCallback, so it can
 * close the window through dismissWindow. Dismissing releases the adapter and, when the player is
 * not playing, hides the player controls and refreshes the player UI.
 */
package org.teldetix.video.cartoon.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.teldetix.video.cartoon.view.DetialGridView;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerScreenHelper;
import org.teldetix.video.ui.PlayerUiManager;
import com.velreren.video.child.R;
import org.velreren.android.res.LayoutIds;
import org.velreren.android.res.StyleIds;
import org.velreren.basecore.utils.LayoutInflaterUtils;

public class CartoonDetailPopupWindow  extends PopupWindow implements PopupWindow.OnDismissListener,PopupCallback
{
	private Context context;

	private DetialGridView gridView;
    private DetialGirdAdapter adapter;
	private ViewGroup contentView;
	private TextView titleView;

	/**
	 * Public static column count, read only when the constructor sets up the grid, so a change
	 * affects only windows built after it.
	 */
	public  static  int  numColumns = 3;

	@SuppressWarnings("deprecation")
	public CartoonDetailPopupWindow(Context context) {

		this.context = context;
		contentView = (ViewGroup)LayoutInflaterUtils.inflate(context, LayoutIds.cartoon_detail_popup, null);
        setContentView(contentView);

		setWidth(PlayerScreenHelper.getInstance().getScreenWidth()*3 / 4);
		setHeight(PlayerScreenHelper.getInstance().getScreenHeight());
		setFocusable(true);
		setOutsideTouchable(false);
        setClippingEnabled(false);
        // An empty BitmapDrawable gives the popup a background, which older PopupWindow versions
        // need before back-key presses and outside touches are handled as dismissal.
        setBackgroundDrawable(new BitmapDrawable());

		setOnDismissListener(this);			

		gridView = (DetialGridView)contentView.findViewById(R.id.detail_grid_view);
		gridView.setNumColumns(numColumns);
		adapter = new DetialGirdAdapter(context, this);
		gridView.setAdapter(adapter);
		titleView = (TextView)contentView.findViewById(R.id.detail_title);

        setAnimationStyle(StyleIds.popup_animation);

	}

    @Override
    public void onDismiss() {
        // Controls are hidden only while playback is stopped, and during playback they stay as
        // they were.
        if(!PlayerManager.getInstance().isPlaying()) {
            PlayerUiManager.getInstance().setControlsVisible(false, 0, false);
            PlayerUiManager.getInstance().refreshUi();
        }

        if(adapter != null){
            adapter.release();
        }

    }

    @Override
    public void dismissWindow() {
        dismiss();
    }
}
