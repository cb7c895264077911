/*
 * Shows a small tip view with a text line and a login button. The view is inflated on the first
 * getView call and reused after that. updateTip sets the text and shows the button only to
 * logged-out users, sending a block pingback each time the button is shown.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velreren.video.child.passport.CartoonPassportUtils;

import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class AwardTipMessage extends BaseMessage2
{
    private View view;
    private Button loginButton;
    private TextView tipText;

    public AwardTipMessage(Activity activity, int playerId)
    {
        super(activity, playerId);
    }

    @Override
    public void onEvent(int type, Object... data)
    {
    }

    @Override
    public View getView()
    {
        // Inflation and listener wiring happen only on the first call; later calls return the same
        // view.
        if (view == null)
        {
            view = View.inflate(activity, R.layout.award_tip_message, null);
            loginButton = view.findViewById(R.id.award_tip_login);
            tipText = view.findViewById(R.id.award_tip_text);
            loginButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The login launch and the click event each get their own clone of the
                    // statistics, tagged with the same page and block names.
                    CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatistics(), "award_tip_login", "login"));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "award_tip_login", "login"));
                }
            });
        }

        return view;
    }

    @Override
    public void initView()
    {
    }

    @Override
    public void onShow(Object... data)
    {
    }

    @Override
    public void onRefresh(Object... data)
    {
        onShow(data);
    }

    /**
     * Must run after getView, because tipText and loginButton stay null until the layout is
     * inflated there.
     */
    public void updateTip(String tip)
    {
        tipText.setText(tip);

        if (!CartoonPassportUtils.isLoggedIn())
        {
            loginButton.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getStatistics(), "award_tip_login");
        }
        else
        {
            loginButton.setVisibility(View.GONE);
        }
    }
}
