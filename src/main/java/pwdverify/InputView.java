/*
 * An ActionState that receives a LinearLayout and an EditText through bindViews and is told when
 * to finish through onFinish.
 */
package pwdverify;

import android.widget.EditText;
import android.widget.LinearLayout;

import pay.fragment.ActionState;

public interface InputView extends ActionState {
    void bindViews(LinearLayout container, EditText inputEt);

    void onFinish();
}
