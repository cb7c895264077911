/*
 * A dialog showing one prize's image, name and scrollable description, taken from the ClubPresent
 * passed in its arguments under "present". The layout comes from getLayoutId for the base dialog.
 * Views are filled and a page view is reported once the view exists, and the close button reports
 * a click before dismissing.
 */
package com.velreren.video.child.elrenia.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.mode.ClubPresent;
import com.velreren.video.child.baseview.BaseDialogFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StatisticsUtils;

public class PrizeDetailFragment extends BaseDialogFragment {

    private ClubPresent present;
    @BindView(R.id.club_present_img)
    FrescoImageView mPresentImg;
    @BindView(R.id.club_present_name)
    TextView mNameTxt;
    @BindView(R.id.club_present_info)
    TextView mInfoTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a "present" argument the field stays null and fillViews leaves the views as laid
        // out.
        if (bundle != null && bundle.containsKey("present")) {
            present = (ClubPresent) bundle.getSerializable("present");
        }
    }

    private void fillViews() {
        if (present != null) {
            mPresentImg.setImageUrlWithPlaceholder(present.getPresentImg(), R.drawable.home_portrait);
            mNameTxt.setText(present.getPresentName());
            mInfoTxt.setText(present.getPresentDesc());
            // Lets a description longer than the text box scroll inside it.
            mInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @OnClick({R.id.club_present_close})
    public void onClick(View v) {
        if (v.getId() == R.id.club_present_close) {
            StatisticsUtils.send(20, null, null, "", "dhw_rankActivity_award_close");
            // The statistics event and the pingback click are both sent before dismissing, so the
            // close is recorded even as the dialog goes away.
            PingbackSender.sendClick(PingbackSender.buildClick(getStatics(), "dhw_rankActivity_award", "dhw_rankActivity_award_close"));
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixed width from a dimension resource; -2 is WRAP_CONTENT, so the height follows the
        // content.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelOffset(R.dimen.club_prize_detail_width), -2);

    }

    @Override
    public int getLayoutId() {
        return R.layout.club_prize_detail_layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filling happens here, after the view exists, since fillViews writes into the bound view
        // fields.
        fillViews();
        StatisticsUtils.send(21, null, null, "dhw_rankActivity_award", "");
        PingbackSender.sendPage(getStatics(), "dhw_rankActivity_award");
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


}
