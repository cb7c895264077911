/*
 * Device list page of the DLNA panel. It inflates its own layout, starts a 15-second search on
 * creation, and redraws the rows from the task controller's device list each time update runs.
 * While searching is true, the spinner turns and a searching text shows; after the timeout, the
 * rows or a tappable no-devices tip are shown instead. Row taps connect to the chosen device,
 * first sending an exit to any other connected device, and dongle-config and back clicks are
 * passed to the DlnaViewMgr through onConfigDongleClickListener.
 */
package org.teldetix.video.cartoon.dlna;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.ads.AdsFactory;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.PingBackChild;

import hessian.Qimo;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.data.DlanPlayDataCenter;
import logging.DebugLog;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.uiutils.UIUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;

public class DlanDeviceListView extends DlanViewCtrAbstract implements View.OnClickListener {

	ImageView progressView;
	RotateAnimation rotateAnimation;
	View dongleConfigView;

	LinearLayout listLayout;

	TextView tipsNotFoundView;
	/**
	 * True from startSearch until the timeout fires; while it is set, update shows the searching
	 * text instead of the no-devices tip.
	 */
	boolean searching = false;
	/**
	 * Created along with this view, so the timeout runs on the looper of the thread that built it.
	 */
	Handler handler = new Handler();

	/**
	 * Fires 15 s after a search starts; if no update ended the search, it shows the listed devices,
	 * or the no-devices tip when none were found.
	 */
	Runnable searchTimeoutTask = new Runnable() {

		@Override
		public void run() {

			// The timeout does nothing once searching is already false.
			if (searching == true) {
				//显示没有设备
				searching = false;
				// Any devices found by the time of the timeout are drawn through update, which now
				// takes its not-searching branch.
				List<MQimoService.DeviceDesc> devicesList = IDlnaPlayerTaskController.getInstance(mHashCode).getDeviceList();
				if (devicesList != null && !devicesList.isEmpty()) {
					update();
					return;
				}
				tipsNotFoundView.setVisibility(View.VISIBLE);
				SpannableStringBuilder span = null;
				span = new SpannableStringBuilder(mActivity.getResources().getString(R.string.commondevices_searching_nodevices));
				// Characters 12 to 16 of the no-devices text are colored, so that string must be
				// at least 16 characters long or setSpan throws. Only update's no-devices branch
				// attaches the retry click listener to the tip.
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tipsNotFoundView.setText(span);
				Drawable noNet = mActivity.getResources().getDrawable( R.drawable.cartoon_player_download_err);
				if (noNet != null) {
					noNet.setBounds(0, 0, noNet.getMinimumWidth(), noNet.getMinimumHeight());
					tipsNotFoundView.setCompoundDrawables(noNet, null, null, null);
				}
			}
		}
	};

	/**
	 * Filled by connectDevice with a copy of the current cast data, taken just before the exit
	 * message goes to the previously connected device.
	 */
	Qimo lastQimo = null; //保存链接断开前的投屏数据， 用来重新投屏

	private onConfigDongleClickListener configListener;

	MQimoService.ConnectDeviceListener connectDeviceListener;

	private ImageView unfoldButton;

	/**
	 * viewMgr must implement onConfigDongleClickListener; if the cast fails, only an error is
	 * logged and configListener stays null. onCreateView must run before startSearch, which starts
	 * the animation and sets the tip text.
	 */
	public DlanDeviceListView(DlnaViewMgr viewMgr,int hashCode,Object... para) {
		super(viewMgr, hashCode);
		try {
			configListener = (onConfigDongleClickListener)viewMgr;
		} catch (ClassCastException e) {

			DebugLog.e("Qimo.CartoonDlnaListUI", "onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");
		}
		onCreateView();
		startSearch();
	}

	public void onCreateView() {
		// Inflated with the application context. The device_list stub is inflated right away so
		// that the list, tip and button views below can be found.
		mViewRoot = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.qimo_container_view, null);
		ViewStub stub = (ViewStub) mViewRoot.findViewById(R.id.device_list);
		stub.inflate();

		dongleConfigView = mViewRoot.findViewById(R.id.dongleConfig);

		progressView = (ImageView) mViewRoot.findViewById(R.id.progress);

		// One full turn per second around the view's center, repeating without end, used as the
		// search spinner.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AccelerateDecelerateInterpolator linearInterpolator = new AccelerateDecelerateInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		progressView.setAnimation(rotateAnimation);

