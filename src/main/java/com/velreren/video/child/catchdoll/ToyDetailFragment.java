/*
 * Shows the details of one toy type in a four-column grid over a remote background. A camera
 * button captures the card area into a DollShareDialog, and a description button opens a
 * description for gift types. bindData reads the entity and the pager position from the arguments,
 * sizes the capture area and fills the adapter. While the fragment is visible it is registered on
 * the event bus, and an event with limit 4171 finishes the host with RESULT_OK and the pager
 * position.
 */
package com.velreren.video.child.catchdoll;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.AppUtil;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.ScreenshotUtil;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.DescriptionDialog;

public class ToyDetailFragment extends BaseFragmentWithoutBinding{
    private String pageName = "dhw_claw_dh";
    ToyGameEntity toyEntity;
    /**
     * Read from the "positionInViewPager" argument and returned to the host under
     * "updateDollPosition".
     */
    int viewPagerPosition = 0;

    RelativeLayout backgroundLayout;
    RecyclerView recyclerView;
    RelativeLayout captureLayout;
    ImageView iconView;
    RelativeLayout cameraButton;
    FontTextView descButton;

    private BaseNewRecyclerAdapter<ToyGameEntity.ToyDetail> adapter;

    @Override
    protected int getLayoutResId(){
        return 2131559404;
    }

    @Override
    protected boolean shouldLoadOnResume(){
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        backgroundLayout = view.findViewById(R.id.rl_parent);
        recyclerView = view.findViewById(R.id.recyclerView);
        captureLayout = view.findViewById(R.id.capture_layout);
        iconView = view.findViewById(R.id.dollgame_bg_icon);
        cameraButton = view.findViewById(R.id.btn_dollgame_camera);
        descButton = view.findViewById(R.id.toy_type_desc_btn);

        cameraButton.setOnClickListener(this::onClick);
        descButton.setOnClickListener(this::onClick);

        bindData();
    }

    private void bindData(){
        if (getArguments() != null){
            toyEntity = getArguments().getParcelable("toyEntity");
            viewPagerPosition = getArguments().getInt("positionInViewPager");
        }

        // Without an entity nothing is bound and the adapter stays null.
        if (toyEntity == null){
            return;
        }

        ImageLoader.loadBackground(getContext(), "https://static.cdn.example/lequ/20211101/doll_exhibition_activity_bg.png", backgroundLayout);

        // The capture area takes two thirds of the screen width, so a 1080 px screen gives 720 px,
        // with wrapped height; this sets the size of the bitmap shared by the camera button.
        int w = ScreenUtils.getInstance().getScreenWidth() * 2 / 3;
        ViewGroup.LayoutParams params = captureLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = w;
        captureLayout.setLayoutParams(params);

        // Gift types show a trailing icon on the description button and other types have their
        // drawables cleared; only gift types respond to the tap in onClick.
        if (TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            descButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231805, 0);
        }else{
            descButton.setCompoundDrawables(null, null, null, null);
        }
        descButton.setText(toyEntity.getToy_type_name());

        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1125, pageName);

        recyclerView.setLayoutManager(new GridLayoutManagerWrap(getActivity(), 4).setTag(ToyDetailFragment.class.getName()));

        setPingbackPage(pageName);

        adapter.setBabelStatics(getBabelStatics2().putExtra("gameid", "dhw_claw"));

        adapter.setData(toyEntity.getToyDetailInfos());
        recyclerView.setAdapter(adapter);
    }

    private Bitmap captureView(View view){
        return ScreenshotUtil.captureViewCache(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false)
    public void handleEventMessage(ParamBuilder builder){
        // Only events whose limit equals 4171 are handled; every other ParamBuilder event is
        // ignored.
        if (builder.getLimit() == 4171){
            if (AppUtil.isActivityGone(getActivity())){
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("updateDollPosition", viewPagerPosition);

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public void onClick(View view){
        switch(view.getId()){
            case R.id.btn_dollgame_camera: {
                if (AppUtil.isActivityGone(getActivity())){
                    return;
                }

                DollShareDialog dialog = new DollShareDialog(getActivity(), getBabelStatics2());
                // The capture happens before the dialog is shown, so the bitmap holds this
                // fragment's card area.
                dialog.showWithBitmap(captureView(captureLayout), pageName, toyEntity.getToy_type_name());
                dialog.show();

                PingbackSender.sendClick(pageName, "dhw_claw_dh_carmera", "dhw_claw_dh_carmera");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_claw_dh_carmera", "dhw_claw_dh_carmera"));
                return;
            }
            case R.id.toy_type_desc_btn: {
                if (AppUtil.isActivityGone(getActivity())){
                    return;
                }

                // Description taps on non-gift types are ignored.
                if (!TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
                    return;
                }

                Dialog dialog = new DescriptionDialog.Builder(getActivity()).setTitle(toyEntity.getEntity_toy_desc()).setCloseVisible(false).setStatics(getBabelStatics2()).setPingbackBlock("dhw_claw_dh_actpop").setButton(getActivity().getString(2131821188), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i){
                        dialogInterface.dismiss();
                    }
                }).build();
                // A RuntimeException thrown while showing the dialog is printed instead of
                // crashing the screen.
                try{
                    dialog.show();
                }catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registration follows visibility, so in a pager only the page on screen receives events;
     * onDestroyView unregisters again for a fragment destroyed while visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        if (isVisibleToUser){
            EventBusUtils.register(this);
        }else{
            EventBusUtils.unregister(this);
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }
}
