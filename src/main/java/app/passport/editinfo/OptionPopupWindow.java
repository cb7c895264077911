package app.passport.editinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.pui.util.PBUIHelper;

import com.velreren.video.child.R;

/**
 * A full-screen yes/no popup. It is focusable and ignores outside touches, so only the close view
 * or the owner's own handling dismisses it.
 */
public class OptionPopupWindow extends PopupWindow {

    private View contentView;
    private RadioButton rbYes;
    private RadioButton rbNo;
    private TextView tvTitle;
    private TextView tvContent;

    public OptionPopupWindow(Activity activity) {
        // Inflated with a null parent, so the layout's root params are dropped and the popup's
        // MATCH_PARENT size is used.
        super(activity.getLayoutInflater().inflate(R.layout.option_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = getContentView();
        setOutsideTouchable(false);
        setFocusable(true);
        initViews();
    }

    private void initViews() {
        rbYes = contentView.findViewById(R.id.radio_yes);
        rbNo = contentView.findViewById(R.id.radio_no);
        // "No" is passed true and "yes" false, which sets the two radio backgrounds differently.
        PBUIHelper.setRadioButtonBg(rbYes, false);
        PBUIHelper.setRadioButtonBg(rbNo, true);
        tvTitle = contentView.findViewById(R.id.title_text);
        tvContent = contentView.findViewById(R.id.content_text);
        contentView.findViewById(R.id.close_view).setOnClickListener(v -> dismiss());
    }

    RadioButton getRbNo() {
        return rbNo;
    }

    RadioButton getRbYes() {
        return rbYes;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /** As the gender picker: the first choice is male. */
    public RadioButton getMaleButton() {
        return rbYes;
    }

    /** As the gender picker: the second choice is female. */
    public RadioButton getFemaleButton() {
        return rbNo;
    }

    /** The cancel button (id gender_cancel); its owner sets what it does. */
    public View getCancelButton() {
        return contentView.findViewById(R.id.gender_cancel);
    }

    /** The confirm button (id gender_confirm); its owner sets what it does. */
    public View getConfirmButton() {
        return contentView.findViewById(R.id.gender_confirm);
    }
}
