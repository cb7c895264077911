/*
 * The popup is built and filled in the constructor. initView sizes the window by device type and
 * screen density, builds the rate rows, and starts a delayed message on the player's handler. Rows
 * come from the resolution list when the provider has resolution data; otherwise they come from
 * the held rate data, converted to FenleNex. Each row's tag holds its source object, and its click
 * goes to the matching handler. One resolution or rate value marks a VIP row, whose index places
 * an overlay flag. Choices that are not allowed open a tip or a rights dialog instead of
 * switching.
 */
package org.teldetix.video.cartoon.common;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.baselib.utils.view.ViewUtils;
import app.globals.AppContext;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DeviceTypeUtils;
import com.velreren.video.child.utils.ScreenUtils;
import app.log5.ListUtils;

import java.util.List;

import lib.common.base.util.collection.CollectionUtils;

import org.teldetix.video.DimenIds;
import com.velreren.video.child.R;
import org.teldetix.video.LayoutIds;
import org.teldetix.video.StringIds;
import org.teldetix.video.cartoon.player.PlayerManager;
import org.teldetix.video.cartoon.player.RateTextUtils;
import org.teldetix.video.cartoon.ui.PlayerHandler;
import org.teldetix.video.cartoon.view.PadRateRightsDialog;
import org.teldetix.video.cartoon.view.PhoneRateRightsDialog;
import org.teldetix.video.data.CurrentRateHolder;
import org.teldetix.video.data.FenleNexProvider;
import org.teldetix.video.data.FenleNexProvider.RateInfo;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.rate.RateStringRes;
import org.teldetix.video.rights.RightsSourceProvider;
import org.teldetix.video.utils.ScreenSizeUtils;
import org.velreren.child.data.FenleNexConverter;

/**
 * Popup that lists playback rates. Rows are built either from resolution data or from a fallback
 * list of FenleNex objects.
 */
public class EduVideoRatePopWindow extends BasePopWindow {
    @BindView(R.id.rate_list)
    LinearLayout mRateList;
    @BindView(R.id.rate_vip_flag)
    ImageView mRateVipImg;

    private RateChangeListener rateListener;
    /**
     * Selects the per-player instances of PlayerManager, PlayerHandler, FenleNexProvider and
     * CurrentRateHolder used throughout.
     */
    protected int playerId;

    public EduVideoRatePopWindow(Activity activity, BabelStatics mBabelStatics, int playerId) {
        super(activity, DeviceTypeUtils.isPad() ? LayoutIds.cartoon_player_video_rate_pop_layout_pad : LayoutIds.cartoon_player_video_rate_pop_layout, mBabelStatics);
        // playerId must be set before initView, because building the rows reads the providers for
        // this player.
        this.playerId = playerId;
        initView();
    }

    private void positionVipFlag(final int position) {
        // The flag is made visible only when a VIP row was found while building the rows, so
        // without one there is nothing to place.
        if (mRateVipImg.getVisibility() != View.VISIBLE) {
            return;
        }
        // The code is posted so it runs after layout. Before layout, the row heights would read as
        // 0.
        mRateVipImg.post(new Runnable() {
            @Override
            public void run() {
                if (position < 0
                        || position >= mRateList.getChildCount()
                        || mRateVipImg == null) {
                    return;
                }
                final View targetView = mRateList.getChildAt(position);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRateVipImg.getLayoutParams();
                // Every row is taken to have the target row's height. Example: position 2, rows 40
                // px high and 2dp equal to 4 px gives a topMargin of 84.
                params.topMargin = position * (targetView.getHeight()) + activity.getResources().getDimensionPixelSize(DimenIds.dimen_2dp);
                mRateVipImg.setLayoutParams(params);
            }
        });
    }

    /**
     * Only resolutions above 0 are acted on. Resolution 5 shows a limit tip to suspended or
     * blocked users and a rights dialog to non-VIP users; any other case switches the player and
     * tells the listener.
     */
    private void onRateItemClick(View view) {
        RateInfo rateInfo = (RateInfo) view.getTag();
        int resolve = rateInfo.resolution;
        if (resolve > 0) {
            if (resolve == 5
                    && (PassportUtils.isSuspendedUser() || PassportUtils.isBlockedUser())) {
                RateLimitTips.show(activity);
            } else {
                if (resolve == 5 && !PassportUtils.isVip()) {
                    if (DeviceTypeUtils.isPad()) {
                        RightsDialog mRightsDialog = new PadRateRightsDialog(activity, getBabelStatics(), RightsSourceProvider.getInstance().getSource("download"));
                        mRightsDialog.setPlayerMode(true);
                        mRightsDialog.show();
                    } else {
                        RightsDialog mRightsDialog = new PhoneRateRightsDialog(activity, getBabelStatics());
                        mRightsDialog.setPlayerMode(true);
                        mRightsDialog.setTipText(activity.getString(StringIds.edu_player_rights_rate_change_tips));
                        mRightsDialog.show();
                    }
                } else {
                    PlayerManager.getInstance(playerId).switchResolution(resolve);
                    if (rateListener != null) {
                        rateListener.onRateSelected(resolve);
                    }
                }
            }
        }
    }

