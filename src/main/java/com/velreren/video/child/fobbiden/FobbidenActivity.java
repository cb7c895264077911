/*
 * Shows and manages a child's list of forbidden albums. It merges the locally stored forbidden
 * albums with the server list held by AlbumDataManager into one list for FobbidenAdapter. The user
 * can enter an edit mode, select entries and remove them after a confirm dialog. Removal deletes
 * local entries through AlbumDataManager, drops the matching entries from the shared server list
 * and sends their ids in one forbid request. Login state decides which tips and buttons appear,
 * and the listeners registered in onCreate are removed in onDestroy; in intro mode an intro view
 * is inflated and resume and delete do no list work.
 */
package com.velreren.video.child.fobbiden;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.data.AlbumDataManager;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.LoginStateDispatcher;
import com.velreren.video.child.passport.LoginStateListener;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.PingbackReporter;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.Logger;
import org.velreren.child.ui.fragment.EmptyFragment;
import org.velreren.child.url.RequestUrlBuilder;

public class FobbidenActivity extends QimoBaseActivity implements View.OnClickListener, FobbidenAdapter.OnSelectionChangedListener {
    private View fobbidenDelView, selectAllView, delButton, buttonView, tipsArea;
    private TextView titleView;
    private View loginView;
    EmptyFragment emptyFragment;
	/**
	 * True when the page opens as an intro; onCreate defaults it to true if the intent has no
	 * EVENT_SHOW_INTRO extra, and then onResume and onDeleteConfirmed skip all list work.
	 */
	private boolean showIntro = false;
	/**
	 * The merged list given to the adapter, with local albums first and server albums after; it is
	 * cleared and refilled in place on each rebuild, so the adapter keeps the same list instance.
	 */
	private List<UsercontrolDataNew.FobiddenAlbum> forbiddenAlbums = new ArrayList<>();
	private AlbumDataManager albumManager;
	/**
	 * Set when the login link is tapped; from then on onResume no longer rebuilds the list.
	 */
	boolean loginClicked = false;
	FobbidenAdapter adapter;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Read before initViews, which uses it to choose between inflating the intro stub and
		// showing the list title.
		showIntro = getIntent().getBooleanExtra("EVENT_SHOW_INTRO", true);
        setContentView(R.layout.activity_fobbiden);
		setPageName(showIntro ? "dhw_forbidden_intro" : "dhw_forbid_manage");
        initViews();
		// The key is the hash code as a string, and onDestroy unregisters with the same key.
		LoginStateDispatcher.getInstance().register("" + hashCode(), loginListener);
		AlbumDataManager.getInstance().addListener(dataListener);
		albumManager = AlbumDataManager.getInstance();
        // The login prompt appears only for a logged-out user who already has at least one locally
        // stored forbidden album.
        if (!PassportManager.isLogin() && (albumManager != null) && albumManager.getLocalForbiddenAlbums().size() > 0) {
            Logger.log("wqr", "showDialog");
            showLoginDialog();
        }
    }

    /**
     * Rebuilds the merged list, then sets the empty view, tips, list height and login link to
     * match; with zero albums the adapter gets a new empty list rather than the shared one.
     */
    final void refreshList() {
		if (albumManager == null) {
			return;
		}
		forbiddenAlbums.clear();
		forbiddenAlbums.addAll(albumManager.getLocalForbiddenAlbums());
		forbiddenAlbums.addAll(AlbumDataManager.getInstance().serverForbiddenAlbums);
		if (forbiddenAlbums == null || forbiddenAlbums.size() == 0) {
			showEmptyView(true);
			tipsArea.setVisibility(View.GONE);
			setListHeight(0);
			loginView.setVisibility(View.GONE);
			adapter.setData(new ArrayList<>());
		} else {
			showEmptyView(false);
			setListHeight(forbiddenAlbums.size());
			tipsArea.setVisibility(View.VISIBLE);
			adapter.setData(forbiddenAlbums);
			adapter.notifyDataSetChanged();
			// The login link shows only while logged out, and only when the list has entries.
			loginView.setVisibility(PassportManager.isLogin() ? View.GONE : View.VISIBLE);
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showIntro) {
			return;
		}
        // Once the login link has been tapped, resuming leaves the list as it is.
        if (!loginClicked) {
				refreshList();
		}
    }

    /**
     * Kept so the login prompt built in showLoginDialog stays reachable after it is shown.
     */
    CartoonCommonDialog dialog = null;

    private void showLoginDialog() {
        // The positive button gets a LoginDialogClickListener bound to this activity, and the
        // dialog can be cancelled with no cancel callback.
        dialog = new CartoonCommonDialog.Builder(mContext)
                .setPingback(PingbackReporter.createBlockPingback(getPageStatistics(), "dhw_forbid_popup"))
                .setMessage(mContext.getString(R.string.fobbiden_tips_to_login))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(mContext.getString(R.string.common_login2), new LoginDialogClickListener(this))
                .setCancelable(true, null)
                .create();
        dialog.show();
    }

    private void initViews() {
        fobbidenDelView = findViewById(R.id.fobbiden_del);
        selectAllView = findViewById(R.id.select_all);
        delButton = findViewById(R.id.del_btn);
        buttonView = findViewById(R.id.button_view);
        loginView = findViewById(R.id.login);
        tipsArea = findViewById(R.id.tips_area);
        adjustViewWidth(tipsArea);
        adjustViewWidth(findViewById(R.id.rl_list));
        adjustViewWidth(findViewById(R.id.fobbiden_foot_view));
        RecyclerView listView = (RecyclerView) findViewById(R.id.fobbiden_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
		adapter = new FobbidenAdapter(this, this);
        listView.setAdapter(adapter);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        fobbidenDelView.setOnClickListener(this);
        delButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        findViewById(R.id.top_bar_back_button).setOnClickListener(this);
        // The intro stub is inflated only on this path, and a pingback marks the intro page.
        if (showIntro) {
			PingbackSender.send(21, "", "dhw_forbidden_intro", "", "0");
			View introView = ((ViewStub) findViewById(R.id.view_stub_intro)).inflate();
			adjustViewWidth(introView);
			titleView.setText(R.string.fobbiden_intro_title);
		} else {
			titleView.setText(R.string.fobbiden_list_title);
		}
    }

    /**
     * Sets the view to 75% of the screen width, e.g. 1920 px becomes 1440 px; the cast requires
     * the view's parent to be a RelativeLayout.
     */
    private void adjustViewWidth(View tips) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tips.getLayoutParams();
        params.width = (int) (0.75f * ScreenUtils.getInstance().getScreenWidth());
        tips.setLayoutParams(params);
    }

    /**
     * Builds the URL from a fixed base, the common parameters, entity_id set to the comma-joined
     * ids and forbid_allow set to 2. It is sent under this activity's request tag, and the reply
     * goes to a ForbidRequestCallback bound to this activity.
     */
    private void sendForbidRequest(String allowList) {
        HttpRequest httpRequest = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer("http://kids-api.example/");
        stringBuffer.append("views_show/forbid");
        RequestUrlBuilder.appendCommonParams(stringBuffer, AppContext.getContext(), 3);
        stringBuffer.append("&").append("entity_id").append("=").append(allowList)
                .append("&").append("forbid_allow").append("=").append("2");
        httpRequest.setUrl(stringBuffer.toString());
        httpRequest.prepare();
        HttpManager.getInstance().sendRequest(getRequestTag(), httpRequest, new ForbidRequestCallback(this), new Object[0]);
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, but a view has one id, so at most one branch runs.
        if (v.getId() == R.id.top_bar_back_button) {
			handleBackClick(v);
		}
        if (v.getId() == R.id.fobbiden_del) {
			toggleEditMode();
		}
        if (v.getId() == R.id.select_all) {
			toggleSelectAll();
		}
        if (v.getId() == R.id.del_btn) {
			// With nothing selected the tap does nothing; otherwise the confirm text is formatted
			// with the count, e.g. 3 for three selected rows.
			final int selectedCount = adapter.getSelectedIds().size();
            if (selectedCount < 1) {
				return;
			}
            new CartoonCommonDialog.Builder(this)
                    .setMessage(getString(R.string.tips_fobbiden_remove_list, selectedCount))
                    .setPositiveButton(getString(R.string.common_confirm), new DeleteConfirmClickListener(this))
                    .setNegativeButton(getString(R.string.common_cancel), null)
                    .create()
                    .show();
        }
        // Setting loginClicked before starting login keeps later onResume calls from rebuilding
        // the list.
        if(v.getId() == R.id.login) {
            loginClicked = true;
            PassportManager.login(mContext, PingbackReporter.createSeatPingback(getPageStatistics(), "dhw_forbid_login2", "dhw_login"));
            PingbackReporter.send(PingbackReporter.createBlockPingback(getPageStatistics(), "dhw_forbid_login2"));
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and only finishes the activity, so the base class never sees it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitActivity() {
		finish();
	}

    /**
     * editing holds the state before the toggle. Entering edit mode shows the button row and turns
     * the top button into a cancel label; leaving edit mode restores the icon with empty text and
     * hides the row.
     */
    final void toggleEditMode() {
		if (adapter == null) {
			return;
		}
		boolean editing = adapter.isEditMode();
        adapter.setEditMode(!editing);
		fobbidenDelView.setBackgroundResource(editing ? R.drawable.fobbiden_del_icon : R.drawable.setting_top_button_bg);
        ((TextView) fobbidenDelView).setText(editing ? "" : getString(R.string.common_cancel));
        buttonView.setVisibility(editing ? View.GONE : View.VISIBLE);
    }

    private void toggleSelectAll() {
		if (adapter == null || !adapter.isEditMode()) {
			return;
		}
		// If any item is unselected, all items are selected and the label offers to cancel; if all
		// are already selected, the selection is cleared.
		if (adapter.getItemCount() > adapter.getSelectedIds().size()) {
			adapter.selectAll();
			((TextView) selectAllView).setText(R.string.del_select_all_cancel);
		} else {
			adapter.clearSelection();
			((TextView) selectAllView).setText(R.string.del_select_all);
		}
    }

	/**
	 * Walks the shared server list from the end, so removing index i does not shift entries not
	 * yet visited. Matching ids are removed from that list and joined with commas in reverse
	 * order, e.g. list A,B,C with B and C selected gives "C,B". A null or empty selection sends
	 * nothing.
	 */
	private void removeSelectedAlbums(List<String> selectedIds) {
		if (selectedIds != null && selectedIds.size() > 0) {
			List<UsercontrolDataNew.FobiddenAlbum> allForbiddenAlbums = AlbumDataManager.getInstance().serverForbiddenAlbums;
			StringBuilder allowList = new StringBuilder();
			for (int i = allForbiddenAlbums.size() - 1; i >= 0; i--) {
				String albumId = allForbiddenAlbums.get(i)._id;
				if (selectedIds.contains(albumId)) {
					allForbiddenAlbums.remove(i);
					if (allowList.length() == 0) {
						allowList.append(albumId);
					} else {
						allowList.append(",").append(albumId);
					}
				}
			}
			sendForbidRequest(allowList.toString());
		}
	}

	/**
	 * Runs only in edit mode and never in intro mode. Local entries go through AlbumDataManager
	 * and server entries through removeSelectedAlbums, then edit mode is left and the merged list
	 * is rebuilt as in refreshList, but without the notifyDataSetChanged call.
	 */
	final void onDeleteConfirmed() {
		if (adapter == null || showIntro) {
			return;
		}
		if (adapter.isEditMode()) {
			List<String> deletedIds = adapter.getSelectedIds();

			albumManager.removeLocalForbiddenAlbums(deletedIds);

			removeSelectedAlbums(deletedIds);

			// Edit mode is on at this point, so this switches it off and hides the button row.
			toggleEditMode();
			forbiddenAlbums.clear();
			forbiddenAlbums.addAll(albumManager.getLocalForbiddenAlbums());
			forbiddenAlbums.addAll(AlbumDataManager.getInstance().serverForbiddenAlbums);
			if (forbiddenAlbums == null || forbiddenAlbums.size() == 0) {
				showEmptyView(true);
				tipsArea.setVisibility(View.GONE);
				loginView.setVisibility(View.GONE);
				setListHeight(0);
				adapter.setData(new ArrayList<>());
			} else {
				showEmptyView(false);
				setListHeight(forbiddenAlbums.size());
				tipsArea.setVisibility(View.VISIBLE);
				adapter.setData(forbiddenAlbums);
				loginView.setVisibility(PassportManager.isLogin() ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Creates the empty fragment lazily. On first attach its message goes in as an argument; after
	 * that the message and login button are set on the existing fragment. In both cases the
	 * message depends on login state.
	 */
	private void showEmptyView(boolean show) {
		if (show) {
			if (null == emptyFragment) {
				emptyFragment = new EmptyFragment();
			}
			if (!emptyFragment.isAdded()) {
				Bundle bundle = new Bundle();
				bundle.putString("message", getString(PassportManager.isLogin() ? R.string.fobbiden_empty_tips_login :R.string.fobbiden_empty_tips));
				// The login button flag is set on first attach, as on later shows: it is
				// hidden when the user is logged in.
				bundle.putBoolean("loginBtn", !PassportManager.isLogin());
				emptyFragment.setArguments(bundle);
				emptyFragment.setPageStatistics(getPageStatistics());
				getSupportFragmentManager()
						.beginTransaction()
						.b(com.iqiyi.video.upload.R.id.empty_view, emptyFragment)
						.c();
			} else {
				emptyFragment.setMessage(getString(PassportManager.isLogin() ? R.string.fobbiden_empty_tips_login :R.string.fobbiden_empty_tips));
				emptyFragment.setLoginButtonVisible(!PassportManager.isLogin());
				// Exceptions from this transaction are caught and printed, so the page keeps
				// running.
				try {
					getSupportFragmentManager()
							.beginTransaction()
							.c(emptyFragment)
							.c();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// If the empty fragment was never created, there is nothing to hide.
			if (null == emptyFragment) {
				return;
			}
			getSupportFragmentManager()
					.beginTransaction()
					.a(emptyFragment)
					.c();
		}

	}

	@Override
	public void onSelectionChanged() {
		if (adapter == null) {
			return;
		}
		boolean enabled = !adapter.getSelectedIds().isEmpty();
		((TextView) delButton).
				setTextColor(getResources().getColor(enabled ? R.color.common_color_orenge : R.color.player_text_color_9));
		int shouldSelect = adapter.getItemCount();
		int hasSelected = adapter.getSelectedIds().size();
		((TextView) selectAllView).setText(getString(shouldSelect > hasSelected ? R.string.del_select_all : R.string.del_select_all_cancel));
	}

	/**
	 * Sizes the list to fit every row, minus one pixel per row: with a 100 px item height and 3
	 * items, the height is 300 - 3 = 297 px.
	 */
	private void setListHeight(int size) {
		int height = getResources().getDimensionPixelOffset(R.dimen.setting_item_height) * size;
		RecyclerView listView = (RecyclerView) findViewById(R.id.fobbiden_list);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		params.height = height - size;
		listView.setLayoutParams(params);
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Both removals mirror the registrations in onCreate, so the singletons stop calling into
		// a destroyed activity.
		LoginStateDispatcher.getInstance().unregister("" + hashCode());
		AlbumDataManager.getInstance().removeListener(dataListener);
    }

    /**
     * Created while the activity is constructed, so it exists before onCreate registers it.
     */
    private LoginStateListener loginListener = new FobbidenLoginListener(this);

	private AlbumDataManager.DataChangeListener dataListener = new FobbidenDataListener(this);
}
