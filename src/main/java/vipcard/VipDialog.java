/*
 * Shows a dialog whose message is a string resource formatted with
 * CartoonConstants.USER_VIP_LEVEL. It sends a block pingback for the "dhw_buyvip" block each time
 * it appears.
 */
package vipcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.player.dialog.BaseDialog2;
import app.ui.binding.ContainerTextBinding;
import androidx.viewbinding.ViewBinding;

public class VipDialog extends BaseDialog2 {
    private String pingbackBlock = "dhw_buyvip";
    TextView messageView;

    public VipDialog(Context context, BabelStatics statics) {
        super(context, statics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lite_dialog_vip;
    }

    @Override
    protected ViewBinding createBinding() {
        ContainerTextBinding binding = ContainerTextBinding.inflate(LayoutInflater.from(context));
        messageView = binding.textView;
        return binding;
    }

    /**
     * messageView comes from createBinding, so this must run after the binding is built. The level
     * is read at each showing, so a changed value appears the next time the dialog opens.
     */
    protected void bindViews() {
        messageView.setText(context.getString(R.string.lite_vip_tips, Integer.valueOf(CartoonConstants.USER_VIP_LEVEL)));
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void show() {
        super.show();
        PingbackHelper.sendBlock(getStatics(), pingbackBlock);
        bindViews();
    }
}
