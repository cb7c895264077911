/*
 * Shows a prompt page with a picture, a message and an optional login button, all set from
 * fragment arguments. onCreate reads the arguments. onViewCreated then binds the views, applies
 * the message and picks the picture. It shows the login button only when the "loginBtn" key was
 * present and the user is not logged in. A tap starts login and sends a click event, both tagged
 * from the BabelStatics given to setBabelStatics. setMessage works before or after the view
 * exists, because the text is kept in a field and applied in onViewCreated.
 */
package app.membership.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.PageTraceHooks;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

public class LoginPromptFragment
    extends Fragment
{
    private String message;
    /**
     * Picture selector read from the "picType" argument; it stays 0 when that key is absent, which
     * selects the default picture.
     */
    private int picType;
    private boolean showLoginButton;
    /**
     * The click listener reads this when the button is tapped, so a value set after onViewCreated
     * still applies.
     */
    private BabelStatics babelStatics;

    ImageView picView;
    TextView messageView;
    TextView loginButton;

    /**
     * Value 2, and any value outside 1 to 4, shares the default picture; picView must already be
     * bound in onViewCreated.
     */
    private void updatePicture()
    {
        switch (picType)
        {
            case 1:
                picView.setImageResource(R.drawable.picType1Res);
                break;
            case 2:
                picView.setImageResource(R.drawable.defaultPicRes);
                break;
            case 3:
                picView.setImageResource(R.drawable.picType3Res);
                break;
            case 4:
                picView.setImageResource(R.drawable.picType4Res);
                break;
            default:
                picView.setImageResource(R.drawable.defaultPicRes);
                break;
        }
    }

    public void setBabelStatics(BabelStatics babelStatics)
    {
        this.babelStatics = babelStatics;
    }

    /**
     * Overrides the visibility chosen in onViewCreated; loginButton is bound only there, so
     * calling this before the view exists finds it null.
     */
    public void setLoginButtonVisible(boolean visible)
    {
        loginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            if (arguments.containsKey("message"))
                message = arguments.getString("message");
            if (arguments.containsKey("picType"))
                picType = arguments.getInt("picType");

            // Only the key's presence counts and its stored value is never read, so a false
            // boolean under "loginBtn" still enables the button.
            showLoginButton = arguments.containsKey("loginBtn");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.loginPromptLayout, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With this cleared, a setMessage call after the view is torn down only stores the text.
        messageView = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume()
    {
        PageTraceHooks.onPageStarted(this);
        super.onResume();

        PageTraceHooks.onPageDestroyed(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        picView = view.findViewById(R.id.picViewId);
        messageView = view.findViewById(R.id.messageViewId);
        // Applies text from the arguments or from an earlier setMessage call.
        messageView.setText(message);
        loginButton = view.findViewById(R.id.loginButtonId);
        // Both conditions are checked once here, so logging in later does not hide the button by
        // itself.
        boolean showLogin = !CartoonPassportUtils.isLoggedIn() &&
            showLoginButton;
        loginButton.setVisibility(showLogin ? View.VISIBLE : View.GONE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login launch carries both the page and the block tag, while the event sent
                // next carries only the page tag.
                CartoonPassportUtils.launchLogin(getContext(), PingbackHelper.cloneWithPageAndBlock(babelStatics, "dhw_forbid_login1", "dhw_login"));
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_forbid_login1"));
            }
        });
        updatePicture();
    }

    public void setMessage(String message)
    {
        this.message = message;
        if (messageView != null)
        {
            messageView.setText(this.message);
        }
    }
}
