/*
 * Shows a plain information dialog with a title, a service-user line and a description, all taken
 * from a card item's extra info. It is closed by its close button rather than by touching outside.
 */
package app.dialog4;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;
import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.item._B;

public class InfoDialog extends BaseDialog2 {

    /***
     * 常规对话框
     */
    TextView descView;
    LinearLayout container;
    TextView titleView;
    TextView serviceUserView;

    public InfoDialog(Context context, BabelStatics statics) {
        // Uses the two-argument BaseDialog2 constructor, unlike AdDialog, which also passes a
        // style.
        super(context, statics);
        initViews();
        adjustSize();
    }


    private void initViews() {
        this.container = (LinearLayout) findViewById(R.id.container);
        this.titleView = (TextView) findViewById(com.norvabex.cupid.R.id.title);
        this.serviceUserView = (TextView) findViewById(2131368224);
        this.descView = (TextView) findViewById(2131367706);
        findViewById(2131364778).setOnClickListener(view -> onClose());
    }


    @Override
    protected int getLayoutId() {
        return 2131559240;
    }

    protected void adjustSize() {
        ViewGroup.LayoutParams layoutParam = this.container.getLayoutParams();
        // Sized from the screen: on a 1920 by 1080 screen the container is 1056 by 648 pixels.
        layoutParam.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.55f);
        layoutParam.height = (int) (ScreenUtils.getInstance().getScreenHeight() * 0.6f);
        this.container.setLayoutParams(layoutParam);
        setCanceledOnTouchOutside(false);
    }

    public void onClose() {
        dismiss();
    }

    /**
     * 绑定数据
     */
    public void bindInfo(_B cardItem) {
        // A null item leaves the previous texts in place. Otherwise each view gets the other-info
        // value for title, service_user or desc.
        if (cardItem != null) {
            this.titleView.setText(cardItem.getStrOtherInfo("title"));
            this.serviceUserView.setText(cardItem.getStrOtherInfo("service_user"));
            this.descView.setText(cardItem.getStrOtherInfo("desc"));
        }
    }

}
