/*
 * Controls the two entry points of the 21-day reading activity, each driven by a status field in a
 * JSON result. One constructor serves the home entrance image: setVisibility asks for the status,
 * setStatus picks one of seven images and keeps the status in the view tag, and entranceClick
 * opens the join or calendar page from that tag, then plays a toast and a sound. The other
 * constructor serves the detail page: showDetailEntrance either requests the status or acts on the
 * cached detailStatus, setDetailStatus caches the result and shows or hides a popup, and release
 * drops the view and activity references.
 */
package com.velreren.video.child.book.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.ads.CartoonViewClickManager;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.bookaction.BookActionProxy;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.CartoonStringUtils;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * 用于控制   21 day 裂变活动的入口显示与 文案设置
 *
 */
public class Book21EntranceViewControl {
    /**
     * Null when built from an Activity; every image method checks it first.
     */
    private ImageView entranceImage;
    Activity activity;
    /**
     * Created on first show and set back to null on hide, so the next show builds a new one.
     */
    PopupWindow detailPopup;
    private String joinUrl = "http://www.cartoon-portal.example/common/cartoon_21reading/read_join.html";
    private String calendarUrl = "http://www.cartoon-portal.example/common/cartoon_21reading/read_calendar.html?";
    /**
     * Detail entrance state: -1 means not yet known, 1 means show, 0 means hide.
     */
    private int detailStatus = -1;

    /**
     * Leaves entranceImage null, so the image methods do nothing for this instance.
     */
    public Book21EntranceViewControl(Activity activity_){
        activity = activity_;
    }

    /**
     * Leaves activity null, so showDetailPopup returns at once; the image starts at index 0 with
     * tag 0, the join state.
     */
    public Book21EntranceViewControl(ImageView imageview){
        entranceImage = imageview;
        entranceImage.setImageResource(entranceImageResIds[0]);
        entranceImage.setTag(0);
    }