    /**
     * A null tag or a rate of 0 is ignored. The pingback is sent before the VIP check, so taps
     * that only open the rights dialog are counted too.
     */
    private void onFenleNexClick(View view) {
        FenleNex rate = (FenleNex) view.getTag();
        if (rate == null || rate.getRate() == 0) {
            return;
        }

        PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "definition_float", PingbackSender.buildRateSeat(rate.getRate(), "dhw_p_str")));
        if (rate.getType() == 1 && !PassportUtils.isVip()) {
            if (DeviceTypeUtils.isPad()) {
                RightsDialog mRightsDialog = new PadRateRightsDialog(activity, getBabelStatics(), RightsSourceProvider.getInstance().getSource("download"));
                mRightsDialog.setPlayerMode(true);
                mRightsDialog.show();
            } else {
                RightsDialog mRightsDialog = new PhoneRateRightsDialog(activity, getBabelStatics());
                mRightsDialog.setPlayerMode(true);
                mRightsDialog.setTipText(activity.getString(StringIds.edu_player_rights_rate_change_tips));
                mRightsDialog.show();
            }
        } else {
            // A preference records that a new user picked a rate.
            if (PassportUtils.isNewUser()) {
                SPUtils.putValue(AppContext.getAppContext(), "NEW_USER_CLICKED_RATE", Boolean.TRUE);
            }
            PlayerHandler.getInstance(playerId).switchRate(rate);
            // The highlight moves only after a real switch, and this path does not dismiss the
            // popup.
            for (int i = 0; i < mRateList.getChildCount(); i++) {
                mRateList.getChildAt(i).setSelected(false);
            }
            view.setSelected(true);
        }
    }

    private void populateRateList() {
        List<RateInfo> rates = FenleNexProvider.getInstance(playerId).getRateInfoList();
        // An empty list returns before removeAllViews, so any rows already shown stay.
        if (CollectionUtils.isEmpty(rates)) {
            return;
        }
        mRateList.removeAllViews();
        int index = -1;
        int k = 0;
        // k counts only the rows actually added, so index matches the VIP row's child position.
        // Example: resolutions [10, 5, 4] skip 10, and 5 gets index 0.
        for (final RateInfo rateInfo : rates) {
            if (rateInfo.resolution == 10 || rateInfo.resolution == 96) {
                continue;
            }
            final View rateView = ViewUtils.inflateView(AppContext.getAppContext(), LayoutIds.cartoon_edu_player_setting_rate_item, null);
            // A failed inflate stops the whole build, leaving the rows added so far and skipping
            // positionVipFlag.
            if (rateView == null) {
                return;
            }

            String rateStr = RateTextUtils.getResolutionText(rateInfo.resolution);
            ((TextView) rateView.findViewById(R.id.rate_item)).setText(rateStr);
            if (DeviceTypeUtils.isPad()) {
                ((TextView) rateView.findViewById(R.id.rate_item))
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, rateView.getContext().getResources().getDimensionPixelSize(DimenIds.dimen_10dp));
            }
            if (rateInfo.resolution == 5) {
                mRateVipImg.setVisibility(View.VISIBLE);
                index = k;
            }
            // With no current rate data this is 0, so no row is marked selected unless a
            // resolution is 0.
            int currentResolution = FenleNexProvider.getInstance(playerId).getCurrentRateData() != null ?
                    FenleNexProvider.getInstance(playerId).getCurrentRateData().getResolution() : 0;
            if (currentResolution == rateInfo.resolution) {
                rateView.setSelected(true);
            }
            rateView.setTag(rateInfo);
            rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRateItemClick(view);
                    // The clicked row becomes the selected one and the popup closes, whichever
                    // branch onRateItemClick took.
                    for (int i = 0; i < mRateList.getChildCount(); i++) {
                        mRateList.getChildAt(i).setSelected(false);
                    }
                    rateView.setSelected(true);
                    dismiss();
                }
            });

            mRateList.addView(rateView);
            // The layout params are read after addView, because the row was inflated without a
            // parent, so addView gives it its default params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
            // Equal weights split the list's space evenly among the rows.
            params.weight = 1.0f;
            k++;
        }
        positionVipFlag(index);
    }

    private void resetDismissTimer() {
        // Any pending message 17 is removed before a new one is queued 5000 ms out, so each call
        // restarts the delay rather than adding a second message.
        PlayerHandler.getInstance(playerId).removeMessages(17);
        PlayerHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 5000L);
    }

    @Override
    public void dismiss() {
        // The listener's onDismiss runs on every dismiss, whether from a row click or any other
        // caller.
        super.dismiss();
        if (rateListener != null) {
            rateListener.onDismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        int screenHeight = 0;
        if (DeviceTypeUtils.isPad()) {
            // On a pad, the height comes from ScreenSizeUtils.getScreenSize; on a phone, it comes
            // from getScreenHeight.
            screenHeight = ScreenSizeUtils.getScreenSize(activity)[1];
            setWidth(activity.getResources().getDimensionPixelOffset(DimenIds.dimen_65dp));
        } else {
            screenHeight = ScreenSizeUtils.getScreenHeight(activity);
            setWidth(activity.getResources().getDimensionPixelOffset(DimenIds.dimen_100dp));
        }
        // Example: a phone 1080 px tall at density 3 subtracts 80dp, 240 px, for a height of 840
        // px. Below density 1.5, the smaller 50dp is subtracted.
        if(ScreenUtils.getInstance().getDensity() < 1.5) {
            setHeight(screenHeight - activity.getResources().getDimensionPixelSize(DimenIds.dimen_50dp));
        } else {
            setHeight(screenHeight - activity.getResources().getDimensionPixelSize(DimenIds.dimen_80dp));
        }
        populateRateListFromRates();
        resetDismissTimer();
    }

    public void populateRateListFromRates() {
        // Resolution data takes precedence; the FenleNex path is used only when the provider has
        // none.
        if (FenleNexProvider.getInstance(playerId).hasResolutionData()) {
            populateRateList();
            return;
        }
        List<FenleNex> rates = FenleNexConverter.toPlayerRates(CurrentRateHolder.getInstance().getRateData(playerId));
        if (rates == null || ListUtils.isEmpty(rates)) {
            return;
        }

        mRateList.removeAllViews();
        int index = -1;
        int k = 0;
        for (FenleNex rate : rates) {
            final View rateView = ViewUtils.inflateView(AppContext.getAppContext(), LayoutIds.cartoon_edu_player_setting_rate_item, null);
            // The row is inflated before the filter below, so a skipped rate still inflates a view
            // that is then thrown away.
            if (rateView == null) {
                return;
            }

            // Rates above 512, 128 and 1 get no row; rate 512 is treated as the VIP row.
            if (rate.getRate() > 512
                    || rate.getRate() == 128
                    || rate.getRate() == 1) {
                continue;
            }

            if (rate.getRate() == 512) {
                mRateVipImg.setVisibility(View.VISIBLE);
                index = k;
            }

            rateView.setTag(rate);
            String rateStr = AppContext.getAppContext().getString(RateStringRes.getRateNameRes(rate.getRate()));
            ((TextView) rateView.findViewById(R.id.rate_item)).setText(rateStr);
            if (DeviceTypeUtils.isPad()) {
                ((TextView) rateView.findViewById(R.id.rate_item))
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, rateView.getContext().getResources().getDimensionPixelSize(DimenIds.dimen_10dp));
            }

            rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is selected inside onFenleNexClick, only when the rate switches.
                    onFenleNexClick(view);
                }
            });

            // A row starts selected when its rate value equals the current rate held for this
            // player.
            if (CurrentRateHolder.getInstance().getCurrentRate(playerId).getRate() == rate.getRate())
                rateView.setSelected(true);
            mRateList.addView(rateView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
            params.weight = 1.0f;
            k++;
        }
        positionVipFlag(index);
    }

    public void setRateListener(RateChangeListener rateListener) {
        this.rateListener = rateListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The popup's bottom sits 6dp above the anchor's top, and the popup is centred on the
        // anchor horizontally. Example: an anchor at x 500 and 100 px wide with a 200 px popup
        // puts the popup at x 450.
        int anchorScreenY = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(DimenIds.dimen_6dp);
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0] - (getWidth() - anchor.getWidth()) / 2, anchorScreenY);
    }

    /**
     * onRateSelected is called only from the resolution path, after switchResolution. onDismiss is
     * called from dismiss().
     */
    public interface RateChangeListener {
        void onRateSelected(int rate);
        void onDismiss();
    }
}
