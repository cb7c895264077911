/*
 * Lists the child profiles held by UserManager in a horizontal row, adding an empty slot while
 * there are fewer than five, and opens an edit dialog to add or change a child. onViewCreated
 * builds the row and subscribes to UserManager child-data changes until onDestroy. Each change
 * rebuilds the row, and data marked as from the server is also reported as each child's birthday
 * and gender. Adding goes through openChildEditor, which shows the edit dialog when logged in and
 * otherwise a prompt whose positive button opens a family-member picker. Event-bus messages 4183
 * and 4184 open the editor from outside while the fragment is started.
 */
package com.velreren.video.child.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.EditUserInfoPopFragment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.adapter.FamilyAdapter;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.view.SetFamilyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import app.log5.ListUtils;

public class ChildManageFragment extends BaseChildFragment {
        @BindView(com.velreren.video.child.R.id.user_list)
    RecyclerView mUserList;
    @BindView(com.velreren.video.child.R.id.view_id_2131362575)
    View mManageTitle;
    private View anchorView;
    private EditUserInfoPopFragment editUserInfoFragment;
    private BaseNewRecyclerAdapter<UsercontrolDataNew.ChildData> childAdapter;
    private SetFamilyPopupWindow familyPopup;

    /**
     * Runs on every UserManager child-data change. A single adapter item matches what
     * refreshChildList leaves for an empty child list (only the null slot), so the editor then
     * opens straight away for child id 0.
     */
    private UserManager.ChildDataListener childDataListener = new UserManager.ChildDataListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew udn) {
            refreshChildList(udn, true);
            if (childAdapter.getItemCount() == 1) {
                openChildEditor(0);
            }
        }
    };

    /**
     * 增子--对用户添加信息的回调，写入本地
     */
    private EditUserInfoPopFragment.UserInfoChangeListener editCallback = new EditUserInfoPopFragment.UserInfoChangeListener() {
        @Override
        public void onUserInfoChanged(UsercontrolDataNew.ChildData data, int freeId) {
            // The edit is persisted through UserManager; the list itself is not refreshed here
            // directly.
            UserManager.getInstance().saveChild(data);
        }
    };

    /**
     * Attached to each edit dialog, so that closing the dialog also closes the family picker it
     * came from, if that picker is still showing.
     */
    private DialogInterface.OnDismissListener dismissCallback = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (familyPopup != null && familyPopup.isShowing()) {
                familyPopup.dismiss();
            }
        }
    };


    /**
     * 打开创建用户页面
     */
    private void openChildEditor(int childId) {
        // The given childId becomes the dialog's "_msg_id", and the user passed is null, so the
        // dialog starts with no prefilled child.
        if (UserManager.getInstance().isLoggedIn()) {
            showEditUserInfoDialog(null, childId, false);
        } else {
            showLoginDialog();
        }
    }

    /**
     * 找到一个节点空用户
     */
    private int findFreeChildId() {
        // With no control data or child list yet, slot 0 is treated as free.
        if (UserManager.getInstance().getUserControlData() == null || UserManager.getInstance().getUserControlData().mChildList == null) {
            return 0;
        }
        // Returns the lowest id from 0 to 4 that no child in the list uses: with ids {0, 1, 3},
        // the scan returns 2. If all five ids are used, the outer loop runs out and 5 is returned.
        int maxUser = 5;
        int i = 0;
        for (; i < maxUser; i++) {
            int k = 0;
            for (; k < UserManager.getInstance().getUserControlData().mChildList.size(); k++) {
                if (UserManager.getInstance().getUserControlData().mChildList.get(k).childId == i) {
                    break;
                }
            }
            // The inner loop reaching the end means no child has id i, so i is free.
            if (k == UserManager.getInstance().getUserControlData().mChildList.size()) {
                break;
            }
        }
        return i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the most recently shown edit dialog, if there is one, and then to
        // normal handling.
        if (editUserInfoFragment != null) {
            editUserInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFamilyPopup() {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        FamilyAdapter childAdapter = new FamilyAdapter(getActivity());
        childAdapter.setOnMemberSelectedListener(new FamilyAdapter.OnMemberSelectedListener() {
            @Override
            public void onMemberSelected(FamilyMember f) {
                // The picked family member is copied field by field into a new ChildData at the
                // lowest free id.
                UsercontrolDataNew.ChildData tmp = new UsercontrolDataNew.ChildData();
                tmp.childId = findFreeChildId();
                tmp.nickname = f.getNickname();
                tmp.birthday = f.getBirthday();
                tmp.gender = f.getGender();
                tmp.icon = f.getIcon();
                tmp.lastSwitchTime = f.getLastSwitchTime();
                tmp.suid = f.getSuid();
                tmp.status = f.getStatus();
                // findFreeChildId is called again here; nothing changes the list in between, so it
                // returns the same id as tmp.childId.
                showEditUserInfoDialog(tmp, findFreeChildId(), true);
            }
        });
        // Stored in the field so that dismissCallback can close it when the edit dialog closes. It
        // is anchored to the fragment's root view.
        familyPopup = new SetFamilyPopupWindow(getActivity(), childAdapter);
        familyPopup.showAt(anchorView);
    }

    /**
     * 儿童信息上报
     */
    private void reportChildInfo(List<UsercontrolDataNew.ChildData> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("ct", "kidinfo");
        // The counter advances before the null check, so keys follow list position: a list [A,
        // null, B] yields c1birth, c1gender, c3birth and c3gender.
        int i = 0;
        for (UsercontrolDataNew.ChildData data : list) {
            i++;
            if (data == null) {
                continue;
            }
            // Each key is made by replacing the %d placeholder with the 1-based position.
            param.put("c%dbirth".replace("%d", i + ""), data.birthday);
            param.put("c%dgender".replace("%d", StringUtils.toStr(i, "")), StringUtils.toStr(data.gender, "0"));
        }
        PingbackSender.sendCustom(getRpage(), null, param);
    }

    /**
     * 显示添加用户页面
     */
    private void showEditUserInfoDialog(UsercontrolDataNew.ChildData user, int freeId, boolean isFromFamily) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // Kept in a field so onActivityResult can forward to it; each call replaces the previous
        // reference.
        editUserInfoFragment = new EditUserInfoPopFragment();
        editUserInfoFragment.setmUserInfoChagedListener(editCallback);
        editUserInfoFragment.setOnDismissListener(dismissCallback);
        editUserInfoFragment.setRpage(getRpage());
        Bundle bundle = new Bundle();
        bundle.putSerializable("_msg_data", user);
        bundle.putInt("_msg_id", freeId);
        bundle.putBoolean("_msg_modify", isFromFamily); //true:可修改用户信息
        editUserInfoFragment.setArguments(bundle);
        // The dialog is shown through the activity's fragment manager, tagged with its class's
        // canonical name.
        editUserInfoFragment.show(getActivity().getSupportFragmentManager(),
                editUserInfoFragment.getClass().getCanonicalName());
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        // The positive button opens the family-member picker through showFamilyPopup; the negative
        // button has no listener.
        new CartoonCommonDialog.Builder(getActivity())
                .setMessage(getString(2131821207))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(getString(2131821208), null)
                .setPositiveButton(getString(2131821209),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showFamilyPopup();
                            }
                        }).build()
                .show();
    }


    @OnClick
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.add_child) {
            // Adding uses the lowest free id, which is 5 when ids 0 to 4 are all taken.
            openChildEditor(findFreeChildId());
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131560334;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRpage("dhw_child_info");
        // The root view later anchors the family picker popup.
        anchorView = view;
        mManageTitle.setVisibility(View.VISIBLE);
        childAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1139, "dhw_child_info");
        mUserList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mUserList.setAdapter(childAdapter);
        mUserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets a left gap, while every item gets a right gap.
                if (parent != null && parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = getResources().getDimensionPixelOffset(2131166245);
                }
                outRect.right = getResources().getDimensionPixelOffset(2131166247);
            }
        });
        // Registered here and removed in onDestroy, so data changes keep rebuilding the list until
        // the fragment is destroyed.
        UserManager.getInstance().addChildDataListener(childDataListener);
        // The first fill passes false, so no kid-info pingback is sent for the data UserManager
        // already holds.
        refreshChildList(UserManager.getInstance().getUserControlData(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeChildDataListener(childDataListener);
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage message) {
            // Message 4183 carries a ChildData to edit, and 4184 carries an Integer child id for a
            // new child. The casts fail if a message carries another type under these ids.
            if (message.getEventId() == 4183){
                editChild(( UsercontrolDataNew.ChildData)message.getData());
            }else  if (message.getEventId() == 4184) {
                openChildEditor((Integer) message.getData());
            }
    }

    public void refreshChildList(final UsercontrolDataNew udn, final boolean isFromServer) {
        // Without data or an attached activity, nothing is refreshed.
        if (udn == null || getActivity() == null) {
            return;
        }
        // runOnUiThread lets this method be called from any thread: on the UI thread the block
        // runs at once, otherwise it is posted.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is copied so that the trailing null slot is never added to
                // UserManager's own list.
                List<UsercontrolDataNew.ChildData> topUsers = udn.mChildList == null
                        ? new ArrayList<UsercontrolDataNew.ChildData>()
                        : new ArrayList<UsercontrolDataNew.ChildData>(udn.mChildList);
                if (isFromServer) {
                    reportChildInfo(topUsers);
                }
                // 少于5个孩子时追加一个空项
                if (topUsers.size() < 5) {
                    topUsers.add(null);
                }
                childAdapter.setData(topUsers);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    public void editChild(UsercontrolDataNew.ChildData childData) {
        // A null child is ignored; an existing child is edited under its own childId with modify
        // set to false.
        if (childData == null) {
            return;
        }
        showEditUserInfoDialog(childData, childData.childId, false);
    }
}
