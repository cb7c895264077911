/*
 * Binds one prize record, read as strings from the item's other map, into an image, a name with an
 * optional date range, an activity title and a claim button. The button's text and enabled state
 * follow the isGet value, and the item is stored in the button's tag. A button click sends a
 * pingback and posts an EventMessage on the event bus, with the button id as the event id and that
 * item as the data; whatever receives it does the handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.DateUtils;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558832, mType = 1101)
public class ClubPrizeViewHolder extends BaseNewViewHolder<_B> {

    @BindView(R.id.club_prize_img)
    FrescoImageView mPrizeImg;
    @BindView(R.id.club_partic_name_txt)
    TextView mParticNameTxt;
    @BindView(R.id.club_active_name_txt)
    TextView mActiveNameTxt;
    @BindView(R.id.tv_clubprized)
    TextView mGetPrizedTxt;

    public ClubPrizeViewHolder(Context context, View rootView) {
        super(context,rootView);
    }

    @Override
    public void bindView(_B item, int position) {
        super.bindView(item, position);

        bindPrize(item);
    }

    private void bindPrize(_B item) {
        if (item == null) {
            return;
        }

        String logoTxt = item.other.get("logo");
        // With no logo the image view is left untouched, so it keeps whatever it showed before.
        if (!TextUtils.isEmpty(logoTxt)) {
            mPrizeImg.setImageUrl(logoTxt);
        }

        String avtiveNameTxt = item.other.get("prizeName");
        StringBuilder rankdate = buildRankDateRange(item.other.get("rankdate"));
        // The range is empty when rankdate is missing or malformed, leaving only the prize name.
        mParticNameTxt.setText(avtiveNameTxt + rankdate.toString());

        String title = item.other.get("title");
        mActiveNameTxt.setText(TextUtils.isEmpty(title) ? "" : title);

        String isGet = item.other.get("isGet");
        // Only "1" enables the button, while "2" and "3" disable it with their own text. Any other
        // value leaves the text and enabled state as they were.
        if (TextUtils.equals("1", isGet)) {
            mGetPrizedTxt.setText(2131822262);
            mGetPrizedTxt.setEnabled(true);
        } else if (TextUtils.equals("2", isGet)) {
            mGetPrizedTxt.setText(2131822260);
            mGetPrizedTxt.setEnabled(false);
        } else if (TextUtils.equals("3", isGet)) {
            mGetPrizedTxt.setText(2131822261);
            mGetPrizedTxt.setEnabled(false);
        }
        // Set for every non-null item so onClick can pass it on as the message data.
        mGetPrizedTxt.setTag(item);
    }

    // turns "start~end" into "(start-end)" with both dates reformatted
    private StringBuilder buildRankDateRange(String strDate) {
        StringBuilder stringBuilder = new StringBuilder();
        // Empty text, the literal "null", and strings whose "~" is missing or comes first all give
        // an empty builder. The output date pattern comes from a string resource filled with
        // "yyyy", "MM" and "dd".
        if (!TextUtils.isEmpty(strDate) && !TextUtils.equals(strDate, "null")) {
            int index = strDate.indexOf("~");
            if (index > 0 && index < strDate.length()) {
                String start = strDate.substring(0, index);
                String end = strDate.substring(index + 1);
                stringBuilder.append("(");
                stringBuilder.append(DateUtils2.formatDateWithPattern(DateUtils2.parseDate(start, ""), AppContextHolder.getContext().getString(2131820876, "yyyy", "MM", "dd")));
                stringBuilder.append("-");
                stringBuilder.append(DateUtils2.formatDateWithPattern(DateUtils2.parseDate(end, ""), AppContextHolder.getContext().getString(2131820876, "yyyy", "MM", "dd")));
                stringBuilder.append(")");
            }
        }
        return stringBuilder;
    }

    @Override
    @OnClick
    public void onClick(View v) {
        if(v.getId() == R.id.tv_clubprized){
            StatisticsUtils.sendPingback(20, null, null, "", "dhw_getaward_go");
            EventMessage<Object> msg = new EventMessage<>();
            msg.setEventId(R.id.tv_clubprized);
            msg.setData(v.getTag());
            EventBusUtils.post(msg);
        }
    }
}
