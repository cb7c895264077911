/*
 * Runs the search screen. On create it loads saved searches through loader 2197 into the history
 * list and, when a network is reported, fetches hot words. Typing requests suggestions.
 * Submitting, by the search button, the IME search key or a hot-word tap, saves the word to
 * history and starts SearchTask, with results in the recycler list. Between onResume and onPause
 * it starts and binds MQimoService and listens for QIMO_UPDATED broadcasts; these drive
 * checkQimoIcon, which shows or hides a QimoIconPopupWindow and adjusts the play-time limit. A tap
 * on that icon comes back through onIconClick, which builds a Qimo from the service's current
 * video and starts PlayerActivity.
 */
package com.velreren.video.child;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velreren.plugin.qimo.MQimoService;
import com.velreren.plugin.qimo.DeviceInfo;
import com.velreren.plugin.qimo.VideoInfo2;
import com.velreren.video.child.adapter.SearchHotAdapter;
import com.velreren.video.child.adapter.SearchInputAdapter;
import com.velreren.video.child.adapter.SearchLocalAdapter;
import com.velreren.video.child.adapter.SearchResultRecyclerAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.common.SearchHistory;
import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.task.SearchSuggestTask;
import com.velreren.video.child.task.SearchTask;
import com.velreren.video.child.loader.SearchLoader;
import app.log5.ListUtils;
import com.velreren.video.child.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StatisticsUtils;

import hessian.Qimo;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.QimoPlayData;
import org.teldetix.video.ui.PlayerUiManager;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.thread.impl.SearchHotTask;
import org.velreren.android.video.controllerlayer.ControllerManager;

/**
 * Implements IconClickListener so that the cast in QimoIconPopupWindow's constructor succeeds when
 * this activity is passed as its context.
 */
public class SearchActivity extends FragmentActivity implements LoaderCallbacks<Object>, IconClickListener {

