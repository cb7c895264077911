/*
 * Shows the DLNA device picker. Building the view starts a 15-second search, and updateDisplay
 * renders the device list held by PlayerDlnaController as rows with a type icon and a connected
 * marker. Tapping a row connects to that device through the controller. If another device was
 * already connected, the current play data is cloned and the old device stopped first, and the
 * clone is pushed once the new connection succeeds. The manager passed in is expected to implement
 * DlnaCallback, which receives close, back and device-connected events. The searching flag and the
 * spinning refresh icon are shared by startSearch, the timeout task and updateDisplay.
 */
package app.edu.dlna;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.screen.DensityUtil;

import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.Collections;
import java.util.List;

import logging.Logger;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.model.item._AD;

public class DlnaListView extends BaseView implements View.OnClickListener
{
	View closeButton;
	TextView statusText;
	ImageView refreshIcon;
	LinearLayout deviceListContainer;
	/**
	 * True from startSearch until the timeout fires; while true, updateDisplay shows the searching
	 * text instead of the empty-list message.
	 */
	boolean searching = false;
	/**
	 * Created on the thread that builds the view and bound to that thread's looper, so the timeout
	 * task runs on that same thread.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Ends the search 15 seconds after startSearch by clearing the flag, stopping the spin and
	 * redrawing, so an empty result can now show its message.
	 */
	Runnable timeoutTask = new Runnable()
	{
		@Override
		public void run()
		{
			Logger.debug("Qimo.CartoonDlnaListUI", "startSearch # timeout ...");
			searching = false;
			spinAnimation.cancel();

			updateDisplay();
		}
	};
	private BabelStatics statics;
	private ImageView backIcon;
	private RotateAnimation spinAnimation;
	private DlnaCallback listener;
	/**
	 * Play data cloned from PlayDataCenter when switching away from a connected device; it is
	 * pushed and cleared on a successful connect and left set if the connect fails.
	 */
	private Qimo pendingDevice = null;

	public DlnaListView(EduDlnaViewManager manager, int id, BabelStatics statics)
	{
		super(manager, id);
		try
		{
			// If the manager is not a DlnaCallback, the error is logged and listener stays null.
			listener = (DlnaCallback)manager;
		}
		catch (ClassCastException e)
		{
			Logger.error("Qimo.CartoonDlnaListUI", "onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");
		}

		this.statics = statics;

		// initViews must run before startSearch, because startSearch uses refreshIcon and
		// spinAnimation, which initViews creates.
		initViews();
		startSearch();
	}

	@Override
	public void detach()
	{
		// Only cancels the pending search timeout, so timeoutTask does not run after detach; it
		// does not call the base version.
		removeTimeout();
	}

	private void removeTimeout()
	{
		uiHandler.removeCallbacks(timeoutTask);
	}

	private void connectDevice(View view)
	{
		Logger.info("Qimo.CartoonDlnaListUI", "repush qimo data = " + (pendingDevice == null ? "" : pendingDevice.toString()));

		MQimoService.DeviceDesc tag = PlayerDlnaController.getInstance(styleId).getCurrentDevice();
		if (tag != null)
		{
			// Tapping the row whose uuid matches the connected device only shows a toast and
			// returns without reconnecting.
			if (tag.uuid.equals(((MQimoService.DeviceDesc)view.getTag()).uuid))
			{
				ToastUtils.showLongText("已连接当前设备！");

				return;
			}

			// The play data is cloned before playback on the old device is stopped, so the same
			// content can be pushed to the new device.
			pendingDevice = PlayDataCenter.getInstance(styleId).cloneQimo();
			PlayerDlnaController.getInstance(styleId).stopDlnaIfPlaying();
		}

		// The row's tag is the DeviceDesc that showDeviceList stored on it.
		PlayerDlnaController.getInstance(styleId).connectDeviceAndNotify((MQimoService.DeviceDesc)view.getTag(), new MQimoService.ResultCallback()
		{
			@Override
			public void onResult(boolean success, Object... args)
			{
				if (success)
				{
					PingbackHelper.sendBlock(statics, "dhw_p_thr_scr_ok");

					// With a pending clone, that content goes to the new device; otherwise the
					// current DLNA state is pushed and local playback is restarted.
					if (pendingDevice != null)
					{
						Logger.info("Qimo.CartoonDlnaListUI", "after onDevicesSelected : " + pendingDevice.toString());

						PlayerDlnaController.getInstance(styleId).pushVideo2Dlna(pendingDevice);
						pendingDevice = null;
					}
					else
					{
						PlayerDlnaController.getInstance(styleId).pushDlna();

						PlayerUiHandler.getInstance(styleId).restartPlayback();
					}
				}
				else
				{
					ToastUtils.showLongText("连接设备失败！");
				}
			}
		});


		// Called right after the connect request is sent, without waiting for onResult.
		listener.onDeviceConnected();

	}

