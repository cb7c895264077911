/*
 * Shows the phone-bill payment form as the view half of a view/presenter pair. It binds the phone,
 * code and amount grid views from the host activity and hands their clicks, focus changes and grid
 * adapter to the TelPayPresenter. It also exposes the input text and button-state updates back to
 * that presenter. setPresenter must be called before onViewCreated for any of that wiring to
 * happen, and each onResume calls presenter.start. The form's scroll view starts hidden and
 * becomes visible through setLoading(false).
 */
package org.velreren.android.video.pay.common.payviews;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.contract.TelPayPresenter;
import org.velreren.android.video.pay.common.contract.TelPayView;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import com.velreren.video.child.utils.ScreenUtils;

public class QiDouTelPayFragment extends PayBaseFragment implements TelPayView<TelPayPresenter>
{
    private ScrollView scrollView;
    private GridView methodGrid;
    EditText phoneInput;
    ImageView clearButton;
    private EditText codeInput;
    private TextView nextButton;
    private TextView sendCodeButton;


    /**
     * Kept from onAttach and cleared in onDestroy; bindViews does nothing while it is null.
     */
    private Activity hostActivity;
    private TelPayPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tel_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityTitle(getActivity(), getString(R.string.qidou_title));
        requestCode();
    }

    private void bindViews()
    {
        if (hostActivity != null)
        {
            scrollView = (ScrollView) hostActivity.findViewById(R.id.tel_pay_scroll);
            scrollView.setVisibility(View.GONE);

            methodGrid = (GridView) hostActivity.findViewById(R.id.tel_amount_grid);
            phoneInput = (EditText) hostActivity.findViewById(R.id.phone_input);
            clearButton = (ImageView) hostActivity.findViewById(R.id.phone_clear);
            codeInput = (EditText) hostActivity.findViewById(R.id.code_input);
            sendCodeButton = (TextView) hostActivity.findViewById(R.id.send_code_button);

            nextButton = (TextView) hostActivity.findViewById(R.id.next_button);
            // Without a presenter the three buttons get no click listener at all.
            if (null != presenter) {
                clearButton.setOnClickListener(presenter.getClickListener());
                sendCodeButton.setOnClickListener(presenter.getClickListener());
                nextButton.setOnClickListener(presenter.getClickListener());
            }
            // Both buttons start unclickable. The update methods enable them based on field
            // contents.
            nextButton.setClickable(false);
            sendCodeButton.setClickable(false);
        }
    }

    private void setupListeners()
    {
        // Applies the initial state: an empty phone field leaves the send button disabled.
        updateSendCodeState(getString(R.string.get_verify_code));
        updateNextState(getString(R.string.next_step));

        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));

        if (null != presenter) {
            phoneInput.setOnFocusChangeListener(presenter.getFocusChangeListener());
            codeInput.setOnFocusChangeListener(presenter.getFocusChangeListener());
            methodGrid.setAdapter(presenter.getAdapter());
        }
    }

    @Override
    public void updateSendCodeState(String txt)
    {
        // Sending is allowed only while the phone field is non-empty and no countdown is running.
        // Without a presenter, no countdown is assumed to be running.
        Boolean enable = !TextUtils.isEmpty(phoneInput.getText().toString());
        if (null != presenter && presenter.isCountingDown())
        {
            enable = false;
        }

        sendCodeButton.setClickable(enable);
        if (enable)
        {
            sendCodeButton.setSelected(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.text_enabled));
        }
        else
        {
            sendCodeButton.setSelected(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.text_disabled));
        }
        // An empty or null label keeps the current text, so callers can refresh only the enabled
        // state.
        if (!TextUtils.isEmpty(txt)) {
            sendCodeButton.setText(txt);
        }
    }

    @Override
    public void showResult(boolean showLoading, String loadingText)
    {
        if (showLoading)
        {
            showProgress(loadingText);
        }
        else
        {
            dismissProgress();
        }
    }

    @Override
    public void setLoading(boolean state)
    {
        // Progress is always dismissed first. A true state hides the form and binds the
        // presenter's listener to the base action button, so the presenter must be non-null then.
        // A false state shows the form and hides that button.
        dismissProgress();
        if (state)
        {
            scrollView.setVisibility(View.GONE);
            bindActionListener(presenter.getClickListener());
        }
        else
        {
            scrollView.setVisibility(View.VISIBLE);
            hideActionButton();
        }
    }

    @Override
    public void updateNextState(String txt)
    {
        // Only the code field decides this; the phone field is not considered.
        Boolean enable2 = !TextUtils.isEmpty(codeInput.getText().toString());

        nextButton.setClickable(enable2);
        if (enable2)
        {
            nextButton.setBackgroundResource(R.drawable.button_enabled_bg);
        }
        else
        {
            nextButton.setBackgroundResource(R.drawable.button_disabled_bg);
        }
        if (!TextUtils.isEmpty(txt)) {
            nextButton.setText(txt);
        }
    }

    @Override
    public String getPhoneNumber()
    {
        return phoneInput.getText().toString();
    }

    @Override
    public String getVerifyCode()
    {
        return codeInput.getText().toString();
    }

    @Override
    public void clearPhone()
    {
        phoneInput.setText("");
    }

    private void requestCode()
    {
        if (null != presenter) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping both references means a later requestCode call does nothing, and the activity
        // and presenter are no longer retained.
        hostActivity = null;
        presenter = null;
    }

    @Override
    public void scrollToTop() {
        if (null != scrollView) {
            // Scrolls to an offset of one screen height; ScrollView clamps that to its scroll
            // range.
            scrollView.scrollTo(0, ScreenUtils.getScreenHeight(getActivity()));
        }
    }

    @Override
    public void setPresenter(TelPayPresenter presenter) {
        // Must run before onViewCreated, because bindViews and setupListeners wire listeners only
        // when a presenter is present.
        this.presenter = presenter;
    }
}
