/*
 * Shows the dolls of one toy category in a four-column grid on a shelf two thirds of the screen
 * wide, over a loaded background, and lets the user share a snapshot of that shelf or read a gift
 * description. The toy entity and the pager position come in as arguments. setupExhibitionView
 * reads them once the view exists and stops early, leaving everything unset, when no entity is
 * present. A camera tap captures the shelf as a bitmap and hands it to ShareDollExhibitionDialog.
 * While registered on the event bus, a message of type 4171 finishes the host activity with this
 * page's position as its result.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.BitmapBlurUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import imageutil.ViewBitmapUtils;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.DescriptionDialog;

import utils.ActivityUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

public class DollExhibitionFragment extends BaseChildFragment {

    /**
     * Block name used by the adapter, the fragment's own block, the share dialog and the camera
     * pingbacks, so the statistics from this screen report under one block.
     */
    private String blockId = "dhw_claw_dh";

    @BindView(R.id.doll_exhibition_bg)
    RelativeLayout doll_exhibition_bg;

    @BindView(R.id.rec_recycler_view)
    RecyclerView mRecRecyclerView;

    @BindView(R.id.layout_doll_shelf)
    RelativeLayout layout_doll_shelf;

    @BindView(R.id.img_exhibition_type)
    ImageView imgExhibitionType;
    @BindView(R.id.layout_exhibition_take_photo)
    RelativeLayout layoutExhibitionTakePhoto;

    @BindView(R.id.txt_exhibition_type)
    FontTextView txt_exhibition_type;

    /**
     * Created in setupExhibitionView and null until then; its rows come straight from the entity's
     * detail list.
     */
    private BaseNewRecyclerAdapter<ToyGameEntity.ToyDetail> exhibitionAdapter;

    /**
     * Read from the "toyEntity" argument; the click handler uses its type, type name and
     * description.
     */
    ToyGameEntity toyEntity;

    /**
     * Returned to the activity under "updateDollPosition"; 0 when the argument is absent.
     */
    int positionInViewPager = 0;

    /**
     * Bus registration follows visibility, so in a pager the page on screen is the one that reacts
     * to the close event and reports its own position.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            EventBusHelper.register(this);
        } else {
            EventBusHelper.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false)
    public void handleEventMessage(EventMessage eventMessage) {
        // Any other event type is ignored.
        if (eventMessage.getType() == 4171) {
            // The result is set and the activity finished only while the activity is still alive.
            if (ActivityUtils.isActivityAlive(getActivity())) {
                Intent intent = new Intent();//用来携带数据
                intent.putExtra("updateDollPosition", positionInViewPager);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    protected boolean needsPreload() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131559336;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here as well, in case the view is torn down while still registered from the
        // visibility callback.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup touches the bound views, so it runs once the view has been created.
        setupExhibitionView();
    }

    private void setupExhibitionView() {
        if (getArguments() != null) {
            toyEntity = getArguments().getParcelable("toyEntity");
            positionInViewPager = getArguments().getInt("positionInViewPager");
        }
        // Without an entity nothing below runs: no background, shelf width, label or grid.
        if (toyEntity == null) {
            return;
        }

        BitmapBlurUtils.loadImage(getContext(), "https://static.cdn.example/lequ/20211101/doll_exhibition_activity_bg.png", doll_exhibition_bg);

        // The multiplication happens before the integer division: a 1080 px screen gives 1080 * 2
        // / 3 = 720 px.
        int exhibitionWidth = ScreenUtils.getInstance().getScreenWidth() * 2 / 3;

        ViewGroup.LayoutParams layoutParams = layout_doll_shelf.getLayoutParams();
        // Height wraps so the shelf grows with the number of grid rows.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = exhibitionWidth;
        layout_doll_shelf.setLayoutParams(layoutParams);

        // Only the gift type gets a right-hand drawable. This matches onClick, which opens the
        // description only for gifts. Other types clear any drawable the label already has.
        if(StringUtils.equals(toyEntity.getToy_type(),"gift")){
            txt_exhibition_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231644, 0);
        }else {
            txt_exhibition_type.setCompoundDrawables(null,null,null,null);
        }
        txt_exhibition_type.setText(toyEntity.getToy_type_name());

        exhibitionAdapter = new BaseNewRecyclerAdapter<ToyGameEntity.ToyDetail>(getActivity(), 1125, blockId);
        // Four items per row: eight details fill two rows.
        mRecRecyclerView.setLayoutManager(new GridLayoutManagerWrap(getActivity(), 4).withTag(DollExhibitionFragment.class.getName()));
        setBlockId(blockId);
        // The adapter's statics are the fragment's own plus a "gameid" parameter.
        exhibitionAdapter.setBabelStatics(getBabelStatics().addParam("gameid", "dhw_claw"));
        exhibitionAdapter.setDataList(toyEntity.getToyDetailInfos());
        mRecRecyclerView.setAdapter(exhibitionAdapter);


    }


    /**
     * The view binding routes both the camera layout and the type label here, so the handler
     * branches on the clicked view's id.
     */
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.layout_exhibition_take_photo) {

            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }

            ShareDollExhibitionDialog dialog = new ShareDollExhibitionDialog(getActivity(), getBabelStatics());
            // The shelf is captured at tap time, so the snapshot shows the grid as it is laid out
            // at that moment.
            dialog.setShareContent(captureView(layout_doll_shelf), blockId, toyEntity.getToy_type_name());
            dialog.show();


            // The same camera click is reported twice: once by block and names, once built from
            // the fragment's statics.
            PingbackSender.sendClick(blockId, "dhw_claw_dh_carmera", "dhw_claw_dh_carmera");
            PingbackSender.send(PingbackSender.create(getBabelStatics(), "dhw_claw_dh_carmera", "dhw_claw_dh_carmera"));

        } else if (v.getId() == R.id.txt_exhibition_type) {

            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }

            // Non-gift labels carry no drawable and open nothing.
            if (!StringUtils.equals(toyEntity.getToy_type(), "gift")) {
                return;
            }
            Dialog dialog = new DescriptionDialog.Builder(getActivity())
                    .setDescription(toyEntity.getEntity_toy_desc())
                    .setCancelable(false)
                    .setBabelStatics(getBabelStatics())
                    .setBlock("dhw_claw_dh_actpop")
                    .setPositiveButton(getActivity().getString(2131820979), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // Any RuntimeException thrown by show is logged and the dialog is skipped instead of
            // crashing the tap.
            try {
                dialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap captureView(View view) {
        return ViewBitmapUtils.createBitmap(view);
    }
}
