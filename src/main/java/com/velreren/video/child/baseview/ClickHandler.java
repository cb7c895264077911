package com.velreren.video.child.baseview;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;

public abstract class ClickHandler {

    //处理这个响应点击
    public void handleClick(Context context, _B cardItem, BabelStatics babelStatics) {
        // Items without a click event are ignored.
        if (cardItem == null || cardItem.click_event == null) {
            return;
        }
        EVENT.Data data = cardItem.click_event.data;
        // 特殊处理点击模块的name
        if (!StringUtils.isListEmpty(cardItem.meta) && data != null) {
            data.name = cardItem.meta.get(0).text;
        }
        // Subclasses may intercept the click before the action runs.
        if (onInterceptClick(context, cardItem, babelStatics)) {
            return;
        }
        onClickAction(context, cardItem, cardItem.click_event, babelStatics);

    }

    //是否拦截该事件
    protected abstract boolean onInterceptClick(Context context, _B cardItem, BabelStatics babelStatics);

    //执行点击
    protected abstract void onClickAction(Context context, _B cardItem, EVENT event, BabelStatics babelStatics);

    public abstract void sendItemPingback(Context context, int index, BabelStatics babelStatics);

    /** A function button of a card (subscribe, login ...) was clicked; nothing by default. */
    public void onFunctionClick(Context context, int action, BabelStatics babelStatics) {
    }

    /** A long press on a card item; true when it was handled. Not handled by default. */
    public boolean onLongClickAction(Context context, _B cardItem, BabelStatics babelStatics) {
        return false;
    }
}