	private void loadAdBanner()
	{
		SimpleDraweeView imageView = (SimpleDraweeView)rootView.findViewById(R.id.adBanner);
		// Takes the ad list AdJsonParser returns for 465 and uses only its first entry; with no
		// ads, the banner is hidden.
		List<_AD> ads = AdJsonParser.getAds(465);
		if (ads != null && ads.size() > 0)
		{
			final _AD ad = ads.get(0);
			// A null ad, an empty banner_pic or a missing view leaves the banner untouched; the
			// impression pingbacks are sent only when the banner is shown.
			if (ad != null && !TextUtils.isEmpty(ad.banner_pic) && imageView != null)
			{
				PingbackReporter.sendEvent(22, null, null, PingbackComponents.getAdBlock(ad), null);
				PingbackHelper.sendAdEvent(statics, ad);

				imageView.setVisibility(View.VISIBLE);
				imageView.setTag(ad);
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AdClickHandler handler = AdClickHandler.getInstance();
						handler.handleClick(activity, ad, statics);
					}
				});

				Uri uri = Uri.parse(ad.banner_pic);
				imageView.setImageURI(uri);

				Logger.info("Qimo.CartoonDlnaListUI", "ads pic url=" + ad.banner_pic);
			}
		}
		else if (imageView != null)
		{
			imageView.setVisibility(View.GONE);
		}
	}

	private void showDeviceList(List<MQimoService.DeviceDesc> devs)
	{
		// An empty list hides the container and returns without removing its old rows.
		if (TextHelper.isCollectionEmpty(devs))
		{
			deviceListContainer.setVisibility(View.GONE);
			return;
		}

		deviceListContainer.setVisibility(View.VISIBLE);
		// Rows are rebuilt from scratch on every call, so the connected marker reflects the
		// controller's current device.
		deviceListContainer.removeAllViews();

		for (MQimoService.DeviceDesc d : devs)
		{
			// A right-resident UI config uses the right-side row layout.
			final View v = DensityUtil.inflateView(AppContext.getContext(), PlayerSessionManager.sharedInstance().getUiConfig(styleId).isRightAreaResident() ? R.layout.edu_dlna_device_item_right :
					R.layout.edu_dlna_device_item, null);

			final TextView textView = (TextView)v.findViewById(R.id.nameText);

			Drawable d2;
			// The right-hand marker is the selected drawable only for the row whose uuid matches
			// the connected device.
			if (PlayerDlnaController.getInstance(styleId).getCurrentDevice() != null && d.uuid.equals(PlayerDlnaController.getInstance(styleId).getCurrentDevice().uuid))
			{
				d2 = activity.getResources().getDrawable(R.drawable.deviceSelected);
			}
			else
			{
				d2 = activity.getResources().getDrawable(R.drawable.deviceUnselected);
			}

			// setCompoundDrawables draws nothing for a drawable without bounds, so each drawable
			// gets its minimum size as its bounds.
			d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());

			textView.setText(d.name);
			textView.setTag(d);
			textView.setBackgroundResource(0);

			textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_p_thr_scr", "check"));

					connectDevice(view);
				}
			});

			Drawable d1;
			if (MQimoService.isDongleType(d.type))
			{
				d1 = activity.getResources().getDrawable(R.drawable.dongleIcon);
			}
			else
			{
				d1 = activity.getResources().getDrawable(R.drawable.tvIcon);
			}
			d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());

			// The device type icon (dongle or TV) goes on the left and the connected marker on the
			// right.
			textView.setCompoundDrawables(d1, null, d2, null);

			deviceListContainer.addView(v);
		}
	}

	/**
	 * Calling this again while a search runs removes the pending timeout before posting a new one,
	 * so the search ends 15 seconds after the last call.
	 */
	private void startSearch()
	{
		searching = true;
		refreshIcon.startAnimation(spinAnimation);

		if (statusText != null && activity != null)
		{
			// The text is set only when both the view and the activity exist; updateDisplay sets
			// it again a few lines later.
			statusText.setText(activity.getResources().getString(R.string.searching));
		}

		removeTimeout();
		uiHandler.postDelayed(timeoutTask, 15 * 1000);

		updateDisplay();
	}

	public void initViews()
	{
		rootView = DensityUtil.inflateView(AppContext.getContext(), PlayerSessionManager.sharedInstance().getUiConfig(styleId).isRightAreaResident() ? R.layout.dlna_list_layout_right : R.layout.dlna_list_layout, null);
		// The top bar stub is inflated here; its tips text is filled in at the end of this method.
		View topBarLayout = ((ViewStub)rootView.findViewById(R.id.topBarStub)).inflate();

		closeButton = rootView.findViewById(R.id.closeButton);
		refreshIcon = (ImageView)rootView.findViewById(R.id.refreshIcon);
		View chatBackIcon = rootView.findViewById(R.id.chatBackIcon);
		if (chatBackIcon != null)
		{
			chatBackIcon.setOnClickListener(DlnaListView.this);
		}

		// On large screens outside the V2 player, the refresh icon is resized to a fixed size
		// taken from dimens.
		if (DeviceUtils2.isLargeScreen() && !PlayerSessionManager.sharedInstance().getUiConfig(styleId).isEduPlayerV2())
		{
			ViewGroup.LayoutParams layoutParams = refreshIcon.getLayoutParams();
			layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dlna_refresh_icon_size);
			layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dlna_refresh_icon_size);
			refreshIcon.setLayoutParams(layoutParams);
		}

		// One full turn around the icon's centre each second, repeated until timeoutTask cancels
		// it.
		spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		spinAnimation.setInterpolator(interpolator);
		spinAnimation.setDuration(1000);
		spinAnimation.setRepeatMode(Animation.RESTART);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		// The animation is only attached here; startSearch starts it.
		refreshIcon.setAnimation(spinAnimation);

		statusText = (TextView)rootView.findViewById(R.id.statusText);

		deviceListContainer = (LinearLayout)rootView.findViewById(R.id.deviceList);

		backIcon = (ImageView)rootView.findViewById(R.id.backIcon);

		LayoutSizeUtil.applyCoverStyle(backIcon);

		// Only the layout that is not right-resident gets the top bar background.
		if (!PlayerSessionManager.sharedInstance().getUiConfig(styleId).isRightAreaResident())
		{
			View topBarContainer = rootView.findViewById(R.id.topBar);
			ViewBackgroundUtil.applyBackground(topBarContainer);
		}

		closeButton.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		TextView textView = (TextView)topBarLayout.findViewById(R.id.tipsText);
		textView.setText(Html.fromHtml(AppContext.getContext().getString(R.string.dlnaTipHtml)));

		// The banner is loaded once, when the view is built, and not again on refresh.
		loadAdBanner();
	}

	public void updateDisplay()
	{
		if (activity != null)
		{
			// The status text is hidden first and shown again only while searching or when the
			// list is empty.
			statusText.setVisibility(View.GONE);

			List<MQimoService.DeviceDesc> deviceList = PlayerDlnaController.getInstance(styleId).getDeviceList();
			if (deviceList != null)
			{
				// Sorts the controller's own list in place, using DeviceDesc's natural ordering.
				Collections.sort(deviceList);
				showDeviceList(deviceList);
			}

			// While searching, the searching text is shown even if devices are already listed.
			if (searching)
			{
				statusText.setVisibility(View.VISIBLE);

				statusText.setCompoundDrawables(null, null, null, null);

				statusText.setText(activity.getResources().getString(R.string.searching));
			}
			else if (deviceList != null && deviceList.isEmpty())
			{
				final String noLink = activity.getResources().getString(R.string.noDeviceFound);
				SpannableStringBuilder spanTxt = new SpannableStringBuilder(noLink);
				// Colours characters 12 to 16 of the message, so the string resource must be at
				// least 16 characters long, or setSpan throws.
				spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				statusText.setText(spanTxt);

				Drawable d = activity.getResources().getDrawable(R.drawable.noDeviceIcon);

				if (d != null)
				{
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					statusText.setCompoundDrawables(d, null, null, null);
				}

				statusText.setVisibility(View.VISIBLE);
				// Tapping the message restarts the search through the statusText branch of
				// onClick.
				statusText.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.closeButton)
		{
			listener.onClose();
		}
		else if (view.getId() == R.id.statusText || view.getId() == R.id.refreshIcon)
		{
			startSearch();

			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_p_thr_scr", "refresh"));
		}
		else if (view.getId() == R.id.configBack)
		{
			PingbackReporter.sendEvent(0, null, "tvguo_config_back", null, "tvguo_config_back");
			listener.onBack2();
		}
		else if (R.id.backIcon == view.getId())
		{
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_p_thr_scr", "dhw_Sideslip_back"));
			listener.onBack2();
		}
		else if (R.id.chatBackIcon == view.getId())
		{
			listener.onBack2();
		}
	}

	/**
	 * Implemented by the manager: onClose is called from the close button, onDeviceConnected as
	 * soon as a connect request is sent, and onBack2 from the back icons.
	 */
	public interface DlnaCallback
	{
		void onClose();

		void onDeviceConnected();

		void onBack2();
	}
}
