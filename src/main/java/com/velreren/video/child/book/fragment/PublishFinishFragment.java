/*
 * Screen shown once a recording is published. When the base class asks for the layout, it sends a
 * page-show pingback carrying the book id and the current s2/s3 state. On resume it records this
 * page as s2. The my-record button closes the recording activity and posts event 4141, which
 * BookActivity answers by reloading its data. It then sends a click pingback, opens
 * BookMyAudioRecordActivity for the book and finishes the host. The close button only closes the
 * recording activity and the host. setBookId has to run before the layout is requested.
 */
package com.velreren.video.child.book.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.audiougc.BookRecordingActivity;
import com.velreren.video.child.book.view.BookMyAudioRecordActivity;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class PublishFinishFragment extends BaseNewFragment {
  private String bookId;

  @Override
  protected int getLayoutId() {
    // The pingback is sent from getLayoutId, so bookId must already be set or "aid" is sent as
    // null.
    Map<String, String> params = new HashMap<>();
    params.put("s2", BookPingbackState.s2);
    params.put("s3", BookPingbackState.s3);
    params.put("aid", bookId);
    params.put("bookt", "");
    getBabelStatics().putExtra("aid", bookId).putExtra("bookt", "");
    PingbackSender.sendPageShow("book_recording_success", params);
    return R.layout.book_fragment_publish_finish;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Written on every resume, after the page-show above has already read the previous s2.
    BookPingbackState.s2 = "book_recording_success";
  }

  @OnClick
  void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_my_record) {
      BookRecordingActivity.finishRecordingActivity();
      EventBusHelper.post(new EventMessage().setEventId(4141));
      HashMap<String, String> params = new HashMap<>();
      params.put("aid", bookId);
      params.put("bookt", "book");

      PingbackSender.sendClick("book_recording_success", "", "book_recording_success_myrecord", params);

      Intent intent = new Intent(getActivity(), BookMyAudioRecordActivity.class);
      intent.putExtra("bookId", bookId);
      // With CLEAR_TOP, an existing BookMyAudioRecordActivity in the task has the activities above
      // it cleared. SINGLE_TOP makes that instance receive the intent instead of being recreated.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      getActivity().finish();
    } else if (id == R.id.btn_close) {
      BookRecordingActivity.finishRecordingActivity();
      getActivity().finish();
    }
  }

  public void setBookId(String bookId) {
    this.bookId = bookId;
  }
}
