package agent.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.agent.model.AgentMessage;
import com.velreren.video.child.agent.model.MsgType;
import com.velreren.video.child.agent.model.UserMessageState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat list keeps its tip header in row 0 while new messages come in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterTest {

    private static AgentMessage message(String session, MsgType type) {
        return new AgentMessage("hi", "", session, 0, type, UserMessageState.INSTANCE);
    }

    @Test
    public void aNewMessageIsInsertedBelowTheHeader() {
        MessageAdapter adapter = new MessageAdapter();
        adapter.setHasHeader(true);
        adapter.submitMessages(Collections.singletonList(message("s1", MsgType.USER)));
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        adapter.submitMessages(Arrays.asList(message("s1", MsgType.USER), message("s1", MsgType.AGENT)));

        // Row 0 is the header and row 1 the first message, so the reply goes into row 2.
        assertEquals(Collections.singletonList(2), inserted);
    }
}
