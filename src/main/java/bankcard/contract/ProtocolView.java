/*
 * ActionState for a protocol agreement area: takes the input layout and edit text, a container and
 * a title view, shows or hides the protocol, and tracks agreement through setAgreed and
 * onAgreeClick.
 */
package bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pay.fragment.ActionState;

public interface ProtocolView extends ActionState {
    void bindInput(LinearLayout linearLayout, EditText editText);

    void showProtocol();

    void hideProtocol();

    void setAgreed(boolean agreed);

    void setContainer(LinearLayout linearLayout);

    void setTitleView(TextView textView);

    void onAgreeClick();
}