    /**
     * 更新活动入口图片 与 状态
     * @param show  是否显示入口
     */
    public void setVisibility(boolean show){
        if(entranceImage != null) {
            if(show){
                // The status is requested only when logged in; otherwise the image keeps its
                // current state.
                if(CartoonPassportUtils.isLoggedIn()){
                    BookActionProxy.getInstance().requestReadClock("", 5);
                }
                entranceImage.setVisibility(View.VISIBLE);
            }else{
                entranceImage.setVisibility(View.GONE);
            }
        }

    }
    public void setStatus(String result){
        if(entranceImage != null) {
            try {
                JSONObject object = new JSONObject(result);
                // optInt gives 0 when status is missing, which selects the join image.
                int status = object.optInt("status");
                // The index wraps around the seven images, so status 9 shows index 9 % 7 = 2,
                // while the tag keeps the raw 9 for entranceClick.
                entranceImage.setImageResource(entranceImageResIds[status % entranceImageResIds.length]);
                entranceImage.setTag(status);
            } catch (JSONException e) {
                // Malformed JSON leaves both image and tag as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * Seven images indexed by status, as noted beside each entry.
     */
    private static final int[] entranceImageResIds = {
            R.drawable.img_book_21_0,			//未参报活动显示	点击跳转到未参报页面
            R.drawable.img_book_21_1,			//已参报未打卡	点击跳打卡页面
            R.drawable.img_book_21_2,			//已参报且当天已打卡	点击跳打卡页面
            R.drawable.img_book_21_3,			//参报头一天	点击跳打卡页面
            R.drawable.img_book_21_4,			//今天未打卡 证明前一天打卡中断打卡页面
            R.drawable.img_book_21_5,			//今天已打卡 证明前一天打卡中断打卡页面,补签未成功　也跳打卡页面
            R.drawable.img_book_21_6
            };
    public void entranceClick(){
        if(entranceImage != null){
            PingBackUtils.sendClick("book_home", "", "qbb_readingkey3");
            // A tag that cannot be read as an int falls back to 0, the join page.
            openEntrance(StringUtils.toInt(entranceImage.getTag(), 0), entranceImage.getContext());
        }
    }
    /**
     * Builds a stand-alone card item whose click event (type 18, open_type 4) carries the URL, so
     * the shared click manager opens it. Status 0 opens the join page, 2 opens the calendar with a
     * date-based animation flag and also sets ad_index, and every other status opens the calendar
     * with the animation off.
     */
    final void openEntrance(int ad_index,Context context) {
        _B mCardItem = new _B();
        EVENT openEvent = new EVENT();
        openEvent.type = 18;
        EVENT.Data mEventData = new EVENT.Data();
        mEventData.open_type = 4;
        if (ad_index == 0) {
            mEventData.url = joinUrl;
        } else if (ad_index == 2) {
            mEventData.url = buildCalendarUrl();
            mEventData.ad_index = ad_index;
        } else {
            mEventData.url = calendarUrl + "showAnim2=no";
        }
        openEvent.data = mEventData;
        mCardItem.click_event = openEvent;
        // With a null context nothing opens and no toast plays.
        if(context != null) {
            CartoonViewClickManager.getInstance().onClick(context, mCardItem, "");
            showEntranceToast(ad_index);
        }
    }

    private String buildCalendarUrl(){
        String url;
        // Reads a timestamp stored under the user id; 0 or less means none was stored, so the
        // animation is turned on.
        long infoDate = SPUtils.getLong(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId(), 0L);
        if(infoDate <= 0){
            url = calendarUrl + "showAnim2=yes";
        }else{
            // Formatting both times as year-month-day digits and parsing them as longs makes a
            // later calendar day a larger number; a parse failure gives 0.
            long date1 = StringUtils.toLong(DateUtils.getStringFormat(infoDate, "yyyyMMdd"), 0L);
            long date2 = StringUtils.toLong(DateUtils.getStringFormat(System.currentTimeMillis(), "yyyyMMdd"), 0L);
            //今天日期大于记录的日期 代表今天第一次打开
            DebugLog.i("book21", "date1 = " + date1 + "----date2 = " + date2);
            // Only a later day than the stored one turns the animation on; the same day turns it
            // off. This method reads the stored time but does not update it.
            if(date2 > date1){
                url = calendarUrl + "showAnim2=yes";
            }else{
                url = calendarUrl + "showAnim2=no";
            }
        }
        return url;
    }

    //添加不同状态点击提示音
    private void showEntranceToast(int ad_index){
        // Statuses 1 and 3 share a toast and sound; 0, 6 and any other value get neither.
        switch (ad_index) {
            case 1:
            case 3:
                ToastUtil.shortShow(CartoonGlobalContext.getAppContext(), R.string.book21_1_3);
                SoundTools.getInstance().playSound(34);
                break;
            case 2:
                ToastUtil.shortShow(CartoonGlobalContext.getAppContext(), R.string.book21_2);
                SoundTools.getInstance().playSound(33);
                break;
            case 4:
                ToastUtil.shortShow(CartoonGlobalContext.getAppContext(), R.string.book21_4);
                SoundTools.getInstance().playSound(35);
                break;
            case 5:
                ToastUtil.shortShow(CartoonGlobalContext.getAppContext(), R.string.book21_5);
                SoundTools.getInstance().playSound(36);
                break;
            default :
                break;
        }
    }




    ///////////////////////////21day 详情页入口相关///////////////////////////////////
    public void showDetailEntrance(boolean book21, View anchor){
        // When logged in, the popup follows the cached detailStatus; when logged out it is shown
        // without a status check.
        if(book21){
            if(CartoonPassportUtils.isLoggedIn()){
                //已登录判断status
                if(detailStatus == -1) {
                    // With an unknown status this only sends the request; the popup waits for
                    // setDetailStatus.
                    BookActionProxy.getInstance().requestReadClock("", 5);
                }else if(detailStatus == 1){
                    showDetailPopup(anchor);
                }else {
                    hideDetailEntrance();
                }
            }else{
                //未登录 直接显示
                showDetailPopup(anchor);
            }
        }else{
            hideDetailEntrance();
        }
    }

    /**
     * 重新请求接口 刷新入口状态
     */
    public void showDetailEntrance(boolean book21, View anchor, boolean isFirst){
        // isFirst clears the cached status so a logged-in user triggers a fresh request.
        if(isFirst){
            detailStatus = -1;
        }
        showDetailEntrance(book21, anchor);
    }


    /**
     * 处理status
     */
    public void setDetailStatus(String result, View anchor){
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            // Only status 0 maps to showing the entrance; the global flag records that it was
            // shown.
            if(status == 0){
                detailStatus = 1;
                //记录显示过这一次
                CartoonConstants.BOOK21_DETAIL_SHOW = true;
                showDetailPopup(anchor);
            }else{
                detailStatus = 0;
                // For any other status the entrance hides, and the global flag is true only when
                // status is 6.
                CartoonConstants.BOOK21_DETAIL_SHOW = status == 6;
                hideDetailEntrance();
            }
        } catch (JSONException e) {
            // A parse failure resets the state to unknown so the next showDetailEntrance asks
            // again.
            detailStatus = -1;
            e.printStackTrace();
        }
    }

    /**
     * 设置入口显示并且定位
     */
    private void showDetailPopup(View anchor){
        // Only the Activity constructor sets activity, and an anchor is needed for positioning.
        if(activity == null || anchor == null){
            return;
        }
        LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.book21_detail_entrance, null);
        // -2 is WRAP_CONTENT for both width and height; focus and outside touches are off so the
        // page under the popup keeps receiving touches.
        if(detailPopup == null){
            detailPopup = new PopupWindow(linearLayout, -2, -2);
            //设置不响应周围的touch事件
            detailPopup.setFocusable(false);
            detailPopup.setOutsideTouchable(false);
            TextView textView = (TextView)linearLayout.findViewById(R.id.tips_text);
            textView.setText(Html.fromHtml(CartoonStringUtils.getString(R.string.book21_detail_str)));
        }
        // Measuring the content before it is shown gives the width needed for the offset below.
        detailPopup.getContentView().measure(toMeasureSpec(detailPopup.getWidth()), toMeasureSpec(detailPopup.getHeight()));
        // 计算偏移量
        int popupWidth = detailPopup.getContentView().getMeasuredWidth();
        // Places the popup against the right edge of the landscape width with a 20dp margin; with
        // width 1920, popup 300 and margin 40 px, offX is 1580.
        int offX = CartoonScreenManager.getInstance().getLandWidth() - popupWidth - CartoonGlobalContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        // Posting to the anchor runs the positioning after work already queued on the UI thread,
        // such as the anchor's pending layout.
        anchor.post(new DetailEntrancePositioner(this, anchor, offX));
        linearLayout.setOnClickListener(new DetailEntranceClickListener(this));
    }

    public void hideDetailEntrance(){
        if(detailPopup != null){
            detailPopup.dismiss();
            detailPopup = null;
        }
    }

    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec so the content picks its own size; any other size
     * is measured EXACTLY.
     */
    private int toMeasureSpec(int size) {
        int mode = (size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED
                : View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * After release, entranceImage and activity are null, so the image methods and showDetailPopup
     * return without acting.
     */
    public void release(){
        if(detailPopup != null){
            hideDetailEntrance();
        }
        entranceImage = null;
        activity = null;
    }
}