		tipsNotFoundView = (TextView) mViewRoot.findViewById(R.id.tipsNotFound);
		listLayout = (LinearLayout) mViewRoot.findViewById(R.id.listLayout);

		unfoldButton = (ImageView) mViewRoot.findViewById(R.id.btn_unflod);

		dongleConfigView.setOnClickListener(this);
		// The spinner doubles as a retry button: onClick restarts the search when it is tapped.
		progressView.setOnClickListener(this);

		unfoldButton.setOnClickListener(this);

		loadBannerAds();
	}

	private void loadBannerAds(){
        SimpleDraweeView ads_banner = (SimpleDraweeView) mViewRoot.findViewById(R.id.setting_info_ads_banner);
		// Only the first ad of slot 465 is used. The banner is shown, tagged and made clickable
		// only if that ad has a non-empty banner_pic. It is hidden only when the list is null or
		// empty; otherwise its layout visibility stays as it is.
		List<_AD> adsList = AdsFactory.productAds(465);
		if(adsList != null && adsList.size() > 0){
			_AD contentAds = adsList.get(0);
			if(contentAds != null && !TextUtils.isEmpty(contentAds.banner_pic) && ads_banner != null){
                // The pingback carries the card's c_rclktp, or an empty string when the card or
                // its statistics are missing.
                String cRclktp = contentAds.card == null || contentAds.card.statistics == null ? "" : contentAds.card.statistics.c_rclktp;
                PingBackChild.sendPingBack(22,
						null, null, cRclktp, null);
				ads_banner.setVisibility(View.VISIBLE);
				ads_banner.setTag(contentAds);
				ads_banner.setOnClickListener(new AdBannerClickListener(this));
				ads_banner.setImageURI(Uri.parse(contentAds.banner_pic));
				DebugLog.log("Qimo.CartoonDlnaListUI", "ads pic url=" + contentAds.banner_pic);
			}
		}else{
			if(ads_banner != null){
				ads_banner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each call restarts the 15 s timeout, removing an earlier pending one first.
	 */
	private void startSearch(){
		// Set before update below, so update shows the searching text rather than the no-devices
		// tip.
		searching = true;
		rotateAnimation.start();
        tipsNotFoundView.setText(mActivity.getResources().getString(R.string.commondevices_searching));
		// stopSearch only removes a pending timeout, so calling it before posting keeps at most
		// one timeout queued.
		stopSearch();
		handler.postDelayed(searchTimeoutTask, 15000);
		// Draws the devices already known at once, instead of waiting for the timeout.
		update();
	}

	private void stopSearch(){
		handler.removeCallbacks(searchTimeoutTask);
	}

	public void update() {
		//update list items
		tipsNotFoundView.setVisibility(View.GONE);
		// The tip was hidden just above and is shown again only by the branch that needs it. A
		// null list while not searching leaves the tip hidden and the rows as they were.
		List<MQimoService.DeviceDesc> devicesList = IDlnaPlayerTaskController.getInstance(mHashCode).getDeviceList();
        if (devicesList != null) {
            // Sorts the returned list in place by DeviceDesc's natural order before drawing.
            Collections.sort(devicesList);
            showDevices(devicesList);
        }

        if (!searching) {
            // Only a non-null, empty list shows the tappable no-devices tip.
            if (devicesList != null && devicesList.isEmpty()) {
                SpannableStringBuilder span = null;
                span = new SpannableStringBuilder(mActivity.getResources().getString(R.string.commondevices_searching_nodevices));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tipsNotFoundView.setText(span);
                Drawable noNet = mActivity.getResources().getDrawable(R.drawable.cartoon_player_download_err);
                if (noNet != null) {
                    noNet.setBounds(0, 0, noNet.getMinimumWidth(), noNet.getMinimumHeight());
                    tipsNotFoundView.setCompoundDrawables(noNet, null, null, null);
                }
                tipsNotFoundView.setVisibility(View.VISIBLE);
                tipsNotFoundView.setOnClickListener(this);
            }
        } else {
            // While searching, the tip shows the searching text with no icon, next to any rows
            // already drawn.
            tipsNotFoundView.setVisibility(View.VISIBLE);
            tipsNotFoundView.setCompoundDrawables(null, null, null, null);
            tipsNotFoundView.setText(mActivity.getResources().getString(R.string.commondevices_searching));
        }
	}

	private void showDevices(List<MQimoService.DeviceDesc> devicesList){
		if (StringUtils.isEmpty(devicesList)) {
			listLayout.setVisibility(View.GONE);
		} else {
			listLayout.setVisibility(View.VISIBLE);
			// Every row is rebuilt on each call.
			listLayout.removeAllViews();
			for (MQimoService.DeviceDesc device : devicesList) {
				View itemView = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.qimo_devices_item, null);

				TextView name = (TextView) itemView.findViewById(R.id.name);

				Drawable state = null;
				// A row gets the selected state icon when its uuid matches the connected device's
				// uuid; otherwise it gets the normal icon.
				if (IDlnaPlayerTaskController.getInstance(mHashCode).getConnectedDev() != null && device.uuid.equals(IDlnaPlayerTaskController.getInstance(mHashCode).getConnectedDev().uuid))
					state = mActivity.getResources().getDrawable(R.drawable.cartoon_dlna_device_item_selected);
				else
					state = mActivity.getResources().getDrawable(R.drawable.cartoon_dlna_device_item_normal);

				state.setBounds(0, 0, state.getMinimumWidth(), state.getMinimumHeight());

				name.setText(device.name);
				// The DeviceDesc tag is what connectDevice reads back from the clicked view.
				name.setTag(device);
				name.setBackgroundResource(0);
				name.setOnClickListener(new DeviceItemClickListener(this));
				Drawable deviceDrawable = null;
				// Dongle-type devices get the dongle icon on the left and other devices a TV icon;
				// the state icon goes on the right.
				if (MQimoService.isDongleType(device.type))
					deviceDrawable = mActivity.getResources().getDrawable(R.drawable.player_qimo_list_doggle_icon);
				else
					deviceDrawable = mActivity.getResources().getDrawable(R.drawable.player_qimo_list_tv_icon);
				deviceDrawable.setBounds(0, 0, deviceDrawable.getMinimumWidth(), deviceDrawable.getMinimumHeight());
				name.setCompoundDrawables(deviceDrawable, null, state, null);
				listLayout.addView(itemView);
			}

		}
	}

	private void connectDevice(View v) {
		DebugLog.log("Qimo.CartoonDlnaListUI", "repush qimo data = " + (lastQimo == null ? "" : lastQimo.toString()));
		MQimoService.DeviceDesc connectedDev = IDlnaPlayerTaskController.getInstance(mHashCode).getConnectedDev();
		if(connectedDev != null){

			// Tapping the device that is already connected only shows a toast, and nothing is
			// sent.
			if (connectedDev.uuid.equals(((MQimoService.DeviceDesc) v.getTag()).uuid)) {
				ToastUtils.makeText(mActivity,"已连接当前设备！", Toast.LENGTH_LONG).show();
				return;
			}
			// Switching from another device first copies the current cast data into lastQimo, then
			// pushes an exit message to the connected device before connecting to the new one.
			lastQimo = DlanPlayDataCenter.getInstance(mHashCode).copyQimo();

			IDlnaPlayerTaskController.getInstance(mHashCode).pushExitQimoMsg();
		}

		IDlnaPlayerTaskController.getInstance(mHashCode).connectByUUID4DlanList((MQimoService.DeviceDesc) v.getTag(), new DeviceConnectListener(this));

		// The listener is told right after the connect request is issued, before its result
		// arrives.
		configListener.onListItemClick();
	}

	public interface onConfigDongleClickListener {
		void onClickDongleConfig();
		void onListItemClick();
		void onBackAtDongleList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dongleConfig) {
			//无线配置
			configListener.onClickDongleConfig();

		} else if (v.getId() == R.id.tipsNotFound || v.getId() == R.id.progress) {
			//扫描设备
			startSearch();
		} else if (v.getId() == R.id.settingsBack) {
			// The settingsBack path sends a pingback before going back; the unfold button goes
			// back without one.
			PingBackChild.sendPingBack(0, null, "tvguo_config_back", null, "tvguo_config_back");
			configListener.onBackAtDongleList();
		} else if(R.id.btn_unflod == v.getId()){
			configListener.onBackAtDongleList();
		}
	}

	@Override
	public void release() {
		// Only cancels the pending timeout; super.release is not called, so mActivity stays set.
		stopSearch();
	}
}