	/**
	 * Set to this activity in onCreate and reset to null in onDestroy.
	 */
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!AppConfig.orientationUnlocked)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		instance = this;
		setContentView(R.layout.activity_search);
		// appContext must be set before bindViews, which hands it to the result list's
		// LinearLayoutManager.
		appContext = getApplicationContext();
		bindViews();
		setupAdapters();

		// 加载历史记录
		getSupportLoaderManager().initLoader(2197, null, this);
		// Hot words are requested only when a network type is reported; the history loader above
		// needs no network.
		if (!isNetworkUnavailable()) {
			loadHotWords();
		}

		//延迟显示键盘
		focusSearchInput();
		// restLockReceiver stays registered for the whole activity lifetime; onDestroy unregisters
		// it.
		registerReceiver(restLockReceiver, new IntentFilter("rest.lock.action"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(restLockReceiver);
		super.onDestroy();
		// Drops any pending post of showIconRunnable so the popup cannot be shown after
		// destruction, then dismisses a visible popup so its window does not outlive the activity.
		handler.removeCallbacks(showIconRunnable);
		if (qimoIconPopup != null && qimoIconPopup.isShowing()) {
			qimoIconPopup.dismiss();
		}
		instance = null;
	}

   /**
    * Focus is requested at once, but the soft keyboard is opened 300 ms later through a post on
    * the input view, which gives the window time to finish setting up before showSoftInput.
    */
   private void focusSearchInput(){
      searchInput.requestFocus();
      searchInput.postDelayed(new Runnable() {
         @Override
         public void run() {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, 0);
         }
      }, 300);
   }

	// 查找视图
	ImageView backButton;
	ImageView deleteButton;;
	EditText searchInput;
	RelativeLayout localLayout;
	RelativeLayout hotLayout;
	RelativeLayout suggestLayout;
	RelativeLayout notFoundLayout;
    RelativeLayout inputLayout;
	ListView hotListView;
	private ListView localListView;
	private ImageView searchButton;

    // 输入框检索
    ListView inputListView;
    TextView inputNotFoundText;
    RecyclerView resultRecyclerView;
	View loadingView;

    /**
     * Holds the most recent loader made by onCreateLoader.
     */
    private SearchLoader loader;
	Context appContext;

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.search_back_tv);
		searchButton = (ImageView) findViewById(R.id.search_insert_search_tv);
		deleteButton = (ImageView) findViewById(R.id.search_insert_delete_tv);
		searchInput = (EditText) findViewById(R.id.search_insert_et);
		localLayout = (RelativeLayout) findViewById(R.id.search_local);
		localListView = (ListView) findViewById(R.id.search_local_lv);
		hotLayout = (RelativeLayout) findViewById(R.id.search_hot);
		hotListView = (ListView) findViewById(R.id.search_hot_lv);
		suggestLayout = (RelativeLayout) findViewById(R.id.search_suggest);

		notFoundLayout = (RelativeLayout) findViewById(R.id.search_notfind);
        inputLayout = (RelativeLayout) findViewById(R.id.search_input);
        inputListView = (ListView) findViewById(R.id.search_input_lv);
        resultRecyclerView = (RecyclerView)findViewById(R.id.search_result_recyclerview);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));

        inputNotFoundText = (TextView) findViewById(R.id.search_input_notfind);
		loadingView = findViewById(R.id.search_loading);
	}

	SearchLocalAdapter localAdapter;
	SearchHotAdapter hotAdapter;
	SearchInputAdapter inputAdapter;
    SearchResultRecyclerAdapter resultAdapter;

	private void setupAdapters() {
		// The history adapter starts with no items; onLoadFinished fills it once the loader
		// delivers.
		if (localAdapter == null) {
			localAdapter = new SearchLocalAdapter(this, null);
		}
		localListView.setAdapter(localAdapter);

		hotAdapter = new SearchHotAdapter(getApplicationContext());
		hotListView.setAdapter(hotAdapter);

		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnEditorActionListener(editorActionListener);

		backButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);

        resultAdapter = new SearchResultRecyclerAdapter(appContext);
        resultRecyclerView.setAdapter(resultAdapter);

		// Tapping a hot word runs a full search with that word, which also writes it into the
		// input box.
		hotListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String newText = hotAdapter.searchItems.get(position);
				search(newText);
			}
		});

	}

	/**
	 * Blank or whitespace-only text is ignored. Otherwise the text is written back into the input
	 * with the cursor at its end. Then either a no-network dialog and tip are shown, or the query
	 * is saved to the localsearch history and SearchTask is started, with SearchListener given
	 * this activity and the task.
	 */
	public void search(String newText){
		if (!TextUtils.isEmpty(newText.trim())) {
			hideKeyboard();
			// setText fires onTextChanged, which for non-empty text calls loadSuggestions and
			// hides resultRecyclerView. The network branch must therefore make the result list
			// visible again after this call; in the no-network branch it stays hidden.
			searchInput.setText(newText);
			searchInput.setSelection(searchInput.length());
			if (isNetworkUnavailable()) {
				SimpleDialogFragment.createBuilder(getBaseContext(), getSupportFragmentManager()).setMessage(R.string.network_is_off).setPositiveButtonText(R.string.dialog_ok).show();
				DialogHelper.getInstance(getApplicationContext()).showNetworkTip(getBaseContext());
			} else {
				loadingView.setVisibility(View.VISIBLE);
				// Saved before the request starts, so the word reaches history whatever the search
				// returns.
				SearchHistory.getInstance(appContext).saveRecord("localsearch", newText, true);
                resultRecyclerView.setVisibility(View.VISIBLE);

                BaseIfaceDataTask searchTask = new SearchTask();
                searchTask.todo(getApplicationContext(),"IfaceSearchTask",new SearchListener(this, searchTask),newText,1,1,null,2,"input","","iqiyi","","","","");
			}
		}
	}

	/**
	 * Switches to suggestion mode: the result list is hidden, the suggestion layout and list are
	 * shown and the no-match text is hidden. Then SearchSuggestTask is started with the text and
	 * 10, and SuggestListener gets the reply.
	 */
	private void loadSuggestions(String newText) {
        resultRecyclerView.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        if(inputListView != null){
            inputListView.setVisibility(View.VISIBLE);
        }
		inputNotFoundText.setVisibility(View.GONE);
        BaseIfaceDataTask searchSuggesstTask = new SearchSuggestTask();
        searchSuggesstTask.todo(getApplicationContext(),"IfaceSearchSuggestTask",new SuggestListener(this, searchSuggesstTask), newText, 10);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_back_tv:
				finish();
				break;
			case R.id.search_insert_search_tv:
				search(searchInput.getText().toString());
				break;
			case R.id.search_insert_delete_tv:
				// When the box held text, clearing it already fires onTextChanged with length 0,
				// which clears the history items and calls resetSearch; resetSearch is then called
				// again here.
				searchInput.getText().clear();
				resetSearch();
				hideKeyboard();
				break;
			default:
				break;
			}
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Length 0 means the box was emptied: history items are dropped and resetSearch
			// reloads them with hot words. Any other change requests suggestions, so each
			// keystroke starts a new SearchSuggestTask.
			if (s.length() == 0) {
				localAdapter.clearItems();
				localAdapter.notifyDataSetChanged();
				resetSearch();
			} else {
				loadSuggestions(s.toString());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/** 绑定搜索事件 */
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the IME search action triggers a search; returning false leaves the action
			// unconsumed, so the editor still runs its default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				search(searchInput.getText().toString());
			}
			return false;
		}
	};

	/**
	 * Returns to the idle screen. The suggestion layout is hidden. restartLoader reruns history
	 * loader 2197 even though it already delivered, so newly saved searches appear. Hot words are
	 * requested again, here without a network check.
	 */
	final void resetSearch() {
		setInputVisible(false, false);
		getSupportLoaderManager().restartLoader(2197, null, this);
		loadHotWords();
	}

	/**
	 * notFoundLayout is hidden in both cases, so empty history only hides the history block and no
	 * not-found message appears.
	 */
	private void setLocalVisible(boolean isHasMore) {
		if (isHasMore) {
			localLayout.setVisibility(View.VISIBLE);
			notFoundLayout.setVisibility(View.GONE);
		} else {
			localLayout.setVisibility(View.GONE);
			notFoundLayout.setVisibility(View.GONE);
		}
	}

    /**
     * With input present but nothing more, only the list is hidden; inputNotFoundText keeps
     * whatever visibility it already had.
     */
    private void setInputVisible(boolean isHasInput, boolean isHasMore) {
        if (isHasInput) {
            inputLayout.setVisibility(View.VISIBLE);
            if (isHasMore) {
                inputNotFoundText.setVisibility(View.GONE);
                inputListView.setVisibility(View.VISIBLE);
            } else {
                inputListView.setVisibility(View.GONE);
            }
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * suggestLayout is made visible before the request; SearchHotTask is given 12 and HotListener
	 * handles its reply.
	 */
	private void loadHotWords() {
		suggestLayout.setVisibility(View.VISIBLE);
		BaseIfaceDataTask hotTask = new SearchHotTask();
        hotTask.todo(getApplicationContext(),"IfaceSearchSuggestTask", new HotListener(this, hotTask),12);
	}

	final void hideKeyboard()
	{
		View decorView;
		    	
		// isActive() with no argument reports whether the input method is active for any view;
		// hiding by the decor view's token closes the keyboard whichever view in this window holds
		// focus.
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
		if(imm.isActive())
		{
			decorView = getWindow().getDecorView();
			imm.hideSoftInputFromWindow(decorView.getApplicationWindowToken(), 0);
		}
	}

	// 读取本地搜索记录
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// Each call replaces the loader field, and the requested id (2197 from initLoader or
		// restartLoader) is stored on the new loader.
		loader = new SearchLoader(getApplicationContext(), args);
		loader.setLoaderId(id);
		return loader;
	}

    @Override
    public void onLoadFinished(Loader<Object> objectLoader, Object o) {
        // Only the history loader's result is handled. It is cast to ArrayList, and an empty list
        // hides the history block instead of showing an empty one.
        if (objectLoader.getId() == 2197) {
			if(!ListUtils.isEmpty((ArrayList)o)){
				localAdapter.setItems((ArrayList) o);
				localAdapter.notifyDataSetChanged();

				setLocalVisible(true);
			}else {
				setLocalVisible(false);
			}
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> objectLoader) {
    }

	/**
	 * A null network type counts as no connection; any non-null name, whatever its value, counts
	 * as connected.
	 */
	final boolean isNetworkUnavailable() {
		String typeName = NetWorkTypeUtils.getNetWorkType(getBaseContext());
		if (null == typeName) {
			return true;
		} else {
			return false;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The Qimo service and its update receiver are tied to the foreground: onResume registers
        // both and onPause undoes both, so the two calls must stay paired.
        registerQimo(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterQimo(this);
    }

    ///// Qimo handlers
    MQimoService qimoService = null;

    /**
     * startService before bindService keeps the service running as a started service after the
     * unbind in onPause; BIND_AUTO_CREATE also creates it if it is not running.
     */
    private void registerQimo(Activity activity) {
        DebugLog.log("Qimo.TopicActivity", "Qimo service bind MainActivity");

        IntentFilter ifilter = new IntentFilter("org.velreren.video.QIMO_UPDATED");
        activity.registerReceiver(qimoUpdateReceiver, ifilter);
        Intent mqs = new Intent(activity, MQimoService.class);
        activity.startService(mqs);
        activity.bindService(mqs, qimoConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * qimoService is cleared right after unbinding, so checkQimoIcon and showPlayer do nothing
     * while the activity is paused.
     */
    private void unregisterQimo(Activity activity) {
        DebugLog.debug("Qimo.TopicActivity", "Qimo service unbind MainActivity");

        activity.unbindService(qimoConnection);
        qimoService = null;
        activity.unregisterReceiver(qimoUpdateReceiver);
    }

    /**
     * Each QIMO_UPDATED broadcast reruns checkQimoIcon, which decides the icon from the service's
     * current state.
     */
    private BroadcastReceiver qimoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("Qimo.TopicActivity", "Receive QIMO_UPDATED intent #" + intent.getAction());

            checkQimoIcon();
        }
    };

    private final ServiceConnection qimoConnection = new QimoServiceConnection(this);

    /**
     * Bound to the main looper, so showIconRunnable runs on the UI thread; onDestroy removes its
     * pending posts.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last value passed to updateQimoIcon.
     */
    boolean qimoVisible = false;

    /**
     * The icon is shown only when a device is connected and the current video's type is not 100, 3
     * or 4 and its aid and tvid are non-empty. For example, a type 6 video with both ids shows it,
     * while type 3 hides it whatever the ids. Showing marks the player data as connected;
     * otherwise the data is marked disconnected, play mode 0 is stored and the icon is hidden.
     */
    final void checkQimoIcon()
    {
        if (qimoService == null)
            return;

        DeviceInfo connectedDev = qimoService.getConnectedDevice();
        VideoInfo2 currentVideo = qimoService.getVideoInfo();
        if (connectedDev != null && currentVideo != null && //有连接的设备和视频，并且当前视频是有效的
                (currentVideo.type != 100) &&
                (currentVideo.type != 3) &&
                (currentVideo.type != 4) &&
                !TextUtils.isEmpty(currentVideo.aid) &&
                !TextUtils.isEmpty(currentVideo.tvid)) {
            DebugLog.debug("Qimo.TopicActivity", "checkIfShowQimoIcon #", (Object) "Exist connectted Dev and Video!");
            PlayerDataManager.getInstance().setQimoConnected(true);
            if (MQimoService.dispatchDeviceChange(connectedDev.deviceType)) {
                if (MQimoService.isDongleDevice(connectedDev.deviceType)) {
                    onQimoReady();
                }
            }
            updateQimoIcon(true);
        } else {
            DebugLog.debug("Qimo.TopicActivity", "checkIfShowQimoIcon #", (Object) "No connectted Dev or Video!");
            PlayerDataManager.getInstance().setQimoConnected(false);
            //如果投屏没有，则退出当前的播放模式为普通模式
            SharedPreferencesFactory.setCartoonLastPlayModel(this, 0);
            updateQimoIcon(false);
        }
    }

    private void onQimoReady()
    {
        // Intentionally empty.
    }

    QimoIconPopupWindow qimoIconPopup;

    /**
     * Builds a Qimo from the service's current aid and tvid, adds the name and collection id,
     * stores it in QimoPlayData with Qimo mode on, then starts playback. Nothing happens without a
     * bound service or a current video. Any exception is printed and not rethrown, so a failure
     * leaves the user on this screen.
     */
    public void showPlayer() {
        try {
            if(qimoService != null){
                VideoInfo2 info = qimoService.getVideoInfo();
                if (info == null) {
                    return;
                }
                String aid = info.aid;
                String tvid = info.tvid;
                String videoName = info.videoName;
                String cid = info.collectionId;

                DebugLog.print("Qimo.PlayerAgent4Qimo", "showPlayer # aid=" + aid + ", tvid=" + tvid + ", collection=" + cid);
                Qimo newQimo = new Qimo.Builder(aid, tvid).build();
                newQimo.setVideoName(videoName);
                newQimo.setpListId(cid);
                QimoPlayData.getInstance().setQimo(newQimo);
                QimoPlayData.getInstance().setQimoMode(true);
                // The flag is true only for type 6 and only when PlatformUtils.isEnabled(null)
                // returns true; every other case sets it to false, so a flag from an earlier video
                // never carries over.
                if (info != null && info.type == 6) {
                    if(org.velreren.android.corejar.utils.PlatformUtils.isEnabled(null))
                        QimoPlayData.getInstance().setVideoTypeFlag(true);
                    else
                        QimoPlayData.getInstance().setVideoTypeFlag(false);
                } else {
                    QimoPlayData.getInstance().setVideoTypeFlag(false);
                }
                playOnQimo(newQimo);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The popup is created on first use. If its constructor throws NullPointerException, the call
     * ends before qimoVisible's effects reach the popup or the time limit. Showing goes through
     * handler.post of showIconRunnable and runs after the current message; hiding dismisses at
     * once.
     */
    public void updateQimoIcon(boolean showNow) {
        qimoVisible = showNow;
        if (qimoIconPopup == null) {
            try {
                qimoIconPopup = new QimoIconPopupWindow(this);
            }catch (NullPointerException e){
                e.printStackTrace();
                return;
            }
        }

        if (showNow) {
            if (!qimoIconPopup.isShowing()) {
                handler.post(showIconRunnable);
            }
        }

        if (!showNow) {
            if (qimoIconPopup.isShowing()) {
                qimoIconPopup.dismiss();
            }
        }

        //允许投屏显示中没有观看时长限制
        updateTimeLimit(showNow);
    }

    /**
     * While the icon is shown, a positive KEY_CHILD_TIME_LIMIT_RELEASE value (default -1) is
     * passed on: a stored 30 is passed as 30, while 0 or -1 makes no call. Hiding always resets
     * the limit.
     */
    private void updateTimeLimit(boolean showTicker) {
        if (!showTicker) {
            PlayerUiManager.getInstance().resetTimeLimit();
        } else {
            int minute = ((Integer) PreferenceUtils.getValue(SearchActivity.this, "KEY_CHILD_TIME_LIMIT_RELEASE", -1));
            if (minute > 0) {
                PlayerUiManager.getInstance().releaseTimeLimit(minute);
            }
        }
    }

    /**
     * Anchors the popup on this activity's decor view; updateQimoIcon creates qimoIconPopup before
     * it posts this.
     */
    final Runnable showIconRunnable = new Runnable() {
        @Override
        public void run() {
            qimoIconPopup.show(getWindow().getDecorView());
        }
    };

    /**
     * Hands the Qimo to the player controller with PlayerActivity as the activity class to open.
     */
    public void playOnQimo(Qimo qimo)
    {
        ControllerManager.getPlayerController().play(this, qimo, null, PlayerActivity.class, "");
    }

    /** 监听锁屏信息 */
    private final BroadcastReceiver restLockReceiver = new RestLockReceiver(this);

	/**
	 * The click statistic is sent before showPlayer, so the tap is recorded even when there is
	 * nothing to play.
	 */
	@Override
    public void onIconClick() {
        StatisticsUtils.sendClickStatistic(0,null,null,null,"dhwbtn_tp_back");
        showPlayer();
    }
}
