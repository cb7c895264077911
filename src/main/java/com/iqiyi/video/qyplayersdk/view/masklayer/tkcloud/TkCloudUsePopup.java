/*
 * Shows a full-screen, dimmed popup over an activity with a title and the release and end times
 * from a TKCloudUserBean, and closes it after 2500 ms. The constructor builds the content only
 * when both the activity and the bean are non-null. showCloudUsePopupWindow displays the popup,
 * calls doShow and schedules dismissCloudUsePopupWindow. The isHasDismiss flag is shared by that
 * method and by the OnDismissListener installed in setOnCloudUseListener, so doDismiss fires once,
 * whichever path closes the popup first. Set the listener before showing, or doShow is not
 * delivered.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerRouterHelper;
import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import app.util9.ScreenUtils;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class TkCloudUsePopup extends PopupWindow  {
    /**
     * Becomes true on the first close from either path and is never reset, so a later auto-close
     * or a second call does nothing.
     */
    private boolean isHasDismiss;
    private Activity mActivity;
    private static final String BACKURL="http://images.example/cloud/back.webp";
    private QiyiDraweeView backAnimation;
    private TextView cloudTitle,cloudUpKey,cloudEndKey;
    private TextView cloudUpValue,cloudEndValue;
    private TKCloudUserBean mBean;
    private OnCloudUseListener mListener;

    /**
     * With a null activity or bean, init is skipped and the popup has no content view.
     */
    public TkCloudUsePopup(Activity activity, TKCloudUserBean bean){
        mActivity=activity;
        mBean=bean;
        if(mActivity!=null && mBean!=null){
            init();
        }
    }

    private void init() {
        View contentView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.cloudUsePopup, null);
        backAnimation = contentView.findViewById(ViewIds.backAnimation);
        backAnimation.setTag(BACKURL);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)backAnimation.getLayoutParams();
        // Width and height both take the screen width, making the animation a square as wide as
        // the screen.
        params.width= ScreenUtils.getScreenWidthWithContext(mActivity.getApplicationContext());
        params.height= ScreenUtils.getScreenWidthWithContext(mActivity.getApplicationContext());
        backAnimation.setLayoutParams(params);
        // displayFromTag loads the image named by the view's tag, so setTag must run first.
        ImageLoader.displayFromTag(backAnimation);
        cloudTitle = contentView.findViewById(ViewIds.cloudTitle);
        cloudUpKey = contentView.findViewById(ViewIds.cloudUpKey);
        cloudUpValue = contentView.findViewById(ViewIds.cloudUpValue);
        cloudEndKey = contentView.findViewById(ViewIds.cloudEndKey);
        cloudEndValue = contentView.findViewById(ViewIds.cloudEndValue);
        // Only the two value views are font-scaled; the key labels keep their inflated size.
        TkCloudFontSizeUtil.setPopupNumTextView(cloudUpValue);
        TkCloudFontSizeUtil.setPopupNumTextView(cloudEndValue);
        if (!TextUtils.isEmpty(mBean.cloudTitle)) {
            cloudTitle.setText(mBean.cloudTitle);
        } else {
            //默认文案
            cloudTitle.setText(R.string.defaultCloudTitle);
        }
        //开始时间
        String stss=timeStamp2Date(mBean.releaseTime,"MM月dd日 HH:mm");
        SpannableStringBuilder start=new SpannableStringBuilder(stss);
        // With this format the month and day markers sit at indexes 2 and 5, since MM and dd are
        // always two digits. Each one-character span shrinks a marker to the popup label size. An
        // empty string from timeStamp2Date fails both checks and gets no spans.
        if(stss.indexOf("月")>-1 && stss.indexOf("日")>-1){
            //月
            start.setSpan(new AbsoluteSizeSpan(TkCloudFontSizeUtil.getPopupTextView(), true), stss.indexOf("月"), stss.indexOf("月") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //日
            start.setSpan(new AbsoluteSizeSpan(TkCloudFontSizeUtil.getPopupTextView(), true), stss.indexOf("日"), stss.indexOf("日") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //结束时间
        String endss=timeStamp2Date(mBean.endTime,"MM月dd日 HH:mm");
        SpannableStringBuilder end=new SpannableStringBuilder(endss);
        if(endss.indexOf("月")>-1 && endss.indexOf("日")>-1){
            //月
            end.setSpan(new AbsoluteSizeSpan(TkCloudFontSizeUtil.getPopupTextView(), true), endss.indexOf("月"), endss.indexOf("月") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //日
            end.setSpan(new AbsoluteSizeSpan(TkCloudFontSizeUtil.getPopupTextView(), true), endss.indexOf("日"), endss.indexOf("日") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // All four views start hidden and each branch reveals only what it fills. Online shows one
        // row, the end time under the end label; otherwise the start and end times get a row each.
        cloudUpKey.setVisibility(View.GONE);
        cloudUpValue.setVisibility(View.GONE);
        cloudEndKey.setVisibility(View.GONE);
        cloudEndValue.setVisibility(View.GONE);
        if(mBean.isOnline){
            cloudUpKey.setVisibility(View.VISIBLE);
            cloudUpValue.setVisibility(View.VISIBLE);
            cloudUpKey.setText(R.string.endTimeLabel);
            cloudUpValue.setText(end);
        }else{
            cloudUpKey.setVisibility(View.VISIBLE);
            cloudUpValue.setVisibility(View.VISIBLE);

            cloudEndKey.setVisibility(View.VISIBLE);
            cloudEndValue.setVisibility(View.VISIBLE);

            cloudUpKey.setText(R.string.startTimeLabel);
            cloudEndKey.setText(R.string.endTimeLabel);

            cloudUpValue.setText(start);
            cloudEndValue.setText(end);
        }

        setContentView(contentView);
        // With a background set and focusable true, the full-screen popup takes key input, so a
        // back press closes it through the OnDismissListener.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x9901050D));

    }
    public static void jumpToPage(Context context, int type, String destPage) {
        if (context != null) {
            // Routes only when destPage is non-empty and type is 0; any other type is ignored.
            if (!StringUtils.isEmpty(destPage) && type == 0) {
                PlayerRouterHelper.startWidthRegistration(context,destPage);
            }
        }
    }
    /**
     * Treats timestamp as epoch milliseconds and formats it in the default time zone and locale.
     * Zero or negative returns an empty string, and a null or empty format falls back to a full
     * date-time pattern.
     */
    private static String timeStamp2Date(long timestamp, String format) {
        if (timestamp <= 0) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    public void dismissCloudUsePopupWindow(){
        // The flag is set before dismiss(), so the OnDismissListener that dismiss() triggers sees
        // it and does not call doDismiss again.
        if (!isHasDismiss) {
            isHasDismiss = true;
            dismiss();
            if (mListener != null) {
                mListener.doDismiss();
            }
            // Navigation happens only for a non-empty addr with type 0 and vodSource 1. In that
            // case disableAutoPip and doReplay(true) are called before jumpToPage runs. Any other
            // bean, or a null one, gets doReplay(false).
            if (mBean!=null && !StringUtils.isEmpty(mBean.addr) && mBean.type == 0 && mBean.vodSource == 1) {
                if(mListener!=null){
                    mListener.disableAutoPip();
                    mListener.doReplay(true);
                }
                jumpToPage(mActivity,mBean.type, mBean.addr);
            } else {
                if(mListener!=null){
                    mListener.doReplay(false);
                }
            }
        }
    }
    public void setOnCloudUseListener(OnCloudUseListener listener){
        mListener=listener;
        // A close through a back press, or any dismiss() call not made by
        // dismissCloudUsePopupWindow, only calls doDismiss. Because it sets isHasDismiss, the
        // pending auto-close then does nothing, so doReplay and navigation are skipped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isHasDismiss) {
                    isHasDismiss = true;
                    if (mListener != null) {
                        mListener.doDismiss();
                    }
                }
            }
        });
    }

    public void showCloudUsePopupWindow(){
        // A finishing activity gets no popup and no timer.
        if(mActivity!=null && !mActivity.isFinishing()){
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,0,0);
            if(mListener!=null)
                mListener.doShow();
            //自动关闭
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismissCloudUsePopupWindow();
                }
            }, 2500);
        }
    }

    /**
     * doDismiss is delivered once per popup; doReplay(true) is sent just before jumpToPage
     * navigates to addr.
     */
    public interface OnCloudUseListener{
        void doShow();
        void doDismiss();
        void disableAutoPip();
        void doReplay(boolean isJumpCurrentPage);
    }

    /**
     * releaseTime and endTime are epoch milliseconds for timeStamp2Date. isOnline selects the
     * one-row or two-row layout, and addr, type and vodSource decide navigation on close.
     */
    public static class TKCloudUserBean{
        public String cloudTitle;
        public long releaseTime,endTime;
        public String addr;
        public int type,vodSource;

        public boolean isOnline;

    }



}
