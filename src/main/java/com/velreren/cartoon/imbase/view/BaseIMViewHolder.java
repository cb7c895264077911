/*
 * Provides a base RecyclerView holder for IM items. It binds views with ButterKnife at
 * construction and keeps page statistics context for card pingbacks. It throttles clicks with a
 * shared timestamp and exposes empty click, recycle and lifecycle hooks for subclasses to
 * override.
 */
package com.velreren.cartoon.imbase.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.List;

import org.velreren.basecore.card.model.Card;

public abstract class BaseIMViewHolder<T> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener , LifecycleObserver {

    /**
     * Clicks arriving within this many milliseconds of the last accepted click are rejected by
     * isEnabledClick.
     */
    private static final long MIN_CLICK_INTERVAL = 800;//ms

    private long lastTimeMillis;

    protected BabelStatics mBabelStatics;
    protected String mRpage;
    protected Context mContext;

    public BaseIMViewHolder(Context mContext, View itemView) {
        super(itemView);

        this.mContext = mContext;

        // initView runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers have run.
        initView(itemView);

    }

    /**
     * 是否需要观察当前类的生命周期，默认false
     */
    public boolean isNeedLifecycleObserver() {
        return false;
    }

    protected void initView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void setRpage(String rpage) {
        this.mRpage = rpage;
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.mBabelStatics = babelStatics;
        // mRpage is overwritten with the page id here, so a later setRpage call wins over it, and
        // an earlier one is lost.
        mRpage = babelStatics.getPageId();
    }

    /**
     * bindView可以optimization，根据payloads知道需要刷新的数据，可以在这个方法中处理
     */
    public void bindView(T t, int pos, List<Object> payloads) {

        //默认总是刷新全部的数据
        bindView(t, pos);
    }

    public void bindView(T t, int pos) {

    }

    /**
     * setBabelStatics must have been called first, because mBabelStatics is dereferenced without a
     * null check. T must also be a Card, or the casts throw ClassCastException.
     */
    public void sendCardPingback(int pos, T card) {
        if(isNeedSendCardPingback()){
            String cRpage = mBabelStatics.getPageId();
            PingBackUtils.sendCardBlock(cRpage, pos, (Card) card);
            PingbackSender.sendCardShow(mBabelStatics, "", pos, (Card) card);
        }
    }

    /**
     * 是否发送卡片的pingback，默认true
     */
    public boolean isNeedSendCardPingback(){
        return true;
    }

    public void sendItemPingback() {

    }

    /**
     * 防止重复点击
     */
    protected boolean isEnabledClick() {

        // lastTimeMillis starts at 0, so the first click always passes. Example: clicks at 1000
        // and 1500 ms are 500 ms apart, so the second is rejected; a click at 1900 ms is 900 ms
        // after the accepted one and passes. Math.abs also lets a click through if the clock jumps
        // backwards by more than the interval.
        long timeMillis = System.currentTimeMillis();
        if (Math.abs(timeMillis - lastTimeMillis) > MIN_CLICK_INTERVAL) {
            lastTimeMillis = timeMillis;
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    public void onViewRecycled() {

    }


    /**
     * These annotated hooks run only while the holder is registered as an observer on a Lifecycle;
     * all of them are empty by default.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }


}
