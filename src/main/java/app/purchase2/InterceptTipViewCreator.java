/*
 * Builds the view for the intercept tip panel and wraps it in an AudioAuthDialog. It inflates the
 * tip layout, fills in the title and the optional purchase button from VipMultipleData, and wires
 * the close icon. The four fields are shared with the two click listeners it creates, which read
 * the controller, data, player info and page name when tapped.
 */
package app.purchase2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.velreren.android.corejar.model.VipMultipleData;

import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.ui2.EmptyBoxHolder;
import player.panel2.PanelSpec;

class InterceptTipViewCreator implements PanelSpec.PanelFactory<EmptyBoxHolder>
{
    final String pageName;
    final VipMultipleData data;
    final PlayerInfo playerInfo;
    final VipInterceptController interceptor;

    InterceptTipViewCreator(VipInterceptController caller, VipMultipleData data,
                                   PlayerInfo playerInfo, String pageName) {
        this.interceptor = caller;
        this.data = data;
        this.playerInfo = playerInfo;
        this.pageName = pageName;
    }

    @Override
    public AudioAuthDialog createView(Activity activity, View anchorView, ViewGroup parent)
    {
        View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.interceptTipLayout, parent, false);
        ((TextView)view.findViewById(R.id.interceptTipTitle)).setText(this.data.title);
        // The button gets text and a click handler only when button1 exists with non-empty text
        // and type. Otherwise it keeps whatever the layout defines and no listener is attached.
        if (this.data.button1 != null && !TextUtils.isEmpty(this.data.button1.text) &&
                !TextUtils.isEmpty(this.data.button1.type)) {
            TextView buttonView = (TextView)view.findViewById(R.id.interceptTipButton);
            buttonView.setText(this.data.button1.text);
            buttonView.setOnClickListener(new BuyButtonClickListener(this));
        }

        // The close icon is wired in every case, so a tip without a purchase button can still be
        // dismissed.
        ImageView closeView = (ImageView)view.findViewById(R.id.interceptTipClose);
        closeView.setOnClickListener(new CloseClickListener(this));
        return new AudioAuthDialog(activity, anchorView, view);
    }
}
