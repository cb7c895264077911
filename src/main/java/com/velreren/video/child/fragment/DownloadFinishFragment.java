/*
 * Shows finished downloads in a two-column grid with a toggleable delete mode. onCreate takes the
 * list and title from the arguments. onViewCreated binds the views, builds the adapter and leaves
 * delete mode. updateList replaces the adapter data later. deleteMode is pushed to the adapter
 * through setDeleteState, and the button icon follows it. resetDeleteMode also refreshes the grid,
 * but after toggleDeleteMode the refresh comes from onClick.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.DownloadFinishAdapter;

import java.util.ArrayList;

import org.velreren.video.module.download.exbean.DownloadObject;
import com.velreren.video.child.utils.StringUtils;

public class DownloadFinishFragment extends DownloadBaseFragment
  implements View.OnClickListener
{
  private DownloadFinishAdapter adapter;
  private ImageView backButton;
  private ArrayList<DownloadObject> downloadList;
  /**
   * True while items show their delete state; the icon is favor_delete_ok then, otherwise
   * favor_delete.
   */
  private boolean deleteMode = false;
  private ImageView deleteButton;
  private RecyclerView recyclerView;
  private String title;
  private TextView titleView;

  private void bindViews(View paramView)
  {
    this.titleView = ((TextView)paramView.findViewById(R.id.download_finish_page_title_tv));
    this.backButton = ((ImageView)paramView.findViewById(R.id.download_finish_backarrow_iv));
    this.deleteButton = ((ImageView)paramView.findViewById(R.id.download_finish_delete));
    this.recyclerView = ((RecyclerView)paramView.findViewById(R.id.download_finish_recyclerView));
  }

  /**
   * Needs deleteButton and adapter, so it works only after onViewCreated; notifyPageEnter calls
   * it, so every page entry leaves delete mode.
   */
  private void resetDeleteMode()
  {
    this.deleteMode = false;
    this.deleteButton.setImageResource(R.drawable.favor_delete);
    this.adapter.setDeleteState(this.deleteMode);
    this.adapter.notifyDataSetChanged();
  }

  private void setupRecyclerView(View paramView)
  {
    this.recyclerView.setHasFixedSize(true);
    // Two spans, orientation 1 (vertical), not reversed.
    this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
    this.adapter = new DownloadFinishAdapter(getActivity().getBaseContext());
    this.adapter.setData(this.downloadList);
    this.recyclerView.setAdapter(this.adapter);
    this.backButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.titleView.setText(this.title);
  }

  /**
   * Flips the mode and icon but does not refresh the grid; onClick calls notifyDataSetChanged
   * afterwards.
   */
  private void toggleDeleteMode()
  {
    if (this.deleteMode)
    {
      this.deleteMode = false;
      this.deleteButton.setImageResource(R.drawable.favor_delete);
      this.adapter.setDeleteState(this.deleteMode);
      return;
    }
    this.deleteMode = true;
    this.deleteButton.setImageResource(R.drawable.favor_delete_ok);
    this.adapter.setDeleteState(this.deleteMode);
  }

  public void notifyPageEnter()
  {
    resetDeleteMode();
    super.notifyPageEnter();
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.download_finish_backarrow_iv:
      // The back arrow pops this fragment off the activity's back stack.
      getActivity().getSupportFragmentManager().popBackStack();
      break;
    case R.id.download_finish_delete:
      toggleDeleteMode();
      this.adapter.notifyDataSetChanged();
      break;
    default:
      break;
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Bundle localBundle = getArguments();
    // Defaults to an empty list; when arguments exist, it is replaced by "downloadFinishData",
    // which is null if that key is absent.
    this.downloadList = new ArrayList<DownloadObject>();
    if (localBundle != null)
    {
      this.downloadList = localBundle.getParcelableArrayList("downloadFinishData");
      this.title = localBundle.getString("title");
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.download_finish_page_layout, paramViewGroup, false);
    Log.e("jdoe", "DownloadFinishPageFragment------onCreateView");
    return localView;
  }

  public void onResume()
  {
    super.onResume();
    // The root view must be focusable and focused to receive key events; BackKeyListener2 is
    // reinstalled on every resume.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new BackKeyListener2(this));
  }

  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    bindViews(paramView);
    setupRecyclerView(paramView);
    resetDeleteMode();
  }

  public void updateList(ArrayList<DownloadObject> paramArrayList)
  {
    // Hides the delete button when StringUtils.isEmptyList reports the list empty, otherwise shows
    // it.
    if (StringUtils.isEmptyList(paramArrayList))
      this.deleteButton.setVisibility(8);
    else
      this.deleteButton.setVisibility(0);
    // The new list goes only to the adapter; the downloadList field keeps the list from the
    // arguments.
    if (this.adapter != null)
    {
      this.adapter.setData(paramArrayList);
      this.adapter.notifyDataSetChanged();
    }
  }
}
